/*
 * Logs a user in with phone and password and, when the reply code is "0", saves the returned
 * profile and token in shared preferences, posts the new name and avatar on the event bus, and
 * tells the view the login succeeded. The request goes through the shared scheduler and API
 * transformers and is bound to the view's lifecycle. Every outcome, success or failure, ends the
 * view's refresh indicator and shows a toast.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.LoginModel;
import com.dratara.zshop.event.KeyValueEvent;

import java.util.HashMap;
import java.util.Map;

public class LoginPresent extends XPresent<LoginActivity> {

    /**
     * Both values go into the parameter map exactly as given; nothing is checked on the device, so
     * empty input reaches the server unchanged.
     */
    public void login(String phone,String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone",phone);
        map.put("password",password);
        ApiClient.getApiService().login(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // onSuccess is a plain helper, not a framework callback: onNext casts the
                        // untyped result and forwards it.
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<LoginModel> model) {
                        getV().finishRefresh();
                        ToastUtils.show(getV(), model.getMsg());
                        if (model.getCode().equals("0")) {
                            //登陆成功，将数据保存
                            SharedPref.getInstance(getV()).put("userId", model.getData().getUserId());
                            SharedPref.getInstance(getV()).put("username", model.getData().getUsername());
                            SharedPref.getInstance(getV()).put("headerPic", model.getData().getHeaderPic());
                            SharedPref.getInstance(getV()).put("phone", model.getData().getPhone());
                            SharedPref.getInstance(getV()).put("email", model.getData().getEmail());
                            SharedPref.getInstance(getV()).put("token", model.getData().getToken());
                            SharedPref.getInstance(getV()).put("birthday", model.getData().getBirthday());
                            SharedPref.getInstance(getV()).put("sex", model.getData().getSex());
                            SharedPref.getInstance(getV()).put("isLogin", true);
                            // The event carries the username and avatar, so listeners can update
                            // without reading the preferences back; successLogin is called only
                            // after the data is saved and the event is posted.
                            BusManager.getBus().post(new KeyValueEvent(model.getData().getUsername(),model.getData().getHeaderPic()));
                            getV().successLogin();
                        }
                    }

                    @Override
                    protected void onFail(NetError e) {
                        // A failure toasts and logs the message and writes nothing, so any values
                        // stored by an earlier login stay in place.
                        getV().finishRefresh();
                        ToastUtils.show(getV(), e.getMessage());
                        Logger.error("LoginPresent",e.getMessage());
                    }
                });
    }

}
