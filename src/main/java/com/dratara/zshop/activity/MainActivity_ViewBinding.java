/*
 * Connects MainActivity's two view fields to the views with matching ids under a root view. unbind
 * clears them again, so the activity no longer holds them.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.dratara.zshop.R;
import com.dratara.zshop.viewcontrol.ViewPagerSlide;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has another type.
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.vp_main, "field 'viewPager'", ViewPagerSlide.class);
    target.bottomNavigationViewEx = Utils.findRequiredViewAsType(view, R.id.bnve_main, "field 'bottomNavigationViewEx'", BottomNavigationViewEx.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of doing nothing, because the first call set target to null at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.bottomNavigationViewEx = null;

    this.target = null;
  }
}
