/*
 * Binds MyHorizontalView's annotated fields to views found by id under a source view, and clears
 * them again on unbind. ButterKnife.bind finds this class from the target's class name. The
 * constructor fills all seven fields, and unbind may run only once.
 */
package com.dratara.zshop.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class MyHorizontalView_ViewBinding<T extends MyHorizontalView> implements Unbinder {
  protected T target;

  @UiThread
  public MyHorizontalView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type. The
    // inflated layout must therefore contain all seven ids.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.text_right = Utils.findRequiredViewAsType(source, R.id.ll_text_right, "field 'text_right'", LinearLayout.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.ll_img_right, "field 'img_right'", LinearLayout.class);
    target.right_img = Utils.findRequiredViewAsType(source, R.id.iv_right_img, "field 'right_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvLeft = null;
    target.ivRight = null;
    target.tvRight = null;
    target.text_right = null;
    target.img_right = null;
    target.right_img = null;

    this.target = null;
  }
}
