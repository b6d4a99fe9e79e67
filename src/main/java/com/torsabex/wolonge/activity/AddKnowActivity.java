/*
 * Runs a company search screen: the text typed in etSearch is sent to a search endpoint, and the
 * results are paged into a RecyclerView as the user scrolls down. Tapping a result opens
 * CompanyActivity; when a search finds nothing, a prompt opens CompleteCompanyInfoActivity with
 * the typed name. A text change clears the adapter and requests offset 0, and a scroll near the
 * end requests from the current item count. Each reply is applied only if its query still equals
 * the search field, and the loading flag keeps scroll events from starting overlapping requests.
 * An EventBus subscription, registered in initViews and removed in onDestroy, marks listed
 * companies as known.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.AddKnowCompanyAdapter;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.event.CompanyKnowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_know)
public class AddKnowActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener, View.OnClickListener{
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etSearch;
    @ViewById
    SwipeRefreshLayout swipeKnowCompany;
    @ViewById
    RecyclerView rvKnowCompany;
    @ViewById
    TextView tvCreateCompany;
    @ViewById
    android.widget.TextView tvNoFindCompany;

    /**
     * Holds only the latest page: it is cleared when each request starts and replaced by the
     * parsed reply.
     */
    private List<ConcernCompanyBean> list = new ArrayList<>();
    /**
     * Set to true before each request and set back to false only by a reply whose query is still
     * current; the scroll listener loads nothing while it is true.
     */
    private boolean loading;
    private LinearLayoutManager manager;
    /**
     * Sent as the "offset" parameter: 0 for a new query, or the adapter's item count when more
     * results are loaded on scroll.
     */
    private int offset;
    private AddKnowCompanyAdapter adapter;
    /**
     * The last text read from etSearch; replies are checked against it to discard answers to older
     * queries.
     */
    private String search;
    /**
     * The strings parsed from the reply's MyUc field, passed to the adapter with each page.
     */
    private List<String> knowList = new ArrayList<>();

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
        // Registration lets onEventMainThread receive CompanyKnowEvent; it must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmileyPickerUtility.hideSoftInput(etSearch);
                finish();
            }
        });
        Util.changeStatusColor(getWindow());
        swipeKnowCompany.setOnRefreshListener(this);
        manager = new LinearLayoutManager(this);
        rvKnowCompany.setLayoutManager(manager);
        rvKnowCompany.setItemAnimator(new FadeInAnimator());
        // The adapter starts empty and gets items only from searchCompany replies.
        adapter = new AddKnowCompanyAdapter(this, new ArrayList<ConcernCompanyBean>());
        rvKnowCompany.setAdapter(adapter);
        rvKnowCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state hides the keyboard if it is showing.
                if (SmileyPickerUtility.isKeyBoardShow(AddKnowActivity.this))
                    SmileyPickerUtility.hideSoftInput(etSearch);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls with no request in flight can load more.
                if (dy > 0 && !loading) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    // For example, with 10 items and the last visible index at 8, 10 - 8 = 2 and
                    // nothing loads; at index 9 the gap is 1, so offset becomes 10 and the next
                    // page is requested with the field's current text.
                    if (count - pos < 2) {
                        offset = count;
                        searchCompany(etSearch.getText().toString());
                    }
                }
            }
        });
        // The pull-to-refresh gesture is turned off, and onRefresh does nothing.
        swipeKnowCompany.setEnabled(false);
        adapter.setOnItemClickListener(this);
        setListener();
    }

    private void setListener() {
        tvCreateCompany.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the create-company view is handled; clicks on etSearch match no case.
        switch (v.getId()) {
            case R.id.tv_create_company:
                jump2CompleteCompanyInfo();
                break;
        }
    }

    /**
     * 完善公司信息
     */
    private void jump2CompleteCompanyInfo() {
        // The new bean carries only the company name, taken from the current search text.
        startActivity(new Intent(this, CompleteCompanyInfoActivity.class)
                .putExtra("ConcernCompanyBean", new ConcernCompanyBean().setCompany_name(Util.getString(search))));
    }

    @TextChange(R.id.et_search)
    void searchTxtChange() {
        // Every edit starts over: the shown items are cleared and the bottom flag is reset before
        // any new request.
        search = etSearch.getText().toString();
        adapter.clear();
        adapter.notifyDataSetChanged();
        adapter.setShowButtom(false);
        // For empty text no request is sent; because search is now empty, replies to earlier text
        // fail the equality check and are dropped.
        if (!TextUtils.isEmpty(search)) {
            adapter.clear();
            offset = 0;
            searchCompany(search);
            adapter.setNewCompanyName(search);
        } else
            hideCreateCompany();
    }

    private void hideCreateCompany() {
        tvCreateCompany.setVisibility(View.GONE);
        tvNoFindCompany.setVisibility(View.GONE);
    }

    private void showCreateCompany() {
        tvCreateCompany.setVisibility(View.VISIBLE);
        tvNoFindCompany.setVisibility(View.VISIBLE);
    }

    @Touch(R.id.fl_parent)
    void parentTouch(MotionEvent event) {
        // Reacts only to ACTION_DOWN, so one touch hides the keyboard once.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            SmileyPickerUtility.hideSoftInput(etSearch);
    }

    private void searchCompany(final String search) {
        // Set before the request so that scroll events arriving during the network call do not
        // start a second load.
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        params.add("isReMyUc", "1");
        if (!TextUtils.isEmpty(search)) {
            params.add("q", search);
        }
        // Emptied before the reply arrives, so a reply without a 200 code reaches the checks below
        // with an empty list.
        list.clear();
        knowList.clear();
        client.get(this, "https://api.example/api/search/searchCompany", Util.getCommenHeader(this), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The parameter shadows the field, so the field is read through
                        // AddKnowActivity.this. For example, if "ab" is typed and then "abc", the
                        // reply to "ab" returns here and changes nothing.
                        if (!TextUtils.equals(search, AddKnowActivity.this.search))
                            return;
                        String s = new String(responseBody);
                        Logger.e(s);
                        Util.writeLog(s,"searchCompany.txt");
                        BaseDataBean bdb = null;
                        // If parsing fails, bdb stays null, a server-error toast is shown, and the
                        // list update below is skipped.
                        try {
                            bdb = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            loading = false;
                        }
                        // Checks the code inside the body, not the HTTP status.
                        if (bdb != null && bdb.getCode() == 200) {
                            Gson gson = Util.getGson();
                            list = gson.fromJson(bdb.getInfo(), new TypeToken<List<ConcernCompanyBean>>() {
                            }.getType());
                            knowList = gson.fromJson(bdb.getMyUc(), new TypeToken<List<String>>() {
                            }.getType());
                            Logger.e(String.valueOf(list));
                            Logger.e(String.valueOf(list));
                            // Appends the page to the items already shown; clearing happens only
                            // on a text change.
                            adapter.add(list);
                            adapter.addKnow(knowList);
                            adapter.notifyDataSetChanged();
                        }
                        loading = false;
                        if (swipeKnowCompany.isRefreshing())
                            swipeKnowCompany.setRefreshing(false);
                        // A non-empty page hides the create-company prompt. A page of fewer than
                        // 10 results, such as 7, turns the adapter's bottom flag on.
                        if (list != null && list.size() > 0) {
                            hideCreateCompany();
                            if (list.size() < 10) {
                                adapter.setShowButtom(true);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page after earlier pages turns on the bottom flag. With no
                            // items at all, the create-company prompt is shown.
                            if (adapter.getItemCount() > 0) {
                                adapter.setShowButtom(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setShowButtom(false);
                                showCreateCompany();
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Same stale-query check, so loading is reset only for the current query.
                        if (!TextUtils.equals(search, AddKnowActivity.this.search))
                            return;
                        loading = false;
                        if (responseBody != null)
                            Logger.e(new String(responseBody));
                        if (swipeKnowCompany.isRefreshing())
                            swipeKnowCompany.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemclick(int position) {
        // The position comes from the adapter's click callback and indexes the adapter's own list.
        Intent intent = new Intent(this, CompanyActivity.class)
                .putExtra("companyId", adapter.getItem(position).getCompany_id())
                .putExtra("companyName", adapter.getItem(position).getCompany_name());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CompanyKnowEvent event) {
        String companyId = event.getCompanyId();
        // Changes the adapter's item objects in place. Each match is posted as its own event, and
        // the list is redrawn once after the loop.
        List<ConcernCompanyBean> concernCompanyBeans = adapter.getmList();
        for (int i = 0; i < concernCompanyBeans.size(); i++) {
            if (companyId.equals(concernCompanyBeans.get(i).getCompany_id())) {
                concernCompanyBeans.get(i).setIsKnow(true);
                EventBus.getDefault().post(concernCompanyBeans.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
