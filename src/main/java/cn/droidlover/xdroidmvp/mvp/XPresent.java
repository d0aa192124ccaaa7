package cn.droidlover.xdroidmvp.mvp;

/** Presenter base: holds the attached view. */
public class XPresent<V extends IView> implements BasePresenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    /** The attached view, or null after detachView. */
    protected V getV() {
        return view;
    }
}
