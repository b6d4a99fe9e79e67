package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.MainActivity_;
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

@EActivity(R.layout.activity_invitation)
public class InvitationActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{
    @Extra
    String invite;
    @ViewById
    Toolbar toolbar;
    @ViewById
    MyWebView wvAa;
    @ViewById
    SwipeRefreshLayout swipeAskAnswer;
    private String firstId,lastId;
    private boolean loading;
    private Util.LoadState state;
    /**
     * Read from the launching intent; it decides both the ShareSDK setup and whether back reopens
     * the main screen.
     */
    private boolean startFromNotification;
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
        SharedPreferences preferences = getSharedPreferences("ge_tui_info", MODE_PRIVATE);
        // Clears the unread-invite marker before the event is posted, so listeners see the updated
        // state.
        preferences.edit().putBoolean("newInvite", false).commit();
        GeTuiTwoEvent event = new GeTuiTwoEvent();
        event.setRead(invite);
        startFromNotification=getIntent().getBooleanExtra("startFromNotification",false);
        if(startFromNotification){
            ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
        }
        EventBus.getDefault().post(event);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        swipeAskAnswer.setOnRefreshListener(this);
        Util.setCooike();
        wvAa.getSettings().setJavaScriptEnabled(true);
        // 设置在新窗口打开
        wvAa.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        Util.isEmptyPage("https://html5.app.example/api/notice/inviteWriteCt", this, new OnLoadStateChangeListener() {
            @Override
            public void onLoadStateSuccess(int page) {
                state = Util.getState(page);
                Logger.e("state"+state.toString());
                switch (state) {
                    case loadEmpty:
                        wvAa.loadUrl("file:///android_asset/empty.html");
                        break;
                    case loadNormal:
                        wvAa.loadUrl("https://html5.app.example/api/notice/inviteWriteCt",Util.getExtraHeader());
                        break;
                    case loadNotNetwork:
                        wvAa.loadUrl("file:///android_asset/nonet.html");
                        break;
                }
            }
        });
        wvAa.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.e(""+url);
                if(url.startsWith("wlgappnoencode://")){
                    String s = url.replace("wlgappnoencode://", "");
                    try {
                        String[] str = s.split("/");
                        if(str.length>=4){
                            firstId=str[1];
                            lastId=str[3];
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Every URL is passed to Event.handleUrl, and returning true keeps the WebView
                // from navigating itself.
                Event.handleUrl(url,InvitationActivity.this,wvAa);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Asks the page for its first and last notice ids after each load.
                wvAa.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
            }

        });
        wvAa.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface(){
            @Override
            public void onSChanged(int scrollX, int scrollY, int oldx, int oldy) {
                // Rendered content height minus the visible bottom edge gives the space left
                // below. For content 2000 at scale 1.5 (3000), height 1000 and scrollY 1980, the
                // gap is 20, which is within 30 and triggers a load.
                float webViewContentHeight = wvAa.getContentHeight() * wvAa.getScale();// webview的高度
                float webViewCurrentHeight = (wvAa.getHeight() + wvAa.getScrollY());// 当前webview的高度
                float bottomSpace = webViewContentHeight - webViewCurrentHeight;
                if(bottomSpace<=30){
                    Logger.e("bottom");
                    if(!loading){
                        loadNewAa(lastId,"");
                    }
                }
            }
        });
    }

    /**
     * The event argument picks the direction: "feed_head_refresh" asks for notices "up" from
     * feedId, anything else asks "down". The same value later selects where the HTML is inserted.
     */
    private void loadNewAa(String feedId,String event) {
        loading=true;
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.add("notice_id",feedId);
        if ("feed_head_refresh".equals(event)) {
            params.add("notice_id_type", "up");
        }else {
            params.add("notice_id_type", "down");
        }
        Logger.e(params.toString());
        client.get(this,"https://html5.app.example/api/notice/inviteWriteCt", Util.getCommenHeader(this),params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s=new String(bytes);
                // Base64 with NO_WRAP has no quotes or line breaks, so the HTML can sit inside the
                // double-quoted JavaScript string built below.
                byte[] bytes1 = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es=new String(bytes1);
                Logger.e(es);
                if(swipeAskAnswer.isRefreshing()){
                    swipeAskAnswer.setRefreshing(false);
                }
                // An empty body injects nothing, but the id refresh and the loading reset still
                // run.
                if (!TextUtils.isEmpty(s)) {
                    if ("feed_head_refresh".equals(event)) {
                        wvAa.loadUrl("javascript:NOTICE_BTN.insert_first_notice_html(\"" + es + "\")");
                    } else {
                        wvAa.loadUrl("javascript:NOTICE_BTN.insert_last_notice_html(\"" + es + "\")");
                    }
                }
                wvAa.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
                loading=false;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Logger.e(bytes == null ? "" : new String(bytes));
                if(swipeAskAnswer.isRefreshing()){
                    swipeAskAnswer.setRefreshing(false);
                }
                // Clearing loading on failure too lets a later scroll retry.
                loading=false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar gets no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        SharedPreferences preferences = getSharedPreferences("ge_tui_info", MODE_PRIVATE);
        // Leaving clears the newRecommend marker (not newInvite), posts a GeTuiTwoEvent with no
        // read value set, and restarts GeTuiService.
        preferences.edit().putBoolean("newRecommend", false).commit();
        GeTuiTwoEvent event = new GeTuiTwoEvent();
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this, GeTuiService.class);
        startService(intent);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Refresh does not check loading, so it can run while a bottom load is still pending.
        loadNewAa(firstId, "feed_head_refresh");
    }

    @Override
    public void onBackPressed() {
        Logger.e("onbackpressed ");
        // When opened from a notification, the main screen is started before this one finishes.
        if(startFromNotification){
            Logger.e("start main activity ");
            startActivity(new Intent(this,MainActivity_.class));
        }
        super.onBackPressed();
    }
}
