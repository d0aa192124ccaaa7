/*
 * Connects OrderListActivity's five annotated view fields to views found by id under source, and
 * later clears them. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * fails at once if a view is missing or has another type. unbind nulls the same fields and the
 * stored target.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  /**
   * A null target marks the bindings as already released.
   */
  protected T target;

  @UiThread
  public OrderListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.tlOrder = Utils.findRequiredViewAsType(source, R.id.tl_order_list, "field 'tlOrder'", TabLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order_list, "field 'vpOrder'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one cleared target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.mToolBarText = null;
    target.backRl = null;
    target.tlOrder = null;
    target.vpOrder = null;
    this.target = null;
  }
}
