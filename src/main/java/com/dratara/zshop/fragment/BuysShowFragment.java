/*
 * Fragment with no presenter that inflates its layout and, once initData runs, writes a fixed
 * title into the toolbar TextView that its view binding assigns.
 */
package com.dratara.zshop.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;

import com.dratara.zshop.R;

public class BuysShowFragment extends XFragment {

    @BindView(R.id.tv_toolbar)
    TextView mTitle;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setText("我的");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buysshow;
    }
}
