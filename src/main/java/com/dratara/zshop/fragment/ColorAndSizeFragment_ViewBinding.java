/*
 * Binding helper that, on construction, finds nine required views in the inflated dialog layout by
 * id and assigns them to the fragment's fields: two grids, three summary texts, the picture, two
 * buttons and the amount control. unbind sets every bound field back to null and drops the target
 * reference, so it can run only once; a second call throws IllegalStateException.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;
import com.dratara.zshop.viewcontrol.AmountView;

public class ColorAndSizeFragment_ViewBinding<T extends ColorAndSizeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ColorAndSizeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type. Any change to the layout must keep these ids and widget
    // types.
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.rv_color_size, "field 'rvSize'", RecyclerView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color_color, "field 'rvColor'", RecyclerView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_color_item_choose, "field 'tvChoose'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_color_item_stock, "field 'tvStock'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_color_item_price, "field 'tvPrice'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivPic'", ImageView.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.bt_color_item_sure, "field 'btSure'", Button.class);
    target.btCart = Utils.findRequiredViewAsType(source, R.id.bt_color_item_buy_cart, "field 'btCart'", Button.class);
    target.mAmountview = Utils.findRequiredViewAsType(source, R.id.av_color_item_amountview, "field 'mAmountview'", AmountView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSize = null;
    target.rvColor = null;
    target.tvChoose = null;
    target.tvStock = null;
    target.tvPrice = null;
    target.ivPic = null;
    target.btSure = null;
    target.btCart = null;
    target.mAmountview = null;

    this.target = null;
  }
}
