/*
 * Shows a paged list of company work feeds, loaded from a search endpoint, as one tab of a
 * parallax view pager. onCreateView reads the tab position and company from the arguments, picks a
 * sort key, builds the list and sends the first request. Later requests come from scrolling near
 * the list's end, from pull-to-refresh and from EventBus filter events, and all of them go through
 * getHottestFeeds. The fields type, sort, appraise, job and offset together make up the query. The
 * isLoading flag stops scroll and refresh from starting a second load while one is in flight.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecyclerAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyFeelSelectionBean;
import com.torsabex.wolonge.bean.CompanyWorkFeelBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.parallaxviewpager.RecyclerViewFragment;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HottestWorkFeedFragment extends RecyclerViewFragment
        implements SwipeRefreshLayout.OnRefreshListener{
    public final static String TAG = HottestWorkFeedFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private final static String COMPANY_ID = "company_id";
    private final static String COMPANY_NAME = "company_name";

    private LinearLayoutManager mLayoutMgr;
    private RecyclerAdapter recyclerAdapter;
    private CompanyWorkFeelBean workFeelBean;

    /**
     * Set true when a request starts and cleared in both the success and failure callbacks. The
     * scroll and refresh paths check it; filter events do not.
     */
    private boolean isLoading;
    /**
     * Paging offset sent with every request. The scroll listener sets it to the adapter's item
     * count, and refresh and filter events reset it to 0.
     */
    private int offset;

    private String companyID;
    private String companyName;
    private String type;
    private String sort;
    /**
     * Zero means no rating filter, and the parameter is then left out of the request.
     */
    private int appraise;
    private String job;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Puts position and company in the arguments bundle rather than in fields, so Android restores
     * them when it recreates the fragment.
     */
    public static Fragment newInstance(int position, String companyID, String companyName) {
        HottestWorkFeedFragment f = new HottestWorkFeedFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString(COMPANY_ID, companyID);
        b.putString(COMPANY_NAME, companyName);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guard is needed because onCreateView can run again on the same instance, which stays
        // registered until onDestroy. EventBus raises an error when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle b = getArguments();
        mPosition = b.getInt("position");
        companyID = b.getString(COMPANY_ID);
        companyName = b.getString(COMPANY_NAME);
        type = "self";
        // first tab sorts by recommendations, the other by time added
        if (mPosition == 0) {
            sort = "recommendCount";
        } else {
            sort = "add_time";
        }

        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

        // setupRecyclerView must run first, because setListener hands mLayoutMgr to the scroll
        // listener's constructor.
        setupRecyclerView();
        setListener();
        getHottestFeeds();
        return v;
    }

    private void setupRecyclerView() {
        mLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutMgr);
        recyclerAdapter = new RecyclerAdapter(getActivity(), companyName, companyID);
        recyclerAdapter.addItems(createItemList());
        mRecyclerView.setAdapter(recyclerAdapter);
        setRecyclerViewOnScrollListener();
    }

    private void setListener() {
        swipeContainer.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(new MyOnScrollListener(mLayoutMgr, swipeContainer) {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                // Example: with 30 items, a last visible position of 29 gives 1, which triggers a
                // load; position 28 gives 2, which does not. The offset is updated even when no
                // request follows.
                int lastP = mLayoutMgr.findLastVisibleItemPosition();
                int count = recyclerAdapter.getItemCount();
                // load the next page when scrolling down near the end of the list
                if ((count - lastP) < 2) {
                    offset = count;
                    if (!isLoading) {
                        // Only downward scrolls fetch more, so bouncing near the end while
                        // scrolling up does not send repeat requests.
                        if (dy > 0)
                            getHottestFeeds();
                    }
                }
            }
        });
    }

    private void getHottestFeeds() {
        isLoading = true;
        RequestParams params = new RequestParams();
        params.add("company_id", companyID);
        params.add("type", type);
        params.add("sort", sort);
        // Optional filters are added only when set, so the server sees just the active one.
        if (appraise!=0){
            params.add("appraise", "" + appraise);
        }
        if (!TextUtils.isEmpty(job)) {
            params.add("job", job);
        }
        params.add("offset", "" + offset);
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/api/search/companyFeeds", params, new MyAsyncHttpResponseHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isLoading = false;
                stopRefreshAnim();
                // The body is decoded with the platform default charset.
                String s = new String(responseBody);
                Logger.d(TAG, "https://html5.app.example/api/search/companyFeeds");
                Logger.d(TAG, params.toString());
                // Each tab writes its raw response to its own log file.
                if (mPosition == 0) {
                    Util.writeLog(s, "wlgTest0.txt");
                } else {
                    Util.writeLog(s, "wlgTest1.txt");
                }
                Logger.d(TAG, s);
                BaseDataBean baseBean = null;
                try {
                    baseBean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e1) {
                    e1.printStackTrace();
                    return;
                }
                // Only code 200 fills the list; -998 shows the login-invalid toast, and any other
                // code is ignored silently.
                switch (baseBean.getCode()) {
                    case 200:
                        // The whole body is parsed a second time into the feed bean.
                        workFeelBean = CompanyWorkFeelBean.objectFromData(s);
                        bindView();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                stopRefreshAnim();
                Util.showToast(UIUtils.getString(R.string.net_error));
                isLoading = false;
            }
        });
    }

    private void bindView() {
        List<CompanyWorkFeelBean.Feeds> feedsList = workFeelBean.getFeeds();
        // Appends the page. Refresh and filter paths clear the adapter before requesting, so their
        // first page lands in an empty list.
        recyclerAdapter.addBeans(feedsList);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setScrollOnLayoutManager(int scrollY) {
        // Keeps the list aligned with the parallax header by moving the first item up by the
        // header's scroll amount.
        mLayoutMgr.scrollToPositionWithOffset(0, -scrollY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds twenty placeholder strings, "Item 0" to "Item 19", which setupRecyclerView gives to
     * the adapter before any feed arrives.
     */
    @Deprecated
    private List<String> createItemList() {
        List<String> itemList = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            itemList.add("Item " + i);
        }
        return itemList;
    }

    /**
     * Precedence: a non-empty type wins, then a nonzero appraise, then job. Each branch resets the
     * other two filters, so only one is ever sent. This path starts a request even while another
     * is loading.
     */
    public void onEventMainThread(CompanyFeelSelectionBean selectionBean) {
        Logger.e(TAG, selectionBean.toString());
        offset = 0;
        if (!TextUtils.isEmpty(selectionBean.getType())) {
            type = selectionBean.getType();
            appraise = 0;
            job = "";
            recyclerAdapter.clear();
            getHottestFeeds();
        } else if (selectionBean.getAppraise() != 0) {
            appraise = selectionBean.getAppraise();
            type = "self";
            job = "";
            recyclerAdapter.clear();
            getHottestFeeds();
        } else {
            job = selectionBean.getJob();
            type = "self";
            appraise = 0;
            recyclerAdapter.clear();
            getHottestFeeds();
        }
    }

    /**
     * Called from both network callbacks so the spinner stops however the request ends.
     */
    private void stopRefreshAnim() {
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a load is ignored; the spinner keeps showing until the pending
        // request's callback stops it.
        if (isLoading) {
            return;
        }
        int status = SPUtil.getNetStatus();
        switch (status){
            // Statuses -1 and 0 only show the no-network toast. Statuses 1 and 2 reload from
            // offset 0, and any other value does nothing.
            case -1:
            case 0:
                Util.showToast(UIUtils.getString(R.string.no_net_work));
                break;
            case 1:
            case 2:
                offset = 0;
                recyclerAdapter.clear();
                getHottestFeeds();
                break;
        }
    }
}
