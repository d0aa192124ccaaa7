/*
 * Fills a ColorAndSizeAdapter.ViewHolder's two view fields from its row and clears them later. The
 * constructor looks up each view by id. Unbind nulls the fields and the target, so a second unbind
 * throws.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class ColorAndSizeAdapter$ViewHolder_ViewBinding<T extends ColorAndSizeAdapter.ViewHolder> implements
    Unbinder {
  protected T target;

  @UiThread
  public ColorAndSizeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.tvTypeText = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvTypeText'", TextView.class);
    target.llColorItem = Utils.findRequiredViewAsType(source, R.id.ll_color_item, "field 'llColorItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTypeText = null;
    target.llColorItem = null;
    this.target = null;
  }
}
