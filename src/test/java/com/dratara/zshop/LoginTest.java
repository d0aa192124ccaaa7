/*
 * Robolectric tests cover the login form, the tabs that require a login, registration with its
 * code countdown, password reset, the order of form checks and a login with the server down. Each
 * test starts the Shop server first and resets RxJava plugins afterwards, since one test installs
 * its own subscriber hook. Screens are chained with Shop.follow, and results are handed back by
 * hand through receiveResult. The me and cart tabs ask for results with codes 101 and 102 and the
 * register link with 105; registration answers 104 and a successful login 103. The helpers fill
 * fields with setText and read their error text.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;

import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.RegisteredActivity;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.event.KeyValueEvent;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * An 11-digit number. The tests log in with 123456 as its password, and the reset test changes
     * it to 654321.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void server() {
        Shop.startServer();
    }

    @After
    public void plugins() {
        // Clears the hook set in the server-down test so it cannot wrap the subscribers of later
        // tests.
        RxJavaPlugins.reset();
    }

    /**
     * The form shows only after bt_tel is tapped. A 10-digit account or a 5-character password is
     * refused locally and a wrong password by the server; the right one stores the session, posts
     * one event and finishes with 103.
     */
    @Test
    public void loginChecksTheFormStoresTheSessionAndReturns103() {
        LoginActivity login = openLogin(Shop.launch(), R.id.menu_me);
        assertEquals(View.GONE, login.findViewById(R.id.email_login_form).getVisibility());
        login.findViewById(R.id.bt_tel).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_login_form).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.bt_tel).getVisibility());
        // A new dialog is taken as the sign that a request went out, so the latest one is kept for
        // comparison.
        Dialog shown = ShadowDialog.getLatestDialog();

        submit(login, "1380000000", "123456");
        assertEquals(login.getString(R.string.error_invalid_account), error(login, R.id.account));
        submit(login, PHONE, "12345");
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));
        assertSame("nothing sent", shown, ShadowDialog.getLatestDialog());

        submit(login, PHONE, "654321");
        Shop.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // The bus is subscribed before the successful login so that the event it posts is caught.
        // Exactly one event must arrive, keyed by the stored username, with the stored header
        // picture as its value.
        List<KeyValueEvent> events = new ArrayList<>();
        BusManager.getBus().toFlowable(KeyValueEvent.class).subscribe(events::add);
        submit(login, PHONE, "123456");
        Shop.waitUntil(login::isFinishing);
        assertEquals(103, shadowOf(login).getResultCode());
        UserSession session = UserSession.getInstance(login);
        assertTrue(session.isLoggedIn());
        assertEquals(PHONE, session.getString("phone"));
        assertFalse(session.getString("token").isEmpty());
        assertEquals(1, events.size());
        assertEquals(session.getString("username"), events.get(0).getKey());
        assertEquals(session.getString("headerPic"), events.get(0).getValue());
    }

    /**
     * While logged out, the me and cart tabs start login for results 101 and 102 and keep home
     * selected. After a login the cart tab is selected with pager page 1, and a later tap on me
     * starts nothing and selects it.
     */
    @Test
    public void gatedTabsOpenLoginAndAreSelectedAfterIt() {
        MainActivity main = Shop.launch();
        BottomNavigationViewEx tabs = main.findViewById(R.id.bnve_main);
        main.findViewById(R.id.menu_me).performClick();
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(R.id.menu_home, tabs.getSelectedItemId());

        main.findViewById(R.id.menu_shop_cart).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(102, toLogin.requestCode);
        assertEquals(R.id.menu_home, tabs.getSelectedItemId());
        LoginActivity login = Shop.follow(main, LoginActivity.class);
        logIn(login, PHONE, "123456");
        // The login's result code, 103, is delivered to the main activity without data.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        assertEquals(R.id.menu_shop_cart, tabs.getSelectedItemId());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        // peekNextStartedActivity does not remove the intent, so an unchanged head shows that the
        // me tap started nothing now that the session exists.
        Intent last = shadowOf(main).peekNextStartedActivity();
        main.findViewById(R.id.menu_me).performClick();
        assertSame(last, shadowOf(main).peekNextStartedActivity());
        assertEquals(R.id.menu_me, tabs.getSelectedItemId());
    }

    /**
     * A 10-digit number toasts and leaves the button text alone, while a valid one sends a code
     * and starts a countdown at 60 that locks the button until it shows 重新获取. A wrong code toasts,
     * and the right one finishes with 104, handing account and password back to login, which then
     * logs in and finishes with 103.
     */
    @Test
    public void registerCountsDownSendsTheCodeAndLogsInAtOnce() {
        LoginActivity login = openLogin(Shop.launch(), R.id.menu_me);
        login.findViewById(R.id.tv_login_registered).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).peekNextStartedActivityForResult();
        assertEquals(105, toRegister.requestCode);
        RegisteredActivity reg = Shop.follow(login, RegisteredActivity.class);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.til_name).getVisibility());
        TextView getCode = reg.findViewById(R.id.bt_registered_get_code);

        type(reg, R.id.tv_registered_account, "1390000000");
        getCode.performClick();
        assertEquals(reg.getString(R.string.error_invalid_account), ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", getCode.getText().toString());

        String phone = "13900000001";
        type(reg, R.id.tv_registered_account, phone);
        getCode.performClick();
        // lastCode reads the code the server recorded for this phone, so the countdown is checked
        // only once a code exists.
        Shop.waitUntil(() -> Shop.server.lastCode(phone) != null);
        assertEquals("60", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Advancing the main looper 61 seconds runs the countdown past the 60 it started from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(reg, R.id.et_registered_name, "新用户");
        type(reg, R.id.et_registered_password, "abcdef");
        type(reg, R.id.et_registered_password_again, "abcdef");
        type(reg, R.id.et_registered_verification_code, "x");
        reg.findViewById(R.id.registered_button).performClick();
        Shop.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        type(reg, R.id.et_registered_verification_code, Shop.server.lastCode(phone));
        reg.findViewById(R.id.registered_button).performClick();
        Shop.waitUntil(reg::isFinishing);
        assertEquals(104, shadowOf(reg).getResultCode());
        Intent result = shadowOf(reg).getResultIntent();
        assertEquals(phone, result.getStringExtra("account"));
        assertEquals("abcdef", result.getStringExtra("password"));

        // Feeding registration's result to the login screen makes it sign in with the returned
        // account and password.
        shadowOf(login).receiveResult(toRegister.intent, 104, result);
        Shop.waitUntil(login::isFinishing);
        assertEquals(103, shadowOf(login).getResultCode());
        assertEquals(phone, UserSession.getInstance(login).getString("phone"));
    }

    /**
     * Reset mode hides the name field and changes the title and button. After the code is
     * confirmed with a new password, the old password is refused and the new one logs in.
     */
    @Test
    public void forgottenPasswordIsReplacedWithTheSentCode() {
        LoginActivity login = openLogin(Shop.launch(), R.id.menu_shop_cart);
        login.findViewById(R.id.tv_login_forget_password).performClick();
        RegisteredActivity reg = Shop.follow(login, RegisteredActivity.class);
        assertEquals(View.GONE, reg.findViewById(R.id.til_name).getVisibility());
        assertEquals("忘记密码", ((TextView) reg.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals(reg.getString(R.string.sure), ((TextView) reg.findViewById(R.id.registered_button)).getText().toString());

        type(reg, R.id.tv_registered_account, PHONE);
        reg.findViewById(R.id.bt_registered_get_code).performClick();
        Shop.waitUntil(() -> Shop.server.lastCode(PHONE) != null);
        type(reg, R.id.et_registered_verification_code, Shop.server.lastCode(PHONE));
        type(reg, R.id.et_registered_password, "654321");
        type(reg, R.id.et_registered_password_again, "654321");
        reg.findViewById(R.id.registered_button).performClick();
        Shop.waitUntil(reg::isFinishing);

        // The login form is still hidden on this screen, so bt_tel is tapped before submitting.
        login.findViewById(R.id.bt_tel).performClick();
        submit(login, PHONE, "123456");
        Shop.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        submit(login, PHONE, "654321");
        Shop.waitUntil(login::isFinishing);
        assertTrue(UserSession.getInstance(login).isLoggedIn());
    }

    /**
     * Each click marks every still-invalid field with an error, and focus must land on fields[i],
     * the earliest of them in this array. The fields are then fixed one by one.
     */
    @Test
    public void registerFocusGoesToTheLastFailingCheck() {
        LoginActivity login = openLogin(Shop.launch(), R.id.menu_me);
        login.findViewById(R.id.tv_login_registered).performClick();
        RegisteredActivity reg = Shop.follow(login, RegisteredActivity.class);
        Dialog shown = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.tv_registered_account, R.id.et_registered_verification_code,
                R.id.et_registered_password, R.id.et_registered_password_again, R.id.et_registered_name};
        String[] good = {"13900000002", "1", "abcdef", "abcdef", "名"};
        // The confirmation holds x from the start, so it differs from the still-empty password and
        // fails in the early rounds.
        type(reg, R.id.et_registered_password_again, "x");
        for (int i = 0; i < fields.length; i++) {
            reg.findViewById(R.id.registered_button).performClick();
            for (int j = i; j < fields.length; j++) {
                assertNotNull("field " + j, error(reg, fields[j]));
            }
            assertTrue("focus on field " + i, reg.findViewById(fields[i]).isFocused());
            // The last good value is typed after the last click, so the form never passes every
            // check and no request is sent.
            type(reg, fields[i], good[i]);
        }
        assertSame("nothing sent", shown, ShadowDialog.getLatestDialog());
    }

    /**
     * A hook wraps each ApiSubscriber, and the server is stopped after the login screen opens. The
     * sign-in failure must then reach onFail as NO_CONNECT_ERROR, be toasted with its message and
     * leave the user logged out.
     */
    @Test
    public void loginWithTheServerDownReachesThePresenterAsNoConnection() {
        List<NetError> seen = new ArrayList<>();
        // The wrapper forwards items and records each NetError from onFail before handing it to
        // the original subscriber's onError, so the app's own handling still runs.
        RxJavaPlugins.setOnFlowableSubscribe((flowable, subscriber) -> !(subscriber instanceof ApiSubscriber) ? subscriber
                : new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        subscriber.onNext(o);
                    }

                    @Override
                    protected void onFail(NetError e) {
                        seen.add(e);
                        subscriber.onError(e);
                    }
                });
        LoginActivity login = openLogin(Shop.launch(), R.id.menu_me);
        // Stopping only now lets the app start and the login screen open with the server up.
        Shop.server.stop();
        login.findViewById(R.id.bt_tel).performClick();
        submit(login, PHONE, "123456");
        Shop.waitUntil(() -> !seen.isEmpty());
        assertEquals(NetError.NO_CONNECT_ERROR, seen.get(0).getType());
        assertEquals(seen.get(0).getMessage(), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance(login).isLoggedIn());
    }

    /**
     * Tapping a gated tab while logged out is what opens the login screen.
     */
    private static LoginActivity openLogin(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        return Shop.follow(main, LoginActivity.class);
    }

    /**
     * Reveals the form, submits it and waits for the screen to finish.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        login.findViewById(R.id.bt_tel).performClick();
        submit(login, phone, password);
        Shop.waitUntil(login::isFinishing);
    }

    private static void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.account, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field shows no error.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }
}
