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

    protected ImmersionBar b_3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnifeBinder.bind(this);
        }
        b();
        initData(savedInstanceState);
    }

    /**
     * Sets up the immersive status bar. Subclasses call super.b() first, then configure b_3 and
     * call init() again.
     */
    protected void b() {
        b_3 = ImmersionBar.with(this);
        b_3.init();
    }

    /** The presenter from newP(), attached to this screen; null when newP() gives none. */
    protected P d() {
        if (presenter == null) {
            presenter = newP();
        }
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }

    /** Runtime permission requests. */
    protected RxPermissions e() {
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
        if (b_3 != null) {
            b_3.destroy();
        }
        presenter = null;
    }
}
