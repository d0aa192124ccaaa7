/*
 * Loads data for a product browsing screen: a goods list built from a caller-supplied filter map,
 * and the second- and third-level category lists under a chosen parent id. Each request goes
 * through the shared scheduler and API transformers and is bound to the view's lifecycle. Only the
 * goods list drives the page state: its failures map by NetError type to a fail, no-network or
 * empty view, while the category loads just log failures and leave the current lists on screen.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;

import com.dratara.zshop.activity.NavigationProductActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseListModel;
import com.dratara.zshop.bean.FindTypeModel;
import com.dratara.zshop.bean.TopGoodsModel;

import java.util.HashMap;
import java.util.Map;

public class NavigationProductPresent extends XPresent<NavigationProductActivity> {

    /**
     * The map is passed through untouched, so paging and filter keys are entirely up to the
     * caller.
     */
    public void loadTopGoods(Map<String, Object> map) {
        ApiClient.getApiService().findGoods(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseListModel) o);
                    }

                    // A non-"0" code still ends the refresh but leaves the shown list as it was
                    // and displays no message.
                    public void onSuccess(BaseListModel<TopGoodsModel> model) {
                        getV().finishRefresh();
                        if(model.getCode().equals("0")){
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
                        Logger.error("NavigationProductPresen",e.getMessage());
                    }
                });
    }

    /**
     * Requests the subcategories of firstTypeId; the list reaches showSecondTypeList only on code
     * "0".
     */
    public void loadSecondTypeList(int firstTypeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("firstTypeId", firstTypeId);
        ApiClient.getApiService().findSecondType(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseListModel) o);
                    }

                    // No finishRefresh call here, unlike loadTopGoods, so the refresh indicator is
                    // governed by the goods load alone.
                    public void onSuccess(BaseListModel<FindTypeModel> model) {
                        if(model.getCode().equals("0")){
                            getV().showSecondTypeList(model.getData());
                        }
                    }
                    @Override
                    protected void onFail(NetError e) {
                        Logger.error("NavigationProductPresen",e.getMessage());
                    }
                });
    }

    /**
     * Same shape as loadSecondTypeList one level down, keyed by secondTypeId and shown through
     * showThirdTypeList.
     */
    public void loadThirdTypeList(int secondTypeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("secondTypeId", secondTypeId);
        ApiClient.getApiService().findThirdType(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseListModel) o);
                    }

                    public void onSuccess(BaseListModel<FindTypeModel> model) {
                        if(model.getCode().equals("0")){
                            getV().showThirdTypeList(model.getData());
                        }
                    }
                    @Override
                    protected void onFail(NetError e) {
                        Logger.error("NavigationProductPresen",e.getMessage());
                    }
                });
    }

}
