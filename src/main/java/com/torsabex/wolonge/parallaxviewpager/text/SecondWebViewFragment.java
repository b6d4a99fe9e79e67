package com.torsabex.wolonge.parallaxviewpager.text;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ReportActivity_;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.parallaxviewpager.PersonMyWebView;
import com.torsabex.wolonge.parallaxviewpager.PersonWebViewFragment;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class SecondWebViewFragment extends PersonWebViewFragment implements ActionSheet.ActionSheetListener {

    public static final String TAG = SecondWebViewFragment.class.getSimpleName();
    /**
     * Sent as the andoird_feed_hack query value in every feed URL built here.
     */
    public static final int height = 286;

    /**
     * The position goes into the arguments bundle, which onCreateView reads. Creating the fragment
     * any other way leaves getArguments() null, and onCreateView then fails.
     */
    public static Fragment newInstance(int position) {
        SecondWebViewFragment secondWebViewFragment = new SecondWebViewFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        secondWebViewFragment.setArguments(b);

        return  secondWebViewFragment;
    }

    private Dialog prDialog;
    /**
     * Whose feed to show, taken from the hosting activity's intent extra "uid".
     */
    private String uid;
    /**
     * Feed id of the last gotoReportFeed event, passed to ReportActivity_ when the report button
     * is tapped.
     */
    private String reportFeed;
    /**
     * True once isEmptyPage has loaded the local empty-feed page instead of the remote one.
     */
    private boolean isLoadEmpty;
    private String firstId;
    private String lastId;
    /**
     * True while loadNewFeed's request is outstanding; cleared in both the success and failure
     * callbacks.
     */
    private boolean loading;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Tab index used when reporting scrolls to mScrollTabHolder.
        mPosition = getArguments().getInt("position");

        final View v = inflater.inflate(R.layout.fragment_second_scroll_view, container, false);

        myWebView = (PersonMyWebView)v.findViewById(R.id.webview);
        // JavaScript is required because paging and id reporting run through the page's FEED_BTN
        // functions.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        uid = getActivity().getIntent().getStringExtra("uid");
        // Connected is read from the config preferences. -1, which is also the default when unset,
        // and 0 are both treated as offline and show the bundled no-network page; any other value
        // goes on to the emptiness probe.
        int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
        preState = state;
        if (preState == -1 || preState==0) {
            myWebView.loadUrl("file:///android_asset/nonet.html");
            if (preState != state) {
                Logger.e("prestate:" + preState + "    state:" + state);
                Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                myWebView.loadUrl("file:///android_asset/nonet.html");
            }
        } else {
            isEmptyPage();
        }


        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(TAG + "原始url" + url);

                if (url.startsWith("wlgappnoencode://")) {
                    String bFeedId = url.replace("wlgappnoencode://", "");
                    try {
                        byte[] decoded = Base64.decode(bFeedId, Base64.DEFAULT);
                        String feedID = new String(decoded);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Segments 1 and 3 hold the first and last feed ids
                        String[] param = bFeedId.split("/");
                        // For example, a remainder of a/17/b/42 gives firstId 17 and lastId 42.
                        // Fewer than four segments leaves both unchanged.
                        if (param.length >= 4) {
                            firstId = param[1];
                            lastId = param[3];
                            Logger.e(TAG + "firstID" + firstId + "LastID" + lastId);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                String eventJson = Event.parseUrl(url);
                Logger.e("Event处理的结果haha"+eventJson);
                EventBean eb = Event.getEventBean(eventJson);
                Logger.e(eb.toString());
                // A report request only records the feed id and shows the sheet; the report itself
                // starts from onOtherButtonClick.
                if ("gotoReportFeed".equals(eb.getEvent())) {
                    reportFeed = eb.getFeed_id();
                    showActionSheet();
                } else {
                    Event.getResult(eb, getActivity(), myWebView);
                }
                // Returning true means the WebView never performs a navigation the page starts;
                // each URL is handled only by the code above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened in onPageStarted, then asks the page for its first and
                // last feed ids so firstId and lastId can be filled.
                if (prDialog != null) {
                    prDialog.dismiss();
                }
                super.onPageFinished(view, url);
                myWebView.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // An earlier dialog is dismissed before a new one replaces the field, so no shown
                // dialog is left without a reference to close it.
                if (prDialog != null) {
                    prDialog.dismiss();
                }
                prDialog = UIUtils.createLoadingDialog(getActivity());
                prDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });



        myWebView.setWebChromeClient(new WebChromeClient() {
        });
        // Must follow the assignment of myWebView, since the listener is attached to it.
        setWebViewOnScrollListener();

        return v;
    }

    private int preState = -1;
        private void loadNewFeed(String last_feed_id,final String event) {
        // Set before the request so that a scroll arriving meanwhile finds loading true and sends
        // no second request.
        loading=true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", last_feed_id);
        // feed_head_refresh asks for type up; any other event, including the empty string loadMore
        // passes, asks for type down.
        if ("feed_head_refresh".equals(event)) {
            params.add("type", "up");
        } else {
            params.add("type", "down");
        }
        Logger.e(params.toString());
        // Same endpoint as isEmptyPage, sent with the common header and the feed_id and type
        // params.
        client.get(getActivity(), "https://html5.feeds.example/api/user/selfDynamic/"+uid+"?andoird_feed_hack="+height, Util.getCommenHeader(getActivity()), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                try {
                    // Code -998 only produces a login toast here; a body that fails to parse is
                    // logged and processing goes on.
                    int code = ParseUtil.getBaseDataBean(s).getCode();
                    if (-998 == code) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Base64 with NO_WRAP yields only letters, digits, +, / and =, with no quotes or
                // line breaks, so the body can sit inside the double-quoted JavaScript string
                // below.
                byte[] bytes = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es = new String(bytes);

                // An empty body inserts nothing, but loading is still cleared and the ids are
                // requested again.
                if (!TextUtils.isEmpty(s)) {

                    // A head refresh prepends through insert_first_feed_html; every other event
                    // appends through insert_last_feed_html.
                    if ("feed_head_refresh".equals(event)) {
                        myWebView.loadUrl(  "javascript:FEED_BTN.insert_first_feed_html(\"" + es + "\")");
                    }else {
                        myWebView.loadUrl(  "javascript:FEED_BTN.insert_last_feed_html(\"" + es + "\")");
                    }
                }
                loading = false;
                // Asks for the boundary ids again so lastId can follow the batch just inserted.
                myWebView.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A detached fragment has no activity; the flag is cleared so later loadMore calls
                // are not blocked.
                if (getActivity() == null) {
                    loading = false;
                    return;
                }
                int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
                preState = state;
                if (preState == -1 || preState==0) {
                    if (preState != state) {
                        Logger.e("prestate:" + preState + "    state:" + state);
                        Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                        myWebView.loadUrl("file:///android_asset/nonet.html");
                    }

                }
                // Cleared on every failure path so paging can resume on the next scroll.
                loading=false;
            }
        });
    }

    /**
     * Probes the feed with a plain GET before anything is shown. The response only decides which
     * page to load; the WebView then fetches the remote feed itself with Util.getExtraHeader()
     * instead of reusing these bytes.
     */
    private void isEmptyPage() {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params =new RequestParams();
        client.get( getActivity(),"https://html5.feeds.example/api/user/selfDynamic/"+uid+"?andoird_feed_hack="+height,Util.getCommenHeader(getActivity()),params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s=new String(responseBody);
                Logger.e(TAG+s);

                try {
                    int code = ParseUtil.getBaseDataBean(s).getCode();
                    // Unlike loadNewFeed, an expired login here also posts
                    // LoginTokenNotActiveEvent on the default EventBus.
                    if (-998 == code) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Characters at fixed offsets from the end spell "body/body" when the feed is empty
                char[] content = s.toCharArray();
                String markerText = "";
                // For a 100-character body, the marker reads indices 78 to 81 and then 86 to 90,
                // skipping 82 to 85 and the last nine. Bodies under 22 characters keep an empty
                // marker and fall through to the remote load.
                if (content.length >= 22) {
                    char[] marker=new char[9];
                    marker[0]=content[content.length-22];
                    marker[1]=content[content.length-21];
                    marker[2]=content[content.length-20];
                    marker[3]=content[content.length-19];
                    marker[4]=content[content.length-14];
                    marker[5]=content[content.length-13];
                    marker[6]=content[content.length-12];
                    marker[7]=content[content.length-11];
                    marker[8]=content[content.length-10];
                    markerText=  String.valueOf(marker);
                }
                Logger.e( markerText);
                if ("body/body".equals(markerText)){
                    Logger.e("输出本地html");
                    myWebView.loadUrl("file:///android_asset/nofeeds.html");
                    // Records that the local empty-feed branch ran; the other branch sets it
                    // false.
                    isLoadEmpty=true;
                }else {
                    Logger.e("输出服务器返回数据");
                    myWebView.loadUrl("https://html5.feeds.example/api/user/selfDynamic/" + uid + "?andoird_feed_hack="+height, Util.getExtraHeader());
                    isLoadEmpty=false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Returns early when the fragment is no longer attached, since the preferences and
                // the toast need an activity.
                if (getActivity() == null) {
                    return;
                }
                int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
                preState = state;
                if (preState == -1 || preState==0) {
                    if (preState != state) {
                        Logger.e("prestate:" + preState + "    state:" + state);
                        Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                        myWebView.loadUrl("file:///android_asset/nonet.html");
                    }

                }
            }
        } );
    }


    /**
     * The theme is set on the activity before building, so the sheet uses ActionSheetStyleIOS7.
     * Its single extra button, at index 0, is the report option.
     */
    public void showActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the only other button; it opens ReportActivity_ with the feed id saved by the
        // last gotoReportFeed event.
        switch (index){
            case 0:
                ReportActivity_.intent(getActivity()).extra("feed_id",reportFeed).start();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void loadMore() {
        // Called by the base class on each scroll near the bottom. The loading guard drops calls
        // while a request is pending, and the empty event makes loadNewFeed request type down
        // after lastId.
        if(!loading) {
        loadNewFeed(lastId, "");
        }

    }
}
