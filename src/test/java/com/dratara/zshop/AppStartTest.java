/*
 * Checks the app's launch and two shared helpers under Robolectric: the main screen's tabs and
 * first goods load, that one dismiss closes two stacked loading dialogs, and that ActivityStarter
 * lets a failed start throw to its caller.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;

import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;

import com.dratara.zshop.activity.MainActivity;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void server() {
        Shop.startServer();
    }

    @Test
    public void launcherOpensMainWithThreeTabsAndTheStandInsGoods() {
        MainActivity main = Shop.launch();
        BottomNavigationViewEx tabs = main.findViewById(R.id.bnve_main);
        assertEquals(3, tabs.getMenu().size());
        // Home is the tab selected at launch.
        assertEquals(R.id.menu_home, tabs.getSelectedItemId());
        assertNotNull(main.findViewById(R.id.home_banner));
        Shop.waitUntil(() -> Shop.texts(main).contains("纯棉圆领T恤"));
        // MyFragment must have logged its initData call during launch, even though home is the
        // selected tab.
        assertTrue(ShadowLog.getLogsForTag("MyFragment").stream().anyMatch(l -> l.msg.equals("MyFragment initData")));
    }

    @Test
    public void aSecondLoadingDialogLeavesNoneShowingAfterTheDismiss() {
        MainActivity main = Shop.launch();
        Dialog first = DialogUtils.showLoading(main, "加载中");
        Dialog second = DialogUtils.showLoading(main, "加载中");
        // One dismiss must hide both dialogs, including the first.
        DialogUtils.dismissLoading();
        assertFalse(first.isShowing() || second.isShowing());
    }

    @Test
    public void aStartThatFailsReachesTheCaller() {
        MainActivity main = Shop.launch();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an activity
        // missing from the manifest instead of only recording the start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            ActivityStarter.from(main).to(Activity.class).start(); // not in the manifest
            fail("the failed start was dropped");
        } catch (ActivityNotFoundException expected) {
        }
    }
}
