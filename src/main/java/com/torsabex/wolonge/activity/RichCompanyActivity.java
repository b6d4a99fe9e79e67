/*
 * Shows a paged list fetched from the server in a RecyclerView, with pull-to-refresh and load-more
 * on scroll. Opening the screen clears a stored newWealthy flag, posts a GeTuiEvent, then loads
 * the first page. The offset field selects the page: pull-to-refresh sets it to 0, and scrolling
 * near the end sets it to the current item count. The loading flag stops scrolling from starting a
 * second request while one is in flight. Each response either replaces the adapter (first page) or
 * appends to it.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RichCompanyAdapter;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.RichCompanyBean;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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

@EActivity(R.layout.activity_rich_company)
public class RichCompanyActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "RichCompanyActivity";
    /**
     * A fresh instance replaces this adapter whenever a first-page response arrives. Other code
     * should go through this field rather than keep its own reference.
     */
    private RichCompanyAdapter adapter;

    @ViewById
    RecyclerView rvRichCompany;
    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    Toolbar toolbar;
    /**
     * Server offset for the next request: 0 for the first page, otherwise the number of items
     * already shown.
     */
    private int offset;
    private LinearLayoutManager manager;
    /**
     * True from the moment a request is sent until its success or failure callback runs. Only the
     * scroll path checks it.
     */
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

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        onBackPressed();
                    }
                });

        // Writes false to newWealthy in the ge_tui_info preferences synchronously, then posts the
        // event so subscribers see the already-cleared flag.
        SharedPreferences sp = getSharedPreferences(
                "ge_tui_info", Context.MODE_PRIVATE);
        sp.edit().putBoolean("newWealthy", false).commit();
        EventBus.getDefault().post(new GeTuiEvent());

        manager = new LinearLayoutManager(this);
        rvRichCompany.setLayoutManager(manager);
        rvRichCompany.setItemAnimator(new FadeInAnimator());
        // Starts with an empty adapter so the list is attached before the first response arrives.
        adapter = new RichCompanyAdapter(this, new ArrayList<RichCompanyBean>());
        rvRichCompany.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(this);

        getRichCompanies();
        rvRichCompany.addOnScrollListener(new MyOnScrollListener(manager, swipeContainer) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger paging. Trace with 20 items: a last
                // visible position of 18 gives margin 2, and nothing happens. Position 19 gives
                // margin 1, which sets offset to 20 and requests the next page unless one is
                // already loading.
                if (dy > 0) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    int margin = count - pos;
                    // near the end of the list: load the next page
                    if (margin < 2) {
                        offset = count;
                        if (!loading) {
                            getRichCompanies();
                        }
                    }
                }
            }
        });
    }

    private void getRichCompanies() {
        loading = true;
        // The offset is copied now because scrolling may change the field before the response
        // arrives. The copy decides whether this response is treated as the first page.
        final int requestOffset = offset;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        Logger.e(TAG, "https://html5.api-server.example/api/wealthy/getList");
        Logger.e(TAG, params.toString());

        client.get(this, "https://html5.api-server.example/api/wealthy/getList",
                Util.getCommenHeader(this), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The spinner and loading flag are reset before parsing, so a bad body
                        // does not leave the screen stuck loading.
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                        loading = false;
                        String s = new String(responseBody);
                        Logger.e(TAG, s);
                        BaseDataBean bdb = null;
                        try {
                            bdb = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            if (swipeContainer.isRefreshing()) {
                                swipeContainer.setRefreshing(false);
                            }
                            loading = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            return;
                        }

                        switch (bdb.getCode()) {
                            case 200:
                                try {
                                    Gson gson = Util.getGson();
                                    List<RichCompanyBean> list = gson.fromJson(bdb.getInfo(), new TypeToken<List<RichCompanyBean>>() {
                                    }.getType());
                                    // An empty or missing page only shows the no-more-data toast
                                    // and returns, leaving the current items in place. This also
                                    // holds for a refresh.
                                    if (list == null || list.size() == 0) {
                                        Util.showToast(UIUtils.getString(R.string.no_more_data));
                                        return;
                                    }
                                    // A first-page response replaces the existing items; later
                                    // pages are appended after them, in server order.
                                    if (requestOffset == 0) {
                                        adapter = new RichCompanyAdapter(RichCompanyActivity.this, new ArrayList<RichCompanyBean>());
                                        rvRichCompany.setAdapter(adapter);
                                    }
                                    adapter.addList(list);
                                    adapter.notifyDataSetChanged();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // A -998 code shows the login-invalid message and changes no list
                            // state.
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                        loading = false;
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings item opens CompanyTopics; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, CompanyTopics.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets to the first page. Unlike the scroll path, this requests even while another request
     * is running.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        getRichCompanies();
    }
}
