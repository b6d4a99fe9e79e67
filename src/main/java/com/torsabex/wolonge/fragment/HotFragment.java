/*
 * Shows a paged list of recommendations fetched from the recommend endpoint. Pull-to-refresh or
 * scrolling near the end calls getHots, which sends the current offset, and the loading flag
 * blocks scroll-triggered requests while one is in flight. Tapping a row opens a detail screen
 * chosen by its recommend type. Both view setup and each successful fetch clear the "newHot" flag
 * in the "ge_tui_info" preferences and post a GeTuiEvent. preState holds the connectivity value
 * read on the last failed request.
 */
package com.torsabex.wolonge.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyFeelDetail;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.adapter.HotAdapter;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.bean.HotBean;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class HotFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayoutManager manager;
    /**
     * True from the start of getHots until its success or failure callback; while true, scrolling
     * does not request another page.
     */
    private boolean loading;
    /**
     * Number of items already held, sent as the "offset" parameter; 0 asks for the first page.
     */
    private int offset;
    private SwipeRefreshLayout swipeContainer;
    private HotAdapter adapter;
    private RecyclerView rvHot;
    /**
     * Loading dialog created in onStart of each request and dismissed in onFinish.
     */
    private Dialog prDialog;
    /**
     * Connectivity value from the last failed request; starts at 0 and is written only in
     * onFailure.
     */
    private int preState;

    @Override
    public View initView() {
        View convertView = View.inflate(context, R.layout.activity_hot, null);
        swipeContainer = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_container);
        rvHot = (RecyclerView) convertView.findViewById(R.id.rv_hot);
        // Marks the hot notice as seen before posting GeTuiEvent, so the flag is already false
        // when the event goes out.
        context.getSharedPreferences("ge_tui_info", context.MODE_PRIVATE).edit().putBoolean("newHot", false).commit();
        EventBus.getDefault().post(new GeTuiEvent());
        manager = new LinearLayoutManager(context);
        rvHot.setItemAnimator(new FadeInAnimator());
        rvHot.setLayoutManager(manager);
        rvHot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can load more.
                if (dy > 0) {
                    if (!loading) {
                        int pos = manager.findLastVisibleItemPosition();
                        int totalItemCount = adapter.getItemCount();
                        // Loads when the last visible row is within one of the end: with 20 items
                        // and last visible position 19, 20 - 19 = 1 < 2, so offset becomes 20 and
                        // the next page is requested.
                        if (totalItemCount - pos < 2) {
                            offset = totalItemCount;
                            getHots();
                        }
                    }
                }
            }
        });
        getHots();
        // Starts empty; rows arrive through addRecommends in getHots.
        adapter = new HotAdapter(context, new ArrayList<HotBean.RecommendsEntity>(), false);
        rvHot.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(this);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                HotBean.RecommendsEntity recommendsEntity = adapter.getItem(position);
                if (recommendsEntity != null) {
                    String recommendType = recommendsEntity.getRecommend_type();
                    // An empty or null type cannot be routed, so the user only sees a toast.
                    if (TextUtils.isEmpty(recommendType)) {
                        Util.showToast("出问题了，先去看看别的模块吧。");
                    } else if ("share_salary".equals(recommendType)) {
                        // Salary shares open a web detail page; "url" and "downUpdateUrl" carry
                        // the same address.
                        EventBase_.intent(context).extra("url", "https://html5.service.example/api/salary/detail/" + recommendsEntity.getFeed_id())
                                .extra("downUpdateUrl", "https://html5.service.example/api/salary/detail/" + recommendsEntity.getFeed_id())
                                .extra("detailType", "share_salary").start();
                    } else if ("companyNews".equals(recommendsEntity.getRecommend_type())) {
                        EventBase_.intent(context).extra("url", "https://html5.service.example/api/feed/companyNewsDetail/" + recommendsEntity.getFeed_id())
                                .extra("downUpdateUrl", "https://html5.service.example/api/feed/companyNewsDetail/" + recommendsEntity.getFeed_id())
                                .extra("detailType", "normal").start();
                    } else if ("ctSelfOnJob".equals(recommendsEntity.getRecommend_type())) {
                        // Interview and on-job or quit-job experiences open CompanyFeelDetail
                        // natively with only the feed id.
                        context.startActivity(new Intent(context, CompanyFeelDetail.class).putExtra("feed_id", recommendsEntity.getFeed_id()));
                    } else if ("ctSelfQuitJob".equals(recommendsEntity.getRecommend_type())) {
                        context.startActivity(new Intent(context, CompanyFeelDetail.class).putExtra("feed_id", recommendsEntity.getFeed_id()));
                    } else if ("ctInterviewInOne".equals(recommendsEntity.getRecommend_type())) {
                        context.startActivity(new Intent(context, CompanyFeelDetail.class).putExtra("feed_id", recommendsEntity.getFeed_id()));
                    }else {
                        // Any unmatched type falls back to the general feed detail page, with
                        // "#ct" appended to the URL.
                        EventBase_.intent(context).extra("url", "https://html5.service.example/api/feed/detail/" + recommendsEntity.getFeed_id() + "#ct")
                                .extra("downUpdateUrl", "https://html5.service.example/api/feed/detail/" + recommendsEntity.getFeed_id() + "#ct")
                                .extra("detailType", "normal").start();
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isRegisterEventBus() {
        // The fragment only posts events and has no onEvent handlers, so it reports false here.
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {
        // A missing "Connected" key reads as -1, which is handled like 0, no network.
        int  state = context.getSharedPreferences("config", context.MODE_PRIVATE).getInt("Connected", -1);
        Logger.e("state:"+state);
        // With no network the list is kept and only the spinner stops.
        if (state==-1||state==0) {
            Util.showToast("无网络链接");
            swipeContainer.setRefreshing(false);
        } else {
            // When connected, both branches do the same: reset offset to 0, empty the adapter and
            // fetch the first page again.
            if ((preState==0&&state==1)||(preState==0&&state==2)) {
                offset = 0;
                adapter.clear();
                getHots();
            } else {
                adapter.clear();
                offset=0;
                getHots();
            }
        }
    }

    /**
     * 获取热门推荐
     */
    private void getHots() {
        // Set before the request starts so the scroll listener cannot queue a duplicate page
        // request.
        loading = true;
        // A new client is built for every call; the common headers from Util are sent with it.
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        client.get(context, "https://html5.service.example/api/recommend", Util.getCommenHeader(context), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                prDialog = UIUtils.createLoadingDialog(context);
                prDialog.show();
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("https://html5.service.example/api/recommend" + params.toString());
                String response = new String(responseBody);
                try {
                    // A code of -998 means the login is invalid; a toast is shown and
                    // LoginTokenNotActiveEvent is posted, but the response is still parsed below.
                    // A parse failure here is only printed.
                    if (-998 == ParseUtil.getBaseDataBean(response).getCode()) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.e("gethots" + response);
                // Keeps the raw response in "hot.txt" through Util.writeLog.
                Util.writeLog(response, "hot.txt");
                FragmentActivity activity = getActivity();
                // getActivity can be null once the fragment is detached, so the flag is only
                // written if it is attached.
                if (activity != null) {
                    activity.getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean("newHot", false).commit();
                }
                EventBus.getDefault().post(new GeTuiEvent());
                HotBean bean = HotBean.objectFromData(response);
                // A null bean adds nothing, but the spinner and loading flag below are still
                // reset.
                if (bean != null) {
                    List<HotBean.RecommendsEntity> recommends = bean.getRecommends();
                                    adapter.addRecommends(recommends);
                                    adapter.notifyDataSetChanged();
                }
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                // Cleared last, after the rows are added, so the next scroll check sees the new
                // item count.
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                Util.showToast("网络错误");
                int state = context.getSharedPreferences("config", context.MODE_PRIVATE).getInt("Connected", -1);
                // The extra no-network toast appears only when the state changed since the
                // previous failure; for example, two failures in a row with state 0 show it once.
                if ((state == -1||state == 0)&&preState!=state) {
                    Logger.e("prestate:"+preState+"    state:"+state);
                    Util.showToast("当前无网络链接，请重试。");
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                }
                preState=state;
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog from onStart is closed
                // either way.
                if (prDialog != null) {
                    prDialog.dismiss();
                }
                super.onFinish();
            }
        });
    }

}
