package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.mvp.e;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.a_2;

import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.LoginModel;
import com.dratara.zshop.event.KeyValueEvent;

import java.util.HashMap;
import java.util.Map;

public class LoginPresent extends e<LoginActivity> {

    /**
     * Sends phone and password as request fields. The user fields are stored only when the server
     * code is "0".
     */
    public void login(String phone,String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone",phone);
        map.put("password",password);
        ApiClient.getApiService().login(map)
                .compose(cn.droidlover.xdroidmvp.net.f.d()).compose(cn.droidlover.xdroidmvp.net.f.c()).compose(c().bindToLifecycle())
                .subscribe(new a_2() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<LoginModel> model) {
                        // Ends the loading state and shows the server message on every reply. A
                        // rejected login therefore still stops refreshing and reports why.
                        LoginPresent.this.c().finishRefresh();
                        cn.droidlover.xdroidmvp.util.ToastUtils.show(LoginPresent.this.c(), model.getMsg());
                        if (model.getCode().equals("0")) {
                            //登陆成功，将数据保存
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("userId", model.getData().getUserId());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("username", model.getData().getUsername());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("headerPic", model.getData().getHeaderPic());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("phone", model.getData().getPhone());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("email", model.getData().getEmail());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("token", model.getData().getToken());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("birthday", model.getData().getBirthday());
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("sex", model.getData().getSex());
                            // isLogin is written last, after every profile key from this reply has
                            // been stored.
                            cn.droidlover.xdroidmvp.a.a.a(LoginPresent.this.c()).a("isLogin", Boolean.valueOf(true));
                            // The event takes username and header picture from the reply itself,
                            // not from the stored keys. successLogin runs only after all keys are
                            // written and the event is posted.
                            cn.droidlover.xdroidmvp.event.BusManager.getBus().a(new KeyValueEvent(model.getData().getUsername(),model.getData().getHeaderPic()));
                            LoginPresent.this.c().successLogin();
                        }
                    }

                    @Override
                    protected void a(NetError e) {
                        // A NetError ends the loading state, shows its message and logs it under
                        // the "LoginPresent" tag.
                        LoginPresent.this.c().finishRefresh();
                        cn.droidlover.xdroidmvp.util.ToastUtils.show(LoginPresent.this.c(), e.getMessage());
                        cn.droidlover.xdroidmvp.log.Logger.error("LoginPresent",e.getMessage());
                    }
                });
    }

}
