/*
 * Home screen that asks its presenter for one combined page of banners, first-level categories and
 * goods, and lays them out inside one nested scroll view. Results come in through the public
 * showHomeData, empty-state and error methods, and finishRefreshing closes the loading dialog and
 * both pull indicators. The shared page counter drives paging: pull-to-refresh resets it to 1,
 * load-more raises it by one, and showHomeData replaces the goods list on page 1 but appends to it
 * on later pages. While the banner scrolls out of view, the status bar color fades in, based on
 * the banner height that setBanners records.
 */
package com.dratara.zshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.dratara.zshop.R;
import com.dratara.zshop.activity.NavigationProductActivity;
import com.dratara.zshop.activity.ProductDetailsActivity;
import com.dratara.zshop.activity.WebViewActivity;
import com.dratara.zshop.adapter.CommodityAdapter;
import com.dratara.zshop.adapter.HomeFindTypeAdapter;
import com.dratara.zshop.bean.BftAllModel;
import com.dratara.zshop.bean.FindTypeModel;
import com.dratara.zshop.bean.TopGoodsModel;
import com.dratara.zshop.presenter.HomePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends XFragment<HomePresenter> {

    @BindView(R.id.home_banner)
    Banner banner;
    @BindView(R.id.rv_first_type)
    RecyclerView mRvFirstType;
    @BindView(R.id.rv_commodity)
    SimpleRecyclerView mRvCommodity;
    @BindView(R.id.home_scroll)
    NestedScrollView mScroll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Both adapters are created in initData before initListeners runs, so the listener setup and
     * every result method depend on initData having run first.
     */
    private HomeFindTypeAdapter findTypeAdapter;
    private CommodityAdapter commodityAdapter;
    /**
     * One-based page of the last request. It is shared by the refresh, load-more and error paths,
     * and showHomeData reads it to choose between replacing and appending.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Picture URLs given to the banner. The list is cleared and refilled on every setBanners call,
     * so it only holds the current result.
     */
    private List<String> bannerImages = new ArrayList<>();

    @Override
    public HomePresenter newP() {
        return createPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dialog opened here is closed in finishRefreshing, and again in onDestroy.
        DialogUtils.showLoading(getContext(), "加载中");
        // The first request always asks for page 1 with 10 items.
        getP().loadBftAll(page, pageSize);

        findTypeAdapter = new HomeFindTypeAdapter(getActivity());
        // The four-column category grid cannot scroll by itself. It scrolls as part of mScroll, so
        // its full height stays laid out under the banner.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 4) {
            //禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvFirstType.setLayoutManager(gridManager);
        mRvFirstType.setAdapter(findTypeAdapter);

        commodityAdapter = new CommodityAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCommodity.setLayoutManager(manager);
        mRvCommodity.setAdapter(commodityAdapter);
        // With nested scrolling off, the goods list passes scrolling to the outer
        // NestedScrollView. The banner, grid and list then move as one page.
        mRvCommodity.setNestedScrollingEnabled(false);
        initListeners();
    }

    /**
     * Written only by setBanners. It stays 0 until the first non-empty banner list arrives, and
     * until then any positive scroll falls into the fully opaque branch below.
     */
    private int bannerHeight = 0;

    private void initListeners() {
        //标题栏的背景渐变
        mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Set while the view is inside the banner range, so the opaque bar is applied only
            // once per exit from that range and not on every scroll event past it.
            private boolean barShown = true;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With bannerHeight 600, a scrollY below 540 keeps the bar transparent. Between
                // 540 and 600 the alpha is scrollY / 600, for example 570 gives 0.95, but only
                // when the jump since the last event is over 60 px. Above 600 the bar becomes
                // fully opaque.
                if (scrollY <= bannerHeight) {
                    if (scrollY < bannerHeight - 60) {
                        immersionBar.barColorTransformInt(getResources().getColor(R.color.colorPrimary))
                                .barAlpha(0f)
                                .init();
                    } else if (Math.abs(oldScrollY - scrollY) > 60) {
                        // The cast to float keeps the division fractional. Integer division would
                        // give 0 for every scrollY below bannerHeight.
                        float alpha = (float) scrollY / bannerHeight;
                        immersionBar.barColorTransformInt(getResources().getColor(R.color.colorPrimary))
                                .barAlpha(alpha)
                                .init();
                    }
                    // Re-arms the opaque step for the next time the scroll passes the banner.
                    barShown = true;
                } else {
                    if (barShown) {
                        immersionBar.barColorTransformInt(getResources().getColor(R.color.colorPrimary))
                                .barAlpha(1f)
                                .init();
                    }
                    barShown = false;
                }
            }
        });

        commodityAdapter.setRecItemClick(new RecyclerItemCallback<TopGoodsModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, TopGoodsModel model, int viewType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, model, viewType, holder);
                // The goods id is passed to the detail screen under the "id" extra.
                ActivityStarter.from(getActivity())
                        .to(ProductDetailsActivity.class)
                        .putExtra("id", model.getId())
                        .start();
            }
        });

        findTypeAdapter.setRecItemClick(new RecyclerItemCallback<FindTypeModel, HomeFindTypeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, FindTypeModel model, int viewType, HomeFindTypeAdapter.ViewHolder holder) {
                super.onItemClick(position, model, viewType, holder);
                // Each category opens its product list with the category id and name as extras.
                ActivityStarter.from(getActivity())
                        .to(NavigationProductActivity.class)
                        .putExtra("id", model.getTypeId())
                        .putExtra("name", model.getTypeName())
                        .start();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                page = 1;
                // Resetting to page 1 before the request makes showHomeData replace the goods
                // list, not append to it.
                getP().loadBftAll(page, pageSize);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //上拉加载
                page++;
                // The counter is raised before the request is sent. The error methods lower it
                // again if this page fails.
                getP().loadBftAll(page, pageSize);

            }
        });
    }

    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * The banner and categories are rebuilt from every result, load-more pages included. Only the
     * goods list depends on the page number.
     */
    public void showHomeData(BftAllModel bftAllModel) {
        mRvCommodity.showContent();
        //设置轮播图
        setBanners(bftAllModel.getBannerList());
        //一级分类
        findTypeAdapter.setData(bftAllModel.getFirstTypeList());
        //商品列表
        if (page == 1) {
            // On page 1 the list is replaced, so a refresh drops the pages loaded earlier.
            commodityAdapter.setData(bftAllModel.getTopGoodsModel());
        } else {
            commodityAdapter.addData(bftAllModel.getTopGoodsModel());
        }
        // An empty goods list on any page gets only a toast, and the page counter stays at the
        // page that came back empty.
        if (bftAllModel.getTopGoodsModel().size() == 0) {
            ToastUtils.show(getContext(), "暂无更多数据");
        }
    }

    /**
     * Ends the loading dialog and both the refresh and load-more indicators in one call, so the
     * caller need not know which gesture started the request.
     */
    public void finishRefreshing() {
        DialogUtils.dismissLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    public void showEmptyState() {
        ToastUtils.show(getActivity(), "暂无数据");
        // The list switches to its empty state only when it holds no goods. Otherwise the goods
        // already shown stay visible.
        if (commodityAdapter == null || commodityAdapter.getItemCount() < 1) {
            mRvCommodity.showEmpty();
        } else {
            ToastUtils.show(getActivity(), "暂无数据");
        }
    }

    public void showLoadError() {
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--;
        // Pages already on screen are kept. The full error view appears only when nothing has
        // loaded yet.
        if (commodityAdapter == null || commodityAdapter.getItemCount() < 1) {
            mRvCommodity.showError();
        } else {
            ToastUtils.show(getActivity(), "加载失败");
        }
    }

    public void showNetworkError() {
        // Rolls the counter back the same way showLoadError does. With page 3 failing, the next
        // load-more asks for page 3 again.
        if (page > 1) page--;
        if (commodityAdapter == null || commodityAdapter.getItemCount() < 1) {
            mRvCommodity.showNetError();
        } else {
            ToastUtils.show(getActivity(), "请检查网络");
        }
    }


    /**
     * Hides the banner for an empty list and returns before bannerHeight is read, so the previous
     * height stays in use. Otherwise it shows only entries whose picture contains a dot, starts
     * the carousel and records the banner's layout height for the scroll fade.
     */
    public void setBanners(List<BftAllModel.HomeBanner> banners) {
        if (banners.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        bannerImages.clear();
        // Kept in step with bannerImages so a click position selects the same entry as the picture
        // shown. For [a.jpg, "", b.png] the images are [a.jpg, b.png], and position 1 maps to the
        // b.png banner.
        List<BftAllModel.HomeBanner> shownBanners = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            if (banners.get(i).getShowPic().contains(".")) {
                bannerImages.add(banners.get(i).getShowPic());
                shownBanners.add(banners.get(i));
            }
        }
        banner.setImages(bannerImages);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands back each item from bannerImages, so the path is always a
                // String URL.
                ILFactory.getLoader().loadNet(imageView, (String) path, null);
            }
        }).setIndicatorGravity(7);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banners with an empty target URL are shown but do nothing when clicked.
                if (TextUtils.isEmpty(shownBanners.get(position).getTargetUrl())) {
                    return;
                }
                // Opens the web view with action 0 and the banner's URL and title.
                ActivityStarter.from(getActivity())
                        .to(WebViewActivity.class)
                        .putExtra("action", 0)
                        .putExtra("url", shownBanners.get(position).getTargetUrl())
                        .putExtra("title", shownBanners.get(position).getTitle())
                        .start();
            }
        });
        //开始轮播
        banner.start();

        //获取banner的高度
        bannerHeight = banner.getLayoutParams().height;
    }

    /**
     * Closing the dialog and indicators when the fragment stops keeps a spinner from still showing
     * when the user comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        finishRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the DialogUtils.showLoading(getContext(), ...) call made in initData.
        DialogUtils.dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
