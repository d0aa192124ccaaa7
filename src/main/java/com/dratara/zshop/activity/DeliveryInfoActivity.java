/*
 * Shows a shipment's carrier and tracking number, taken from the "delivery" and "deliveryNumber"
 * extras of the launching intent, with a back button that closes the screen. The screen has no
 * presenter.
 */
package com.dratara.zshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;

public class DeliveryInfoActivity extends XActivity {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.tv_delivery_info_name)
    TextView tvDeliveryName;
    @BindView(R.id.tv_delivery_info_num)
    TextView tvDeliveryNum;


    /**
     * Both stay null when the intent has no extras, and TextView shows null text as empty.
     */
    private String deliveryCompany, deliveryNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_info;
    }

    /**
     * Returning null means the screen runs without a presenter.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deliveryCompany = bundle.getString("delivery");
            deliveryNumber = bundle.getString("deliveryNumber");
        }

        // The extras are read first so that setupViews can put them straight into the labels.
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        mToolBarText.setText("物流详情");
        backRl.setVisibility(View.VISIBLE);

        tvDeliveryName.setText(deliveryCompany);
        tvDeliveryNum.setText(deliveryNumber);
    }

    private void setupListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Gives the status and navigation bars the primary colour and fits content inside them.
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

}
