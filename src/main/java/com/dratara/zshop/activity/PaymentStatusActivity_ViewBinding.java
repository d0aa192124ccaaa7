/*
 * Connects PaymentStatusActivity's eleven annotated view fields to views found by id under source,
 * and releases them. Each lookup uses Utils.findRequiredViewAsType, so a missing view or a wrong
 * type stops construction with an error. unbind nulls all eleven fields and the stored target,
 * leaving the activity with no view references.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class PaymentStatusActivity_ViewBinding<T extends PaymentStatusActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the same activity; null means the fields are already released.
   */
  protected T target;

  @UiThread
  public PaymentStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.ivItemEdit = Utils.findRequiredViewAsType(source, R.id.iv_address_item_edit, "field 'ivItemEdit'", ImageView.class);
    target.tvItemRemarks = Utils.findRequiredViewAsType(source, R.id.tv_address_item_remarks, "field 'tvItemRemarks'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_address_item_name, "field 'tvName'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_item_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_item_address, "field 'tvAddress'", TextView.class);
    target.rvOrderCart = Utils.findRequiredViewAsType(source, R.id.rv_order_cart, "field 'rvOrderCart'", RecyclerView.class);
    target.btBackMain = Utils.findRequiredViewAsType(source, R.id.bt_back_main, "field 'btBackMain'", Button.class);
    target.btContinuePay = Utils.findRequiredViewAsType(source, R.id.bt_continue_pay, "field 'btContinuePay'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolBarText = null;
    target.backRl = null;
    target.ivItemEdit = null;
    target.tvItemRemarks = null;
    target.tvName = null;
    target.tvPayStatus = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.rvOrderCart = null;
    target.btBackMain = null;
    target.btContinuePay = null;
    // Clearing target last is what makes any later unbind fail the check above.
    this.target = null;
  }
}
