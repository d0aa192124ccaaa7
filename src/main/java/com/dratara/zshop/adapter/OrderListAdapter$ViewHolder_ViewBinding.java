/*
 * Connects the ten widget fields of OrderListAdapter.ViewHolder to the views inside one order row,
 * and later releases them. The constructor looks up each field by its resource id under the source
 * view and casts it to the declared type. unbind() nulls those same ten fields and then target, so
 * a second unbind() throws IllegalStateException. The field list in the constructor and the one in
 * unbind() must match, or a released binding would still hold a view.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class OrderListAdapter$ViewHolder_ViewBinding<T extends OrderListAdapter.ViewHolder> implements Unbinder {
    /**
     * Holds the holder being filled. It stays set until unbind() clears it, and its null state is
     * the only sign that the binding was released.
     */
    protected T target;

    @UiThread
    public OrderListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is not under source or
        // the view has another type. A layout missing any of these ten ids therefore fails here at
        // bind time rather than later with a null field.
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_order_list_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_item_order_list_order_state, "field 'tvOrderState'", TextView.class);

        target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_item_order_list, "field 'rvOrder'", RecyclerView.class);
        target.tvOrderDes = Utils.findRequiredViewAsType(source, R.id.tv_item_order_list_order_des, "field 'tvOrderDes'", TextView.class);
        target.btCancelOrder = Utils.findRequiredViewAsType(source, R.id.bt_item_order_list_title_cancel_order, "field 'btCancelOrder'", Button.class);
        target.btSeeLogistics = Utils.findRequiredViewAsType(source, R.id.bt_item_order_list_order_see_logistics, "field 'btSeeLogistics'", Button.class);
        target.btConfirmReceipt = Utils.findRequiredViewAsType(source, R.id.bt_item_order_list_order_confirm_receipt, "field 'btConfirmReceipt'", Button.class);
        target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_item_order_list_order_pay, "field 'btPay'", Button.class);
        target.btEvaluation = Utils.findRequiredViewAsType(source, R.id.bt_item_order_list_order_evaluation, "field 'btEvaluation'", Button.class);
        target.btReturn = Utils.findRequiredViewAsType(source, R.id.bt_item_order_list_order_return, "field 'btReturn'", Button.class);

    }

  @Override
  public void unbind() {
    T target = this.target;
    // This check makes unbind() one-shot. target is cleared last, so a repeat call stops here
    // before it touches the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvOrderNumber = null;
    target.tvOrderState = null;
    target.rvOrder = null;
    target.tvOrderDes = null;
    target.btCancelOrder = null;
    target.btSeeLogistics = null;
    target.btConfirmReceipt = null;
    target.btPay = null;
    target.btEvaluation = null;
    target.btReturn = null;
    this.target = null;
  }
}
