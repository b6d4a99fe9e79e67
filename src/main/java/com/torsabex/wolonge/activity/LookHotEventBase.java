/*
 * Shows a detail page in a WebView, with a bottom action bar chosen by the detailType extra, and
 * turns the page's intercepted URL loads into native actions. Each time a page finishes loading,
 * the page's button-data JavaScript function is called and firstInFlag is set. The next URL the
 * page tries to open is then read as button data by GetBtnDataEvent.handleUrl and shown by
 * notifyOptionUI. Later URLs are parsed as events: a "captcha" event sends the code to CurrentURL
 * and reloads the page with it, and any other event opens the login screen. The activity registers
 * on EventBus in initViews, unregisters in onDestroy, and finishes when a HasLoginEvent arrives.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.bean.GetBtnDataEventBean;
import com.torsabex.wolonge.event.HasLoginEvent;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.GetBtnDataEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ShareSdkPopupUtil;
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

@EActivity(R.layout.activity_event_base)
public class LookHotEventBase extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set true in onPageFinished and cleared by the next shouldOverrideUrlLoading call. While it
     * is true, the next intercepted URL is read as button data instead of as an event.
     */
    private boolean firstInFlag = false;
    /**
     * Stays null until the first button-data URL is handled. onClick uses null to mean the data is
     * still loading, and notifyOptionUI reads every count from it.
     */
    private GetBtnDataEventBean getBtnDataEventBean;
    private ShareSdkPopupUtil sdkPopupUtil;
    /**
     * Starts as the url extra. The captcha branch cuts it at the first '#' and stores the result,
     * so later captcha requests reuse the shortened value.
     */
    private String CurrentURL;

    @ViewById
    Toolbar toolbar;
    @ViewById
    SwipeRefreshLayout srl;
    @ViewById
    MyWebView wvEventBase;
    @ViewById
    LinearLayout llRoot;
    //工资爆料。
    @ViewById
    LinearLayout ll_salary_zan, ll_salary_unzan, ll_salary_comment, ll_salary_share;
    @ViewById
    LinearLayout ll_salary;
    @ViewById
    ImageView iv_salary_zan, iv_salary_unzan, iv_salary_comment, iv_salary_share;
    @ViewById
    TextView tv_salary_zan, tv_salary_unzan, tv_salary_comment, tv_salary_share;
    //公司资讯，一般情况。
    @ViewById
    LinearLayout ll_normal, ll_normal_comment, ll_normal_share;
    @ViewById
    ImageView iv_normal_comment, iv_normal_share;
    @ViewById
    TextView tv_normal_comment, tv_normal_share;
    //问答。
    @ViewById
    LinearLayout ll_ask_ans, ll_ask_answer, ll_ask_sameask;
    @ViewById
    ImageView iv_ask_answer, iv_ask_sameask;
    @ViewById
    TextView tv_ask_answer, tv_ask_sameask;

    @Extra
    String url;
    @Extra
    String detailType;
    /**
     * When this is non-empty, pull-to-refresh reloads it instead of url.
     */
    @Extra
    String downUpdateUrl;

    private boolean loading;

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

    @Override
    protected void onDestroy() {
        // Undoes the register call made in initViews, so a finished activity is no longer called
        // by later posted events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        // Copied before any captcha handling, because that handling replaces CurrentURL with a
        // shortened form.
        CurrentURL = url;
        EventBus.getDefault().register(this);
        Logger.e("aaaaurl" + url);

        //底部不同底部菜单的显示与隐藏。
        if ("share_salary".equals(detailType)) {
            ll_salary.setVisibility(View.VISIBLE);
            ll_normal.setVisibility(View.GONE);
            ll_ask_answer.setVisibility(View.GONE);

        } else if ("comQue".equals(detailType)) {
            ll_salary.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_ask_answer.setVisibility(View.VISIBLE);
        } else if ("companyNews".equals(detailType)) {
            ll_salary.setVisibility(View.GONE);
            ll_normal.setVisibility(View.VISIBLE);
            ll_ask_answer.setVisibility(View.GONE);
        } else if ("normal".equals(detailType)) {
            ll_salary.setVisibility(View.GONE);
            ll_normal.setVisibility(View.VISIBLE);
            ll_ask_answer.setVisibility(View.GONE);
        }

        // Every bottom-bar button shares this activity's onClick, so they all behave the same.
        ll_normal_comment.setOnClickListener(this);
        ll_normal_share.setOnClickListener(this);

        ll_salary_comment.setOnClickListener(this);
        ll_salary_share.setOnClickListener(this);
        ll_salary_zan.setOnClickListener(this);
        ll_salary_unzan.setOnClickListener(this);

        ll_ask_ans.setOnClickListener(this);
        ll_ask_sameask.setOnClickListener(this);

        Util.setCooike();
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Chooses downUpdateUrl when it is non-empty and url otherwise. The spinner is
                // stopped at once because loadUrl returns before the page has loaded.
                if (downUpdateUrl.isEmpty()) {
                    loadMore(url);
                } else {
                    loadMore(downUpdateUrl);
                }
                srl.setRefreshing(false);
            }
        });
        // JavaScript must be enabled for onPageFinished to call GET_FEED_DETAIL_PAGE_BTN_DATA.
        wvEventBase.getSettings().setJavaScriptEnabled(true);
        wvEventBase.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvEventBase.loadUrl(url, Util.getExtraHeader());
        wvEventBase.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first URL after a page finishes is taken as button data. The flag is
                // cleared before the UI refresh, so the URL after that goes through event parsing.
                if (firstInFlag) {
                    getBtnDataEventBean = GetBtnDataEvent.handleUrl(url);
                    firstInFlag = false;
                    notifyOptionUI();
                } else {
                    Logger.e("eventBase url :" + url);
                    String end = Event.parseUrl(url);
                    Logger.e("详情页Event处理的结果" + end);
                    EventBean eb = Event.getEventBean(end);
                    Logger.e("详情页EVENTbean" + eb.toString());

                    //有验证码时先提交验证码，之后再次加载网页
                    if ("captcha".equals(eb.getEvent())) {
                        // The segment at index 2 is taken as the captcha. For example, a parsed
                        // value "a/b/1234" gives "1234". Fewer than three segments counts as empty.
                        final String[] strings = Event.parseUrl(url).split("/");
                        for (String s : strings) {
                            Logger.e(s);
                        }
                        // Needs at least three segments and a non-empty third one. Otherwise the
                        // user is only asked, by toast, to enter the code.
                        if (strings.length > 2 && !TextUtils.isEmpty(strings[2])) {
                            AsyncHttpClient client = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.add("captcha", strings[2]);
                            Logger.e(params.toString());
                            Header[] header = Util.getCommenHeader(LookHotEventBase.this);
                            Logger.e("url11" + CurrentURL);

                            //把url去掉井号
                            CurrentURL = CurrentURL.split("#")[0];
                            Logger.e("url11" + CurrentURL);
                            //发送请求
                            client.get(LookHotEventBase.this, CurrentURL, header, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    //请求成功后带上验证码参数再次加载此url
                                    wvEventBase.loadUrl(CurrentURL + "?captcha=" + strings[2], Util.getExtraHeader());

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                }
                            });
                        } else
                            Util.showToast(LookHotEventBase.this, "请输入验证码");

                    } else {
                        // Any parsed event other than "captcha" opens the login screen.
                        Intent intent = new Intent(LookHotEventBase.this, LoginActivity_.class);
                        startActivity(intent);
                    }
                }
                // Returning true means the WebView never navigates by itself. Every URL the page
                // tries to open is consumed here.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called after every page load, including captcha and refresh reloads, so the
                // button data is fetched again each time.
                wvEventBase.loadUrl("javascript:GET_FEED_DETAIL_PAGE_BTN_DATA();");
                firstInFlag = true;
            }
        });
        wvEventBase.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Tests whether the view is within 30 px of the bottom. For example, content
                // height 1000 at scale 2 gives 2000; with a view height of 800 and scrollY 1180
                // the gap is 2000 - 1980 = 20, which passes.
                if (wvEventBase.getContentHeight() * wvEventBase.getScale() - (wvEventBase.getHeight() + wvEventBase.getScrollY()) <= 30) {
                    if (!loading) {
                        //加载更多暂时还没用。
                    }
                }
            }
        });
    }

    /**
     * Each field is handled the same way: the string "null" leaves its views unchanged, "0" shows
     * the plain label, and any other value is shown as the count. The two flag fields choose gray
     * (207,207,207) or green (68,190,100) instead of text.
     */
    private void notifyOptionUI() {
        // The comment and share counts are written to both the normal bar and the salary bar, so
        // both stay in step whichever bar is visible.
        if (!"null".equals(getBtnDataEventBean.getCtCount())) {
            if ("0".equals(getBtnDataEventBean.getCtCount())) {
                tv_normal_comment.setText("评论");
                tv_salary_comment.setText("评论");
            } else {
                tv_normal_comment.setText(getBtnDataEventBean.getCtCount());
                tv_salary_comment.setText(getBtnDataEventBean.getCtCount());
            }
        }
        if (!"null".equals(getBtnDataEventBean.getForwardCount())) {
            if ("0".equals(getBtnDataEventBean.getForwardCount())) {
                tv_normal_share.setText("分享");
                tv_salary_share.setText("分享");
            } else {
                tv_normal_share.setText(getBtnDataEventBean.getForwardCount());
                tv_salary_share.setText(getBtnDataEventBean.getForwardCount());
            }
        }
        if (!"null".equals(getBtnDataEventBean.getAns_count())) {
            if ("0".equals(getBtnDataEventBean.getAns_count())) {
                tv_ask_answer.setText("回答");
            } else {
                tv_ask_answer.setText(getBtnDataEventBean.getAns_count());
            }
        }
        if (!"null".equals(getBtnDataEventBean.getSame_que_count())) {
            if ("0".equals(getBtnDataEventBean.getSame_que_count())) {
                tv_ask_sameask.setText("同问");
            } else {
                tv_ask_sameask.setText(getBtnDataEventBean.getSame_que_count());
            }
        }
        if (!"null".equals(getBtnDataEventBean.getHadSameQue())) {
            if ("0".equals(getBtnDataEventBean.getHadSameQue())) {
                iv_ask_sameask.setImageResource(R.drawable.detail_sameask_gray);
                tv_ask_sameask.setTextColor(Color.rgb(207, 207, 207));
            } else {
                iv_ask_sameask.setImageResource(R.drawable.detail_sameask_green);
                tv_ask_sameask.setTextColor(Color.rgb(68, 190, 100));
            }
        }
        if (!"null".equals(getBtnDataEventBean.getReliable_count())) {
            if ("0".equals(getBtnDataEventBean.getReliable_count())) {
                tv_salary_zan.setText("靠谱");
            } else {
                tv_salary_zan.setText(getBtnDataEventBean.getReliable_count());
            }
        }
        if (!"null".equals(getBtnDataEventBean.getNot_reliable_count())) {
            if ("0".equals(getBtnDataEventBean.getNot_reliable_count())) {
                tv_salary_unzan.setText("不靠谱");
            } else {
                tv_salary_unzan.setText(getBtnDataEventBean.getNot_reliable_count());
            }
        }
        // This flag colors both the "reliable" and the "not reliable" buttons at once: "0" makes
        // both gray and any other value makes both green.
        if (!"null".equals(getBtnDataEventBean.getIs_me_post())) {
            if ("0".equals(getBtnDataEventBean.getIs_me_post())) {
                iv_salary_zan.setImageResource(R.drawable.detail_zan_gray);
                iv_salary_unzan.setImageResource(R.drawable.detail_unzan_gray);
                tv_salary_zan.setTextColor(Color.rgb(207, 207, 207));
                tv_salary_unzan.setTextColor(Color.rgb(207, 207, 207));
            } else {
                iv_salary_zan.setImageResource(R.drawable.detail_zan_green);
                iv_salary_unzan.setImageResource(R.drawable.detail_unzan_green);
                tv_salary_zan.setTextColor(Color.rgb(68, 190, 100));
                tv_salary_unzan.setTextColor(Color.rgb(68, 190, 100));
            }
        }
    }

    /**
     * The parameter hides the field of the same name. An empty string loads nothing.
     */
    private void loadMore(final String downUpdateUrl) {
        if (!downUpdateUrl.isEmpty()) {

            wvEventBase.loadUrl(downUpdateUrl, Util.getExtraHeader());

        }
    }

    /**
     * EventBus calls this on the main thread for each posted HasLoginEvent, which closes the
     * detail page.
     */
    public void onEventMainThread(HasLoginEvent event) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no items are added.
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
    public void onClick(View view) {
        // Before any button data has arrived, every button only shows a loading toast. After that,
        // every button opens the login screen.
        if (getBtnDataEventBean == null) {
            Util.showToast("正在载入数据，请稍后。");
        } else {
            Intent intent = new Intent(this, LoginActivity_.class);
            startActivity(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Refreshed each time the window gains focus. Before that, onBackPressed treats the
            // popup as not showing.
            sdkPopupUtil = ShareSdkPopupUtil.getInstance();
        }
    }

    @Override
    public void onBackPressed() {
        // While the share popup is showing, Back only dismisses it. Otherwise the normal Back
        // behavior runs.
        if (sdkPopupUtil != null && sdkPopupUtil.isShowing()) {
            sdkPopupUtil.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
