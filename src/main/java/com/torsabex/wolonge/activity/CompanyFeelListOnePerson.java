/*
 * Lists feedback entries for one user, either work feelings or interview experiences as set by the
 * type extra. Entries can be limited to one company; without a company it covers all of that
 * user's entries. The first page loads in onCreate. Scrolling down near the end requests the next
 * page using the number of rows already held as the offset, and pull-to-refresh requests from
 * offset 0. The loading flag is shared by both triggers so that only one request runs at a time.
 * Tapping a row opens CompanyFeelDetail for that entry's feed_id.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.CompanyFeelListAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyFeelListBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

/**
 * 某人在某公司的工作感受（type self）或面试体验（type interview）列表，点一条进详情。
 * 不带公司时是这个人全部的感受（CompanyFeelingActivity）。
 */
public class CompanyFeelListOnePerson extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra keys shared by toActivity and onCreate.
     */
    private static final String UID = "uid";
    private static final String USER_NAME = "user_name";
    private static final String COMPANY_ID = "company_id";
    private static final String COMPANY_NAME = "company_name";
    private static final String TYPE = "type";

    private String uid;
    private String companyID;
    private String type;
    /**
     * Number of entries already loaded, sent as the "offset" parameter. It is 0 for the first page
     * and after a refresh.
     */
    private int offset;
    /**
     * Set when a request starts and cleared in both success and failure. The scroll listener and
     * onRefresh check it before starting another request.
     */
    private boolean loading;
    private CompanyFeelListAdapter adapter;
    private SwipeRefreshLayout swipeFeelList;

    /**
     * userBean must be non-null because its uid and nick name are read here. companyID and
     * companyName may be null, which gives the all-companies list.
     */
    public static void toActivity(Context context, String companyID, String companyName, UserBean userBean,
                                  String companyFeedType) {
        Intent intent = new Intent(context, CompanyFeelListOnePerson.class);
        intent.putExtra(UID, userBean.getUid());
        intent.putExtra(USER_NAME, userBean.getUser_nick_name());
        intent.putExtra(COMPANY_ID, companyID);
        intent.putExtra(COMPANY_NAME, companyName);
        intent.putExtra(TYPE, companyFeedType);
        context.startActivity(intent);
    }

    /**
     * position 是调用方列表里这个人的行号，这个界面用不到
     */
    public static void toActivity(Context context, String companyID, String companyName, UserBean userBean,
                                  String companyFeedType, int position) {
        toActivity(context, companyID, companyName, userBean, companyFeedType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_feel_list);
        Intent intent = getIntent();
        uid = intent.getStringExtra(UID);
        companyID = intent.getStringExtra(COMPANY_ID);
        type = intent.getStringExtra(TYPE);
        String companyName = intent.getStringExtra(COMPANY_NAME);
        // The name is only used in the two per-company titles built below.
        String userName = Util.getString(intent.getStringExtra(USER_NAME));
        Util.changeStatusColor(getWindow());
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // A null company name selects the fixed all-companies title. Otherwise, type "interview"
        // selects the interview wording, and any other type the work-feeling wording.
        if (companyName == null) {
            tvTitle.setText("我的工作感受和面试体验");
        } else if ("interview".equals(type)) {
            tvTitle.setText(userName + "面试" + Util.getShortString(companyName, 15) + "的体验");
        } else {
            tvTitle.setText(userName + "在" + Util.getShortString(companyName, 15) + "的工作感受");
        }

        swipeFeelList = (SwipeRefreshLayout) findViewById(R.id.swipe_feel_list);
        swipeFeelList.setOnRefreshListener(this);
        RecyclerView rvFeelList = (RecyclerView) findViewById(R.id.rv_feel_list);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rvFeelList.setLayoutManager(manager);
        adapter = new CompanyFeelListAdapter(this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                // Negative positions are ignored before the adapter row is looked up.
                if (position >= 0) {
                    CompanyFeelDetail.toActivity(CompanyFeelListOnePerson.this, adapter.getItem(position).getFeed_id());
                }
            }
        });
        rvFeelList.setAdapter(adapter);
        rvFeelList.addOnScrollListener(new MyOnScrollListener(manager, swipeFeelList) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int count = adapter.getItemCount();
                // 滑到倒数第二条时加载下一页
                if (dy > 0 && !loading && count - manager.findLastVisibleItemPosition() < 2) {
                    // The offset is set from the row count before the request, so the request asks
                    // for entries after those already shown.
                    offset = count;
                    getFeelList();
                }
            }
        });
        getFeelList();
    }

    private void getFeelList() {
        loading = true;
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        params.add("company_id", companyID);
        params.add("type", type);
        params.add("offset", String.valueOf(offset));
        // offset == 0 separates the first page or a refresh from later pages for the response
        // handler.
        NetUtil.asyncHttpClientGetUtil(UsedUrls.COMPANY_FEEL_LIST, params, new MyAsyncHttpResponseHandler(this, offset == 0) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loading = false;
                // The refresh spinner is stopped on every response, including ones that fail to
                // parse.
                swipeFeelList.setRefreshing(false);
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    return;
                }
                switch (bdb.getCode()) {
                    case 200:
                        // New entries are added through the adapter rather than by replacing its
                        // list.
                        adapter.add(CompanyFeelListBean.objectFromData(s).getInfo());
                        adapter.notifyDataSetChanged();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                swipeFeelList.setRefreshing(false);
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh during a running request only hides the spinner and starts nothing, which
        // keeps loading and offset consistent.
        if (loading) {
            swipeFeelList.setRefreshing(false);
            return;
        }
        // Restarts paging from the first entry.
        offset = 0;
        getFeelList();
    }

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
}
