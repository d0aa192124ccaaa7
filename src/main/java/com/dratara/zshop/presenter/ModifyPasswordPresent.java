/*
 * Sends a password change for the user given by id and token, and closes the modify-password
 * screen when the server answers with code "0". The call is scheduled and lifecycle-bound like the
 * other presenters' requests.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.ModifyPasswordActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordPresent extends XPresent<ModifyPasswordActivity>{

    /**
     * The current and new passwords travel with the user id and token in one map; no comparison or
     * strength check is done on the device.
     */
    public void changePassword(int userId,String token,String password,String newPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("password",password);
        map.put("newPassword",newPassword);
        ApiClient.getApiService().modifyPwd(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel model) {
                        getV().finishRefresh();
                        // The screen is closed only on success ("0"); the message is shown on every
                        // reply, so a refusal keeps the input for another try.
                        if (model.getCode().equals("0")) getV().finish();
                        ToastUtils.show(getV(), model.getMsg());
                    }
                    @Override
                    protected void onFail(NetError e) {
                        // A failure that reaches here only stops the refresh indicator and logs
                        // the message; the screen stays open and no toast is shown.
                        getV().finishRefresh();
                        Logger.error("ModifyPasswordPresent",e.getMessage());
                    }
                });
    }

}
