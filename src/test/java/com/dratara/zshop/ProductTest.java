/*
 * Robolectric tests that drive the shop's real screens against a local server restarted before
 * each test: the product details screen, collecting goods, contact, WeChat sharing and the colour
 * and size picker. Shop.launch runs the launcher intent through to the main screen, and open
 * reaches a product by tapping its home row. Shop.follow then starts whatever activity the current
 * one last started. Server replies arrive off the main thread, so every check of loaded data goes
 * through Shop.waitUntil, which idles the main looper until a condition holds. The picker's state
 * is read from row text colours through mark.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratara.zshop.activity.ConfirmOrderActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.ProductCollectActivity;
import com.dratara.zshop.activity.ProductDetailsActivity;
import com.dratara.zshop.activity.WebViewActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.ColorAndStockAndSizeModel;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.bean.SizeColorModel;
import com.dratara.zshop.fragment.ColorAndSizeFragment;
import com.dratara.zshop.viewcontrol.AmountView;
import com.dratara.zshop.share.WeChatSharePopup;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XDialogFragment;
import org.robolectric.shadows.ShadowToast;

/** Product details, collect, contact us, share and the colour and size picker. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * The tests expect this goods to carry id 1: the share URL must end in /1 and the cart line's
     * goods id must be 1.
     */
    private static final String TEE = "纯棉圆领T恤";

    /**
     * Each test gets a new server, so a login, collection or cart line from an earlier test never
     * carries over, and a server stopped by one test is replaced.
     */
    @Before
    public void server() {
        Shop.startServer();
    }

    @Test
    public void detailShowsTheGoodsAndAFailedLoadShowsTheFailureText() {
        // loaded waits until the title is filled, so every field read below already holds the
        // reply's data.
        MainActivity main = Shop.launch();
        ProductDetailsActivity d = loaded(open(main, TEE));
        assertEquals(Arrays.asList("价格：59.0", "原价：¥99.0", "运费：0.0", "已卖：320", "收藏", "评价：(0)"),
                Arrays.asList(text(d, R.id.tv_product_item_price), text(d, R.id.tv_product_item_old_price),
                        text(d, R.id.tv_product_item_freight), text(d, R.id.tv_product_item_buy),
                        text(d, R.id.tv_product_commodity_item_collect), text(d, R.id.tv_product_comment_num)));
        TextView old = d.findViewById(R.id.tv_product_item_old_price);
        // The old price must be drawn struck through, so the strike-through bit of the paint flags
        // is masked out and tested.
        assertTrue((old.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_product_item_prompt).getVisibility());
        Banner banner = d.findViewById(R.id.product_banner);
        // The banner's first child is its ViewPager; the page count of its adapter must be 2 for
        // this goods.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        WebView web = d.findViewById(R.id.wv_product_content);
        // The description HTML reaches the WebView through loadDataWithBaseURL, and the shadow
        // keeps the last such data for inspection.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("100%精梳棉"));

        // The home list is already on screen, so the second row can still be tapped, but its
        // detail request now fails.
        Shop.server.stop();
        ProductDetailsActivity failed = open(main, "条纹短袖T恤");
        // The failure view appears only after the failed reply is handled on the main looper,
        // hence the wait.
        Shop.waitUntil(() -> failed.findViewById(R.id.tv_product_item_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.ll_product_item).getVisibility());
    }

    @Test
    public void collectNeedsLoginThenTogglesAndTheCollectionListFollows() {
        MainActivity main = Shop.launch();
        ProductDetailsActivity d = loaded(open(main, TEE));
        TextView collect = d.findViewById(R.id.tv_product_commodity_item_collect);
        // Tapping while logged out opens the login screen, which login then consumes.
        collect.performClick();
        login(d);
        collect.performClick();
        Shop.waitUntil(() -> "已收藏".contentEquals(collect.getText()));
        // Index 1 of the compound drawables is the top drawable; the shadow reports which resource
        // it was created from.
        assertEquals(R.drawable.collect_true, shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId());
        assertTrue(collectionList(main).contains(TEE));
        collect.performClick();
        Shop.waitUntil(() -> "收藏".contentEquals(collect.getText()));
        assertEquals(R.drawable.collect_false, shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId());
        assertFalse(collectionList(main).contains(TEE));
    }

    @Test
    public void contactUsOpensTheStandInsTextInAWebPage() {
        ProductDetailsActivity d = loaded(open(Shop.launch(), TEE));
        d.findViewById(R.id.bt_product_item_contact).performClick();
        // Peeking does not consume the intent, so Shop.follow can still start the web screen
        // afterwards.
        Shop.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent web = shadowOf(d).peekNextStartedActivity();
        assertEquals(1, web.getIntExtra("action", 0));
        assertTrue(web.getStringExtra("html").contains("400-820-0000"));
        assertTrue(Shop.texts(Shop.follow(d, WebViewActivity.class)).contains("联系我们"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWaitsForTheDetailThenHandsTheWebPageToWeChatInBothScenes() throws Exception {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains(TEE));
        ProductDetailsActivity d;
        // While this thread holds the server's monitor the detail reply can't come, so the share
        // tap below meets a screen with no detail yet.
        synchronized (Shop.server) { // the stand-in answers only after this block
            d = open(main, TEE);
            d.findViewById(R.id.toolbar_right).performClick();
            assertEquals("暂时还不能分享该商品", ShadowToast.getTextOfLatestToast());
        }
        loaded(d);
        // The two arrays pair by index: the photo_pz choice must send to the timeline scene,
        // photo_phone to a chat session.
        int[] scenes = {SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession};
        int[] choices = {R.id.photo_pz, R.id.photo_phone};
        for (int i = 0; i < 2; i++) {
            d.findViewById(R.id.toolbar_right).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop instanceof WeChatSharePopup && pop.isShowing());
            // The proxy must replace the popup's API before the choice is tapped, or the sendReq
            // call would go unrecorded.
            List<Object> sent = recordSendReq(pop);
            pop.getContentView().findViewById(choices[i]).performClick();
            // recordSendReq adds two entries per sendReq call, the request then the SDK's answer,
            // so a size of 2 means exactly one call has completed.
            Shop.waitUntil(() -> sent.size() == 2);
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
            assertEquals(false, sent.get(1)); // no WeChat app here: the SDK refuses
            assertEquals(scenes[i], req.scene);
            assertEquals(TEE, req.message.title);
            assertEquals("ZShop", req.message.description);
            assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/1"));
            // The thumbnail bytes are decoded back into a bitmap to check its size: 70 by 70
            // pixels and under 32 × 1024 = 32768 bytes.
            Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
            assertEquals(Arrays.asList(70, 70), Arrays.asList(thumb.getWidth(), thumb.getHeight()));
            assertTrue(req.message.thumbData.length < 32 * 1024);
        }
    }

    @Test
    public void pickerMarksStockAddsToCartAfterLoginAndBuysTheChosenItem() {
        ProductDetailsActivity d = loaded(open(Shop.launch(), TEE));
        ColorAndSizeFragment p = picker(d, R.id.bt_product_item_buy_cart);
        View sure = p.getView().findViewById(R.id.bt_color_item_sure);
        // With nothing chosen the colour is checked before the size, so the colour prompt comes
        // first.
        sure.performClick();
        assertEquals("请选择颜色！", ShadowToast.getTextOfLatestToast());
        tap(p, "白色");
        sure.performClick();
        assertEquals("请选择尺码！", ShadowToast.getTextOfLatestToast());
        chooseL(p);
        // The image view gets a drawable only once the stock reply for white L has been applied,
        // so the texts below are final.
        Shop.waitUntil(() -> ((ImageView) p.getView().findViewById(R.id.iv_color)).getDrawable() != null);
        assertEquals(Arrays.asList("已选 L 白色", "库存 12 件", "¥ 59.0"), Arrays.asList(text(p, R.id.tv_color_item_choose),
                text(p, R.id.tv_color_item_stock), text(p, R.id.tv_color_item_price)));
        p.getView().findViewById(R.id.bt_color_item_buy_cart).performClick();
        login(d);
        // The second tap is made logged in, so the goods are added and the picker closes.
        p.getView().findViewById(R.id.bt_color_item_buy_cart).performClick();
        Shop.waitUntil(() -> !p.isAdded());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> who = new HashMap<>();
        // The cart is read straight from the API using the userId and token that login stored,
        // blocking until the first reply.
        who.put("userId", SharedPref.getInstance(d).get("userId", 0));
        who.put("token", SharedPref.getInstance(d).get("token", ""));
        ShopCartGoodModel line = ApiClient.getApiService().findCartGoods(who).blockingFirst().getData().get(0);
        assertEquals(Arrays.asList(1, "L", "白色", 1), Arrays.asList(line.getGoodsId(), line.getGoodsSize(), line.getGoodsColor(), line.getBuyNum()));

        ColorAndSizeFragment buy = picker(d, R.id.bt_product_item_sure);
        tap(buy, "白色");
        chooseL(buy);
        // One tap of increase raises the amount from 1 to 2; the total is then 2 × 59.0 = 118.0.
        buy.getView().findViewById(R.id.increase_btn).performClick();
        buy.getView().findViewById(R.id.bt_color_item_sure).performClick();
        ConfirmOrderActivity order = Shop.follow(d, ConfirmOrderActivity.class);
        ArrayList<ShopCartGoodModel> list = order.getIntent().getParcelableArrayListExtra("CardList");
        assertEquals(1, list.size());
        assertEquals(Arrays.asList(TEE, "L", "白色", 2, 59.0), Arrays.asList(list.get(0).getName(),
                list.get(0).getGoodsSize(), list.get(0).getGoodsColor(), list.get(0).getBuyNum(), list.get(0).getPriceNow()));
        assertEquals(118.0, order.getIntent().getDoubleExtra("tvTotal", 0), 0.001);
        assertTrue(Shop.texts(order).contains("总计：118.0"));
    }

    @Test
    public void confirmBeforeTheStockReplyOrdersNothingUntilItArrives() {
        ProductDetailsActivity d = loaded(open(Shop.launch(), TEE));
        ColorAndSizeFragment buy = picker(d, R.id.bt_product_item_sure);
        // Rows are tapped without running the looper, so the stock replies these taps ask for are
        // still queued.
        for (String name : new String[]{"白色", "L"}) {
            View row = find(buy.getView(), name);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick(); // no looper run: the stock replies have not arrived
        }
        // getNextStartedActivity consumes the intent, so null proves confirming before the replies
        // started nothing.
        buy.getView().findViewById(R.id.bt_color_item_sure).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        Shop.waitUntil(() -> ((ImageView) buy.getView().findViewById(R.id.iv_color)).getDrawable() != null);
        // After the reply is handled, the same confirm now opens the order screen with white L at
        // 59.0.
        buy.getView().findViewById(R.id.bt_color_item_sure).performClick();
        ArrayList<ShopCartGoodModel> list = Shop.follow(d, ConfirmOrderActivity.class).getIntent().getParcelableArrayListExtra("CardList");
        assertEquals(Arrays.asList("L", "白色", 59.0), Arrays.asList(list.get(0).getGoodsSize(), list.get(0).getGoodsColor(), list.get(0).getPriceNow()));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void amountTextIsDrawnAtItsSizeInPixels() {
        // Built from an empty attribute set under xhdpi, where one dp is two pixels, a unit mix-up
        // between the view and its edit text would differ by a factor of 2.
        AmountView amount = new AmountView(Shop.launch(), Robolectric.buildAttributeSet().build());
        assertEquals(amount.getTextSize(), ((TextView) amount.findViewById(R.id.amount_et)).getTextSize(), 0.5f);
    }

    /** A dialog fragment of the framework with no layout. */
    public static class NoLayoutDialog extends XDialogFragment {
        /**
         * A layout id of 0 and a null presenter: the fragment has nothing to inflate and no
         * presenter.
         */
        public int getLayoutId() { return 0; }
        public Object newP() { return null; }
        public void initData(Bundle savedInstanceState) { }
    }

    @Test
    public void aDialogFragmentWithoutLayoutShowsWithoutAView() {
        NoLayoutDialog dialog = new NoLayoutDialog();
        dialog.show(Shop.launch().getSupportFragmentManager(), "none");
        // Idling runs the pending fragment transaction; without it isAdded would still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        assertNull(dialog.getView());
    }

    @Test
    public void validateSelectionRejectsAChosenSizeMarkedTwo() {
        ColorAndSizeFragment p = picker(loaded(open(Shop.launch(), TEE)), R.id.ll_product_choose);
        chooseL(p);
        // Choosing L marks black 2 because the stock has no black L.
        assertEquals(2, mark(p, "黑色")); // L is out of stock in black
        tap(p, "黑色");
        // Choosing black then marks L 2, since L has no black stock, while black itself shows as
        // chosen (1).
        Shop.waitUntil(() -> mark(p, "L") == 2);
        assertEquals(Arrays.asList(0, 0, 0, 1, 0), Arrays.asList(mark(p, "S"), mark(p, "M"), mark(p, "XL"), mark(p, "黑色"), mark(p, "白色")));
        // The chosen size is marked 2, so confirming is refused with the size prompt and the
        // picker stays open.
        p.getView().findViewById(R.id.bt_color_item_sure).performClick();
        assertEquals("请选择尺码！", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isAdded());
        tap(p, "黑色"); // unchoose
        assertEquals(0, mark(p, "黑色"));
    }

    @Test
    public void updateChoicesMarksChosenOneFreeZeroAndMissingTwo() {
        ColorAndSizeFragment p = picker(loaded(open(Shop.launch(), TEE)), R.id.ll_product_choose);
        // The picker's own rows must exist before the model is replaced, so the wait is on a size
        // it always lists.
        Shop.waitUntil(() -> find(p.getView(), "XL") != null);
        Gson gson = new Gson();
        SizeColorModel model = gson.fromJson("{goodsSizeList:[{sizeId:1,size:'S'},{sizeId:2,size:'M',choosed:true},"
                + "{sizeId:3,size:'L'}],goodsColorList:[{colorId:1,color:'白色'},{colorId:2,color:'黑色'}]}", SizeColorModel.class);
        p.setSizeColorModel(model);
        ColorAndStockAndSizeModel[] stock = gson.fromJson("[{sizeId:1,colorId:1,size:'S',color:'白色',stock:4,price:9.5},"
                + "{sizeId:2,colorId:1,size:'M',color:'白色',stock:7,price:9.5}]", ColorAndStockAndSizeModel[].class);
        // Type 1 updates sizes for colour 1: S has stock (0), M is marked choosed and in stock
        // (1), L has no entry (2). The header then shows M's entry: stock 7 and price 9.5.
        p.updateChoices(Arrays.asList(stock), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(mark(p, "S"), mark(p, "M"), mark(p, "L")));
        assertEquals(Arrays.asList("已选 M 白色", "库存 7 件", "¥ 9.5"), Arrays.asList(text(p, R.id.tv_color_item_choose),
                text(p, R.id.tv_color_item_stock), text(p, R.id.tv_color_item_price)));
        p.updateChoices(new ArrayList<>(), 3); // other types change nothing
        // Type 2 with an empty list leaves no colour in stock, so both colours turn 2 while the
        // sizes keep their marks.
        p.updateChoices(new ArrayList<>(), 2); // no stock: every colour 2
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 2, 2, 2), Arrays.asList(mark(p, "S"), mark(p, "M"), mark(p, "L"), mark(p, "白色"), mark(p, "黑色")));
    }

    // ---------------------------------------------------------------- helpers

    /** Home -> the goods row with this name -> its details screen. */
    private static ProductDetailsActivity open(MainActivity main, String name) {
        // The home list loads its goods asynchronously, so the name must appear before it is
        // searched for.
        Shop.waitUntil(() -> find(main.getWindow().getDecorView(), name) != null);
        View row = find(main.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Climbing from the matched text to the RecyclerView's direct child reaches the row view,
        // whose click opens the details.
        row.performClick();
        return Shop.follow(main, ProductDetailsActivity.class);
    }

    private static ProductDetailsActivity loaded(ProductDetailsActivity d) {
        // A non-empty title is the sign that the detail reply has been applied.
        Shop.waitUntil(() -> !text(d, R.id.tv_product_commodity_item_title).isEmpty());
        return d;
    }

    /** The real login screen that `from` opened, with the seeded user. */
    private static void login(Activity from) {
        LoginActivity login = Shop.follow(from, LoginActivity.class);
        ((EditText) login.findViewById(R.id.account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        // The login screen finishes itself once login succeeds, so finishing marks the user as
        // stored.
        Shop.waitUntil(login::isFinishing);
    }

    /** The "me" tab's goods collection, loaded. */
    private static List<String> collectionList(MainActivity main) {
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve_main)).setSelectedItemId(R.id.menu_me);
        // The collection entry lives on the me tab, so that tab is selected first.
        main.findViewById(R.id.mhv_product_collect).performClick();
        ProductCollectActivity list = Shop.follow(main, ProductCollectActivity.class);
        // The collection screen shows a dialog while loading; the list is read once it has closed.
        Shop.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return Shop.texts(list);
    }

    private static ColorAndSizeFragment picker(ProductDetailsActivity d, int button) {
        d.findViewById(button).performClick();
        // Idling commits the fragment transaction so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ColorAndSizeFragment p = (ColorAndSizeFragment) d.getSupportFragmentManager().findFragmentByTag("ColorAndSizeFragment");
        // The colour rows fill in from a reply, so the picker is returned only once white is
        // listed.
        Shop.waitUntil(() -> find(p.getView(), "白色") != null);
        return p;
    }

    /** Picks size L and waits for the colours in stock for it (黑色 has none). */
    private static void chooseL(ColorAndSizeFragment p) {
        tap(p, "L");
        // Both marks are awaited because the stock reply for L updates the colours as well as
        // marking L chosen.
        Shop.waitUntil(() -> mark(p, "黑色") == 2 && mark(p, "L") == 1);
    }

    private static void tap(Fragment p, String name) {
        View row = find(p.getView(), name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Idling applies what the click posted to the main looper before the caller checks marks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The choice mark a row shows: 0 free (black text), 1 chosen (white), 2 not in stock. */
    private static int mark(Fragment p, String name) {
        // Rows keep no choice state a test can read, so the current text colour is compared
        // against the three colour resources.
        int color = ((TextView) find(p.getView(), name)).getCurrentTextColor();
        int[] marks = {R.color.colorBlack, R.color.white, R.color.colorColorUnselect};
        for (int i = 0; i < 3; i++) {
            if (p.getResources().getColor(marks[i]) == color) return i;
        }
        // -1 means the text colour matches none of the three marks.
        return -1;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        // The search is depth first, in child order, and includes the root itself, so it returns
        // the first view whose text equals the given string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Wraps the popup's WeChat API so the request and the SDK's answer to sendReq are kept. */
    private static List<Object> recordSendReq(PopupWindow pop) throws Exception {
        // The popup keeps its WeChat API in a private field, read and replaced here through
        // reflection.
        Field field = WeChatSharePopup.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        IWXAPI real = (IWXAPI) field.get(pop);
        // A copy-on-write list is used because sendReq may run on another thread while the test
        // polls the size.
        List<Object> sent = new CopyOnWriteArrayList<>();
        field.set(pop, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (o, m, args) -> {
            // Every call is forwarded to the real API and its answer returned unchanged; only
            // sendReq is also recorded.
            Object answer = m.invoke(real, args);
            if (m.getName().equals("sendReq")) {
                sent.add(args[0]);
                sent.add(answer);
            }
            return answer;
        }));
        return sent;
    }
}
