/*
 * Fills each view field of ProductDetailsActivity from a root view and later clears them. The
 * constructor looks up every id with findRequiredViewAsType, which throws if the view is missing
 * or has the wrong type, and writes it into the activity's field. unbind sets those same fields
 * back to null and drops the target. A second unbind therefore throws, and activity code that runs
 * late must check fields such as x5WebView for null.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;
import com.dratara.zshop.viewcontrol.X5WebView;
import com.youth.banner.Banner;

/**
 * Generic over the activity type, so a subclass of ProductDetailsActivity can be bound by the same
 * code.
 */
public class ProductDetailsActivity_ViewBinding<T extends ProductDetailsActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect bindings that were already cleared.
   */
  protected T target;

  @UiThread
  public ProductDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message when a lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.tooblar_ig, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'rlRight'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.product_banner, "field 'banner'", Banner.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_commodity_item_title, "field 'productTitle'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_item_price, "field 'productPrice'", TextView.class);
    target.productOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_item_old_price, "field 'productOldPrice'", TextView.class);
    target.productFreight = Utils.findRequiredViewAsType(source, R.id.tv_product_item_freight, "field 'productFreight'", TextView.class);
    target.productBuy = Utils.findRequiredViewAsType(source, R.id.tv_product_item_buy, "field 'productBuy'", TextView.class);
    target.productPrompt = Utils.findRequiredViewAsType(source, R.id.tv_product_item_prompt, "field 'productPrompt'", TextView.class);
    target.productCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_product_comment_num, "field 'productCommentNum'", TextView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.product_scroll, "field 'mScroll'", NestedScrollView.class);
    target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_product_choose, "field 'llChoose'", LinearLayout.class);
    target.x5WebView = Utils.findRequiredViewAsType(source, R.id.wv_product_content, "field 'x5WebView'", X5WebView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_product_item, "field 'llAll'", LinearLayout.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_product_item_fail, "field 'tvFail'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_product_commodity_item_collect, "field 'tvCollect'", TextView.class);
    target.btContact = Utils.findRequiredViewAsType(source, R.id.bt_product_item_contact, "field 'btContact'", Button.class);
    target.btCart = Utils.findRequiredViewAsType(source, R.id.bt_product_item_buy_cart, "field 'btCart'", Button.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.bt_product_item_sure, "field 'btSure'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared, so the activity keeps no reference to the old
    // view tree.
    target.mToolbar = null;
    target.mToolBarText = null;
    target.backRl = null;
    target.ivRight = null;
    target.rlRight = null;
    target.banner = null;
    target.productTitle = null;
    target.productPrice = null;
    target.productOldPrice = null;
    target.productFreight = null;
    target.productBuy = null;
    target.productPrompt = null;
    target.productCommentNum = null;
    target.mScroll = null;
    target.llChoose = null;
    target.x5WebView = null;
    target.llAll = null;
    target.tvFail = null;
    target.tvCollect = null;
    target.btContact = null;
    target.btCart = null;
    target.btSure = null;

    // Clearing the target is what makes the next unbind call throw.
    this.target = null;
  }
}
