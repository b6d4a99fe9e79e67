/*
 * Shows one web detail page in a WebView and sets up the toolbar, bottom action bar, cookies and
 * request headers according to detailType, where "subject" and "wealthy" form a topic mode and
 * every other value a feed mode. All page navigations go through shouldOverrideUrlLoading. In
 * topic mode it opens native company, user and feed screens and reads share data from a custom
 * scheme. In feed mode it first takes the button data the page sends back after onPageFinished
 * calls its script, then treats each later link as an event. Bottom-bar clicks call the server or
 * the page script, and their results come back as EventBus events that update getBtnDataEventBean
 * and repaint the vote icons. initViews registers with EventBus and onDestroy unregisters.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.bean.GetBtnDataEventBean;
import com.torsabex.wolonge.bean.IsFollowCompanyBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.EduBGChangeEvent;
import com.torsabex.wolonge.event.SameQueEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.event.WriteAnsEvent;
import com.torsabex.wolonge.event.WriteCommentAndForwordEvent;
import com.torsabex.wolonge.event.WriteCommentEvent;
import com.torsabex.wolonge.event.WriteForwordAndCommentEvent;
import com.torsabex.wolonge.event.WriteForwordEvent;
import com.torsabex.wolonge.event.WriteUnZanEvent;
import com.torsabex.wolonge.event.WriteZanEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.GetBtnDataEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.ShareSdkPopupUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_event_base)
public class EventBase extends AppCompatActivity implements View.OnClickListener {
    /**
     * Address of the first page; it is also reloaded by the answer and background events and used
     * by pull-to-refresh when downUpdateUrl is empty.
     */
    @Extra
    String url;
    /**
     * Picks the mode. "subject" and "wealthy" give topic mode. "share_salary", "comQue",
     * "companyNews" and "normal" each pick a bottom bar. Any other value, including null, keeps
     * the feed-mode toolbar and leaves the bar visibilities as the layout sets them.
     */
    @Extra
    String detailType;
    /**
     * Share target, filled only from a custom-scheme link in topic mode; the share icon does
     * nothing until this and the two fields below are all non-empty.
     */
    private String topicUrl;
    private String topicImage;
    /**
     * Starts as url; the captcha branch strips its fragment and stores the result back here, so
     * later captcha requests reuse the stripped value.
     */
    private String CurrentURL;
    private String topicText;
    private boolean loading;
    /**
     * Preferred target for pull-to-refresh; when it is an empty string, refresh falls back to url.
     */
    @Extra
    String downUpdateUrl;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    ImageView action_share;

    @ViewById
    SwipeRefreshLayout srl;
    @ViewById
    MyWebView wvEventBase;
    @ViewById
    LinearLayout ll_salary_comment;
    @ViewById
    LinearLayout ll_salary_share;
    @ViewById
    LinearLayout ll_salary_zan;
    @ViewById
    LinearLayout ll_salary_unzan;

    @ViewById
    LinearLayout ll_ask_answer;
    @ViewById
    LinearLayout ll_ask_sameask;
    //正常feed流的底部 ll
    @ViewById
    LinearLayout ll_normal_comment;
    @ViewById
    LinearLayout ll_normal_share;

    @ViewById
    LinearLayout ll_salary;
    @ViewById
    LinearLayout ll_normal;
    @ViewById
    LinearLayout ll_ask_ans;

    @ViewById
    ImageView iv_salary_zan;
    @ViewById
    TextView tv_salary_zan;
    @ViewById
    ImageView iv_salary_unzan;
    @ViewById
    TextView tv_salary_unzan;

    @ViewById
    ImageView iv_ask_answer;
    @ViewById
    TextView tv_ask_answer;
    @ViewById
    ImageView iv_ask_sameask;
    @ViewById
    TextView tv_ask_sameask;
    //正常feed流的底部 tv 和 iv
    @ViewById
    ImageView iv_normal_comment;
    @ViewById
    TextView tv_normal_comment;

    @ViewById
    ImageView iv_normal_share;
    @ViewById
    TextView tv_normal_share;

    @ViewById
    ImageView iv_salary_comment;
    @ViewById
    TextView tv_salary_comment;
    @ViewById
    ImageView iv_salary_share;
    @ViewById
    TextView tv_salary_share;

    @ViewById
    LinearLayout llRoot;

    /**
     * Stays null until the page answers the button-data request; until then, feed-mode clicks only
     * show a "please wait" toast and the comment and forward event handlers return early.
     */
    private GetBtnDataEventBean getBtnDataEventBean;
    private ShareSdkPopupUtil sdkPopupUtil;
    /**
     * Set true each time a feed-mode page finishes loading and its button-data script is called,
     * so the next intercepted link is parsed as button data instead of as an event.
     */
    private boolean firstInFlag = false;
    /**
     * Set true after the server accepts a vote for or against (see the two vote cases in onClick).
     */
    private boolean zanSalary;
    private boolean unZanSalary;
    private boolean startFromNotification;//当启示为true时，return键的作用变为返回主页.
    /**
     * Topic-mode navigation state: while false, the next intercepted link is loaded into the
     * WebView and the flag turns true; while true, links go to native screens or share parsing; a
     * "subject/fourA" link loads in place and resets it to false.
     */
    private boolean hasForward = false;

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
        // Registration makes the onEventMainThread methods below receive events; onDestroy removes
        // it, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Topic mode uses a gray toolbar with dark title text and shows the share icon; feed mode
        // uses the standard toolbar with white text and hides the icon.
        if("subject".equals(detailType)||"wealthy".equals(detailType)){
            Util.initGrayToolBar(this, toolbar);
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black_4));
            action_share.setVisibility(View.VISIBLE);
        }else {
            Util.initToolBar(this,toolbar);
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.app_white));
            action_share.setVisibility(View.GONE);
        }
        // The listener is attached in both modes, but onClick acts on the share icon only in topic
        // mode.
        action_share.setOnClickListener(this);
        CurrentURL=url;
        Logger.e("aaaaurl"+url);
        startFromNotification = getIntent().getBooleanExtra("startFromNotification", false);
        if (startFromNotification) {
            // The SDK is initialised here only for launches from a notification.
            ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        }
        // Bar selection: "share_salary" shows the salary bar (comment, share, vote for, vote
        // against); "comQue" shows the question bar; "companyNews" and "normal" show the
        // comment/share bar; topic mode hides all three.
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
        }else if ("subject".equals(detailType)) {
            ll_salary.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_ask_answer.setVisibility(View.GONE);
        }else if ("wealthy".equals(detailType)) {
            ll_salary.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_ask_answer.setVisibility(View.GONE);
        }

        // Every bottom button shares this activity as its listener, and onClick tells them apart
        // by view id.
        ll_normal_comment.setOnClickListener(this);
        ll_normal_share.setOnClickListener(this);

        ll_salary_comment.setOnClickListener(this);
        ll_salary_share.setOnClickListener(this);
        ll_salary_zan.setOnClickListener(this);
        ll_salary_unzan.setOnClickListener(this);

        // ll_ask_answer is the question bar's container that was shown or hidden above; ll_ask_ans
        // is the answer button inside it, and that id is the one onClick matches.
        ll_ask_ans.setOnClickListener(this);
        ll_ask_sameask.setOnClickListener(this);
        if("subject".equals(detailType)||"wealthy".equals(detailType)){
            // Topic mode writes the stored logintoken into the WebView cookie store for the site
            // host before the first load. With no token saved, string concatenation puts the text
            // "null" in the cookie.
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.getCookie("www.jobsite.example");
            cookieManager.setAcceptCookie(true);
            String logintoken = getSharedPreferences("pre_user_info", MODE_PRIVATE).getString("logintoken", null);
            cookieManager.setCookie("www.jobsite.example", "logintoken = " + logintoken);
            Logger.e("set subject cookie");
            // On API 21 and later flush() persists the cookie; older versions need
            // CookieSyncManager created and synced instead.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                cookieManager.flush();
            }else{
                CookieSyncManager.createInstance(getApplicationContext());
                CookieSyncManager.getInstance().sync();
            }
            // Pull-to-refresh is off in topic mode, because its reload would bypass the topic
            // headers and the hasForward state.
            srl.setEnabled(false);
        }else {
            Util.setCooike();
            // In feed mode, refresh reloads downUpdateUrl, or url when downUpdateUrl is empty. The
            // spinner is stopped right after loadUrl is issued, not when the page finishes.
            srl.setEnabled(true);
            srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (downUpdateUrl.isEmpty()) {
                        loadMore(url);
                    } else {
                        loadMore(downUpdateUrl);
                    }
                    srl.setRefreshing(false);
                }
            });
        }


        // The page talks to the app through "javascript:" calls and intercepted links, so scripts
        // and DOM storage must be enabled before the first load.
        wvEventBase.getSettings().setJavaScriptEnabled(true);
        wvEventBase.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvEventBase.getSettings().setDomStorageEnabled(true);
        wvEventBase.getSettings().setGeolocationEnabled(true);
        // Topic pages and feed pages get different extra request headers; every later loadUrl in
        // each branch keeps that split.
        if("subject".equals(detailType)||"wealthy".equals(detailType)){
            wvEventBase.loadUrl(url, Util.getSubjectExtraHeader());
        }else {
            wvEventBase.loadUrl(url, Util.getExtraHeader());
        }

        wvEventBase.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Logger.e("url:" + url);
                if("subject".equals(detailType)||"wealthy".equals(detailType)){
                    Logger.e("wealthy&subject"+url);
                    if (hasForward){
                        //进入通用模块
                        if (url.startsWith("http://")){
                            //如果是公司或者人,则到详情页
                            if (url.contains("company")||url.contains("user")){
                                String[] str = url.split("/");
                                if (str.length==5){
                                    if ("company".equals(str[3])) {
                                        Intent intent=new Intent(EventBase.this,CompanyActivity.class).putExtra("companyId",str[4]).putExtra("companyName","");
                                        startActivity(intent);
                                    }
                                }else if (str.length==6){
                                    if ("v".equals(str[4])) {
                                        GotoNewPeoplePager.openOtherPeoplePager(EventBase.this, str[5]);
                                    }
                                }
                            }else if (url.contains("product")){
                                // Matches "product_" followed by letters, digits or underscores,
                                // plus an optional '?'. After trimming the '?', "product_abc_7"
                                // splits into "product", "abc", "7", and gotoFeedDetail gets feed
                                // type "abc" and cid "7". Each match in the link starts its own
                                // lookup.
                                Pattern p = Pattern.compile("product_[a-zA-Z0-9_]+\\??");//定义一个模式（用来匹配与指定的字符串）
                                Matcher m = p.matcher(url);//返回一个Matcher对象
                                    while (m.find()) {//尝试查找与该模式匹配的输入序列的下一个子序列
                                        Logger.e(m.group());
                                        String group = m.group();
                                        String substring;
                                        if (group.contains("?")){
                                           substring = group.substring(0, group.length() - 1);
                                        }else {
                                            substring = group;
                                        }
                                        Logger.e("substring:"+substring);
                                        String[] str=substring.split("_");
                                        gotoFeedDetail(str[1],str[2]);
                                }
                            }else if (url.contains("subject/fourA")){
                                // This link loads in place with topic headers, and clearing
                                // hasForward makes the next link also load in place.
                                wvEventBase.loadUrl(url ,Util.getSubjectExtraHeader());
                                hasForward=false;
                            }
                        }else if (url.startsWith("wlgappnoencode://")){
                            String temp = url.replace("wlgappnoencode://", "");
                            try {
                                String[] str = temp.split("/");
                                topicText = URLDecoder.decode(str[3]);
                                topicImage = URLDecoder.decode(str[5]);
                                topicUrl = URLDecoder.decode(str[7]);
                                Logger.e("topictext"+topicText);
                                Logger.e("topicImage"+topicImage);
                                Logger.e("topicUrl"+topicUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        // First link in topic mode: loaded into this WebView, after which later
                        // links count as forward navigation.
                        view.loadUrl(url, Util.getSubjectExtraHeader());
                        hasForward = true;
                    }

                }else {
                    // This link is the page's answer to GET_FEED_DETAIL_PAGE_BTN_DATA. The flag is
                    // cleared only after a successful parse, so a failed parse makes the next link
                    // be tried as button data again.
                    if (firstInFlag) {
                        try {//解析页面返回的按钮数据，进行初始化
                            getBtnDataEventBean = GetBtnDataEvent.handleUrl(url);
                            firstInFlag = false;
                            notifyOptionUI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.e("eventBase url :" + url);
                        // Event.parseUrl turns the link into a path string and Event.getEventBean
                        // reads the event name and its fields from it; the branches below handle
                        // four names themselves and pass the rest to Event.getResult.
                        String end = Event.parseUrl(url);
                        Logger.e("详情页Event处理的结果" + end);
                        final EventBean eb = Event.getEventBean(end);
                        Logger.e("详情页EVENTbean" + eb.toString());
                        if ("switchQueOrder".equals(eb.getEvent())) {
                            // For a salary or question feed, a new EventBase opens with the detail
                            // address as both url and downUpdateUrl, so its refresh reloads the
                            // same page. No detailType is passed, so that screen takes the
                            // feed-mode toolbar.
                            if ("share_salary".equals(eb.getFeed_type())) {
                                EventBase_.intent(EventBase.this).extra("url", "https://html5.jobsite.example/api/salary/detail/" + eb.getFeed_id()).extra("downUpdateUrl", "https://html5.jobsite.example/api/salary/detail/" + eb.getFeed_id()).start();
                            } else if ("comQue".equals(eb.getFeed_type())) {
                                EventBase_.intent(EventBase.this).extra("url", "https://html5.jobsite.example/api/companyQa/que/" + eb.getFeed_id()).extra("downUpdateUrl", "https://html5.jobsite.example/api/companyQa/que/" + eb.getFeed_id()).start();
                            } else {
                                // Other feed types reload the question page in place, with the
                                // sort key "id" or "zan" appended as a last path segment; any
                                // other sort key changes nothing.
                                if (eb.getOrderby().equals("id")) {
                                    wvEventBase.loadUrl("https://html5.jobsite.example/api/companyQa/que/" + eb.getFeed_id() + "/" + eb.getOrderby(), Util.getExtraHeader());
                                } else if (eb.getOrderby().equals("zan")) {
                                    wvEventBase.loadUrl("https://html5.jobsite.example/api/companyQa/que/" + eb.getFeed_id() + "/" + eb.getOrderby(), Util.getExtraHeader());
                                }
                            }
                        } else if ("follow_company".equals(eb.getEvent())) {
                            // Takes the text between the first '(' and the next ')' of the
                            // callback, so "cb(1)" gives "1", meaning the company is already
                            // followed.
                            String s = eb.getJsCallBack().split("\\(")[1];
                            s = s.split("\\)")[0];
                            Logger.e("follow_company的状态为" + s);

                            if (s.equals("1")) {
                                // Already followed: a confirm dialog asks first, and only
                                // "confirm" sends the request, with the company id both in the
                                // path and as a query parameter. "Cancel" does nothing.
                                new AlertDialog.Builder(EventBase.this).setTitle("关注提示框").setMessage("确认取消关注？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AsyncHttpClient client = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        params.add("company_id", eb.getCompany_id());
                                        Logger.e(params.toString());
                                        Header[] header = Util.getCommenHeader(EventBase.this);

                                        client.get(EventBase.this, "https://html5.jobsite.example/api/follow/followCompany/" + eb.getCompany_id(), header, params, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                Logger.e("https://html5.jobsite.example/api/follow/followCompany/" + eb.getCompany_id());
                                                String s = new String(responseBody);
                                                Logger.e(s);
                                                BaseDataBean bd = null;
                                                try {
                                                    bd = ParseUtil.getBaseDataBean(s);
                                                } catch (JsonToBeanException e) {
                                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                }
                                                // bd is null only when parsing failed and the
                                                // server-error toast was already shown; later null
                                                // checks on bd cannot fail.
                                                if (bd == null) {
                                                    return;
                                                }
                                                Logger.e(bd.getInfo());
                                                IsFollowCompanyBean isFollowCompanyBean = ParseUtil.getIsFollowCompanyBean(bd.getInfo());

                                                // The follow value in the reply tells which toast to
                                                // show: 0 for unfollowed, 1 for followed. Both cases
                                                // run the page callback so the page can update its
                                                // button. Any other code or value stays silent, as
                                                // does a network failure.
                                                if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 0) {
                                                    Util.showToast(EventBase.this, "取消关注成功");
                                                    wvEventBase.loadUrl("javascript:" + eb.getJsCallBack());
                                                } else if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 1) {
                                                    Util.showToast(EventBase.this, "关注成功");
                                                    wvEventBase.loadUrl("javascript:" + eb.getJsCallBack());
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                            }
                                        });


                                    }
                                }).setNegativeButton("取消", null).show();
                            } else {
                                // Not yet followed: the request is sent at once, without a dialog,
                                // to the base follow address with the company id only as a query
                                // parameter.
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.add("company_id", eb.getCompany_id());
                                Logger.e(params.toString());
                                Header[] header = Util.getCommenHeader(EventBase.this);

                                client.get(EventBase.this, "https://html5.jobsite.example/api/follow/followCompany/", header, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        Logger.e("https://html5.jobsite.example/api/follow/followCompany/");
                                        String s = new String(responseBody);
                                        Logger.e(s);
                                        BaseDataBean bd = null;
                                        try {
                                            bd = ParseUtil.getBaseDataBean(s);
                                        } catch (JsonToBeanException e) {
                                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                        }
                                        if (bd == null) {
                                            return;
                                        }
                                        Logger.e(bd.getInfo());
                                        IsFollowCompanyBean isFollowCompanyBean = ParseUtil.getIsFollowCompanyBean(bd.getInfo());

                                        if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 0) {
                                            Util.showToast(EventBase.this, "取消关注成功");
                                            wvEventBase.loadUrl("javascript:" + eb.getJsCallBack());
                                        } else if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 1) {
                                            Util.showToast(EventBase.this, "关注成功");
                                            wvEventBase.loadUrl("javascript:" + eb.getJsCallBack());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    }
                                });

                            }

                        }else if ("captcha".equals(eb.getEvent())){
                            String string = Event.parseUrl(url);
                          // Limit -1 keeps trailing empty parts, so "captcha/x/" splits into
                          // "captcha", "x", "", and an empty third part reaches the "please enter
                          // the code" toast instead of being dropped.
                          final  String[] strings = string.split("/", -1);
                            for (String s:strings) {
                                Logger.e(s);
                            }
                            if (!TextUtils.isEmpty(strings[2])){
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.add("captcha",strings[2]);
                                Logger.e(params.toString());
                                Header[] header = Util.getCommenHeader(EventBase.this);
                                Logger.e("url  captcha"+CurrentURL);
                                ////////////以下代码是功能取消keep在底部，直接跳转至列表顶部行为。
                                CurrentURL=CurrentURL.split("#")[0];
                                Logger.e("url11"+CurrentURL);
                                client.get(EventBase.this,CurrentURL, header, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        // The code is first sent to the stripped page address.
                                        // Only on success is the page reloaded with "?captcha="
                                        // and the code appended, using feed headers.
                                        wvEventBase.loadUrl(CurrentURL+"?captcha="+strings[2],Util.getExtraHeader());
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    }
                                });

                            }else {
                               Util.showToast(EventBase.this,"请输入验证码");
                            }
                        }else {
                            // Every other event is handled by Event.getResult, which gets this
                            // activity and the WebView.
                            Event.getResult(eb, EventBase.this, wvEventBase);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Topic pages need nothing after loading. Feed pages call the page script that
                // sends the button data back as a link, and firstInFlag marks that link for the
                // branch above. Because this runs after every finished load, the data is fetched
                // again on each reload.
                if("subject".equals(detailType)||"wealthy".equals(detailType)){
                    Logger.e("loading finished");
                }else {
                    wvEventBase.loadUrl("javascript:GET_FEED_DETAIL_PAGE_BTN_DATA();");
                    firstInFlag=true;
                }
            }
        });


        wvEventBase.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                float webViewcontent = wvEventBase.getContentHeight() * wvEventBase.getScale();
                float currentHeight = wvEventBase.getHeight() + wvEventBase.getScrollY();
                if ((webViewcontent - currentHeight) <= 30 && !loading) {
                }
            }
        });

    }

    /**
     * 根据feedtype和cid获取feed_id
     * 再根据feed_id跳转到新的feed流的详情页
     * @param str feed类型
     * @param str2 cid
     */
    private void gotoFeedDetail(final String str, final String str2) {
        RequestParams params=new RequestParams();
        params.add("feed_type",str);
        params.add("cid",str2);
        Logger.e(params.toString());
        // The page link carries only a feed type and cid, so the server is asked for the feed id.
        // A reply with code 200 opens CompanyFeelDetail with the returned info as feed_id. Other
        // codes, parse errors and network failures do nothing.
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/feed/getFeedIdByFeedTypeAndCid", params, new MyAsyncHttpResponseHandler(EventBase.this,false){

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s=new String(bytes);
                Logger.e("gotofeeddetail :"+s);
                try {
                    BaseDataBean baseDataBean = ParseUtil.getBaseDataBean(s);
                    switch (baseDataBean.getCode()){
                        case 200:
                            startActivity(new Intent(EventBase.this,CompanyFeelDetail.class).putExtra("feed_id",baseDataBean.getInfo()));
                            break;
                        default:
                            break;
                    }

                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });

    }

    /**
     * Used only by pull-to-refresh in feed mode; an empty address is ignored, and feed-mode
     * headers are always sent.
     */
    private void loadMore(String url) {
        if (!url.isEmpty()) {
            wvEventBase.loadUrl(url, Util.getExtraHeader());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if("subject".equals(detailType)||"wealthy".equals(detailType)){
            switch (view.getId()) {
                case R.id.action_share:
                    if (TextUtils.isEmpty(topicImage)||TextUtils.isEmpty(topicText)||TextUtils.isEmpty(topicUrl)){
                    }else {
                        sdkPopupUtil.showSharePop(this, "", llRoot, Util.getString(topicText), Util.getString(topicUrl), Util.getString(topicImage),"",true);
                    }
                    break;
            }
        }else {
            if (getBtnDataEventBean==null){
                Util.showToast("正在载入数据，请稍后。");
            }else {
                switch (view.getId()) {
                    case R.id.ll_salary_comment:
                    case R.id.ll_normal_comment:
                        // Both comment buttons hand the comment action to the page script; the
                        // count is raised later by a comment event.
                        wvEventBase.loadUrl("javascript:FEED_DETAIL.getCtAndForwardData()");
                        break;
                    case R.id.ll_normal_share:
                    case R.id.ll_salary_share:
                        // Shares the feed's title, link and logo. Choosing the forward option in
                        // the popup closes it and asks the page script for the forward data.
                        sdkPopupUtil.showSharePop(this, getBtnDataEventBean.getFeed_id(), llRoot, Util.getString(getBtnDataEventBean.getShare_title()), Util.getString(getBtnDataEventBean.getShare_url()), Util.getString(getBtnDataEventBean.getShare_logo()));
                        sdkPopupUtil.setForwordListener(new ShareSdkPopupUtil.ForwordListener() {
                            @Override
                            public void forword(int position) {
                                sdkPopupUtil.dismiss();
                                wvEventBase.loadUrl("javascript:FEED_DETAIL.getForwardData()");
                            }
                        });
                        break;

                    case R.id.ll_salary_zan:
                        // Votes "reliable" on the current feed. Code 200 posts WriteZanEvent,
                        // which this class handles itself to raise the count and paint the icon
                        // green. Code 409 means the user has already voted.
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.add("feed_id", getBtnDataEventBean.getFeed_id());
                        params.add("type", "reliable");
                        Logger.e(params.toString());
                        Header[] header = Util.getCommenHeader(this);
                        client.get(this, "https://html5.jobsite.example/submit/feed/reliable", header, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                String s = new String(responseBody);
                                Logger.e(s);
                                BaseDataBean bd = null;
                                try {
                                    bd = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                if (bd == null) {
                                    return;
                                }
                                Logger.e(bd.getInfo());

                                if (statusCode == 200 && bd != null && bd.getCode() == 200) {
                                    zanSalary = true;
                                    EventBus.getDefault().post(new WriteZanEvent());
                                } else if (statusCode == 200 && bd != null && bd.getCode() == 409) {
                                    Util.showToast(EventBase.this, "已经投过票了");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            }
                        });


                        break;
                    case R.id.ll_salary_unzan:
                        // Same request as the vote above with type "not_reliable"; success posts
                        // WriteUnZanEvent and 409 shows the already-voted toast.
                        AsyncHttpClient client2 = new AsyncHttpClient();
                        RequestParams params2 = new RequestParams();
                        params2.add("feed_id", getBtnDataEventBean.getFeed_id());
                        params2.add("type", "not_reliable");
                        Logger.e(params2.toString());
                        Header[] header2 = Util.getCommenHeader(this);
                        client2.get(this, "https://html5.jobsite.example/submit/feed/reliable", header2, params2, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                String s = new String(responseBody);
                                Logger.e(s);
                                BaseDataBean bd = null;
                                try {
                                    bd = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                if (bd == null) {
                                    return;
                                }
                                Logger.e(bd.getInfo());

                                if (statusCode == 200 && bd != null && bd.getCode() == 200) {
                                    unZanSalary = true;
                                    EventBus.getDefault().post(new WriteUnZanEvent());
                                } else if (statusCode == 200 && bd != null && bd.getCode() == 409) {
                                    Util.showToast(EventBase.this, "已经投过票了");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            }
                        });
                        break;

                    case R.id.ll_ask_ans:
                        // canAns arrives as a string, so only the exact text "true" allows
                        // answering; anything else shows the "your own question" toast.
                        if ("true".equals(getBtnDataEventBean.getCanAns())) {
                            WriteAnswerActivity_.intent(this).extra("feed_id", getBtnDataEventBean.getFeed_id()).start();
                        } else {
                            Util.showToast("自己的问题，就不用回答了吧。");
                        }
                        break;
                    case R.id.ll_ask_sameask:
                        // Sends "same question" as a POST. Code 200 posts SameQueEvent. Code 500
                        // means already asked and 502 means it is the user's own question; other
                        // codes stay silent.
                        if ("true".equals(getBtnDataEventBean.getCanAns())) {
                            AsyncHttpClient client3 = new AsyncHttpClient();
                            RequestParams params3 = new RequestParams();
                            params3.add("feed_id", getBtnDataEventBean.getFeed_id());
                            Logger.e(params3.toString());
                            Header[] header3 = Util.getCommenHeader(this);
                            client3.post(this, "https://html5.jobsite.example/submit/feed/queSame", header3, params3, null, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    Logger.e("https://html5.jobsite.example/submit/feed/queSame");
                                    String s = new String(responseBody);
                                    Logger.e(s);
                                    BaseDataBean bd = null;
                                    try {
                                        bd = ParseUtil.getBaseDataBean(s);
                                    } catch (JsonToBeanException e) {
                                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    }
                                    if (bd == null) {
                                        return;
                                    }
                                    Logger.e(bd.getInfo());

                                    if (statusCode == 200 && bd != null && bd.getCode() == 200) {
                                        Util.showToast(EventBase.this, "同问成功");
                                        EventBus.getDefault().post(new SameQueEvent());
                                    } else if (statusCode == 200 && bd != null && bd.getCode() == 500) {
                                        Util.showToast(EventBase.this, "您已经同问过了");
                                    } else if (statusCode == 200 && bd != null && bd.getCode() == 502) {
                                        Util.showToast(EventBase.this, "自己的问题，就不用同问了吧.");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                }
                            });
                        } else {
                            Util.showToast("自己的问题，就不用同问了吧。");
                        }
                        break;
                }
            }

        }
    }


    //事件接收及处理
    public void onEventMainThread(WriteCommentEvent event) {
        Logger.e("WriteCommentEvent");
        if (getBtnDataEventBean == null) {
            return;
        }
        Logger.e("getBtnDataEventBean.getCtJsCallback()" + getBtnDataEventBean.getCtJsCallback());
        wvEventBase.loadUrl("javascript:" + getBtnDataEventBean.getCtJsCallback());
        if (!"null".equals(getBtnDataEventBean.getCtCount())) {
            getBtnDataEventBean.setCtCount((Integer.parseInt(getBtnDataEventBean.getCtCount()) + 1) + "");
        }
        notifyOptionUI();
    }

    /**
     * Same pattern as the comment event, for the forward callback and forward count.
     */
    public void onEventMainThread(WriteForwordEvent event) {
        Logger.e("WriteForwordEvent");
        if (getBtnDataEventBean == null) {
            return;
        }
        wvEventBase.loadUrl("javascript:" + getBtnDataEventBean.getForwardJsCallback());
        if (!"null".equals(getBtnDataEventBean.getForwardCount())) {
            getBtnDataEventBean.setForwardCount((Integer.parseInt(getBtnDataEventBean.getForwardCount()) + 1) + "");
        }
        notifyOptionUI();
    }

    /**
     * Runs the combined callback and raises both the comment count and the forward count by one
     * each.
     */
    public void onEventMainThread(WriteCommentAndForwordEvent event) {
        Logger.e("WriteCommentAndForwordEvent");
        if (getBtnDataEventBean == null) {
            return;
        }
        wvEventBase.loadUrl("javascript:" + getBtnDataEventBean.getCtAndForwardJsCallback());
        if (!"null".equals(getBtnDataEventBean.getCtCount())) {
            getBtnDataEventBean.setCtCount((Integer.parseInt(getBtnDataEventBean.getCtCount()) + 1) + "");
        }
        if (!"null".equals(getBtnDataEventBean.getForwardCount())) {
            getBtnDataEventBean.setForwardCount((Integer.parseInt(getBtnDataEventBean.getForwardCount()) + 1) + "");
        }
        notifyOptionUI();
    }

    /**
     * Unlike the three handlers above, this one has no null check on the button data before using
     * it.
     */
    public void onEventMainThread(WriteForwordAndCommentEvent event) {
        Logger.e("WriteForwordAndCommentEvent");
        wvEventBase.loadUrl("javascript:" + getBtnDataEventBean.getForwardAndCtJsCallback());
        if (!"null".equals(getBtnDataEventBean.getCtCount())) {
            getBtnDataEventBean.setCtCount((Integer.parseInt(getBtnDataEventBean.getCtCount()) + 1) + "");
        }
        if (!"null".equals(getBtnDataEventBean.getForwardCount())) {
            getBtnDataEventBean.setForwardCount((Integer.parseInt(getBtnDataEventBean.getForwardCount()) + 1) + "");
        }
        notifyOptionUI();
    }

    /**
     * Reloads the first page after an answer is posted; this single-argument loadUrl sends no
     * extra headers.
     */
    public void onEventMainThread(WriteAnsEvent event) {//回复成功
        Logger.e("WriteAnsEvent");
        wvEventBase.loadUrl(url);
    }

    /**
     * Reloads the first page after the education background changes, again without extra headers.
     */
    public void onEventMainThread(EduBGChangeEvent event) {//学历背景修改成功
        Logger.e("changeEduBg");
        wvEventBase.loadUrl(url);
    }

    /**
     * Reloads the first page after the work background changes.
     */
    public void onEventMainThread(WorkBGChangeEvent event) {//工作背景修改成功
        Logger.e("changeWorkBg");
        wvEventBase.loadUrl(url);
    }

    /**
     * Raises the "not reliable" count unless it is "null", and records the user's vote so
     * notifyOptionUI paints the vote-against icon green.
     */
    public void onEventMainThread(WriteUnZanEvent event) {
        Logger.e("WriteUnZanEvent");
        if (!"null".equals(getBtnDataEventBean.getNot_reliable_count())) {
            getBtnDataEventBean.setNot_reliable_count((Integer.parseInt(getBtnDataEventBean.getNot_reliable_count()) + 1) + "");
        }
        getBtnDataEventBean.setIs_me_post("unreliable");
        notifyOptionUI();
    }

    /**
     * Mirror of the handler above for a vote for: raises the reliable count and marks "reliable".
     */
    public void onEventMainThread(WriteZanEvent event) {
        Logger.e("WriteZanEvent");
        if (!"null".equals(getBtnDataEventBean.getReliable_count())) {
            getBtnDataEventBean.setReliable_count((Integer.parseInt(getBtnDataEventBean.getReliable_count()) + 1) + "");
        }
        getBtnDataEventBean.setIs_me_post("reliable");
        notifyOptionUI();
    }

    public void onEventMainThread(SameQueEvent event) {
        Logger.e("SameQueEvent");
        // Runs the page's same-question callback, raises the count unless it is "null", and sets
        // hadSameQue to "1".
        wvEventBase.loadUrl("javascript:" + getBtnDataEventBean.getSameQueJsCallback());
        if (!"null".equals(getBtnDataEventBean.getSame_que_count())) {
            getBtnDataEventBean.setSame_que_count((Integer.parseInt(getBtnDataEventBean.getSame_que_count()) + 1) + "");
        }
        getBtnDataEventBean.setHadSameQue("1");
        notifyOptionUI();
    }


    //根据Model层变化做出界面响应
    private void notifyOptionUI() {
        if (!"null".equals(getBtnDataEventBean.getIs_me_post())) {
            if ("0".equals(getBtnDataEventBean.getIs_me_post())) {
                iv_salary_zan.setImageResource(R.drawable.detail_zan_gray);
                tv_salary_zan.setTextColor(Color.rgb(0x4d, 0x4d, 0x4d));
                iv_salary_unzan.setImageResource(R.drawable.detail_unzan_gray);
                tv_salary_unzan.setTextColor(Color.rgb(0x4d, 0x4d, 0x4d));
            } else if ("unreliable".equals(getBtnDataEventBean.getIs_me_post())) {
                iv_salary_zan.setImageResource(R.drawable.detail_zan_gray);
                tv_salary_zan.setTextColor(Color.rgb(0x4d, 0x4d, 0x4d));
                iv_salary_unzan.setImageResource(R.drawable.detail_unzan_green);
                tv_salary_unzan.setTextColor(Color.rgb(0x44, 0xbe, 0x64));
            } else if ("reliable".equals(getBtnDataEventBean.getIs_me_post())) {
                iv_salary_zan.setImageResource(R.drawable.detail_zan_green);
                tv_salary_zan.setTextColor(Color.rgb(0x44, 0xbe, 0x64));
                iv_salary_unzan.setImageResource(R.drawable.detail_unzan_gray);
                tv_salary_unzan.setTextColor(Color.rgb(0x4d, 0x4d, 0x4d));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration from initViews; events posted after this no longer
        // reach the handlers above.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The popup singleton is fetched on every focus gain; before the first one sdkPopupUtil is
        // null.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            sdkPopupUtil = ShareSdkPopupUtil.getInstance();
        }

    }

    @Override
    public void onBackPressed() {
        // A notification launch starts the main screen first. The check below still runs, so an
        // open share popup is only dismissed, and the super call closes this screen only when no
        // popup is showing.
        if (startFromNotification) {//当启动此页面的信息来自通知，则返回主页，否则返回此页面的上一个栈中的页面.
            Logger.e("start main activity ");
            startActivity(new Intent(this, MainActivity_.class));
        }
        if (sdkPopupUtil != null && sdkPopupUtil.isShowing()){
            sdkPopupUtil.dismiss();
        }else {
            super.onBackPressed();
        }
    }

}
