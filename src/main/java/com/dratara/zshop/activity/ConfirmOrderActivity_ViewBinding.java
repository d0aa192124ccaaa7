/*
 * Binds the views of the confirm-order screen to the activity's package-visible fields, and clears
 * them again. The constructor looks up each view id inside source and assigns it to the matching
 * field. A view that is missing or of the wrong type makes the lookup fail, and the error names
 * the field in the quoted description. unbind nulls the same thirteen fields and then drops
 * target, so a second unbind throws IllegalStateException.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
    /**
     * Non-null while bound; set to null by unbind to mark the bindings as cleared.
     */
    protected T target;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
        target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
        target.rvOrderCart = Utils.findRequiredViewAsType(source, R.id.rv_order_cart, "field 'rvOrderCart'", RecyclerView.class);
        target.tvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'tvOrderTotal'", TextView.class);
        target.tvItemRemarks = Utils.findRequiredViewAsType(source, R.id.tv_address_item_remarks, "field 'tvItemRemarks'", TextView.class);
        target.ivItemEdit = Utils.findRequiredViewAsType(source, R.id.iv_address_item_edit, "field 'ivItemEdit'", ImageView.class);
        // Looked up without a type check because the field is declared as a plain View.
        target.viewAddress = Utils.findRequiredView(source, R.id.v_address_bg, "field 'viewAddress'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_address_item_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_item_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_item_address, "field 'tvAddress'", TextView.class);
        target.btSale = Utils.findRequiredViewAsType(source, R.id.bt_order_sale, "field 'btSale'", Button.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_product_item, "field 'llAll'", LinearLayout.class);
        target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_product_item_fail, "field 'tvFail'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarText = null;
        target.backRl = null;
        target.rvOrderCart = null;
        target.tvOrderTotal = null;
        target.tvItemRemarks = null;
        target.ivItemEdit = null;
        target.viewAddress = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.btSale = null;
        target.llAll = null;
        target.tvFail = null;

        // Dropping the reference lets the activity be collected even while this binder object is
        // still held.
        this.target = null;
    }
}
