/*
 * A screen without a presenter whose initData sets the toolbar title to "发布" once the view fields
 * are bound.
 */
package com.dratara.zshop.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;

import com.dratara.zshop.R;

public class ReleaseFragment extends XFragment {
    @BindView(R.id.tv_toolbar)
    TextView mTitle;

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_release;
    }

    @Override
    public void initData(Bundle bundle) {
        mTitle.setText("发布");
    }
}
