/*
 * Base class for dialog fragments in the MVP setup. It inflates and caches one root view and binds
 * ButterKnife fields to it. It then applies an immersive status bar, registers with the event bus,
 * and records the screen size when the dialog starts. Subclass hooks run in lifecycle order:
 * onCreateView inflates, onViewCreated sets up immersion, and onActivityCreated registers on the
 * bus and calls initWidget before initData. onDestroyView undoes the bus registration, detaches
 * the presenter and releases the helper objects.
 */
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Unbinder;

import cn.droidlover.xdroidmvp.R;
import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;
import cn.droidlover.xdroidmvp.log.Logger;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public abstract class XDialogFragment<P extends BasePresenter> extends RxDialogFragment implements IView<P> {

    private DialogHelper dialogHelper;
    private P presenter;

    protected Activity activity;
    protected ImmersionBar immersionBar;

    protected LayoutInflater layoutInflater;
    protected Window window;
    private View rootView;
    private Unbinder unbinder;

    /**
     * 屏幕宽度
     */
    protected int screenWidth;

    /**
     * 屏幕高度
     */
    protected int screenHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The view is inflated only once per fragment instance. If getLayoutId() is zero or
        // negative and nothing is cached, null is returned and the dialog gets no content view.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), null);

            bindButterKnife(rootView);
        } else if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isImmersionEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration happens here and unregistration in onDestroyView, so useEventBus must
        // return the same value at both points.
        if (useEventBus()) {
            BusManager.getBus().register(this);
        }

        // initWidget runs before initData, so subclasses can rely on widget setup being done when
        // their data loading starts.
        initWidget();
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();

        // 获取屏幕大小
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            if(getActivity() != null ) {
                getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                screenWidth = outMetrics.widthPixels;
                screenHeight = outMetrics.heightPixels;
            } else {
                Logger.error("XDialogFragment", "getActivity()为空");
            }
        } else {
            DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        }
    }

    public void bindButterKnife(View view) {
        unbinder = ButterKnifeBinder.bind(this, view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(useEventBus()){
            BusManager.getBus().unregister(this);
        }

        if(getPresenter() != null){
            getPresenter().detachView();
        }

        getDialogHelper().destroy();

        if (immersionBar != null) {
            immersionBar.destroy();
        }

        // Both references are cleared so that the next getter call builds a fresh presenter and
        // helper once the view is recreated.
        this.presenter = null;
        this.dialogHelper = null;
    }

    /**
     * Built lazily for whatever activity is stored at first use, which is null before onAttach and
     * after onDetach.
     */
    protected DialogHelper getDialogHelper(){
        if(dialogHelper == null) {
            dialogHelper = DialogHelperFactory.create(activity);
        }

        return dialogHelper;
    }

    /**
     * Creates the presenter on first use via newP and reattaches it whenever it is not attached.
     * Each call therefore returns a presenter bound to this fragment, or null when newP gives
     * null.
     */
    protected P getPresenter(){
        if(presenter == null){
            presenter = newP();
        }
        if(presenter != null && !presenter.isViewAttached()){
            presenter.attachView(this);
        }
        return presenter;
    }

    /**
     * desc: 初始化沉浸式
     */
    protected void initImmersionBar() {
        // Ties the immersion bar to both this fragment and its dialog window, with dark status bar
        // text.
        immersionBar = ImmersionBar.with(this, getDialog());

        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    public void initWidget() {

    }

    public boolean useEventBus(){
        return true;
    }

    protected boolean isImmersionEnabled(){
        return true;
    }
}
