/*
 * Links the HomeFragment fields to views in the given layout by id and later clears them. The
 * constructor must run before the fragment touches any of the five fields. After unbind they are
 * null, and a second unbind throws.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Holds the fragment only until unbind, and the null reference also marks the bindings as
 * released.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
    target.mRvFirstType = Utils.findRequiredViewAsType(source, R.id.rv_first_type, "field 'mRvFirstType'", RecyclerView.class);
    target.mRvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'mRvCommodity'", SimpleRecyclerView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.home_scroll, "field 'mScroll'", NestedScrollView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise quietly null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.mRvFirstType = null;
    target.mRvCommodity = null;
    target.mScroll = null;
    target.smartRefreshLayout = null;

    // Dropping the target lets the fragment be freed and makes any later unbind call throw.
    this.target = null;
  }
}
