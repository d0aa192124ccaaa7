/*
 * Links the MyFragment fields to views in the given layout by id and later clears them. The
 * constructor must run before the fragment touches any bound field, because all thirteen are
 * looked up there. unbind nulls every field and the target reference, and a second call throws.
 * Code that runs after unbind, such as late bus events, has to check these fields for null.
 */
package com.dratara.zshop.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;
import com.dratara.zshop.view.MyHorizontalView;
import com.dratara.zshop.view.MyItemView;

/**
 * Holds the fragment until unbind, and a null target also marks the bindings as released.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
    protected T target;

    /**
     * Called on the UI thread with the inflated root view. A missing id or a view of another type
     * fails here and names the quoted field.
     */
    @UiThread
    public MyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Order matters little: each lookup is independent, but the first failure stops binding,
        // leaving later fields unset.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'user'", LinearLayout.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'username'", TextView.class);
        target.userhead = Utils.findRequiredViewAsType(source, R.id.iv_my_head, "field 'userhead'", ImageView.class);
        target.allOrders = Utils.findRequiredViewAsType(source, R.id.mhv_all_orders, "field 'allOrders'", MyHorizontalView.class);
        target.unpay = Utils.findRequiredViewAsType(source, R.id.mv_unpay, "field 'unpay'", MyItemView.class);
        target.undeliver = Utils.findRequiredViewAsType(source, R.id.mv_undeliver, "field 'undeliver'", MyItemView.class);
        target.untake = Utils.findRequiredViewAsType(source, R.id.mv_untake, "field 'untake'", MyItemView.class);
        target.evaluate = Utils.findRequiredViewAsType(source, R.id.mv_evaluate, "field 'evaluate'", MyItemView.class);
        target.aftersale = Utils.findRequiredViewAsType(source, R.id.mv_after_sale, "field 'aftersale'", MyItemView.class);
        target.productCollect = Utils.findRequiredViewAsType(source, R.id.mhv_product_collect, "field 'productCollect'", MyHorizontalView.class);
        target.tieziCollect = Utils.findRequiredViewAsType(source, R.id.mhv_tiezi_collect, "field 'tieziCollect'", MyHorizontalView.class);
    }

    /**
     * Clears every bound field so the fragment's views can be freed once its view is gone.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, not clearing the fields twice without notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mToolbar = null;
        target.user = null;
        target.username = null;
        target.userhead = null;
        target.allOrders = null;
        target.unpay = null;
        target.undeliver = null;
        target.untake = null;
        target.evaluate = null;
        target.aftersale = null;
        target.productCollect = null;
        target.tieziCollect = null;

        // Releasing the target here is what makes a later unbind call throw.
        this.target = null;
    }
}
