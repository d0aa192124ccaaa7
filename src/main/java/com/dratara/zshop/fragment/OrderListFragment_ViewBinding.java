/*
 * Links OrderListFragment's rvOrder and smartRefreshLayout fields to the views with ids
 * rv_order_list and refreshLayout in the given layout, and clears them again on unbind. The
 * constructor fails if either view is missing or has the wrong type.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OrderListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rvOrder'", SimpleRecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; target is set to null at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rvOrder = null;
    target.smartRefreshLayout = null;
    this.target = null;
  }
}
