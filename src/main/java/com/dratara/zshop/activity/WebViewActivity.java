/*
 * Shows either a web page or an HTML string in an X5WebView, chosen by the "action" intent extra:
 * 0 loads the "url" extra and 1 renders the "html" extra. initData reads the extras and then calls
 * initWebView. initWebView sets the title and back button, attaches the two client subclasses,
 * loads the content, and shows a toast when the chosen content is empty. No presenter is used.
 */
package com.dratara.zshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.viewcontrol.X5WebView;

/**
 * 网页或富文本显示的界面，用X5WebView作为展示
 */

public class WebViewActivity extends XActivity implements View.OnClickListener {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.web_view_x5)
    X5WebView webViewX5;
    @BindView(R.id.back)
    RelativeLayout backRl;
    private String url;
    private String title;
    private String html;
    /**
     * Defaults to 0 when the extra is absent; any value other than 0 or 1 reads neither url nor
     * html and loads nothing.
     */
    private int action; //0 表示加载网页

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        // With no intent, every field keeps its default: action 0 with a null url, which leads to
        // the missing-address toast.
        if(intent != null){
            action = intent.getIntExtra("action", 0);
            title = intent.getStringExtra("title");
            switch (action){
                case 0:    //加载网页
                    url = intent.getStringExtra("url");
                    break;
                case 1:    //显示富文本
                    html = intent.getStringExtra("html");
                    break;
            }
        }
        initWebView();
    }

    @Override
    public Object newP() {
        // Returns null because this screen needs no presenter.
        return null;
    }

    private void initWebView() {
        // With an empty title, the toolbar keeps its layout text.
        if(!TextUtils.isEmpty(title)) mToolBarText.setText(title);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        // The clients are set before any load call, so callbacks for the first page reach them.
        webViewX5.setWebChromeClient(new ProgressChromeClient());
        webViewX5.setWebViewClient(new PageLoadClient());
        switch (action){
            case 0:
                if(!TextUtils.isEmpty(url)) {
                    webViewX5.loadUrl(url);
                }else{
                    ToastUtils.show(getApplicationContext(), "网页地址走丢了", Toast.LENGTH_LONG);
                }
                break;
            case 1:
                if(!TextUtils.isEmpty(html)) {
                    // With a null base URL, relative links in the markup have no site to resolve
                    // against; the content is declared as UTF-8 HTML.
                    webViewX5.loadDataWithBaseURL(null, html,"text/html", "utf-8",null);
                }else{
                    ToastUtils.show(getApplicationContext(), "网页内容走丢了", Toast.LENGTH_LONG);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.
                fitsSystemWindows(true).
                statusBarColor(R.color.colorPrimary).
                navigationBarColor(R.color.colorPrimary).
                keyboardEnable(true).
                init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * 监听网页的加载进度，标题等
     */
    static class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public ProgressChromeClient(){

        }
    }

    /**
     * 监听网页的加载周期
     */
    static class PageLoadClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
