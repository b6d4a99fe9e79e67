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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.EventBean;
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

@EActivity(R.layout.activity_comment)
public class CommentActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    MyWebView wvComment;
    @ViewById
    SwipeRefreshLayout swipeComment;

    /**
     * Read marker handed to GeTuiTwoEvent.setRead once the views are ready.
     */
    @Extra
    String ct;

    /**
     * Set from the callback's int; values outside the three handled cases leave the WebView
     * unloaded.
     */
    private Util.LoadState state;

    /**
     * 刷新使用，标记是否正在加载
     */
    private boolean loading;

    /**
     * 如果是这个参数是true，标记由push消息启动进来，需要在返回的时候启动mainactivity；
     */
    private boolean startFromNotification;

    private String firstId;
    private String lastId;

    @Override
    public void onResume() {
        super.onResume();
        // Matched by MobclickAgent.onPause so the analytics library records time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        //修改状态栏颜色
        Util.changeStatusColor(getWindow());

        // The synchronous commit stores the cleared newCtNotif flag before subscribers receive the
        // event below.
        getSharedPreferences("ge_tui_info", MODE_PRIVATE)
        .edit()
        .putBoolean("newCtNotif", false).commit();

        GeTuiTwoEvent event=new GeTuiTwoEvent();
        event.setRead(ct);
        EventBus.getDefault().post(event);

        setSupportActionBar(toolbar);

        // The toolbar shows no default title on this screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed means the toolbar arrow also opens the main screen
                // when startFromNotification is true.
                onBackPressed();
            }
        });

        // False unless the launching intent sets the extra.
        startFromNotification = getIntent().getBooleanExtra("startFromNotification",false);

        swipeComment.setOnRefreshListener(this);

        Util.setCooike();

        // JavaScript must be on for the javascript:NOTICE_BTN calls to run.
        WebSettings ws = wvComment.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        // The callback loads a local empty page, a local no-network page, or the comment-notice
        // list with Util.getExtraHeader.
        Util.isEmptyPage("https://html5.site.example/api/notice/ct", this, new OnLoadStateChangeListener() {
            @Override
            public void onLoadStateSuccess(int type) {
                //type 是一个int值，这个int值代表状态，可以据此改变你的页面
                state = Util.getState(type);
                Logger.e("state" + state.toString());
                switch (state) {
                    case loadEmpty:
                        wvComment.loadUrl("file:///android_asset/empty.html");
                        break;
                    case loadNormal:
                        wvComment.loadUrl("https://html5.site.example/api/notice/ct", Util.getExtraHeader());
                        break;
                    case loadNotNetwork:
                        wvComment.loadUrl("file:///android_asset/nonet.html");
                        break;
                }
            }
        });

        wvComment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);
                if (url.startsWith("wlgappnoencode://")) {
                    String extraParms = url.replace("wlgappnoencode://", "");
                    try {
                        String[] parms = extraParms.split("/");
                        if (parms.length >= 4) {
                            firstId = parms[1];
                            lastId = parms[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Each URL, the id callback included, is parsed into an EventBean and passed to
                // Event.getResult. Returning true stops the WebView from loading it itself.
                String parseUrl= Event.parseUrl(url);
                EventBean eventBean=Event.getEventBean(parseUrl);
                Event.getResult(eventBean, CommentActivity.this, wvComment);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks for the id range after each page load; the answer arrives in
                // shouldOverrideUrlLoading.
                wvComment.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
            }
        });
        wvComment.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                //当前的高度
                float w_height = wvComment.getContentHeight() * wvComment.getScale();
                //view本身的高度
                float view_height = wvComment.getHeight();
                //滑动的高度顶部到webview顶部的距离
                float scroll_height = wvComment.getScrollY();
                // Scaled content height minus the visible bottom edge is the distance left to
                // scroll. For example, 1500 - (700 + 780) = 20, which is within 30, so a fetch
                // below lastId starts.
                if (w_height - (view_height + scroll_height) <= 30) {
                    Logger.e("bottom");
                    // Prevents the stream of scroll events near the bottom from starting
                    // overlapping fetches.
                    if (!loading) {
                        loadNewComment(lastId, "");
                    }
                }
            }

        });
    }

    /**
     * 加载刷新的内容
     *
     * @param feedId
     * @param headRefresh
     */
    private void loadNewComment(String feedId, final String headRefresh) {
        // Cleared again in both callbacks. "feed_head_refresh" maps to notice_id_type up, and
        // everything else maps to down.
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("notice_id", feedId);
        if ("feed_head_refresh".equals(headRefresh)) {
            params.add("notice_id_type", "up");
        } else {
            params.add("notice_id_type", "down");
        }
        Logger.e(params.toString());
        client.get(this, "https://html5.site.example/api/notice/ct", Util.getCommenHeader(this),
                params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        // NO_WRAP Base64 leaves no quotes or line breaks, so the payload is valid
                        // inside the double-quoted JavaScript argument.
                        byte[] encode = Base64.encode(result.getBytes(), Base64.NO_WRAP);
                        String str = new String(encode);
                        Logger.e(str);
                        if (swipeComment.isRefreshing()) {
                            swipeComment.setRefreshing(false);
                        }
                        // Nothing is injected for an empty body, but the id query still runs.
                        if (!TextUtils.isEmpty(result)) {
                            //判断需要刷新的是列表头部还是底部
                            if ("feed_head_refresh".equals(headRefresh)) {
                                //刷新列表头部
                                wvComment.loadUrl("javascript:NOTICE_BTN.insert_first_notice_html" + "(\"" + str + "\")");
                            } else {
                                //刷新列表底部
                                wvComment.loadUrl("javascript:NOTICE_BTN.insert_last_notice_html" + "(\"" + str + "\")");
                            }
                        }
                        // Refreshes firstId and lastId from the updated page for the next fetch.
                        wvComment.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
                        loading = false;

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (responseBody != null) {
                            Logger.e(new String(responseBody));
                        }
                        if (swipeComment.isRefreshing()) {
                            swipeComment.setRefreshing(false);
                        }
                        // Without this reset, a failed request would block every later bottom
                        // fetch.
                        loading = false;
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so there are no items.
        return true;
    }

    @Override
    protected void onDestroy() {

        // Clears newRecommend and posts a GeTuiTwoEvent without a read marker before the push
        // service is started.
        getSharedPreferences("ge_tui_info", MODE_PRIVATE)
                .edit()
                .putBoolean("newRecommend", false).commit();
        GeTuiTwoEvent geTuiTwoEvent= new GeTuiTwoEvent();
        EventBus.getDefault().post(geTuiTwoEvent);
        //显式调用推送服务
        Intent intent = new Intent(this, GeTuiService.class);
        startService(intent);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // A settings selection is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The head fetch from firstId starts regardless of the loading flag.
        loadNewComment(firstId, "feed_head_refresh");
    }

    @Override
    public void onBackPressed() {
        // When launched from a push, the main screen is opened first so the user lands there after
        // this activity finishes.
        if(startFromNotification){
            Logger.e("start main activity ");
            startActivity(new Intent(this,MainActivity_.class));
        }
        super.onBackPressed();
    }
}
