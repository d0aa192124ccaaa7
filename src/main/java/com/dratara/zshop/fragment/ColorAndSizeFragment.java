/*
 * Bottom-sheet dialog that lets a user pick one colour and one size of a product, shows stock,
 * price and picture for that pick, and then either opens order confirmation or adds the pick to
 * the cart. Arguments supply the product id, name and freight, and onStart asks the presenter for
 * the size and colour lists, which arrive through setSizeColorModel. A colour or size click
 * records its id and asks the presenter for stock. updateChoices then marks which entries of the
 * other list are available and shows the matching stock entry. Both buttons check the pick through
 * validateSelection, which reads the shared selection ids and list flags.
 */
package com.dratara.zshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.mvp.XDialogFragment;
import cn.droidlover.xdroidmvp.util.DecimalUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.dratara.zshop.R;
import com.dratara.zshop.activity.ConfirmOrderActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.adapter.ColorAndSizeAdapter;
import com.dratara.zshop.bean.ColorAndStockAndSizeModel;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.bean.SizeColorModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.presenter.ProductDetailsPresenter;
import com.dratara.zshop.viewcontrol.AmountView;

import java.util.ArrayList;
import java.util.List;

public class ColorAndSizeFragment extends XDialogFragment<ProductDetailsPresenter> {

    @BindView(R.id.rv_color_size)
    RecyclerView rvSize;
    @BindView(R.id.rv_color_color)
    RecyclerView rvColor;
    @BindView(R.id.tv_color_item_choose)
    TextView tvChoose;
    @BindView(R.id.tv_color_item_stock)
    TextView tvStock;
    @BindView(R.id.tv_color_item_price)
    TextView tvPrice;
    @BindView(R.id.iv_color)
    ImageView ivPic;

    @BindView(R.id.bt_color_item_sure)
    Button btSure;
    @BindView(R.id.bt_color_item_buy_cart)
    Button btCart;
    @BindView(R.id.av_color_item_amountview)
    AmountView mAmountview;

    /**
     * Size and colour entries shown in the two grids. setSizeColorModel replaces both lists, and
     * the click handlers, validateSelection and updateChoices all read and change each entry's
     * choosed flag and isChoosedType in place.
     */
    private List<ColorAndStockAndSizeModel> sizeList = new ArrayList<>();
    private List<ColorAndStockAndSizeModel> colorList = new ArrayList<>();
    private ColorAndSizeAdapter sizeAdapter;
    private ColorAndSizeAdapter colorAdapter;
    private String productName;
    private int productId;
    private String freight;
    /**
     * Ids of the current colour and size pick; 0 means nothing is picked, and validateSelection
     * rejects that.
     */
    private int selectedColorId = 0;
    private int selectedSizeId = 0;
    /**
     * Stock entry last shown by showSelectedModel. onStart clears it, and the confirm button uses
     * it only when its colour and size ids equal the current pick.
     */
    private ColorAndStockAndSizeModel selectedModel;

    @Override
    public ProductDetailsPresenter newP() {
        return createPresenter();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments are optional: without them productId stays 0 and productName and freight stay
        // null, and onStart still asks the presenter to load data for id 0.
        if (getArguments() != null) {
            productId = getArguments().getInt("productId", 0);
            productName = getArguments().getString("productName");
            freight = getArguments().getString("freight");
            Logger.debug("ColorAndSizeFragment", "productId:"+productId);
        }
        // The adapters must exist before bindListeners attaches click callbacks to them, so this
        // order is required.
        initAdapters();
        bindListeners();
    }

    private void bindListeners() {
        // A colour click toggles that entry and copies the toggle into isChoosedType (1 picked, 0
        // open). Picking a new colour clears every entry that carries the previous colour id,
        // stores the new id and asks the presenter for stock of that colour. A deselect, or a pick
        // whose id equals the stored one, resets selectedColorId to 0.
        colorAdapter.setRecItemClick(new RecyclerItemCallback<ColorAndStockAndSizeModel, ColorAndSizeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, ColorAndStockAndSizeModel colorAndSizeStockModel, int viewType, ColorAndSizeAdapter.ViewHolder holder) {
                super.onItemClick(position, colorAndSizeStockModel, viewType, holder);
                colorAndSizeStockModel.setChoosed(!colorAndSizeStockModel.isChoosed());
                if(colorAndSizeStockModel.isChoosed()){
                    colorAndSizeStockModel.setIsChoosedType(1);
                }else{
                    colorAndSizeStockModel.setIsChoosedType(0);
                }
                colorAdapter.updateElement(colorAndSizeStockModel,position);
                if(colorAndSizeStockModel.isChoosed()){
                    if(selectedColorId != colorAndSizeStockModel.getColorId()){
                        //将上一个颜色变成待选
                        for (int i = 0; i <colorList.size() ; i++) {
                            if(colorList.get(i).getColorId()==selectedColorId){
                                colorList.get(i).setChoosed(false);
                                colorList.get(i).setIsChoosedType(0);
                                colorAdapter.updateElement(colorList.get(i),i);
                            }
                        }
                        //重置颜色
                        selectedColorId = colorAndSizeStockModel.getColorId();
                        getPresenter().loadStockByColor(productId,selectedColorId);
                    }else{
                        selectedColorId = 0;
                    }
                }else{
                    selectedColorId = 0;
                }
            }
        });
        // Size clicks follow the same toggle-and-replace steps as colour clicks, using sizeList,
        // selectedSizeId and loadStockBySize.
        sizeAdapter.setRecItemClick(new RecyclerItemCallback<ColorAndStockAndSizeModel, ColorAndSizeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, ColorAndStockAndSizeModel colorAndSizeStockModel, int viewType, ColorAndSizeAdapter.ViewHolder holder) {
                super.onItemClick(position, colorAndSizeStockModel, viewType, holder);
                colorAndSizeStockModel.setChoosed(!colorAndSizeStockModel.isChoosed());
                if(colorAndSizeStockModel.isChoosed()){
                    colorAndSizeStockModel.setIsChoosedType(1);
                }else{
                    colorAndSizeStockModel.setIsChoosedType(0);
                }
                sizeAdapter.updateElement(colorAndSizeStockModel,position);
                if(colorAndSizeStockModel.isChoosed()){
                    if(selectedSizeId != colorAndSizeStockModel.getSizeId()){
                        //将上一个尺寸变成待选
                        for (int i = 0; i <sizeList.size() ; i++) {
                            if(sizeList.get(i).getSizeId()==selectedSizeId){
                                sizeList.get(i).setChoosed(false);
                                sizeList.get(i).setIsChoosedType(0);
                                sizeAdapter.updateElement(sizeList.get(i),i);
                            }
                        }
                        //重置尺寸
                        selectedSizeId = colorAndSizeStockModel.getSizeId();
                        getPresenter().loadStockBySize(productId,selectedSizeId);
                    }else{
                        selectedSizeId = 0;
                    }
                }else{
                    selectedSizeId = 0;
                }
            }
        });
        //确定
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the color and size ids must be set and marked 1, and the stock reply for
                // that pair must have arrived, before selectedModel is read.
                if(validateSelection() && selectedModel != null && selectedModel.getColorId() == selectedColorId
                        && selectedModel.getSizeId() == selectedSizeId){
                    // The order is passed on as a one-item list of cart goods. It is built from
                    // the shown stock entry, the product name and freight, and the count comes
                    // from the amount control.
                    List<ShopCartGoodModel> list=new ArrayList<>();
                    ShopCartGoodModel shopCartGoodModel=new ShopCartGoodModel(productId,
                            selectedModel.getShowPic(),productName,selectedModel.getPrice(),mAmountview.getCurrentValue(),selectedModel.getColor(),
                            selectedModel.getSize(),selectedModel.getStock(),freight);
                    list.add(shopCartGoodModel);
                    // The total is count times unit price through DecimalUtils; for example, a
                    // count of 3 at 19.9 gives 59.7. It travels with the list under the extras
                    // CardList and tvTotal.
                    double total=DecimalUtils.multiply(mAmountview.getCurrentValue(),selectedModel.getPrice());
                    ActivityStarter.from(getActivity()).to(ConfirmOrderActivity.class).putExtra("CardList",(ArrayList)list).putExtra("tvTotal",total).start();
                    // The dialog closes only after the confirmation screen is started; a failed
                    // check leaves it open.
                    dismiss();
                }
            }
        });
        //加入购物车
            btCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who is not logged in is sent to the login screen and nothing is
                    // added. A logged-in user still needs a valid pick.
                    if(UserSession.getInstance(getActivity()).isLoggedIn()){
                        if(validateSelection()){
                            // The user id and token come from SharedPref, with defaults of 0 and
                            // an empty string when absent. They go to the presenter together with
                            // the picked size, colour and count.
                            int uid=SharedPref.getInstance(getContext()).get("userId",0);
                            String token=SharedPref.getInstance(getContext()).get("token","");
                            getPresenter().addToCart(uid,token,productId,selectedSizeId,selectedColorId,mAmountview.getCurrentValue());
                        }
                    }else{
                        ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
                    }

                }
            });
    }

    private void initAdapters() {
        // Both grids show four cells per row. The colour adapter is built with 2 and the size
        // adapter with 1, the same numbers updateChoices takes as choiceType for colours and
        // sizes.
        colorAdapter = new ColorAndSizeAdapter(getActivity(), 2);
        GridLayoutManager layoutmanagerColor = new GridLayoutManager(getActivity(), 4);
        rvColor.setLayoutManager(layoutmanagerColor);
        rvColor.setAdapter(colorAdapter);


        sizeAdapter = new ColorAndSizeAdapter(getActivity(), 1);
        GridLayoutManager layoutmanagerSize = new GridLayoutManager(getActivity(), 4);
        rvSize.setLayoutManager(layoutmanagerSize);
        rvSize.setAdapter(sizeAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // window, screenWidth and screenHeight are inherited from XDialogFragment; the dialog sits
        // at the bottom of the screen and uses the BottomDialog animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        // Height is screenHeight * 3 / 4 in integer math, e.g. 1920 gives 1440.
        window.setLayout(screenWidth, screenHeight * 3 / 4);
        // Every start clears the selection and reloads sizes and colors for productId.
        selectedColorId = 0;
        selectedSizeId = 0;
        selectedModel = null;
        getPresenter().loadSizeColor(productId);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_color_size;
    }

    public ProductDetailsPresenter createPresenter() {
        return new ProductDetailsPresenter();
    }

    /**
     * Receives the size and colour lists. The adapters exist only after initData, so this must not
     * run before it; the summary texts go back to placeholders.
     */
    public void setSizeColorModel(SizeColorModel sizeColorModel) {
        this.sizeList = sizeColorModel.getGoodsSizeList();
        this.colorList = sizeColorModel.getGoodsColorList();
        colorAdapter.setData(colorList);
        sizeAdapter.setData(sizeList);
        resetSummary();
    }

    private void resetSummary() {
        tvChoose.setText("已选");
        tvStock.setText("库存 -- 件");
        tvPrice.setText("¥ --");
    }

    /**
     * 显示数据
     *
     * @param colorAndSizeStockModel
     */
    private void showSelectedModel(ColorAndStockAndSizeModel colorAndSizeStockModel) {
        // Storing the entry here is what lets the confirm button proceed, as long as the entry's
        // ids still match the current pick.
        selectedModel = colorAndSizeStockModel;
        tvChoose.setText("已选 " + colorAndSizeStockModel.getSize()+" "  + colorAndSizeStockModel.getColor());
        tvStock.setText("库存 " + colorAndSizeStockModel.getStock() + " 件");
        tvPrice.setText("¥ " + colorAndSizeStockModel.getPrice());
        ILFactory.getLoader().loadNet(ivPic, colorAndSizeStockModel.getShowPic(), null);
    }

    //验证选中
    private boolean validateSelection() {
        // Checks run in this order: colour id, size id, then the size entry and colour entry with
        // those ids must have isChoosedType 1. An id with no matching entry in its list passes the
        // loop checks.
        if (selectedColorId == 0) {
            ToastUtils.show(getContext(), "请选择颜色！",Toast.LENGTH_LONG);
            return false;
        }
        if (selectedSizeId == 0) {
            ToastUtils.show(getContext(),  "请选择尺码！",Toast.LENGTH_LONG);
            return false;
        }
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).getSizeId() == selectedSizeId) {
                if(sizeList.get(i).getIsChoosedType()!=1){
                    ToastUtils.show(getContext(),  "请选择尺码！",Toast.LENGTH_LONG);
                    return false;
                }
            }
        }
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i).getColorId() == selectedColorId) {
                if(colorList.get(i).getIsChoosedType()!=1){
                    ToastUtils.show(getContext(),  "请选择颜色！",Toast.LENGTH_LONG);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * choiceType 1 rebuilds size availability and 2 rebuilds colour availability from stockModels;
     * any other value does nothing. Every entry first becomes type 2. Each entry whose id appears
     * in stockModels then becomes 1 if chosen or 0 if not, so ids absent from the stock stay at 2.
     */
    public void updateChoices(List<ColorAndStockAndSizeModel> stockModels, int choiceType) {
        switch (choiceType){
            case  1:
                for (int i = 0; i <sizeList.size() ; i++) {
                    sizeList.get(i).setIsChoosedType(2);
                }
                //和库存中的数据进行比较，修改尺寸数据
                for (int i = 0; i <stockModels.size() ; i++) {
                    for (int j = 0; j < sizeList.size(); j++) {
                        if(stockModels.get(i).getSizeId()==(sizeList.get(j).getSizeId())){
                            //在可选择的尺码范围内
                            if(sizeList.get(j).isChoosed()){
                                sizeList.get(j).setIsChoosedType(1);
                                //只会有一个，所以会显示最后一个符合的数据
                                showSelectedModel(stockModels.get(i));
                            }else{
                                sizeList.get(j).setIsChoosedType(0);
                            }
                        }
                    }
                }
                sizeAdapter.setData(sizeList);
                break;
            case  2:
                for (int i = 0; i <colorList.size() ; i++) {
                    colorList.get(i).setIsChoosedType(2);
                }
                //和库存中的数据进行比较，修改颜色数据
                for (int i = 0; i <stockModels.size() ; i++) {
                    for (int j = 0; j < colorList.size(); j++) {
                        if(stockModels.get(i).getColorId()==(colorList.get(j).getColorId())){
                            //在可选择的颜色范围内
                            if(colorList.get(j).isChoosed()){
                                colorList.get(j).setIsChoosedType(1);
                                //只会有一个，所以会显示最后一个符合的数据
                                showSelectedModel(stockModels.get(i));
                            }else{
                                colorList.get(j).setIsChoosedType(0);
                            }
                        }
                    }
                }
                colorAdapter.setData(colorList);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除上次选择记录
        selectedColorId=0;
        selectedSizeId=0;
    }
}
