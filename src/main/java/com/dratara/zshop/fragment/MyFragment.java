/*
 * Profile screen: it shows the stored user name and head picture, opens user info, order lists and
 * collections on click, and keeps the profile current from bus events. initData fills the title,
 * reads the name and picture from SharedPref, then binds the click handlers and the two bus
 * subscriptions. The subscriptions end at the view's DESTROY_VIEW, so each new view gets a fresh
 * pair. The click handler routes by view id, and the order entries pass a tab index to the order
 * list.
 */
package com.dratara.zshop.fragment;

import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.imageloader.GlideLoader;
import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XFragment;

import com.gyf.barlibrary.ImmersionBar;
import com.dratara.zshop.R;
import com.dratara.zshop.activity.OrderListActivity;
import com.dratara.zshop.activity.ProductCollectActivity;
import com.dratara.zshop.activity.UserActivity;
import com.dratara.zshop.config.AppConstants;
import com.dratara.zshop.event.KeyValueEvent;
import com.dratara.zshop.event.MessageEvent;
import com.dratara.zshop.presenter.MyPresenter;
import com.dratara.zshop.view.MyHorizontalView;
import com.dratara.zshop.view.MyItemView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

/**
 * The fragment itself is the click listener for all nine profile entries, and onClick tells them
 * apart by view id.
 */
public class MyFragment extends XFragment<MyPresenter> implements View.OnClickListener {

    @BindView(R.id.tv_toolbar)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_user)
    LinearLayout user;
    @BindView(R.id.tv_my_name)
    TextView username;
    @BindView(R.id.iv_my_head)
    ImageView userhead;
    @BindView(R.id.mhv_all_orders)
    MyHorizontalView allOrders;
    @BindView(R.id.mv_unpay)
    MyItemView unpay;
    @BindView(R.id.mv_undeliver)
    MyItemView undeliver;
    @BindView(R.id.mv_untake)
    MyItemView untake;
    @BindView(R.id.mv_evaluate)
    MyItemView evaluate;
    @BindView(R.id.mv_after_sale)
    MyItemView aftersale;
    @BindView(R.id.mhv_product_collect)
    MyHorizontalView productCollect;
    @BindView(R.id.mhv_tiezi_collect)
    MyHorizontalView tieziCollect;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public MyPresenter newP() {
        return createPresenter();
    }

    /**
     * Making the toolbar the immersive title bar lets it sit correctly under the status bar. It
     * runs once the view exists, because mToolbar must be bound first.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //沉浸式标题栏
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setText("我的");
        Logger.debug("MyFragment", "MyFragment initData");
        initViews();
        // Both values default to an empty string. A first launch with nothing stored shows an
        // empty name and the default head drawable.
        showUserInfo(SharedPref.getInstance(getContext()).get("username", ""),
                SharedPref.getInstance(getContext()).get("headerPic", ""));
        bindClickListeners();
    }


    private void bindClickListeners() {
        user.setOnClickListener(this);
        allOrders.setOnClickListener(this);
        unpay.setOnClickListener(this);
        undeliver.setOnClickListener(this);
        untake.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        aftersale.setOnClickListener(this);
        productCollect.setOnClickListener(this);
        tieziCollect.setOnClickListener(this);

        // Both bus streams are bound to DESTROY_VIEW, so they are disposed when the view goes away
        // and are set up again on the next initData.
        BusManager.getBus()
                .toFlowable(KeyValueEvent.class)
                .compose(this.<KeyValueEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<KeyValueEvent>() {
                    @Override
                    public void accept(KeyValueEvent event) {
                        // accept only forwards to onEvent, which holds the type filter.
                        onEvent(event);
                    }

                    public void onEvent(KeyValueEvent event) {
                        // Only TYPE_KEY_VALUE events update the profile. The event's key becomes the
                        // user name and its value the head picture.
                        if (event.getEventType() == AppConstants.TYPE_KEY_VALUE) {
                            showUserInfo(event.getKey(), event.getValue());
                        }
                    }
                });

        BusManager.getBus()
                .toFlowable(MessageEvent.class)
                .compose(this.<MessageEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<MessageEvent>() {
                    @Override
                    public void accept(MessageEvent event) {
                        // Forwards to onEvent, which holds the type check and the null check on
                        // the view.
                        onEvent(event);
                    }

                    public void onEvent(MessageEvent event) {
                        // For TYPE_MESSAGE events the message is loaded as the new head picture.
                        if (event.getEventType() == AppConstants.TYPE_MESSAGE) {
                            // The view can be unbound while the stream is still delivering, so a
                            // null head view just skips the image.
                            if (userhead != null) {
                                ILFactory.getLoader().loadCircle(userhead, event.getMessage(), null);
                            }
                        }
                    }
                });
    }


    public MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    public void onClick(View view) {
        // Order entries open OrderListActivity with selectId as the tab index: all orders and
        // unpaid pass 0, then 1 to 4 for the following states.
        switch (view.getId()) {
            case R.id.ll_user://个人信息
                // The user screen is started with REQUEST_USER_INFO so its result can be matched
                // to this request.
                ActivityStarter.from(getActivity())
                        .to(UserActivity.class)
                        .withRequestCode(AppConstants.REQUEST_USER_INFO)
                        .start();
                break;
            case R.id.mhv_all_orders://全部订单
                ActivityStarter.from(getActivity()).to(OrderListActivity.class)
                        .putExtra("selectId", 0)
                        .start();
                break;
            case R.id.mv_unpay://待付款
                ActivityStarter.from(getActivity()).to(OrderListActivity.class)
                        .putExtra("selectId", 0)
                        .start();
                break;
            case R.id.mv_undeliver://待发货
                ActivityStarter.from(getActivity()).to(OrderListActivity.class)
                        .putExtra("selectId", 1)
                        .start();
                break;
            case R.id.mv_untake://待收货
                ActivityStarter.from(getActivity()).to(OrderListActivity.class)
                        .putExtra("selectId", 2)
                        .start();
                break;
            case R.id.mv_evaluate://待评价
                ActivityStarter.from(getActivity()).to(OrderListActivity.class)
                        .putExtra("selectId", 3)
                        .start();
                break;
            case R.id.mv_after_sale://待售后
                ActivityStarter.from(getActivity()).to(OrderListActivity.class)
                        .putExtra("selectId", 4)
                        .start();
                break;
            case R.id.mhv_product_collect: //商品收藏
                // Opens the product collection without extras.
                ActivityStarter.from(getActivity()).to(ProductCollectActivity.class).start();
                break;
            case R.id.mhv_tiezi_collect: //帖子收藏
                break;
        }
    }


    //用户信息
    public void showUserInfo(String userName, String headPic) {
        // Nothing is shown once the views are unbound. The head image is also skipped when
        // userhead has no context.
        if (username == null) {
            return;
        }
        // The name is set even when the head picture is later skipped.
        username.setText(userName);
        if (this.userhead == null || this.userhead.getContext() == null) {
            return;
        }
        // An empty or missing head picture falls back to the local iconcopy drawable, which also
        // serves as placeholder and error image. Any other value is loaded as a circular network
        // image.
        if (EmptyUtils.Check.isStringEmpty(headPic)) {
            ILFactory.getLoader().loadResource(this.userhead, R.drawable.iconcopy,
                    new GlideLoader.Options(R.drawable.iconcopy, R.drawable.iconcopy));
        } else {
            ILFactory.getLoader().loadCircle(this.userhead, headPic, null);
        }
    }


    private void initViews() {
    }

}
