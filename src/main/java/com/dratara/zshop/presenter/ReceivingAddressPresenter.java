/*
 * Runs the three server calls behind the address-list screen: fetching a user's addresses, making
 * one address the default, and deleting one. Each method builds a parameter map and sends it
 * through the same chain: scheduler, API transformer, then the view's lifecycle binding. Results
 * then go back to the activity through getV(). The fetch hands its list straight to the view. The
 * two changes instead post a DataEvent on the bus: type 1 with an empty payload after setting a
 * default, type 0 with the row position after a delete. Every reply and failure path calls
 * finishRefresh first, so the pull-to-refresh indicator stops whatever the outcome.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.ReceivingAddressActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.bean.BaseListModel;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.event.DataEvent;

import java.util.HashMap;
import java.util.Map;

//地址列表P
public class ReceivingAddressPresenter extends XPresent<ReceivingAddressActivity> {

    //拉取地址列表
    public void loadAddressList(int userId, String token) {
        Map<String, Object> map = new HashMap<>();
        // userId and token are the only request fields, so the server picks whose addresses to
        // return from these two values alone.
        map.put("userId", userId);
        map.put("token", token);
        // bindToLifecycle comes last so the subscription is tied to the activity's lifecycle, on
        // top of the threading and reply checks applied before it.
        ApiClient.getApiService().findAddress(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // ApiSubscriber is used raw, so onNext receives Object and casts it here;
                        // a reply of any other type would fail with a ClassCastException.
                        handleResult((BaseListModel<AddressModel>) o);
                    }

                    public void handleResult(BaseListModel<AddressModel> baseModel) {
                        getV().finishRefresh();
                        // The code is compared as the string "0". Any other code stops the refresh
                        // but leaves the shown list and the page state untouched.
                        if (baseModel.getCode().equals("0")) {
                            getV().showData(baseModel.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        // Failure types map to three page states. Parse, auth, business and other
                        // errors give setFail, no data gives setEmpty, and no connection gives
                        // setFailIntent. Any type not listed changes no state but is still logged
                        // below.
                        switch (error.getType()) {
                            case NetError.PARSE_ERROR:
                            case NetError.AUTH_ERROR:
                            case NetError.BUSINESS_ERROR:
                            case NetError.OTHER_ERROR:
                                getV().setFail();
                                break;
                            case NetError.NO_DATA_ERROR:
                                getV().setEmpty();
                                break;
                            case NetError.NO_CONNECT_ERROR:
                                getV().setFailIntent();
                                break;
                        }
                        Logger.error("ReceivingAddressPresent", error.getMessage());
                    }
                });
    }

    //设置默认地址 (the dialog's "设为默认" calls this; the list reloads)
    public void setDefaultAddress(int addressId, int userId, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("userId", userId);
        map.put("token", token);
        ApiClient.getApiService().setDefaultAddress(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Only a BaseModel is expected here, with no list payload; the reply's
                        // message is all that gets used.
                        handleResult((BaseModel) o);
                    }

                    public void handleResult(BaseModel baseModel) {
                        getV().finishRefresh();
                        // Type 1 with an empty string is the event listeners receive for a new
                        // default; it carries no address id.
                        BusManager.getBus().post(new DataEvent(1, ""));
                        // The server's message is shown for every reply, whatever its code.
                        ToastUtils.show(getV(), baseModel.getMsg());
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Unlike loadAddressList, a failure here sets no page state; it only stops
                        // the refresh and logs.
                        getV().finishRefresh();
                        Logger.error("ReceivingAddressPresent", error.getMessage());
                    }
                });
    }

    //删除地址 (the dialog's "删除地址" calls this; the row at position leaves the list)
    public void deleteAddress(int addressId, int userId, String token, final int position) {
        // position is not put in the request. It only rides along in the event below, and it is
        // final so the callback can capture it.
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("userId", userId);
        map.put("token", token);
        // Example: deleteAddress(7, 3, "t", 2) sends addressId 7, userId 3 and token "t", and a
        // reply then posts DataEvent(0, 2).
        ApiClient.getApiService().deleteAddress(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel) o);
                    }

                    public void handleResult(BaseModel baseModel) {
                        getV().finishRefresh();
                        // As in setDefaultAddress, this event goes out without a code check.
                        BusManager.getBus().post(new DataEvent(0, position));
                        // The toast shows the server's message after the event is posted, so
                        // listeners receive it before the user sees the text.
                        ToastUtils.show(getV(), baseModel.getMsg());
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("ReceivingAddressPresent", error.getMessage());
                    }
                });
    }
}
