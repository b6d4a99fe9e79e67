/*
 * Searches companies by name and shows the results page by page in a RecyclerView. Tapping search
 * resets the offset and the adapter, then calls getSearchCompanyBaseComapnyName. That method
 * records the query, sets loading and sends an async GET with the offset and q parameters.
 * Scrolling down near the end of the list sets offset to the current item count and requests the
 * next page for the last query. The fields loading, requestId, offset and lastSearchCompanyName
 * link these steps: requestId drops stale success responses, and loading stops extra page requests
 * while one is still in flight.
 */
package com.torsabex.wolonge.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.SearchBaseConditionActivity;
import com.torsabex.wolonge.adapter.SearchCompanyAdapter;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SearchCompanyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A successful response with fewer items than this is treated as the last page, which makes
     * the adapter show its bottom item.
     */
    public static final int PAGE_SIZE = 10;
    private LinearLayout llRoot;
    private LinearLayout llCenter;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSearchBaseCondition;
    private ImageView ivResetSearch;
    private RecyclerView rvCompany;
    private SearchCompanyAdapter adapter;
    /**
     * Query of the most recent request; the scroll listener reuses it to fetch further pages of
     * the same search.
     */
    private String lastSearchCompanyName;
    /**
     * Set to true when a request starts and cleared by its success or failure callback; it blocks
     * scroll paging and a repeat search of the same name.
     */
    private boolean loading;
    /**
     * Incremented for each request; a success callback is applied only if its captured id still
     * equals this value.
     */
    private int requestId;
    /**
     * Sent as the offset parameter: 0 for a new search, otherwise the adapter's item count at the
     * moment the next page is requested.
     */
    private int offset;
    private List<CompanyBean> list;
    private LinearLayoutManager manager;

    public static SearchCompanyFragment newInstance() {
        return new SearchCompanyFragment();
    }

    @Override public View initView() {
        View view = View.inflate(context, R.layout.frament_search_company, null);
        assignViews(view);
        // Kept as a field because the scroll listener reads the last visible position from it.
        manager = new LinearLayoutManager(context);
        rvCompany.setLayoutManager(manager);
        adapter = new SearchCompanyAdapter(context);
        rvCompany.setAdapter(adapter);
        // The reset icon and the list stay hidden until there is text and a search has run.
        ivResetSearch.setVisibility(View.GONE);
        rvCompany.setVisibility(View.GONE);
        setListener();
        return view;
    }

    private void assignViews(View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        llCenter = (LinearLayout) view.findViewById(R.id.ll_center);
        tvSearchBaseCondition = (TextView) view.findViewById(R.id.tv_search_base_condition);
        ivResetSearch = (ImageView) view.findViewById(R.id.iv_reset_search);
        rvCompany = (RecyclerView) view.findViewById(R.id.rv_company);
    }

    private void setListener() {
        tvSearch.setOnClickListener(this);
        tvSearchBaseCondition.setOnClickListener(this);
        ivResetSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clearing the text hides the results; the reset icon shows only while the field is
            // non-empty.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean empty = TextUtils.isEmpty(s);
                if (empty) {
                    rvCompany.setVisibility(View.GONE);
                }
                ivResetSearch.setVisibility(empty ? View.GONE : View.VISIBLE);
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        rvCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires only on downward scrolls (dy > 0) and never while a request is
                // pending.
                if (dy > 0 && !loading) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    // Example: with 10 items and the last visible position at 9, 10 - 9 = 1 < 2,
                    // so the next page is requested with offset 10; at position 7 the difference
                    // is 3 and nothing is requested.
                    if (count - pos < 2) {
                        offset = count;
                        getSearchCompanyBaseComapnyName(lastSearchCompanyName);
                    }
                }
            }
        });
    }

    @Override public void initData() {

    }

    /**
     * Fetches one page for companyName at the current offset, so callers must set offset first: 0
     * from onClick, or the item count from the scroll listener. An empty name is logged and
     * ignored. The same name while loading shows the in-progress toast and sends nothing.
     */
    public void getSearchCompanyBaseComapnyName(String companyName) {
        if (TextUtils.isEmpty(companyName)) {
            Logger.e(TAG, "company name is empty");
            return;
        }
        if (companyName.equals(lastSearchCompanyName) && loading) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        lastSearchCompanyName = companyName;
        loading = true;
        // The callback captures this id so it can tell whether a newer request has started since
        // it was sent.
        final int thisRequestId = ++requestId;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        params.add("q", companyName);
        Logger.e(params.toString());
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/search/searchCompany", params, new MyAsyncHttpResponseHandler(context) {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A newer request exists, so this response is dropped and loading is left as that
                // request set it.
                if (thisRequestId != requestId) {
                    return;
                }
                loading = false;
                String s = new String(responseBody);
                BaseDataBean bdb = null;
                // If parsing throws, bdb stays null and the null branch below reports the server
                // error.
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                Logger.e(SearchCompanyFragment.this.TAG, s);
                Util.writeLog(s, "text.txt");
                if (bdb == null) {
                    Util.showToast(UIUtils.getString(R.string.server_error));
                } else if (bdb.getCode() == -998) {
                    Util.showToast(UIUtils.getString(R.string.login_invalid));
                } else if (bdb.getCode() == 200) {
                    try {
                        Gson gson = Util.getGson();
                        // The info payload is deserialized as a list of CompanyBean and kept in
                        // the list field.
                        list = gson.fromJson(bdb.getInfo(), new TypeToken<List<CompanyBean>>() {
                        }.getType());

                        // A null list or fewer than PAGE_SIZE items means there are no more pages;
                        // both branches of the offset check set the bottom type to true.
                        if (list == null || list.size() < PAGE_SIZE) {//数据过少，表示无更多数据了
                            if (offset == 0) {
                                adapter.setIsShowBottomType(true);
                            } else {
                                adapter.setIsShowBottomType(true);
                            }
                        }
                        // Items are appended, so pages accumulate until a new search clears the
                        // adapter.
                        adapter.add(list);
                        adapter.notifyDataSetChanged();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Shows the network error and clears loading, so a later downward scroll can retry the
            // same page.
            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(UIUtils.getString(R.string.net_error));
                loading = false;
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String companyName = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    Util.showToast("请输入公司名再搜索");
                    return;
                }
                // Checked here as well so that the list is not cleared while a request for the
                // same query is still running.
                if (companyName.equals(lastSearchCompanyName) && loading) {
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    return;
                }
                rvCompany.setVisibility(View.VISIBLE);
                // Each new search restarts at offset 0 with an empty adapter and no bottom item
                // before the first page is requested.
                offset = 0;
                adapter.clear();
                adapter.setIsShowBottomType(false);
                adapter.notifyDataSetChanged();
                adapter.setSearchCompanyName(companyName);
                getSearchCompanyBaseComapnyName(companyName);
                break;
            case R.id.iv_reset_search:
                // Setting empty text fires onTextChanged, which hides the list and the reset icon.
                etSearch.setText("");
                break;
            case R.id.tv_search_base_condition:
                // Opens SearchBaseConditionActivity with the argument 0.
                SearchBaseConditionActivity.startThis(context, 0);
                break;
        }
    }

    @Override public boolean isRegisterEventBus() {
        return false;
    }
}
