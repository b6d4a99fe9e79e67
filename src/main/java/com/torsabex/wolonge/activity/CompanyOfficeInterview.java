package com.torsabex.wolonge.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class CompanyOfficeInterview extends BaseWLGActivity implements View.OnClickListener {

    private TextView officeTitle;
    private TextView officeCount;
    private TextView tv_company_office_interview_recommend;
    private MyWebView wvLookAllAppraise;
    private String companyId;
    private TextView tv_company_office_interview_time;
    private Toolbar toolbar;
    /**
     * Starts with the left tab selected; onClick keeps exactly one of leftCheck and rightCheck
     * true.
     */
    private boolean leftCheck = true;
    private boolean rightCheck = false;
    private String count;
    private String companyName;
    /**
     * Feed id from the last gotoReportFeed link, read when the report button in the action sheet
     * is pressed.
     */
    private String reportFeed;
    private String firstId;
    private String lastId;
    /**
     * True while a loadMore request is outstanding; it stops the scroll listener from starting
     * overlapping requests and is cleared on both success and failure.
     */
    private boolean loading;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 使用XML布局文件作为菜单的MenuItem
        getMenuInflater().inflate(R.menu.menu_company_office_interview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews() {
        companyName = getIntent().getExtras().getString("companyName");
        count = getIntent().getExtras().getString("count");
        companyId = getIntent().getExtras().getString("companyId");
        setContentView(R.layout.activity_company_office_interview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        officeTitle = (TextView) findViewById(R.id.tv_company_office_title);
        officeCount = (TextView) findViewById(R.id.tv_company_office_count);
        ImageView iv_company_office_share_feeling= (ImageView) findViewById(R.id.iv_company_office_share_feeling);
        iv_company_office_share_feeling.setOnClickListener(this);
        LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_company_office_interview_recommend = (TextView) findViewById(R.id.tv_company_office_interview_recommend);
        ll_left.setOnClickListener(this);
        tv_company_office_interview_recommend.setOnClickListener(this);
        LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_company_office_interview_time = (TextView) findViewById(R.id.tv_company_office_interview_time);
        ll_right.setOnClickListener(this);
        tv_company_office_interview_time.setOnClickListener(this);
        // The right tab is greyed here and the left highlighted at the end of initViews, matching
        // the initial flags.
        changeState(rightCheck, tv_company_office_interview_time);
        wvLookAllAppraise = (MyWebView) findViewById(R.id.wv_company_office_interview);
        wvLookAllAppraise.getSettings().setJavaScriptEnabled(true);

        //滚动
        wvLookAllAppraise.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //允许javascript自动打开窗口
        wvLookAllAppraise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The initial load omits order_by, unlike the two tab URLs.
        wvLookAllAppraise.loadUrl("https://html5.host.example/api/company/companyIa/" + companyId + "?no_star=1", Util.getExtraHeader());
        wvLookAllAppraise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvLookAllAppraise.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("查看所有评价页面url " + url);
                // Every intercepted URL is parsed into an EventBean before the branch, though only
                // the gotoReportFeed case reads it.
                String result = Event.parseUrl(url);
                EventBean eb = Event.getEventBean(result);
                //返回最后一条与第一条的FeedId
                if (url.startsWith("wlgappnoencode://")) {
                    // After the scheme is stripped, the rest is split on "/" and the second and
                    // fourth segments become the first and last id; "a/12/b/34" gives firstId "12"
                    // and lastId "34". Fewer than four segments leaves both ids unchanged.
                    String s = url.replace("wlgappnoencode://", "");
                    try {
                        String [] str = s.split("/");
                        if (str.length >= 4) {
                            firstId = str[1];
                            lastId =  str[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("gotoReportFeed".equals(eb.getEvent())) {
                    reportFeed = eb.getFeed_id();
                    showActionSheet();
                } else {
                    Event.handleUrl(url, CompanyOfficeInterview.this, wvLookAllAppraise);
                }
                // Returning true for every URL keeps the web view from navigating by itself, so
                // all links are handled only here.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                wvLookAllAppraise.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                super.onPageFinished(view, url);
            }

        });
        wvLookAllAppraise.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is scaled to screen pixels and compared with the bottom edge of
                // the visible area, and being within 30 of the end triggers a load. Example:
                // content 2000, view height 800 and scrollY 1175 give 2000 - 1975 = 25, so
                // loadMore runs.
                float webcontent = wvLookAllAppraise.getContentHeight() * wvLookAllAppraise.getScale();
                float webnow = wvLookAllAppraise.getHeight() + wvLookAllAppraise.getScrollY();
                if ((webcontent - webnow) <= 30.0) {
                    if (!loading) {
                        // An empty event selects the downward direction, so the new batch is
                        // appended after lastId.
                        loadMore(lastId, "");
                    }
                }
            }
        });
        changeState(leftCheck, tv_company_office_interview_recommend);
        officeTitle.setText("你觉得" + companyName + "的面试感受怎么样？");
        officeCount.setText(count + " 条信息");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
            case R.id.tv_company_office_interview_recommend:
                // Toggling the left tab switches the right one off; if both would end up off, left
                // is restored and nothing reloads, so clicking the selected tab is ignored.
                leftCheck = !leftCheck;
                if (leftCheck && rightCheck) {
                    rightCheck = false;
                    changeState(rightCheck,tv_company_office_interview_time);
                }
                if (!leftCheck && !rightCheck) {
                    leftCheck = !leftCheck ? true : false;
                    break;
                }
                changeState(leftCheck,tv_company_office_interview_recommend);
                // Each tab reload replaces the whole page, and onPageFinished then refreshes
                // firstId and lastId.
                wvLookAllAppraise.loadUrl("https://html5.host.example/api/company/companyIa/" + companyId + "?no_star=1&order_by=recommend", Util.getExtraHeader());
                break;
            case R.id.ll_right:
            case R.id.tv_company_office_interview_time:
                rightCheck = !rightCheck;
                if (rightCheck && leftCheck) {
                    leftCheck = false;
                    changeState(leftCheck,tv_company_office_interview_recommend);
                }
                if (!rightCheck && !leftCheck) {
                    rightCheck = !rightCheck ? true : false;
                    break;
                }
                changeState(rightCheck,tv_company_office_interview_time);
                wvLookAllAppraise.loadUrl("https://html5.host.example/api/company/companyIa/" + companyId + "?no_star=1&order_by=id", Util.getExtraHeader());
                break;
            case R.id.iv_company_office_share_feeling:
                PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
                break;

            default:
                break;
        }
    }

    private void changeState(boolean check, TextView tv) {
        if (check) {
            int c = Color.rgb(67, 191, 98);
            tv.setTextColor(c);
        } else {
            int c = Color.rgb(170, 181, 184);
            tv.setTextColor(c);
        }
    }

    public void showActionSheet() {
        // The theme is set on the activity before the sheet is built so that ActionSheet picks up
        // this style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the only other button, "举报", which opens the report screen
                        // for reportFeed.
                        switch (index) {
                            case 0:
                                ReportActivity_.intent(CompanyOfficeInterview.this).extra("feed_id", reportFeed).start();
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                    }
                }).show();

    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning false means this screen does not register for event-bus events.
        return false;
    }

    /**
     * Fetches the next batch of review HTML relative to feedId. The event "refresh" asks for
     * direction up and inserts at the top; anything else asks for direction down and appends at
     * the bottom.
     */
    private void loadMore(final String feedId, final String event) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        if ("refresh".equals(event)) {
            params.add("direction", "up");
        } else {
            params.add("direction", "down");
        }
        Logger.e(params.toString());
        String url = "https://html5.host.example/api/company/companyIa/"+ companyId;
        client.get(this, url, Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // The HTML is Base64-encoded with NO_WRAP, so it holds no quotes or line breaks
                // and can sit inside the double-quoted JavaScript string below.
                byte[] bytes = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es = new String(bytes);
                // An empty body injects nothing, but the id request still runs and loading is
                // cleared.
                if (!TextUtils.isEmpty(s)) {
                    if ("refresh".equals(event)) {
                        wvLookAllAppraise.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\"" + es + "\")");
                    } else {
                        wvLookAllAppraise.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\"" + es + "\")");
                    }
                }
                // Refreshes firstId and lastId after the insert so that the next scroll-triggered
                // load continues from the new end.
                wvLookAllAppraise.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                loading = false;
                Util.showToast(CompanyOfficeInterview.this, "访问出错.");
            }
        });
    }

}
