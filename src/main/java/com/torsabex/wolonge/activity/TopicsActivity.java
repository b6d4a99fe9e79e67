package com.torsabex.wolonge.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_topic_today)
public class TopicsActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "TopicsActivity";
    @ViewById
    RelativeLayout rlRoot;
    @ViewById
    Toolbar toolbar;

    @ViewById
    FrameLayout rootLayout;
    @ViewById
    SwipeRefreshLayout swipeCompanyFeeling;
    @ViewById
    MyWebView wvCompanyFeeling;

    @ViewById
    TextView tvTitle;

    /**
     * firstId and lastId are set only from the wlgappnoencode callback, so they stay null until
     * the page has reported them.
     */
    private String firstId;
    private String lastId;
    /**
     * Feed id from the latest gotoReportFeed event, read when the report button in the action
     * sheet is tapped.
     */
    private String reportFeed;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        Util.changeStatusColor(this.getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeCompanyFeeling.setOnRefreshListener(this);

        ArrayAdapter<CharSequence> mCompanyAdapter = new ArrayAdapter<>(
                this, R.layout.row_spn, new String[]{"全部", "在职感受", "离职感受", "面试感受"});
        mCompanyAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);

        // 设置cookie
        Util.setCooike();

        wvCompanyFeeling.getSettings().setJavaScriptEnabled(true);
        wvCompanyFeeling.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The first page loads straight from the list endpoint with the extra headers; later pages
        // come from loadNewFeeling and are inserted into this page by JavaScript.
        wvCompanyFeeling.loadUrl("https://html5.topics.example/api/topic/getTopicList", Util.getExtraHeader());
        Logger.e(TAG, "frist load: https://html5.topics.example/api/topic/getTopicList");
        wvCompanyFeeling.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);
                if (url.startsWith("wlgappnoencode://")) {
                    String s = url.replace("wlgappnoencode://", "");
                    try {
                        String split[] = s.split("/");
                        if (split.length >= 4) {
                            firstId = split[1];
                            lastId = split[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every URL caught here, the id report included, still goes through Event parsing;
                // returning true stops the WebView from navigating to it.
                url = Event.parseUrl(url);
                EventBean eventBean = Event.getEventBean(url);
                // Report events are handled here so the feed id can be saved for the action sheet;
                // all other events go to Event.getResult with this activity and the WebView.
                if ("gotoReportFeed".equals(eventBean.getEvent())) {
                    reportFeed = eventBean.getFeed_id();
                    showActionSheet();
                } else {
                    Event.getResult(eventBean, TopicsActivity.this, wvCompanyFeeling);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks the page script to report its first and last feed ids, which come back as a
                // wlgappnoencode URL caught above.
                wvCompanyFeeling.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
            }
        });
        wvCompanyFeeling.setWebChromeClient(new WebChromeClient());
        wvCompanyFeeling.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is multiplied by the scale to get screen pixels. Example: content
                // 2000 at scale 1.5 gives 3000; view height 1200 plus scrollY 1780 gives 2980; the
                // gap of 20 is at most 30, so more entries are loaded.
                float webcontent = wvCompanyFeeling.getContentHeight()
                        * wvCompanyFeeling.getScale();// webview内容的高度
                float webnow = wvCompanyFeeling.getHeight()
                        + wvCompanyFeeling.getScrollY();// 当前webview的高度
                if (
                        webcontent - webnow <= 30
                        ) {
                    // Scroll callbacks keep firing near the bottom, so without this check each one
                    // would start a new request.
                    if (!loading) {
                        loadNewFeeling(lastId, "");
                    }
                    Logger.e("bottom");
                }
            }
        });
    }

    public void showActionSheet() {
        // Sets the activity theme to the action sheet style before the sheet is built.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        // There is only one other button, so index 0 is the report entry; it opens
                        // ReportActivity with the saved feed id.
                        switch (index) {
                            case 0:
                                ReportActivity_.intent(TopicsActivity.this)
                                        .extra("feed_id", reportFeed).start();
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                    }

                }).show();
    }

    /**
     * Set when a fetch starts and cleared by either callback; only the scroll listener checks it,
     * so a refresh can still start while a fetch is running.
     */
    private boolean loading;

    /**
     * An event of "feed_head_refresh" requests direction "up" from feed_id and puts the result at
     * the top; any other value, including "", requests "down" and adds the result at the end.
     */
    private void loadNewFeeling(String feed_id, final String event) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", feed_id);
        if ("feed_head_refresh".equals(event)) {
            params.add("direction", "up");
        } else {
            params.add("direction", "down");
        }
        Logger.e(TAG, params.toString());
        Logger.e(TAG, "frist load: https://html5.topics.example/api/topic/getTopicList");
        client.get(this, "https://html5.topics.example/api/topic/getTopicList", Util.getCommenHeader(this), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String s = new String(bytes);
                        // The body is Base64-encoded without line breaks, so it can sit inside the
                        // double-quoted JavaScript string without escaping quotes or newlines.
                        byte[] encode = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                        String url = new String(encode);
                        // The refresh spinner is stopped here and in onFailure.
                        if (swipeCompanyFeeling.isRefreshing()) {
                            swipeCompanyFeeling.setRefreshing(false);
                        }
                        // An empty body inserts nothing, but the ids are still asked for again
                        // below.
                        if (!TextUtils.isEmpty(s)) {
                            if ("feed_head_refresh".equals(event)) {
                                wvCompanyFeeling.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\"" + url + "\")");
                            } else {
                                wvCompanyFeeling.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\"" + url + "\")");
                            }
                        }
                        // Asking for the ids again moves firstId and lastId to the new ends of the
                        // list before the next fetch.
                        wvCompanyFeeling.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                        loading = false;
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (bytes != null) {
                            Logger.e(new String(bytes));
                        }
                        if (swipeCompanyFeeling.isRefreshing()) {
                            swipeCompanyFeeling.setRefreshing(false);
                        }
                        // Clearing the flag on failure lets the next scroll near the bottom try
                        // again.
                        loading = false;
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no menu items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for entries above the first one shown and inserts them at the top.
        loadNewFeeling(firstId, "feed_head_refresh");
    }
}
