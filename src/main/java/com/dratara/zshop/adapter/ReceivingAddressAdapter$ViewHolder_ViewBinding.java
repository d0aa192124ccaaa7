/*
 * Connects the five widget fields of ReceivingAddressAdapter.ViewHolder to the views of one
 * address row, and releases them in unbind(). Each lookup throws, naming the field, if its id is
 * missing or the view has another type. unbind() clears the fields and then target, so calling it
 * twice throws IllegalStateException.
 */
package com.dratara.zshop.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class ReceivingAddressAdapter$ViewHolder_ViewBinding<T extends ReceivingAddressAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind(). Its null state is the only record that the
     * binding was released.
     */
    protected T target;

    @UiThread
    public ReceivingAddressAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_address_item_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_item_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_item_address, "field 'tvAddress'", TextView.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_address_item_remarks, "field 'tvRemarks'", TextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_address_item_edit, "field 'ivEdit'", ImageView.class);


    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvRemarks = null;
    target.ivEdit = null;
    this.target = null;
  }
}
