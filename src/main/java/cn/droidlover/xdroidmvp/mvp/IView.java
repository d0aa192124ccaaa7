package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;

/** A screen of the MVP framework: its layout, its presenter and its start. */
public interface IView<P> {

    /** Layout resource, or 0 for none. */
    int getLayoutId();

    /** The presenter, or null for none. */
    P newP();

    void initData(Bundle savedInstanceState);
}
