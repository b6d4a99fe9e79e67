/*
 * Loads the recommendation list for one feed into a pull-to-refresh RecyclerView. initData takes
 * feed_id from the host activity's intent and calls getData, which shows a loading dialog, checks
 * for the -998 login-expired code, and on code 200 fills the existing adapter or creates one.
 * onRefresh checks the Connected value saved in the config preferences before refetching. On
 * failure, preState keeps the offline toast from repeating for the same state.
 */
package com.torsabex.wolonge.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.DetailRecommendAdapter;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.bean.DetailRecommendBean;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * **************************
 * 详情页面中------推荐--- 的页面
 * **************************
 */
public class DetailRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Comes from the host intent; if the extra is missing it is null and is concatenated as "null"
     * into the request URL.
     */
    private String feed_id;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvHot;
    private Dialog prDialog;
    private DetailRecommendAdapter detailRecommendAdapter;
    private LinearLayoutManager manager;
    /**
     * Starts at 0 and changes only in onFailure, so successful loads never reset it.
     */
    private int preState;//上次记录的网络状态
    private boolean loading;

    @Override
    public void initData() {

        //从宿主Activity的Intent中取得feed_id
        feed_id = getActivity().getIntent().getStringExtra("feed_id");
        Logger.e("feed_id" + feed_id);
        getData();
    }

    @Override
    public View initView() {
        View inflate = View.inflate(context, R.layout.fragment_detail_recommend, null);
        swipeContainer = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_container);
        rvHot = (RecyclerView) inflate.findViewById(R.id.rv_hot);
        manager = new LinearLayoutManager(context);
        rvHot.setItemAnimator(new FadeInAnimator());//动画
        rvHot.setLayoutManager(manager);
        rvHot.addOnScrollListener(new MyOnScrollListener(manager, swipeContainer));
        swipeContainer.setOnRefreshListener(this);
        return inflate;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        // A missing key yields -1; both -1 and 0 count as offline and only show a toast, while any
        // other value refetches.
        int state = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
        Logger.e("state:" + state);
        if (state != -1 && state != 0) {
            // Both branches call getData, so the preState comparison does not change the outcome.
            if ((preState == 0 && state == 1) || (preState == 0 && state == 2)) {
                //无网---->wifi || 移动网络
                //重新去加载数据
                getData();
            } else {
                getData();
            }
        } else {
            Util.showToast("无网络链接");
        }
    }


    /**
     * 访问服务器 得到详情页面  的需要的 数据
     */
    private void getData() {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        // Uses a new client per call, sends the shared common header and no query parameters, and
        // puts feed_id as the last path segment.
        client.get(context, "https://html5.careers.example/api/feed/rawRecommendList/" + feed_id, Util.getCommenHeader(context), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Logger.e("https://html5.careers.example/api/feed/rawRecommendList/" + params.toString());


                String s = new String(responseBody);

                //-998 ---未登录或登录已失效
                try {
                    // -998 shows a toast and posts LoginTokenNotActiveEvent without returning, so
                    // the code-200 check still runs.
                    if (-998 == ParseUtil.getBaseDataBean(s).getCode()) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.e("GET_FEED_RECOMMEND" + s);

                Gson gson = new Gson();
                // The same body is parsed again into the typed bean; on code 200 the adapter is
                // refreshed with the new list, or on first load created and attached.
                DetailRecommendBean detailRecommendBean = gson.fromJson(s, DetailRecommendBean.class);
                if (detailRecommendBean.getCode() == 200) {

                    if (detailRecommendAdapter != null) {
                        detailRecommendAdapter.setList(detailRecommendBean.getInfo());
                        detailRecommendAdapter.notifyDataSetChanged();


                    } else {
                        detailRecommendAdapter = new DetailRecommendAdapter(context, detailRecommendBean.getInfo());
                        rvHot.setAdapter(detailRecommendAdapter);
                    }
                } else {
                    Util.showToast("服务器错误");
                }
                // Stops the pull indicator whether or not the code was 200.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                loading = false;

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                int state = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
                // Shows the toast only when offline and the state differs from preState: preState
                // starts at 0, so a first failure with -1 toasts, a second -1 does not, and a
                // first failure with 0 never does.
                if ((state == -1 || state == 0) && preState != state) {
                    Logger.e("prestate:" + preState + "    state:" + state);
                    Util.showToast("当前无网络链接，请重试。");
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                }
                preState = state;
                Logger.e("网络错误");

            }

            @Override
            public void onStart() {
                // Each request creates and shows its own dialog; onFinish dismisses whichever one
                // prDialog holds last.
                prDialog = UIUtils.createLoadingDialog(context);
                prDialog.show();

                super.onStart();
            }

            @Override
            public void onFinish() {
                if (prDialog != null) {
                    prDialog.dismiss();
                }
                super.onFinish();
            }

        });
    }

}
