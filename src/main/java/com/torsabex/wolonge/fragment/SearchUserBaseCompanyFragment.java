/*
 * Searches users by company name and lists them page by page with the same flow as the company
 * search. Tapping search clears the adapter and requests offset 0. Scrolling near the end requests
 * offset equal to the item count, using the last name. A successful body is parsed twice: first
 * into BaseDataBean to check the code, then as a whole into SearchUserBean. Each returned user is
 * marked with a follow state taken from the response's friends and my_follows lists before being
 * appended. requestSeq makes both callbacks ignore stale responses, and loading blocks further
 * paging.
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
import com.torsabex.wolonge.adapter.SearchUserAdapter;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SearchUserBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SearchUserBaseCompanyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llRoot;
    private LinearLayout llTop;
    private EditText etSearch;
    private ImageView ivResetSearch;
    private TextView tvSearch;
    private RecyclerView rvUser;
    private LinearLayoutManager manager;
    private SearchUserAdapter adapter;
    /**
     * Name of the latest request; scroll paging passes it back to getSearchUserBaseCompanyName.
     */
    private String lastSearchCompanyName;
    /**
     * True from the start of a request until its current success or failure callback runs.
     */
    private boolean loading;
    /**
     * 0 for a new search, otherwise the adapter's item count when the next page is requested.
     */
    private int offset;
    /**
     * Incremented per request; callbacks whose captured value differs from it return without
     * touching state.
     */
    private int requestSeq;
    private static final int PAGE_SIZE = 10;

    public static SearchUserBaseCompanyFragment newInstance() {
        return new SearchUserBaseCompanyFragment();
    }

    @Override public View initView() {
        View view = View.inflate(context, R.layout.frament_search_user_base_company, null);
        assignViews(view);
        // The list stays hidden until the first search makes it visible.
        rvUser.setVisibility(View.GONE);
        manager = new LinearLayoutManager(context);
        rvUser.setLayoutManager(manager);
        adapter = new SearchUserAdapter(context);
        rvUser.setAdapter(adapter);
        ivResetSearch.setVisibility(View.GONE);
        setListener();
        return view;
    }

    private void assignViews(View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivResetSearch = (ImageView) view.findViewById(R.id.iv_reset_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        rvUser = (RecyclerView) view.findViewById(R.id.rv_user);
    }

    @Override public void initData() {

    }

    private void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An empty field hides the results and the reset icon; any text shows the icon.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean empty = TextUtils.isEmpty(s);
                if (empty) {
                    rvUser.setVisibility(View.GONE);
                }
                ivResetSearch.setVisibility(empty ? View.GONE : View.VISIBLE);
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 items with the last visible position at 9 gives 10 - 9 = 1 < 2, so
                // offset becomes 10 and the next page is fetched.
                if (dy > 0 && !loading) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    if (count - pos < 2) {
                        offset = count;
                        getSearchUserBaseCompanyName(lastSearchCompanyName);
                    }
                }
            }
        });
        tvSearch.setOnClickListener(this);
        ivResetSearch.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String companyName = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    Util.showToast("请输入公司名再搜索");
                    return;
                }
                // The adapter is not cleared while the same name is already loading.
                if (companyName.equals(lastSearchCompanyName) && loading) {
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    return;
                }
                rvUser.setVisibility(View.VISIBLE);
                // A new search starts at offset 0 with an empty adapter before the request is
                // sent.
                offset = 0;
                adapter.clear();
                adapter.notifyDataSetChanged();
                adapter.setSeachUserCompanyName(companyName);
                getSearchUserBaseCompanyName(companyName);
                break;
            case R.id.iv_reset_search:
                etSearch.setText("");
                break;
        }
    }

    /**
     * Fetches one page at the current offset, which the caller sets beforehand. The company
     * parameter is added only for a non-empty name, so an empty name sends only the offset.
     */
    public void getSearchUserBaseCompanyName(final String companyName) {
        if (companyName.equals(lastSearchCompanyName) && loading) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        lastSearchCompanyName = companyName;
        loading = true;
        // Captured by both callbacks to detect a newer request.
        final int seq = ++requestSeq;
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        if (!TextUtils.isEmpty(companyName)) {
            params.add("company", companyName);
        }
        Logger.e(TAG, params.toString());
        Logger.e(TAG, "https://html5.jobsite.example/api/search/searchUser");
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/search/searchUser", params, new MyAsyncHttpResponseHandler(context) {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                String s = new String(responseBody);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                Logger.e(SearchUserBaseCompanyFragment.this.TAG, s);
                Util.writeLog(s, "text.txt");
                // A parse exception leaves bdb null and leads here after its own toast.
                if (bdb == null) {
                    Util.showToast(UIUtils.getString(R.string.server_error));
                } else if (bdb.getCode() == -998) {
                    Util.showToast(UIUtils.getString(R.string.login_invalid));
                } else if (bdb.getCode() == 200) {
                    try {
                        Gson gson = new Gson();
                        // The whole body is parsed again because follow_status sits beside info at
                        // the top level of the response.
                        SearchUserBean searchUserBean = gson.fromJson(s, SearchUserBean.class);
                        List<UserBean> info = searchUserBean.getInfo();
                        SearchUserBean.FollowStatus follow_status = searchUserBean.getFollow_status();
                        // follow_status is read only when info has items.
                        if (info != null && info.size() != 0) {
                            List<String> friends = follow_status.getFriends();
                            List<String> my_follows = follow_status.getMy_follows();
                            for (UserBean userBean : info) {
                                // Each user starts at "0", becomes "1" if its uid is in my_follows
                                // and "2" if it is in friends. The friends check runs last, so a
                                // uid in both lists ends as "2".
                                userBean.setIs_followed("0");
                                if (my_follows != null && my_follows.contains(userBean.getUid())) {
                                    userBean.setIs_followed("1");
                                }
                                if (friends != null && friends.contains(userBean.getUid())) {
                                    userBean.setIs_followed("2");
                                }
                            }
                            // Users are appended, so pages build up until a new search clears the
                            // adapter.
                            adapter.add(info);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page at offset 0 shows a no-results toast; at a later
                            // offset it shows a no-more-data toast.
                            if (offset == 0) {
                                Util.showToast("未查询到和该公司相关的用户");
                            } else {
                                Util.showToast("没有更多数据了");
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Stale failures are ignored; a current failure only clears loading and shows no
                // message.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
            }
        });
    }

    @Override public boolean isRegisterEventBus() {
        return false;
    }
}
