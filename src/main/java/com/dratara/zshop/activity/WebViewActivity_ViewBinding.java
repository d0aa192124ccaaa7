/*
 * Links WebViewActivity's toolbar text, back button and web view to views in a source layout, and
 * throws from findRequiredViewAsType if a view is missing or has another type. unbind nulls each
 * field and the target, and it may run only once.
 */
package com.dratara.zshop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;
import com.dratara.zshop.viewcontrol.X5WebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.webViewX5 = Utils.findRequiredViewAsType(source, R.id.web_view_x5, "field 'webViewX5'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarText = null;
    target.backRl = null;
    target.webViewX5 = null;

    this.target = null;
  }
}
