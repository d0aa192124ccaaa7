package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.dratara.zshop.activity.MainActivity;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(R.id.menu_home, tabs.getSelectedItemId());
        assertNotNull(main.findViewById(R.id.home_banner));
        Shop.waitUntil(() -> Shop.texts(main).contains("纯棉圆领T恤"));
    }
}
