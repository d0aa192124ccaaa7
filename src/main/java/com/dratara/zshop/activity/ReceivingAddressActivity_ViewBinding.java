/*
 * Fills ReceivingAddressActivity's four annotated view fields from the inflated layout and clears
 * them again on unbind. Each lookup fails with an error naming the field if the id is missing or
 * the view has another type. After unbind the target is null, so a second unbind throws
 * IllegalStateException.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;

public class ReceivingAddressActivity_ViewBinding<T extends ReceivingAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReceivingAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_receiving_address, "field 'rvAddress'", SimpleRecyclerView.class);
    target.btAddAddress=Utils.findRequiredViewAsType(source, R.id.bt_receiving_address_add,"field 'btAddAddress'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolBarText = null;
    target.backRl = null;
    target.rvAddress = null;
    target.btAddAddress = null;
    this.target = null;
  }
}
