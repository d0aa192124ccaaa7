package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.dratara.zshop.R;

/**
 * Binds eleven views by id. The name, phone, address, edit and remarks views use the
 * tv_address_item_* and iv_address_item_edit ids, so the layout must contain those ids. Edit and
 * remarks are bound so the activity can hide them.
 */
public class PaymentStatusActivity_ViewBinding<T extends PaymentStatusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = a.a(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = a.a(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.ivItemEdit = a.a(source, R.id.iv_address_item_edit, "field 'ivItemEdit'", ImageView.class);
    target.tvItemRemarks = a.a(source, R.id.tv_address_item_remarks, "field 'tvItemRemarks'", TextView.class);
    target.tvName = a.a(source, R.id.tv_address_item_name, "field 'tvName'", TextView.class);
    target.tvPayStatus = a.a(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvPhone = a.a(source, R.id.tv_address_item_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = a.a(source, R.id.tv_address_item_address, "field 'tvAddress'", TextView.class);
    target.rvOrderCart = a.a(source, R.id.rv_order_cart, "field 'rvOrderCart'", RecyclerView.class);
    target.btBackMain = a.a(source, R.id.bt_back_main, "field 'btBackMain'", Button.class);
    target.btContinuePay = a.a(source, R.id.bt_continue_pay, "field 'btContinuePay'", Button.class);
  }
}
