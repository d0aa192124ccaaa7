/*
 * Drives checkout for ConfirmOrderActivity: it loads the user's default address for display,
 * creates an order from the chosen items, then requests payment for that order. createOrder and
 * payOrder are chained, because the id, order number and total of the created order become the
 * payment request. The string the payment call returns is passed to the view's pay method. Address
 * failures map onto the view's failure, no-connection and empty states, while order and payment
 * failures are only logged.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.Base64Utils;
import cn.droidlover.xdroidmvp.util.GsonUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.ConfirmOrderActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.OrderDetailsModel;
import com.dratara.zshop.bean.OrderModel;
import com.dratara.zshop.bean.OrderStringModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderPresenter extends XPresent<ConfirmOrderActivity> {
    public void loadAddress(int userId,String token){
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        ApiClient.getApiService().getDefaultAddress(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAddressResult((BaseModel<AddressModel>) o);
                    }

                    // On a code other than "0" the refresh stops, but no address is set and no
                    // state method is called.
                    public void handleAddressResult(BaseModel<AddressModel> model){
                        getV().finishRefresh();
                        if (model.getCode().equals("0")){
                            getV().setAddressData(model.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        // Parse, auth, business and other errors share the generic failure state.
                        // A missing connection gets its own state, no data shows the empty state,
                        // and any other type is only logged.
                        switch (error.getType()){
                            case NetError.PARSE_ERROR:
                            case NetError.AUTH_ERROR:
                            case NetError.BUSINESS_ERROR:
                            case NetError.OTHER_ERROR:
                                getV().setFail();
                                break;
                            case NetError.NO_CONNECT_ERROR:
                                getV().setFailIntent();
                                break;
                            case NetError.NO_DATA_ERROR:
                                getV().setEmpty();
                                break;
                            default:
                                break;
                        }
                        Logger.error("ConfirmOrderPresent",error.getMessage());
                    }
                });
    }

    public void createOrder(int userId, String token, String address, String username, String orderPhone,
                            List<OrderDetailsModel> orderDetailsModelList) {
        // The whole item list travels as one form value: Gson turns it into a JSON array string
        // and that text is Base64-encoded. Two items, for example, give one JSON array of two
        // objects before encoding.
        String orderItems = Base64Utils.encodeBase64(GsonUtils.toJson(orderDetailsModelList));
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("address",address);
        map.put("username",username);
        map.put("orderPhone",orderPhone);
        map.put("orderItems",orderItems);
        // the token is left out of the log
        Map<String,Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Logger.error("ConfirmOrderPresent",logMap.toString());
        ApiClient.getApiService().addOrder(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCreateOrderResult((BaseModel<OrderModel>) o);
                    }

                    // No refresh indicator is touched here. A code other than "0" only shows the
                    // server message and makes no payment attempt.
                    public void handleCreateOrderResult(BaseModel<OrderModel> model){
                        if (model.getCode().equals("0")){
                            Map<String,Object> payMap = new HashMap<>();
                            // userId and token are the ones captured from createOrder's arguments,
                            // so payment runs as the same user who placed the order.
                            payMap.put("userId",userId);
                            payMap.put("token",token);
                            payMap.put("orderId",model.getData().getId());
                            payMap.put("orderNumber",model.getData().getOrderNumber());
                            payMap.put("totalAmount",model.getData().getTotalPrice());
                            payOrder(payMap);
                        }
                        ToastUtils.show(getV(),model.getMsg());
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ConfirmOrderPresent",error.getMessage());
                    }
                });
    }

    /**
     * Public, so it can also be called with a prepared map; createOrder fills it with userId,
     * token, orderId, orderNumber and totalAmount.
     */
    public void payOrder(Map<String, Object> map) {
        ApiClient.getApiService().payOrder(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePayResult((BaseModel<OrderStringModel>) o);
                    }

                    // The order string reaches the view only on code "0". The server message is
                    // toasted either way, after pay has been called.
                    public void handlePayResult(BaseModel<OrderStringModel> model){
                        if (model.getCode().equals("0")){
                            getV().pay(model.getData().getOrderString());
                        }
                        ToastUtils.show(getV(),model.getMsg());
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ConfirmOrderPresent",error.getMessage());
                    }
                });
    }

}
