/*
 * Fills the five view fields of a CommodityAdapter.ViewHolder (image, title, freight, price and
 * sales text) from its row view, and clears them again on unbind. The constructor must run before
 * the holder's fields are read. Unbind nulls every field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class CommodityAdapter$ViewHolder_ViewBinding<T extends CommodityAdapter.ViewHolder> implements
    Unbinder {
  protected T target;

  @UiThread
  public CommodityAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or of another
    // view type, so the row layout needs all five ids.
    target.ivCommodityImg = Utils.findRequiredViewAsType(source, R.id.iv_home_commodity_item_img, "field 'ivCommodityImg'", ImageView.class);
    target.tvCommodityTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_commodity_item_title, "field 'tvCommodityTitle'", TextView.class);
    target.tvCommodityFreight = Utils.findRequiredViewAsType(source, R.id.tv_home_item_freight, "field 'tvCommodityFreight'", TextView.class);
    target.tvCommodityPrice = Utils.findRequiredViewAsType(source, R.id.tv_home_item_price, "field 'tvCommodityPrice'", TextView.class);
    target.tvCommodityBuy = Utils.findRequiredViewAsType(source, R.id.tv_home_item_buy, "field 'tvCommodityBuy'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivCommodityImg = null;
    target.tvCommodityTitle = null;
    target.tvCommodityFreight = null;
    target.tvCommodityPrice = null;
    target.tvCommodityBuy = null;
    this.target = null;
  }
}
