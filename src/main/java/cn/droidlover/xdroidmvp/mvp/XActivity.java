/*
 * Base activity for the MVP screens. onCreate sets the layout and binds views when getLayoutId()
 * is positive, sets up the immersive bar, then calls initData. getP() makes the presenter on first
 * use and attaches it to this activity; onDestroy detaches and drops it and releases the bar.
 * RxPermissions is likewise made on first request.
 */
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class XActivity<P extends BasePresenter> extends RxAppCompatActivity implements IView<P> {

    private P presenter;
    private RxPermissions rxPermissions;

    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 or below skips both setContentView and view binding.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnifeBinder.bind(this);
        }
        // The bar is set up before initData, so subclass code in initData runs with it already
        // configured.
        initImmersionBar();
        initData(savedInstanceState);
    }

    /**
     * Sets up the immersive status bar. Subclasses call super.initImmersionBar() first, then
     * configure immersionBar and call init() again.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    /** The presenter from newP(), attached to this screen; null when newP() gives none. */
    protected P getP() {
        if (presenter == null) {
            presenter = newP();
        }
        // Attaching only when not attached lets getP() be called repeatedly without attaching
        // again.
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }

    /** Runtime permission requests. */
    protected RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Dropping the presenter means any getP() call after this builds a new one through newP().
        presenter = null;
    }
}
