/*
 * Assigns MyItemView's two bound fields from views found by id under the source view and nulls
 * them on unbind. A missing or wrongly typed view throws during construction, and a second unbind
 * throws.
 */
package com.dratara.zshop.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class MyItemView_ViewBinding<T extends MyItemView> implements Unbinder {
  protected T target;

  @UiThread
  public MyItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mHomeimg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mHomeimg'", ImageView.class);
    target.mHometitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHometitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHomeimg = null;
    target.mHometitle = null;

    this.target = null;
  }
}
