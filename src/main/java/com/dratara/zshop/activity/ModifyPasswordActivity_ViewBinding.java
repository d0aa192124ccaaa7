/*
 * Binds ModifyPasswordActivity's six view fields to the views found by id under a root view, and
 * nulls them all on unbind so the activity drops those references.
 */
package com.dratara.zshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratara.zshop.R;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup must find a view of the stated type, or binding fails with a message naming the
    // field. The layout therefore has to contain all six ids with matching view types.
    target.mToolBarText = Utils.findRequiredViewAsType(view, R.id.tv_toolbar, "field 'mToolBarText'", TextView.class);
    target.backRl = Utils.findRequiredViewAsType(view, R.id.back, "field 'backRl'", RelativeLayout.class);
    target.btModify = Utils.findRequiredViewAsType(view, R.id.modify_pwd_button, "field 'btModify'", Button.class);
    target.mPasswordAgainView = Utils.findRequiredViewAsType(view, R.id.et_modify_pwd_again, "field 'mPasswordAgainView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(view, R.id.et_modify_pwd_password, "field 'mPasswordView'", EditText.class);
    target.mPasswordOldView = Utils.findRequiredViewAsType(view, R.id.et_modify_pwd_old_password, "field 'mPasswordOldView'", EditText.class);
  }

  /**
   * Clears every field set in the constructor, then the target itself. A second unbind throws
   * IllegalStateException because the target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarText = null;
    target.backRl = null;
    target.btModify = null;
    target.mPasswordAgainView = null;
    target.mPasswordView = null;
    target.mPasswordOldView = null;

    this.target = null;
  }
}
