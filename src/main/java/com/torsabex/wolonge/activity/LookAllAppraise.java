/*
 * Shows a company's reviews in a WebView whose page and the native code talk through URLs: the
 * page reports its first and last feed ids, report taps and order switches by navigating, and the
 * native side pushes extra feed HTML back by running JavaScript. A spinner picks one of five
 * review categories and reloads the page. Pull-to-refresh fetches newer items above firstId, and
 * scrolling near the bottom fetches older items below lastId. Each fetch uses the current spinner
 * position and orderBy, so all three must stay in step with what the page is showing.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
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

@EActivity(R.layout.activity_look_all_appraise)
public class LookAllAppraise extends AppCompatActivity {
    /**
     * True while a loadMore request is in flight; the scroll listener checks it so that it does
     * not start a second bottom fetch.
     */
    private boolean loading;
    @ViewById
    Toolbar toolbar;
    @ViewById
    Spinner spinnerTitle;
    @Extra
    String companyId;
    @ViewById
    MyWebView wvLookAllAppraise;
    /**
     * Feed id of the item the page asked to report; it is set just before the action sheet opens
     * and read when the report button is tapped.
     */
    private String reportFeed;
    /**
     * Sort order sent with every loadMore request; it is reset by the spinner and replaced by the
     * page's switchCompanyCtOrder event.
     */
    private String orderBy = "reommend";
    /**
     * Bounds of the feed currently rendered, parsed from the wlgappnoencode URL; refresh pages
     * above firstId and scrolling pages below lastId.
     */
    private String firstId;
    private String lastId;
    @ViewById
    SwipeRefreshLayout srlLookAllAppraise;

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
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Positions 0 to 4 of these five labels match the five URL variants chosen in each switch
        // on the spinner position below.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.row_spn, new String[]{"全部感受", "在职感受", "离职感受", "面试感受", "外部感受"});
        arrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spinnerTitle.setAdapter(arrayAdapter);
        spinnerTitle.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int position, long id) {
                // A new category page loads with the default order, so orderBy is reset to match
                // it; later loadMore calls would otherwise send the order from the previous
                // category.
                orderBy = "reommend";
                switch (spinnerTitle.getSelectedItemPosition()) {
                    case 0:
                        wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "?showoption=1&order_by=reommend", Util.getExtraHeader());
                        break;
                    case 1:
                        wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "/onJob?showoption=1&order_by=reommend", Util.getExtraHeader());
                        break;
                    case 2:
                        wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "/quitJob?showoption=1&order_by=reommend", Util.getExtraHeader());
                        break;
                    case 3:
                        wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyIa/" + companyId + "?showoption=1&order_by=reommend", Util.getExtraHeader());
                        break;
                    case 4:
                        wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "/externalJob?showoption=1&order_by=reommend", Util.getExtraHeader());
                        break;
                }
            }
        });

        Util.setCooike();

        srlLookAllAppraise.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore(firstId, "refresh");
            }
        });
        wvLookAllAppraise.getSettings().setJavaScriptEnabled(true);
        wvLookAllAppraise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Initial load matches spinner position 0, the default selection.
        wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "?showoption=1&order_by=reommend", Util.getExtraHeader());
        wvLookAllAppraise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvLookAllAppraise.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("查看所有评价页面url " + url);
                // Every intercepted URL is parsed into an EventBean first, even the wlgappnoencode
                // form that is then handled without it.
                String result = Event.parseUrl(url);
                EventBean eb = Event.getEventBean(result);
                Logger.e(eb.toString());
                if (url.startsWith("wlgappnoencode://")) {
                    // the page reports its first and last feed ids
                    String s = url.replace("wlgappnoencode://", "");
                    try {
                        // For a remainder such as x/12/y/34 the split gives four parts, so firstId
                        // becomes 12 and lastId becomes 34; with fewer than four parts both ids
                        // keep their old values.
                        String[] split = s.split("/");
                        if (split.length >= 4) {
                            firstId = split[1];
                            lastId = split[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("gotoReportFeed".equals(eb.getEvent())) {
                    reportFeed = eb.getFeed_id();
                    showActionSheet();

                } else if ("switchCompanyCtOrder".equals(eb.getEvent())) {
                    // Stored so that later loadMore calls page in the order the page now shows.
                    orderBy = eb.getOrderby();
                    switch (spinnerTitle.getSelectedItemPosition()) {
                        case 0:
                            wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "?showoption=1&order_by=" + eb.getOrderby(), Util.getExtraHeader());
                            break;
                        case 1:
                            wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "/onJob?showoption=1&order_by=" + eb.getOrderby(), Util.getExtraHeader());
                            break;
                        case 2:
                            wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "/quitJob?showoption=1&order_by=" + eb.getOrderby(), Util.getExtraHeader());
                            break;
                        case 3:
                            wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyIa/" + companyId + "?showoption=1&order_by=" + eb.getOrderby(), Util.getExtraHeader());
                            break;
                        case 4:
                            wvLookAllAppraise.loadUrl("https://web.feedsite.example/api/company/companyCt/" + companyId + "/externalJob?showoption=1&order_by=" + eb.getOrderby(), Util.getExtraHeader());
                            break;
                    }
                } else {
                    Event.handleUrl(url, LookAllAppraise.this, wvLookAllAppraise);
                }
                // Returning true stops the WebView from navigating to any intercepted URL itself,
                // including the custom schemes.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Asks the page for its feed ids after each load, so firstId and lastId reflect
                // the new content.
                wvLookAllAppraise.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                super.onPageFinished(view, url);
            }
        });
        wvLookAllAppraise.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Remaining distance below the visible area, in pixels. For example, content
                // height 2000 at scale 1.0 with a view height of 800 and scrollY of 1180 leaves
                // 20, which is at most 30, so a fetch starts.
                if (wvLookAllAppraise.getContentHeight() * wvLookAllAppraise.getScale() - (wvLookAllAppraise.getHeight() + wvLookAllAppraise.getScrollY()) <= 30) {
                    if (!loading) {
                        loadMore(lastId, "");
                    }
                }
            }
        });
    }

    public void showActionSheet() {
        // The theme is set before the builder runs so that the sheet takes the iOS-style look.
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
                        // Index 0 is the only non-cancel button; it opens the report screen for
                        // the feed saved in reportFeed.
                        switch (index) {
                            case 0:
                                ReportActivity_.intent(LookAllAppraise.this).extra("feed_id", reportFeed).start();
                                break;
                        }
                    }
                }).show();


    }

    /**
     * Fetches one page of feed HTML next to feedId. The event value "refresh" asks for direction
     * up and prepends the result, and any other value asks for direction down and appends it. The
     * URL mirrors the spinner's category and the current orderBy.
     */
    private void loadMore(String feedId, final String event) {
        loading = true;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        if ("refresh".equals(event)) {
            params.add("direction", "up");
        } else {
            params.add("direction", "down");
        }
        Logger.e(params.toString());
        String url = "";
        // A spinner position outside 0 to 4 leaves url empty.
        switch (spinnerTitle.getSelectedItemPosition()) {
            case 0:
                url = "https://web.feedsite.example/api/company/companyCt/" + companyId + "?showoption=1&order_by=" + orderBy;
                break;
            case 1:
                url = "https://web.feedsite.example/api/company/companyCt/" + companyId + "/onJob?showoption=1&order_by=" + orderBy;
                break;
            case 2:
                url = "https://web.feedsite.example/api/company/companyCt/" + companyId + "/quitJob?showoption=1&order_by=" + orderBy;
                break;
            case 3:
                url = "https://web.feedsite.example/api/company/companyIa/" + companyId + "?showoption=1&order_by=" + orderBy;
                break;
            case 4:
                url = "https://web.feedsite.example/api/company/companyCt/" + companyId + "/externalJob?showoption=1&order_by=" + orderBy;
                break;
        }
        Logger.e("loadmoreUrl" + url);
        asyncHttpClient.get(this, url, Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // NO_WRAP Base64 contains no quotes or line breaks, so the HTML can sit inside the
                // double-quoted JavaScript string literal.
                String es = new String(Base64.encode(s.getBytes(), Base64.NO_WRAP));
                if (srlLookAllAppraise.isRefreshing()) {
                    srlLookAllAppraise.setRefreshing(false);
                }
                // An empty body inserts nothing, but the ids are still re-read and loading is
                // cleared.
                if (!TextUtils.isEmpty(s)) {
                    if ("refresh".equals(event)) {
                        wvLookAllAppraise.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\"" + es + "\")");
                    } else {
                        wvLookAllAppraise.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\"" + es + "\")");
                    }
                }
                // After an insert the page's first or last id has changed, so the ids are
                // requested again for the next fetch.
                wvLookAllAppraise.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                if (srlLookAllAppraise.isRefreshing()) {
                    srlLookAllAppraise.setRefreshing(false);
                }
                // Clearing the flag on failure lets scrolling retry later.
                loading = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_look_all_appraise, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.share_feel) {
            // All five categories start the same publish screen with the company id; any other
            // position starts nothing but still consumes the click.
            switch (spinnerTitle.getSelectedItemPosition()) {
                case 0:
                    PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
                    break;
                case 1:
                    PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
                    break;
                case 2:
                    PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
                    break;
                case 3:
                    PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
                    break;
                case 4:
                    PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
                    break;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
