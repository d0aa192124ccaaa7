/*
 * Serves the product detail screen: loading a product's details, toggling whether it is collected,
 * and fetching contact text. The detail request adds the stored userId only when the session
 * reports a login, so the same call works for guests; the toggle takes the id and token from the
 * caller. Each request is scheduled and lifecycle-bound like the other presenters' requests, every
 * callback stops the view's refresh indicator, and only the detail load maps failures onto page
 * states.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.activity.ProductDetailsActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.CollectModel;
import com.dratara.zshop.bean.ContactUsModel;
import com.dratara.zshop.bean.DetailModel;
import com.dratara.zshop.config.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailsPresent extends XPresent<ProductDetailsActivity> {

    public void loadProductDetail(int goodsId) {
        Map<String, Object> map = new HashMap<>();
        // userId is read from the same SharedPref key the login presenter writes, with 0 as the
        // fallback when it is absent; a guest request carries goodsId alone.
        if (UserSession.getInstance(getV()).isLoggedIn()) {
            map.put("userId", SharedPref.getInstance(getV()).get("userId",0));
        }
        map.put("goodsId", goodsId);
        ApiClient.getApiService().getDetail(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<DetailModel> model) {
                        getV().finishRefresh();
                        if (model.getCode().equals("0")) {
                            getV().showData(model.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError e) {
                        getV().finishRefresh();
                        // 按错误类型显示对应的页面状态
                        switch (e.getType()) {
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
                        }
                        Logger.error("ProductDetailsPresent", e.getMessage());
                    }
                });
    }

    public void collectProduct(int userId, String token, int goodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("goodsId", goodsId);
        // One endpoint both collects and un-collects; the isCollect value in the reply, not a
        // local flip, decides what the view shows.
        ApiClient.getApiService().collectAndCancel(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<CollectModel> model) {
                        getV().finishRefresh();
                        // The toast comes before the code check, so the server message appears on
                        // refusals too.
                        ToastUtils.show(getV(), model.getMsg());
                        if (model.getCode().equals("0")) {
                            getV().showIsCollect(model.getData().getIsCollect());
                        }
                    }

                    @Override
                    protected void onFail(NetError e) {
                        getV().finishRefresh();
                        Logger.error("ProductDetailsPresent", e.getMessage());
                    }
                });
    }

    public void loadContactUs() {
        // No parameters are needed, but the API method takes a map, so an empty one is passed.
        HashMap<String, Object> map = new HashMap<>();
        ApiClient.getApiService().getContactUs(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<ContactUsModel> model) {
                        getV().finishRefresh();
                        // Contact text reaches setContent only on code "0"; the server message is
                        // toasted on every reply.
                        ToastUtils.show(getV(), model.getMsg());
                        if (model.getCode().equals("0")) {
                            getV().setContent(model.getData().getContent());
                        }
                    }

                    @Override
                    protected void onFail(NetError e) {
                        // When the toggle or contact load fails, the error is logged and the
                        // indicator stops; the page state is left untouched.
                        getV().finishRefresh();
                        Logger.error("ProductDetailsPresent", e.getMessage());
                    }
                });
    }

}
