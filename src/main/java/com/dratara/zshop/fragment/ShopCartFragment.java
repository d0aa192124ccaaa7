/*
 * Shows the user's shopping cart as a paged list with a checkbox on each row, a select-all box, a
 * running total and a checkout button. Becoming visible, pull-to-refresh and load-more each read
 * userId and token from SharedPref and ask the presenter for a page. Results and failures are
 * applied through the public methods near the end of the class. Those handlers and the listeners
 * share goodsList, the adapter's position-keyed checkedItems, pageNum and pendingDeletePosition,
 * and updateTotal recomputes the total from goodsList after every check or quantity change.
 */
package com.dratara.zshop.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DecimalUtils;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.dratara.zshop.R;
import com.dratara.zshop.activity.ConfirmOrderActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.ProductDetailsActivity;
import com.dratara.zshop.adapter.ShopCartAdapter;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.presenter.ShopCartPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCartFragment extends XFragment<ShopCartPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    @Override
    public ShopCartPresenter newP() {
        // Delegates to createPresenter, so the presenter is built in one place.
        return createPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets ImmersionBar fit the toolbar under the status bar of the hosting activity.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
    }

    @BindView(R.id.tv_toolbar)
    TextView mTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setText("购物车");
        // Must run before setupListeners, which registers callbacks on the adapter created here
        // and would hit a null adapter otherwise.
        setupViews();
        setupListeners();
        // The tab may have become visible before its views existed.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs every time the tab becomes visible once the views exist. It either sends the
        // user to login or reloads the cart from page 1 with the selection cleared.
        if (isVisibleToUser && adapter != null) {

            if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
            } else {
                // A reload replaces goodsList, so any checks keyed by the old positions are
                // dropped and the total is reset to match.
                cbCheckAll.setChecked(false);
                if (adapter.checkedItems != null) {
                    adapter.checkedItems.clear();
                }
                tvTotal.setText("总计：".concat("0.0"));
                // With pageNum at 1, showCartList replaces the list instead of appending to it.
                pageNum = 1;
                int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                String token = SharedPref.getInstance(getContext()).get("token", "");
                getP().loadShopCart(userId, token, pageNum, pageSize);


            }
        }
    }

    private void setupListeners() {

        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the select-all state to every row's model and to checkedItems at the same
                // index, then redraws all rows. With an empty cart the loop does nothing and the
                // total stays 0.0.
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setCheck(cbCheckAll.isChecked());
                    adapter.checkedItems.put(i, cbCheckAll.isChecked());
                }
                adapter.notifyDataSetChanged();
                updateTotal();
            }
        });

        // RecyclerView 事件监听
        adapter.setRecItemClick(new RecyclerItemCallback<ShopCartGoodModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int positionReal, ShopCartGoodModel data, int dataLayoutType, RecyclerView.ViewHolder holder) {
                super.onItemClick(positionReal, data, dataLayoutType, holder);
                // Opens the product by its goods id. Deleting and changing quantity use the
                // cart-row id from getId instead.
                ActivityStarter.from(getActivity())
                        .to(ProductDetailsActivity.class)
                        .putExtra("id", data.getGoodsId())
                        .start();
            }
            @Override
            public void onItemLongClick(final int positionReal, final ShopCartGoodModel data, int dataLayoutType, RecyclerView.ViewHolder holder) {
                super.onItemLongClick(positionReal, data, dataLayoutType, holder);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("是否删除该商品！");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // 确认删除
                        if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                            ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
                        } else {
                            int userId = SharedPref.getInstance(getActivity()).get("userId", 0);
                            String token = SharedPref.getInstance(getActivity()).get("token", "");
                            DialogUtils.showLoading(getActivity(), "加载中");
                            getP().deleteCartGood(userId, token, data.getId());
                            // Remembered so that removeItem can drop this row once the delete
                            // succeeds; -1 means no delete is waiting.
                            pendingDeletePosition = positionReal;
                        }
                    }
                });
                // The cancel button only closes the dialog.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
                builder.show();
            }
        });
        // 添加状态改变的监听
        adapter.setListener(new ShopCartAdapter.OnCartActionListener() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // The total is updated before the checks below because the all-checked scan can
                // return early. Unchecking any row clears select-all. Checking one sets select-all
                // only if no row is left unchecked: with three rows and two already checked,
                // checking the third sets it.
                goodsList.get(position).setCheck(isChecked);
                updateTotal();
                if (!isChecked) {
                    cbCheckAll.setChecked(false);
                }else{
                    for (int index = 0; index < goodsList.size(); index++) {
                        if (!goodsList.get(index).isCheck()){
                            return;
                        }
                    }
                    // 通过遍历，所有商品都被选中
                    cbCheckAll.setChecked(true);
                }
            }

            @Override
            public void onQuantityChanged(int quantity, final ShopCartGoodModel data) {
                // An unchanged quantity sends no request.
                if (quantity == data.getBuyNum()) {
                    return;
                }
                // Over-stock quantities are not sent: the row is clamped to the stock, redrawn and
                // the stock is sent instead.
                if (quantity > data.getStock()) {
                    ToastUtils.show(getContext(),"您修改的数量已经超出最大库存了");
                    // Finds the row by object equality; if the model is no longer in goodsList,
                    // nothing is clamped or sent.
                    int position = goodsList.indexOf(data);

                    if (position != -1) {
                        // For example, with stock 5 and an entered 8, the row shows 5, the total
                        // uses 5 and 5 is sent to the server.
                        goodsList.get(position).setBuyNum(data.getStock());
                        adapter.notifyItemChanged(position);
                        updateTotal();
                        // the server keeps the clamped quantity too
                        getP().updateCartNums(SharedPref.getInstance(getActivity()).get("userId", 0),
                                SharedPref.getInstance(getActivity()).get("token", ""), String.valueOf(data.getId()), String.valueOf(data.getStock()));
                    }
                } else {
                    if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                        ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
                    } else {
                        int userId = SharedPref.getInstance(getActivity()).get("userId", 0);
                        String token = SharedPref.getInstance(getActivity()).get("token", "");
                        // The loading dialog is closed by finishRefresh or onDestroy. The row
                        // itself is not changed here; updateBuyNums applies the quantities once
                        // the server answers.
                        DialogUtils.showLoading(getActivity(), "加载中");
                        getP().updateCartNums(userId, token, String.valueOf(data.getId()),String.valueOf(quantity));
                    }
                }
            }
        });
        // 去结算的监听
        btSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the checked rows in list order; the list is never null, so the check
                // below only catches an empty selection.
                ArrayList<ShopCartGoodModel> list = new ArrayList<>();
                for (int index = 0; index < goodsList.size(); index++) {
                    if (goodsList.get(index).isCheck()) {
                        list.add(goodsList.get(index));
                    }
                }
                if (list == null || list.size() < 1) {
                    ToastUtils.show(getActivity(), "您还未选中任何商品信息");
                } else {
                    // The total is parsed from the label after its three-character prefix, e.g.
                    // "总计：24.8" gives 24.8. This relies on every setText of tvTotal keeping that
                    // prefix.
                    ActivityStarter.from(getActivity())
                            .to(ConfirmOrderActivity.class)
                            .putExtra("CardList", list)
                            .putExtra("tvTotal", Double.parseDouble(tvTotal.getText().toString().substring(3)))
                            .start();
                }
            }
        });
        // 下拉刷新的监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Mirrors the reload done when the tab becomes visible.
                cbCheckAll.setChecked(false);
                if (adapter.checkedItems != null) {
                    adapter.checkedItems.clear();
                }
                tvTotal.setText("总计：".concat("0.0"));

                pageNum = 1;
                int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                String token = SharedPref.getInstance(getContext()).get("token", "");
                getP().loadShopCart(userId, token, pageNum, pageSize);
            }
        });
        // 上啦加载更多的监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; the two error handlers step it back so a retry
                // asks for the same page.
                pageNum++;

                int userId = SharedPref.getInstance(getContext()).get("userId", 0);
                String token = SharedPref.getInstance(getContext()).get("token", "");
                getP().loadShopCart(userId, token, pageNum, pageSize);
            }
        });
    }

    // 更新总的价格
    private void updateTotal() {
        // Sums buyNum times priceNow over the checked rows only. For example, 2 at 9.9 plus 1 at
        // 5.0 gives 24.8. With nothing checked the label reads 0.0.
        double total = 0.0;
        for (int index = 0; index < goodsList.size(); index++) {
            if (goodsList.get(index).isCheck()) {
                total = DecimalUtils.add(total,DecimalUtils.multiply(goodsList.get(index).getBuyNum(),goodsList.get(index).getPriceNow()));
            }
        }
        tvTotal.setText("总计：".concat(String.valueOf(total)));
    }

    @BindView(R.id.bt_shop_sale)
    Button btSale;

    @BindView(R.id.tv_shop_total)
    TextView tvTotal;

    @BindView(R.id.cb_shop_all)
    CheckBox cbCheckAll;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rv_shop_cart)
    SimpleRecyclerView rvShopCart;

    /**
     * Null until setupViews runs; setUserVisibleHint relies on this to skip work before the views
     * are bound.
     */
    private ShopCartAdapter adapter;
    /**
     * 1-based page of the last request; 1 makes the next result replace the list.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Cart position whose delete is awaiting the server, or -1 when none.
     */
    private int pendingDeletePosition = -1;
    /**
     * Rows in display order, kept index for index with the adapter's rows and with checkedItems.
     */
    private List<ShopCartGoodModel> goodsList = new ArrayList<>();

    private void setupViews() {

        adapter = new ShopCartAdapter(getActivity(), 1);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvShopCart.setLayoutManager(manager);
        rvShopCart.setAdapter(adapter);
    }

    /**
     * Page 1 replaces goodsList with the received list; later pages append it both to goodsList
     * and to the adapter. An empty page shows the no-more-data toast.
     */
    public void showCartList(List<ShopCartGoodModel> data) {
        rvShopCart.showContent();
        if (pageNum == 1) {
            goodsList = data;
            adapter.setData(goodsList);
        } else {
            goodsList.addAll(data);
            adapter.addData(data);
        }
        if (data.size() == 0) {
            ToastUtils.show(getContext(), "暂无更多数据");
        }
    }

    public void removeItem() {
        // Acts only when a delete was requested; the same index is removed from both the adapter
        // and goodsList.
        if (pendingDeletePosition != -1) {
            adapter.removeElement(pendingDeletePosition);
            goodsList.remove(pendingDeletePosition);
            // checks are keyed by position: move them with the rows below the deleted one
            adapter.checkedItems.clear();
            // For example, deleting row 1 of four moves a checked row 2 to key 1, where its box
            // still shows as checked.
            for (int i = 0; i < goodsList.size(); i++) adapter.checkedItems.put(i, goodsList.get(i).isCheck());
            updateTotal();
            // Reset so that a second success callback removes nothing.
            pendingDeletePosition = -1;
        }
    }

    /**
     * data holds cart-row ids and nums the quantity at the same index. Each id is matched against
     * every row's getId; matching rows are updated and redrawn, unknown ids are ignored and the
     * total is recomputed once. For example, ids [7] and nums [3] set row 7 to 3.
     */
    public void updateBuyNums(List<Integer> data,List<Integer> nums) {

        for (int index = 0; index < data.size(); index++) {
            int id = data.get(index);
            for (int pos = 0; pos < goodsList.size(); pos++) {
                if (goodsList.get(pos).getId()==id) {
                    goodsList.get(pos).setBuyNum(nums.get(index));
                    adapter.notifyItemChanged(pos);
                }
            }
        }
        updateTotal();
    }

    public void finishRefresh() {
        // Ends both the refresh and load-more animations and closes the loading dialog, whichever
        // of them was started.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        DialogUtils.dismissLoading();
    }

    // 加载没有更多数据
    public void showEmpty() {
        // An empty first page clears the rows; an empty later page keeps the loaded rows.
        if (pageNum == 1) {
            adapter.clearData();
            goodsList.clear();
        } else {
            ToastUtils.show(getActivity(), "暂无数据");
        }

        // The empty view replaces the list only when no rows remain; otherwise a toast is shown
        // over the existing rows.
        if (adapter == null || adapter.getItemCount() < 1) {
            rvShopCart.showEmpty();
            return;
        }
        ToastUtils.show(getActivity(), "暂无数据");
    }

    // 加载失败
    public void showLoadError() {
        // A failed load-more asks for the same page again next time.
        if (pageNum > 1) pageNum--;
        ToastUtils.show(getActivity(), "加载失败");

        // The error view is shown only when nothing is loaded; loaded rows stay visible with just
        // the toast.
        if (adapter == null || adapter.getItemCount() < 1) {
            rvShopCart.showError();
            return;
        }
    }

    // 网络错误
    public void showNetworkError() {
        // Same rules as showLoadError, with the network-error view.
        if (pageNum > 1) pageNum--;
        ToastUtils.show(getActivity(), "请检查网络");

        if (adapter == null || adapter.getItemCount() < 1) {
            rvShopCart.showNetError();
            return;
        }
    }

    // 退出登录并跳转到登录页
    public void onLogout() {
        // Clears the session before opening login.
        UserSession.getInstance(getContext()).logout();
        ActivityStarter.from(getActivity()).to(LoginActivity.class).start();
    }

    public ShopCartPresenter createPresenter() {
        return new ShopCartPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loading dialog still open is closed along with the fragment.
        DialogUtils.dismissLoading();
    }
}
