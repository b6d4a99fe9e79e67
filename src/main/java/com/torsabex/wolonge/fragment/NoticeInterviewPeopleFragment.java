/*
 * Shows a paged list of users linked to one company and feed, fetched from a remote endpoint and
 * appended to a RecyclerView adapter. initView reads the company and feed identifiers from the
 * arguments and builds the list and its scroll listener, and initData sends the first request. The
 * scroll listener, onRefresh and the response handler share offset, isLoading and isFirstGet.
 * offset is the start index sent to the server, isLoading blocks overlapping requests, and
 * isFirstGet decides whether an empty reply shows the empty-state view or a toast. A
 * HasRemindEvent adds its uid to the adapter's reminded list.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.NoticeInterviewPeopleAdapter;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyInterviewUserBean;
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

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

public class NoticeInterviewPeopleFragment extends BaseFragment {


    private TextView tvInterviewCout;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvNoticeInterviewPeople;
    private CompanyInterviewUserBean interviewUserBean;
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    public static final String FEED_ID = "feed_id";
    private String companyName;
    private String companyID;
    private String feedId;
    private LinearLayoutManager manager;
    private NoticeInterviewPeopleAdapter adapter;
    /**
     * Set when a request starts and cleared in both callbacks; the scroll listener and onRefresh
     * do not fetch while it is true.
     */
    private boolean isLoading;
    private TextView tvNoPeople;
    /**
     * True until a reply gets past the code switch in onSuccess; while it is true, an empty user
     * list swaps the list for tvNoPeople instead of showing a toast.
     */
    private boolean isFirstGet;
    /**
     * Number of items already shown, sent as the offset parameter; it is 0 for the first request
     * and after onRefresh.
     */
    private int offset;

    /**
     * Puts the three identifiers into the arguments bundle under the public keys, and initView
     * reads them back.
     */
    public static NoticeInterviewPeopleFragment newInstance(String companyName, String companyID, String feedId) {
        NoticeInterviewPeopleFragment fragment = new NoticeInterviewPeopleFragment();
        Bundle args = new Bundle();
        args.putString(COMPANY_ID, companyID);
        args.putString(COMPANY_NAME, companyName);
        args.putString(FEED_ID, feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        getCompanyInterviewUser();
    }

    @Override
    public View initView() {
        Bundle args = getArguments();
        companyID = args.getString(COMPANY_ID);
        companyName = args.getString(COMPANY_NAME);
        feedId = args.getString(FEED_ID);
        View view = View.inflate(context, R.layout.fragment_notice_interview_people, null);
        tvInterviewCout = (TextView) view.findViewById(R.id.tv_interview_cout);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        rvNoticeInterviewPeople = (RecyclerView) view.findViewById(R.id.rv_notice_interview_people);
        tvNoPeople = (TextView) view.findViewById(R.id.tv_no_people);
        // The pull gesture is off, so the container only wraps the list and is hidden when there
        // are no users.
        swipeContainer.setEnabled(false);
        isFirstGet = true;
        // The manager and adapter must exist before setListener, because the scroll callback reads
        // both.
        setupAdapter();
        setListener();
        return view;
    }

    private void setupAdapter() {
        manager = new LinearLayoutManager(context);
        rvNoticeInterviewPeople.setLayoutManager(manager);
        rvNoticeInterviewPeople.setItemAnimator(new ScaleInAnimator());
        adapter = new NoticeInterviewPeopleAdapter(context, companyName, companyID, feedId);
        rvNoticeInterviewPeople.setAdapter(adapter);
    }

    private void setListener() {
        rvNoticeInterviewPeople.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Starts the next page when the last visible row is within one of the end. With 20
                // items and row 19 visible, 20 - 19 = 1 < 2, so offset becomes 20.
                int lastSeenFirstPosition = manager.findLastVisibleItemPosition();
                int count = adapter.getItemCount();
                if (count - lastSeenFirstPosition < 2) {
                    offset = count;

                    // A request starts only on a downward scroll with none in flight, but offset
                    // above is updated either way.
                    if (!isLoading && dy > 0) {
                        getCompanyInterviewUser();
                    }
                }
            }
        });
    }

    private void getCompanyInterviewUser() {
        // Set before the async call, so scrolls that arrive before the reply do not send a second
        // request for the same offset.
        isLoading = true;
        RequestParams params = new RequestParams();
        params.add("offset", "" + offset);
        params.add("company_id", companyID);

        params.add("feed_id", feedId);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/remind/getCompanyInterviewUser", params, new MyAsyncHttpResponseHandler(context, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared first, so later scrolls can load again even if parsing below fails.
                isLoading = false;
                stopRefreshAnim();
                String json = new String(responseBody);
                Logger.e(TAG, "https://html5.jobsite.example/api/rawCompany/getCompanyInterviewUser/" + companyID);
                Logger.e(TAG, params.toString());
                Logger.e(TAG, json);
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(json);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    // An unparsable body returns before isFirstGet is cleared, so a later empty
                    // reply still counts as the first.
                    return;
                }
                switch (baseDataBean.getCode()) {
                    // Code -998 shows the login_invalid string and adds nothing to the list; codes
                    // other than -998 and 200 change nothing on screen.
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                    case 200:
                        RemindMyFriendsBean interviewUserBean = new Gson().fromJson(json, RemindMyFriendsBean.class);

                        // A null or empty uname list ends here and leaves isFirstGet as it was. On
                        // the first fetch the list area is hidden and tvNoPeople shown, and later
                        // fetches only show a toast.
                        if (interviewUserBean.getUname() == null || interviewUserBean.getUname().size() == 0) {
                            if (isFirstGet) {
                                swipeContainer.setVisibility(View.GONE);
                                tvNoPeople.setVisibility(View.VISIBLE);
                            } else {
                                Util.showToast("没有更多数据了");
                            }
                            return;
                        }
                        // The label uses the total count from the reply, not the adapter size.
                        tvInterviewCout.setText(interviewUserBean.getCount() + "人面试过此公司");
                        // Reminded uids are added before the users, so the full redraw below sees
                        // both.
                        adapter.addRemindedUids(interviewUserBean.getBeenRemindedUids());
                        adapter.addUsers(interviewUserBean.getUname());
                        adapter.notifyDataSetChanged();
                        break;
                }
                isFirstGet = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isLoading = false;
                stopRefreshAnim();
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }


    /**
     * Fetches only when idle and when SPUtil reports net status 1 or 2, resetting offset to 0
     * first. Status 0 or -1 shows the no-network toast, and other values do nothing.
     */
    public void onRefresh() {
        stopRefreshAnim();
        if (!isLoading) {
            int netStatus = SPUtil.getNetStatus();
            switch (netStatus) {
                case 2:
                case 1:
                    offset = 0;
                    getCompanyInterviewUser();
                    break;
                case 0:
                case -1:
                    Util.showToast(UIUtils.getString(R.string.no_net_work));
                    break;
            }
        }


    }

    /**
     * Stops the spinner only if it is running; each callback and onRefresh call it first.
     */
    private void stopRefreshAnim() {
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Adds the event's uid to the adapter's reminded list and redraws every row.
     */
    public void onEventMainThread(HasRemindEvent event) {
        String uid = event.getUid();
        adapter.getRemindedUidList().add(uid);
        adapter.notifyDataSetChanged();
    }
}
