/*
 * Fills a HomeFindTypeAdapter.ViewHolder's icon and title fields from its row view and clears them
 * later. The constructor looks up each view by id. Unbind nulls both fields and the target, so a
 * second unbind throws.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class HomeFindTypeAdapter$ViewHolder_ViewBinding<T extends HomeFindTypeAdapter.ViewHolder> implements
    Unbinder {
  protected T target;

  @UiThread
  public HomeFindTypeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.ivTypeImg = Utils.findRequiredViewAsType(source, R.id.iv_home_item_img, "field 'ivTypeImg'", ImageView.class);
    target.tvTypeTex = Utils.findRequiredViewAsType(source, R.id.tv_home_item_title, "field 'tvTypeTex'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivTypeImg = null;
    target.tvTypeTex = null;
    this.target = null;
  }
}
