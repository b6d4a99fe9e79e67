/*
 * Shows the private message box page in a WebView inside a pull-to-refresh layout. initViews
 * clears the "newLetter" flag, posts a GeTuiTwoEvent carrying msg, then asks Util.isEmptyPage for
 * a load state and loads either a local asset page or the remote page with extra headers. Link
 * taps in the page go to Event.handleUrl instead of loading in the WebView. onDestroy clears
 * "newRecommend", posts an empty GeTuiTwoEvent and starts GeTuiService. When opened from a
 * notification, leaving the screen also opens MainActivity_.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_letter)
public class LetterActivity extends ActionBarActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Injected from the launching Intent's extras; passed to GeTuiTwoEvent.setRead in initViews.
     */
    @Extra
    String msg;
    @ViewById
    MyWebView wvLetter;
    @ViewById
    Toolbar toolbar;
    @ViewById
    SwipeRefreshLayout swipeLetter;
    /**
     * Read from the Intent in initViews; decides whether ShareSDK is initialized and whether going
     * back opens MainActivity_.
     */
    private boolean startFromNotification;
    /**
     * Null until the isEmptyPage callback fires; holds the last mapped load state.
     */
    private Util.LoadState state;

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
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the flag is false before the
        // event below reaches subscribers.
        SharedPreferences sp = getSharedPreferences("ge_tui_info", 0);
        sp.edit().putBoolean("newLetter", false).commit();
        GeTuiTwoEvent mEvent = new GeTuiTwoEvent();
        mEvent.setRead(msg);
        EventBus.getDefault().post(mEvent);
        startFromNotification = this.getIntent().getBooleanExtra("startFromNotification", false);
        if (startFromNotification) {
            // Initialized only on the notification launch path.
            ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        }
        setSupportActionBar(toolbar);
//        init toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through onBackPressed so the notification case also opens the
                // main screen.
                onBackPressed();
            }
        });
        swipeLetter.setOnRefreshListener(this);
        Util.setCooike();
        wvLetter.getSettings().setJavaScriptEnabled(true);
        wvLetter.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The result comes back through the listener; Util.getState maps the int to an enum, and
        // any state not in the switch leaves the WebView blank.
        Util.isEmptyPage("https://m.app.example/api/msg/myMsgBox", this, new OnLoadStateChangeListener() {
            @Override
            public void onLoadStateSuccess(int loadState) {
                state = Util.getState(loadState);
                Logger.e("state" + state.toString());
                switch (state) {
                    case loadEmpty:
                        wvLetter.loadUrl("file:///android_asset/empty.html");
                        break;
                    case loadNormal:
                        wvLetter.loadUrl("https://m.app.example/api/msg/myMsgBox", Util.getExtraHeader());
                        break;
                    case loadNotNetwork:
                        wvLetter.loadUrl("file:///android_asset/nonet.html");
                        break;
                }
            }
        });
        Logger.e("私信载入的url" + "https://m.app.example/api/msg/myMsgBox");
        wvLetter.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Scaled content height minus the visible bottom edge; e.g. 1000 * 2.0 = 2000,
                // height 800 plus scrollY 1180 = 1980, gap 20 <= 30, so it counts as the bottom
                // and is only logged.
                if (wvLetter.getContentHeight() * wvLetter.getScale() - (wvLetter.getHeight() + wvLetter.getScrollY()) <= 30) {
                    Logger.e("bottom");
                    //已经处于底端
                }
            }
        });
        wvLetter.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("私信页面url" + url);
                Event.handleUrl(url, LetterActivity.this, wvLetter);
                // Returning true keeps the WebView from navigating itself; every link is handled
                // by Event.handleUrl.
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the bar gets no items.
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
    protected void onDestroy() {
        // Runs before super.onDestroy so the prefs write, event post and service start happen
        // while the context is still valid.
        SharedPreferences sp = getSharedPreferences("ge_tui_info", 0);
        sp.edit().putBoolean("newRecommend", false).commit();
        GeTuiTwoEvent mEvent = new GeTuiTwoEvent();
        EventBus.getDefault().post(mEvent);
        Intent mIntent = new Intent(LetterActivity.this, GeTuiService.class);
        startService(mIntent);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The refresh gesture only stops the spinner; the page is not reloaded.
        swipeLetter.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // MainActivity_ is started first, then the default handling finishes this screen.
        if (startFromNotification) {
            Logger.e("start main activity ");
            Intent mIntent = new Intent(LetterActivity.this, MainActivity_.class);
            startActivity(mIntent);
        }
        super.onBackPressed();
    }
}
