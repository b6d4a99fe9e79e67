/*
 * Shows a paged list of people linked to a company, loaded from the company work-user endpoint
 * with an offset. initView reads the company id and name from arguments and builds the
 * RecyclerView and adapter, and initData requests the first page. Scrolling near the end requests
 * the next page, using the current item count as the offset. Pull-to-refresh resets the offset and
 * clears the list first. Each response updates the adapter's relationship and on-job flags before
 * adding rows, and event-bus handlers patch the invite or follow state of single rows.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.WorkPeopleAdatper;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyWorkUserBean;
import com.torsabex.wolonge.bean.UserBackGroundBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.event.HasInvitedEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

public class WorkPeopleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ID = "company_id";
    /**
     * The has_on_job_company value in a response that makes bindView set hasOnJobCompany.
     */
    public static final int HAS_ON_JOB_COMPANY = 1;
    private RecyclerView mRvWorkPeople;
    private String companyName;
    private String companyID;
    /**
     * Sent as the "offset" query parameter. It is 0 for the first page or after a refresh, and
     * otherwise the number of items already loaded.
     */
    private int offset;
    /**
     * Set when a request starts and cleared on success or failure. It blocks scroll paging and
     * refresh from sending a second request at the same time.
     */
    private boolean isLoading;
    private LinearLayoutManager manager;
    private WorkPeopleAdatper adapter;
    private CompanyWorkUserBean workUserBean;
    private Constants.CompanyRelationShip relationShipEnum = Constants.CompanyRelationShip.NONE;
    private SwipeRefreshLayout swipeContainer;
    private boolean hasOnJobCompany;

    public static WorkPeopleFragment newInstance(String companyName, String companyID) {
        WorkPeopleFragment workPeopleFragment = new WorkPeopleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMPANY_ID, companyID);
        bundle.putString(COMPANY_NAME, companyName);
        workPeopleFragment.setArguments(bundle);
        return workPeopleFragment;
    }

    @Override
    public void initData() {
        getCompanyWorkUser();
    }

    @Override
    public View initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            companyID = arguments.getString(COMPANY_ID);
            companyName = arguments.getString(COMPANY_NAME);
        }
        View view = View.inflate(context, R.layout.fragment_work_people, null);
        mRvWorkPeople = (RecyclerView) view.findViewById(R.id.rv_work_people);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Stays hidden until the first successful response reaches bindView.
        mRvWorkPeople.setVisibility(View.INVISIBLE);
        setupAdapter();
        swipeContainer.setOnRefreshListener(this);
        setListener();
        return view;
    }

    @Deprecated
    private void getLocalWorkBg() {
        // Works out the relationship from cached background JSON. An interview match gives
        // INTERVIEWED, and a later work-company match overrides it with ON_JOB when is_on_job is
        // 1, or OFF_JOB otherwise.
        relationShipEnum = Constants.CompanyRelationShip.NONE;
        String workBg = SPUtil.getWorkBg();
        if (!TextUtils.isEmpty(workBg)) {
            Gson gson = new Gson();
            UserBackGroundBean workbg = gson.fromJson(workBg, UserBackGroundBean.class);
            UserBackGroundBean.Info info = workbg.getInfo();
            if (info != null) {
                relationShipEnum = Constants.CompanyRelationShip.NONE;
                List<UserBackGroundBean.InterviewCompany> interview_company = info.getInterview_company();
                if (interview_company != null) {
                    for (UserBackGroundBean.InterviewCompany interviewCompany : interview_company) {
                        if (companyID.equals(interviewCompany.getCompany_id())) {
                            relationShipEnum = Constants.CompanyRelationShip.INTERVIEWED;
                            break;
                        }
                    }
                }
                List<UserBackGroundBean.WorkCompany> work_company = info.getWork_company();
                for (UserBackGroundBean.WorkCompany workCompany : work_company) {
                    if (companyID.equals(workCompany.getCompany_id())) {
                        int is_on_job = workCompany.getIs_on_job();
                        if (1 == is_on_job) {
                            hasOnJobCompany = true;
                            relationShipEnum = Constants.CompanyRelationShip.ON_JOB;
                        } else {
                            relationShipEnum = Constants.CompanyRelationShip.OFF_JOB;
                        }
                        break;
                    }
                }
            }
        }
    }

    private void setupAdapter() {
        manager = new LinearLayoutManager(context);
        mRvWorkPeople.setLayoutManager(manager);
        mRvWorkPeople.setItemAnimator(new ScaleInAnimator());
        // The adapter starts with the default NONE relationship and false. bindView pushes the
        // server's values later.
        adapter = new WorkPeopleAdatper(context, companyName, companyID, relationShipEnum, hasOnJobCompany);
        mRvWorkPeople.setAdapter(adapter);
    }

    private void setListener() {
        mRvWorkPeople.addOnScrollListener(new MyOnScrollListener(manager, swipeContainer) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items, last visible index 18 gives 20 - 18 = 2 and nothing
                // happens. Index 19 gives 1, so offset becomes 20 and the next page is requested.
                int last = manager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();
                if (itemCount - last < 2) {
                    offset = itemCount;
                    if (!isLoading)
                        if (dy > 0) {
                            getCompanyWorkUser();
                        }
                }


            }
        });
    }

    private void getCompanyWorkUser() {
        isLoading = true;
        String url = "https://api.example/api/rawCompany/getCompanyWorkUser/" + companyID;
        RequestParams params = new RequestParams();
        params.add("offset", "" + offset);
        NetUtil.asyncHttpClientGetUtil(url, params, new MyAsyncHttpResponseHandler(context, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared before parsing, so a parse failure does not stop further paging.
                isLoading = false;
                stopRefreshAnim();
                String json = new String(responseBody);
                Logger.e(TAG, url);
                Logger.e(TAG, params.toString());
                Logger.e(TAG, json);
                BaseDataBean baseDataBean;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(json);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    return;
                }
                // Code 200 parses and binds the page, -998 shows the invalid-login toast, and any
                // other code is dropped without feedback.
                switch (baseDataBean.getCode()) {
                    case 200:
                        // The same JSON is parsed a second time, now into the full bean that
                        // carries the list and the relationship fields.
                        workUserBean = CompanyWorkUserBean.objectFromData(json);
                        bindView();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isLoading = false;
                stopRefreshAnim();
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    private void bindView() {
        if (mRvWorkPeople.getVisibility() == View.INVISIBLE) {
            mRvWorkPeople.setVisibility(View.VISIBLE);
        }
        // An empty is_on_job gives NONE, "1" gives ON_JOB, and any other value gives OFF_JOB.
        String is_on_job = workUserBean.getIs_on_job();
        if (TextUtils.isEmpty(is_on_job)) {
            relationShipEnum = Constants.CompanyRelationShip.NONE;
        } else if ("1".equals(is_on_job)) {
            relationShipEnum = Constants.CompanyRelationShip.ON_JOB;
        } else {
            relationShipEnum = Constants.CompanyRelationShip.OFF_JOB;
        }
        int has_on_job_company = workUserBean.getHas_on_job_company();
        // Only switches the flag on. Later responses never reset it to false.
        if (HAS_ON_JOB_COMPANY == has_on_job_company) {
            hasOnJobCompany = true;
            adapter.setHasOnJobCompany(hasOnJobCompany);
        }
        adapter.setRelationShipEnum(relationShipEnum);
        List<CompanyWorkUserBean.Info> infoList = workUserBean.getInfo();
        if (infoList != null) {
            // Appends to the existing rows. A refresh clears the adapter before the request, so
            // results are not duplicated.
            adapter.addBeans(infoList);
            adapter.notifyDataSetChanged();
        }
    }

    private void stopRefreshAnim() {
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh during a running request is ignored. The spinner stops when that request's
        // callback calls stopRefreshAnim.
        if (isLoading) {
            return;
        }
        // Statuses -1 and 0 show the no-network toast, 1 and 2 reload from the start, and any
        // other value does nothing.
        int netStatus = SPUtil.getNetStatus();
        switch (netStatus) {
            case -1:
            case 0:
                Util.showToast(UIUtils.getString(R.string.no_net_work));
                stopRefreshAnim();
                break;
            case 1:
            case 2:
                // The offset reset and the clear must come before the request, so the reload
                // starts again at the first page.
                offset = 0;
                adapter.clear();
                getCompanyWorkUser();
                break;
        }
    }


    //群聚头像列表中 邀请好友成功过的 事件
    public void onEventMainThread(HasInvitedEvent msg) {
        int inviteType = msg.getInviteType();
        // The position indexes the adapter's items. Only invite type 1 changes a row.
        int position = msg.getPosition();
        //是邀请好友分支
        if (1 == inviteType) {
            adapter.getItem(position).setIs_invite(1);
            adapter.notifyDataSetChanged();
        }
    }

    //群聚头像列表界面用于就职信息列表刷新的关注事件
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent post) {
        // Copies the new follow state into that row's user info and redraws the list.
        int positon = post.getPosition();
        String concern = post.getIsfollowed();
        UserBean userInfo = adapter.getItem(positon).getUserInfo();
        userInfo.setIs_followed(concern);
        adapter.notifyDataSetChanged();
    }
}
