/*
 * Runs the account calls for registration and password recovery: creating an account, requesting a
 * verification code for a phone, and setting a new password through the forget-password endpoint.
 * All three build a map, send it through the same scheduler, transformer and lifecycle chain, and
 * stop the refresh indicator on every reply or failure. Only register shows the message on every
 * reply. The code request and the reset show it only on code "0", so a refused code request or
 * reset gives no feedback on screen. Network failures only stop the refresh and log under the tag
 * "RegisteredPresent".
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.RegisteredActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;

import java.util.HashMap;
import java.util.Map;

//注册P
public class RegisteredPresenter extends XPresent<RegisteredActivity> {

    //注册
    public void register(String phone, String tCode, String username, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // tCode goes under the same key here and in resetPassword, so both requests send the code
        // the user entered in the same field.
        map.put("tCode", tCode);
        map.put("username", username);
        map.put("password", password);
        ApiClient.getApiService().register(map)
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
                        // The message is shown on every reply, so a refusal tells why;
                        // successRegistered only follows code "0".
                        ToastUtils.show(getV(), baseModel.getMsg());
                        if (baseModel.getCode().equals("0")) {
                            getV().successRegistered();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("RegisteredPresent", error.getMessage());
                    }
                });
    }

    //发送验证码
    public void sendVerificationCode(String phone) {
        // The phone number is the only field sent; nothing from the view is updated with a reply,
        // apart from the toast.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        ApiClient.getApiService().sendCode(map)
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
                        // On any non-"0" code the refresh stops and nothing is shown, so the view
                        // cannot tell a refused request from one still in flight.
                        if (baseModel.getCode().equals("0")) {
                            ToastUtils.show(getV(), baseModel.getMsg());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("RegisteredPresent", error.getMessage());
                    }
                });
    }

    //忘记密码更改密码
    public void resetPassword(String phone, String tCode, String newPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("tCode", tCode);
        // The new password goes under newPassword, not under the password key that register uses.
        map.put("newPassword", newPassword);
        // forgetPwd is the endpoint behind this method, despite the method's name.
        ApiClient.getApiService().forgetPwd(map)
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
                        // successForgetPassword and its toast both run only on code "0"; other
                        // replies just stop the refresh.
                        if (baseModel.getCode().equals("0")) {
                            ToastUtils.show(getV(), baseModel.getMsg());
                            getV().successForgetPassword();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Failures call neither success callback, so the view stays on the reset
                        // form.
                        getV().finishRefresh();
                        Logger.error("RegisteredPresent", error.getMessage());
                    }
                });
    }
}
