/*
 * Shows the result of a payment together with the delivery address and the goods it covered.
 * initData reads the "CardList" goods, the "Address" and the "status" extras, then calls
 * initViews. initViews sets the status text, fills the address block only if an address arrived,
 * and lists the goods through ShopCartAdapter in a vertical RecyclerView. initListeners wires the
 * back area and the two buttons. With no extras at all, the screen shows the fail text, no address
 * and an empty list.
 */
package com.dratara.zshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.adapter.ShopCartAdapter;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.bean.ShopCartGoodModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付状态界面
 */
public class PaymentStatusActivity extends XActivity {
    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.tv_address_item_name)
    TextView tvName;
    @BindView(R.id.tv_address_item_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address_item_address)
    TextView tvAddress;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.rv_order_cart)
    RecyclerView rvOrderCart;
    @BindView(R.id.bt_back_main)
    Button btBackMain;
    @BindView(R.id.bt_continue_pay)
    Button btContinuePay;

    @BindView(R.id.iv_address_item_edit)
    ImageView ivItemEdit;
    @BindView(R.id.tv_address_item_remarks)
    TextView tvItemRemarks;


    //地址信息
    private AddressModel address;


    /**
     * Starts empty, but becomes null if extras exist without a "CardList" entry, and is passed to
     * the adapter as it is.
     */
    private List<ShopCartGoodModel> goods = new ArrayList<>();
    private ShopCartAdapter cartAdapter;
    /**
     * Payment result taken from the "status" extra; it stays 0, the fail case, when no extras
     * arrive.
     */
    private int status = 0;


    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).init();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_status;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Keys "CardList", "Address" and "status" must match what the starting screen put into
            // the intent.
            goods = bundle.getParcelableArrayList("CardList");
            address = bundle.getParcelable("Address");
            status = bundle.getInt("status");
        }
        // init the views
        initViews();

        //加载监听事件
        initListeners();
    }

    /**
     * 布局的初始化
     */
    private void initViews() {
        // The toolbar title is left blank; the result is shown in tvPayStatus instead.
        mToolBarText.setText("");
        backRl.setVisibility(View.VISIBLE);
        // The address row is display-only here, so its edit icon and remarks are hidden.
        ivItemEdit.setVisibility(View.GONE);
        tvItemRemarks.setVisibility(View.GONE);

        //支付状态 0-fail 1-success
        switch (status) {
            // A status other than 0 or 1 matches neither case, so the status text keeps its layout
            // value and the continue-pay button stays visible.
            case 0:
                tvPayStatus.setText(getString(R.string.pay_fail));
                btContinuePay.setVisibility(View.GONE);
                break;
            case 1:
                tvPayStatus.setText(getString(R.string.pay_success));
                btContinuePay.setVisibility(View.GONE);
                break;
        }


        if (address != null) { //地址不为null
            setAddressData(address);
        }

        cartAdapter = new ShopCartAdapter(this, 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvOrderCart.setLayoutManager(layoutManager);
        rvOrderCart.setAdapter(cartAdapter);
        // The adapter is attached to the RecyclerView before its data is set.
        cartAdapter.setData(goods);
    }


    /**
     * 监听事件
     */
    private void initListeners() {
        // 返回键
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //返回首页
        btBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going "home" only closes this screen, the same as the back area.
                finish();
            }
        });

        //继续支付
        btContinuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * set address data
     *
     * @param address address object
     */
    public void setAddressData(AddressModel address) {
        // Stores the address, then fills the name, phone and address rows.
        this.address = address;

        tvName.setText("收货人：".concat(address.getUsername()));
        tvPhone.setText(address.getPhone());
        // Province, city, area and street are joined with no separator. If any part is null,
        // concat throws NullPointerException.
        String area = address.getProvince().concat(address.getCity()).concat(address.getArea())
                .concat(address.getAddress());
        tvAddress.setText("收货地址：".concat(area));
    }
}
