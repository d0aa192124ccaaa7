package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds four views by id. The list must be a SimpleRecyclerView and the refresh container a
 * SmartRefreshLayout, or the cast to the given class fails.
 */
public class ProductCollectActivity_ViewBinding<T extends ProductCollectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductCollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = a.a(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = a.a(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.mRvCommodity = a.a(source, R.id.rv_product_collect, "field 'mRvCommodity'", SimpleRecyclerView.class);
    target.smartRefreshLayout = a.a(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }
}
