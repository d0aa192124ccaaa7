/*
 * Shows the items, total and delivery address of an order, then places the order and hands the
 * payment result to a status screen. initData reads the cart list and total from the launching
 * intent, adds one freight charge, and either sends a logged-out user to the login screen or shows
 * a loading dialog and asks the presenter for an address. The presenter answers through
 * setAddressData, setEmpty, setFail, setFailIntent and finishRefresh. The username, phone and
 * fullAddress fields stay null until an address arrives, and the sale button refuses to order
 * until then. pay runs PayTask on a worker thread and posts its result map to handler, which opens
 * PaymentStatusActivity and closes this screen.
 */
package com.dratara.zshop.activity;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.alipay.sdk.app.PayTask;
import com.dratara.zshop.R;
import com.dratara.zshop.adapter.ShopCartAdapter;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.bean.OrderDetailsModel;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.config.AppConstants;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.pay.PayResult;
import com.dratara.zshop.presenter.ConfirmOrderPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends XActivity<ConfirmOrderPresenter> {

    private ShopCartAdapter cartAdapter;
    /**
     * Set only by setAddressData, from the presenter or from a chosen address; the sale button
     * checks all three for null before ordering.
     */
    private String username, phone, fullAddress;
    /**
     * Text of the total label; stays "0.0" when the intent carries no extras.
     */
    private String totalPrice = "0.0";
    /**
     * Replaced by the "CardList" extra; the same list feeds the adapter, buildOrderDetails and the
     * extras passed to the payment status screen.
     */
    private List<ShopCartGoodModel> goods = new ArrayList<>();
    /**
     * Last model given to setAddressData, forwarded as the "Address" extra after payment.
     */
    private AddressModel address;

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.rv_order_cart)
    RecyclerView rvOrderCart;
    @BindView(R.id.tv_order_total)
    TextView tvOrderTotal;
    @BindView(R.id.tv_address_item_remarks)
    TextView tvItemRemarks;
    @BindView(R.id.iv_address_item_edit)
    ImageView ivItemEdit;
    @BindView(R.id.v_address_bg)
    View viewAddress;
    @BindView(R.id.tv_address_item_name)
    TextView tvName;
    @BindView(R.id.tv_address_item_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address_item_address)
    TextView tvAddress;
    @BindView(R.id.bt_order_sale)
    Button btSale;
    @BindView(R.id.ll_product_item)
    LinearLayout llAll;
    @BindView(R.id.tv_product_item_fail)
    TextView tvFail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            goods = extras.getParcelableArrayList("CardList");
            double total = extras.getDouble("tvTotal");
            totalPrice = String.valueOf(total);
            // Only the first item with a non-empty freight counts: with a total of 100.0 and
            // freights "", "8", "5", the second item gives "108.0" and the break skips the third.
            for (int i = 0; i < goods.size(); i++) {
                // add the freight of the first item that has one
                if (!EmptyUtils.Check.isStringEmpty(goods.get(i).getFreight())) {
                    // Adds the freight to the original double total, so a freight string that is
                    // not a number makes parseDouble throw NumberFormatException.
                    totalPrice = String.valueOf(total + Double.parseDouble(goods.get(i).getFreight()));
                    break;
                }
            }
        }

        // The login check comes before any network call; after finish() the setup calls below
        // still run on this pass, and the activity closes afterwards.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            ActivityStarter.from(this)
                    .to(LoginActivity.class)
                    .start();
            this.finish();
        } else {
            // The user id and token come from shared preferences. The loading dialog shown next is
            // dismissed by finishRefresh or by onDestroy.
            int userId = SharedPref.getInstance(this).get("userId", 0);
            String token = SharedPref.getInstance(this).get("token", "");
            // show loading dialog
            DialogUtils.showLoading(this, "加载中");
            getP().loadAddress(userId, token);
        }

        // Runs after the extras are read, so the adapter gets the parcelled goods and the label
        // gets the freight-adjusted total.
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        mToolBarText.setText("确认订单");
        backRl.setVisibility(View.VISIBLE);

        llAll.setVisibility(View.VISIBLE);
        tvFail.setVisibility(View.GONE);

        tvItemRemarks.setVisibility(View.GONE);
        ivItemEdit.setVisibility(View.GONE);
        viewAddress.setVisibility(View.GONE);

        cartAdapter = new ShopCartAdapter(this, 2);
        // Inflated with the RecyclerView's parent only for layout params and not attached (false),
        // because addFootView hands it to the adapter.
        View footView = LayoutInflater.from(this).inflate(R.layout.item_shop_cart_foot, (ViewGroup) rvOrderCart.getParent(), false);
        cartAdapter.addFootView(footView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvOrderCart.setLayoutManager(mLinearLayoutManager);
        rvOrderCart.setAdapter(cartAdapter);

        // The adapter shows the same list object that buildOrderDetails later reads.
        cartAdapter.setData(goods);

        tvOrderTotal.setText("总计：".concat(totalPrice));
    }

    private void setupListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three address fields must be set. Any one of them still null means no
                // address has been loaded or chosen yet.
                if (phone == null || fullAddress == null || username == null) {
                    ToastUtils.show(ConfirmOrderActivity.this, "请先选择收货地址");
                    return;
                }
                // Login is checked again at tap time; a logged-out user gets the login screen
                // without a request code, and this screen stays open.
                if (!UserSession.getInstance(ConfirmOrderActivity.this).isLoggedIn()) {
                    ActivityStarter.from(ConfirmOrderActivity.this)
                            .to(LoginActivity.class)
                            .start();
                } else {
                    int userId = SharedPref.getInstance(ConfirmOrderActivity.this).get("userId", 0);
                    String token = SharedPref.getInstance(ConfirmOrderActivity.this).get("token", "");

                    // One entry is built per cart item at tap time and sent to the presenter along
                    // with the shipping fields.
                    List<OrderDetailsModel> orderDetails = buildOrderDetails();
                    getP().createOrder(userId, token, fullAddress, username, phone, orderDetails);
                }
            }
        });
        // The address block opens the address list with action 1 under REQUEST_CHOOSE_ADDRESS, and
        // onActivityResult handles the answer.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStarter.from(ConfirmOrderActivity.this)
                        .to(ReceivingAddressActivity.class)
                        .putExtra("action", 1)
                        .withRequestCode(AppConstants.REQUEST_CHOOSE_ADDRESS)
                        .start();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Shows the address block and hides the failure text. fullAddress joins province, city, area
     * and street with no separator, so "A", "B", "C", "D" gives "ABCD". concat throws on a null
     * part, so all four getters must return non-null.
     */
    public void setAddressData(AddressModel model) {
        this.address = model;
        llAll.setVisibility(View.VISIBLE);
        tvFail.setVisibility(View.GONE);
        username = model.getUsername();
        tvName.setText("收货人：".concat(username));
        phone = model.getPhone();
        tvPhone.setText(phone);
        fullAddress = model.getProvince().concat(model.getCity()).concat(model.getArea()).concat(model.getAddress());
        tvAddress.setText("收货地址：".concat(fullAddress));
    }

    /**
     * Closes the dialog opened in initData; it is a no-op if none is showing.
     */
    public void finishRefresh() {
        // dismiss loading dialog
        DialogUtils.dismissLoading();
    }

    /**
     * setEmpty, setFail and setFailIntent do the same thing: each hides the address block and
     * shows the failure text, so the presenter's choice among them does not change the screen.
     */
    public void setEmpty() {
        llAll.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
    }

    public void setFail() {
        llAll.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
    }

    public void setFailIntent() {
        llAll.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread even
     * though pay posts to it from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is the only one pay sends, and any other code is ignored.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // Both outcomes pass the same goods and address and differ only in the
                        // "status" extra, 1 here and 0 below; goods is cast to the raw ArrayList
                        // type that putExtra accepts.
                        ActivityStarter.from(ConfirmOrderActivity.this)
                                .putExtra("status", 1)
                                .putExtra("CardList", (ArrayList) goods)
                                .putExtra("Address", address)
                                .to(PaymentStatusActivity.class)
                                .start();

                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        ActivityStarter.from(ConfirmOrderActivity.this)
                                .putExtra("status", 0)
                                .putExtra("CardList", (ArrayList) goods)
                                .putExtra("Address", address)
                                .to(PaymentStatusActivity.class)
                                .start();

                    }

                    // The screen closes after either outcome, so returning from the status screen
                    // does not land back on this order.
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * Builds the entries in cart order, one per item; an empty cart gives an empty list.
     */
    private List<OrderDetailsModel> buildOrderDetails() {
        List<OrderDetailsModel> details = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            int buyNum = goods.get(i).getBuyNum();
            String goodsColor = goods.get(i).getGoodsColor();
            int goodsId = goods.get(i).getGoodsId();
            String goodsSize = goods.get(i).getGoodsSize();
            String goodsPic = goods.get(i).getGoodsPic();
            String goodsName = goods.get(i).getName();
            details.add(new OrderDetailsModel(buyNum, goodsColor, goodsId, goodsSize, goodsPic, goodsName, "aa"));
        }
        return details;
    }

    @Override
    public ConfirmOrderPresenter newP() {
        return new ConfirmOrderPresenter();
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on its own thread and its result map
     * travels back through handler with what = 1.
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a chosen-address answer is handled, read from the "AddressModel" extra; cancelled
        // or other results leave the current address unchanged.
        if (requestCode == AppConstants.REQUEST_CHOOSE_ADDRESS) {
            if (resultCode == AppConstants.RESULT_ADDRESS_CHOSEN) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    AddressModel model = bundle.getParcelable("AddressModel");
                    setAddressData(model);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog here as well, so it does not outlive the activity when the
        // presenter never calls finishRefresh.
        DialogUtils.dismissLoading();
    }
}
