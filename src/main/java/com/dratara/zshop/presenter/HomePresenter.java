/*
 * Loads one page of home-screen data for HomeFragment and turns the outcome into a view state. On
 * code "0" it shows the content; on failure it picks a load-error, network-error or empty state
 * from the NetError type. The refresh indicator is stopped first on both paths.
 */
package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.XApi;

import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.BftAllModel;
import com.dratara.zshop.fragment.HomeFragment;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends XPresent<HomeFragment> {
    /**
     * page and size go out unchanged as query parameters, with no range check here.
     */
    public void loadBftAll(int page,int size){
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);
        ApiClient.getApiService().getBftAll(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBftAllResult((BaseModel<BftAllModel>) o);
                    }

                    // A code other than "0" stops the refresh but leaves whatever the fragment
                    // already shows in place.
                    public void handleBftAllResult(BaseModel<BftAllModel> model){
                        getV().finishRefreshing();
                        if (model.getCode().equals("0")){
                            getV().showHomeData(model.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().finishRefreshing();
                        // Parse, auth, business and other errors share the load-error state. Any
                        // type not listed falls to default and changes nothing on screen.
                        switch (error.getType()){
                            case NetError.PARSE_ERROR:
                            case NetError.AUTH_ERROR:
                            case NetError.BUSINESS_ERROR:
                            case NetError.OTHER_ERROR:
                                getV().showLoadError();
                                break;
                            case NetError.NO_CONNECT_ERROR:
                                getV().showNetworkError();
                                break;
                            case NetError.NO_DATA_ERROR:
                                getV().showEmptyState();
                                break;
                            default:
                                break;
                        }
                        // The type is appended to the message with no separator.
                        Logger.error("HomePresent", error.getMessage()+error.getType());
                    }
                });
    }
}
