/*
 * Debug page built on ServerItemActivity that replaces its web view setup: JavaScript is turned
 * on, and every link the page tries to open goes to Event.handleUrl instead of loading in the
 * view.
 */
package com.torsabex.wolonge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.activity.ServerItemActivity;
import com.torsabex.wolonge.util.Event;

import org.androidannotations.annotations.EActivity;

/**
 * 调试用：在开启 JS 的网页中加载输入的 url，页面里的 app 链接交给 Event 处理。
 */
@EActivity(R.layout.activity_server_item)
public class LoadJsActivity extends ServerItemActivity {

    /**
     * Does not call super, so only the settings made here apply to wvServerItem.
     */
    @Override
    protected void setWebView() {
        wvServerItem.getSettings().setJavaScriptEnabled(true);
        wvServerItem.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Event.handleUrl(url, LoadJsActivity.this, wvServerItem);
                // Returning true stops the WebView from loading the url itself; Event.handleUrl
                // gets sole handling of every navigation.
                return true;
            }
        });
    }
}
