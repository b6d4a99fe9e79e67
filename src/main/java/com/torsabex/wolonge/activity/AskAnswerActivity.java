/*
 * Shows a list of question-and-answer notices in a WebView and marks the new-QA notice flag as
 * read when opened. The page reports the ids of its first and last notices through a custom-scheme
 * URL, and shouldOverrideUrlLoading stores them. Scrolling near the bottom calls loadNewAa with
 * lastId ("down"), and pull-to-refresh calls it with firstId ("up"). Each response is
 * Base64-encoded and handed to the page's script, which is then asked for fresh ids. On destroy
 * the activity clears another preference flag, posts an event and starts GeTuiService.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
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

/**
 * Implements the refresh listener, so the swipe layout calls onRefresh directly.
 */
@EActivity(R.layout.activity_ask_answer)
public class AskAnswerActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    MyWebView wvAa;
    @ViewById
    SwipeRefreshLayout swipeAskAnswer;

    /**
     * Passed into the read event posted when the screen opens.
     */
    @Extra
    String qa;

    /**
     * True from the start of a request until its response; only the scroll trigger checks it.
     */
    private boolean loading;
    private Util.LoadState state;

    /**
     * Null until the page first reports ids, so a load before that sends a null notice_id.
     */
    private String firstId;
    private String lastId;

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
    void initViews() {
        Util.changeStatusColor(getWindow());

        //把存在在sp里面的新咨询信息设为false
        getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean("newQueAndAns", false).commit();
        // The event carries qa as the read value, so EventBus subscribers can update their unread
        // state.
        GeTuiTwoEvent event = new GeTuiTwoEvent();
        event.setRead(qa);
        EventBus.getDefault().post(event);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeAskAnswer.setOnRefreshListener(this);

        Util.setCooike();
        // JavaScript must be on because both the id query and the notice insertion run as
        // javascript: URLs.
        wvAa.getSettings().setJavaScriptEnabled(true);
        wvAa.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The state check decides what loads first. Empty and no-network states show bundled asset
        // pages, and the normal state loads the remote list with extra headers. Any other state
        // loads nothing, as the switch has no default.
        Util.isEmptyPage("https://html5.app.example/api/notice/qa", this, new OnLoadStateChangeListener() {
            @Override
            public void onLoadStateSuccess(int loadState) {
                state = Util.getState(loadState);
                Logger.e("state" + state.toString());
                switch (state) {
                    case loadEmpty:
                        wvAa.loadUrl("file:///android_asset/empty.html");
                        break;
                    case loadNormal:
                        wvAa.loadUrl("https://html5.app.example/api/notice/qa", Util.getExtraHeader());
                        break;
                    case loadNotNetwork:
                        wvAa.loadUrl("file:///android_asset/nonet.html");
                        break;
                }
            }
        });
        wvAa.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);

                //从回调url中取出首条和末条通知的id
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

                // Every URL, the id callback included, goes to Event.handleUrl. Returning true
                // stops the WebView from navigating on its own.
                Event.handleUrl(url, AskAnswerActivity.this, wvAa);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, the page's script is asked for its edge ids, and it
                // answers through the callback URL above.
                wvAa.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
            }
        });


        wvAa.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Measures how far the viewport's bottom is from the scaled content's end. With
                // content 1000, scale 1.5, height 800 and scrollY 680, that is 1500 - 1480 = 20,
                // which is at most 30, so a load starts. The loading check stops repeated scroll
                // events from sending duplicate requests.
                if (wvAa.getContentHeight() * wvAa.getScale() - (wvAa.getHeight() + wvAa.getScrollY()) <= 30) {
                    Logger.e("bottom");
                    if (!loading) {
                        loadNewAa(lastId, "");
                    }
                }
            }
        });

    }

    private void loadNewAa(String feedId, final String event) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("notice_id", feedId);
        // Only the head-refresh event requests "up". Every other value, including the empty string
        // from scrolling, requests "down".
        if ("feed_head_refresh".equals(event)) {
            params.add("notice_id_type", "up");
        } else {
            params.add("notice_id_type", "down");
        }
        Logger.e(params.toString());

        client.get(AskAnswerActivity.this, "https://html5.app.example/api/notice/qa", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // NO_WRAP Base64 contains no quotes or line breaks, so the response can sit inside
                // the double-quoted JavaScript argument built below.
                byte[] bytes = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es = new String(bytes);
                Logger.e(es);

                // The spinner is stopped on every response, whichever trigger started the load.
                if (swipeAskAnswer.isRefreshing()) {
                    swipeAskAnswer.setRefreshing(false);
                }

                // An empty body inserts nothing, but the ids are still requested again below.
                if (!TextUtils.isEmpty(s)) {
                    if ("feed_head_refresh".equals(event)) {
                        wvAa.loadUrl("javascript:NOTICE_BTN.insert_first_notice_html(\"" + es + "\")");
                    } else {
                        wvAa.loadUrl("javascript:NOTICE_BTN.insert_last_notice_html(\"" + es + "\")");
                    }
                }
                // The ids are re-read so the next scroll or refresh starts from the list's new
                // edges.
                wvAa.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the code clears the spinner and the loading flag, so a later scroll
                // can try again.
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                if (swipeAskAnswer.isRefreshing()) {
                    swipeAskAnswer.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no action items.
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
    protected void onDestroy() {
        //把存在在sp里面的newRecommend设为false
        getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean("newRecommend", false).commit();
        // This event has no read value set, unlike the one posted on open.
        GeTuiTwoEvent event = new GeTuiTwoEvent();
        EventBus.getDefault().post(event);

        // The service is started each time this screen is destroyed.
        Intent service = new Intent(this, GeTuiService.class);
        startService(service);

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh path does not check `loading`, so it can overlap a scroll load that
        // is still pending.
        loadNewAa(firstId, "feed_head_refresh");
    }
}
