package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.MainActivity_;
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

@EActivity(R.layout.activity_new_friends)
public class NewFriendsActivity extends ActionBarActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    MyWebView wvNewFriends;
    @ViewById
    SwipeRefreshLayout swipeNewFriends;
    /**
     * Outcome of the endpoint probe, mapped by Util.getState.
     */
    private Util.LoadState state;
    /**
     * Edge ids of the notices currently shown. They stay null until the page's first id callback,
     * so a refresh or scroll before then sends a null anchor.
     */
    private String firstId;
    private String lastId;
    /**
     * Set at the start of loadNewFriends and cleared in both callbacks; only the scroll path
     * checks it.
     */
    private boolean loading;
    @Extra
    String newFan;
    //是否从推送通知启动
    private boolean startFromNotification;


    /**
     * Umeng session tracking must be paired with the lifecycle, so onResume and onPause each
     * forward to MobclickAgent.
     */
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

    /**
     * Runs after injection, so toolbar, wvNewFriends and swipeNewFriends are non-null here.
     */
    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        SharedPreferences sp = getSharedPreferences("ge_tui_info", MODE_PRIVATE);
        // commit() writes synchronously, so the cleared flag is already stored when the event
        // below is posted.
        sp.edit().putBoolean("newConcerns", false).commit();

        GeTuiTwoEvent event = new GeTuiTwoEvent();
        event.setRead(newFan);
        EventBus.getDefault().post(event);

        // This extra is read straight from the intent rather than through @Extra.
        startFromNotification = getIntent().getBooleanExtra("startFromNotification", false);
        if (startFromNotification) {
            ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        swipeNewFriends.setOnRefreshListener(this);
        // Called before any WebView load in this method.
        Util.setCooike();
        wvNewFriends.getSettings().setJavaScriptEnabled(true);
        wvNewFriends.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        // The probe decides which page is loaded first; any state not listed leaves the WebView
        // blank.
        Util.isEmptyPage("https://html5.app-host.example/api/notice/newFan", this,
                new OnLoadStateChangeListener() {

                    @Override
                    public void onLoadStateSuccess(int loadState) {
                        state = Util.getState(loadState);
                        Logger.e("state" + state.toString());
                        switch (state) {
                            case loadEmpty:
                                wvNewFriends.loadUrl("file:///android_asset/empty.html");
                                break;
                            case loadNormal:
                                // Only the normal case loads the remote page, and it sends the
                                // extra headers from Util.getExtraHeader.
                                wvNewFriends.loadUrl("https://html5.app-host.example/api/notice/newFan",
                                        Util.getExtraHeader());
                                break;
                            case loadNotNetwork:
                                wvNewFriends.loadUrl("file:///android_asset/nonet.html");
                                break;

                            default:
                                break;
                        }
                    }
                });
        wvNewFriends.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);
                if (url.startsWith("wlgappnoencode://")) {
                    String s = url.replace("wlgappnoencode://", "");
                    try {
                        String[] str = s.split("/");
                        if (str.length >= 4) {
                            firstId = str[1];
                            lastId = str[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every URL, including the id callback, is also passed to Event.handleUrl;
                // returning true stops the WebView from navigating by itself.
                Event.handleUrl(url, NewFriendsActivity.this, wvNewFriends);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load the page is asked for its edge ids, so firstId and lastId
                // match the loaded content.
                wvNewFriends
                        .loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");

            }

        });
        wvNewFriends.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {

                // Content height is in page units, so it is multiplied by the scale to compare
                // with on-screen pixels. For example, content 1000 at scale 2 gives 2000. View
                // height 800 plus scrollY 1180 gives 1980. The gap is 20, which is at most 30, so
                // more notices are loaded.
                float webViewContentHeight = wvNewFriends.getContentHeight()
                        * wvNewFriends.getScale();// webView内容的高度


                float webViewCurrentHeight = (wvNewFriends.getHeight() + wvNewFriends
                        .getScrollY());// 当前webView的高度
                if ((webViewContentHeight - webViewCurrentHeight) <= 30) {// 到达底部
                    Logger.e("bottom");
                    // Scrolling inside the bottom band fires many callbacks, so the flag keeps
                    // them from starting overlapping requests.
                    if (!loading) {
                        loadNewFriends(lastId, "");
                    }
                }

            }
        });
    }

    /**
     * feedId is the anchor notice. An event of "feed_head_refresh" asks for newer notices ("up");
     * any other value, including the empty string from scrolling, asks for older ones ("down").
     */
    private void loadNewFriends(String feedId, final String event) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("notice_id", feedId);
        if ("feed_head_refresh".equals(event)) {
            params.add("notice_id_type", "up");
        } else {
            params.add("notice_id_type", "down");
        }

        Logger.e(params.toString());
        client.get(this, "https://html5.app-host.example/api/notice/newFan", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String s = new String(responseBody);
                // Base64 output has no quotes, backslashes or line breaks with NO_WRAP, so it can
                // be placed directly inside the double-quoted JS string below.
                byte[] data = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es = new String(data);
                Logger.e(es);
                if (swipeNewFriends.isRefreshing()) {
                    swipeNewFriends.setRefreshing(false);
                }

                // An empty body skips insertion, but the ids are still re-read and loading is
                // still cleared.
                if (!TextUtils.isEmpty(s)) {
                    if ("feed_head_refresh".equals(event)) {
                        wvNewFriends.loadUrl("javascript:NOTICE_BTN.insert_first_notice_html(\"" + es + "\")");
                    } else {
                        wvNewFriends.loadUrl("javascript:NOTICE_BTN.insert_last_notice_html(\"" + es + "\")");
                    }
                }
                // Re-reads the edge ids so that the next refresh or scroll anchors on the notices
                // just inserted.
                wvNewFriends
                        .loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // responseBody can be null, for example when no response arrived, so it is logged
                // only when present.
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                if (swipeNewFriends.isRefreshing()) {
                    swipeNewFriends.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * No menu is inflated; returning true still allows the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // This clears "newRecommend", which is a different key from the "newConcerns" flag cleared
        // on open.
        SharedPreferences sp = getSharedPreferences("ge_tui_info", MODE_PRIVATE);
        sp.edit().putBoolean("newRecommend", false).commit();

        // This event is posted without setRead, unlike the one posted on open.
        GeTuiTwoEvent event = new GeTuiTwoEvent();
        EventBus.getDefault().post(event);

        //启动推送服务
        Intent service = new Intent(this, GeTuiService.class);
        startService(service);
        super.onDestroy();
    }

    /**
     * Refresh anchors on firstId in the "up" direction and does not check the loading flag.
     */
    @Override
    public void onRefresh() {
        loadNewFriends(firstId, "feed_head_refresh");

    }

    @Override
    public void onBackPressed() {
        // After a notification launch there may be no screen beneath this one, so the main
        // activity is started before this one finishes.
        if (startFromNotification) {
            Logger.e("start main activity ");
            startActivity(new Intent(this, MainActivity_.class));
        }
        super.onBackPressed();
    }
}
