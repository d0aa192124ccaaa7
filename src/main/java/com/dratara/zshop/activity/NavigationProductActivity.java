/*
 * Shows a paged product list for one top-level category taken from the launching intent, with a
 * right-side drawer that filters the list by a second-level type, a third-level type and a name
 * keyword. Requests go through NavigationProductPresent, and the public methods showData,
 * showSecondTypeList, showThirdTypeList, finishRefresh, setEmpty, setFail and setFailIntent update
 * the screen with the results. The page counter, the two selected indexes and filterParams are
 * shared by the click, refresh and load-more listeners. Confirming the drawer or pulling to
 * refresh resets page to 1 and stores the new filters; load-more copies them with the next page,
 * and showData replaces the list on page 1 and appends on any other page.
 */
package com.dratara.zshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;
import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.dratara.zshop.R;
import com.dratara.zshop.adapter.CommodityAdapter;
import com.dratara.zshop.adapter.NavigationFindTypeAdapter;
import com.dratara.zshop.bean.FindTypeModel;
import com.dratara.zshop.bean.TopGoodsModel;
import com.dratara.zshop.presenter.NavigationProductPresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the toolbar's back and filter buttons, dispatched by view id in
 * onClick.
 */
public class NavigationProductActivity extends XActivity<NavigationProductPresent> implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.toolbar_right)
    RelativeLayout toorbarRight;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.rv_navigation_commodity)
    SimpleRecyclerView mRvCommodity;     //商品列表
    @BindView(R.id.rv_navigation_second)
    RecyclerView mRvSecond;
    @BindView(R.id.rv_navigation_third)
    RecyclerView mRvThird;
    @BindView(R.id.bt_navigation_item_cancel)
    Button mBtCancel;
    @BindView(R.id.bt_navigation_item_sure)
    Button mBtSure;
    @BindView(R.id.et_search_keyword)
    EditText mEditText;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private CommodityAdapter commodityAdapter;         // RecyclerView commodity adapter
    private NavigationFindTypeAdapter secondTypeAdapter;       // RecyclerView second TypeModel adapter
    private NavigationFindTypeAdapter thirdTypeAdapter;        // RecyclerView third TypeModel adapter

    /**
     * The same list the second-level adapter shows, indexed by selectedSecondIndex; it is null
     * until the first showSecondTypeList.
     */
    private List<FindTypeModel> secondTypeList;        // second TypeModel list
    private List<FindTypeModel> thirdTypeList;         // third TypeModel list

    /**
     * Read from the intent's "name" extra and shown as the toolbar title; null when the extra is
     * missing.
     */
    private String categoryName;

    /**
     * The intent's "id" extra, 0 when absent. It is sent as firstTypeId in every product request
     * and is also used to load the second-level types.
     */
    private int categoryId;
    /**
     * 1-based page of the most recent product request; showData reads it to choose between
     * replacing and appending.
     */
    private int page = 1;
    private int pageSize = 10;             // http request page and pageSize

    /**
     * -1 means nothing is chosen; otherwise it is a position in secondTypeList whose item is
     * marked as chosen.
     */
    private int selectedSecondIndex = -1;      // second TypeModel selected index
    /**
     * Set back to -1 whenever a new second-level type is chosen, because the third-level list is
     * then reloaded.
     */
    private int selectedThirdIndex = -1;       // third TypeModel selected index
    /**
     * Starts empty, so a load-more before any confirm or refresh sends only category, page and
     * size.
     */
    private Map<String, Object> filterParams = new HashMap<>();   // filters of the list shown, for load-more

    @Override
    public int getLayoutId() {
        return R.layout.activity_navigation_product;
    }

    /**
     * Reads the category from the intent and sends the first product request (page 1, no filters)
     * and the second-level type request. It then gives each of the three lists its adapter and
     * installs the listeners.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("id", 0);
            categoryName = intent.getStringExtra("name");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("firstTypeId", categoryId);
        params.put("page", page);
        params.put("size", pageSize);
        // Shown before the first load; finishRefresh dismisses it.
        DialogUtils.showLoading(this, "加载中");
        getP().loadTopGoods(params);
        getP().loadSecondTypeList(categoryId);
        initToolbar();
        commodityAdapter = new CommodityAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvCommodity.setLayoutManager(layoutManager);
        mRvCommodity.setAdapter(commodityAdapter);

        secondTypeAdapter = new NavigationFindTypeAdapter(this);
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvSecond.setLayoutManager(secondLayoutManager);
        mRvSecond.setAdapter(secondTypeAdapter);

        thirdTypeAdapter = new NavigationFindTypeAdapter(this);
        LinearLayoutManager thirdLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvThird.setLayoutManager(thirdLayoutManager);
        mRvThird.setAdapter(thirdTypeAdapter);

        setListeners();
    }

    private void setListeners() {
        // Tapping a product opens ProductDetailsActivity with that product's id as the "id" extra.
        commodityAdapter.setRecItemClick(new RecyclerItemCallback<TopGoodsModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, TopGoodsModel topGoodsModel, int tag, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, topGoodsModel, tag, holder);
                ActivityStarter.from(NavigationProductActivity.this).to(ProductDetailsActivity.class)
                        .putExtra("id", topGoodsModel.getId())
                        .start();
            }
        });
        // Single choice in the second-level list. Tapping an unchosen item marks it, unmarks the
        // previous choice and loads the third-level types for it. Tapping the chosen item again
        // does nothing, so a choice cannot be cleared by tapping it.
        secondTypeAdapter.setRecItemClick(new RecyclerItemCallback<FindTypeModel,NavigationFindTypeAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int position, FindTypeModel findTypeModel, int tag, NavigationFindTypeAdapter.ViewHolder holder) {
                super.onItemClick(position, findTypeModel, tag, holder);
                if (!findTypeModel.isChoose()){
                    findTypeModel.setChoose(true);
                    secondTypeAdapter.updateElement(findTypeModel,position);

                    // Example: with item 2 chosen, tapping item 5 marks 5, unmarks 2, then stores
                    // 5 as selectedSecondIndex.
                    if (selectedSecondIndex != -1){
                        secondTypeList.get(selectedSecondIndex).setChoose(false);
                        secondTypeAdapter.updateElement(secondTypeList.get(selectedSecondIndex),selectedSecondIndex);
                    }
                    selectedSecondIndex = position;
                    // The old third-level choice belongs to the previous second type, so it is
                    // dropped before the new list is requested.
                    selectedThirdIndex = -1;

                    getP().loadThirdTypeList(findTypeModel.getTypeId());
                }
            }
        });
        // Same single-choice rule as the second-level list, but with no further load; the choice
        // is read only when the filter is confirmed.
        thirdTypeAdapter.setRecItemClick(new RecyclerItemCallback<FindTypeModel,NavigationFindTypeAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int position, FindTypeModel findTypeModel, int tag, NavigationFindTypeAdapter.ViewHolder holder) {
                super.onItemClick(position, findTypeModel, tag, holder);
                if (!findTypeModel.isChoose()){
                    findTypeModel.setChoose(true);
                    thirdTypeAdapter.updateElement(findTypeModel,position);

                    if (selectedThirdIndex != -1){
                        thirdTypeList.get(selectedThirdIndex).setChoose(false);
                        thirdTypeAdapter.updateElement(thirdTypeList.get(selectedThirdIndex),selectedThirdIndex);
                    }
                    selectedThirdIndex = position;
                }
            }
        });
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View v, float offset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View v) {

            }

            // Closing the drawer in any way clears the keyword and hides the keyboard; the type
            // choices stay marked.
            @Override
            public void onDrawerClosed(@NonNull View v) {
                mEditText.setText("");
                hideKeyboard();
            }

            @Override
            public void onDrawerStateChanged(int state) {

            }
        });
        // Cancel only closes the drawer; no request is sent and the marked types are kept for the
        // next confirm.
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                }
            }
        });
        // Confirm builds a fresh filter from the current choices and keyword, starts again at page
        // 1 and keeps the filter in filterParams for load-more.
        mBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                }
                page = 1;
                Map<String, Object> params = new HashMap<>();
                params.put("firstTypeId", categoryId);
                params.put("page", page);
                params.put("size", pageSize);
                // Only the levels that are chosen are sent; with no choice and no keyword, the
                // request equals the one in initData.
                if (selectedSecondIndex != -1) {
                    params.put("brandSecondTypeId", secondTypeList.get(selectedSecondIndex).getTypeId());
                }
                if (selectedThirdIndex != -1) {
                    params.put("thirdTypeId", thirdTypeList.get(selectedThirdIndex).getTypeId());
                }
                // The keyword can still be read here even though the drawer is closing:
                // closeDrawer animates, so onDrawerClosed, which clears the field, runs after this
                // handler.
                if (!EmptyUtils.Check.isStringEmpty(mEditText.getText().toString())) {
                    params.put("goodsName", mEditText.getText().toString());
                }
                filterParams = params;
                DialogUtils.showLoading(v.getContext(), "加载中");
                getP().loadTopGoods(params);
            }
        });

        // Pull-to-refresh drops all filters: filterParams becomes just category, page 1 and size,
        // and reloading the second-level list clears selectedSecondIndex.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                Map<String, Object> params = new HashMap<>();
                params.put("firstTypeId", categoryId);
                params.put("page", page);
                params.put("size", pageSize);
                filterParams = params;
                getP().loadTopGoods(params);
                getP().loadSecondTypeList(categoryId);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is built, with the filters of the list
                // shown. With page above 1, showData appends the results.
                page++;
                // Example: after a confirm with a keyword, the third load-more copies category,
                // keyword and type ids and sends page 4.
                Map<String, Object> params = new HashMap<>(filterParams);
                params.put("firstTypeId", categoryId);
                params.put("page", page);
                params.put("size", pageSize);
                getP().loadTopGoods(params);
            }
        });
    }

    /**
     * Both toolbar buttons route to this activity's onClick.
     */
    private void initToolbar() {
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        toorbarRight.setVisibility(View.VISIBLE);
        toorbarRight.setOnClickListener(this);
        mToolBarText.setText(categoryName);
    }

    @Override
    public NavigationProductPresent newP() {
        return new NavigationProductPresent();
    }

    /**
     * On page 1 the adapter's data is replaced; on any later page the new items are appended to
     * those already shown.
     */
    public void showData(List<TopGoodsModel> topGoodsModels) {
        mRvCommodity.showContent();
        if (page == 1) {
            commodityAdapter.setData(topGoodsModels);
        } else {
            commodityAdapter.addData(topGoodsModels);
        }
    }

    /**
     * Ends every kind of wait in one call: the loading dialog, the pull-to-refresh indicator and
     * the load-more indicator.
     */
    public void finishRefresh() {
        DialogUtils.dismissLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * With no items shown, the list view itself handles the case. Otherwise the current items stay
     * and only a short message is passed to ToastUtils.show. The same pattern holds for setFail and
     * setFailIntent.
     */
    public void setEmpty() {
        if (commodityAdapter == null || commodityAdapter.getItemCount() < 1) {
            mRvCommodity.showEmpty();
        } else {
            ToastUtils.show(this,"暂无更多数据");
        }
    }

    public void setFail() {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        if (commodityAdapter == null || commodityAdapter.getItemCount() < 1) {
            mRvCommodity.showError();
        } else {
            ToastUtils.show(this,"加载失败");
        }
    }

    /**
     * Example: a load-more for page 3 that fails sets page back to 2, so the next load-more asks
     * for page 3 again.
     */
    public void setFailIntent() {
        if (page > 1) page--;
        if (commodityAdapter == null || commodityAdapter.getItemCount() < 1) {
            mRvCommodity.showNetError();
        } else {
            ToastUtils.show(this,"请检查网络");
        }
    }

    public void showSecondTypeList(List<FindTypeModel> secondList) {
        // A reloaded list shows nothing chosen, so the selected index is cleared with it.
        selectedSecondIndex = -1;
        // Kept so the click listeners and the confirm button can look up the chosen item's typeId
        // by index.
        secondTypeList = secondList;
        secondTypeAdapter.setData(secondTypeList);
    }


    /**
     * Within this class the third-level list is requested only from the second-level click
     * handler, which has already reset selectedThirdIndex to -1.
     */
    public void showThirdTypeList(List<FindTypeModel> thirdList) {
        thirdTypeList = thirdList;
        thirdTypeAdapter.setData(thirdTypeList);
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    private void hideKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Back first closes an open filter drawer, and leaves the screen only when the drawer is
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .fitsSystemWindows(true)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Handles the two toolbar buttons registered in initToolbar; the filter button opens the
     * drawer only if it is not open already.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.toolbar_right:
                if (!drawer.isDrawerOpen(Gravity.END)) {
                    drawer.openDrawer(Gravity.END);
                }
                break;
        }
    }

    /**
     * Dismisses any loading dialog still open if the screen closes before a request finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissLoading();
    }
}
