/*
 * Binds the four views of the delivery-info screen to the activity's fields and nulls them again
 * on unbind. A second unbind throws IllegalStateException because target has already been cleared.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class DeliveryInfoActivity_ViewBinding<T extends DeliveryInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DeliveryInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has the wrong type; the quoted string
        // names the field in that error.
        target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
        target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
        target.tvDeliveryName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_info_name, "field 'tvDeliveryName'", TextView.class);
        target.tvDeliveryNum = Utils.findRequiredViewAsType(source, R.id.tv_delivery_info_num, "field 'tvDeliveryNum'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarText = null;
        target.backRl = null;
        target.tvDeliveryName = null;
        target.tvDeliveryNum = null;

        // Clearing target marks the binder as spent.
        this.target = null;
    }
}
