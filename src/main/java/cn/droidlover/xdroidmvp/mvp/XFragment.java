/*
 * Base fragment for the MVP screens, mirroring XActivity. onCreateView inflates getLayoutId() and
 * binds views, onActivityCreated makes the immersion bar object and then calls initData, and
 * getP() builds and attaches the presenter lazily. Binding is undone in onDestroyView, the
 * presenter and bar are released in onDestroy, and context is cleared in onDetach, so context is
 * only non-null between attach and detach. Because initData runs after the view has been created,
 * bound views are usable there.
 */
package cn.droidlover.xdroidmvp.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class XFragment<P extends BasePresenter> extends RxFragment implements IView<P> {

    private P presenter;
    private Unbinder unbinder;

    /** The context this fragment is attached to. */
    protected Context context;
    protected ImmersionBar immersionBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no layout the fragment has no view and nothing is bound, but initData still runs
        // later.
        if (getLayoutId() <= 0) {
            return null;
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // The unbinder is kept so onDestroyView can release the bound views, since the view can be
        // destroyed and recreated while the fragment lives.
        unbinder = ButterKnifeBinder.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only: the host activity has already set up its bars, and a fragment that
        // changes them calls immersionBar...init() itself.
        immersionBar = ImmersionBar.with(this);
        initData(savedInstanceState);
    }

    /** The presenter from newP(), attached to this fragment; null when newP() gives none. */
    protected P getP() {
        if (presenter == null) {
            presenter = newP();
        }
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when no layout was inflated, or when the view was already unbound.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Dropping the presenter means any later getP() call builds a fresh one.
        presenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the context once it is detached.
        context = null;
    }
}
