/*
 * Shows paged company search results for criteria passed in a Bundle, with a removable chip for
 * each of industry, city and scale. setViewVisible copies the Bundle into fields and wires each
 * chip's delete icon to drop its criterion, reset offset and reload. getSearchResult sends a GET
 * with the offset and the remaining filters and appends the parsed CompanyBean list to the
 * adapter. Scrolling to the end sets offset to the adapter count and fetches the next page. The
 * loading flag blocks overlapping requests, and requestSeq makes handlers of superseded requests
 * return early. Closing the screen posts ClearConditionEvent so the criteria screen is emptied.
 */
package com.torsabex.wolonge.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SearchCompanyAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.event.CancelConcernEvent;
import com.torsabex.wolonge.event.ClearConditionEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_company_result)
public class SearchCompanyResultActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * These keys must match the strings SearchCompanyActivity.search() uses when filling the
     * Bundle.
     */
    public static final String BUNDLE = "bundle";
    public static final String SCALE = "scale";
    public static final String INDUSTRY = "industry";
    public static final String CITY = "city";
    public static final String INDUS_ID = "indus_id";

    public static final String TAG = "SearchCompanyResultActivity";
    @ViewById
    LinearLayout llNetworkInvalid;
    @ViewById
    LinearLayout llNoCompanyFind;

    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView rvCompany;
    @ViewById
    View viewIndustry;
    @ViewById
    View viewCompanyScale;
    @ViewById
    View viewCity;
    @Extra
    String companyId;
    private LinearLayoutManager manager;
    private SearchCompanyAdapter adapter;
    String industry;
    String scale;
    String city;
    String indus_id;
    /**
     * Index of the first item requested. 0 means first page, which clears the adapter and decides
     * whether the empty and network-error views show.
     */
    private int offset;
    private List<CompanyBean> list;
    /**
     * True from sending a request until its handler runs; getSearchResult refuses to start while
     * it is set.
     */
    private boolean loading = false;
    /**
     * Incremented for each request; every response handler compares it with the value it captured
     * and ignores itself when they differ.
     */
    private int requestSeq;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the flag and the spinner so a request left pending while paused no longer blocks
        // new loads; its late response is still used only if it is the newest request.
        loading = false;
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        EventBus.getDefault().register(this);
        Util.changeStatusColor(this.getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llNetworkInvalid.setVisibility(View.GONE);
        llNoCompanyFind.setVisibility(View.GONE);
        manager = new LinearLayoutManager(this);
        rvCompany.setLayoutManager(manager);
        rvCompany.setItemAnimator(new FadeInAnimator());
        adapter = new SearchCompanyAdapter(this);
        rvCompany.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(this);
        // Pull-to-refresh is disabled, so onRefresh is not triggered by the gesture.
        swipeContainer.setEnabled(false);
        // Must run before the first load, because getSearchResult reads the criteria fields this
        // fills.
        setViewVisible();
        getSearchResult();
        rvCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls load more. With 20 items and the last visible index 19, 20
                // - 19 = 1 < 2, so offset becomes 20 and the next page is requested.
                if (dy > 0) {
                    if (!loading) {
                        int pos = manager.findLastVisibleItemPosition();
                        int count = adapter.getItemCount();
                        if (count - pos < 2) {
                            offset = count;
                            getSearchResult();
                        }
                    }
                }
            }
        });
        llNetworkInvalid.setOnClickListener(this);
    }

    private void setViewVisible() {
        // Expects the Bundle that SearchCompanyActivity.search() attaches under BUNDLE.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);
        industry = bundle.getString(INDUSTRY);
        city = bundle.getString(CITY);
        scale = bundle.getString(SCALE);
        indus_id = bundle.getString(INDUS_ID);

        // A chip is shown only when its label is non-empty; each chip has the same layout with
        // tv_content and iv_delete.
        if (TextUtils.isEmpty(industry)) {
            viewIndustry.setVisibility(View.GONE);
        } else {
            viewIndustry.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewIndustry.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewIndustry.findViewById(R.id.iv_delete);
            tvContent.setText(industry);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting offset and loading lets the reload pass the guard even while a
                    // page is still pending; that older response is then discarded through
                    // requestSeq.
                    industry = "";
                    offset = 0;
                    loading = false;
                    viewIndustry.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }

        if (TextUtils.isEmpty(city)) {
            viewCity.setVisibility(View.GONE);
        } else {
            viewCity.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewCity.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewCity.findViewById(R.id.iv_delete);
            tvContent.setText(city);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    city = "";
                    offset = 0;
                    loading = false;
                    viewCity.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }

        if (TextUtils.isEmpty(scale)) {
            viewCompanyScale.setVisibility(View.GONE);
        } else {
            viewCompanyScale.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewCompanyScale.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewCompanyScale.findViewById(R.id.iv_delete);
            tvContent.setText(scale);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scale = "";
                    offset = 0;
                    loading = false;
                    viewCompanyScale.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }
    }

    public void getSearchResult() {
        // A second call while a request is in flight only shows a toast.
        if (loading) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        loading = true;
        // Captured by the handlers below to recognise whether they belong to the newest request.
        final int seq = ++requestSeq;
        // A first-page load empties the list before the request, so reloaded results replace
        // rather than append.
        if (offset == 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        // The condition checks the industry label but sends indus_id, so clearing the label
        // through its chip drops the ID as well. City is sent as its label text, not as an ID.
        if (!TextUtils.isEmpty(industry)) {
            params.add("industry", indus_id);
        }
        if (!TextUtils.isEmpty(city)) {
            params.add("city", city);
        }
        if (!TextUtils.isEmpty(scale)) {
            params.add("scale", scale);
            Logger.e(scale);
        }
        Logger.e(TAG, "https://api.example/api/search/searchCompany");
        Logger.e(TAG, params.toString());
        client.get(this, "https://api.example/api/search/searchCompany", Util.getCommenHeader(this), params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Ignores responses from requests that a newer one has replaced.
                if (seq != requestSeq) {
                    return;
                }
                llNetworkInvalid.setVisibility(View.GONE);
                loading = false;
                // A parse failure leaves bdb null, which is handled by the null check below.
                BaseDataBean bdb = null;
                String string = new String(bytes);
                try {
                    bdb = ParseUtil.getBaseDataBean(string);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                Logger.e(TAG, string);
                Util.writeLog(string, "text.txt");

                if (bdb == null) {
                    Util.showToast(UIUtils.getString(R.string.server_error));
                    return;
                } else if (bdb.getCode() == -998) {
                    Util.showToast(UIUtils.getString(R.string.login_invalid));
                    return;
                }
                final int code = bdb.getCode();
                // Only code 200 updates the list; any other code ends the handler with no change.
                if (code == 200) {
                    try {
                        Gson gson = Util.getGson();
                        list = gson.fromJson(bdb.getInfo(), new TypeToken<List<CompanyBean>>() {
                        }.getType());
                        // An empty page on the first load shows the no-results view; on a later
                        // load it only shows a toast. Both cases turn off the adapter's bottom
                        // item.
                        if (list == null || list.size() == 0) { //首次输入不正确
                            if (offset == 0) {
                                llNoCompanyFind.setVisibility(View.VISIBLE);
                                adapter.setIsShowBottomType(false);
                            } else {//加载更多时，没有更多数据的情况
                                Util.showToast("没有更多数据了");
                                adapter.setIsShowBottomType(false);
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // A first page that has items hides any no-results view left from an
                        // earlier empty search.
                        if (offset == 0) {
                            llNoCompanyFind.setVisibility(View.GONE);
                        }
                        adapter.add(list);
                        adapter.notifyDataSetChanged();

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (seq != requestSeq) {
                    return;
                }
                // The network-error view only replaces a first page; a failed later page just
                // clears the flag so further scrolling retries.
                if (offset == 0) {
                    llNetworkInvalid.setVisibility(View.VISIBLE);
                }
                loading = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_clear_condition) {
            // Clears the criteria screen and closes; finish() posts the event again.
            EventBus.getDefault().post(new ClearConditionEvent());
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Every way of closing, including the toolbar back icon, posts ClearConditionEvent so
        // SearchCompanyActivity empties its form.
        EventBus.getDefault().post(new ClearConditionEvent());
        super.finish();
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page, which clears the adapter in getSearchResult.
        offset = 0;
        getSearchResult();
    }

    public void onItemclick(int position) {
        adapter.getItemId(position);
    }

    public void onEventMainThread(CancelConcernEvent event) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the network-error view retries with the current offset and criteria.
            case R.id.ll_network_invalid:
                getSearchResult();
                break;
        }
    }
}
