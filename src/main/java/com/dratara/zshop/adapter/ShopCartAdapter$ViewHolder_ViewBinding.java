/*
 * Fills the seven view fields of a shopping-cart item holder by resolving layout IDs under the
 * row's root view, with the amount stepper typed as the app's AmountView. unbind() nulls the same
 * seven fields and then the holder reference, so the construct-then-unbind order runs once per
 * binding. The IDs match the @BindView annotations on ShopCartAdapter.ViewHolder.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;
import com.dratara.zshop.viewcontrol.AmountView;

public class ShopCartAdapter$ViewHolder_ViewBinding<T extends ShopCartAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopCartAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCommodityImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_commodity_item_img, "field 'ivCommodityImg'", ImageView.class);
    target.tvCommodityTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_commodity_item_title, "field 'tvCommodityTitle'", TextView.class);
    // The field tvCommodityFreight is bound to the tv_shop_item_color view, and the adapter writes
    // the good's color and size into it, not a freight amount.
    target.tvCommodityFreight  = Utils.findRequiredViewAsType(source, R.id.tv_shop_item_color, "field 'tvCommodityFreight'", TextView.class);
    target.tvCommodityPrice  = Utils.findRequiredViewAsType(source, R.id.tv_shop_item_price, "field 'tvCommodityPrice'", TextView.class);
    target.cbCommoditySingle  = Utils.findRequiredViewAsType(source, R.id.cb_shop_single, "field 'cbCommoditySingle'", CheckBox.class);
    target.mAmountview  = Utils.findRequiredViewAsType(source, R.id.av_shop_item_amountview, "field 'mAmountview'", AmountView.class);
    target.tvCommodityBuy  = Utils.findRequiredViewAsType(source, R.id.tv_shop_item_buy, "field 'tvCommodityBuy'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be unbound only once: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivCommodityImg = null;
    target.tvCommodityTitle = null;
    target.tvCommodityFreight = null;
    target.tvCommodityPrice = null;
    target.cbCommoditySingle = null;
    target.mAmountview = null;
    target.tvCommodityBuy = null;
    this.target = null;
  }
}
