/*
 * Hosts the app's three main pages in a ViewPagerSlide and switches between them with a
 * BottomNavigationViewEx bar. initData first builds the fragments and the adapter, then installs
 * an item listener that refuses the cart and me tabs to users who are not logged in and opens
 * LoginActivity for a result instead. onActivityResult closes that loop: when login reports
 * success, it selects the refused tab again by id. That selection runs the same listener, which
 * now passes the login check.
 */
package com.dratara.zshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.dratara.zshop.R;
import com.dratara.zshop.config.AppConstants;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.fragment.HomeFragment;
import com.dratara.zshop.fragment.MyFragment;
import com.dratara.zshop.fragment.ShopCartFragment;
import com.dratara.zshop.viewcontrol.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends XActivity {

    @BindView(R.id.vp_main)
    ViewPagerSlide viewPager;
    @BindView(R.id.bnve_main)
    BottomNavigationViewEx bottomNavigationViewEx;

    /**
     * The list object handed to the adapter on first setup; setupViewPager clears and refills this
     * same list rather than creating a new one.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created only on the first setupViewPager call; any later call reuses it with the refilled
     * fragment list.
     */
    private XFragmentAdapter pagerAdapter;
    /**
     * One title per page, in the same order as setupViewPager adds the fragments.
     */
    private String[] titles = {
// 首页
            "首页",
// 购物车
            "购物车",
// 我的
            "我的"};

    /**
     * Adds keyboard handling and a primary-colored navigation bar to the base immersion bar setup,
     * with the KitKat navigation bar option turned off; init applies the chain.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .keyboardEnable(true)
                .navigationBarColor(R.color.colorPrimary)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Returns null, so this activity has no presenter and does only local view setup.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Builds the pages and links them to the bottom bar, then installs the listener that guards
     * the cart and me tabs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setupViewPager();
        setupBottomNavigation();
    }

    private void setupViewPager() {
        // Clearing first keeps the list at exactly three fragments if this runs more than once.
        fragments.clear();
        fragments.add(new HomeFragment());
        fragments.add(new ShopCartFragment());
        fragments.add(new MyFragment());
        if (pagerAdapter == null) {
            pagerAdapter = new XFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        }
        viewPager.setSlide(false);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two other pages, so each fragment stays alive once created
        // instead of being destroyed when the tab changes.
        viewPager.setOffscreenPageLimit(3);
        // Links bar items to pager pages, so selecting an item switches the page.
        bottomNavigationViewEx.setupWithViewPager(viewPager);
    }

    private void setupBottomNavigation() {
        // Returning false keeps the current item and page; returning true lets the switch happen.
        // Home and any other id always pass.
        bottomNavigationViewEx.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_me:
                        // The check runs on every selection, so a session that has ended is caught
                        // the next time the tab is tapped.
                        if (!UserSession.getInstance(MainActivity.this).isLoggedIn()) {
                            // onActivityResult selects the tab again by this request code.
                            ActivityStarter.from(MainActivity.this).to(LoginActivity.class).withRequestCode(AppConstants.REQUEST_LOGIN_FOR_ME).start();
                            return false;
                        }
                        break;
                    case R.id.menu_shop_cart:
                        if (!UserSession.getInstance(MainActivity.this).isLoggedIn()) {
                            // Same rule as above, with its own request code.
                            ActivityStarter.from(MainActivity.this).to(LoginActivity.class).withRequestCode(AppConstants.REQUEST_LOGIN_FOR_CART).start();
                            return false;
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Only the two login request codes are handled. Any other code, or any result other than
     * RESULT_LOGGED_IN (for example the user backing out of login), leaves the bar as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.REQUEST_LOGIN_FOR_ME:
                // The login screen must return RESULT_LOGGED_IN as its result code, or the tab
                // stays unselected.
                if (resultCode == AppConstants.RESULT_LOGGED_IN) {
                    // Selecting by id runs the item listener again; the user is logged in now, so
                    // it returns true and the page switches.
                    bottomNavigationViewEx.setSelectedItemId(R.id.menu_me);
                }
                break;
            case AppConstants.REQUEST_LOGIN_FOR_CART:
                if (resultCode == AppConstants.RESULT_LOGGED_IN) {
                    bottomNavigationViewEx.setSelectedItemId(R.id.menu_shop_cart);
                }
                break;
        }
    }
}
