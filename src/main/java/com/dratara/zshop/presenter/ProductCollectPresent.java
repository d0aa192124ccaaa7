/*
 * Loads one page of the user's collected goods for the collection screen, sending the user id,
 * token, page and size, and shows the list on code "0". A failure stops the refresh indicator,
 * switches the page to a fail, no-network or empty state by NetError type, and is logged. The
 * request is scheduled and lifecycle-bound like the others.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;

import com.dratara.zshop.activity.ProductCollectActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseListModel;
import com.dratara.zshop.bean.TopGoodsModel;

import java.util.HashMap;
import java.util.Map;

public class ProductCollectPresent extends XPresent<ProductCollectActivity>{

    /**
     * page and size are forwarded unchanged; how pages are counted is left to the server and the
     * caller.
     */
    public void loadCollectList(int userId,String token,int page,int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("page",page);
        map.put("size",size);
        ApiClient.getApiService().findCollectGoods(map)
                .compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseListModel) o);
                    }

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
                        Logger.error("ProductCollectPresent",e.getMessage());
                    }
                });
    }

}
