/*
 * A paged feed screen that fetches a JSON list from the career-feed endpoint and shows it in a
 * RecyclerView, falling back to a welcome or empty layout. Every load goes through getData: its
 * AsyncTask shows a loading dialog, then calls loadNewFeed on a worker thread. loadNewFeed fills
 * qunJuBean on a head refresh or qunJuBeanNew on a load-more, and a head refresh also fetches a
 * notice count into updateRedNum and redNum. onPostExecute then picks the layout from those
 * fields. Pull-to-refresh, the bottom-of-list scroll listener and EventBus events registered in
 * onCreate all start new loads or patch qunJuBean and the adapter in place.
 */
package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.MyQunJuDynamic;
import com.torsabex.wolonge.activity.QunjuDetailActivity;
import com.torsabex.wolonge.activity.QunjuMessageActivity;
import com.torsabex.wolonge.activity.QunjuOccupationState;
import com.torsabex.wolonge.adapter.QunjuOccupationAdapter;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunJuBean;
import com.torsabex.wolonge.event.BlackOptionNotificationEvent;
import com.torsabex.wolonge.event.DeleteOptionNotificationEvent;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.GeTuiQunJuMessageNumEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.event.QunJuHasCommentEvent;
import com.torsabex.wolonge.event.QunJuHasReadEvent;
import com.torsabex.wolonge.event.QunJuHasZanEvent;
import com.torsabex.wolonge.event.QunJuRefreshDateEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.event.QunjuOccuRefreshEvent;
import com.torsabex.wolonge.event.QunjuSettingCommingEvent;
import com.torsabex.wolonge.event.ZanOptionNotificationEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/**
 * Shared state: qunJuBean is the first page from the last head refresh and backs the adapter, and
 * qunJuBeanNew is the last load-more page. Callers set qunJuBeanNew to null before a head refresh
 * so that onPostExecute treats the result as a first load.
 */
public class QunjuOccupationFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced on each successful head refresh. The follow, delete and like event handlers change
     * its info list in place.
     */
    private QunJuBean qunJuBean;
    /**
     * Null means no page has been loaded past the first one since the last head refresh.
     * onPostExecute's branches depend on that.
     */
    private QunJuBean qunJuBeanNew;
    private Dialog loadingDialog;
    /**
     * Connectivity value read from the "config" preferences key "Connected". Per the code's own
     * comments, -1 (unset) and 0 mean no network.
     */
    private int preState = -1;
    /**
     * Updated to the first item's id after a list is shown, but onRefresh and the event handlers
     * pass "0" directly.
     */
    private String firstId = "0";//刷新时发送的feed id
    private FragmentActivity mContext;
    private ImageView qunju_occ_bg;
    private LinearLayout ll_qunju_welcome_page;// 列表为空的提示
    private LinearLayout ll_qunju_welcome_replace;// 提示内容布局底图
    private LinearLayout ll_qunju_empty_replace;// 空存在的按钮布局
    private ImageView qunju_welcome_left_btn;
    private ImageView qunju_welcome_center_btn;
    private ImageView qunju_welcome_right_btn;
    private TextView qunju_welcome_center_num;
    private TextView qunju_welcome_look_more;
    /**
     * One-shot flag set by QunjuSettingCommingEvent. The next first-load result shows the welcome
     * page instead of the list, and the flag is then cleared.
     */
    private boolean isSettingComing = false;

    private String mParam1;
    private String mParam2;

    /**
     * True from the start of getData until onPostExecute. The scroll listener checks it so a
     * second load-more is not started while one is running.
     */
    private boolean loading;
    private LinearLayoutManager manager;
    private boolean nomore = false;
    private RecyclerView qunju_occupation_rv;
    private QunjuOccupationAdapter qunjuOccupationAdapter;
    private MyOnScrollListener myOnScrollListener;
    private boolean loadmoreFlag;
    /**
     * Id of the last item in the list. The next load-more sends it as feed_id with type "down".
     */
    private String lastId;
    private SwipeRefreshLayout refresh;
    /**
     * Set from the notice-count response during a head refresh, and applied to the adapter when it
     * is rebuilt.
     */
    private boolean updateRedNum = false;
    private String redNum;
    /**
     * Puts both parameters into the arguments bundle, so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static QunjuOccupationFragment newInstance(String param1, String param2) {
        QunjuOccupationFragment fragment = new QunjuOccupationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        mContext = getActivity();
        // "Connected" defaults to -1 when it has never been written, which counts as no network.
        int state = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE).getInt("Connected", -1);
        preState = state;
        //无网络
        if (state == -1 || state == 0) {
            if (preState != state) {
                Logger.e("prestate:" + preState + "    state:" + state);
                Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
            }
        }
        // Registers every onEventMainThread method to receive its event type on the main thread.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * The touch listener returns this value, so touches on the list are consumed while a load is
     * in flight.
     */
    private boolean mIsRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qunju_occupation, container, false);
        qunju_occ_bg = (ImageView) view.findViewById(R.id.qunju_occ_bg);
        ll_qunju_welcome_page = (LinearLayout) view.findViewById(R.id.qunju_welcome_page);
        ll_qunju_welcome_replace = (LinearLayout) view.findViewById(R.id.ll_qunju_welcome_replace);
        ll_qunju_empty_replace = (LinearLayout) view.findViewById(R.id.ll_qunju_empty_replace);
        qunju_welcome_left_btn = (ImageView) view.findViewById(R.id.qunju_welcome_left_btn);
        qunju_welcome_center_btn = (ImageView) view.findViewById(R.id.qunju_welcome_center_btn);
        qunju_welcome_right_btn = (ImageView) view.findViewById(R.id.qunju_welcome_right_btn);
        qunju_welcome_center_num = (TextView) view.findViewById(R.id.qunju_welcome_center_num);
        qunju_welcome_look_more = (TextView) view.findViewById(R.id.qunju_welcome_look_more);
        qunju_welcome_left_btn.setOnClickListener(this);
        qunju_welcome_center_btn.setOnClickListener(this);
        qunju_welcome_right_btn.setOnClickListener(this);
        qunju_welcome_look_more.setOnClickListener(this);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        qunju_occupation_rv = (RecyclerView) view.findViewById(R.id.qunju_occupation_rv);
        qunju_occupation_rv.setItemAnimator(new DefaultItemAnimator());
        manager = new LinearLayoutManager(mContext);
        qunju_occupation_rv.setLayoutManager(manager);
        qunju_occupation_rv.setOnTouchListener(new View.OnTouchListener() {//防止刷新的时候出现上滑，作用消费点击事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the RecyclerView cannot be scrolled until
                // onPostExecute clears the flag.
                return mIsRefreshing;
            }
        });
        //获取第一页数据
        getData(firstId, "feed_head_refresh");
        // Creating the listener after starting getData still works: onPostExecute, which adds and
        // removes this listener, is posted to the main thread and can only run after onCreateView
        // returns.
        myOnScrollListener = new MyOnScrollListener();

        qunju_occupation_rv.addOnScrollListener(myOnScrollListener);
        return view;
    }

    /**
     * With feedId "0" and type "feed_head_refresh" it fetches the first page into qunJuBean. With
     * lastId and any other type it fetches the next page into qunJuBeanNew.
     */
    private void getData(final String feedId, final String type) {
        loading = true;
        mIsRefreshing = true;
        // Captured before the request. If a load-more fails, qunJuBeanNew is still the same
        // object, so the page appended last time is not appended again. For example, page 2 is
        // appended, the next scroll's request fails, qunJuBeanNew == previousBeanNew, and nothing
        // is added.
        final QunJuBean previousBeanNew = qunJuBeanNew;
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Dismisses any dialog still shown by an overlapping load before the field is
                // overwritten, so that dialog is not left on screen without a reference.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = UIUtils.createLoadingDialog(mContext);
                loadingDialog.show();
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.bg_occuption, qunju_occ_bg, ImageLoaderOptionsUtil.getImageLoaderSplashOption(true));
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                //UI
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only a response with code 200 changes the layout. Any other result only stops
                // the spinner and resets the flags below.
                if (qunJuBean != null && qunJuBean.getCode() == 200) {
                    if ("feed_head_refresh".equals(type)) {
                        // Clears the "newOccupationQunjuFeed" flag before posting GeTuiEvent, so
                        // subscribers read the cleared value.
                        mContext.getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean("newOccupationQunjuFeed", false).commit();
                        EventBus.getDefault().post(new GeTuiEvent());
                    }
                    // There are four cases. First load with items shows the list or the welcome
                    // page. First load with no items shows an empty state. A load-more with zero
                    // items shows a toast. A load-more with items appends them. For example, a
                    // head refresh returning 10 items with qunJuBeanNew null takes this branch,
                    // and a later scroll page of 0 items takes the "no more data" branch.
                    if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0 && qunJuBeanNew == null) {//第一次加载数据，有数据
                        Logger.e("第一次有数据。");
                        if (isSettingComing) {//显示提示
                            // The welcome page replaces the list and the scroll listener is
                            // detached, so scrolling cannot trigger a load-more.
                            qunju_occupation_rv.setVisibility(View.GONE);
                            qunju_occupation_rv.removeOnScrollListener(myOnScrollListener);
                            ll_qunju_welcome_page.setVisibility(View.VISIBLE);
                            // getTopCount from the response is written as text into the centre
                            // counter.
                            qunju_welcome_center_num.setText("" + qunJuBean.getTopCount());
                            ll_qunju_welcome_replace.setVisibility(View.VISIBLE);
                            qunju_occ_bg.setVisibility(View.VISIBLE);
                            qunju_welcome_right_btn.setVisibility(View.GONE);
                            qunju_welcome_left_btn.setVisibility(View.GONE);
                            ll_qunju_empty_replace.setVisibility(View.GONE);
                            isSettingComing = false;
                        } else {//显示列表
                            ll_qunju_welcome_replace.setVisibility(View.GONE);
                            qunju_occ_bg.setVisibility(View.GONE);
                            qunju_occupation_rv.setVisibility(View.VISIBLE);
                            // Re-attaches the listener that the welcome and empty branches
                            // removed.
                            qunju_occupation_rv.addOnScrollListener(myOnScrollListener);
                            ll_qunju_welcome_page.setVisibility(View.GONE);
                            //适配列表
                            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                                Logger.e(qunJuBean.toString() + ":" + qunJuBean.getInfo().get(i).getUserInfo().getUser_nick_name() + ":" + qunJuBean.getInfo().get(i).getFeed_content().getContent());
                            }
                            // A new adapter is built on each first load, so earlier appended pages
                            // are dropped along with it.
                            qunjuOccupationAdapter = new QunjuOccupationAdapter(qunJuBean, getActivity(), false);
                            qunjuOccupationAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemclick(int position) {
                                    Intent intent = new Intent(getActivity(), QunjuDetailActivity.class);
                                    // Adapter position p maps to info index p - 1, so position 1
                                    // opens the first feed. The raw position is also passed on so
                                    // later events can address the same row.
                                    intent.putExtra("feedId", "" + qunJuBean.getInfo().get(position - 1).getId());
                                    intent.putExtra("position", position);
                                    intent.putExtra("isOccQunju", true);
                                    Logger.e("has  feedid " + qunJuBean.getInfo().get(position - 1).getId() + " position " + position + " isOccQunjutrue");
                                    getActivity().startActivity(intent);
                                }
                            });
                            // Applies a notice count fetched in this same refresh's
                            // doInBackground, because that count arrives before the adapter
                            // exists.
                            if (updateRedNum) {
                                qunjuOccupationAdapter.addMessageNum(redNum);
                            }
                            qunju_occupation_rv.setAdapter(qunjuOccupationAdapter);
                            // The list was sorted in loadNewFeed, so these are the two ends of the
                            // sorted order.
                            firstId = "" + qunJuBean.getInfo().get(0).getId();
                            lastId = "" + qunJuBean.getInfo().get(qunJuBean.getInfo().size() - 1).getId();
                        }
                    } else if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() == 0 && qunJuBeanNew == null) {//第一次没有数据
                        Logger.e("第一次没有数据");
                        qunju_occupation_rv.setVisibility(View.GONE);
                        qunju_occupation_rv.removeOnScrollListener(myOnScrollListener);
                        ll_qunju_welcome_page.setVisibility(View.VISIBLE);
                        qunju_welcome_center_num.setText("" + qunJuBean.getTopCount());
                        if (isSettingComing) {
                            ll_qunju_welcome_replace.setVisibility(View.VISIBLE);
                            qunju_occ_bg.setVisibility(View.VISIBLE);
                            qunju_welcome_right_btn.setVisibility(View.GONE);
                            qunju_welcome_left_btn.setVisibility(View.GONE);
                            ll_qunju_empty_replace.setVisibility(View.GONE);
                            isSettingComing = false;
                        } else {
                            ll_qunju_welcome_replace.setVisibility(View.GONE);
                            qunju_occ_bg.setVisibility(View.GONE);
                            qunju_welcome_right_btn.setVisibility(View.VISIBLE);
                            qunju_welcome_left_btn.setVisibility(View.VISIBLE);
                            ll_qunju_empty_replace.setVisibility(View.VISIBLE);
                        }
                    } else if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0 && qunJuBeanNew != null && qunJuBeanNew.getInfo() != null && qunJuBeanNew.getInfo().size() == 0) {
                        Logger.e("加载更多 。没数据");
                        Util.showToast(mContext, "没有更多数据了.");
                    } else if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0 && qunJuBeanNew != null && qunJuBeanNew.getInfo() != null && qunJuBeanNew.getInfo().size() > 0) {
                        Logger.e("加载更多。有数据");
                        // The identity check skips a bean that this request did not replace.
                        // lastId moves to the end of the new page so the next scroll continues
                        // from it.
                        if (qunJuBeanNew.getCode() == 200 && qunJuBeanNew != previousBeanNew) {//添加新数据
                            qunjuOccupationAdapter.addData(qunJuBeanNew);
                            qunjuOccupationAdapter.notifyDataSetChanged();
                            lastId = "" + qunJuBeanNew.getInfo().get(qunJuBeanNew.getInfo().size() - 1).getId();
                        }
                    }

                }
                // Posted after every load, whether or not it succeeded.
                EventBus.getDefault().post(new GeTuiEvent());
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
                // Cleared whatever the outcome, so a failed request does not block the scroll
                // listener from loading again.
                loading = false;
                mIsRefreshing = false;
                loadmoreFlag = false;
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                // Runs on the worker thread. The synchronous client delivers its callbacks before
                // get returns, so the fields are set before onPostExecute reads them.
                loadNewFeed(feedId, type);//获取数据
                if ("feed_head_refresh".equals(type)) {
                    // The notice-count request is made only on a head refresh. Its result is held
                    // in fields until onPostExecute builds the adapter.
                    SyncHttpClient client = new SyncHttpClient();
                    RequestParams params = new RequestParams();
                    Header[] header = Util.getCommenHeader(getActivity());
                    client.get(getActivity(), "https://html5.app.example/group/notice/getNewNoticeCount",
                            header,
                            params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String s = new String(responseBody);
                                    Logger.e("GeTuiQunjuService返回值:" + s);
                                    BaseDataBean baseDataBean = null;
                                    try {
                                        baseDataBean = ParseUtil.getBaseDataBean(s);
                                    } catch (JsonToBeanException e) {
                                        // A parse failure shows the server-error string and leaves
                                        // baseDataBean null, so the count is not updated.
                                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    }
                                    if (baseDataBean != null) {
                                        Logger.e(baseDataBean.getInfo());
                                    }
                                    // The count is only kept when the code is 200 and info is
                                    // present.
                                    if (baseDataBean != null && baseDataBean.getCode() == 200 && baseDataBean.getInfo() != null) {
                                        Logger.e("下拉刷新时候" + baseDataBean.getInfo());
                                        updateRedNum = true;
                                        redNum = baseDataBean.getInfo();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                }
                            });
                }
                return null;
            }
        };
        asyncTask.execute();
    }

    @Override
    public void onRefresh() {
        // Both connected branches clear qunJuBeanNew and fetch the first page. Only the second
        // branch also clears "newDynamicFollowCompany" and posts GeTuiEvent. For example, preState
        // 0 and state 1 take the first branch, while preState 1 and state 1 take the second.
        int state = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE).getInt("Connected", -1);
        Logger.e("state:" + state);
        if (state != -1 && state != 0) {
            if (preState == 0 && state == 1 || preState == 0 && state == 2) {
                qunJuBeanNew = null;
                getData("0", "feed_head_refresh");
            } else {
                qunJuBeanNew = null;
                getData("0", "feed_head_refresh");
                getActivity().getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean("newDynamicFollowCompany", false).commit();
                EventBus.getDefault().post(new GeTuiEvent());
            }
        } else {
            // With state -1 or 0 no request is made; only a toast is shown.
            Util.showToast(getActivity(), "无网络链接");
        }
        // The swipe spinner is stopped right away; the loading dialog from getData shows progress
        // instead.
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        loading = false;
        loadmoreFlag = false;

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.qunju_welcome_left_btn:
                intent = new Intent(getActivity(), MyQunJuDynamic.class);
                startActivity(intent);
                break;
            case R.id.qunju_welcome_center_btn:
                intent = new Intent(getActivity(), QunjuOccupationState.class);
                startActivity(intent);
                break;
            case R.id.qunju_welcome_right_btn:
                getActivity().startActivity(new Intent(getActivity(), QunjuMessageActivity.class));
                break;
            case R.id.qunju_welcome_look_more:
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Sends feed_id with type "up" for a head refresh or "down" for paging, and stores the parsed
     * body in the field matching the event.
     */
    private void loadNewFeed(String feedId, final String event) {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        if ("feed_head_refresh".equals(event)) {//下拉刷新发送up
            params.add("type", "up");
        } else {
            params.add("type", "down");
        }
        Logger.e(params.toString());
        client.get(mContext, "https://html5.app.example/group/feed/getCareerFeed", Util.getCommenHeader(mContext),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        try {
                            BaseDataBean baseDataBean = ParseUtil.getBaseDataBean(s);
                            // Code -998 triggers a re-login toast and LoginTokenNotActiveEvent.
                            // Any exception from parsing is only printed, and the body is still
                            // parsed below.
                            if (-998 == baseDataBean.getCode()) {
                                Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                                EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String ss = new String(responseBody);
                        Logger.e("s:" + ss);
                        // The same body is parsed again by Gson into a full QunJuBean. The info
                        // list is sorted by its elements' own natural ordering, so paging ids
                        // depend on that order.
                        Gson gson = new Gson();
                        if ("feed_head_refresh".equals(event)) {
                            // A head refresh replaces qunJuBean. A load-more only replaces
                            // qunJuBeanNew, so the adapter's base page is left untouched.
                            qunJuBean = gson.fromJson(ss, QunJuBean.class);
                            if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
                                Collections.sort(qunJuBean.getInfo());
                            }
                        } else {
                            qunJuBeanNew = gson.fromJson(ss, QunJuBean.class);
                            if (qunJuBeanNew != null && qunJuBeanNew.getInfo() != null && qunJuBeanNew.getInfo().size() > 0) {
                                Collections.sort(qunJuBeanNew.getInfo());
                            }
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On failure neither bean field is written, so onPostExecute works from
                        // the values they held before the request.
                        int state = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE).getInt("Connected", -1);
                        preState = state;
                        //无网络
                        if (state == -1 || state == 0) {
                            if (preState != state) {
                                Logger.e("prestate:" + preState + "    state:" + state);
                                Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private OnFragmentInteractionListener mListener;

    /**
     * Forwards the uri only when a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so the detached activity is not held.
        mListener = null;
    }

    /**
     * A pushed message count is ignored until the adapter exists.
     */
    public void onEventMainThread(GeTuiQunJuMessageNumEvent event) {
        if (qunjuOccupationAdapter != null) {
            qunjuOccupationAdapter.addMessageNum(event.getNum());
        }
    }

    public void onEventMainThread(QunJuHasCommentEvent event) {
        Logger.e("QunJuHasCommentEvent:" + event.toString());
        // Only events for this screen are handled, and position 0 is ignored, which matches the p
        // - 1 mapping used when opening details.
        if (event.isOccQunju() && event.getPosition() != 0) {
            if (qunjuOccupationAdapter != null) {
                Logger.e("hasCommentEVENT" + event.getPosition());
                qunjuOccupationAdapter.updateCommentPosition(event.getPosition(), event.getCommentNum());
            }
        }
    }

    /**
     * Marks the row at the given adapter position as liked. Events flagged for another screen are
     * ignored.
     */
    public void onEventMainThread(QunJuHasZanEvent event) {
        if (event.isOccQunju()) {
            if (qunjuOccupationAdapter != null) {
                Logger.e("hasZanEVENT" + event.getPosition());
                qunjuOccupationAdapter.updateZanPosition(event.getPosition());
            }
        }
    }

    /**
     * Marks the row at the given adapter position as read, using the same screen check as the like
     * event.
     */
    public void onEventMainThread(QunJuHasReadEvent event) {
        if (event.isOccQunju()) {
            if (qunjuOccupationAdapter != null) {
                Logger.e("hasReadEVENT" + event.getPosition());
                qunjuOccupationAdapter.updateReadPosition(event.getPosition());
            }
        }
    }

    /**
     * Both refresh events discard the load-more state and refetch the first page.
     */
    public void onEventMainThread(QunJuRefreshDateEvent event) {
        qunJuBeanNew = null;
        getData("0", "feed_head_refresh");
    }

    public void onEventMainThread(BlackOptionNotificationEvent event) {
        qunJuBeanNew = null;
        getData("0", "feed_head_refresh");
    }

    /**
     * The flag is set before getData, so the coming first-load result shows the welcome layout
     * once.
     */
    public void onEventMainThread(QunjuSettingCommingEvent event) {
        Logger.e("settingComming" + event.isOccSetting());
        if (event.isOccSetting()) {
            qunJuBeanNew = null;
            isSettingComing = event.isSettingComming();
            Logger.e("设置settingcomming标志位，并重新获取数据" + event.isOccSetting());
            getData("0", "feed_head_refresh");
        }
    }

    /**
     * Every item by the same uid gets the new follow state, because one user can have several
     * feeds in the list. The dialog appears only when the event asks for it.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                if (event.getUid().equals(qunJuBean.getInfo().get(i).getUid())) {
                    qunJuBean.getInfo().get(i).getUserInfo().setIs_followed(event.getIsfollowed());
                }
            }
            if (event.showdialog) {
                showMessage();
            }
            Logger.e("feed流中修改了用户关注状态");
            if (qunjuOccupationAdapter != null) {
                qunjuOccupationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches by comparing the feed id string with each item's id converted to a string, removes
     * the match from qunJuBean, and redraws.
     */
    public void onEventMainThread(DeleteOptionNotificationEvent event) {
        if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                if (event.getFeed_id().equals("" + qunJuBean.getInfo().get(i).getId())) {
                    qunJuBean.getInfo().remove(i);
                    Logger.e("feed流中移除了删除条目");
                    if (qunjuOccupationAdapter != null) {
                        qunjuOccupationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Adds the feed id to the zan list when that list exists, and raises the stored count string
     * by one, for example "5" becomes "6". A count that is not an integer string makes
     * Integer.parseInt throw.
     */
    public void onEventMainThread(ZanOptionNotificationEvent event) {
        if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                if (event.getFeed_id().equals("" + qunJuBean.getInfo().get(i).getId())) {
                    if (qunJuBean.getZanList() != null) {
                        qunJuBean.getZanList().add(event.getFeed_id());
                    }
                    qunJuBean.getInfo().get(i).setZan_count("" + (Integer.parseInt(qunJuBean.getInfo().get(i).getZan_count()) + 1));
                    if (qunjuOccupationAdapter != null) {
                        qunjuOccupationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Behaves the same as a pull-to-refresh, including the connectivity check.
     */
    public void onEventMainThread(QunjuOccuRefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    private CustomDialog dialog2;

    /**
     * The negative button dismisses through the dialog2 field. The listener runs only after
     * create() has assigned that field.
     */
    private void showMessage() {
        dialog2 = new CustomDialog.Builder(getActivity()).setDialogMode(0).setIcon(R.drawable.my_dialog_add).setTitleTextColor(Color.rgb(255, 255, 255)).setTitle("关 注").setTitleBackgroundColor(Color.rgb(68, 191, 98)).setMessage("在你关注此人之后，他的发言会进入到你的好友动态中。")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                    }
                }).create();
        dialog2.showDialog(0, 0, true);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Records the last visible position and the last scroll delta. When scrolling stops at the
     * last item after a downward scroll with no load running, it requests the page after lastId.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisibleItem;
        private int dy;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // For example, with 11 adapter items and last visible position 10, 10 + 1 == 11
            // triggers the load. dy > 0 requires that the last movement scrolled toward the end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == qunjuOccupationAdapter.getItemCount() && !loading && dy > 0) {
                loadmoreFlag = true;
                //获取动态数据
                getData(lastId, "");
                EventBus.getDefault().post(new GeTuiEvent());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // lastVisibleItem is recomputed on every scroll so the idle check uses the final
            // position.
            lastVisibleItem = manager.findLastVisibleItemPosition();
            this.dy = dy;
            //计算第一个view距离顶部的距离，实现下拉刷新，关闭上滑刷新
            int firstVisiableChildView = 0;
            if (recyclerView != null && recyclerView.getChildCount() != 0) {
                firstVisiableChildView = recyclerView.getChildAt(0).getTop();
            }
            // Swipe-to-refresh is enabled only when the first child's top is at or below the
            // list's top edge. Mid-list, a downward drag scrolls the list instead of starting a
            // refresh.
            refresh.setEnabled(firstVisiableChildView >= 0 ? true : false);
        }
    }
}
