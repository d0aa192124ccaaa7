/*
 * Binds ShopCartFragment's @BindView fields: the constructor looks up each id in the source view
 * and assigns it, cast to the field's type, and unbind sets those fields back to null.
 * findRequiredViewAsType throws if a view is missing or of another type, and the quoted field name
 * is used in that error message.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;

import com.dratara.zshop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopCartFragment_ViewBinding<T extends ShopCartFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which clears it.
     */
    protected T target;

    @UiThread
    public ShopCartFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.rvShopCart = Utils.findRequiredViewAsType(source, R.id.rv_shop_cart, "field 'rvShopCart'", SimpleRecyclerView.class);
        target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_shop_all, "field 'cbCheckAll'", CheckBox.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_shop_total, "field 'tvTotal'", TextView.class);
        target.btSale = Utils.findRequiredViewAsType(source, R.id.bt_shop_sale, "field 'btSale'", Button.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mToolbar = null;
        target.rvShopCart = null;
        target.cbCheckAll = null;
        target.tvTotal = null;
        target.btSale = null;
        target.smartRefreshLayout = null;

        // Clearing the target marks this binding as used up.
        this.target = null;
    }
}
