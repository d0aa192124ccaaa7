/*
 * Backs a product's color-and-size picker. It loads the size and color data for a goods item, and
 * after a size or color is picked it fetches the matching entries for the other dimension and
 * passes them to updateChoices. The last step adds the chosen variant to the cart. Each of the
 * four requests acts only on a reply whose code is "0" and only logs failures, so the fragment
 * never gets an error state from here.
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
import com.dratara.zshop.bean.ColorAndStockAndSizeModel;
import com.dratara.zshop.bean.SizeColorModel;
import com.dratara.zshop.fragment.ColorAndSizeFragment;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailsPresenter extends XPresent<ColorAndSizeFragment> {
    public void loadSizeColor(int goodsId){
        Map<String,Object> map = new HashMap<>();
        map.put("goodsId",goodsId);
        ApiClient.getApiService().findSizeColor(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSizeColorResult((BaseModel<SizeColorModel>) o);
                    }

                    // A reply with any other code leaves the picker without size and color data.
                    public void handleSizeColorResult(BaseModel<SizeColorModel> model){
                        if (model.getCode().equals("0")){
                            getV().setSizeColorModel(model.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ProductDetailsPresent",error.getMessage());
                    }
                });
    }

    /**
     * Calls findColorAndStockBySize keyed by goodsId and the sizeId just picked.
     */
    public void loadStockBySize(int goodsId,int sizeId){
        Map<String,Object> map = new HashMap<>();
        map.put("goodsId",goodsId);
        map.put("sizeId",sizeId);
        ApiClient.getApiService().findColorAndStockBySize(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleStockBySizeResult((BaseListModel<ColorAndStockAndSizeModel>) o);
                    }

                    public void handleStockBySizeResult(BaseListModel<ColorAndStockAndSizeModel> model){
                        if (model.getCode().equals("0")){
                            // The 2 marks this as the size-driven result; loadStockByColor passes
                            // 1 for its color-driven one, and both feed the same updateChoices
                            // method.
                            getV().updateChoices(model.getData(), 2);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ProductDetailsPresent",error.getMessage());
                    }
                });
    }

    /**
     * Mirror of loadStockBySize, keyed by goodsId and the colorId just picked.
     */
    public void loadStockByColor(int goodsId,int colorId){
        Map<String,Object> map = new HashMap<>();
        map.put("goodsId",goodsId);
        map.put("colorId",colorId);
        ApiClient.getApiService().findSizeAndStockByColor(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleStockByColorResult((BaseListModel<ColorAndStockAndSizeModel>) o);
                    }

                    public void handleStockByColorResult(BaseListModel<ColorAndStockAndSizeModel> model){
                        if (model.getCode().equals("0")){
                            getV().updateChoices(model.getData(), 1);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ProductDetailsPresent",error.getMessage());
                    }
                });
    }

    /**
     * sizeId and colorId pick the variant and buyNum the quantity. All three are sent as given,
     * alongside userId and token, with no range or stock check here.
     */
    public void addToCart(int userId,String token,int goodsId,int sizeId,int colorId,int buyNum){
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("goodsId",goodsId);
        map.put("sizeId",sizeId);
        map.put("colorId",colorId);
        map.put("buyNum",buyNum);
        ApiClient.getApiService().addCar(map)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAddToCartResult((BaseModel) o);
                    }

                    // On success the toast uses the fragment's context and the picker is
                    // dismissed. Any other code keeps the picker open and shows nothing.
                    public void handleAddToCartResult(BaseModel model){
                        if (model.getCode().equals("0")){
                            ToastUtils.show(getV().getContext(),model.getMsg());
                            getV().dismiss();
                        }
                    }

                    // A failed add is only logged, so the picker stays open without telling the
                    // user.
                    @Override
                    protected void onFail(NetError error) {
                        Logger.error("ProductDetailsPresent",error.getMessage());
                    }
                });
    }
}
