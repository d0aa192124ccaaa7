/*
 * Shows one product's detail screen. The product id from the launching intent goes to the
 * presenter, which answers through showData, showIsCollect, setContent, finishRefresh and the
 * failure methods. showData fills the banner, the text fields and a WebView holding the product's
 * HTML body. It also keeps the model so the share button and the color-and-size dialog can use its
 * name, freight and pictures. A scroll listener fades the toolbar from transparent to the primary
 * color across the banner's height, and each network action shows a loading dialog that
 * finishRefresh or onDestroy dismisses.
 */
package com.dratara.zshop.activity;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.log.Logger;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.DetailModel;
import com.dratara.zshop.bean.TopGoodsModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.fragment.ColorAndSizeFragment;
import com.dratara.zshop.presenter.ProductDetailsPresent;
import com.dratara.zshop.share.WeChatSharePopup;
import com.dratara.zshop.viewcontrol.X5WebView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are injected through the matching view-binding class, so every bound field is null before
 * binding and again after unbind.
 */
public class ProductDetailsActivity extends XActivity<ProductDetailsPresent> implements View.OnClickListener {

    @BindView(R.id.product_banner)
    Banner banner;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.tooblar_ig)
    ImageView ivRight;
    @BindView(R.id.toolbar_right)
    RelativeLayout rlRight;
    @BindView(R.id.product_scroll)
    NestedScrollView mScroll;
    @BindView(R.id.ll_product_choose)
    LinearLayout llChoose;
    @BindView(R.id.wv_product_content)
    X5WebView x5WebView;
    @BindView(R.id.ll_product_item)
    LinearLayout llAll;
    @BindView(R.id.tv_product_item_fail)
    TextView tvFail;
    @BindView(R.id.tv_product_commodity_item_title)
    TextView productTitle;
    @BindView(R.id.tv_product_item_price)
    TextView productPrice;
    @BindView(R.id.tv_product_item_old_price)
    TextView productOldPrice;
    @BindView(R.id.tv_product_item_freight)
    TextView productFreight;
    @BindView(R.id.tv_product_item_buy)
    TextView productBuy;
    @BindView(R.id.tv_product_item_prompt)
    TextView productPrompt;
    @BindView(R.id.tv_product_comment_num)
    TextView productCommentNum;
    @BindView(R.id.bt_product_item_contact)
    Button btContact;
    @BindView(R.id.bt_product_item_buy_cart)
    Button btCart;
    @BindView(R.id.bt_product_item_sure)
    Button btSure;
    @BindView(R.id.tv_product_commodity_item_collect)
    TextView tvCollect;

    /**
     * Stays 0 when there is no intent or the intent has no "id" extra, and 0 is still sent to the
     * presenter.
     */
    private int productId; //商品Id
    /**
     * Banner image list; loadBanner clears and refills it each time data arrives.
     */
    private List<String> picUrls = new ArrayList<>(); //网络图片
    /**
     * Distance over which the toolbar fades in; it stays 0 until loadBanner runs with a non-empty
     * picture list.
     */
    private int bannerHeight = 0;
    /**
     * Filled by readImageUrl with the src of every img the injected page script finds, appended on
     * each page load.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * productName and freight are set in showGoods and detailModel in showData, so before data
     * arrives they are null and the dialog and share button see no product.
     */
    private String productName ; //商品名称
    private String freight ; //商品运费
    private DetailModel detailModel;  //商品信息

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    public ProductDetailsPresent newP() {
        return new ProductDetailsPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent.
            productId = intent.getIntExtra("id", 0);
        }
        // The loading dialog is shown before the request so the presenter's reply can close it
        // through finishRefresh.
        DialogUtils.showLoading(this, "加载中");
        getP().loadProductDetail(productId);

        initViews();
        initListeners();
    }

    /**
     * Keyboard handling is turned on here; showColorAndSizeDialog switches it off before showing
     * its dialog.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog left open by a request that had not answered when the screen was
        // destroyed.
        DialogUtils.dismissLoading();
    }

    //初始化监听器
    private void initListeners() {
        /**
         * 滚动监听
         */
        mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // True while the last scroll position was inside the banner, so the fully opaque color
            // is applied only on the first event past the banner and not on every later one; it
            // starts true so the first pass also applies it.
            private boolean wasScrolledPast = true;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Three bands: near the top the bar is transparent, inside the banner it is
                // blended by position, and past the banner it is opaque.
                if (scrollY <= bannerHeight) {
                    // Below 20 px the toolbar is fully transparent and the title is cleared.
                    if (scrollY < 20) {
                        mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), 0.0f));
                        mToolBarText.setText("");
                    } else {
                        // Moves of 10 px or less are ignored. For example, going from 195 to 200
                        // keeps the previous color.
                        if (Math.abs(oldScrollY - scrollY) > 10) {
                            // Here 20 <= scrollY <= bannerHeight, so the divisor is never 0 and
                            // amt falls in about 0.05 to 1. With bannerHeight 400 and scrollY 200,
                            // amt is 0.5 and the bar is half primary color. When bannerHeight is
                            // 0, any scroll above 0 takes the opaque branch instead.
                            float amt = (float) scrollY / bannerHeight;
                            mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), amt));
                            mToolBarText.setText("商品详情");
                        }
                    }
                    wasScrolledPast = true;
                } else {
                    if (wasScrolledPast) {
                        mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), 1.0f));
                        mToolBarText.setText("商品详情");
                    }
                    wasScrolledPast = false;
                }
            }

        });

        /**
         * 选择颜色和型号
         */
        llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorAndSizeDialog();
            }
        });

        /**
         * 收藏
         */
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to the login screen and no request is made.
                if (!UserSession.getInstance(ProductDetailsActivity.this).isLoggedIn()){
                    ActivityStarter.from(ProductDetailsActivity.this).to(LoginActivity.class).start();
                }else {
                    // User id and token come from shared preferences with defaults 0 and "", and
                    // go to the presenter together with the current product id.
                    int userId = SharedPref.getInstance(ProductDetailsActivity.this).get("userId", 0);
                    String token = SharedPref.getInstance(ProductDetailsActivity.this).get("token", "");
                    DialogUtils.showLoading(ProductDetailsActivity.this, "加载中");
                    getP().collectProduct(userId,token,productId);
                }

            }
        });


        /**
         * contact_us
         */
        btContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the presenter for the contact page; its content is shown through
                // setContent.
                DialogUtils.showLoading(ProductDetailsActivity.this, "加载中");
                getP().loadContactUs();
            }
        });

        /**
         * 加入购物车
         */
        btCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add-to-cart and buy-now open the same dialog as the choose row, and the dialog
                // is not told which button was tapped.
                showColorAndSizeDialog();
            }
        });

        /**
         * 立即购买
         */
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorAndSizeDialog();
            }
        });
    }

    //显示自定义Dialog
    private void showColorAndSizeDialog() {
        // Disables the immersion bar's keyboard handling before the dialog appears.
        immersionBar.keyboardEnable(false).init();
        ColorAndSizeFragment colorAndSizeFragment = new ColorAndSizeFragment();
        Bundle bundle = new Bundle();
        // The dialog gets only the id, name and freight as strings, so it works from the values
        // cached by showGoods.
        bundle.putInt("productId", productId);
        bundle.putString("productName", productName);
        bundle.putString("freight", freight);
        colorAndSizeFragment.setArguments(bundle);
        // Shown with the fixed tag "ColorAndSizeFragment" through the activity's support fragment
        // manager.
        colorAndSizeFragment.show(getSupportFragmentManager(), "ColorAndSizeFragment");
    }

    /**
     * Starts in the loaded layout with an empty title and a fully transparent toolbar, matching
     * scroll position 0.
     */
    private void initViews() {
        mToolBarText.setText("");
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        rlRight.setVisibility(View.VISIBLE);
        rlRight.setOnClickListener(this);
        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_black_24dp));
        mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), 0.0f)); //全透
        llAll.setVisibility(View.VISIBLE);
        tvFail.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the back and share areas are registered with this listener; any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.toolbar_right:
                // Sharing needs the loaded model; until showData has run, only a toast appears.
                if (detailModel != null){
                    String appName = getResources().getString(R.string.app_name);
                    // The first banner picture becomes the share image, and an empty string is
                    // passed when the product has no pictures.
                    if (detailModel.getPicList().size() > 0) {
                        new WeChatSharePopup(this,productId,detailModel.getGoodsInfo().getName(),appName,detailModel.getPicList().get(0).getGoodsPic());
                    }else {
                        new WeChatSharePopup(this,productId,detailModel.getGoodsInfo().getName(),appName,"");
                    }

                }else {
                    ToastUtils.show(this,"暂时还不能分享该商品");
                }

                break;
        }
    }

    /**
     * 显示信息
     * @param model
     */
    public void showData(DetailModel model) {
        // Switches back from the failure view, because an earlier request may have shown it.
        llAll.setVisibility(View.VISIBLE);
        tvFail.setVisibility(View.GONE);
        // The model is stored before showGoods because showGoods reads its comment list for the
        // review count.
        detailModel = model;
        loadBanner(model.getPicList());
        showGoods(model.getGoodsInfo());
    }

    /**
     * 显示是否被收藏
     * @param isCollect
     */
    public void showIsCollect(int isCollect){
        // 0 shows the not-collected icon and text and 1 the collected ones; any other value leaves
        // the view unchanged.
        Drawable top;
        switch (isCollect) {
            case 0: //没有被收藏
                top = getResources().getDrawable(R.drawable.collect_false);
                // setCompoundDrawables draws the drawable at its bounds, so without this it would
                // have zero size and not appear.
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tvCollect.setCompoundDrawables(null, top, null, null);
                tvCollect.setText(getString(R.string.collect_false));
                break;
            case 1:  //被收藏
                top = getResources().getDrawable(R.drawable.collect_true);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tvCollect.setCompoundDrawables(null, top, null, null);
                tvCollect.setText(getString(R.string.collect_true));
                break;
        }
    }

    /**
     * 显示联系我们
     * @param content
     */
    public void setContent(String content){
        // Opens the web view screen with the returned HTML as content, action 1 and a fixed title.
        ActivityStarter
                .from(this)
                .to(WebViewActivity.class)
                .putExtra("action", 1)
                .putExtra("html", content)
                .putExtra("title", "联系我们")
                .start();
    }


    /**
     * Called by the presenter when a request finishes, whatever its outcome.
     */
    public void finishRefresh(){
        DialogUtils.dismissLoading();
    }

    public void setEmpty(){
        // Hides all product content and shows only the failure text; setFail and setFailIntent
        // below produce the same state.
        llAll.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
    }

    /**
     * 请求数据失败
     */
    public void setFail(){
        llAll.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
    }

    public void setFailIntent(){
        llAll.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
    }

    //显示商品信息
    private void showGoods(TopGoodsModel goodsModel) {
        // Name and freight are cached as strings for the color-and-size dialog; freight is turned
        // into text by concatenating it with "".
        productName = goodsModel.getName();
        freight = goodsModel.getFreight()+"";
        productTitle.setText(goodsModel.getName());
        productPrice.setText("价格：" + goodsModel.getPriceNow());
        productOldPrice.setText("原价：¥" + goodsModel.getPriceOld());
        // Draws the old price with a line through it.
        productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        productFreight.setText("运费：" + goodsModel.getFreight());
        productBuy.setText("已卖：" + goodsModel.getSales());
        // Reads detailModel, which showData sets before calling here.
        productCommentNum.setText("评价：(" + detailModel.getCommentList().size() + ")");
        // When isChange is 1 the prompt is shown and the sales text centered; for any other value
        // the prompt is hidden and the sales text right-aligned.
        if (goodsModel.getIsChange() == 1) {
            productPrompt.setVisibility(View.VISIBLE);
            productBuy.setGravity(Gravity.CENTER);
        } else {
            productPrompt.setVisibility(View.GONE);
            productBuy.setGravity(Gravity.RIGHT);
        }
        // The collect state arrives with the goods info, so each data load refreshes the collect
        // button too.
        showIsCollect(goodsModel.getIsCollect());
        loadContent(goodsModel.getContents());
    }

    //配置WebView并加载内容
    private void loadContent(String content) {
        // The bridge is registered under the name the injected script calls, window.imagelistner,
        // and is added before loading so the script can reach it.
        x5WebView.addJavascriptInterface(new JsImageListener(this), "imagelistner");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The certificate error is logged and the load is cancelled, so resources with a
                // bad certificate are not shown.
                Logger.error("ProductDetailsActivity", error.toString());
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView.
                // This overload covers systems that do not call the request variant below.
                view.loadUrl(url);
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 大于等于API 21 使用。
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }
            /* 页面加载完成 */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script runs after the page finishes, so every img element already exists
                // when it is queried.
                injectImageScript();
            }
        });
        // 获取内容 ---- 处理html无返回字体大小
        String html = buildHtml(content);
        // With a null base URL, the HTML string is the whole page and relative links in it have no
        // base.
        x5WebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);       //这种写法可以正确解码
    }


    /**
     * Wraps the product HTML in a full page. Content that already contains "font-size" keeps its
     * own text styling and only gets the image rule; other content also gets zeroed margins and
     * padding, 1.3em text and double line height. Images always scale to the view's width.
     */
    private String buildHtml(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        if(content.contains("font-size")){
            sb.append("<head><style>img{max-width: 100%; width:100%; height: auto;}</style></head>");
        }else {
            sb.append("<head><style>*{margin:0; padding:0; list-style:none; font-size: 1.3em; line-height: 2; } img{max-width: 100%; width:100%; height: auto;}</style></head>");
        }
        sb.append("<body>");
        sb.append(content);
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    //注入图片
    private void injectImageScript() {
        // The view field is null after unbind, and this runs from a WebView callback that can
        // arrive late.
        if (x5WebView != null){
            // The script reports each image's src through readImageUrl and makes a tap on an image
            // call openImage with that image's src.
            x5WebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{window.imagelistner.readImageUrl(objs[i].src); " +
                    " objs[i].onclick=function() " +
                    " {  window.imagelistner.openImage(this.src);  " +
                    "} }" +
                    "})()");
        }
    }
    /**
     * Java side of the page script's calls, exposed to JavaScript under the name registered in
     * loadContent.
     */
    class JsImageListener {
        private Context context;

        public JsImageListener(Context context) {
            this.context = context;
        }
        // 注意：  这里的方法一定要添上注解，否则报错
        @JavascriptInterface
        public void openImage(String img) { }
        @JavascriptInterface
        public void readImageUrl(String img) {
            // Stores each reported image address in the activity's imageUrls list.
            imageUrls.add(img );
        }
    }

    //轮播图
    private void loadBanner(List<DetailModel.PicString> picStrings){
        // An empty list hides the banner and leaves bannerHeight at 0, so the toolbar becomes
        // opaque on the first scroll past 0.
        if (picStrings.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            picUrls.clear();
            for (int i = 0; i < picStrings.size(); i++) {
                // Only picture paths containing a "." are kept, so the banner can show fewer
                // images than the list holds.
                if (picStrings.get(i).getGoodsPic().contains(".")){
                    picUrls.add(picStrings.get(i).getGoodsPic());
                }
            }
                banner.setImages(picUrls);
                //设置图片加载器
                banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each banner item is loaded as a network image from the path string.
                        ILFactory.getLoader().loadNet(imageView, (String) path, null);
                    }
                }).setIndicatorGravity(7);   //设置指示器的位置
                //设置点击banner的监听
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                //参数设置完成后开始执行
                banner.start();

                // The banner's layout-params height is the fade distance the scroll listener uses.
                bannerHeight = banner.getLayoutParams().height;
        }
    }
}
