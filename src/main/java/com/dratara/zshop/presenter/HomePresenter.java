package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.a_2;

import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.BftAllModel;
import com.dratara.zshop.fragment.HomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the home page data. page and size are sent to the server unchecked.
 */
public class HomePresenter extends cn.droidlover.xdroidmvp.mvp.e<HomeFragment> {
    public void loadBftAll(int page,int size){
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);
        ApiClient.getApiService().getBftAll(map)
                .compose(cn.droidlover.xdroidmvp.net.f.d())
                .compose(cn.droidlover.xdroidmvp.net.f.c())
                .compose(c().bindToLifecycle())
                .subscribe(new a_2() {
                    @Override
                    public void onNext(Object o) {
                        handleBftAllResult((BaseModel<BftAllModel>) o);
                    }

                    public void handleBftAllResult(BaseModel<BftAllModel> model){
                        // finishRefreshing is called on both success and error, so refreshing
                        // always ends, whatever the result.
                        HomePresenter.this.c().finishRefreshing();
                        if (model.getCode().equals("0")){
                            HomePresenter.this.c().showHomeData(model.getData());
                        }
                    }

                    @Override
                    protected void a(NetError error) {
                        HomePresenter.this.c().finishRefreshing();
                        // Same mapping as the order screen: types 0, 2, 4 and 5 lead to
                        // showLoadError, 1 to showNetworkError and 3 to showEmptyState. Other
                        // types are only logged.
                        switch (error.getType()){
                            case 0:
                            case 2:
                            case 4:
                            case 5:
                                HomePresenter.this.c().showLoadError();
                                break;
                            case 1:
                                HomePresenter.this.c().showNetworkError();
                                break;
                            case 3:
                                HomePresenter.this.c().showEmptyState();
                                break;
                            default:
                                break;
                        }
                        // The type is appended straight after the message with no separator, so
                        // "timeout" with type 1 is logged as "timeout1".
                        cn.droidlover.xdroidmvp.log.Logger.error("HomePresent", error.getMessage()+error.getType(), new Object[0]);
                    }
                });
    }
}
