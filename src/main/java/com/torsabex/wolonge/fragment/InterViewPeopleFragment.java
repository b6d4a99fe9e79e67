/*
 * Lists the users who interviewed at one company in a RecyclerView, paged by item offset.
 * newInstance stores the company name and id as arguments; initView reads them, builds the adapter
 * and keeps the list hidden until the first response; initData sends the first request. Scrolling
 * near the end sets offset to the current item count and fetches the next page, and bindView
 * passes each page and the interviewed flag to the adapter. Event-bus handlers change the invite
 * and follow state of listed items in place.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.InterViewPeopleAdatper;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyInterviewUserBean;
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
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

public class InterViewPeopleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    private String companyName;
    private String companyID;
    /**
     * Starts as NONE; bindView sets it from the response's is_interviewed value.
     */
    private Constants.CompanyRelationShip relationShipEnum = Constants.CompanyRelationShip.NONE;
    private RecyclerView mRvInterviewPeople;
    private InterViewPeopleAdatper adapter;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayoutManager manager;
    /**
     * Still false when setupAdapter builds the adapter, because no response exists yet. bindView
     * later passes the real value through setHasInterviewed.
     */
    private boolean hasInterviewed;
    private CompanyInterviewUserBean interviewUserBean;
    /**
     * True from sending getCompanyInterviewUser until either callback runs. Scroll paging and
     * onRefresh do nothing while it is set.
     */
    private boolean isLoading;

    /**
     * Number of items already held, sent as the "offset" parameter. It is 0 for the first request
     * and after onRefresh.
     */
    private int offset;

    /**
     * Builds the fragment with the company data in its arguments, so that initView can read them
     * when the view is created.
     */
    public static InterViewPeopleFragment newInstance(String company_name, String company_id) {
        InterViewPeopleFragment fragment = new InterViewPeopleFragment();
        Bundle args = new Bundle();
        args.putString(COMPANY_ID, company_id);
        args.putString(COMPANY_NAME, company_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        getCompanyInterviewUser();
    }

    @Override
    public View initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            companyID = arguments.getString(COMPANY_ID);
            companyName = arguments.getString(COMPANY_NAME);
        }
        View view = View.inflate(context, R.layout.fragment_interview_people, null);
        mRvInterviewPeople = (RecyclerView) view.findViewById(R.id.rv_interview_people);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);


        // Hidden until bindView receives the first successful response, so that an empty list is
        // never shown while loading.
        mRvInterviewPeople.setVisibility(View.INVISIBLE);
        setupAdapter(); //设置adapter
        swipeContainer.setEnabled(false); // 设置不可下拉刷新
        setListener(); // 设置监听

        return view;
    }

    private void setupAdapter() {
        manager = new LinearLayoutManager(context);
        mRvInterviewPeople.setLayoutManager(manager);
        mRvInterviewPeople.setItemAnimator(new ScaleInAnimator());
        adapter = new InterViewPeopleAdatper(context, companyName, companyID, hasInterviewed);
        mRvInterviewPeople.setAdapter(adapter);
    }

    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        mRvInterviewPeople.addOnScrollListener(new MyOnScrollListener(manager, swipeContainer) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last visible position is within one item of the end. With 20
                // items, position 18 gives 2 and does nothing, while position 19 gives 1 and
                // triggers. offset is updated even during a load, but a request starts only when
                // idle and scrolling down (dy greater than 0).
                int lastVisibleItemPos = manager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                if (totalItemCount - lastVisibleItemPos < 2) {
                    offset = totalItemCount;
                    if (!isLoading && dy > 0) {
                        getCompanyInterviewUser();
                    }
                }
            }
        });
    }

    private void getCompanyInterviewUser() {
        isLoading = true;
        final RequestParams params = new RequestParams();
        params.add("offset", offset + "");
        NetUtil.asyncHttpClientGetUtil("https://html5.jobapp.example/api/rawCompany/getCompanyInterviewUser/" + companyID,
                params, new MyAsyncHttpResponseHandler(context, false) {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        isLoading = false;
                        stopRefreshAnim();
                        String result = new String(bytes);
                        Logger.e(TAG, "https://html5.jobapp.example/api/rawCompany/getCompanyInterviewUser/" + companyID);
                        Logger.e(TAG, params.toString());
                        Logger.e(TAG, result);
                        BaseDataBean baseDataBean;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(result);
                        } catch (JsonToBeanException e) {
                            e.printStackTrace();
                            Util.showToast(UIUtils.getString(R.string.is_process));
                            return;
                        }
                        // Only 200 binds data, and -998 only shows a toast; any other code is
                        // ignored, leaving the list unchanged.
                        switch (baseDataBean.getCode()) {
                            case 200:
                                interviewUserBean = CompanyInterviewUserBean.objectFromData(result);
                                bindView();
                                break;
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        isLoading = false;
                        stopRefreshAnim();
                        Util.showToast(UIUtils.getString(R.string.net_error));
                    }
                });
    }

    /**
     * Called only after a 200 response, so interviewUserBean holds the latest page when it is read
     * here.
     */
    private void bindView() {
        List<CompanyInterviewUserBean.Info> info = interviewUserBean.getInfo();

        // 返回数据后显示RecyclerView
        if (mRvInterviewPeople.getVisibility() == View.INVISIBLE) {
            mRvInterviewPeople.setVisibility(View.VISIBLE);
        }

        // 根据is_interviewed确定关系
        String is_interviewed = interviewUserBean.getIs_interviewed();
        // Only the exact string "1" counts as interviewed. Null or any other value sets the
        // relationship to NONE.
        if ("1".equals(is_interviewed)) {
            hasInterviewed = true;
            relationShipEnum = Constants.CompanyRelationShip.INTERVIEWED;
        } else {
            hasInterviewed = false;
            relationShipEnum = Constants.CompanyRelationShip.NONE;

        }

        adapter.addBeans(info);
        adapter.setHasInterviewed(hasInterviewed);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Ignored while a request is pending. Net status -1 or 0 shows a toast; 1 or 2 resets offset
     * to 0 and fetches again; other values do nothing.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            int state = SPUtil.getNetStatus();
            switch (state) {
                case -1:
                case 0:
                    Util.showToast(UIUtils.getString(R.string.no_net_work));
                    break;
                case 1:
                case 2:
                    offset = 0;
                    getCompanyInterviewUser();
                    break;
                default:
                    break;
            }
        }
    }

    private void stopRefreshAnim() {
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    public void onEventMainThread(HasInvitedEvent event) {
        int inviteType = event.getInviteType();
        int position = event.getPosition();
        // Only invite type 2 is handled. It marks the item at the event's position as invited, so
        // the position must be a valid adapter index.
        if (2 == inviteType) {
            CompanyInterviewUserBean.Info info = adapter.getItem(position);
            info.setIs_invite(1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the event's follow flag onto the user of the item at that position, then redraws the
     * list.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        int positon = event.getPosition();
        String concern = event.getIsfollowed();
        UserBean userBean = adapter.getItem(positon).getUserInfo();
        userBean.setIs_followed(concern);
        adapter.notifyDataSetChanged();
    }
}
