/*
 * Connects RegisteredActivity's annotated fields to the views in its inflated layout and clears
 * them again. The constructor looks up each of the ten views by resource id and casts it to the
 * field's type. Butterknife's findRequiredViewAsType throws if a view is missing or of another
 * type, and its message names the field. unbind sets every field to null and forgets the target,
 * so a second call throws IllegalStateException.
 */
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
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class RegisteredActivity_ViewBinding<T extends RegisteredActivity> implements Unbinder {
  /**
   * Set to null by unbind; this is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public RegisteredActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.tv_registered_account, "field 'mAccount'", AutoCompleteTextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.et_registered_password, "field 'mPasswordView'", EditText.class);
    target.mPasswordAgainView = Utils.findRequiredViewAsType(source, R.id.et_registered_password_again,"field 'mPasswordAgainView'", EditText.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_registered_verification_code, "field 'mCodeView'", EditText.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.et_registered_name, "field 'mNameView'", EditText.class);
    target.mRegisteredButton = Utils.findRequiredViewAsType(source, R.id.registered_button, "field 'mRegisteredButton'", Button.class);
    target.mRegisteredGetCodeButton = Utils.findRequiredViewAsType(source, R.id.bt_registered_get_code, "field 'mRegisteredGetCodeButton'", Button.class);
    // mTilName wraps the name input. initData hides or shows it according to the type extra.
    target.mTilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'mTilName'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolBarText = null;
    target.backRl = null;
    target.mAccount = null;
    target.mPasswordView = null;
    target.mPasswordAgainView = null;
    target.mCodeView = null;
    target.mNameView = null;
    target.mRegisteredButton = null;
    target.mRegisteredGetCodeButton = null;
    target.mTilName = null;
    this.target = null;
  }
}
