/*
 * Lets the user search companies by name and set one of them as their company. Typing restarts the
 * search from offset 0, pull-to-refresh repeats it with the current text, and scrolling near the
 * end asks for the next page with the offset set to the current item count. Each search takes a
 * new requestSeq number, and its handlers ignore any reply that is not from the latest request, so
 * only the newest reply updates the list and clears the loading and refresh state. Tapping a row
 * sends that company to the setup endpoint; on success it posts a ChangeCompanySuccessEvent with
 * the name, hides the keyboard and finishes.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.ConcernCompanyAdapter;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.event.ChangeCompanySuccessEvent;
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
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_company)
public class MyCompanyActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,OnItemClickListener{

    @ViewById
    EditText etSearch;

    @ViewById
    LinearLayout llRoot;

    @ViewById
    Toolbar toolbar;

    @ViewById
    SwipeRefreshLayout swipeMyCompany;

    @ViewById
    RecyclerView rvMyCompany;

    private ConcernCompanyAdapter adapter;
    private LinearLayoutManager manager;

    /**
     * Set at the start of every search and cleared only by the latest reply. While it is set,
     * scrolling requests no further pages.
     */
    private boolean loading;
    /**
     * Sent as the "offset" parameter: 0 for a new query or a refresh, or the current item count
     * when paging.
     */
    private int offset;
    /**
     * Number of the latest search request. Responses carrying an older number are dropped.
     */
    private int requestSeq;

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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                SmileyPickerUtility.hideSoftInput(etSearch);
                finish();
            }
        });

        rvMyCompany.setItemAnimator(new FadeInAnimator());
        manager = new LinearLayoutManager(this);
        rvMyCompany.setLayoutManager(manager);
        adapter = new ConcernCompanyAdapter(this, new ArrayList<ConcernCompanyBean>());
        rvMyCompany.setAdapter(adapter);

        swipeMyCompany.setOnRefreshListener(this);

        rvMyCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can page. For example, with 20 items and last visible
                // position 19, 20 - 19 = 1 < 2 sends offset 20; at position 18 the gap is 2 and
                // nothing is sent.
                if (dy > 0) {
                    if (!loading) {
                        int pos = manager.findLastVisibleItemPosition();
                        int count = adapter.getItemCount();
                        if (count - pos < 2) {
                            offset = count;
                            // Pages with the current text. If the field is empty, no "q" parameter
                            // is sent.
                            searchCompany(etSearch.getText().toString());
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter.setOnItemClickListener(this);
        // Any press on the root hides the keyboard. Returning false leaves the touch unconsumed,
        // so child views still receive it.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etSearch);
                }
                return false;
            }
        });
    }

    @TextChange(R.id.et_search)
    void textChange() {
        String search = etSearch.getText().toString();
        // Clearing the field sends no request and leaves the list as it is.
        if (!TextUtils.isEmpty(search)) {
            offset = 0;
            searchCompany(search);
        }
    }

    private void searchCompany(String search) {
        loading = true;
        // The number is captured for the handlers, which compare it with the field when the reply
        // arrives.
        final int seq = ++requestSeq;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        if (!TextUtils.isEmpty(search)) {
            params.add("q", search);
        }
        client.get(this, "https://api.service.example/api/search/searchCompany", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Drops replies that are out of date. For example, typing "ab" then "abc" issues
                // requests 1 and 2, and a reply to request 1 arriving after that is ignored.
                if (seq != requestSeq) {
                    return;
                }
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    // If parsing fails, a server-error toast is shown and bdb stays null. The list
                    // is then left alone, but loading and the spinner are still cleared below.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 changes the list; the info field is read as a JSON array of
                // companies.
                if (bdb != null && bdb.getCode() == 200) {
                    Gson gson = Util.getGson();
                    List<ConcernCompanyBean> list = gson.fromJson(bdb.getInfo(), new TypeToken<List<ConcernCompanyBean>>() {
                    }.getType());
                    adapter.setShowConcern(false);
                    adapter.add(list, true);
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                if (swipeMyCompany.isRefreshing()) {
                    swipeMyCompany.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An out-of-date failure must not clear loading, because the newer request is
                // still running.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (swipeMyCompany.isRefreshing()) {
                    swipeMyCompany.setRefreshing(false);
                }
            }
        });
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
    public void onRefresh() {
        // Restarts from the first page with the current text.
        offset = 0;
        searchCompany(etSearch.getText().toString());
    }

    @Override
    public void onItemclick(int position) {
        final ConcernCompanyBean bean = adapter.getItem(position);
        // A null item sends nothing. These requests are not numbered, so each tap sends its own
        // request and each reply is handled.
        if (bean != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("company_id", bean.getCompany_id());
            params.add("company_name", bean.getCompany_name());

            client.get(this, "https://api.service.example/api/setup/company", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String s = new String(responseBody);
                    Logger.e(s);
                    BaseDataBean bdb = null;
                    try {
                        bdb = ParseUtil.getBaseDataBean(s);
                    } catch (JsonToBeanException e) {
                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    }
                    // On code 200 the new company name is posted for other screens, then this
                    // screen closes. Any other code, or a reply that fails to parse, shows the
                    // failure toast instead; a parse failure shows both toasts.
                    if (bdb != null && bdb.getCode() == 200) {
                        Util.showToast(MyCompanyActivity.this, "修改公司成功");
                        ChangeCompanySuccessEvent event = new ChangeCompanySuccessEvent();
                        event.setName(bean.getCompany_name());
                        EventBus.getDefault().post(event);
                        SmileyPickerUtility.hideSoftInput(etSearch);
                        finish();
                    } else {
                        Util.showToast(MyCompanyActivity.this, "修改公司失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network or HTTP failures show the same toast as a rejected change, and the
                    // screen stays open.
                    Util.showToast(MyCompanyActivity.this, "修改公司失败");
                }
            });
        }
    }
}
