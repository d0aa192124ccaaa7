/*
 * Fills a NavigationFindTypeAdapter.ViewHolder's title and background fields from its row view and
 * clears them later. The constructor looks up each view by id. Unbind nulls both fields and the
 * target, so a second unbind throws.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class NavigationFindTypeAdapter$ViewHolder_ViewBinding<T extends NavigationFindTypeAdapter.ViewHolder> implements
    Unbinder {
  protected T target;

  @UiThread
  public NavigationFindTypeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // not the given type.
    target.tvTypeTex = Utils.findRequiredViewAsType(source, R.id.tv_navigation_item_title, "field 'tvTypeTex'", TextView.class);
    target.rvNavigationItem = Utils.findRequiredViewAsType(source, R.id.ll_navigation_item, "field 'rvNavigationItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTypeTex = null;
    target.rvNavigationItem = null;
    this.target = null;
  }
}
