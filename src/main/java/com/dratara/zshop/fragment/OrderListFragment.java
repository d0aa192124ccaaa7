/*
 * Shows one category of orders as a paged, pull-to-refresh list and turns each row's buttons into
 * presenter requests. The category comes from the "opid" argument that newInstance stores. The
 * refresh and load-more listeners change page before loadOrders runs. showOrders, showEmptyState
 * and the error handlers then read page back to decide whether to replace the rows, append them or
 * roll page back. The first load waits until initData has run and the fragment is visible, in
 * either order. Payment runs the Alipay PayTask on a new thread and posts its result map through
 * payHandler, where status "9000" reloads page 1.
 */
package com.dratara.zshop.fragment;

import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XFragment;

import com.alipay.sdk.app.PayTask;
import com.dratara.zshop.R;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.activity.AddCommentActivity;
import com.dratara.zshop.activity.DeliveryInfoActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.adapter.OrderListAdapter;
import com.dratara.zshop.bean.OrderModel;
import com.dratara.zshop.pay.PayResult;
import com.dratara.zshop.presenter.OrderListPresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends XFragment<OrderListPresent> {
    @BindView(R.id.rv_order_list)
    SimpleRecyclerView rvOrder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private OrderListAdapter adapter;
    /**
     * Order category sent with every list request; initData reads it from the "opid" argument and
     * keeps 0 when there are no arguments.
     */
    private int orderType = 0;
    /**
     * Set in initData so that setUserVisibleHint does not request orders before the arguments and
     * views are ready.
     */
    private boolean dataInitialized = false;
    /**
     * Cleared after the first load, so later changes in visibility do not trigger another
     * automatic load.
     */
    private boolean firstLoad = true;

    /**
     * Page number starting at 1; page 1 makes showOrders replace the rows, and higher pages make
     * it append them.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public OrderListPresent newP() {
        // The presenter is built in createPresenter, so that method is the one place to change it.
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initData(Bundle bundle) {
        if (getArguments() != null) {
            orderType = getArguments().getInt("opid", 0);
        }
        dataInitialized = true;
        // Loads at once only if the fragment is already visible; otherwise setUserVisibleHint does
        // the first load when the page is shown.
        if (getUserVisibleHint()) {
            loadOrders();
            firstLoad = false;
        }
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        adapter = new OrderListAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(manager);

        rvOrder.setAdapter(adapter);
    }

    private void initListeners() {
        // Pull to refresh goes back to page 1, so showOrders sends the result to adapter.setData.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadOrders();
            }
        });

        // Load more advances page before the request, so showOrders sends the result to adapter.addData.
        // For example, page 2 asks for rows 11 to 20 with pageSize 10.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadOrders();
            }
        });

        // Buttons are told apart by view id. The four server actions first check the session, then
        // read userId and token from SharedPref and show a loading dialog before calling the
        // presenter.
        adapter.setListener(new OrderListAdapter.OrderOperationListener() {
            @Override
            public void onOperation(int viewId, int position, OrderModel model, RecyclerView.ViewHolder holder) {
                switch (viewId) {
                    case R.id.bt_item_order_list_title_cancel_order:
                        if (checkLogin()) {
                            int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                            String token = SharedPref.getInstance(getContext()).get("token", "");
                            DialogUtils.showLoading(getContext(), "加载中");
                            getP().cancelOrder(userId, token, model.getId());
                        }
                        break;
                    case R.id.bt_item_order_list_order_see_logistics:
                        if (checkLogin()) {
                            int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                            String token = SharedPref.getInstance(getContext()).get("token", "");
                            DialogUtils.showLoading(getContext(), "加载中");
                            getP().loadDeliveryInfo(userId, token, model.getId());
                        }
                        break;
                    case R.id.bt_item_order_list_order_pay:
                        if (checkLogin()) {
                            int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                            String token = SharedPref.getInstance(getContext()).get("token", "");
                            // Paying passes a parameter map rather than separate arguments: user,
                            // token, order id, order number and total price.
                            Map<String, Object> map = new HashMap<>();
                            map.put("userId", userId);
                            map.put("token", token);
                            map.put("orderId", model.getId());
                            map.put("orderNumber", model.getOrderNumber());
                            map.put("totalAmount", model.getTotalPrice());
                            DialogUtils.showLoading(getContext(), "加载中");
                            getP().payOrder(map);
                        }
                        break;
                    case R.id.bt_item_order_list_order_confirm_receipt:
                        if (checkLogin()) {
                            int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                            String token = SharedPref.getInstance(getContext()).get("token", "");
                            DialogUtils.showLoading(getContext(), "加载中");
                            getP().confirmReceipt(userId, token, model.getId());
                        }
                        break;
                    // Reviewing has no login check here; it only opens AddCommentActivity with the
                    // order id as "orderItemId".
                    case R.id.bt_item_order_list_order_evaluation:
                        ActivityStarter.from(getActivity())
                                .to(AddCommentActivity.class)
                                .putExtra("orderItemId", model.getId())
                                .start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Covers the case where the fragment becomes visible after initData; together with the
        // check in initData, the automatic first load happens once.
        if (isVisible && dataInitialized && firstLoad) {
            loadOrders();
            firstLoad = false;
        }
    }

    /**
     * 检查登录是否过期,如果登录过期，则返回false，重新跳转登录界面，如果登录未过期，则返回true
     */
    private boolean checkLogin() {
        // When the session is gone it opens the login screen and also finishes the host activity,
        // so callers must do nothing more when it returns false; getActivity is checked because
        // the fragment may already be detached.
        if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
            ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取订单列表
     */
    public void loadOrders() {
        // Requests the current page as set by the listeners or reloadOrders; page itself is not
        // changed here.
        if (checkLogin()) {
            int userId = SharedPref.getInstance(getContext()).get("userId", 0);
            String token = SharedPref.getInstance(getContext()).get("token", "");
            getP().loadOrders(userId, token, orderType, page, pageSize);
        }
    }

    public void reloadOrders() {
        // Resets to page 1 before requesting so that showOrders replaces the whole list;
        // payHandler calls it after a successful payment.
        page = 1;
        if (checkLogin()) {
            int userId = SharedPref.getInstance(getContext()).get("userId", 0);
            String token = SharedPref.getInstance(getContext()).get("token", "");
            getP().loadOrders(userId, token, orderType, page, pageSize);
        }
    }

    /**
     * 展示订单列表
     */
    public void showOrders(List<OrderModel> modelList) {
        // Takes the recycler view out of any empty, error or network-error state before rows are
        // set or added.
        rvOrder.showContent();
        // Page 1 goes to adapter.setData and later pages to adapter.addData. An empty list triggers
        // the toast below on any page.
        if (page == 1) {
            adapter.setData(modelList);
        } else {
            adapter.addData(modelList);
        }
        if (modelList.size() == 0) {
            ToastUtils.show(getContext(), "暂无更多数据");
        }
    }

    /**
     * 刷新/加载结束
     */
    public void finishRefreshing() {
        // Ends the loading dialog and both the refresh and load-more animations, whichever of them
        // started the request.
        DialogUtils.dismissLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * 展示空状态数据
     */
    public void showEmptyState() {
        // On page 1 the old rows are cleared first, so the item count checked below reflects what
        // is left.
        if (page == 1) {
            adapter.clearData();
        } else {
            ToastUtils.show(getActivity(), "暂无数据");
        }
        // When the adapter already holds items, only a toast is shown. Otherwise rvOrder.showEmpty() is
        // called instead.
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(getActivity(), "暂无数据");
        } else {
            rvOrder.showEmpty();
        }
    }

    /**
     * 加载失败
     */
    public void showLoadError() {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        // When items are already listed, they stay and only a toast is shown. Otherwise
        // rvOrder.showError() is called.
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(getActivity(), "加载失败");
        } else {
            rvOrder.showError();
        }
    }

    /**
     * 网络错误
     */
    public void showNetworkError() {
        // As in showLoadError, a failed load-more steps page back, for example from 3 to 2, so the
        // next load-more asks for page 3 again; page never drops below 1.
        if (page > 1) page--;
        // When items are already listed, only a toast is shown. Otherwise rvOrder.showNetError() is called.
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(getActivity(), "请检查网络");
        } else {
            rvOrder.showNetError();
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Ends the session and opens the login screen; unlike checkLogin, it does not finish the
        // host activity.
        UserSession.getInstance(getContext()).logout();
        ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
    }

    /**
     * Message code for a payment result; payHandler ignores messages with any other what.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The screen may have been left while paying; then there is nothing to show.
                    if (getContext() == null) {
                        break;
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Reloads from page 1 so the list shows the paid order's new state.
                        reloadOrders();
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void pay(final String payInfo) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread rather than the
        // caller's; true asks the SDK to show its own loading view.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through payHandler so that the toasts and reloadOrders run
                // on the handler's thread and not on the payment thread.
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void openDelivery(String delivery, String deliveryNumber) {
        // Passes the two strings on unchanged as the extras "delivery" and "deliveryNumber".
        ActivityStarter.from(getActivity())
                .to(DeliveryInfoActivity.class)
                .putExtra("delivery", delivery)
                .putExtra("deliveryNumber", deliveryNumber)
                .start();
    }

    public OrderListPresent createPresenter() {
        return new OrderListPresent();
    }

    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment orderListFragment = new OrderListFragment();

        Bundle bundle = new Bundle();
        // Stored as fragment arguments under "opid", which initData reads back; Android keeps
        // arguments when it recreates the fragment.
        bundle.putInt("opid", orderType);
        orderListFragment.setArguments(bundle);

        return orderListFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same no-argument DialogUtils.dismissLoading() call as in finishRefreshing, repeated when the fragment is
        // destroyed.
        DialogUtils.dismissLoading();
    }
}
