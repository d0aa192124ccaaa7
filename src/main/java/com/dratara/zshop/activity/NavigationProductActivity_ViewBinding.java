/*
 * Attaches NavigationProductActivity's twelve view fields, from the toolbar and drawer to the
 * three lists, the buttons, the keyword field and the refresh layout, to views found by id under a
 * root view, and clears them on unbind. The activity's setup code dereferences these fields, so
 * binding has to be done before it runs.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the activity until unbind so that its fields can be cleared; null after that.
 */
public class NavigationProductActivity_ViewBinding<T extends NavigationProductActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NavigationProductActivity_ViewBinding(T target, View view) {
    this.target = target;

    // Every id is required: a missing id, or a view of another type, makes the constructor fail
    // with a message naming the field, for example "field 'mRvCommodity'".
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolBarText = Utils.findRequiredViewAsType(view, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(view, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.toorbarRight = Utils.findRequiredViewAsType(view, R.id.toolbar_right, "field 'toorbarRight'", RelativeLayout.class);
    target.drawer = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // Bound as SimpleRecyclerView, which the activity needs for showContent, showEmpty and the
    // error views; a plain RecyclerView at this id would fail the type check.
    target.mRvCommodity = Utils.findRequiredViewAsType(view, R.id.rv_navigation_commodity, "field 'mRvCommodity'", SimpleRecyclerView.class);
    target.mRvSecond = Utils.findRequiredViewAsType(view, R.id.rv_navigation_second, "field 'mRvSecond'", RecyclerView.class);
    target.mRvThird = Utils.findRequiredViewAsType(view, R.id.rv_navigation_third, "field 'mRvThird'", RecyclerView.class);
    target.mBtCancel = Utils.findRequiredViewAsType(view, R.id.bt_navigation_item_cancel, "field 'mBtCancel'", Button.class);
    target.mBtSure = Utils.findRequiredViewAsType(view, R.id.bt_navigation_item_sure, "field 'mBtSure'", Button.class);
    target.mEditText = Utils.findRequiredViewAsType(view, R.id.et_search_keyword, "field 'mEditText'", EditText.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Nulls the fields in the same order they were bound, then drops the target. A second call
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolBarText = null;
    target.backRl = null;
    target.toorbarRight = null;
    target.drawer = null;
    target.mRvCommodity = null;
    target.mRvSecond = null;
    target.mRvThird = null;
    target.mBtCancel = null;
    target.mBtSure = null;
    target.mEditText = null;
    target.smartRefreshLayout = null;

    this.target = null;
  }
}
