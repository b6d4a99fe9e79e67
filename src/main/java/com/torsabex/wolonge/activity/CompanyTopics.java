/*
 * Shows a paged list of topics in a RecyclerView, with pull-to-refresh and loading more on scroll.
 * initViews sets the "newSubject" preference in "ge_tui_info" to false, posts a GeTuiEvent, wires
 * up the list and requests the first page. Each request sends the current offset and passes the
 * returned TopicBean list to the adapter. The scroll listener sets offset to the current item
 * count, and a refresh sets it to 0. The shared loading flag is set when a request starts and
 * cleared in both callbacks, and it stops a scroll from starting a second request while one is
 * pending.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.CompanyTopicsAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.TopicBean;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompanyTopics extends BaseWLGActivity implements SwipeRefreshLayout.OnRefreshListener {



    private Toolbar toolbar;
    private FrameLayout rootLayout;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvCompanyTopics;
    private CompanyTopicsAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Item position to request from. It starts at 0, so the first request in initViews asks for
     * the first page.
     */
    private int offset;
    /**
     * True from the start of a request until its success or failure callback runs. Only the scroll
     * path checks it, not onRefresh.
     */
    private boolean loading;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_company_topics);
        assignViews();
        Util.initToolBar(this, toolbar);
        SharedPreferences sp = getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is already false when the event below is
        // posted.
        sp.edit().putBoolean("newSubject", false).commit();
        EventBus.getDefault().post(new GeTuiEvent());
        swipeContainer.setOnRefreshListener(this);
        manager = new LinearLayoutManager(this);
        rvCompanyTopics.setLayoutManager(manager);
        adapter = new CompanyTopicsAdapter(this);
        rvCompanyTopics.setAdapter(adapter);
        getCompanyTopics();
        rvCompanyTopics.addOnScrollListener(new MyOnScrollListener(manager, swipeContainer) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can load more.
                if (dy > 0) {
                    //是否滑到底部
                    int pos = manager.findLastVisibleItemPosition();
                    // 获取总项数
                    int totalItemCount = adapter.getItemCount();
                    // Loads when the last visible item is the final one. For example, with 20
                    // items and position 19 visible, 20 - 19 = 1 < 2 triggers a load. At position
                    // 18 the difference is 2, so nothing happens.
                    if (totalItemCount - pos < 2) {
                        // The offset is updated even while a request is pending, because that
                        // request has already sent its own offset.
                        offset = totalItemCount;
                        if (!loading) {
                            getCompanyTopics();
                        }
                    }
                }
            }
        });
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        rvCompanyTopics = (RecyclerView) findViewById(R.id.rv_company_topics);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    private void getCompanyTopics(){
        // Set before the request is built, so scrolls that happen while it is in flight are
        // ignored.
        loading=true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset",String.valueOf(offset));
        Logger.e(TAG,"https://html5.service.example/api/subject/getList");
        Logger.e(TAG,params.toString());
        client.get(this,"https://html5.service.example/api/subject/getList", Util.getCommenHeader(this),params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stops the refresh spinner whichever path started the request, and clears loading
                // before parsing, so every return below leaves both reset.
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                loading=false;
                String str = new String(responseBody);
                Logger.e(TAG,str);
                BaseDataBean bdb;
                try {
                    // If the body cannot be parsed into a BaseDataBean, a server-error toast is
                    // shown and the list is left unchanged.
                    bdb = ParseUtil.getBaseDataBean(str);
                } catch (JsonToBeanException e) {
                    if(swipeContainer.isRefreshing()){
                        swipeContainer.setRefreshing(false);
                    }
                    loading=false;
                    Util.showToast(Util.getAppContext().getResources()
                            .getString(R.string.server_error));
                    return;
                }
                // 200 means info holds a JSON array of topics, and -998 means the login is no
                // longer valid. Any other code is silently ignored.
                switch (bdb.getCode()) {
                    case 200:
                        try {
                            Gson gson = Util.getGson();
                            List<TopicBean> topicBeanList = gson.fromJson(
                                    bdb.getInfo(),
                                    new TypeToken<List<TopicBean>>() {
                                    }.getType());
                            // A null or empty page is treated as the end of the data: a toast is
                            // shown and the adapter is not touched.
                            if(topicBeanList==null||topicBeanList.size()==0){
                                Util.showToast(UIUtils.getString(R.string.no_more_data));
                                return;
                            }
                            // Hands the page to the adapter and then redraws every row, not only
                            // the new ones.
                            adapter.addList(topicBeanList);
                            adapter.notifyDataSetChanged();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -998:
                        Util.showToast(UIUtils
                                .getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                loading=false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts again from offset 0 without checking loading.
        offset=0;
        getCompanyTopics();
    }
}
