/*
 * Signs a user in with an account and password, checking both locally before it passes an MD5 hash
 * of the password to LoginPresent. The sign-in button and the keyboard's done action both go
 * through attemptLogin, which opens the loading dialog that finishRefresh dismisses. successLogin
 * returns RESULT_LOGGED_IN to a caller that started this screen for a result. Registration opens
 * RegisteredActivity under REQUEST_REGISTER, and a RESULT_REGISTERED answer is logged in at once
 * with the returned credentials. Forget-password opens the same activity with type 0 and expects
 * no answer.
 */
package com.dratara.zshop.activity;

import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.MD5Utils;
import cn.droidlover.xdroidmvp.util.NavigationBarUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.config.AppConstants;
import com.dratara.zshop.presenter.LoginPresent;

/**
 * A login screen that offers login via account/password.
 */
public class LoginActivity extends XActivity<LoginPresent> implements View.OnClickListener {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_back)
    ImageView mIVback;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.account)
    AutoCompleteTextView mAccount;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.sign_in_button)
    Button mEmailSignInButton;
    @BindView(R.id.tv_login_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_login_registered)
    TextView tvRegistered;
    @BindView(R.id.bt_tel)
    Button btTel;
    @BindView(R.id.email_login_form)
    LinearLayout llBox;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @Override
    public void initData(Bundle savedInstanceState) {
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        // Makes the toolbar transparent and gives it a white title and white back icon, to match
        // the transparent bars set in initImmersionBar.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolBarText.setTextColor(getResources().getColor(R.color.white));
        mToolBarText.setText("登陆");
        mIVback.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));
        backRl.setVisibility(View.VISIBLE);


        boolean hasNavBar = NavigationBarUtils.hasNavigationBar(this);

        Logger.debug("isShow  " + hasNavBar);

        // LayoutParams margins are raw pixels, so 131 or 53 is applied as it stands, with no dp
        // conversion. The cast assumes llBottom sits inside a LinearLayout.
        if (hasNavBar) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();

            params.bottomMargin = 131;
            // 设置控件的下边界
            llBottom.setLayoutParams(params);

        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();

            params.bottomMargin = 53;
            // 设置控件的下边界
            llBottom.setLayoutParams(params);
        }

    }

    private void setupListeners() {
        backRl.setOnClickListener(this);
        btTel.setOnClickListener(this);

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is the action id delivered for the Enter key, so both the done action
                // and Enter submit the form.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        tvRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 together with REQUEST_REGISTER makes the registration result come back to
                // onActivityResult for an automatic login.
                ActivityStarter.from(LoginActivity.this)
                        .to(RegisteredActivity.class)
                        .putExtra("type", 1)
                        .withRequestCode(AppConstants.REQUEST_REGISTER)
                        .start();
            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStarter.from(LoginActivity.this)
                        .to(RegisteredActivity.class)
                        .putExtra("type", 0)
                        .start();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    public void successLogin() {
        // The result code without data tells the caller that the login succeeded.
        setResult(AppConstants.RESULT_LOGGED_IN);
        finish();
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid account, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        mAccount.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String account = mAccount.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid account.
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
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a loading dialog and perform the user login attempt
            // with the hashed password.
            DialogUtils.showLoading(LoginActivity.this, "加载中");
            // The presenter receives the password only after it passes through MD5Utils.encodeMD5,
            // never the raw text.
            getP().login(account, MD5Utils.encodeMD5(password));
        }
    }

    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    private boolean isValidAccount(String account) {
        // Only the length is checked: exactly 11 characters of any kind pass, so 10 or 12
        // characters are rejected.
        return account.length() == 11;
    }

    private boolean isValidPassword(String password) {
        // Needs at least 6 characters: "12345" fails and "123456" passes.
        return password.length() > 5;
    }

    @Override
    public void onClick(View v) {
        // One shared handler serves the back layout and bt_tel, told apart by view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_tel:
                // When the form is hidden, showing it also hides this button. When the form is
                // visible, it is hidden and the button keeps its state.
                if (llBox.getVisibility() == View.GONE) {
                    llBox.setVisibility(View.VISIBLE);
                    btTel.setVisibility(View.GONE);
                } else if (llBox.getVisibility() == View.VISIBLE) {
                    llBox.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the system bars transparent so the login background shows behind them.
        immersionBar.fitsSystemWindows(true)
                .transparentBar()
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_REGISTER) {
            if (resultCode == AppConstants.RESULT_REGISTERED) {
                // The "account" and "password" extras are used without the local checks of
                // attemptLogin; the password is hashed the same way before it reaches the
                // presenter.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String phone = bundle.getString("account");
                    String psw = bundle.getString("password");

                    DialogUtils.showLoading(LoginActivity.this, "加载中");
                    getP().login(phone, MD5Utils.encodeMD5(psw));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open when the activity is destroyed before the presenter
        // calls finishRefresh.
        DialogUtils.dismissLoading();
    }
}
