// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), which is not served
// in a support-library build. Only setupWithViewPager is added to the design library's view.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A BottomNavigationView that can drive a ViewPager: the n-th menu item shows the n-th page, and
 * a page change checks its item. The app's own item listener is asked first; when it returns
 * false the item stays unchecked and the page stays.
 */
public class BottomNavigationViewEx extends BottomNavigationView {
    private OnNavigationItemSelectedListener listener;
    private ViewPager viewPager;

    public BottomNavigationViewEx(Context context) {
        super(context);
        init();
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (listener != null && !listener.onNavigationItemSelected(item)) {
                    return false;
                }
                if (viewPager != null) {
                    int position = indexOf(item);
                    if (position >= 0 && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position, false);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Menu menu = getMenu();
                if (position < menu.size() && !menu.getItem(position).isChecked()) {
                    menu.getItem(position).setChecked(true);
                }
            }
        });
    }

    private int indexOf(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
