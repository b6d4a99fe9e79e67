package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.QunjuNoticeAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuNoticeBean;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.GeTuiQunJuMessageNumEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 群举里面的消息（点赞，评论，@）列表
 */
public class QunjuMessageActivity extends BaseActivity {
    private QunjuNoticeAdapter adapter;
    private RecyclerView rvQunjuMessage;
    private Toolbar toolbar;
    private TextView tvTitle;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayoutManager manager;
    private QunjuNoticeBean qunjuNoticeBean;
    private boolean isLoadSuccess;
    private String noticeId;
    private boolean isDown;
    private boolean loading;
    private RelativeLayout llNoNotice;

    //检查网络状态
    private int preState = -1;

    /**
     * Clears both group-message flags and posts the events before super.onDestroy(), so listeners
     * elsewhere can reset their badge and count to zero. commit() writes synchronously, so a
     * subscriber that reads "ge_tui_info" right after the post already sees false.
     */
    @Override
    protected void onDestroy() {
        //清空热点
        SharedPreferences.Editor editor = getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit();
        editor.putBoolean("newctOnYourQunjuFeed", false).commit();

        SharedPreferences.Editor editor2 = getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit();
        editor2.putBoolean("newSomeoneLickYourQunJuFeed", false).commit();
        EventBus.getDefault().post(new GeTuiEvent());
        GeTuiQunJuMessageNumEvent geTuiQunJuMessageNumEvent = new GeTuiQunJuMessageNumEvent();
        geTuiQunJuMessageNumEvent.setNum("0");
        EventBus.getDefault().post(geTuiQunJuMessageNumEvent);
        super.onDestroy();
    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        rvQunjuMessage = (RecyclerView) findViewById(R.id.rv_qunju_message);
        llNoNotice = (RelativeLayout) findViewById(R.id.ll_no_notice);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging. The cursor goes back to "0" in the "up" direction and the
        // adapter is cleared before the reload, so old rows are not duplicated.
        if (!loading) {
            //检查网络状态
            SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
            int state = config.getInt("Connected", -1);
            Logger.e("state:" + state);
            // A "Connected" value of -1 (missing) or 0 in the "config" preferences is treated as
            // no network, and no request is sent.
            if (state != -1 && state != 0) {
                if (preState == 0 && state == 1 || preState == 0 && state == 2) {

                    noticeId = "0";
                    isDown = false;
                    adapter.clear();
                    getNotices();
                } else {

                    noticeId = "0";
                    isDown = false;
                    adapter.clear();
                    getNotices();
                }
            } else {
                Util.showToast("无网络链接");
                loading = false;
            }
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
        }
    }

    @Override
    public void initView() {

        // The layout must be set before assignViews(), because findViewById returns views only
        // from the current content view.
        setContentView(R.layout.activity_qunju_message);
        assignViews();
        initToolBar(toolbar);
        //检查网络状态
        preState = state;
        if (state == -1 || state == 0) {
            if (preState != state) {
                Logger.e("prestate:" + preState + "    state:" + state);
                Util.showToast(getApplicationContext(), "当前无网络链接，请重试。");
            }

        }

        manager = new LinearLayoutManager(this);
        rvQunjuMessage.setLayoutManager(manager);
        // The adapter starts with an empty list, and every later load adds to it.
        adapter = new QunjuNoticeAdapter(this, new ArrayList<QunjuNoticeBean.NoticeFeedsEntity>());
        rvQunjuMessage.setItemAnimator(new FadeInAnimator());
        rvQunjuMessage.setAdapter(adapter);
        rvQunjuMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger paging, and only while no request is
                // in flight.
                if (dy > 0 && !loading) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    // Triggers paging when the last visible row is within one of the end. For
                    // example, count 20 and last visible position 19 gives 1, which is under 2, so
                    // a request is sent.
                    if (count - pos < 2) {
                        noticeId = adapter.getItem(count - 1).getId();
                        isDown = true;
                        getNotices();
                    }
                }
                // Pull-to-refresh stays enabled only while the first child's top is at or below
                // the list's top edge. This keeps a downward swipe in mid-list from starting a
                // refresh. With no children, the top counts as 0 and refresh stays enabled.
                int firstItemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstItemTop = recyclerView.getChildAt(0).getTop();
                }
                swipeContainer.setEnabled(firstItemTop >= 0);
            }
        });
        setListener();
    }

    /**
     * Loads one page of notices. notice_id is the paging cursor. "up" with "0" starts from the
     * beginning, and "down" with the id of the last loaded row asks for the rows after it. Results
     * are always appended to the adapter, so callers must clear the adapter before starting over
     * from "0".
     */
    private void getNotices() {
        // Set before the request goes out so that onScrolled does not fire a second page request
        // while this one is pending. Every success and failure path below sets it back to false.
        loading = true;
        RequestParams requestParams = new RequestParams();
        requestParams.add("notice_id", noticeId);
        if (isDown) {
            requestParams.add("notice_id_type", "down");
        } else {
            requestParams.add("notice_id_type", "up");
        }
        NetUtil.asyncHttpClientGetUtil("https://html5.notices.example/group/notice/getNoticeList"
                , requestParams
                , new MyAsyncHttpResponseHandler(QunjuMessageActivity.this, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        Logger.e(result);
                        Util.writeLog(result, "requestInfo.txt");
                        BaseDataBean ccdb = null;
                        try {
                            ccdb = ParseUtil.getBaseDataBean(result);
                        } catch (JsonToBeanException e) {
                            if (swipeContainer.isRefreshing()) {
                                swipeContainer.setRefreshing(false);
                            }
                            loading = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (ccdb != null && ccdb.getCode() == 200) {
                            loading = false;
                            isLoadSuccess = true;
                            qunjuNoticeBean = QunjuNoticeBean.objectFromData(result);
                            List<QunjuNoticeBean.NoticeFeedsEntity> lst = qunjuNoticeBean.getNoticeFeeds();
                            if (lst != null && lst.size() > 0) {
                                hideNotice();
                                adapter.add(lst);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page means different things by direction. On a fresh
                                // load ("up"), the empty-list view replaces the list. When paging
                                // down, the rows already shown stay and only a toast appears.
                                if (!isDown) {
                                    showNoNotice();
                                    Util.showToast("暂无数据");
                                } else {
                                    Util.showToast("没有更多数据了");
                                }
                            }
                        } else if (ccdb != null) {
                            loading = false;
                        }

                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                        loading = false;
                        // Any failure, including one while paging down, swaps the list out for the
                        // empty-list view.
                        showNoNotice();
                        //检查网络状态
                        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
                        int state = config.getInt("Connected", -1);
                        preState = state;
                        if (state == -1 || state == 0) {
                            if (preState != state) {
                                Logger.e("prestate:" + preState + "    state:" + state);
                                Util.showToast("当前无网络链接，请重试。");
                            }

                        }
                    }
                });
    }

    /**
     * The first page comes through the base class request. onGetSuccess only stores the parsed
     * bean, and putDataToView appends it only when isLoadSuccess is true and the feed list is
     * non-empty.
     */
    @Override
    public void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("notice_id", "0");
        requestParams.add("notice_id_type", "up");
        httpClientGet("https://html5.notices.example/group/notice/getNoticeList", requestParams);
    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Logger.e(result);
        Util.writeLog(result, "messageInfo.txt");
        BaseDataBean ccdb = null;
        try {
            ccdb = ParseUtil.getBaseDataBean(result);
        } catch (JsonToBeanException e) {
            isLoadSuccess = false;
            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
        }

        if (ccdb != null && ccdb.getCode() == 200) {
            isLoadSuccess = true;
            qunjuNoticeBean = QunjuNoticeBean.objectFromData(result);
        }
    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Util.showToast("无法访问网络");
        isLoadSuccess = false;
        showNoNotice();
    }

    @Override
    public void putDataToView() {
        if (isLoadSuccess) {
            if (qunjuNoticeBean.getNoticeFeeds() != null && qunjuNoticeBean.getNoticeFeeds().size() > 0) {
                putDataToView_();
            }
        }
    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onEventMainThread(Object event) {

    }

    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                QunjuNoticeBean.NoticeFeedsEntity lst = adapter.getItem(position);
                if (lst != null) {
                    // Opening a detail page needs a non-empty feed_id. For "groupFeedCt" notices,
                    // this_comment_id is passed as "commentId". For every other type, the same
                    // field is passed as "zanId".
                    if (!TextUtils.isEmpty(lst.getFeed_id())) {
                        Intent intent = new Intent(QunjuMessageActivity.this, QunjuDetailActivity.class);
                        if ("groupFeedCt".equals(lst.getNotify_type())) {
                            intent.putExtra("feedId", lst.getFeed_id()).putExtra("commentId", lst.getNotify_content().getThis_comment_id());
                            startActivity(intent);
                        } else {
                            intent.putExtra("feedId", lst.getFeed_id()).putExtra("zanId", lst.getNotify_content().getThis_comment_id());
                            startActivity(intent);
                        }
                    } else {
                        Util.showToast("数据错误无法跳转");
                    }
                } else {
                    Util.showToast("数据错误无法跳转");
                }

            }
        });
    }

    private void putDataToView_() {
        if (qunjuNoticeBean.getNoticeFeeds() != null && qunjuNoticeBean.getNoticeFeeds().size() > 0) {
            hideNotice();
            adapter.add(qunjuNoticeBean.getNoticeFeeds());
            adapter.notifyDataSetChanged();
        } else {
            showNoNotice();
        }
    }

    /**
     * hideNotice and showNoNotice always toggle the list and the empty-list view together, so
     * exactly one of them is visible.
     */
    private void hideNotice() {
        llNoNotice.setVisibility(View.GONE);
        rvQunjuMessage.setVisibility(View.VISIBLE);
    }

    private void showNoNotice() {
        llNoNotice.setVisibility(View.VISIBLE);
        rvQunjuMessage.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 头像消息关注接口
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent touXiangOptionFollowEvent) {
        Logger.e("touxiangmessage page receive touxiang event");
        List<QunjuNoticeBean.NoticeFeedsEntity> noticefeedlst = adapter.getmList();
        if (noticefeedlst != null && noticefeedlst.size() > 0) {
            for (int i = 0; i < noticefeedlst.size(); i++) {
                if (touXiangOptionFollowEvent.getUid().equals(noticefeedlst.get(i).getUserInfo().getUid())) {
                    noticefeedlst.get(i).getUserInfo().setIs_followed(Integer.parseInt(touXiangOptionFollowEvent.getIsfollowed()));
                }
            }
            Logger.e("touxiang消息页feed流中修改了用户关注状态");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
