/*
 * Sends a new or edited delivery address to the server for the address-editing activity. When the
 * reply code is "0", it posts the returned address on the event bus, shows the server message and
 * closes the activity. Both calls flatten the form fields into one parameter map and run the
 * request through XApi's scheduler and response transformer, bound to the activity's lifecycle so
 * the stream ends with it. A DataEvent of kind 2 carries an added address; kind 3 carries an
 * updated one plus the list position the caller supplied.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.AddAddressActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.event.DataEvent;

import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenter extends XPresent<AddAddressActivity> {
    public void addAddress(int userId,String token,String province,String city,String area,String address,String phone,String username,
                           String remarks,int isDefault){
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("province",province);
        map.put("city",city);
        map.put("area",area);
        map.put("address",address);
        map.put("phone",phone);
        map.put("username",username);
        map.put("remarks",remarks);
        map.put("isDefault",isDefault);
        ApiClient.getApiService().saveAddress(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAddAddressResult((BaseModel<AddressModel>) o);
                    }

                    // finishRefresh runs on every reply, so the loading indicator stops even when
                    // the code is not "0". Such a reply leaves the form open and shows nothing.
                    public void handleAddAddressResult(BaseModel<AddressModel> model){
                        getV().finishRefresh();
                        if (model.getCode().equals("0")){
                            AddressModel addressModel = model.getData();
                            // The address posted is the server's copy from the reply data, not the
                            // fields that were sent, so listeners get whatever the server stored.
                            BusManager.getBus().post(new DataEvent(2,addressModel));
                            ToastUtils.show(getV(),model.getMsg());
                            getV().finish();
                        }
                    }

                    // Errors from the transport or the transformer only stop the indicator and get
                    // logged; the user sees no message.
                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("AddAddressPresent",error.getMessage());
                    }
                });
    }

    /**
     * Takes the same fields as addAddress plus the server-side id. position is never sent: the
     * handler only captures it and echoes it back in the kind-3 event.
     */
    public void updateAddress(int id,int userId,String token,String province,String city,String area,String address,String phone,
                              String username,String remark,int isDefault,int position){
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("userId",userId);
        map.put("token",token);
        map.put("province",province);
        map.put("city",city);
        map.put("area",area);
        map.put("address",address);
        map.put("phone",phone);
        map.put("username",username);
        map.put("remarks",remark);
        map.put("isDefault",isDefault);
        ApiClient.getApiService().updateAddress(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateAddressResult((BaseModel<AddressModel>) o);
                    }

                    public void handleUpdateAddressResult(BaseModel<AddressModel> model){
                        getV().finishRefresh();
                        if (model.getCode().equals("0")){
                            AddressModel addressModel = model.getData();
                            BusManager.getBus().post(new DataEvent(3,addressModel,position));
                            ToastUtils.show(getV(),model.getMsg());
                            getV().finish();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("AddAddressPresent",error.getMessage());
                    }
                });
    }
}
