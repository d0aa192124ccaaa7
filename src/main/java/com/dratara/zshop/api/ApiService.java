/*
 * Declares the shop's HTTP endpoints as a Retrofit interface: each method maps to one path
 * relative to the client's base URL and returns an RxJava Flowable carrying the decoded response
 * wrapper. Lookups use GET with the caller's map as query parameters, most writes send the map as
 * a form-encoded body, and the profile picture and comment uploads go as multipart. Presenters
 * fill a parameter map, call a method here, then compose scheduling, response checking and
 * lifecycle binding onto the Flowable before subscribing. Nothing is sent until that subscription.
 */
package com.dratara.zshop.api;

import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.bean.BaseListModel;
import com.dratara.zshop.bean.BaseModel;
import com.dratara.zshop.bean.BftAllModel;
import com.dratara.zshop.bean.CartNumModel;
import com.dratara.zshop.bean.CollectModel;
import com.dratara.zshop.bean.ColorAndStockAndSizeModel;
import com.dratara.zshop.bean.ContactUsModel;
import com.dratara.zshop.bean.DeliveryInfoModel;
import com.dratara.zshop.bean.DetailModel;
import com.dratara.zshop.bean.FindTypeModel;
import com.dratara.zshop.bean.LoginModel;
import com.dratara.zshop.bean.ModifyHdPicModel;
import com.dratara.zshop.bean.OrderModel;
import com.dratara.zshop.bean.OrderStringModel;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.bean.SizeColorModel;
import com.dratara.zshop.bean.TopGoodsModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * Retrofit turns each map value into a string, so an int userId of 7 is sent as "7". It rejects a
 * map holding a null key or value instead of skipping that entry.
 */
public interface ApiService {


    /**
     * HomePresenter sends page and size here, and the reply wraps a single object rather than the
     * list wrapper the goods lookups return.
     */
    @GET("api/synthesize/bftAll")
    Flowable<BaseModel<BftAllModel>> getBftAll(@QueryMap Map<String, Object> map);

    @GET("api/goods/findGoods")
    Flowable<BaseListModel<TopGoodsModel>> findGoods(@QueryMap Map<String, Object> map);

    @GET("api/goods/findSecondType")
    Flowable<BaseListModel<FindTypeModel>> findSecondType(@QueryMap Map<String, Object> map);

    @GET("api/goods/findThirdType")
    Flowable<BaseListModel<FindTypeModel>> findThirdType(@QueryMap Map<String, Object> map);

    @GET("api/goods/getDetail")
    Flowable<BaseModel<DetailModel>> getDetail(@QueryMap Map<String, Object> map);

    //查询详情中所有代码
    @GET("api/goods/findSizeColor")
    Flowable<BaseModel<SizeColorModel>> findSizeColor(@QueryMap Map<String, Object> map);
    /**
     * ProductDetailsPresenter calls this with goodsId and sizeId; the next endpoint is its mirror,
     * keyed by goodsId and colorId.
     */
    @GET("api/goods/findColorAndStockBySize")
    Flowable<BaseListModel<ColorAndStockAndSizeModel>> findColorAndStockBySize(@QueryMap Map<String, Object> map);
    @GET("api/goods/findSizeAndStockByColor")
    Flowable<BaseListModel<ColorAndStockAndSizeModel>> findSizeAndStockByColor(@QueryMap Map<String, Object> map);

    //登陆
    @FormUrlEncoded
    @POST("api/user/login")
    Flowable<BaseModel<LoginModel>> login(@FieldMap Map<String, Object> map);

    /**
     * A raw BaseModel declares no payload type, so callers of this and the other untyped endpoints
     * can rely only on the code and the message.
     */
    @GET("api/user/sendcode")
    Flowable<BaseModel> sendCode(@QueryMap Map<String,Object> map);

    @FormUrlEncoded
    @POST("api/user/reg")
    Flowable<BaseModel> register(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @PUT("api/user/forgetPwd")
    Flowable<BaseModel> forgetPwd(@FieldMap Map<String,Object> map);

    /**
     * The map keys become the names of the text parts. The picture goes as a separate part that
     * must carry its own name, because Retrofit allows no name on a Part of type
     * MultipartBody.Part.
     */
    @Multipart
    @POST("api/user/modifyHdPic")
    Flowable<BaseModel<ModifyHdPicModel>> modifyHeadPic(@PartMap Map<String,RequestBody> map,@Part MultipartBody.Part file);

    @FormUrlEncoded
    @PUT("api/user/modifyPwd")
    Flowable<BaseModel> modifyPwd(@FieldMap Map<String,Object> map);

    //收藏
    @FormUrlEncoded
    @POST("api/goods/collectandcancel")
    Flowable<BaseModel<CollectModel>> collectAndCancel(@FieldMap Map<String,Object> map);
    @GET("api/goods/collectgoods")
    Flowable<BaseListModel<TopGoodsModel>> findCollectGoods(@QueryMap Map<String,Object> map);

    /**
     * ProductDetailsPresenter posts userId, token, goodsId, sizeId, colorId and buyNum here.
     */
    @FormUrlEncoded
    @POST("api/goods/addCar")
    Flowable<BaseModel> addCar(@FieldMap Map<String,Object> map);

    @GET("api/goods/findCartGoods")
    Flowable<BaseListModel<ShopCartGoodModel>> findCartGoods(@QueryMap Map<String,Object> map);
    @FormUrlEncoded
    @PUT("api/goods/optCartNum")
    Flowable<BaseModel<CartNumModel>> optCartNum(@FieldMap Map<String, Object> map);
    /**
     * The DELETE endpoints carry their parameters in the URL query and send no request body.
     */
    @DELETE("api/goods/deleteCartGoods")
    Flowable<BaseModel> deleteCartGoods(@QueryMap Map<String, Object> map);

    @GET("api/address/findAddress")
    Flowable<BaseListModel<AddressModel>> findAddress(@QueryMap Map<String,Object> map);
    @GET("api/address/defaultaddress")
    Flowable<BaseModel<AddressModel>> getDefaultAddress(@QueryMap Map<String, Object> map);
    /**
     * AddAddressPresenter sends the whole address form here and reads the stored address back from
     * the reply data.
     */
    @FormUrlEncoded
    @POST("api/address/saveAddress")
    Flowable<BaseModel<AddressModel>> saveAddress(@FieldMap Map<String, Object> map);

    //移除一条地址
    @DELETE("api/address/deleteAddress")
    Flowable<BaseModel> deleteAddress(@QueryMap Map<String, Object> map);
    //修改一条地址
    @FormUrlEncoded
    @PUT("api/address/updateAddress")
    Flowable<BaseModel<AddressModel>> updateAddress(@FieldMap Map<String, Object> map);
    //设置默认地址
    @FormUrlEncoded
    @PUT("api/address/setDefaultAddress")
    Flowable<BaseModel> setDefaultAddress(@FieldMap Map<String, Object> map);

    /**
     * ConfirmOrderPresenter sends the item list as one Base64 field. The id, order number and
     * total price of the returned order feed payOrder.
     */
    @FormUrlEncoded
    @POST("api/order/addOrder")
    Flowable<BaseModel<OrderModel>> addOrder(@FieldMap Map<String,Object> map);

    @GET("api/order/findOrders")
    Flowable<BaseListModel<OrderModel>> findOrders(@QueryMap Map<String,Object> map);

    /**
     * Takes the userId, token, orderId, orderNumber and totalAmount that ConfirmOrderPresenter
     * builds, and returns the order string that goes to the view's pay method.
     */
    @GET("api/alipay/pay")
    Flowable<BaseModel<OrderStringModel>> payOrder(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @PUT("api/order/cancelorder")
    Flowable<BaseModel> cancelOrder(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @PUT("api/order/deleteOrder")
    Flowable<BaseModel> deleteOrder(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @PUT("api/order/confirmreceipt")
    Flowable<BaseModel> confirmReceipt(@FieldMap Map<String,Object> map);

    @GET("api/order/deliveryInfo")
    Flowable<BaseModel<DeliveryInfoModel>> getDeliveryInfo(@QueryMap Map<String, Object> map);

    /**
     * Each image is one element of the list, and each element must already be a named part, since
     * the annotation gives it no name.
     */
    @Multipart
    @POST("api/order/addcomment")
    Flowable<BaseModel> addComment(@PartMap Map<String,RequestBody> map, @Part List<MultipartBody.Part> file);

    @GET("api/info/contactus")
    Flowable<BaseModel<ContactUsModel>> getContactUs(@QueryMap Map<String, Object> map);
}
