/*
 * Uploads a review of one order item as a multipart request, with each text field sent as a
 * plain-text part next to the caller's image parts. The server message is toasted for every reply,
 * and the activity closes only when the code is "0".
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.AddCommentActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddCommentPresenter extends XPresent<AddCommentActivity> {

    /**
     * Numbers are turned into strings before wrapping, so an orderItemId of 15 is sent as the text
     * part "15".
     */
    public RequestBody toTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"),value);
    }

    public void addComment(int userId, String token, int orderItemId, String commentInfo, List<MultipartBody.Part> images) {
        Map<String,RequestBody> map = new HashMap<>();
        map.put("userId",toTextBody(String.valueOf(userId)));
        map.put("token",toTextBody(token));
        map.put("orderItemId",toTextBody(String.valueOf(orderItemId)));
        map.put("commentInfo",toTextBody(commentInfo));
        // images passes through unchanged, so every element must already carry its form name.
        ApiClient.getApiService().addComment(map,images)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCommentResult((BaseModel) o);
                    }

                    public void handleCommentResult(BaseModel model){
                        getV().finishRefresh();
                        ToastUtils.show(getV(),model.getMsg());
                        if (model.getCode().equals("0")){
                            getV().finish();
                        }
                    }

                    // A failure stops the refresh indicator and is logged without a toast, leaving
                    // the activity open.
                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("AddCommentPresent",error.getMessage());
                    }
                });
    }
}
