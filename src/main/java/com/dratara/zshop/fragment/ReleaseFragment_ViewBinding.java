/*
 * Links ReleaseFragment's mTitle field to the TextView with id tv_toolbar and clears it on unbind.
 * The lookup fails if that view is missing or is not a TextView. A second unbind throws because
 * target is already null.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class ReleaseFragment_ViewBinding<T extends ReleaseFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ReleaseFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mTitle'", TextView.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitle = null;
    this.target = null;
  }
}
