/*
 * Presenter lifecycle: a screen attaches itself, later detaches, and can ask whether it is
 * attached.
 */
package cn.droidlover.xdroidmvp.mvp;

public interface BasePresenter<V extends IView> {

    void attachView(V view);

    void detachView();

    boolean isViewAttached();
}
