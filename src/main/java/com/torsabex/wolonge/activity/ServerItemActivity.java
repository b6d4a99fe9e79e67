/*
 * Shows the web page given by the url extra in MyWebView and copies each page title the WebView
 * reports into the toolbar title. Umeng session tracking follows onResume and onPause. Subclasses
 * hook in through setWebView, which runs after the title client is set and before the page loads.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页（服务条款等）：加载 url，标题栏显示网页的标题。
 */
@EActivity(R.layout.activity_server_item)
public class ServerItemActivity extends AppCompatActivity {
    @ViewById(R.id.toolbar)
    protected Toolbar toolbar;
    @ViewById(R.id.tv_title)
    protected TextView tvTitle;
    @ViewById(R.id.wv_server_item)
    protected MyWebView wvServerItem;
    @Extra
    protected String url;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    protected void initViews() {
        Util.changeStatusColor(getWindow());
        Util.initToolBar(this, toolbar);
        wvServerItem.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // May run more than once per page, so the toolbar always shows the latest title
                // reported.
                tvTitle.setText(title);
            }
        });
        // Called before loadUrl, so a subclass's client or url change already applies to the first
        // load.
        setWebView();
        // Adds the headers from Util.getExtraHeader to the request.
        wvServerItem.loadUrl(url, Util.getExtraHeader());
    }

    /**
     * 加载前设置网页，子类可以改 url 或换 WebViewClient
     */
    protected void setWebView() {
        wvServerItem.setWebViewClient(new WebViewClient());
    }
}
