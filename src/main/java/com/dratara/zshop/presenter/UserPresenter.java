/*
 * Uploads a new avatar image as a multipart request and announces the stored picture to the rest
 * of the app. userId and token are wrapped as text/plain parts. The caller supplies the file part,
 * which is sent beside them through the same scheduler, transformer and lifecycle chain as the
 * other presenters. On code "0" the picture value from the reply is posted as a MessageEvent for
 * whichever screens listen. Every outcome stops the refresh indicator.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;

import com.dratara.zshop.activity.UserActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.ModifyHdPicModel;
import com.dratara.zshop.event.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

//个人信息P
public class UserPresenter extends XPresent<UserActivity> {
    //文本类型的RequestBody
    public RequestBody toTextBody(String value) {
        // Wraps a plain string as a text part; OkHttp encodes it as UTF-8 when the media type
        // names no charset.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    //上传头像
    public void updateHeaderPic(int userId, String token, MultipartBody.Part part) {
        Map<String, RequestBody> map = new HashMap<>();
        // The map's values must be RequestBody, so the int userId is first turned into its decimal
        // string, for example 42 becomes "42".
        map.put("userId", toTextBody(String.valueOf(userId)));
        map.put("token", toTextBody(token));
        // The map supplies the text fields and part supplies the file, so both travel in one
        // multipart request.
        ApiClient.getApiService().modifyHeadPic(map, part)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel<ModifyHdPicModel>) o);
                    }

                    public void handleResult(BaseModel<ModifyHdPicModel> baseModel) {
                        getV().finishRefresh();
                        if (baseModel.getCode().equals("0")) {
                            // Listeners get the picture value the server returned, not the local
                            // file, so they show what was stored; other codes post nothing.
                            BusManager.getBus().post(new MessageEvent(baseModel.getData().getHeaderPic()));
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Failures post no event, so screens keep showing the old picture; this
                        // only stops the refresh and logs.
                        getV().finishRefresh();
                        Logger.error("UserPresent", error.getMessage());
                    }
                });
    }
}
