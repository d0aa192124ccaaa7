/*
 * Lets a logged-in user change their password. Three fields are checked locally, and only when all
 * of them pass is ModifyPasswordPresent called, with both passwords MD5-encoded and with the user
 * id and token read from SharedPref. A loading dialog is shown just before that call; the public
 * finishRefresh hides it, and onDestroy hides it as well if the screen closes first. A user found
 * logged out at submit time is sent to LoginActivity and nothing is sent.
 */
package com.dratara.zshop.activity;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.util.MD5Utils;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.presenter.ModifyPasswordPresent;

public class ModifyPasswordActivity extends XActivity<ModifyPasswordPresent> {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.modify_pwd_button)
    Button btModify;
    @BindView(R.id.et_modify_pwd_again)
    EditText mPasswordAgainView;
    @BindView(R.id.et_modify_pwd_password)
    EditText mPasswordView;
    @BindView(R.id.et_modify_pwd_old_password)
    EditText mPasswordOldView;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        setListeners();
    }

    private void initToolbar() {
        mToolBarText.setText("修改密码");
        backRl.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptModify();
            }
        });

        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * All four checks run with no early exit, so every bad field shows its error at once, and
     * focusView ends on the last failing check. Example: old password "abc" plus two different
     * 7-character new passwords fails the match check and the old-password check, so the
     * old-password field gets focus.
     */
    private void attemptModify() {
        // Reset errors.
        mPasswordView.setError(null);
        mPasswordAgainView.setError(null);
        mPasswordOldView.setError(null);

        // Store values at the time of the modify attempt.
        String password = mPasswordView.getText().toString();
        String passwordAgain = mPasswordAgainView.getText().toString();
        String oldPassword = mPasswordOldView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // String.equals is exact and case-sensitive, so "123456" and "123456 " do not match.
        if (!isPasswordMatch(password, passwordAgain)) {
            mPasswordAgainView.setError(getString(R.string.error_invalid_password_again));
            focusView = mPasswordAgainView;
            cancel = true;
        }

        // This runs after the mismatch check on the same field, so a short repeat replaces the
        // mismatch message with the length message. Example: "1234567" and "123" fail both checks,
        // and the field ends up with the length error.
        if (EmptyUtils.Check.isStringEmpty(passwordAgain) || !isPasswordValid(passwordAgain)) {
            mPasswordAgainView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordAgainView;
            cancel = true;
        }

        if (EmptyUtils.Check.isStringEmpty(password) || !isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // The old password gets the same six-character minimum as the new one, so a shorter one is
        // refused before any request.
        if (EmptyUtils.Check.isStringEmpty(oldPassword) || !isPasswordValid(oldPassword)) {
            mPasswordOldView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordOldView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last checked field with an error.
            focusView.requestFocus();
        } else {
            // Show a loading dialog and send the change request.
            if (!UserSession.getInstance(this).isLoggedIn()) {
                // Reached only when every field has passed, so a logged-out user with bad input
                // sees the field errors first; here no dialog is shown and no request is made.
                ActivityStarter.from(this).to(LoginActivity.class).start();
                return;
            }
            DialogUtils.showLoading(this, "加载中");
            // When these keys are missing, the defaults 0 and an empty string are passed on as
            // they are.
            int userId = SharedPref.getInstance(ModifyPasswordActivity.this).get("userId", 0);
            String token = SharedPref.getInstance(ModifyPasswordActivity.this).get("token", "");
            // Both passwords are MD5-encoded at this point, so only the hashes reach the
            // presenter, not the typed text.
            getP().changePassword(userId, token, MD5Utils.encodeMD5(oldPassword), MD5Utils.encodeMD5(password));
        }
    }

    /**
     * Hides the loading dialog shown on submit; it is public so code outside this class can end
     * the wait.
     */
    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    /**
     * At least six characters: length 6 passes and length 5 fails. Spaces count as characters.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 5;
    }

    private boolean isPasswordMatch(String newPassword, String passwordAgain) {
        return newPassword.equals(passwordAgain);
    }

    @Override
    public ModifyPasswordPresent newP() {
        return new ModifyPasswordPresent();
    }

    /**
     * Dismissing here keeps the dialog from outliving the activity if it closes while a request is
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissLoading();
    }
}
