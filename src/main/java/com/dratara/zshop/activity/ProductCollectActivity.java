/*
 * Shows the logged-in user's saved products as a paged list with pull-to-refresh and load-more.
 * initData builds the list and its listeners first. A guest is then sent to LoginActivity and the
 * screen closes. Otherwise userId and token are read from SharedPref, a loading dialog opens, and
 * ProductCollectPresent is asked for the first page. The refresh and load-more listeners change
 * the shared page field before requesting again. showData, finishRefresh, setEmpty, setFail and
 * setFailIntent update the view for a result, using page and the adapter's item count to choose
 * between replacing, appending, a toast or a full-list state view.
 */
package com.dratara.zshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.dratara.zshop.R;
import com.dratara.zshop.adapter.CommodityAdapter;
import com.dratara.zshop.bean.TopGoodsModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.presenter.ProductCollectPresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 产品收藏夹界面
 */
public class ProductCollectActivity extends XActivity<ProductCollectPresent> {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.rv_product_collect)
    SimpleRecyclerView mRvCommodity;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private CommodityAdapter adapter;
    /**
     * Page 1 means showData replaces the list; any higher page means it appends. pageSize stays
     * 10.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public ProductCollectPresent newP() {
        return new ProductCollectPresent();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_collect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before initListeners, which registers the item click on the adapter created
        // here.
        initViews();

        //加载监听事件
        initListeners();

        if (!UserSession.getInstance(this).isLoggedIn()) {
            //go to LoginActivity
            ActivityStarter.from(this).to(LoginActivity.class).start();
            // Closing right after opening login means the user does not come back to an unfilled
            // list.
            finish();
        } else {
            //get the userId and the token
            int userId = SharedPref.getInstance(this).get("userId", 0);
            String token = SharedPref.getInstance(this).get("token", "");

            //load the collection list
            DialogUtils.showLoading(this, "加载中");
            // The loading dialog opened here is closed by finishRefresh or, failing that, by
            // onDestroy.
            getP().loadCollectList(userId, token, page, pageSize);
        }
    }


    /**
     * layout initialization
     */
    private void initViews() {
        mToolBarText.setText("收藏夹");
        backRl.setVisibility(View.VISIBLE);

        //init the Adapter instance
        adapter = new CommodityAdapter(ProductCollectActivity.this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvCommodity.setLayoutManager(manager);
        mRvCommodity.setAdapter(adapter);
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

        adapter.setRecItemClick(new RecyclerItemCallback<TopGoodsModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, TopGoodsModel t, int viewType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, t, viewType, holder);
                // Opens the product detail screen with the tapped product's id under "id".
                ActivityStarter.from(ProductCollectActivity.this)
                        .to(ProductDetailsActivity.class).putExtra("id", t.getId()).start();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the next showData replace the list instead of
                // appending.
                page = 1;
                if (!UserSession.getInstance(ProductCollectActivity.this).isLoggedIn()) { //jump login page
                    ActivityStarter.from(ProductCollectActivity.this).to(LoginActivity.class).start();
                } else {
                    //get the userId and the token and the page
                    int userId = SharedPref.getInstance(ProductCollectActivity.this).get("userId", 0);
                    String token = SharedPref.getInstance(ProductCollectActivity.this).get("token", "");
                    getP().loadCollectList(userId, token, page, pageSize);
                }
            }
        });

        //上拉加载更多刷新监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request. For example, page 1 becomes 2, and
                // showData then appends that page's items.
                page = page + 1;

                if (!UserSession.getInstance(ProductCollectActivity.this).isLoggedIn()) { //jump login page
                    ActivityStarter.from(ProductCollectActivity.this).to(LoginActivity.class).start();
                } else {
                    //get the userId and the token and page
                    int userId = SharedPref.getInstance(ProductCollectActivity.this).get("userId", 0);
                    String token = SharedPref.getInstance(ProductCollectActivity.this).get("token", "");
                    getP().loadCollectList(userId, token, page, pageSize);
                }
            }
        });
    }


    /**
     * show data
     *
     * @param list
     */
    public void showData(List<TopGoodsModel> list) {
        mRvCommodity.showContent();
        // For example, after a refresh page is 1 and setData replaces the list; after one
        // load-more page is 2 and addData appends to it.
        if (page == 1) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
    }


    //完成刷新
    public void finishRefresh() {
        DialogUtils.dismissLoading();
        // Both kinds of progress are ended, so it does not matter which gesture started the
        // request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    //无更多数据
    public void setEmpty() {
        // If items are already shown, a toast reports that there is nothing more to load; only a
        // list with no items switches to the empty view. setFail and setFailIntent follow the same
        // rule.
        if (adapter != null && adapter.getItemCount() >= 1) {  //上拉加载无更多
            ToastUtils.show(this, "暂无更多数据");
        } else {
            mRvCommodity.showEmpty();
        }
    }

    //加载失败
    public void setFail() {
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(this, "加载失败");
        } else {
            mRvCommodity.showError();
        }
    }

    //请求失败
    public void setFailIntent() {
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(this, "请检查网络");
        } else {
            mRvCommodity.showNetError();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that is still open from an unanswered request along with the
        // screen.
        super.onDestroy();
        // must dismiss dialog
        DialogUtils.dismissLoading();
    }
}
