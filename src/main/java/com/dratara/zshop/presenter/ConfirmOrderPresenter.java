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

/**
 * Loads the default address. It then creates the order and, if that succeeds, asks for payment
 * using the new order's id, number and total.
 */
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

                    public void handleAddressResult(BaseModel<AddressModel> model){
                        ConfirmOrderPresenter.this.getV().finishRefresh();
                        if (model.getCode().equals("0")){
                            ConfirmOrderPresenter.this.getV().setAddressData(model.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        ConfirmOrderPresenter.this.getV().finishRefresh();
                        // Error types 0, 2, 4 and 5 all lead to setFail, 1 leads to setFailIntent
                        // and 3 to setEmpty. Any other type is only logged.
                        switch (error.getType()){
                            case 0:
                            case 2:
                            case 4:
                            case 5:
                                ConfirmOrderPresenter.this.getV().setFail();
                                break;
                            case 1:
                                ConfirmOrderPresenter.this.getV().setFailIntent();
                                break;
                            case 3:
                                ConfirmOrderPresenter.this.getV().setEmpty();
                                break;
                            default:
                                break;
                        }
                        Logger.error("ConfirmOrderPresent",error.getMessage(),new Object[0]);
                    }
                });
    }

    public void createOrder(int userId, String token, String address, String username, String orderPhone,
                            List<OrderDetailsModel> orderDetailsModelList) {
        // The whole item list goes to the server as one string in the orderItems field.
        String orderItems = Base64Utils.encodeBase64(GsonUtils.toJson2(orderDetailsModelList));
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
        Logger.error("ConfirmOrderPresent",logMap.toString(),new Object[0]);
        ApiClient.getApiService().addOrder(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCreateOrderResult((BaseModel<OrderModel>) o);
                    }

                    public void handleCreateOrderResult(BaseModel<OrderModel> model){
                        if (model.getCode().equals("0")){
                            // userId and token are reused from the order call. The order id,
                            // number and total come from the server's reply, not from local
                            // prices.
                            Map<String,Object> map2 = new HashMap<>();
                            map2.put("userId",userId);
                            map2.put("token",token);
                            map2.put("orderId",model.getData().getId());
                            map2.put("orderNumber",model.getData().getOrderNumber());
                            map2.put("totalAmount",model.getData().getTotalPrice());
                            // Payment is requested only after the order call returns "0". If
                            // payment then fails, nothing here cancels the order just created.
                            ConfirmOrderPresenter.this.pay2(map2);
                        }
                        // This message is shown for every code, after any payment request has been
                        // started.
                        ToastUtils.show(ConfirmOrderPresenter.this.getV(),model.getMsg());
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ConfirmOrderPresent",error.getMessage(),new Object[0]);
                    }
                });
    }

    /**
     * Takes any map. createOrder passes userId, token, orderId, orderNumber and totalAmount.
     */
    public void pay2(Map<String, Object> map) {
        ApiClient.getApiService().payOrder(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePayResult((BaseModel<OrderStringModel>) o);
                    }

                    public void handlePayResult(BaseModel<OrderStringModel> model){
                        if (model.getCode().equals("0")){
                            // The order string is read only on code "0" and is passed to pay
                            // unchanged.
                            ConfirmOrderPresenter.this.getV().pay(model.getData().getOrderString());
                        }
                        ToastUtils.show(ConfirmOrderPresenter.this.getV(),model.getMsg());
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ConfirmOrderPresent",error.getMessage(),new Object[0]);
                    }
                });
    }

}
