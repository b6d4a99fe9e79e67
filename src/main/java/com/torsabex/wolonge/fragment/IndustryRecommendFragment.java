package com.torsabex.wolonge.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.RecommendCompanyZero;
import com.torsabex.wolonge.activity.RecommendJobs;
import com.torsabex.wolonge.activity.ReportActivity_;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.event.AddKnowCompanyEvent;
import com.torsabex.wolonge.event.ConcernIndustryEvent;
import com.torsabex.wolonge.event.ConcernProfessionEvent;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * Handles its own refresh gesture and the report action sheet's button clicks.
 */
public class IndustryRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener {

    private SwipeRefreshLayout swipe;
    private MyWebView wvCompany;
    /**
     * True while a loadNewFeed request is pending, so repeated scroll events at the bottom do not
     * start overlapping requests.
     */
    private boolean loading;

    private String firstId;
    private String lastId;
    private Dialog prDialog;
    private String reportFeed;
    /**
     * Set by isEmptyPage when the probed response counts as empty. Refresh and visibility handling
     * branch on it.
     */
    private boolean isLoadEmpty = false;
    /**
     * Last connection state read from the "config" preferences. onRefresh compares it with the
     * current state to detect a change from offline (0) to online (1 or 2).
     */
    private int preState = -1;
    /**
     * Endpoint used both for the emptiness probe and for paging, and compared against two fixed
     * endpoint strings to choose refresh and empty-page behaviour.
     */
    private String url;

    /**
     * Leaves url null, so every request and endpoint comparison works with a null url.
     */
    public IndustryRecommendFragment() {
    }

    public IndustryRecommendFragment(String url) {
        this.url = url;
    }


    @Override
    public void initData() {


    }

    @Override
    public View initView() {
        View inflate = View.inflate(context, R.layout.pager_industry_recommend, null);
        swipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_industry_recommend);
        wvCompany = (MyWebView) inflate.findViewById(R.id.wv_industry_recommend);
        swipe.setOnRefreshListener(this);
        Util.setCooike();
        wvCompany.getSettings().setJavaScriptEnabled(true);

        wvCompany.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A missing key gives -1. Both -1 and 0 are treated as offline, and any other value as
        // online.
        int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
        preState = state;

        if (state == -1 || state == 0) {
            wvCompany.loadUrl("file:///android_asset/nonet.html");
            if (preState != state) {

                Logger.e("prestate:" + preState + "    " + "state:" + state);
                Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                wvCompany.loadUrl("file:///android_asset/nonet.html");
            }

        } else {
            isEmptyPage();
        }

        wvCompany.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.e("原始url" + url);

                if (url.startsWith("wlgappnoencode://")) {
                    String bFeedId = url.replace("wlgappnoencode://", "");
                    try {
                        byte[] decode = Base64.decode(bFeedId, Base64.DEFAULT);
                        new String(decode);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }


                    try {
                        String[] split = bFeedId.split("/");
                        if (split.length >= 4) {

                            firstId = split[1];
                            lastId = split[3];
                            Logger.e("sssssfirstID" + firstId + "LastID" + lastId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Every URL, custom or not, is turned into an EventBean. Because the method
                // returns true, the WebView never navigates by itself.
                String wlgappnoencode = Event.parseUrl(url);
                Logger.e("Event处理的结果haha" + wlgappnoencode);

                EventBean eventBean = Event.getEventBean(wlgappnoencode);
                Logger.e(eventBean.toString());

                // Keeps the feed id so that onOtherButtonClick can pass it to the report screen
                // after the user picks the sheet button.
                if ("gotoReportFeed".equals(eventBean.getEvent())) {
                    reportFeed = eventBean.getFeed_id();
                    showActionSheet();
                } else {
                    Event.getResult(eventBean, getActivity(), wvCompany);
                }


                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (prDialog != null)
                    prDialog.dismiss();
                super.onPageFinished(view, url);
                // After each finished page load, asks the page for its first and last feed ids so
                // that the cursors match what is displayed.
                wvCompany.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (prDialog != null)
                    prDialog.dismiss();
                // Any earlier dialog is dismissed first, so only the newest loading dialog is
                // referenced; onPageFinished dismisses it.
                prDialog = UIUtils.createLoadingDialog(getActivity());
                prDialog.show();
                super.onPageStarted(view, url, favicon);
            }


        });
        wvCompany.setWebChromeClient(new WebChromeClient() {

        });
        swipe.setOnRefreshListener(this);

        wvCompany.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Remaining scroll distance is the content height scaled to pixels minus the
                // bottom edge of the viewport. For example, content 2000 at scale 1.5 gives 3000;
                // with view height 1200 and scrollY 1775 the distance is 25, which is at most 30,
                // so older items load.
                if (wvCompany.getContentHeight() * wvCompany.getScale() - (wvCompany.getHeight() + wvCompany.getScrollY()) <= 30) {
                    Logger.e("bottom");

                    if (!loading) {
                        loadNewFeed(lastId, "");
                    }
                }
            }
        });
        return inflate;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Reloads the current page so that it shows the new company relationship.
     */
    public void onEventMainThread(AddKnowCompanyEvent event) {
        wvCompany.reload();
    }

    /**
     * Branches in order: offline shows the no-network page; a change from offline to online
     * re-runs the probe; an empty feed re-probes; otherwise newer items are fetched above firstId.
     * preState is not updated here. Each branch stops the spinner and clears loading at once,
     * without waiting for any request.
     */
    @Override
    public void onRefresh() {

        int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
        Logger.e("state:" + state);

        if (state == -1 || state == 0) {
            wvCompany.loadUrl("file:///android_asset/nonet.html");
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            loading = false;
        } else {
            if ((preState == 0 && state == 1) || (preState == 0 && state == 2)) {
                isEmptyPage();

                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                loading = false;
            } else {
                if (isLoadEmpty) {
                    isEmptyPage();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    loading = false;
                } else {
                    loadNewFeed(firstId, "feed_head_refresh");
                    // Clears the push-notification flag with a synchronous commit, then posts
                    // GeTuiEvent so that listeners can react to it.
                    getActivity().getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean("newDynamicFollowCompany", false).commit();
                    EventBus.getDefault().post(new GeTuiEvent());
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    loading = false;
                }
            }

        }

    }

    /**
     * Fetches url once with the common headers and no parameters. It decides from the response
     * whether to show the empty page or load the real feed.
     */
    private void isEmptyPage() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        client.get(getActivity(), url, Util.getCommenHeader(getActivity()), params, new AsyncHttpResponseHandler() {


            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String REASULT = new String(bytes);
                Logger.e("INDUSTRY" + REASULT);

                try {
                    BaseDataBean data = ParseUtil.getBaseDataBean(REASULT);
                    // A -998 code shows a toast and posts LoginTokenNotActiveEvent. Parse failures
                    // are swallowed, so the emptiness check still runs on the raw text.
                    if (-998 == data.getCode()) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Pick characters near the end of the page to detect an empty body
                char[] toCharArray = REASULT.toCharArray();
                // Takes characters at offsets length-22 to length-19 and length-14 to length-10,
                // skipping length-18 to length-15 and the last nine. For the match, the first
                // group must read "body" and the second "/body". A response shorter than 22
                // characters gives an empty string and so counts as non-empty.
                char[] nihao = toCharArray.length < 22 ? new char[0] : new char[]{toCharArray[toCharArray.length - 22], toCharArray[toCharArray.length - 21], toCharArray[toCharArray.length - 20], toCharArray[toCharArray.length - 19],
                        toCharArray[toCharArray.length - 14], toCharArray[toCharArray.length - 13], toCharArray[toCharArray.length - 12], toCharArray[toCharArray.length - 11],
                        toCharArray[toCharArray.length - 10]
                };

                String s = String.valueOf(nihao);
                Logger.e(s);

                if ("body/body".equals(s)) {

                    wvCompany.loadUrl("file:///android_asset/norecommend.html");
                    isLoadEmpty = true;
                    // DiscoverActivity shows this page on its own (no ViewPager sets the hint): open the chooser now
                    setUserVisibleHint(getUserVisibleHint());
                } else {

                    // Loads the real feed with the extra headers and marks the feed as non-empty,
                    // which turns off the empty-page handling in onRefresh and setUserVisibleHint.
                    wvCompany.loadUrl(url, Util.getExtraHeader());
                    isLoadEmpty = false;

                }


            }


            // Rereads the connection state into preState, stops the spinner and clears loading, so
            // that a later refresh or scroll can retry.
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
                preState = state;

                if (state == -1 || state == 0) {
                    if (preState != state) {

                        Logger.e("prestate:" + preState + "    " + "state:" + state);
                        Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                        wvCompany.loadUrl("file:///android_asset/nonet.html");
                    }
                }

                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * The id is the cursor to page from. The event "feed_head_refresh" sends type "up" (newer
     * items); any other value sends "down". loading is set before the request and cleared in both
     * callbacks.
     */
    private void loadNewFeed(String id, final String event) {
        loading = true;


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", id);
        if ("feed_head_refresh".equals(event)) {
            params.add("type", "up");
        } else {
            params.add("type", "down");
        }

        Logger.e(params.toString());

        client.get(getActivity(), url, Util.getCommenHeader(getActivity()), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String recommendJob = new String(bytes);


                try {
                    BaseDataBean data = ParseUtil.getBaseDataBean(recommendJob);
                    if (-998 == data.getCode()) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // NO_WRAP Base64 contains only letters, digits, '+', '/' and '=', so it can sit
                // inside the double-quoted JavaScript string literal built below without breaking
                // it.
                byte[] encode = Base64.encode(recommendJob.getBytes(), Base64.NO_WRAP);
                String s = new String(encode);

                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }

                // An empty body injects nothing, but the cursors are still requested again below.
                if (!TextUtils.isEmpty(recommendJob)) {
                    if ("feed_head_refresh".equals(event)) {
                        wvCompany.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\"" + s + "\")");
                    } else {
                        wvCompany.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\"" + s + "\")");
                    }
                }
                loading = false;
                wvCompany.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
                preState = state;

                if (state == -1 || state == 0) {
                    if (preState != state) {

                        Logger.e("prestate:" + preState + "    " + "state:" + state);
                        Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                        wvCompany.loadUrl("file:///android_asset/nonet.html");
                    }
                }

                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                loading = false;
            }
        });
    }


    /**
     * The activity theme is switched before the builder runs, so that the sheet picks up that
     * style.
     */
    public void showActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the only extra button, the report entry. It opens ReportActivity_ with the
        // feed id stored by shouldOverrideUrlLoading.
        switch (index) {
            case 0:
                ReportActivity_.intent(getActivity()).extra("feed_id", reportFeed).start();
                break;

        }
    }

    /**
     * When visible and the feed is empty, opens RecommendCompanyZero for the industry endpoint or
     * RecommendJobs for the job endpoint. Any other url does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (isVisibleToUser) {
            Logger.e(TAG, isVisibleToUser + "" + "  " + isLoadEmpty);
            Logger.e(TAG, url);


            if (isLoadEmpty) {

                if ("https://html5.jobapp.example/api/recommend/industryRecommend".equals(url)) {
                    getActivity().startActivity(new Intent(getActivity(), RecommendCompanyZero.class));
                } else if ("https://html5.jobapp.example/api/recommend/jobRecommend".equals(url)) {
                    getActivity().startActivity(new Intent(getActivity(), RecommendJobs.class));
                }

            }

        }

    }

    /**
     * Runs the base handling first. Each concern event refreshes only the instance whose url is
     * the matching endpoint, so another instance is not reloaded by an unrelated change.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof ConcernIndustryEvent) {
            if ("https://html5.jobapp.example/api/recommend/industryRecommend".equals(url)) {
                Logger.e(TAG + "ConcernIndustryEvent");
                onRefresh();
            }
        } else if (event instanceof ConcernProfessionEvent) {
            if ("https://html5.jobapp.example/api/recommend/jobRecommend".equals(url)) {
                Logger.e(TAG + "ConcernProfessionEvent");
                onRefresh();
            }
        }
    }
}
