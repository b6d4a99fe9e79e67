/*
 * Searches users by nickname and shows the results in a paged list, appending one page per
 * request. A tap on the search button clears the adapter, sets offset to 0 and calls
 * getSearchUserBaseUserName. That method sends a GET with offset and nickName; its handler parses
 * the reply, gives each user a follow code from the follow_status lists and appends the page to
 * the adapter. Scrolling down near the end sets offset to the current item count and calls the
 * same method with lastSearchUserName, so paging and new searches share the fields loading,
 * offset, lastSearchUserName and requestSeq. Follow changes that arrive as events update the
 * matching row.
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
import com.torsabex.wolonge.adapter.SearchUserAdapter;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SearchUserBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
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

public class SearchUserFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout llRoot;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout llCenter;
    private TextView tvSearchBaseCompany;
    private TextView tvSearchBaseCondition;
    private RecyclerView rvUser;
    /**
     * True from the moment a request is sent until onSuccess or onFailure runs for the latest
     * request. It blocks scroll
     * paging and repeat searches for the same name.
     */
    private boolean loading;
    /**
     * Number of rows already loaded, sent as the "offset" parameter. It is 0 for a new search and
     * the adapter's item count for each next page, and the response handler reads it to choose the
     * empty-result message.
     */
    private int offset;
    private LinearLayoutManager manager;
    private SearchUserAdapter adapter;
    private ImageView ivResetSearch;
    /**
     * Name used by the latest request, kept so scroll paging can ask for the next page of the same
     * search.
     */
    private String lastSearchUserName;
    /**
     * Sequence number of the latest request; responses of older requests are ignored.
     */
    private int requestSeq;

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.frament_search_user, null);
        assignViews(view);

        // The list stays hidden until the first search makes it visible.
        rvUser.setVisibility(View.GONE);

        manager = new LinearLayoutManager(context);
        rvUser.setLayoutManager(manager);
        adapter = new SearchUserAdapter(context);
        rvUser.setAdapter(adapter);

        // The reset icon appears only once the field holds text.
        ivResetSearch.setVisibility(View.GONE);
        setListener();
        return view;
    }

    private void assignViews(View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        llCenter = (LinearLayout) view.findViewById(R.id.ll_center);
        tvSearchBaseCompany = (TextView) view.findViewById(R.id.tv_search_base_company);
        tvSearchBaseCondition = (TextView) view.findViewById(R.id.tv_search_base_condition);
        rvUser = (RecyclerView) view.findViewById(R.id.rv_user);
        ivResetSearch = (ImageView) view.findViewById(R.id.iv_reset_search);
    }

    @Override
    public void initData() {

    }

    private void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the list but leaves the adapter's rows and any running
                // request in place.
                boolean empty = TextUtils.isEmpty(s);
                if (empty)
                    rvUser.setVisibility(View.GONE);
                ivResetSearch.setVisibility(empty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { // 只有向下滚才加载下一页
                    if (!loading) { // 如果当前没有处于加载状态
                        int position = manager.findLastVisibleItemPosition();
                        int itemCount = adapter.getItemCount();
                        // Example: with 20 rows, last visible position 18 gives 20 - 18 = 2, so
                        // nothing loads; at position 19 the result is 1 and the next page is
                        // requested with offset 20.
                        if (itemCount - position < 2) { // 剩余的item个数小于2的时候加载下一页
                            // The next page starts right after the rows already shown, because
                            // getSearchUserBaseUserName reads this field when building its
                            // parameters.
                            offset = itemCount;
                            // 开始加载
                            getSearchUserBaseUserName(lastSearchUserName);
                        }
                    }
                }
            }
        });

        tvSearch.setOnClickListener(this);
        tvSearchBaseCondition.setOnClickListener(this);
        tvSearchBaseCompany.setOnClickListener(this);
        ivResetSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String userName = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    Util.showToast("请输入用户名再搜索");
                    return;
                }
                // A repeated tap for the same name while its request runs only shows the busy
                // toast; a different name goes ahead and replaces the running search.
                if (userName.equals(lastSearchUserName) && loading) {
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    return;
                }
                rvUser.setVisibility(View.VISIBLE);
                // Offset and rows are reset before the call, since the request reads offset and
                // the results are appended to whatever the adapter already holds.
                offset = 0;
                adapter.clear();
                adapter.notifyDataSetChanged();
                adapter.setSearchUserName(userName); // 设置查询的用户名后面用来高亮

                getSearchUserBaseUserName(userName);
                break;
            case R.id.iv_reset_search:
                etSearch.setText("");
                break;
            case R.id.tv_search_base_condition:
                // 跳转到按条件搜索界面
                SearchBaseConditionActivity.startThis(context, 1);
                break;
            case R.id.tv_search_base_company:
                SearchBaseConditionActivity.startThis(context, 2);
                // 跳转到按公司搜索界面
                break;
        }
    }

    /**
     * Sends one page request for searchUserName at the current offset and appends the results
     * through the handler below. Callers set offset first: onClick sets it to 0 and scroll paging
     * sets it to the item count.
     */
    public void getSearchUserBaseUserName(String searchUserName) {

        // The same guard as in onClick also covers calls from scroll paging. For a different name
        // it does not stop the call; the new sequence number makes the older reply be ignored.
        if (searchUserName.equals(lastSearchUserName) && loading) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        lastSearchUserName = searchUserName;
        loading = true;
        // The handler captures this number, so any reply whose seq no longer equals requestSeq
        // belongs to a superseded request.
        final int seq = ++requestSeq;

        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        if (!TextUtils.isEmpty(searchUserName))
            params.add("nickName", searchUserName);
        Logger.e(TAG, params.toString());
        Logger.e(TAG, "https://html5.search.example/api/search/searchUser");

        NetUtil.asyncHttpClientGetUtil("https://html5.search.example/api/search/searchUser", params, new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A stale reply is dropped without touching loading, which now belongs to the
                // newer request.
                if (seq != requestSeq)
                    return;
                // loading is cleared before parsing, so every branch below, including the early
                // return on an empty page, ends the loading state.
                loading = false;
                String s = new String(responseBody);
                BaseDataBean bdb = null;
                try {
                    // On JsonToBeanException bdb stays null, so the null branch below also runs.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                Logger.e(TAG, s);
                Util.writeLog(s, "text.txt");
                if (bdb == null) {
                    Util.showToast(UIUtils.getString(R.string.server_error));
                } else if (bdb.getCode() == -998) {
                    Util.showToast(UIUtils.getString(R.string.login_invalid));
                } else if (bdb.getCode() == 200) {
                    try {
                        // json转实体
                        SearchUserBean searchUserBean = new Gson().fromJson(s, SearchUserBean.class);
                        List<UserBean> info = searchUserBean.getInfo();
                        SearchUserBean.FollowStatus followStatus = searchUserBean.getFollow_status();

                        // With offset 0 an empty page means the name matched no one; with a higher
                        // offset it means the earlier pages held all results.
                        if (info == null || info.size() == 0) {
                            if (offset == 0)
                                Util.showToast("未查询到该用户相关信息");
                            else
                                Util.showToast("没有更多数据了");
                            return;
                        }
                        List<String> friends = followStatus.getFriends();
                        List<String> myFollows = followStatus.getMy_follows();
                        // Each user gets "0", then "1" if their uid is in my_follows, then "2" if
                        // it is in friends. A uid in both lists ends as "2".
                        for (UserBean userBean : info) { // 添加userBean是否关注的状态
                            userBean.setIs_followed("0");
                            if (myFollows != null && myFollows.contains(userBean.getUid())) {
                                userBean.setIs_followed("1");
                            }
                            if (friends != null && friends.contains(userBean.getUid()))
                                userBean.setIs_followed("2");
                        }

                        // The page is appended after the existing rows, so page order follows
                        // request order.
                        adapter.add(info);
                        adapter.notifyDataSetChanged();

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed current request only clears loading, which lets scrolling or the same
                // name retry; no message is shown.
                if (seq != requestSeq)
                    return;
                loading = false;
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Applies a follow change for uid to the adapter row with that uid, using the event's follow
     * code.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        String isfollowed = event.getIsfollowed();
        String uid = event.getUid();
        adapter.updateItem(uid, isfollowed);
    }

}
