/*
 * Exercises the cart tab, checkout, order confirmation and payment under Robolectric, against the
 * backend reached through ApiClient. Each test first logs in, so SharedPref holds a userId and
 * token that as() adds to every direct API call. Cart lines are set up through the API with add
 * and addAB, then openCart fills the main, cart and list fields that the row, refresh and pullUp
 * helpers read. Checks compare the tv_shop_total text with buy counts read back from the cart API,
 * so both screen and server are covered.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dratara.zshop.activity.ConfirmOrderActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.PaymentStatusActivity;
import com.dratara.zshop.activity.ReceivingAddressActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.api.ApiService;
import com.dratara.zshop.adapter.ShopCartAdapter;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.fragment.ShopCartFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import org.robolectric.shadows.ShadowToast;

/** The cart, checkout, confirming an order and paying, from the app's start (logged in, cart tab). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * These three fields are set by openCart; row, rowText, refresh and pullUp need it called
     * first.
     */
    private MainActivity main;
    private ShopCartFragment cart;
    private RecyclerView list;

    @Before
    public void loggedIn() {
        Shop.startServer();
        // Logs in on a separately built LoginActivity. After it finishes, the stored userId and
        // token serve every later request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account)).setText("13800000000");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        Shop.waitUntil(login::isFinishing);
    }

    @After
    public void unpaid() {
        // Resets the paid flag that one test sets, so every other test pays unpaid.
        PayTask.setPaidForTest(false);
    }

    private static ApiService api() {
        return ApiClient.getApiService();
    }

    /** A request's fields with the stored userId and token, as the presenters send them. */
    private static Map<String, Object> as(Object... kv) {
        SharedPref prefs = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        Map<String, Object> map = new HashMap<>();
        map.put("userId", prefs.get("userId", 0));
        map.put("token", prefs.get("token", ""));
        // kv alternates keys and values, so as("opid", 5) adds one field to the two auth fields.
        // An odd count would throw on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Puts goods in the stand-in's cart as ProductDetailsPresenter does (size and colour ids). */
    private void add(int goodsId, int sizeId, int colorId, int buyNum) {
        // Code "0" marks a successful add; checking it here stops the test at setup rather than at
        // a later count.
        assertEquals("0", api().addCar(as("goodsId", goodsId, "sizeId", sizeId, "colorId", colorId, "buyNum", buyNum))
                .blockingFirst().getCode());
    }

    /** A: T-shirt M white x2 at 59 (stock 20, no freight); B: shirt 39 white at 129 (stock 3, freight 10). */
    private void addAB(int bNum) {
        // Adds goods 1 as size 2, colour 1, count 2, then goods 3 as size 5, colour 1 with the
        // given count. The cart lists them in this order, A in row 0.
        add(1, 2, 1, 2);
        add(3, 5, 1, bNum);
    }

    /** The app's start, then the cart tab; waits for that many rows (none: the list's empty state). */
    private void openCart(int rows) {
        main = Shop.launch();
        main.findViewById(R.id.menu_shop_cart).performClick();
        // The cart tab's fragment is found among the attached fragments; if there were several,
        // the last ShopCartFragment would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCartFragment) cart = (ShopCartFragment) f;
        }
        list = (RecyclerView) ((ViewGroup) cart.getView().findViewById(R.id.rv_shop_cart)).getChildAt(0);
        // An empty cart is awaited as the empty-state text, because an adapter count of 0 also
        // holds before the first load.
        Shop.waitUntil(() -> rows == 0 ? Shop.texts(main).contains("暂无数据") : list.getAdapter().getItemCount() == rows);
    }

    private View row(int position, int id) {
        // findViewByPosition returns null for a row not laid out, so callers ask only for rows on
        // screen.
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    private static void idle() {
        // Gives Shop.waitUntil a condition that already holds; used after check-all clicks, before
        // the total is read.
        Shop.waitUntil(() -> true);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<Integer> standInNums() {
        List<Integer> nums = new ArrayList<>();
        // Page 1 of size 10 is enough here, since no test calling this stores more than two lines.
        for (ShopCartGoodModel g : api().findCartGoods(as("page", 1, "size", 10)).blockingFirst().getData()) {
            nums.add(g.getBuyNum());
        }
        return nums;
    }

    private void refresh() {
        ((SmartRefreshLayout) cart.getView().findViewById(R.id.refreshLayout)).autoRefresh();
    }

    /** Scrolls to the end and pulls the list up, as a finger does. */
    private void pullUp() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waits until the list cannot scroll further down, so the pull starts from the bottom
        // edge.
        Shop.waitUntil(() -> !list.canScrollVertically(1));
        View layout = cart.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y value: down at 250, moves to 150 and 50, and up at 50.
        // This makes a 200-pixel upward drag at x 100.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_UP, 50}};
        for (int[] m : moves) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
    }

    /** Cart with A and B, B checked, checkout: the confirm screen. */
    private ConfirmOrderActivity confirm() {
        addAB(1);
        openCart(2);
        // Checks only row 1, goods B, so the order carries one line.
        row(1, R.id.cb_shop_single).performClick();
        main.findViewById(R.id.bt_shop_sale).performClick();
        return Shop.follow(main, ConfirmOrderActivity.class);
    }

    @Test
    public void cartTabShowsEmptyStateThenPagesRowsAndRefreshClearsChecks() {
        openCart(0);
        // Twelve goods, size and colour triples, each added with count 1: page 1 shows 10 of them
        // and the pull-up loads the last 2.
        int[][] lines = {{1, 1, 1}, {1, 1, 2}, {1, 2, 1}, {1, 2, 2}, {1, 3, 1}, {1, 4, 1}, {1, 4, 2},
                {2, 2, 3}, {2, 2, 4}, {2, 3, 3}, {2, 4, 3}, {2, 4, 4}};
        for (int[] l : lines) add(l[0], l[1], l[2], 1);
        refresh();
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // tv_shop_item_color holds both colour and size. The row shows the first line added, with
        // price and count.
        assertEquals("纯棉圆领T恤 白色 S ¥ 59.0 1", rowText(0, R.id.tv_shop_commodity_item_title) + " "
                + rowText(0, R.id.tv_shop_item_color) + " " + rowText(0, R.id.tv_shop_item_price) + " " + rowText(0, R.id.amount_et));
        Shop.waitUntil(() -> ((ImageView) row(0, R.id.iv_shop_commodity_item_img)).getDrawable() != null);
        pullUp();
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        main.findViewById(R.id.cb_shop_all).performClick();
        // Check-all over all twelve rows sums price times count, and every count is 1 here.
        assertEquals("总计：758.0", text(main, R.id.tv_shop_total));
        refresh();
        // A refresh drops every check at once: the total reads 0.0, check-all turns off and
        // checkedItems is emptied.
        assertEquals("总计：0.0", text(main, R.id.tv_shop_total));
        assertFalse(((CheckBox) main.findViewById(R.id.cb_shop_all)).isChecked());
        assertEquals(0, ((ShopCartAdapter) list.getAdapter()).checkedItems.size());
        // After a refresh only page 1 is loaded again, so another pull-up is needed for the last
        // two rows.
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        pullUp();
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        main.findViewById(R.id.menu_home).performClick();
        main.findViewById(R.id.menu_shop_cart).performClick(); // back to the tab: page 1 again
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aCartEmptiedByARefreshLeavesNothingToCheckOut() {
        addAB(1);
        openCart(2);
        // Empties the cart on the server while the tab stays open; the refresh then shows the
        // empty state.
        for (ShopCartGoodModel g : api().findCartGoods(as("page", 1, "size", 10)).blockingFirst().getData()) {
            api().deleteCartGoods(as("opid", g.getId())).blockingFirst();
        }
        refresh();
        Shop.waitUntil(() -> Shop.texts(main).contains("暂无数据"));
        main.findViewById(R.id.cb_shop_all).performClick();
        main.findViewById(R.id.bt_shop_sale).performClick();
        // With no rows, check-all selects nothing and checkout stops at the no-selection toast.
        assertEquals("您还未选中任何商品信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCartTabMadeVisibleBeforeItsViewsLoadsOnceTheyExist() {
        addAB(1);
        ShopCartFragment early = new ShopCartFragment();
        // The visible hint is set before the fragment has a view; commitNow then creates the
        // views, and the rows must still load.
        early.setUserVisibleHint(true);
        Shop.launch().getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        RecyclerView rows = (RecyclerView) ((ViewGroup) early.getView().findViewById(R.id.rv_shop_cart)).getChildAt(0);
        Shop.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void confirmOrderOfGoodsWithoutFreightShowsTheirTotal() {
        // One line from good(), which sets no freight, priced 59.0. The confirm screen shows the
        // passed tvTotal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putParcelableArrayListExtra("CardList", new ArrayList<>(Arrays.asList(good(7, 59.0))))
                .putExtra("tvTotal", 59.0);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        assertTrue(Shop.texts(confirm).contains("总计：59.0"));
    }

    @Test
    public void rowChecksAndCheckAllKeepTheTotalOfCheckedRows() {
        addAB(1);
        openCart(2);
        ShopCartAdapter adapter = (ShopCartAdapter) list.getAdapter();
        CheckBox all = main.findViewById(R.id.cb_shop_all);
        row(0, R.id.cb_shop_single).performClick();
        // A is 59 x 2, so row 0 alone totals 118.0, and check-all stays off while B is unchecked.
        assertEquals("总计：118.0", text(main, R.id.tv_shop_total));
        assertFalse(all.isChecked());
        row(1, R.id.cb_shop_single).performClick();
        // Adding B at 129 x 1 gives 247.0 and, with every row checked, turns check-all on.
        assertEquals("总计：247.0", text(main, R.id.tv_shop_total));
        assertTrue(all.isChecked() && adapter.checkedItems.get(0) && adapter.checkedItems.get(1));
        all.performClick();
        idle();
        assertEquals("总计：0.0", text(main, R.id.tv_shop_total));
        assertFalse(((CheckBox) row(0, R.id.cb_shop_single)).isChecked() || adapter.checkedItems.get(1));
        all.performClick();
        idle();
        // Check-all on, then row 0 off, leaves only B's 129.0 and turns check-all off again.
        row(0, R.id.cb_shop_single).performClick();
        assertEquals("总计：129.0", text(main, R.id.tv_shop_total));
        assertFalse(all.isChecked());
    }

    @Test
    public void amountWithinStockIsStoredAndOverStockIsClampedWithoutSending() {
        addAB(3);
        openCart(2);
        row(0, R.id.cb_shop_single).performClick();
        // addAB(3) gives A a count of 2. Increase makes it 3, so the total becomes 3 x 59 = 177.0
        // and the server stores 3.
        row(0, R.id.increase_btn).performClick();
        Shop.waitUntil(() -> "总计：177.0".equals(text(main, R.id.tv_shop_total)));
        assertEquals(Arrays.asList(3, 3), standInNums());
        assertEquals("3", rowText(0, R.id.amount_et));
        ShadowDialog.reset();
        ((TextView) row(1, R.id.amount_et)).setText("9");
        assertEquals("3", rowText(1, R.id.amount_et));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(3, 3), standInNums());
    }

    @Test
    public void longPressAndConfirmDeletesTheRow() {
        addAB(1);
        openCart(2);
        row(0, R.id.cb_shop_single).performClick();
        // Row 0 was checked, so deleting it must take its 118.0 out of the total.
        list.getLayoutManager().findViewByPosition(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("总计：0.0", text(main, R.id.tv_shop_total));
        assertEquals(Arrays.asList(1), standInNums());
        assertEquals("商务长袖衬衫", rowText(0, R.id.tv_shop_commodity_item_title));
        // B moves up to row 0 and must not inherit A's checked state.
        assertFalse(((CheckBox) row(0, R.id.cb_shop_single)).isChecked());
        main.findViewById(R.id.cb_shop_all).performClick();
        assertEquals("总计：129.0", text(main, R.id.tv_shop_total));
    }

    @Test
    public void checkoutNeedsACheckedRowThenOpensConfirmOrderWithItAndTheTotal() {
        addAB(1);
        openCart(2);
        main.findViewById(R.id.bt_shop_sale).performClick();
        assertEquals("您还未选中任何商品信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        row(1, R.id.cb_shop_single).performClick();
        main.findViewById(R.id.bt_shop_sale).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // Only checked lines travel to confirm order, under CardList, with their total under
        // tvTotal.
        ArrayList<ShopCartGoodModel> items = next.getParcelableArrayListExtra("CardList");
        assertEquals("商务长袖衬衫", items.get(0).getName());
        assertEquals(1, items.size());
        assertEquals(129.0, next.getDoubleExtra("tvTotal", 0), 0);
    }

    @Test
    public void confirmOrderWithoutAddressThenPickedAddressCreatesOrderAndPaysUnpaid() {
        // Deletes the stored address at index 0 through the API, leaving confirm order no address
        // to preselect.
        int id = api().findAddress(as()).blockingFirst().getData().get(0).getId();
        api().deleteAddress(as("addressId", id)).blockingFirst();
        ConfirmOrderActivity confirm = confirm();
        Shop.waitUntil(() -> Shop.texts(confirm).contains("暂无收货地址"));
        // B costs 129.0 plus 10.0 freight, so the total reads 139.0.
        assertTrue(Shop.texts(confirm).containsAll(Arrays.asList("商务长袖衬衫", "x 1", "快递：¥10.0元", "总计：139.0")));
        confirm.findViewById(R.id.bt_order_sale).performClick();
        assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());

        api().saveAddress(as("username", "李四", "phone", "13900000000", "province", "广东省", "city", "广州市",
                "area", "天河区", "address", "天河路2号", "remarks", "", "isDefault", 0)).blockingFirst();
        confirm.findViewById(R.id.ll_product_item).performClick();
        // The address area starts the picker for a result with request code 107; the picker
        // answers with 108.
        assertEquals(107, shadowOf(confirm).peekNextStartedActivityForResult().requestCode);
        ReceivingAddressActivity picker = Shop.follow(confirm, ReceivingAddressActivity.class);
        RecyclerView addresses = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.rv_receiving_address)).getChildAt(0);
        Shop.waitUntil(() -> addresses.getAdapter().getItemCount() == 1);
        addresses.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(108, shadowOf(picker).getResultCode());
        // Robolectric does not route results, so the picker's result is handed to confirm by hand.
        shadowOf(confirm).receiveResult(picker.getIntent(), 108, shadowOf(picker).getResultIntent());
        assertTrue(Shop.texts(confirm).containsAll(Arrays.asList("收货人：李四", "收货地址：广东省广州市天河区天河路2号")));

        confirm.findViewById(R.id.bt_order_sale).performClick();
        Shop.waitUntil(confirm::isFinishing);
        // After ordering, only A with count 2 remains, because the ordered line B left the cart.
        assertEquals(Arrays.asList(2), standInNums());
        PaymentStatusActivity status = Shop.follow(confirm, PaymentStatusActivity.class);
        // The paid flag is off, so the status screen is started with status 0.
        assertEquals(0, status.getIntent().getIntExtra("status", -1));
        assertTrue(Shop.texts(status).containsAll(Arrays.asList("支付失败", "商务长袖衬衫", "收货人：李四")));
    }

    @Test
    public void paidPaymentShowsSuccessAndBackToMainCloses() {
        // Makes PayTask report a paid order; unpaid() turns it off after the test.
        PayTask.setPaidForTest(true);
        ConfirmOrderActivity confirm = confirm();
        Shop.waitUntil(() -> Shop.texts(confirm).contains("收货人：张三"));
        confirm.findViewById(R.id.bt_order_sale).performClick();
        Shop.waitUntil(confirm::isFinishing);
        PaymentStatusActivity status = Shop.follow(confirm, PaymentStatusActivity.class);
        assertEquals(1, status.getIntent().getIntExtra("status", -1));
        assertTrue(Shop.texts(status).containsAll(Arrays.asList("支付成功", "商务长袖衬衫", "收货人：张三")));
        status.findViewById(R.id.bt_back_main).performClick();
        assertTrue(status.isFinishing());
    }

    @Test
    public void updateBuyNumsMatchesCartIdsAndTheTotalAddsExactly() {
        openCart(0);
        // Feeds two lines straight to the fragment, bypassing the server: ids 7 and 9, priced 19.9
        // and 0.1.
        cart.showCartList(new ArrayList<>(Arrays.asList(good(7, 19.9), good(9, 0.1))));
        main.findViewById(R.id.cb_shop_all).performClick();
        assertEquals("总计：20.0", text(main, R.id.tv_shop_total));
        // Ids and counts pair by index: id 9 takes count 3, and id 5 matches no line. So row 0
        // keeps 1 and the total is 19.9 + 3 x 0.1 = 20.2, with no floating-point tail in the text.
        cart.updateBuyNums(Arrays.asList(9, 5), Arrays.asList(3, 8));
        idle();
        assertEquals("总计：20.2", text(main, R.id.tv_shop_total));
        assertEquals("1", rowText(0, R.id.amount_et));
        assertEquals("3", rowText(1, R.id.amount_et));
    }

    /**
     * Count 1 and stock 9 keep the amount controls within range for these tests.
     */
    private static ShopCartGoodModel good(int id, double price) {
        ShopCartGoodModel g = new ShopCartGoodModel();
        g.setId(id);
        g.setPriceNow(price);
        g.setBuyNum(1);
        g.setStock(9);
        return g;
    }

    @Test
    public void loadErrorsMapToViewsAndARejectedTokenLogsOut() {
        openCart(0);
        // A token the server rejects makes the next load log the session out and start
        // LoginActivity.
        SharedPref.getInstance(main).put("token", "stale");
        refresh();
        Shop.waitUntil(() -> !UserSession.getInstance(main).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With the server stopped, the load fails at the network: the list shows 网络错误 and a toast
        // shows 请检查网络.
        Shop.server.stop();
        refresh();
        Shop.waitUntil(() -> Shop.texts(main).contains("网络错误"));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
