/*
 * Shows no layout and uses no presenter: on start it opens MainActivity and finishes, so pressing
 * back does not return here.
 */
package com.dratara.zshop.activity;

import android.os.Bundle;

import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.mvp.XActivity;

public class SplashActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ActivityStarter.from(this).to(MainActivity.class).start();
        finish();
    }
}
