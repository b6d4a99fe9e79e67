/*
 * Shows a user's feed of posts inside a WebView. The page is loaded from the dynamic endpoint for
 * the uid extra, optionally narrowed by a filter suffix chosen in the spinner. The page talks back
 * by navigating to URLs that the WebViewClient intercepts. A no-encode scheme URL carries the
 * first and last feed ids, which are stored in fields. Every intercepted URL is also parsed into
 * an EventBean that either opens a report action sheet or goes to Event.getResult. Pull-to-refresh
 * and reaching the bottom both call loadNewDynamic, which pushes the fetched body into the page as
 * Base64 through FEED_BTN JavaScript calls, then asks the page for its edge ids again.
 */
package com.torsabex.wolonge.activity;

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
import android.widget.ArrayAdapter;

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
import com.rey.material.widget.Spinner;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_dynamic)
public class MyDynamicActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Feed id from the most recent gotoReportFeed event; handed to ReportActivity_ when the report
     * button is chosen.
     */
    private String reportFeed;

    @ViewById
    Toolbar toolbar;
    @ViewById
    MyWebView wvDynamicMine;
    @ViewById
    SwipeRefreshLayout swipeMyDynamic;
    @ViewById
    Spinner spinnerTitle;
    @Extra
    String uid;
    @Extra
    String title;
    /**
     * Edge ids of the posts currently in the page, filled from the no-encode callback URL. firstId
     * anchors a head refresh and lastId anchors loading older posts.
     */
    private String firstId;
    private String lastId;

    /**
     * True while a loadNewDynamic request is in flight. The scroll listener checks it so that
     * repeated bottom hits do not start overlapping requests.
     */
    private boolean loading;
    /**
     * Path suffix added to the dynamic URL: empty for all posts, otherwise "/allCt" or "/qa" from
     * the spinner. loadNewDynamic reuses it so paging stays inside the selected filter.
     */
    private String dynamicFilter = "";

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired: resumed here and paused in onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews(){
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeMyDynamic.setOnRefreshListener(this);

        // Spinner positions 0, 1 and 2 map to the filter suffixes in the item listener below, so
        // the order of these labels must match that switch.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, R.layout.row_spn, new String[]{"全部","公司感受","问答"});
        stringArrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spinnerTitle.setAdapter(stringArrayAdapter);

        // Cookie setup runs before the first loadUrl so that the page request can carry it.
        Util.setCooike();
        // JavaScript is required because the page is driven by FEED_BTN calls and reports back
        // through URL navigation.
        wvDynamicMine.getSettings().setJavaScriptEnabled(true);
        wvDynamicMine.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDynamicMine.loadUrl("https://html5.app-server.example/api/user/dynamic/"+uid, Util.getExtraHeader());
        Logger.e(uid);
        wvDynamicMine.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);

                // Callback from get_first_and_last_feed_id. After the scheme is stripped, the rest
                // is split on "/" and segments 1 and 3 become the first and last id. For example,
                // "x/10/y/25" gives firstId "10" and lastId "25". Fewer than four segments leaves
                // the previous ids untouched.
                if(url.startsWith("wlgappnoencode://")){
                    String s = url.replace("wlgappnoencode://", "");
                    try {
                        String[] str = s.split("/");
                        if(str!=null&&str.length>=4){
                            firstId = str[1];
                            lastId = str[3];
                        }

                    }catch (Exception e){
                        e.printStackTrace();

                    }
                }

                // Every intercepted URL, including the id callback above, is also parsed as an
                // event. Only gotoReportFeed is handled here; everything else is delegated to
                // Event.getResult.
                String result = Event.parseUrl(url);
                EventBean eventBean = Event.getEventBean(result);

                if("gotoReportFeed".equals(eventBean.getEvent())){

                    reportFeed = eventBean.getFeed_id();
                    showActionSheet();
                }else{
                    Event.getResult(eventBean,MyDynamicActivity.this,wvDynamicMine);
                }
                // Returning true stops the WebView from navigating to any of these URLs itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each full page load the page is asked for its edge ids, so firstId and
                // lastId match the freshly loaded content.
                wvDynamicMine.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
            }
        });

        wvDynamicMine.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is in CSS pixels, so it is scaled before the visible bottom edge
                // is subtracted; a gap of 30 pixels or less counts as the bottom. For example,
                // content 1000 at scale 2.0 gives 2000, while height 800 plus scrollY 1180 gives
                // 1980. The gap is 20, so older posts are requested.
                if (wvDynamicMine.getContentHeight() *  wvDynamicMine.getScale()     //webview的高度
                        - (wvDynamicMine.getHeight()+wvDynamicMine.getScrollY()) <= 30) {
                    if (!loading) {
                        loadNewDynamic(lastId, "down");
                    }
                    Logger.e("bottom");
                }

            }
        });

        spinnerTitle.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int i, long l) {
                switch (i){
                    case 0:
                        dynamicFilter = "";
                        wvDynamicMine.loadUrl("https://html5.app-server.example/api/user/dynamic/"+uid, Util.getExtraHeader());
                        break;
                    case 1:
                        dynamicFilter = "/allCt";
                        wvDynamicMine.loadUrl("https://html5.app-server.example/api/user/dynamic/"+uid+"/allCt", Util.getExtraHeader());
                        break;
                    case 2:
                        dynamicFilter = "/qa";
                        wvDynamicMine.loadUrl("https://html5.app-server.example/api/user/dynamic/"+uid+"/qa", Util.getExtraHeader());
                        break;
                }
            }
        });
    }

    /**
     * Applies the action sheet theme before building. The single extra button, at index 0, opens
     * the report screen for the feed id saved in reportFeed.
     */
    public void showActionSheet(){
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index){
                            case 0:
                                ReportActivity_.intent(MyDynamicActivity.this).extra("feed_id", reportFeed).start();
                                break;
                        }
                    }
                }).show();
    }


    /**
     * Fetches one batch relative to feed_id. "feed_head_refresh" asks for direction up and
     * prepends the result; any other event asks for direction down and appends it. Success and
     * failure both stop the refresh spinner and clear loading.
     */
    private void loadNewDynamic(String feed_id, final String event) {
        loading = true;
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", feed_id);
        if ("feed_head_refresh".equals(event)) {
            params.add("direction", "up");
        } else {
            params.add("direction", "down");
        }
        Logger.e(params.toString());
        client.get(this, "https://html5.app-server.example/api/user/dynamic/" + uid + dynamicFilter, Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);

                // The body is Base64 encoded without line breaks, so quotes or newlines in it
                // cannot break the JavaScript string literal it is placed into.
                byte[] encode = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es = new String(encode);
                // An empty body inserts nothing, but the method still re-reads the edge ids and
                // clears loading.
                if (!TextUtils.isEmpty(s)) {
                    if ("feed_head_refresh".equals(event)) {
                        wvDynamicMine.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\"" + es + "\")");
                    } else {
                        wvDynamicMine.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\"" + es + "\")");
                    }
                }
                if (swipeMyDynamic.isRefreshing()) {
                    swipeMyDynamic.setRefreshing(false);
                }

                // Edge ids are queried again after inserting, so the next head refresh or bottom
                // load starts from the new first or last post.
                wvDynamicMine.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                if (swipeMyDynamic.isRefreshing()) {
                    swipeMyDynamic.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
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
        // Pull-to-refresh asks for posts newer than the first one shown.
        loadNewDynamic(firstId, "feed_head_refresh");
    }
}
