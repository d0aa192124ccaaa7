/*
 * Serves two flows from one form, chosen by the "type" extra: 1 registers a new account with a
 * name, and 0 resets a forgotten password with the name field hidden. The code button checks the
 * account, starts a 60-second countdown on itself and asks the presenter to send a code. The
 * submit button validates the fields in attemptRegister, then passes the MD5 hash of the password
 * to the presenter's register or resetPassword. The presenter reports back through finishRefresh,
 * successRegistered or successForgetPassword.
 */
package com.dratara.zshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.util.TextCountDownTimer;
import cn.droidlover.xdroidmvp.util.MD5Utils;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.config.AppConstants;
import com.dratara.zshop.presenter.RegisteredPresenter;

public class RegisteredActivity extends XActivity<RegisteredPresenter> {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.tv_registered_account)
    AutoCompleteTextView mAccount;
    @BindView(R.id.et_registered_password)
    EditText mPasswordView;
    @BindView(R.id.et_registered_password_again)
    EditText mPasswordAgainView;
    @BindView(R.id.et_registered_verification_code)
    EditText mCodeView;
    @BindView(R.id.registered_button)
    Button mRegisteredButton;
    @BindView(R.id.bt_registered_get_code)
    Button mRegisteredGetCodeButton;
    @BindView(R.id.til_name)
    TextInputLayout mTilName;
    @BindView(R.id.et_registered_name)
    EditText mNameView;

    /**
     * A new timer is created on each code request. onDestroy cancels the most recent one.
     */
    private TextCountDownTimer countDownTimer;
    /**
     * 0 means password reset and 1 means registration. Without extras it stays 0, so submitting
     * takes the reset path.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    public RegisteredPresenter newP() {
        return new RegisteredPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            type = bundle.getInt("type");
            // Any value other than 0 or 1 leaves the title, the button text and the name field as
            // the layout defines them.
            switch (type) {
                case 0:
                    mToolBarText.setText("忘记密码");
                    mRegisteredButton.setText(getResources().getText(R.string.sure));
                    mTilName.setVisibility(View.GONE);
                    break;
                case 1:
                    mToolBarText.setText(getResources().getText(R.string.registered));
                    mRegisteredButton.setText(getResources().getText(R.string.registered));
                    mTilName.setVisibility(View.VISIBLE);
                    break;
            }
        }
        setupViews();
        setListeners();
    }

    private void setupViews() {
        backRl.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRegisteredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });

        mRegisteredGetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is checked before a code is sent. The other fields are checked
                // on submit.
                String account = mAccount.getText().toString();
                if (!isValidAccount(account)) {
                    ToastUtils.show(RegisteredActivity.this,getString(R.string.error_invalid_account));
                } else {
                    DialogUtils.showLoading(RegisteredActivity.this,"加载中");
                    // The countdown starts before the presenter is asked to send the code, not
                    // when sending succeeds.
                    startCountDown();
                    getP().sendVerificationCode(account);
                }
            }
        });
    }

    private void startCountDown() {
        // 60000 ms in total with a 1000 ms step, which gives 60 one-second ticks shown on the code
        // button.
        countDownTimer = new TextCountDownTimer(mRegisteredGetCodeButton,60000,1000);
        countDownTimer.start();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    private void attemptRegister() {
        // Errors left from an earlier attempt are cleared first, so only the current problems are
        // shown.
        mAccount.setError(null);
        mPasswordView.setError(null);
        mPasswordAgainView.setError(null);
        mCodeView.setError(null);
        mNameView.setError(null);

        String account = mAccount.getText().toString();
        String password = mPasswordView.getText().toString();
        String passwordAgain = mPasswordAgainView.getText().toString();
        String name = mNameView.getText().toString();
        String code = mCodeView.getText().toString();
        // Each failing check overwrites focusView, so the last failing check wins. For example, if
        // the password is too short and the account is empty, focus goes to the account field.
        View focusView = null;
        boolean cancel = false;
        // A name is required only when registering.
        if(type == 1 && !isValidName(name)) {
            mNameView.setError(getString(R.string.error_invalid_name));
            focusView = mNameView;
            cancel = true;
        }

        // A mismatch is reported even when the first password is itself invalid; in that case both
        // fields show an error.
        if(!isSamePassword(password,passwordAgain)) {
            mPasswordAgainView.setError(getString(R.string.error_invalid_password_again));
            focusView = mPasswordAgainView;
            cancel = true;
        }

        // isValidPassword needs more than 5 characters, so a 5-character password fails and a
        // 6-character one passes.
        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if(!isValidCode(code)) {
            mCodeView.setError(getString(R.string.error_invalid_code));
            focusView = mCodeView;
            cancel = true;
        }

        // An empty account gets the required-field error instead of the length error.
        if (TextUtils.isEmpty(account)) {
            mAccount.setError(getString(R.string.error_field_required));
            focusView = mAccount;
            cancel = true;
        } else if (!isValidAccount(account)) {
            mAccount.setError(getString(R.string.error_invalid_account));
            focusView = mAccount;
            cancel = true;
        }

        if (cancel) {
            // focusView cannot be null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            DialogUtils.showLoading(RegisteredActivity.this,"加载中");
            if(type == 1) {
                // Only the MD5 hash of the password is sent, in both flows.
                getP().register(account, code, name, MD5Utils.encodeMD5(password));
            } else {
                getP().resetPassword(account, code, MD5Utils.encodeMD5(password));
            }
        }
    }

    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    private boolean isValidAccount(String account) {
        // Any 11-character string passes; its characters are not checked.
        return account.length() == 11;
    }

    private boolean isValidPassword(String password) {
        return password.length() > 5;
    }

    private boolean isSamePassword(String password, String passwordAgain) {
        return password.equals(passwordAgain);
    }

    private boolean isValidCode(String code) {
        return !EmptyUtils.Check.isStringEmpty(code);
    }

    private boolean isValidName(String name) {
        return !EmptyUtils.Check.isStringEmpty(name);
    }

    /**
     * Hands the account and the password, as typed rather than hashed, back to the caller.
     */
    public void successRegistered() {
        Intent intent = new Intent();
        intent.putExtra("account",mAccount.getText().toString());
        intent.putExtra("password",mPasswordView.getText().toString());
        // RESULT_REGISTERED is used as the result code, so the caller must compare against that
        // constant, not RESULT_OK.
        setResult(AppConstants.RESULT_REGISTERED, intent);
        finish();
    }

    public void successForgetPassword() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DialogUtils.dismissLoading();
    }
}
