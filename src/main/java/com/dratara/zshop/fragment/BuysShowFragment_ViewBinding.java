/*
 * Binding helper that finds the toolbar TextView in the inflated view and assigns it to the
 * fragment's mTitle, then clears that field on unbind. Unbind can run only once per instance; a
 * second call throws IllegalStateException.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class BuysShowFragment_ViewBinding<T extends BuysShowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuysShowFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    this.target = null;
  }
}
