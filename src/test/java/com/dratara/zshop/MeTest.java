/*
 * Robolectric tests that drive the app's "me" tab, profile screen, avatar upload, password change,
 * logout and collection list against a local shop server started before each test. Most tests
 * launch MainActivity through Shop and log in through the real LoginActivity screen with PHONE and
 * a password. They then click views and check texts, started intents, toasts and sampled pixel
 * colours. The login helpers form a chain: loggedIn calls logIn, logIn calls openLogin and submit,
 * and then it hands the login result back to MainActivity so the tab refreshes. Images are
 * compared by the colour at one point, using pixel, centre and placeholder, rather than by object
 * identity.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusManager;

import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.ModifyPasswordActivity;
import com.dratara.zshop.activity.OrderListActivity;
import com.dratara.zshop.activity.ProductCollectActivity;
import com.dratara.zshop.activity.ProductDetailsActivity;
import com.dratara.zshop.activity.UserActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.event.KeyValueEvent;
import com.dratara.zshop.event.MessageEvent;
import com.dratara.zshop.fragment.MyFragment;
import com.dratara.zshop.viewcontrol.SelectDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.Okio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import io.reactivex.plugins.RxJavaPlugins;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab, the profile, a new avatar, a new password, logging out, the collection list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

    /**
     * Typed into every login form and expected again on the profile's phone row.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void server() {
        // Runs before each test, so every test's API calls and image URLs have a server to reach.
        Shop.startServer();
    }

    @Test
    public void meTabShowsTheSessionFollowsLoginAndOpensEachEntry() throws Exception {
        MainActivity main = Shop.launch();
        ImageView head = main.findViewById(R.id.iv_my_head);
        // The placeholder is the colour at (48, 48) of the iconcopy resource; before login the
        // head must show it and the name must be empty.
        int placeholder = placeholder(main);
        // Polled rather than read once, because the head image may be set after the activity is
        // created.
        Shop.waitUntil(() -> pixel(head, .5f) == placeholder);
        assertEquals("", text(main, R.id.tv_my_name));

        logIn(main, "123456");
        // Downloads the avatar named by the session's headerPic and takes its centre colour; the
        // next assert makes sure it differs from the placeholder, or the later wait would pass
        // without any avatar being loaded.
        int avatar = centre(fetch(UserSession.getInstance(main).getString("headerPic")));
        assertNotEquals(placeholder, avatar);
        assertEquals("测试用户", text(main, R.id.tv_my_name));
        Shop.waitUntil(() -> pixel(head, .5f) == avatar);

        // A second launch must rebuild the name and avatar from the stored session, with no login
        // in between.
        MainActivity again = Shop.launch();
        assertEquals("测试用户", text(again, R.id.tv_my_name));
        Shop.waitUntil(() -> pixel(again.findViewById(R.id.iv_my_head), .5f) == avatar);

        again.findViewById(R.id.ll_user).performClick();
        // The profile is started for a result with request code 106; started() then takes the same
        // start to check its class.
        assertEquals(106, shadowOf(again).getNextStartedActivityForResult().requestCode);
        assertEquals(UserActivity.class.getName(), started(again).getComponent().getClassName());
        // Parallel to selectIds: entry i must open OrderListActivity with selectId selectIds[i].
        // For example, i = 2 (mv_undeliver) expects tab 1, and both the all-orders row and
        // mv_unpay expect tab 0.
        int[] entries = {R.id.mhv_all_orders, R.id.mv_unpay, R.id.mv_undeliver, R.id.mv_untake, R.id.mv_evaluate,
                R.id.mv_after_sale};
        int[] selectIds = {0, 0, 1, 2, 3, 4};
        for (int i = 0; i < entries.length; i++) {
            again.findViewById(entries[i]).performClick();
            Intent next = started(again);
            assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(selectIds[i], next.getIntExtra("selectId", -1));
        }
        again.findViewById(R.id.mhv_product_collect).performClick();
        assertEquals(ProductCollectActivity.class.getName(), started(again).getComponent().getClassName());
        again.findViewById(R.id.mhv_tiezi_collect).performClick();
        // The tiezi collect row starts no activity, so the queue of started intents is empty.
        assertNull(started(again));
    }

    @Test
    public void profileShowsTheStoredNameAndPhone() {
        UserActivity user = openProfile(loggedIn("123456"));
        assertEquals("个人信息", text(user, R.id.tv_toolbar));
        assertEquals("测试用户", text(user.findViewById(R.id.mhv_nickname), R.id.tv_right));
        assertEquals(PHONE, text(user.findViewById(R.id.mhv_phone), R.id.tv_right));
    }

    @Test
    public void newAvatarNeedsTheCameraThenUploadsTheCroppedPictureToTheMeTab() throws Exception {
        MainActivity main = loggedIn("123456");
        UserActivity user = openProfile(main);
        // Without camera permission, the click only shows a toast and requests the permission; the
        // chooser dialog must not appear.
        user.findViewById(R.id.mhv_head).performClick();
        assertEquals("上传头像需要选择相片权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectDialog);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(user).getNextStartedActivityForResult().intent.getAction());

        // Once the permission is granted, the same click opens the SelectDialog with exactly two
        // options.
        shadowOf(user.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        user.findViewById(R.id.mhv_head).performClick();
        SelectDialog chooser = (SelectDialog) ShadowDialog.getLatestDialog();
        ListView options = chooser.findViewById(R.id.dialog_list);
        assertEquals(2, options.getAdapter().getCount());
        assertEquals("从手机相册选择", options.getAdapter().getItem(0));
        assertEquals("拍照", options.getAdapter().getItem(1));
        // Picks option 0 (the album); the dialog must dismiss itself.
        options.performItemClick(null, 0, 0);
        assertFalse(chooser.isShowing());

        // The picker's start intent is used to build a real PictureSelectorActivity; its result
        // intent holds the picked media, and the media's cut path gives the cropped bytes that the
        // upload must send.
        ShadowActivity.IntentForResult toPicker = shadowOf(user).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker.intent)
                .setup().get();
        Intent picked = shadowOf(picker).getResultIntent();
        byte[] cut = Files.readAllBytes(new File(PictureSelector.obtainMultipleResult(picked).get(0).getCutPath()).toPath());
        List<String> pics = new ArrayList<>();
        // Subscribed before the result is handed back, because the upload that follows reports the
        // stored picture's URL as a MessageEvent.
        BusManager.getBus().toFlowable(MessageEvent.class).subscribe(e -> pics.add(e.getMessage()));
        shadowOf(user).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), picked);

        Shop.waitUntil(() -> !pics.isEmpty());
        // The file the server serves at the posted URL must equal the cropped file byte for byte.
        assertArrayEquals(cut, fetch(pics.get(0)));
        int centre = centre(cut);
        ImageView head = main.findViewById(R.id.iv_my_head);
        Shop.waitUntil(() -> pixel(head, .5f) == centre);
        // Colours sampled at 30% and 70% of the width must differ, so the head is not showing a
        // single flat colour.
        assertNotEquals(pixel(head, .3f), pixel(head, .7f));
    }

    @Test
    public void newPasswordChecksEveryFieldAndOnlyTheNewOneLogsInAfterwards() {
        MainActivity main = loggedIn("123456");
        UserActivity user = openProfile(main);
        user.findViewById(R.id.mhv_modify_code).performClick();
        ModifyPasswordActivity modify = Shop.follow(user, ModifyPasswordActivity.class);
        // All fields empty: each field gets the invalid-password error, and focus goes to the
        // first field, the old password.
        change(modify, "", "", "");
        String invalid = modify.getString(R.string.error_invalid_password);
        assertEquals(invalid, error(modify, R.id.et_modify_pwd_old_password));
        assertEquals(invalid, error(modify, R.id.et_modify_pwd_password));
        assertEquals(invalid, error(modify, R.id.et_modify_pwd_again));
        assertTrue(modify.findViewById(R.id.et_modify_pwd_old_password).isFocused());

        // A valid old and new password with a different repeat: only the repeat field keeps an
        // error and takes the focus.
        change(modify, "123456", "abcdef", "abcdeg");
        assertNull(error(modify, R.id.et_modify_pwd_old_password));
        assertNull(error(modify, R.id.et_modify_pwd_password));
        assertEquals(modify.getString(R.string.error_invalid_password_again), error(modify, R.id.et_modify_pwd_again));
        assertTrue(modify.findViewById(R.id.et_modify_pwd_again).isFocused());

        // A wrong old password passes the local checks and is refused by the server with a toast.
        change(modify, "654321", "abcdef", "abcdef");
        Shop.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing()); // refused: the input stays for another try
        change(modify, "123456", "abcdef", "abcdef");
        Shop.waitUntil(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // After logging out, only the new password must be accepted; the old one leaves
        // LoginActivity open with an error toast.
        user.findViewById(R.id.tv_logout).performClick();
        LoginActivity login = openLogin(main);
        submit(login, "123456");
        Shop.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        submit(login, "abcdef");
        Shop.waitUntil(login::isFinishing);
        assertTrue(UserSession.getInstance(main).isLoggedIn());
    }

    @Test
    public void logoutClearsTheSessionAndTheTabsAskForLoginAgain() {
        MainActivity main = loggedIn("123456");
        UserSession session = UserSession.getInstance(main);
        assertTrue(session.isLoggedIn());
        UserActivity user = openProfile(main);
        user.findViewById(R.id.tv_logout).performClick();
        assertTrue(user.isFinishing());
        assertFalse(session.isLoggedIn());
        // Logout empties each of these four session keys; the key is passed as the assert message
        // so a failure names it.
        for (String key : new String[]{"username", "headerPic", "phone", "token"}) {
            assertEquals(key, "", session.getString(key));
        }
        assertEquals("未登陆", text(main, R.id.tv_my_name));
        Shop.waitUntil(() -> pixel(main.findViewById(R.id.iv_my_head), .5f) == placeholder(main));
        // While logged out, the cart tab (request code 102) and the me tab (101) each start the
        // login screen for a result.
        main.findViewById(R.id.menu_shop_cart).performClick();
        assertEquals(102, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.findViewById(R.id.menu_me).performClick();
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aProfileEventAfterTheMeTabsViewsAreGoneIsNotHandled() {
        MainActivity main = loggedIn("123456");
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment me = null;
        // Finds the MyFragment among the manager's fragments; if there were several, the last one
        // found is used.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MyFragment) me = f;
        }
        List<Throwable> errors = new ArrayList<>();
        // Any error thrown inside a bus subscriber reaches this handler, and the handler is reset
        // in finally so later tests keep the default.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // commitNow detaches at once, so the tab's views are gone before the event is posted.
            fm.beginTransaction().detach(me).commitNow();
            BusManager.getBus().post(new KeyValueEvent("张三", ""));
            // Compared with an empty list rather than checked with isEmpty, so a failure prints
            // the collected errors.
            assertEquals(new ArrayList<Throwable>(), errors);
            // After reattaching, a new event must update the name again, so the subscription still
            // works.
            fm.beginTransaction().attach(me).commitNow();
            BusManager.getBus().post(new KeyValueEvent("李四", ""));
            assertEquals("李四", text(main, R.id.tv_my_name));
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void collectionListPagesRefreshesOpensDetailsAndNeedsLogin() {
        MainActivity main = loggedIn("123456");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPref.getInstance(main).get("userId", 0));
        map.put("token", UserSession.getInstance(main).getString("token"));
        // Collects goods 1 to 12 through the API directly, and each call must return code "0"; 12
        // items span two pages of 10.
        for (int goodsId = 1; goodsId <= 12; goodsId++) {
            map.put("goodsId", goodsId);
            assertEquals("0", ApiClient.getApiService().collectAndCancel(map).blockingFirst().getCode());
        }
        main.findViewById(R.id.mhv_product_collect).performClick();
        ProductCollectActivity collect = Shop.follow(main, ProductCollectActivity.class);
        assertEquals("收藏夹", text(collect, R.id.tv_toolbar));
        // The RecyclerView is the first child of the rv_product_collect container.
        RecyclerView list = (RecyclerView) ((ViewGroup) collect.findViewById(R.id.rv_product_collect)).getChildAt(0);
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        View refresh = collect.findViewById(R.id.refreshLayout);
        // Scrolls to the bottom first, so the upward pull (dy -300) is taken as load-more; the
        // list then grows to all 12 items.
        list.scrollToPosition(9);
        Shop.waitUntil(() -> !list.canScrollVertically(1));
        pull(refresh, -300);
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        Shop.waitUntil(() -> !list.canScrollVertically(-1));
        // A downward pull at the top refreshes, which replaces the list with the first page (back
        // to 10) rather than appending.
        pull(refresh, 300);
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = started(collect);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row is goods 12, the last one collected, so the list shows the newest
        // collections first.
        assertEquals(12, details.getIntExtra("id", 0));

        // After logout, opening the collection screen finishes it and starts LoginActivity
        // instead.
        openProfile(main).findViewById(R.id.tv_logout).performClick();
        main.findViewById(R.id.mhv_product_collect).performClick();
        ProductCollectActivity loggedOut = Shop.follow(main, ProductCollectActivity.class);
        assertTrue(loggedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(loggedOut).getComponent().getClassName());
    }

    @Test
    public void rowViewsReadTheirAttributesInIndexOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View my = activity.getLayoutInflater().inflate(R.layout.fragment_my, null);
        View orders = my.findViewById(R.id.mhv_all_orders);
        assertEquals("我的订单", text(orders, R.id.tv_left));
        assertEquals("查看全部订单", text(orders, R.id.tv_right));
        // Sizes are read back in sp: 12 for the right text and 14 for the left.
        assertEquals(12f, sp(orders, R.id.tv_right), 0.01f);
        assertEquals(14f, sp(orders, R.id.tv_left), 0.01f);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_text_right).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.ll_img_right).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.iv_left).getVisibility());
        View unpay = my.findViewById(R.id.mv_unpay);
        assertEquals(activity.getString(R.string.order_list_title_pre_payment), text(unpay, R.id.tv_title));
        assertEquals(12f, sp(unpay, R.id.tv_title), 0.01f);

        View head = activity.getLayoutInflater().inflate(R.layout.activity_user, null).findViewById(R.id.mhv_head);
        assertEquals("头像", text(head, R.id.tv_left));
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_img_right).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.ll_text_right).getVisibility());
        // The right image must come from the iconcopy drawable resource.
        assertEquals(R.drawable.iconcopy,
                shadowOf(((ImageView) head.findViewById(R.id.iv_right_img)).getDrawable()).getCreatedFromResId());
    }

    /** A logged-in start: the launcher, then the "me" tab through the real login screen. */
    private static MainActivity loggedIn(String password) {
        // Logs in with the given password; the returned activity already shows the session.
        MainActivity main = Shop.launch();
        logIn(main, password);
        return main;
    }

    private static void logIn(MainActivity main, String password) {
        LoginActivity login = openLogin(main);
        submit(login, password);
        Shop.waitUntil(login::isFinishing);
        // Hands LoginActivity's result code to MainActivity with the login's own intent, as if the
        // started activity had returned; without this step the tab would not refresh its session
        // views.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
    }

    private static LoginActivity openLogin(MainActivity main) {
        // While logged out, the me tab starts LoginActivity; bt_tel is clicked before submit fills
        // the account and password.
        main.findViewById(R.id.menu_me).performClick();
        LoginActivity login = Shop.follow(main, LoginActivity.class);
        login.findViewById(R.id.bt_tel).performClick();
        return login;
    }

    private static void submit(LoginActivity login, String password) {
        type(login, R.id.account, PHONE);
        type(login, R.id.password, password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    /**
     * Fills the old, new and repeat fields in that order, then presses the modify button.
     */
    private static void change(ModifyPasswordActivity modify, String old, String password, String again) {
        type(modify, R.id.et_modify_pwd_old_password, old);
        type(modify, R.id.et_modify_pwd_password, password);
        type(modify, R.id.et_modify_pwd_again, again);
        modify.findViewById(R.id.modify_pwd_button).performClick();
    }

    private static UserActivity openProfile(MainActivity main) {
        main.findViewById(R.id.ll_user).performClick();
        return Shop.follow(main, UserActivity.class);
    }

    /** A finger pull of dy pixels (down positive) across the middle of the view. */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {0, dy / 2, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + at[i], 0));
        }
    }

    /** The colour the view shows at (fx, 1/2) of its picture. */
    private static int pixel(ImageView view, float fx) {
        Drawable d = view.getDrawable();
        // 0 is returned while there is no drawable, so pixel waits keep polling instead of
        // failing.
        if (d == null) return 0;
        // Draws the drawable at its intrinsic size and samples at fx of the width, half the
        // height; for fx .5 and a width of 96 that is x = 48.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b.getPixel((int) (fx * b.getWidth()), b.getHeight() / 2);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body into memory.
        return Okio.buffer(Okio.source(new URL(url).openStream())).readByteArray();
    }

    private static int centre(byte[] png) {
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int placeholder(Activity activity) {
        // The iconcopy colour at (48, 48), compared with the head's sample at half width and half
        // height.
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.iconcopy).getPixel(48, 48);
    }

    private static Intent started(Activity activity) {
        // Takes the next started intent from Robolectric's queue, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static float sp(View row, int id) {
        TextView v = row.findViewById(id);
        // Converts pixels to sp; for example, 24 px at a scaledDensity of 2 gives 12.
        return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        // null when the field shows no error.
        return ((TextView) activity.findViewById(id)).getError();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, since the ids may sit inside fragments.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
