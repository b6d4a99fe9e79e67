/*
 * Shows the recommendation notice feed in a WebView and pages through it by calling JavaScript in
 * the loaded page. initViews picks an empty, normal or offline page through Util.isEmptyPage, then
 * intercepts every navigation. Custom-scheme URLs carry the first and last notice ids, and every
 * URL goes to Event.handleUrl. Scrolling near the bottom fetches in the "down" direction from
 * lastId, and pull-to-refresh fetches "up" from firstId, both through loadNewSys. Closing the
 * screen clears the newRecommend preference flag, posts GeTuiTwoEvent and starts GeTuiService.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.event.GeTuiTwoEvent;
import com.torsabex.wolonge.myinterface.OnLoadStateChangeListener;
import com.torsabex.wolonge.service.GeTuiService;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recommend)
public class RecommendActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewById
    Toolbar toolbar;
    /**
     * Used here only to be passed back through GeTuiTwoEvent.setRead when the screen closes.
     */
    @Extra
    String recommend;
    @ViewById
    MyWebView wvRecommend;
    @ViewById
    SwipeRefreshLayout swipeRecommend;


    private Util.LoadState state;
    private String lastId;
    private String firstId;
    /**
     * Set before each request and cleared on both success and failure. Only the scroll trigger
     * checks it.
     */
    private boolean loading;

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking needs matching onResume and onPause calls to MobclickAgent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        //沉浸式代码
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before finishing, clears the flag and posts the read event; onDestroy does the
                // same again.
                getSharedPreferences("ge_tui_info",
                        MODE_PRIVATE).edit().putBoolean("newRecommend", false).commit();

                GeTuiTwoEvent event = new GeTuiTwoEvent();
                event.setRead(recommend);
                EventBus.getDefault().post(event);
                finish();

            }

        });
        swipeRecommend.setOnRefreshListener(this);
        //存cookie到本地
        Util.setCooike();
        // JavaScript must be on for the javascript: URLs that the feed's paging relies on.
        wvRecommend.getSettings().setJavaScriptEnabled(true);
        wvRecommend.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The callback chooses which page to load: the local empty or offline page, or the remote
        // feed with Util.getExtraHeader's headers.
        Util.isEmptyPage("https://html5.jobboard.example/api/notice/recommend", this, new OnLoadStateChangeListener() {
            @Override
            public void onLoadStateSuccess(int loadState) {
                state = Util.getState(loadState);
                Logger.e("state" + state.toString());
                switch (state) {
                    case loadEmpty:
                        wvRecommend.loadUrl("file:///android_asset/empty.html");
                        break;
                    case loadNormal:
                        wvRecommend.loadUrl("https://html5.jobboard.example/api/notice/recommend", Util.getExtraHeader());
                        break;
                    case loadNotNetwork:
                        wvRecommend.loadUrl("file:///android_asset/nonet.html");
                        break;
                    default:
                        break;
                }
            }
        });

        wvRecommend.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);

                if (url.startsWith("wlgappnoencode://")) {

                    String url3 = url.replace("wlgappnoencode://", "");
                    try {
                        String[] splits = url3.split("/");
                        if (splits.length >= 4) {
                            firstId = splits[1];
                            lastId = splits[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Returning true stops the WebView from loading any URL itself, ordinary links
                // included; Event.handleUrl decides what each one does.
                Event.handleUrl(url, RecommendActivity.this, wvRecommend);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks the page for its ids after every finished load, including the local empty
                // and offline pages.
                wvRecommend.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
            }
        });
        wvRecommend.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // webview的高度
                float webViewContentHeight = wvRecommend.getContentHeight() * wvRecommend.getScale();
                // Content height is scaled to pixels before comparing. For example, with content
                // 2000, view height 1500 and scrollY 480, 2000 - 1980 = 20, which is 30 or less,
                // so it counts as the bottom.
                if (webViewContentHeight - (wvRecommend.getHeight() + wvRecommend.getScrollY()) <= 30) {
                    Logger.e("bottom");
                    // 到达底部
                    if (!loading) {
                        loadNewSys(lastId, "");
                    }
                }
            }
        });
    }


    /**
     * The url parameter is actually the notice id. "feed_head_refresh" requests the "up" direction
     * and inserts at the top; any other type requests "down" and appends. Common headers come from
     * Util.getCommenHeader.
     */
    private void loadNewSys(String url, final String type) {
        this.loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("notice_id", url);
        if ("feed_head_refresh".equals(type)) {
            params.add("notice_id_type", "up");
        } else {
            params.add("notice_id_type", "down");
        }
        Logger.e(params.toString());
        client.get(this, "https://html5.jobboard.example/api/notice/recommend", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resutl = new String(responseBody);
                // Base64 with NO_WRAP has no quotes, backslashes or line breaks, so the HTML can
                // sit inside the quoted JavaScript argument below without breaking the call.
                byte[] encode = Base64.encode(resutl.getBytes(), Base64.NO_WRAP);
                String result = new String(encode);
                Logger.e(result);
                if (swipeRecommend.isRefreshing()) {
                    swipeRecommend.setRefreshing(false);
                }
                // The empty check uses the raw text, so an empty body inserts nothing but still
                // asks the page for its ids.
                if (!TextUtils.isEmpty(resutl)) {
                    if (!TextUtils.isEmpty(type) && "feed_head_refresh".equals(type)) {
                        //头部刷新
                        wvRecommend.loadUrl("javascript:NOTICE_BTN.insert_first_notice_html" +
                                "(\"" + result + "\")");
                    } else {
                        wvRecommend.loadUrl("javascript:NOTICE_BTN.insert_last_notice_html" +
                                "(\"" + result + "\")");
                    }

                }
                wvRecommend.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure inserts nothing and asks the page for no ids, so firstId and lastId
                // keep their old values.
                String result = responseBody == null ? "" : new String(responseBody);
                Logger.e("" + result);
                if (swipeRecommend.isRefreshing()) {
                    swipeRecommend.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("ge_tui_info",
                MODE_PRIVATE).edit().putBoolean("newRecommend", false).commit();

        GeTuiTwoEvent event = new GeTuiTwoEvent();
        event.setRead(recommend);
        EventBus.getDefault().post(event);

        // Starts GeTuiService each time this screen is destroyed.
        Intent service = new Intent(this, GeTuiService.class);
        startService(service);

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no items and the settings branch below is
        // never reached from here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does not check loading, so it can overlap a scroll load that is still
        // running.
        loadNewSys(firstId, "feed_head_refresh");
    }
}
