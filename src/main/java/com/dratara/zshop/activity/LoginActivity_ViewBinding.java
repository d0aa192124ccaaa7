/*
 * Binds the twelve views of the login screen to the activity's package-visible fields and clears
 * them again. Each lookup fails if its id is missing or the view has another type. unbind nulls
 * the same fields and then drops target, so a repeated call throws IllegalStateException.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fields are assigned directly, so each bound field in LoginActivity must be non-private
        // and match the type given here.
        target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIVback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIVback'", ImageView.class);
        target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", AutoCompleteTextView.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
        target.mEmailSignInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'mEmailSignInButton'", Button.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_password, "field 'tvForgetPassword'", TextView.class);
        target.tvRegistered = Utils.findRequiredViewAsType(source, R.id.tv_login_registered, "field 'tvRegistered'", TextView.class);
        target.btTel = Utils.findRequiredViewAsType(source, R.id.bt_tel, "field 'btTel'", Button.class);
        target.llBox = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'llBox'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarText = null;
        target.mToolbar = null;
        target.mIVback = null;
        target.backRl = null;
        target.mAccount = null;
        target.mPasswordView = null;
        target.mEmailSignInButton = null;
        target.tvForgetPassword = null;
        target.tvRegistered = null;
        target.btTel = null;
        target.llBox = null;
        target.llBottom = null;

        this.target = null;
    }
}
