/*
 * Lists in-app friends who can be reminded about one feed, loading pages from the remind endpoint
 * as the user scrolls. offset, isLoading and isFirstGet are shared between the scroll listener and
 * the response handler. Each fetch sends the current offset, isLoading stops a second fetch while
 * one is pending, and isFirstGet decides whether an empty page hides the list or only reports that
 * there is no more data. Reminded user ids reach the adapter both from each loaded page and from
 * HasRemindEvent posts.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.NoticeWLGFriendsAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.RemindMyFriendsBean;
import com.torsabex.wolonge.event.HasRemindEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class NoticeWLGFriends extends BaseWLGActivity {
    public static final String FEED_ID = "feed_id";
    private TextView tvTitle;
    private Toolbar toolbar;
    private RecyclerView rvWlgFriends;
    private String feedId;
    private NoticeWLGFriendsAdapter adapter;
    /**
     * Starts at 0 for the first page, then is set to the adapter's item count before each further
     * fetch.
     */
    private int offset;
    private String myUid;
    private LinearLayoutManager manager;
    private boolean isLoading;
    /**
     * Stays true until a response other than an empty page arrives, so an empty first answer shows
     * the no-people view.
     */
    private boolean isFirstGet;
    private TextView tvNoPeople;

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvWlgFriends = (RecyclerView) findViewById(R.id.rv_wlg_friends);
        tvNoPeople = (TextView) findViewById(R.id.tv_no_people);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notice_wlgfriends);
        assignViews();
        Util.initToolBar(this, toolbar);
        myUid = SPUtil.getMyUid();
        feedId = getIntent().getStringExtra(FEED_ID);
        isFirstGet = true;
        setupAdapter();
        // The first page is requested before the scroll listener is attached, and isLoading is
        // already true by then.
        getConcernPeople();
        setListener();
    }

    private void setListener() {
        rvWlgFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls with no fetch pending count. For example, with 20 items,
                // once position 19 becomes the last visible one, offset becomes 20 and the next
                // page is requested.
                if (!isLoading && dy > 0) {
                    int visibleItemCount = manager.findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    if (visibleItemCount == totalItemCount - 1) {
                        offset = totalItemCount;
                        getConcernPeople();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        // Opts into event-bus registration, which the HasRemindEvent handler below depends on.
        return true;
    }

    private void setupAdapter() {
        manager = new LinearLayoutManager(this);
        rvWlgFriends.setLayoutManager(manager);
        adapter = new NoticeWLGFriendsAdapter(this, feedId);
        rvWlgFriends.setAdapter(adapter);
        rvWlgFriends.setItemAnimator(new FadeInAnimator());
    }

    private void getConcernPeople() {
        isLoading = true;
        final RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        params.add("feed_id", feedId);
        NetUtil.asyncHttpClientGetUtil("https://h5.share.example/api/remind/remindMyFriends", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                isLoading = false;
                String content = new String(responseBytes);
                Logger.e(TAG, params.toString());
                Logger.e(TAG, content);
                BaseDataBean baseDataBean;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(content);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    Util.showToast(UIUtils.getString(R.string.server_error));
                    return;
                }
                switch (baseDataBean.getCode()) {
                    case 200:
                        RemindMyFriendsBean bean = new Gson().fromJson(content, RemindMyFriendsBean.class);
                        // Returning here skips the isFirstGet reset, so an empty first page keeps
                        // the flag true.
                        if (bean.getUname() == null || bean.getUname().size() == 0) {
                            if (isFirstGet) {
                                rvWlgFriends.setVisibility(View.GONE);
                                tvNoPeople.setVisibility(View.VISIBLE);
                            } else {
                                Util.showToast(UIUtils.getString(R.string.no_more_data));
                            }
                            return;
                        }
                        // Reminded ids are added before the users, and the list is redrawn once
                        // after both.
                        adapter.addRemindedUids(bean.getBeenRemindedUids());
                        adapter.addUsers(bean.getUname());
                        adapter.notifyDataSetChanged();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;

                }
                // Reached after a non-empty page or after any code other than 200.
                isFirstGet = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // offset is set before the fetch, so after a failure the next scroll to the end
                // requests the same page again.
                isLoading = false;
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    /**
     * Adds the reminded user to the adapter's list and redraws, so that row updates without a
     * reload.
     */
    public void onEventMainThread(HasRemindEvent event) {
        String uid = event.getUid();
        adapter.getRemindedUidList().add(uid);
        adapter.notifyDataSetChanged();
    }
}
