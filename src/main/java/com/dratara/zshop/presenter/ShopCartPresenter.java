/*
 * Loads and edits the shopping cart shown by a fragment: paged loading, deleting one entry, and
 * changing item counts. All three calls share the scheduler, transformer and lifecycle chain, and
 * stop the refresh indicator on every outcome. Because the view is a fragment, toasts take
 * getV().getContext(). Only a load failure changes page state, and an auth error there calls
 * onLogout, so an expired session shows up first when the cart loads. Delete and count updates
 * report back through removeItem and updateBuyNums, and their failures only log under
 * "ShopCartPresent".
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseListModel;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.CartNumModel;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.fragment.ShopCartFragment;

import java.util.HashMap;
import java.util.Map;

//购物车P
public class ShopCartPresenter extends XPresent<ShopCartFragment> {

    //拉取购物车列表
    public void loadShopCart(int userId, String token, int page, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("page", page);
        // page and size go to the server unchanged; this presenter keeps no paging state, so the
        // fragment must track which page it asked for.
        map.put("size", size);
        ApiClient.getApiService().findCartGoods(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseListModel<ShopCartGoodModel>) o);
                    }

                    public void handleResult(BaseListModel<ShopCartGoodModel> baseModel) {
                        getV().finishRefresh();
                        if (baseModel.getCode().equals("0")) {
                            // showCartList receives only this page's items; whether they replace
                            // or extend the list is up to the fragment.
                            getV().showCartList(baseModel.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        // Parse, business and other errors show a load error, no connection shows
                        // a network error, auth errors log the user out, and no data shows the
                        // empty state. Any unlisted type changes nothing but is still logged.
                        switch (error.getType()) {
                            case NetError.PARSE_ERROR:
                            case NetError.BUSINESS_ERROR:
                            case NetError.OTHER_ERROR:
                                getV().showLoadError();
                                break;
                            case NetError.NO_CONNECT_ERROR:
                                getV().showNetworkError();
                                break;
                            case NetError.AUTH_ERROR:
                                getV().onLogout();
                                break;
                            case NetError.NO_DATA_ERROR:
                                getV().showEmpty();
                                break;
                        }
                        Logger.error("ShopCartPresent", error.getMessage());
                    }
                });
    }

    //删除购物车商品
    public void deleteCartGood(int userId, String token, int opId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        // The request key is lowercase "opid", while the parameter is opId.
        map.put("opid", opId);
        ApiClient.getApiService().deleteCartGoods(map)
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
                        if (baseModel.getCode().equals("0")) {
                            // Passes getContext() here, where the activity presenters pass getV()
                            // itself.
                            ToastUtils.show(getV().getContext(), baseModel.getMsg());
                            // removeItem takes no argument, so the fragment must already know
                            // which row this delete was for.
                            getV().removeItem();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("ShopCartPresent", error.getMessage());
                    }
                });
    }

    //更新购物车商品数量
    public void updateCartNums(int userId, String token, String carIds, String nums) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        // carIds and nums are each sent as one string, in whatever form the caller builds them.
        map.put("carIds", carIds);
        map.put("nums", nums);
        ApiClient.getApiService().optCartNum(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The reply carries a CartNumModel payload, unlike the delete reply, which
                        // is a bare BaseModel.
                        handleResult((BaseModel<CartNumModel>) o);
                    }

                    public void handleResult(BaseModel<CartNumModel> baseModel) {
                        getV().finishRefresh();
                        // Here the message is shown on every reply, while deleteCartGood shows it
                        // only on code "0".
                        ToastUtils.show(getV().getContext(), baseModel.getMsg());
                        if (baseModel.getCode().equals("0")) {
                            // The view gets the id list and count list from the server's reply,
                            // not the strings that were sent, so the screen shows what the server
                            // stored.
                            getV().updateBuyNums(baseModel.getData().getCarIdList(), baseModel.getData().getNumList());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefresh();
                        Logger.error("ShopCartPresent", error.getMessage());
                    }
                });
    }
}
