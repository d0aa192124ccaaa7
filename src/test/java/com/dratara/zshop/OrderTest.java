/*
 * Robolectric tests of the order list tabs, their row buttons, payment, logistics, comments and
 * deletion against a ShopServer started before each test. The @Before step logs in through
 * LoginActivity and hands the result back to MainActivity, so every test starts logged in, and the
 * helpers share the main and server fields. Orders are created through the API's addOrder and then
 * moved between states by calling the server directly. Each test opens a tab from the me tab and
 * waits for that tab's row count. The @After step resets PayTask's paid flag.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.util.Base64Utils;
import cn.droidlover.xdroidmvp.util.GsonUtils;

import com.alipay.sdk.app.PayTask;
import com.dratara.zshop.activity.AddCommentActivity;
import com.dratara.zshop.activity.DeliveryInfoActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.OrderListActivity;
import com.dratara.zshop.adapter.GridImageAdapter;
import com.dratara.zshop.adapter.OrderListAdapter;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.OrderDetailsModel;
import com.dratara.zshop.bean.OrderModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.fragment.OrderListFragment;
import com.dratara.zshop.presenter.OrderListPresent;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.FlowableSubscriber;
import io.reactivex.plugins.RxJavaPlugins;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The order sets the digit positions in buttons(): cancel, pay, logistics, confirm receipt,
     * evaluate, return. For example, "110000" means only cancel and pay are shown.
     */
    private static final int[] BUTTONS = {R.id.bt_item_order_list_title_cancel_order, R.id.bt_item_order_list_order_pay,
            R.id.bt_item_order_list_order_see_logistics, R.id.bt_item_order_list_order_confirm_receipt,
            R.id.bt_item_order_list_order_evaluation, R.id.bt_item_order_list_order_return};

    /**
     * Kept so tests can mark orders paid, shipped or refunded on the server.
     */
    private ShopServer server;
    private MainActivity main;

    @Before
    public void logIn() {
        server = Shop.startServer();
        main = Shop.launch();
        main.findViewById(R.id.menu_me).performClick();
        // Peeked, not taken, so the login intent is still there for receiveResult after follow.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).peekNextStartedActivityForResult();
        LoginActivity login = Shop.follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        Shop.waitUntil(login::isFinishing);
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
    }

    @After
    public void unpaid() {
        // Resets the flag so every test starts with payments failing unless it sets them to
        // succeed.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void listShowsEachTabsOrdersWithButtonsPagesAndRefreshes() {
        // One unpaid order and eleven shipped ones; the last shipped order is for goods 3 and is
        // the newest.
        order(1, "M", "白色");
        for (int i = 0; i < 10; i++) ship(order(1, "M", "白色"));
        int newest = ship(order(3, "40", "白色"));
        OrderListActivity list = open(R.id.mv_untake);
        ViewPager pager = pager(list);
        // The to-receive entry opens tab 2.
        assertEquals(2, pager.getCurrentItem());
        // The first page holds 10 of the 11 shipped orders, and row 0 is the newest one.
        RecyclerView rv = rows(list, 2, 10);
        List<String> row = texts(rv.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("待收货", "商务长袖衬衫", "白色 40", "x 1",
                "共1件商品 合计：¥139.0（含运费¥10.0）")));
        assertTrue(row.get(0).startsWith("订单号：") && row.get(0).endsWith(String.valueOf(newest)));
        // Shipped rows show logistics and confirm receipt only.
        assertEquals("001100", buttons(rv.getChildAt(0)));
        rv.scrollToPosition(9);
        // A pull up after scrolling to the last row loads the 11th order.
        pull(list, 2, -200);
        rows(list, 2, 11);

        pager.setCurrentItem(0);
        // The unpaid tab has the single unpaid order, with cancel and pay shown.
        View unpaid = rows(list, 0, 1).getChildAt(0);
        assertTrue(texts(unpaid).toString(), texts(unpaid).containsAll(Arrays.asList("待付款", "共1件商品 合计：¥59.0")));
        assertEquals("110000", buttons(unpaid));
        pager.setCurrentItem(2);
        // Waits more than a second of wall-clock time back on tab 2 before the downward pull; the
        // refresh then leaves the first page of 10.
        long back = System.currentTimeMillis();
        Shop.waitUntil(() -> System.currentTimeMillis() - back > 1000);
        rows(list, 2, 11).scrollToPosition(0);
        pull(list, 2, 200);
        rows(list, 2, 10);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        for (int i = 0; i < 11; i++) ship(order(1, "M", "白色"));
        OrderListActivity list = open(R.id.mv_untake);
        rows(list, 2, 10).scrollToPosition(9);
        // The array lets the lambda flip the flag so that only the first ApiSubscriber is wrapped;
        // that subscriber's first value is turned into a NetError.
        boolean[] fail = {true};
        RxJavaPlugins.setOnFlowableSubscribe((flowable, s) -> {
            if (!(s instanceof ApiSubscriber) || !fail[0]) return s;
            fail[0] = false;
            return new FlowableSubscriber<Object>() {
                public void onSubscribe(org.reactivestreams.Subscription x) { s.onSubscribe(x); }
                public void onNext(Object o) { s.onError(new NetError("x", 1)); }
                public void onError(Throwable t) { s.onError(t); }
                public void onComplete() { s.onComplete(); }
            };
        });
        try {
            pull(list, 2, -200);
            // The failed load-more shows the network toast; the second pull must ask for the same
            // page again and reach 11 rows.
            toast("请检查网络");
            pull(list, 2, -200);
            rows(list, 2, 11);
        } finally {
            // Removes the hook in finally, so later API calls are not affected.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aPaymentEndingAfterTheListIsGoneShowsNothing() {
        OrderListActivity list = open(R.id.mv_unpay);
        OrderListFragment tab = (OrderListFragment) fragment(list, 0);
        // The tab is removed first, so the payment result arrives with the fragment no longer
        // attached.
        list.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        ShadowToast.reset();
        tab.pay("");
        long start = System.currentTimeMillis();
        Shop.waitUntil(() -> System.currentTimeMillis() - start > 500);
        // No toast may appear in the half second after the call.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void rejectedTokenLogsOutAndOpensLogin() {
        // Overwrites the stored token; the list's first load must log the session out and open
        // LoginActivity.
        SharedPref.getInstance(main).put("token", "expired");
        OrderListActivity list = open(R.id.mhv_all_orders);
        Shop.waitUntil(() -> !UserSession.getInstance(list).isLoggedIn());
        Shop.follow(list, LoginActivity.class);
    }

    @Test
    public void cancelRemovesTheUnpaidOrder() {
        order(1, "M", "白色");
        OrderListActivity list = open(R.id.mv_unpay);
        rows(list, 0, 1).getChildAt(0).findViewById(R.id.bt_item_order_list_title_cancel_order).performClick();
        toast("订单已取消");
        rows(list, 0, 0);
        // A findOrders call with no state key must return no orders after the cancel.
        assertEquals(0, ApiClient.getApiService().findOrders(with()).blockingFirst().getData().size());
    }

    @Test
    public void payHandsTheOrderStringToAlipayAndReloadsWhenPaid() {
        order(1, "M", "白色");
        OrderListActivity list = open(R.id.mv_unpay);
        View pay = rows(list, 0, 1).getChildAt(0).findViewById(R.id.bt_item_order_list_order_pay);
        // With the flag unset, the payment fails and the order stays in the unpaid tab.
        pay.performClick();
        toast("支付失败");
        rows(list, 0, 1);
        // Once payment succeeds, the unpaid tab reloads empty and the order appears in tab 1.
        PayTask.setPaidForTest(true);
        pay.performClick();
        toast("支付成功");
        rows(list, 0, 0);
        pager(list).setCurrentItem(1);
        rows(list, 1, 1);
    }

    @Test
    public void confirmReceiptMovesTheShippedOrderOn() {
        int id = shippedOrder();
        OrderListActivity list = open(R.id.mv_untake);
        rows(list, 2, 1).getChildAt(0).findViewById(R.id.bt_item_order_list_order_confirm_receipt).performClick();
        toast("确认收货成功");
        rows(list, 2, 0);
        pager(list).setCurrentItem(3);
        rows(list, 3, 1);
        // Queried with opid 4, the server returns this order, so confirming receipt moved it on.
        assertEquals(id, ApiClient.getApiService().findOrders(with("opid", 4)).blockingFirst().getData().get(0).getId());
    }

    @Test
    public void logisticsShowTheCompanyAndNumber() {
        shippedOrder();
        OrderListActivity list = open(R.id.mv_untake);
        rows(list, 2, 1).getChildAt(0).findViewById(R.id.bt_item_order_list_order_see_logistics).performClick();
        // The logistics screen starts asynchronously, so this waits until an intent is queued.
        Shop.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        DeliveryInfoActivity info = Shop.follow(list, DeliveryInfoActivity.class);
        assertEquals("顺丰速运", ((TextView) info.findViewById(R.id.tv_delivery_info_name)).getText().toString());
        assertEquals("SF2002", ((TextView) info.findViewById(R.id.tv_delivery_info_num)).getText().toString());
    }

    @Test
    public void commentSendsTextAndPicturesAndTheStandInStoresIt() throws Exception {
        int id = shippedOrder();
        // Confirms receipt through the API, so the order appears in the to-evaluate tab, tab 3.
        ApiClient.getApiService().confirmReceipt(with("orderId", id)).blockingFirst();
        OrderListActivity list = open(R.id.mv_evaluate);
        rows(list, 3, 1).getChildAt(0).findViewById(R.id.bt_item_order_list_order_evaluation).performClick();
        AddCommentActivity comment = Shop.follow(list, AddCommentActivity.class);
        // The order id travels to the comment screen as orderItemId.
        assertEquals(id, comment.getIntent().getIntExtra("orderItemId", 0));
        RecyclerView grid = comment.findViewById(R.id.rv_add_comment_images);
        // Each pick adds one picture; after the first pick, tile 0 shows its delete control.
        pick(comment, grid);
        assertEquals(View.VISIBLE, layout(grid).getChildAt(0).findViewById(R.id.ll_del).getVisibility());
        pick(comment, grid);
        // Two pictures plus the add tile make 3 items; deleting one leaves 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        layout(grid).getChildAt(0).findViewById(R.id.ll_del).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        EditText text = comment.findViewById(R.id.et_add_comment);
        comment.findViewById(R.id.bt_add_comment_send).performClick();
        // Sending with an empty text sets an error on the field instead of sending.
        assertEquals("请输入评价内容", String.valueOf(text.getError()));
        text.setText("很合身");
        comment.findViewById(R.id.bt_add_comment_send).performClick();
        Shop.waitUntil(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        String detail = new Scanner(new URL(server.baseUrl() + "api/goods/getDetail?goodsId=3")
                .openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(detail, detail.contains("\"commentInfo\":\"很合身\",\"createTime\"") && detail.contains("img/upload/"));
    }

    @Test
    public void deleteOrderDeletesItOnTheStandInAndReloads() {
        int id = shippedOrder();
        // The refund moves the order into tab 4.
        server.refundOrder(id);
        OrderListActivity list = open(R.id.mv_after_sale);
        rows(list, 4, 1);
        // A presenter is attached to tab 4's fragment and called directly, because rows in state 5
        // show none of the buttons (see orderRowsShowTheButtonsOfTheirState).
        OrderListPresent presenter = new OrderListPresent();
        presenter.attachView((OrderListFragment) fragment(list, 4));
        presenter.deleteOrder((Integer) with().get("userId"), (String) with().get("token"), id);
        toast("订单已删除");
        rows(list, 4, 0);
    }

    @Test
    public void orderRowsShowTheButtonsOfTheirState() {
        Context context = RuntimeEnvironment.getApplication();
        OrderListAdapter adapter = new OrderListAdapter(context);
        // Indexed by state - 1: state 1 shows cancel and pay, 2 and 5 show none, 3 shows logistics
        // and confirm, 4 shows evaluate.
        String[] shown = {"110000", "000000", "001100", "000010", "000000"};
        String[] names = {"待付款", "待发货", "待收货", "待评价", "退款/售后"};
        for (int state = 1; state <= 5; state++) {
            OrderModel order = new OrderModel();
            order.setOrderNumber("N" + state);
            order.setOrderState(state);
            order.setOrderItemsList(new ArrayList<OrderDetailsModel>());
            adapter.setData(Collections.singletonList(order));
            // Each state gets a fresh holder bound at position 0 of a one-order list.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(names[state - 1], ((TextView) holder.itemView.findViewById(R.id.tv_item_order_list_order_state)).getText());
            assertEquals(shown[state - 1], buttons(holder.itemView));
        }
    }

    @Test
    public void gridShowsTheAddTileUntilNinePictures() {
        GridImageAdapter adapter = new GridImageAdapter(RuntimeEnvironment.getApplication(), () -> { });
        List<LocalMedia> images = new ArrayList<>();
        adapter.setImages(images);
        // An empty list shows only the add tile.
        assertEquals(1, adapter.getItemCount());
        for (int i = 0; i < 3; i++) images.add(new LocalMedia("/p" + i + ".png", 0, 1, "image/png"));
        // The adapter follows the list it was given as the list grows: 3 pictures plus the add
        // tile make 4. The add tile at position 3 has view type 1, and pictures have type 2.
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(2, adapter.getItemViewType(2));
        for (int i = 3; i < 9; i++) images.add(new LocalMedia("/p" + i + ".png", 0, 1, "image/png"));
        // At nine pictures the add tile is gone, so the count stays 9 and position 8 is a picture.
        assertEquals(9, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(8));
    }

    // ------------------------------------------------------------------ helpers

    /** The stored session's userId and token plus these keys and values. */
    private Map<String, Object> with(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPref.getInstance(main).get("userId", 0));
        map.put("token", SharedPref.getInstance(main).get("token", ""));
        // Arguments are read as key/value pairs, so with("opid", 4) yields userId, token and opid
        // = 4; an odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** An unpaid order of one piece, created on the stand-in as ConfirmOrderPresenter.createOrder does. */
    private int order(int goodsId, String size, String color) {
        // The single order item is turned into JSON, then Base64, and sent as orderItems; the new
        // order's id is returned.
        Map<String, Object> map = with("address", "北京市朝阳区建国路1号", "username", "测试用户", "orderPhone",
                "13800000000", "orderItems", Base64Utils.encodeBase64(GsonUtils.toJson(Collections.singletonList(
                        new OrderDetailsModel(1, color, goodsId, size, null, null, "")))));
        return ApiClient.getApiService().addOrder(map).blockingFirst().getData().getId();
    }

    private int ship(int id) {
        // Marked paid before it is shipped, which puts it in the to-receive tab.
        server.markPaid(id);
        server.shipOrder(id, "顺丰速运", "SF2002");
        return id;
    }

    private int shippedOrder() {
        return ship(order(3, "40", "白色"));
    }

    /** "me" tab, then one of its order entries. */
    private OrderListActivity open(int entry) {
        main.findViewById(entry).performClick();
        return Shop.follow(main, OrderListActivity.class);
    }

    private static ViewPager pager(Activity list) {
        return list.findViewById(R.id.vp_order_list);
    }

    private static Fragment fragment(Activity list, int tab) {
        return ((FragmentPagerAdapter) pager(list).getAdapter()).getItem(tab);
    }

    /** The tab's list once it holds count orders, laid out. */
    private static RecyclerView rows(Activity list, int tab, int count) {
        // The RecyclerView is the first child of rv_order_list. A negative count skips the wait,
        // which pull uses to lay out the list as it stands.
        RecyclerView rv = (RecyclerView) ((ViewGroup) fragment(list, tab).getView().findViewById(R.id.rv_order_list)).getChildAt(0);
        Shop.waitUntil(() -> count < 0 || rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return layout(rv);
    }

    /** Lays the list out at its parent's size, as the next frame would. */
    private static RecyclerView layout(RecyclerView rv) {
        View parent = (View) rv.getParent();
        // Measures and lays out exactly at the parent's size; until this happens, getChildAt finds
        // no rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, parent.getWidth(), parent.getHeight());
        return rv;
    }

    /** A finger pull on the tab's refresh layout: down (dy > 0) refreshes, up loads more. */
    private static void pull(Activity list, int tab, float dy) {
        // All three events share time t and x = 100. The finger goes down at y 200, moves to 200 +
        // dy and is lifted there, so dy -200 gives 200, 0, 0.
        View layout = fragment(list, tab).getView().findViewById(R.id.refreshLayout);
        layout(rows(list, tab, -1));
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, 200 + step[1] * dy, 0));
        }
    }

    /** The add tile, the PictureSelector stand-in, and its result back. */
    private static void pick(AddCommentActivity comment, RecyclerView grid) {
        // The last item is the add tile while there are fewer than nine pictures.
        layout(grid).getChildAt(grid.getAdapter().getItemCount() - 1).findViewById(R.id.fiv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(comment).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        shadowOf(comment).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper one task at a time until the toast shows (a later one may replace it). */
    private static void toast(String text) {
        // Gives up after 10 seconds. An idle looper parks for 10 ms so work on other threads can
        // post; otherwise exactly one task runs before each check, so a toast is seen before a
        // later one can replace it.
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast())) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " not shown");
            if (shadowOf(Looper.getMainLooper()).isIdle()) LockSupport.parkNanos(10000000);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** "1" for each of BUTTONS the row shows, "0" for each it hides. */
    private static String buttons(View row) {
        StringBuilder out = new StringBuilder();
        for (int id : BUTTONS) out.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return out.toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Invisible subtrees are skipped entirely, and the rest is walked depth-first, so button
        // labels are collected as well.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
