/*
 * Links UserActivity's view fields to the views in a source layout, then clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws an exception naming the
 * field if the view is missing or has another type. unbind nulls every bound field and the stored
 * target.
 */
package com.dratara.zshop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;
import com.dratara.zshop.view.MyHorizontalView;

public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  @UiThread
  public UserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.mhv_head, "field 'head'", MyHorizontalView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.mhv_nickname, "field 'nickname'", MyHorizontalView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.mhv_phone, "field 'phone'", MyHorizontalView.class);
    target.modifyCode = Utils.findRequiredViewAsType(source, R.id.mhv_modify_code, "field 'modifyCode'", MyHorizontalView.class);
    target.receivingAddress = Utils.findRequiredViewAsType(source, R.id.mhv_receiving_address, "field 'receivingAddress'", MyHorizontalView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may succeed only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mToolbar = null;
    target.backRl = null;
    target.head = null;
    target.nickname = null;
    target.phone = null;
    target.modifyCode = null;
    target.receivingAddress = null;
    target.tvLogout = null;

    // Dropping the target reference lets the activity be collected and makes later unbind calls
    // throw.
    this.target = null;
  }
}
