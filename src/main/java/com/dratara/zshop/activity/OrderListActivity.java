/*
 * Shows five order-status lists as pages under a scrollable tab bar. initData reads the optional
 * "selectId" intent extra into selectedIndex. It then calls initViews, which builds one
 * OrderListFragment per status and five string-resource titles, hands both to an XFragmentAdapter,
 * opens the ViewPager at selectedIndex and links the TabLayout to it. initListeners makes the back
 * area close the screen. The fragment list and the title array are built in matching order, so a
 * page and its title share the same index.
 */
package com.dratara.zshop.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends XActivity {

    @BindView(R.id.tl_order_list)
    TabLayout tlOrder;
    @BindView(R.id.vp_order_list)
    ViewPager vpOrder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;

    //选中的 TabId
    private int selectedIndex = 0;

    /**
     * Pages in tab order, filled once by initViews; index 0 is the leftmost tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private OrderListFragment prePaymentFragment;   //待付款订单列表
    private OrderListFragment preDeliveryFragment;  //待发货订单列表
    private OrderListFragment preReceiptFragment;   //待收货订单列表
    private OrderListFragment preEvaluationFragment;    //待评价订单列表
    private OrderListFragment preRefundFragment;    //退货退款订单列表
    private String[] tabTitles;


    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the toolbar below the status bar, colours the navigation bar and lets the layout
        // adjust when the keyboard opens.
        immersionBar.titleBar(toolbar).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // With no "selectId" extra the index stays 0, the first tab. For example, selectId 2 opens
        // the third page, the list made with code 3.
        if (getIntent() != null) {
            //获取选中的 TabId
            selectedIndex = getIntent().getIntExtra("selectId", 0);
            Logger.debug("OrderListActivity", "selectId:" + selectedIndex);
        }
        //Initializes the page layout
        initViews();

        //加载监听事件
        initListeners();
    }


    /**
     * 初始化布局
     */
    private void initViews() {
        mToolBarText.setText("订单列表");
        backRl.setVisibility(View.VISIBLE);

        // Status codes 1 to 5 go to the fragments in tab order, so a page's index is its code
        // minus one.
        prePaymentFragment = OrderListFragment.newInstance(1);   //待付款订单列表
        preDeliveryFragment = OrderListFragment.newInstance(2);  //待发货订单列表
        preReceiptFragment = OrderListFragment.newInstance(3);   //待收货订单列表
        preEvaluationFragment = OrderListFragment.newInstance(4);  //待评价订单列表
        preRefundFragment = OrderListFragment.newInstance(5);    //退货退款订单列表

        fragmentList.add(prePaymentFragment);
        fragmentList.add(preDeliveryFragment);
        fragmentList.add(preReceiptFragment);
        fragmentList.add(preEvaluationFragment);
        fragmentList.add(preRefundFragment);

        //tab
        tabTitles = new String[]{getString(R.string.order_list_title_pre_payment),
                                 getString(R.string.order_list_title_pre_delivery),
                                 getString(R.string.order_list_title_pre_receipt),
                                 getString(R.string.order_list_title_pre_evaluation),
                                 getString(R.string.order_list_title_pre_refund)};

        // Scrollable mode lets five titles keep their full width instead of being squeezed into
        // the screen.
        tlOrder.setTabMode(TabLayout.MODE_SCROLLABLE);
        XFragmentAdapter adapter = new XFragmentAdapter(getSupportFragmentManager(),
                fragmentList, tabTitles);
        vpOrder.setAdapter(adapter);
        // This must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter. An out-of-range selectId is clamped to the first or last page.
        vpOrder.setCurrentItem(selectedIndex);
        // A limit of five keeps every page alive, so switching tabs does not rebuild a list.
        vpOrder.setOffscreenPageLimit(tabTitles.length);
        // The tabs are created from the adapter's page titles, and the selected tab follows the
        // page chosen above.
        tlOrder.setupWithViewPager(vpOrder);
    }

    /**
     * 加载监听
     */
    private void initListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
