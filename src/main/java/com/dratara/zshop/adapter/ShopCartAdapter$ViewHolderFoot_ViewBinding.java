/*
 * Looks up the shopping-cart footer row's four views by ID under the given root view and stores
 * them in the holder's fields. unbind() nulls those fields and drops the holder reference.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class ShopCartAdapter$ViewHolderFoot_ViewBinding<T extends ShopCartAdapter.ViewHolderFoot> implements Unbinder {
  protected T target;

  @UiThread
  public ShopCartAdapter$ViewHolderFoot_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing under source or the view has the wrong class, and
    // the quoted field name is used in that error message.
    target.llRemarks = Utils.findRequiredViewAsType(source, R.id.ll_shop_commodity_item_remarks, "field 'llRemarks'", LinearLayout.class);
    target.vBg = Utils.findRequiredView(source, R.id.v_shop_commodity_item_bg2, "field 'vBg'");
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_shop_commodity_item_remark, "field 'etRemark'", EditText.class);
    target.tvFreight  = Utils.findRequiredViewAsType(source, R.id.tv_shop_commodity_item_freight, "field 'tvFreight'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end, so a second call to unbind() throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.llRemarks = null;
    target.vBg = null;
    target.etRemark = null;
    target.tvFreight = null;
    this.target = null;
  }
}
