/*
 * Shows a scrolling feed of recommendations loaded page by page from the recommend endpoint, with
 * pull-to-refresh and automatic loading of the next page near the end of the list. initViews wires
 * the toolbar, list, scroll listener, adapter and item clicks and starts the first request;
 * getHots is the single fetch path, and it appends each page's items to the adapter. The offset
 * field carries the page start between the scroll listener, onRefresh and getHots. The loading
 * flag stops the scroll listener from starting a second request while one is running. When the
 * screen opens, when it is left through the toolbar, and when it is destroyed, the "newHot" flag
 * in the ge_tui_info preferences is cleared and a GeTuiEvent is posted.
 */
package com.torsabex.wolonge.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.HotAdapter;
import com.torsabex.wolonge.bean.HotBean;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.ShareSdkPopupUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot)
public class HotActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewById
    Toolbar toolbar;
    /**
     * Kept as a field because the scroll listener asks it for the last visible row.
     */
    private LinearLayoutManager manager;
    /**
     * True from the moment getHots starts a request until its success or failure callback runs;
     * while it is true, scrolling does not request another page.
     */
    private boolean loading;
    private HotAdapter adapter;
    private ShareSdkPopupUtil sdkPopupUtil;
    private PopupWindow popupWindow;
    @ViewById
    RecyclerView rvHot;
    /**
     * Start position sent as the offset query parameter: set to the adapter's item count before
     * loading more, and reset to 0 on refresh.
     */
    private int offset;
    @ViewById
    FrameLayout flMask;
    @ViewById
    RelativeLayout llRoot;
    /**
     * Loading dialog of the request in progress; each request creates a new one in onStart, and
     * onFinish dismisses it.
     */
    private Dialog prDialog;
    /**
     * Last value read from the "Connected" key of the config preferences, or -1 when the key is
     * absent; onRefresh compares it with the current value.
     */
    private int preState;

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

        // Sets newHot to false as soon as the screen opens, then posts GeTuiEvent; the same pair
        // runs on toolbar back and in onDestroy.
        getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit().putBoolean("newHot", false).commit();

        EventBus.getDefault().post(new GeTuiEvent());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit().putBoolean("newHot", false).commit();
                EventBus.getDefault().post(new GeTuiEvent());
                finish();

            }
        });

        manager = new LinearLayoutManager(this);

        rvHot.setItemAnimator(new FadeInAnimator());
        rvHot.setLayoutManager(manager);
        rvHot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling can trigger a load, and only when no request is running.
                if (dy > 0) {
                    if (!loading) {
                        int pos = manager.findLastVisibleItemPosition();
                        int count = adapter.getItemCount();
                        // Loads the next page once the last visible row is the final item: with 20
                        // items and last visible position 19, 20 - 19 = 1 < 2, so offset becomes
                        // 20 and the request asks for rows from 20 on; at position 18 the
                        // difference is 2 and nothing happens.
                        if (count - pos < 2) {
                            offset = count;
                            getHots();
                        }
                    }

                }
            }
        });
        // The first page is requested with offset still at its default of 0.
        getHots();

        // The adapter starts empty and is filled only by addRecommends calls in the success
        // callback of getHots.
        adapter = new HotAdapter(this, new ArrayList<HotBean.RecommendsEntity>(), false);
        rvHot.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(this);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {

                // A null entity for the tapped position is ignored.
                HotBean.RecommendsEntity entity = adapter.getItem(position);
                if (entity != null) {
                    String recommend_type = entity.getRecommend_type();
                    // A null or empty recommend_type shows an error toast and opens nothing.
                    if (TextUtils.isEmpty(recommend_type)) {

                        Util.showToast("数据错误，无法跳转");
                    } else {
                        // The type chooses the detail page: share_salary opens the salary detail
                        // with detailType share_salary, companyNews opens the company news detail,
                        // and any other type opens the feed detail with a #ct fragment; the last
                        // two use detailType normal. In every branch url and downUpdateUrl get the
                        // same address, built from the feed id.
                        if ("share_salary".equals(recommend_type)) {
                            EventBase_.intent(HotActivity.this)
                                    .extra("url", "https://html5.app.example/api/salary/detail/" + entity.getFeed_id())
                                    .extra("downUpdateUrl", "https://html5.app.example/api/salary/detail/" + entity.getFeed_id())
                                    .extra("detailType", "share_salary")
                                    .start();
                        } else if ("companyNews".equals(entity.getRecommend_type())) {
                            EventBase_.intent(HotActivity.this)
                                    .extra("url", "https://html5.app.example/api/feed/companyNewsDetail/" + entity.getFeed_id())
                                    .extra("downUpdateUrl", "https://html5.app.example/api/feed/companyNewsDetail/" + entity.getFeed_id())
                                    .extra("detailType", "normal")
                                    .start();
                        } else {
                            EventBase_.intent(HotActivity.this)
                                    .extra("url", "https://html5.app.example/api/feed/detail/" + entity.getFeed_id() + "#ct")
                                    .extra("downUpdateUrl", "https://html5.app.example/api/feed/detail/" + entity.getFeed_id() + "#ct")
                                    .extra("detailType", "normal")
                                    .start();
                        }
                    }

                }

            }
        });

        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Records the connection state at startup so onRefresh can compare against it.
        preState = sp.getInt("Connected", -1);

        if (preState == -1 || preState == 0) {
            if (preState != preState) {
                Logger.e("prestate:" + preState + "    state:" + preState);
                Util.showToast(getApplicationContext(), "当前无网络链接");
            }
        }

    }

    private void getHots() {
        // Set before the request is sent so a scroll event during the request cannot start a
        // second one.
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.add("offset", String.valueOf(offset));
        client.get(this, "https://html5.app.example/api/recommend", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("https://html5.app.example/api/recommend" + params.toString());
                // Decodes the body with the platform default charset.
                String hotString = new String(responseBody);
                try {
                    // A -998 code means the login is missing or expired: the user is told and
                    // LoginTokenNotActiveEvent is posted, but the body is still parsed into items
                    // below. A body that fails to parse here only prints a stack trace.
                    int code = ParseUtil.getBaseDataBean(hotString).getCode();
                    if (-998 == code) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.e("gethots" + hotString);
                Util.writeLog(hotString, "hot.txt");


                // A null bean leaves the list unchanged; otherwise the page's items are appended
                // after the existing ones, which is why refresh clears the adapter before loading.
                HotBean hotBean = HotBean.objectFromData(hotString);
                if (hotBean != null) {
                    List<HotBean.RecommendsEntity> recommends = hotBean.getRecommends();

                    adapter.addRecommends(recommends);
                    adapter.notifyDataSetChanged();
                }

                // The refresh spinner is stopped on both success and failure, and loading is reset
                // last so the next page can be requested.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                loading = false;

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failure only resets the loading state and the spinner; offset keeps the value
                // set for the failed page, so the next downward scroll near the end computes the
                // same offset and asks for that page again.
                loading = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                // Updates preState from preferences after a failed request.
                preState = sp.getInt("Connected", -1);

                if (preState == -1 || preState == 0) {
                    if (preState != preState) {
                        Logger.e("prestate:" + preState + "    state:" + preState);
                        Util.showToast(getApplicationContext(), "当前无网络链接");
                    }
                }

            }

            @Override
            public void onStart() {
                // A new dialog is created for every request and replaces the previous reference.
                prDialog = UIUtils.createLoadingDialog(HotActivity.this);
                prDialog.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                if (prDialog != null) {
                    prDialog.dismiss();
                }
                super.onFinish();
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_hot, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the flag clearing and event from startup, so the flag is false however the
        // screen is left.
        getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit().putBoolean("newHot", false).commit();
        EventBus.getDefault().post(new GeTuiEvent());

    }

    @ViewById
    SwipeRefreshLayout swipeContainer;

    @Override
    public void onRefresh() {

        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);

        int state = sp.getInt("Connected", -1);

        Logger.e("state:" + state);

        // With no stored state (-1) or state 0, only a toast is shown and no request is made.
        if (state == -1 || state == 0) {

            Util.showToast("当前无网络链接");


        } else if (preState == 0 && state == 1 || preState == 0 && state == 2) {

            // When preState was 0 and the state is now 1 or 2, the list is reset and reloaded from
            // offset 0.
            offset = 0;
            adapter.clear();
            getHots();

        } else {

            // Any other connected state does the same reset: clear the adapter, set offset to 0,
            // then fetch the first page.
            adapter.clear();
            offset = 0;
            getHots();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The popup instance is obtained once the window has focus. Before that, onBackPressed
            // treats the popup as not showing.
            sdkPopupUtil = ShareSdkPopupUtil.getInstance();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share popup if it is showing; only otherwise does it leave the
        // screen.
        if (sdkPopupUtil != null && sdkPopupUtil.isShowing()) {
            sdkPopupUtil.dismiss();
        } else {
            super.onBackPressed();
        }

    }
}
