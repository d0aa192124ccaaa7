package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.dratara.zshop.R;

public class RegisteredActivity_ViewBinding<T extends RegisteredActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisteredActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = a.a(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = a.a(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.mAccount = a.a(source, R.id.tv_registered_account, "field 'mAccount'", AutoCompleteTextView.class);
    target.mPasswordView = a.a(source, R.id.et_registered_password, "field 'mPasswordView'", EditText.class);
    target.mPasswordAgainView = a.a(source,R.id.et_registered_password_again,"field 'mPasswordAgainView'", EditText.class);
    target.mCodeView = a.a(source, R.id.et_registered_verification_code, "field 'mCodeView'", EditText.class);
    target.mNameView = a.a(source, R.id.et_registered_name, "field 'mNameView'", EditText.class);
    target.mRegisteredButton = a.a(source, R.id.registered_button, "field 'mRegisteredButton'", Button.class);
    target.mRegisteredGetCodeButton = a.a(source, R.id.bt_registered_get_code, "field 'mRegisteredGetCodeButton'", Button.class);
    target.mTilName = a.a(source, R.id.til_name, "field 'mTilName'", TextInputLayout.class);
  }

  @Override
  public void unbind() {

  }
}
