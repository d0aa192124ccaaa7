/*
 * Robolectric tests drive the home tab, its banner carousel, the category screen with its filter
 * drawer, the web page screen and two fragments hosted on their own, against the server that Shop
 * starts. setUp installs an RxJava hook that records every ApiSubscriber in subscription order. It
 * also wraps each one so that every delivered item or error raises replies. Tests wait on growth
 * in replies to know how many requests have answered, and they feed NetErrors straight into
 * recorded subscribers to reach list states. The private helpers synthesize finger drags on the
 * refresh layout, run the drawer's slide to its end and read which state child of a list is
 * visible.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;

import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.NavigationProductActivity;
import com.dratara.zshop.activity.ProductDetailsActivity;
import com.dratara.zshop.activity.WebViewActivity;
import com.dratara.zshop.bean.BftAllModel;
import com.dratara.zshop.fragment.BuysShowFragment;
import com.dratara.zshop.fragment.HomeFragment;
import com.dratara.zshop.fragment.ReleaseFragment;
import com.dratara.zshop.viewcontrol.ViewPagerSlide;
import com.google.gson.Gson;

import io.reactivex.FlowableSubscriber;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.Subscription;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab, a banner, browsing a category, the web page screen, the unhosted pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The app's request subscribers in subscription order, and how many replies reached them. */
    private final List<ApiSubscriber> subs = new ArrayList<>();
    /**
     * Counts onNext and onError calls passed through the hook but not onComplete, so a request
     * answered with one item and a completion counts once.
     */
    private int replies;

    @Before
    public void setUp() {
        Shop.startServer();
        // The hook sees each Flowable subscription, and subscribers that are not ApiSubscribers
        // are returned unchanged, so only the app's request callbacks are recorded and counted.
        // subs keeps the unwrapped subscriber, so errors a test sends into it directly do not
        // raise replies.
        RxJavaPlugins.setOnFlowableSubscribe((flowable, s) -> {
            if (!(s instanceof ApiSubscriber)) return s;
            subs.add((ApiSubscriber) s);
            // Each signal is passed on unchanged, and the counter is raised before the app's own
            // callback runs.
            return new FlowableSubscriber<Object>() {
                public void onSubscribe(Subscription x) { s.onSubscribe(x); }
                public void onNext(Object o) { replies++; s.onNext(o); }
                public void onError(Throwable t) { replies++; s.onError(t); }
                public void onComplete() { s.onComplete(); }
            };
        });
    }

    @After
    public void tearDown() {
        // RxJavaPlugins is global to the JVM, so without this reset the counting hook and its
        // references to this test's list would stay active in later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Home first shows 3 banners, 3 first-level types in a 4-column grid and 10 goods. One load
     * more brings 12, a second finds nothing new and toasts, and a refresh brings the list back to
     * the first 10.
     */
    @Test
    public void homeShowsBannersTypesAndGoods_refreshReplacesAndLoadMoreAppends() {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains("轻便跑步鞋"));
        assertEquals(3, pager(main).getAdapter().getCount());
        RecyclerView types = main.findViewById(R.id.rv_first_type);
        assertEquals(4, ((GridLayoutManager) types.getLayoutManager()).getSpanCount());
        assertEquals(3, types.getAdapter().getItemCount());
        assertTrue(Shop.texts(main).containsAll(Arrays.asList("服装", "鞋靴", "配饰", "运费 ¥0.0", "¥ 299.0", "540人已买")));
        RecyclerView goods = rows(main, R.id.rv_commodity);
        assertEquals(10, goods.getAdapter().getItemCount());
        ImageView picture = goods.getChildAt(0).findViewById(R.id.iv_home_commodity_item_img);
        // The first row's picture must be set before the test goes on to scroll the page.
        Shop.waitUntil(() -> picture.getDrawable() != null);
        NestedScrollView scroll = main.findViewById(R.id.home_scroll);

        // Scrolling by the content's full height puts the page at its bottom, since
        // NestedScrollView clamps the offset to its range. An upward drag there is read as a load
        // more rather than a scroll.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(main, -1);
        Shop.waitUntil(() -> goods.getAdapter().getItemCount() == 12);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(main, -1);
        // The second page added 2 goods. The third request gets none, so only the toast changes
        // and the count stays at 12.
        Shop.waitUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, goods.getAdapter().getItemCount());

        // Back at the top, a downward drag is a refresh, which replaces the 12 rows with the first
        // page of 10 instead of appending.
        scroll.scrollTo(0, 0);
        drag(main, 1);
        Shop.waitUntil(() -> goods.getAdapter().getItemCount() == 10);
    }

    /**
     * The first banner carries a URL and opens the web screen with action 0, loading that URL and
     * showing the banner's title. The third banner has an empty URL and starts nothing.
     */
    @Test
    public void bannerWithUrlOpensWebPage_emptyUrlDoesNothing() {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains("轻便跑步鞋"));
        ViewPager pager = pager(main);
        currentPage(pager).performClick();
        WebViewActivity web = Shop.follow(main, WebViewActivity.class);
        assertEquals(0, web.getIntent().getIntExtra("action", -1));
        assertEquals("https://example.com/zshop/summer", shadowOf((WebView) web.findViewById(R.id.web_view_x5)).getLastLoadedUrl());
        assertEquals("夏季新品上市", title(web));

        pager.setCurrentItem(2, false);
        // setCurrentItem without smooth scrolling only requests a layout. Idling the main looper
        // runs it, so the scroll offset and page positions match before currentPage looks for the
        // page at that offset.
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager).performClick();
        // A null next activity means the click on the third page started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Tapping the first type opens its category with 5 goods. The drawer's second- and third-level
     * types plus a keyword narrow it to one good. Confirming or cancelling closes the drawer, and
     * back closes an open drawer before it closes the screen.
     */
    @Test
    public void categoryShowsItsGoods_drawerFiltersAndClosesFirst_rowsOpenDetails() {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains("服装"));
        tap(main.findViewById(R.id.rv_first_type), 0);
        NavigationProductActivity nav = Shop.follow(main, NavigationProductActivity.class);
        assertEquals("服装", title(nav));
        RecyclerView goods = rows(nav, R.id.rv_navigation_commodity);
        Shop.waitUntil(() -> goods.getAdapter().getItemCount() == 5);

        DrawerLayout drawer = nav.findViewById(R.id.drawer_layout);
        nav.findViewById(R.id.toolbar_right).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        RecyclerView third = nav.findViewById(R.id.rv_navigation_third);
        tap(nav.findViewById(R.id.rv_navigation_second), 0);
        // Choosing a second-level type loads its third-level list, which has 2 entries for the
        // first one.
        Shop.waitUntil(() -> third.getAdapter().getItemCount() == 2);
        tap(third, 0);
        ((EditText) nav.findViewById(R.id.et_search_keyword)).setText("条纹");
        // Confirming applies the second-level type, the third-level type and the keyword together,
        // leaving one good, and it also closes the drawer.
        nav.findViewById(R.id.bt_navigation_item_sure).performClick();
        Shop.waitUntil(() -> goods.getAdapter().getItemCount() == 1);
        assertTrue(Shop.texts(nav).contains("条纹短袖T恤"));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        nav.findViewById(R.id.toolbar_right).performClick();
        settle(drawer);
        nav.findViewById(R.id.bt_navigation_item_cancel).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        nav.findViewById(R.id.toolbar_right).performClick();
        settle(drawer);
        // With the drawer open, back only closes the drawer, so the screen is not finishing.
        nav.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(nav.isFinishing());

        // replies is read before the refresh so its growth can be counted. The refresh issues two
        // requests, the goods and the second-level type list, and the list comes back with all 5
        // goods of the category rather than the single filtered one.
        int before = replies;
        drag(nav, 1);
        Shop.waitUntil(() -> replies == before + 2);
        assertEquals(5, goods.getAdapter().getItemCount());
        // Scrolling to the last row makes an upward drag a load more. Its one reply adds nothing,
        // since all 5 goods fit on the first page.
        goods.scrollToPosition(4);
        Shop.waitUntil(() -> !goods.canScrollVertically(1));
        drag(nav, -1);
        Shop.waitUntil(() -> replies == before + 3);
        assertEquals(5, goods.getAdapter().getItemCount());

        // The fifth row opens the details screen with id 5 in its intent.
        tap(goods, 4);
        Intent details = shadowOf(nav).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("id", 0));
        // With the drawer closed, back finishes the screen.
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    /**
     * With pageSize forced to 2, a load more after choosing 男装 fetches page 2 of 男装. After a
     * refresh, confirming with no type chosen fetches the whole category again.
     */
    @Test
    public void loadMoreKeepsTheDrawerFilter_aRefreshedTypeListDropsTheChoice() throws Exception {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains("服装"));
        tap(main.findViewById(R.id.rv_first_type), 0);
        NavigationProductActivity nav = Shop.follow(main, NavigationProductActivity.class);
        RecyclerView goods = rows(nav, R.id.rv_navigation_commodity);
        Shop.waitUntil(() -> goods.getAdapter().getItemCount() == 5);
        // pageSize is private, so reflection sets it. It is changed only after the first 5 goods
        // have loaded, so only later requests use pages of 2.
        Field pageSize = NavigationProductActivity.class.getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        pageSize.setInt(nav, 2); // 服装 then has three pages, 男装 (goods 1 to 3) two
        DrawerLayout drawer = nav.findViewById(R.id.drawer_layout);
        nav.findViewById(R.id.toolbar_right).performClick();
        settle(drawer);
        int before = replies;
        tap(nav.findViewById(R.id.rv_navigation_second), 0);
        nav.findViewById(R.id.bt_navigation_item_sure).performClick();
        // Confirming 男装 yields two replies and the first page of 2. The load more after it adds 1,
        // giving 3; had the filter been lost, it would have fetched page 2 of 服装 and shown 4.
        Shop.waitUntil(() -> replies == before + 2 && goods.getAdapter().getItemCount() == 2);
        settle(drawer);
        drag(nav, -1);
        Shop.waitUntil(() -> replies == before + 3);
        assertEquals(3, goods.getAdapter().getItemCount());

        // A refresh costs two replies and reloads the type list, and confirming then costs one.
        // The load more after it adds page 2 of the whole category, so 2 plus 2 gives 4, while a
        // 男装 choice that survived the refresh would have stopped at 3.
        drag(nav, 1);
        Shop.waitUntil(() -> replies == before + 5);
        nav.findViewById(R.id.bt_navigation_item_sure).performClick();
        Shop.waitUntil(() -> replies == before + 6);
        drag(nav, -1);
        Shop.waitUntil(() -> replies == before + 7);
        assertEquals(4, goods.getAdapter().getItemCount());
    }

    /**
     * A banner with no picture is left out of the carousel, yet the page shown first must still
     * open the link of the banner that has one.
     */
    @Test
    public void aBannerLeftOutOfTheCarouselDoesNotShiftTheLinksOfTheOthers() {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains("轻便跑步鞋"));
        HomeFragment home = null;
        // The home fragment is found among the activity's fragments so that its banners can be
        // replaced directly.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        home.setBanners(Arrays.asList(new Gson().fromJson("[{title:'无图',showPic:'none',targetUrl:'https://e.com/a'},"
                + "{title:'有图',showPic:'b.png',targetUrl:'https://e.com/b'}]", BftAllModel.HomeBanner[].class)));
        // The new banners are bound on the main looper, so it is idled before the page is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager(main)).performClick();
        assertEquals("有图", title(Shop.follow(main, WebViewActivity.class)));
    }

    /**
     * With sliding enabled, the main pager must not claim an ACTION_DOWN, so a tap still reaches
     * the page under it.
     */
    @Test
    public void anEnabledMainPagerLeavesATapToItsPage() {
        ViewPagerSlide pager = Shop.launch().findViewById(R.id.vp_main);
        pager.setSlide(true);
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * The contact button on a product's details opens the web screen titled 联系我们 with HTML loaded
     * as data. Opened with only an action, action 0 toasts the missing address and action 1 toasts
     * the missing content.
     */
    @Test
    public void webPageShowsContactHtml_missingUrlOrHtmlToasts() {
        MainActivity main = Shop.launch();
        Shop.waitUntil(() -> Shop.texts(main).contains("轻便跑步鞋"));
        tap(rows(main, R.id.rv_commodity), 0);
        ProductDetailsActivity details = Shop.follow(main, ProductDetailsActivity.class);
        details.findViewById(R.id.bt_product_item_contact).performClick();
        Shop.waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        WebViewActivity web = Shop.follow(details, WebViewActivity.class);
        assertEquals("联系我们", title(web));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view_x5)).getLastLoadDataWithBaseURL().data.startsWith("客服电话"));

        for (int action = 0; action < 2; action++) {
            // The intent carries only the action, with no URL or HTML extra, so each case reaches
            // its missing-content toast.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("action", action);
            Robolectric.buildActivity(WebViewActivity.class, intent).setup();
            assertEquals(action == 0 ? "网页地址走丢了" : "网页内容走丢了", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Each fragment is added alone to a plain FragmentActivity, and then its toolbar text is read.
     */
    @Test
    public void buysShowAndReleasePagesShowTheirTitles() {
        assertEquals("我的", host(new BuysShowFragment()));
        assertEquals("发布", host(new ReleaseFragment()));
    }

    /** Types 0/2/4/5 show the list's failed state, 1 its network state, 3 its empty state. */
    @Test
    public void errorTypesReachTheirListStates() {
        // The server is stopped before launch, so the home list's first request fails and the list
        // shows its network state. The first recorded subscriber is the one assertStates drives
        // for the home list.
        Shop.server.stop();
        MainActivity main = Shop.launch();
        ViewGroup home = main.findViewById(R.id.rv_commodity);
        Shop.waitUntil(() -> shown(home) == 3);
        assertStates(subs.get(0), home);

        // The server is brought back and a refresh loads the types so that one can be tapped. The
        // server is then stopped again so the category screen's requests fail.
        Shop.startServer();
        drag(main, 1);
        Shop.waitUntil(() -> Shop.texts(main).contains("服装"));
        Shop.server.stop();
        tap(main.findViewById(R.id.rv_first_type), 0);
        NavigationProductActivity nav = Shop.follow(main, NavigationProductActivity.class);
        ViewGroup list = nav.findViewById(R.id.rv_navigation_commodity);
        // subs.size() is read right after the screen opens, so the two requests must be the latest
        // subscriptions at that moment.
        int first = subs.size() - 2; // loadTopGoods subscribes just before loadSecondTypeList
        Shop.waitUntil(() -> shown(list) == 3);
        assertStates(subs.get(first), list);
    }

    /**
     * Before each failed-state check, a type 1 error moves the list to its network state, so
     * seeing state 2 afterwards proves the error type itself chose it. The calls go to the
     * recorded subscriber directly, bypassing the counting wrapper.
     */
    private static void assertStates(ApiSubscriber sub, ViewGroup list) {
        for (int type : new int[] {0, 2, 4, 5}) {
            sub.onError(new NetError("x", 1));
            sub.onError(new NetError("x", type));
            assertEquals(2, shown(list));
        }
        sub.onError(new NetError("x", 3));
        assertEquals(1, shown(list));
    }

    /** Which child of a SimpleRecyclerView shows: 0 list, 1 empty, 2 load failed, 3 network error. */
    private static int shown(ViewGroup list) {
        // Returns the first visible child, or -1 when none is visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    /**
     * The view with the given id wraps the RecyclerView as its first child.
     */
    private static RecyclerView rows(Activity activity, int id) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    /**
     * Works only for rows laid out now; a position off screen has no view holder, and the call
     * then fails with a NullPointerException.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_toolbar)).getText().toString();
    }

    /**
     * The home banner view holds its ViewPager as its first child.
     */
    private static ViewPager pager(Activity activity) {
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.home_banner)).getChildAt(0);
    }

    /**
     * The pager lays its pages side by side and scrolls to show one, so the shown page is the
     * child whose left edge equals the scroll offset. For example, with pages 1080 wide, the page
     * at left 2160 is shown when scrollX is 2160.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no current page");
    }

    /** Drags the refresh layout's content by a finger: down (1) refreshes, up (-1) loads more. */
    private static void drag(Activity activity, int direction) {
        View layout = activity.findViewById(R.id.refreshLayout);
        float from = layout.getHeight() / 2f, to = from + direction * layout.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float[] ys = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 10, ys[i], 0);
            layout.dispatchTouchEvent(e);
            // Each obtained event is recycled once it has been dispatched.
            e.recycle();
        }
    }

    /** Robolectric draws no frames, so the drawer's slide is run to its end here. */
    private static void settle(DrawerLayout drawer) {
        // Idling for a second lets the drawer's posted callbacks and timed slide run.
        // computeScroll then advances the slide to its resting place, and the last idle runs what
        // that step posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String host(Fragment fragment) {
        // setupActivity takes the activity to resumed, and commitNow adds the fragment at once, so
        // its view exists when the toolbar is read.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return ((TextView) fragment.getView().findViewById(R.id.tv_toolbar)).getText().toString();
    }
}
