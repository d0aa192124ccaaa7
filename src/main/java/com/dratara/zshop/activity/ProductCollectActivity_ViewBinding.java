/*
 * Connects ProductCollectActivity's four annotated view fields, including the SimpleRecyclerView
 * and the SmartRefreshLayout, to views found by id under source. Each lookup fails at once if the
 * id is missing or has another type. unbind nulls those fields and the stored target, so a second
 * unbind call throws IllegalStateException.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductCollectActivity_ViewBinding<T extends ProductCollectActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as released.
   */
  protected T target;

  @UiThread
  public ProductCollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.mRvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_product_collect, "field 'mRvCommodity'", SimpleRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolBarText = null;
    target.backRl = null;
    target.mRvCommodity = null;
    target.smartRefreshLayout = null;
    this.target = null;
  }
}
