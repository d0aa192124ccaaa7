/*
 * Runs the order-list fragment's server calls: a paged order query, the order actions cancel,
 * confirm receipt and delete, fetching a payment string, and fetching delivery details. Each call
 * sends the user id and token (payOrder takes a caller-built map instead), goes through the shared
 * scheduler and API transformers, and is bound to the fragment's lifecycle. Every callback stops
 * the fragment's refreshing indicator. The three order actions end, on code "0", with a toast and
 * reloadOrders, so the list is fetched again rather than edited locally; only loadOrders turns
 * failures into page states.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseListModel;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.DeliveryInfoModel;
import com.dratara.zshop.bean.OrderModel;
import com.dratara.zshop.bean.OrderStringModel;
import com.dratara.zshop.fragment.OrderListFragment;

import java.util.HashMap;
import java.util.Map;

public class OrderListPresent extends XPresent<OrderListFragment>{

    /**
     * opid is sent as given with page and size; what it selects is decided by the server, and page
     * and size pass through without bounds checks.
     */
    public void loadOrders(int userId,String token,int opid,int page,int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("opid",opid);
        map.put("page",page);
        map.put("size",size);
        ApiClient.getApiService().findOrders(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseListModel) o);
                    }

                    // On a non-"0" code the indicator stops but showOrders is not called, so the
                    // current list stays on screen.
                    public void onSuccess(BaseListModel<OrderModel> model) {
                        getV().finishRefreshing();
                        if(model.getCode().equals("0")){
                            getV().showOrders(model.getData());
                        }
                    }
                    @Override
                    protected void onFail(NetError e) {
                        Logger.error("OrderListPresent",e.getMessage());
                        getV().finishRefreshing();
                        // 按错误类型显示对应的页面状态
                        switch (e.getType()) {
                            case NetError.PARSE_ERROR:
                            case NetError.BUSINESS_ERROR:
                            case NetError.OTHER_ERROR:
                                getV().showLoadError();
                                break;
                            case NetError.NO_CONNECT_ERROR:
                                getV().showNetworkError();
                                break;
                            case NetError.AUTH_ERROR:
                                getV().logout();
                                break;
                            case NetError.NO_DATA_ERROR:
                                getV().showEmptyState();
                                break;
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(int userId,String token,int orderId) {
        // Cancel, confirm and delete send the same three keys and handle the reply alike; only the
        // API method differs.
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("orderId",orderId);
        ApiClient.getApiService().cancelOrder(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel model) {
                        getV().finishRefreshing();
                        // On success the server text is shown and reloadOrders fetches the list
                        // again, so the order's new state comes from the server; a refusal shows
                        // nothing.
                        if(model.getCode().equals("0")){
                            ToastUtils.show(getV().getContext(), model.getMsg());
                            getV().reloadOrders();
                        }
                    }
                    @Override
                    protected void onFail(NetError e) {
                        // When an order action fails, the indicator stops and the error is logged;
                        // the list is not reloaded, so it still shows the state from before the
                        // attempt.
                        getV().finishRefreshing();
                        Logger.error("OrderListPresent",e.getMessage());
                    }
                });
    }

    /**
     * 确认收货
     */
    public void confirmReceipt(int userId,String token,int orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("orderId",orderId);
        ApiClient.getApiService().confirmReceipt(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast and handling are done inline rather than through an onSuccess
                        // helper, with the same effect as in cancelOrder.
                        BaseModel model = (BaseModel) o;
                        getV().finishRefreshing();
                        if(model.getCode().equals("0")){
                            ToastUtils.show(getV().getContext(), model.getMsg());
                            getV().reloadOrders();
                        }
                    }
                    @Override
                    protected void onFail(NetError e) {
                        getV().finishRefreshing();
                        Logger.error("OrderListPresent",e.getMessage());
                    }
                });
    }

    /**
     * 获取支付信息
     */
    public void payOrder(Map<String,Object> map){
        // The caller supplies the whole parameter map, including any ids and token; this method
        // adds nothing to it.
        ApiClient.getApiService().payOrder(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<OrderStringModel> model) {
                        getV().finishRefreshing();
                        // getOrderString goes straight to the fragment's pay; the toast after it
                        // shows the server message whether or not the code was "0".
                        if(model.getCode().equals("0")){
                            getV().pay(model.getData().getOrderString());
                        }
                        ToastUtils.show(getV().getContext(), model.getMsg());
                    }
                    @Override
                    protected void onFail(NetError e) {
                        getV().finishRefreshing();
                        Logger.error("OrderListPresent",e.getMessage());
                    }
                });
    }

    /**
     * Deletion reuses the cancel and confirm flow: a "0" reply shows the message and fetches the
     * list again.
     */
    public void deleteOrder(int userId,String token,int orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("orderId",orderId);
        ApiClient.getApiService().deleteOrder(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel model) {
                        getV().finishRefreshing();
                        if(model.getCode().equals("0")){
                            ToastUtils.show(getV().getContext(), model.getMsg());
                            getV().reloadOrders();
                        }
                    }
                    @Override
                    protected void onFail(NetError e) {
                        getV().finishRefreshing();
                        Logger.error("OrderListPresent",e.getMessage());
                    }
                });
    }

    /**
     * 获取物流信息
     */
    public void loadDeliveryInfo(int userId,String token,int orderId){
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("orderId",orderId);
        ApiClient.getApiService().getDeliveryInfo(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<DeliveryInfoModel> model) {
                        getV().finishRefreshing();
                        if(model.getCode().equals("0")){
                            // Both delivery fields from the reply are handed to openDelivery
                            // together; the message toast below follows on every reply.
                            getV().openDelivery(model.getData().getDelivery(),model.getData().getDeliveryNumber());
                        }
                        ToastUtils.show(getV().getContext(), model.getMsg());
                    }
                    @Override
                    protected void onFail(NetError e) {
                        getV().finishRefreshing();
                        Logger.error("OrderListPresent",e.getMessage());
                    }
                });
    }

}
