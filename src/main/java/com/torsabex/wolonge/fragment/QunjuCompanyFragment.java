/*
 * Shows a company feed in a RecyclerView with pull-to-refresh at the top and paging at the bottom,
 * or a welcome page when the feed is empty or the user arrives from settings. Every load goes
 * through getData, whose AsyncTask runs loadNewFeed on a synchronous HTTP client in the background
 * and then lays out the result in onPostExecute. A head refresh fills qunJuBean and a page load
 * fills qunJuBeanNew. Callers reset qunJuBeanNew to null before a head refresh so that
 * onPostExecute treats the result as a fresh first page. EventBus events, registered in onCreate
 * and unregistered in onDestroy, trigger full refreshes or patch single rows.
 */
package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.torsabex.wolonge.activity.QunjuCompanyState;
import com.torsabex.wolonge.activity.QunjuDetailActivity;
import com.torsabex.wolonge.activity.QunjuMessageActivity;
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
import com.torsabex.wolonge.event.QunjuCompanyRefreshEvent;
import com.torsabex.wolonge.event.QunjuSettingCommingEvent;
import com.torsabex.wolonge.event.ZanOptionNotificationEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/**
 * Acts as the click listener for the welcome-page buttons and as the swipe layout's refresh
 * listener, so both kinds of callback arrive on this one instance.
 */
public class QunjuCompanyFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refresh;
    private LinearLayoutManager manager;
    /**
     * Set to true at the start of getData and back to false in onPostExecute; while it is true,
     * the scroll listener will not start another page load.
     */
    private boolean loading;
    private boolean loadmoreFlag;
    private RecyclerView qunju_company_rv;
    private MyOnScrollListener myOnScrollListener;
    private Dialog loadingDialog;
    private ImageView ivqunjucompany;
    /**
     * Result of the latest head refresh. Its code must be 200 for onPostExecute to change the UI
     * at all, and the event handlers edit its items in place.
     */
    private QunJuBean qunJuBean;

    private LinearLayout ll_qunju_welcome_page;
    private LinearLayout ll_qunju_welcome_replace;
    private ImageView qunju_welcome_left_btn;
    private ImageView qunju_welcome_center_btn;
    private ImageView qunju_welcome_right_btn;
    private TextView qunju_welcome_center_num;
    private TextView qunju_welcome_look_more;
    private ImageView qunju_occ_bg;
    private LinearLayout ll_qunju_empty_replace;

    private String redNum;//红点数量

    private QunjuOccupationAdapter qunjuOccupationAdapter;

    /**
     * Latest page from a load-more request. Null means the next head result is treated as a first
     * load, so every head refresh caller nulls it first.
     */
    private QunJuBean qunJuBeanNew;

    /**
     * Id of the last item on screen, sent as feed_id with type "down" to fetch the next page.
     */
    private String lastId;
    /**
     * Last "Connected" value read from the config preferences, or -1 when the key is missing;
     * onRefresh compares it with a fresh reading.
     */
    private int preState = -1;

    /**
     * Starts as "0", which is sent on the very first request; after a first load with data it
     * holds the first item's id.
     */
    private String firstId = "0";

    /**
     * Set by QunjuSettingCommingEvent. The next first-load result then shows the welcome page
     * instead of the list and sets this back to false.
     */
    private boolean isSettingComing = false;
    private FragmentActivity mContext;

    private boolean nomore = false;
    /**
     * Becomes true once a head refresh's notice-count request returns a value; after that, each
     * adapter built in onPostExecute receives redNum.
     */
    private boolean updateRedNum = false;
    /**
     * Returned by the list's touch listener, so touches on the list are consumed while a request
     * is running.
     */
    private boolean mIsRefreshing = false;


    /**
     * Puts both parameters in the arguments bundle, so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static QunjuCompanyFragment newInstance(String param1, String param2) {
        QunjuCompanyFragment fragment = new QunjuCompanyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public QunjuCompanyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Kept so that the dialog, preference and HTTP calls in the background callbacks have a
        // context without calling getActivity again.
        mContext = getActivity();
        //检查网络
        preState = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE).getInt("Connected", -1);
        int state = preState;
        if (state == -1 || state == 0) {
            if (preState != state) {
                Logger.e("prestate:" + preState + "    state:" + state);
                Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
            }
        }
        // Handlers are the onEventMainThread methods below, so events are delivered on the UI
        // thread; this registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Logger.e("myuid" + getActivity().getSharedPreferences("pre_user_info", getActivity().MODE_PRIVATE).getString("uid", ""));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_qunju_company, container, false);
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

        qunju_company_rv = (RecyclerView) view.findViewById(R.id.qunju_company_rv);

        qunju_company_rv.setItemAnimator(new DefaultItemAnimator());
        manager = new LinearLayoutManager(mContext);
        qunju_company_rv.setLayoutManager(manager);


        // First request of the view: head type with feed_id "0". Because qunJuBeanNew is still
        // null, onPostExecute takes one of the first-load branches.
        getData(firstId, "feed_head_refresh");
        myOnScrollListener = new MyOnScrollListener();
        qunju_company_rv.addOnScrollListener(myOnScrollListener);

        // Returning true consumes the event, so while a request is in flight the list cannot be
        // scrolled or tapped.
        qunju_company_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });

        return view;
    }

    /**
     * Runs one feed request off the UI thread and applies its result on the UI thread. A type of
     * "feed_head_refresh" reloads from the top and also fetches the notice count; any other type
     * loads the page after feedId.
     */
    private void getData(final String feedId, final String type) {
        loading = true;
        mIsRefreshing = true;
        // Snapshot of the page object before this request, used to tell whether this run actually
        // produced a new page.
        final QunJuBean previousBeanNew = qunJuBeanNew;
        new AsyncTask() {
            private Dialog taskDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The loadingDialog field is overwritten by every call, so taskDialog keeps this
                // task's own dialog and onPostExecute dismisses the right one even when calls
                // overlap.
                loadingDialog = UIUtils.createLoadingDialog(mContext);
                taskDialog = loadingDialog;
                loadingDialog.show();
                ImageLoader.getInstance().displayImage("drawable://2130837925", qunju_occ_bg,
                        ImageLoaderOptionsUtil.getImageLoaderSplashOption(true));

            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }

                // Every UI change requires qunJuBean's code to be 200. For a page load this checks
                // the last head result, not the page itself; the page's own code is checked in the
                // last branch.
                if (qunJuBean != null && qunJuBean.getCode() == 200) {

                    // A successful head refresh clears the new-feed flag in the ge_tui_info
                    // preferences and posts GeTuiEvent so that listeners can re-read it.
                    if ("feed_head_refresh".equals(type)) {
                        mContext.getSharedPreferences("ge_tui_info", mContext.MODE_PRIVATE).edit().putBoolean("newCompanyQunjuFeed", false).commit();
                        EventBus.getDefault().post(new GeTuiEvent());
                    }

                    // First load with items: head data is present and no page has been loaded
                    // since the last reset.
                    if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0 && qunJuBeanNew == null) {
                        Logger.e("第一次有数据。");


                        // A visit from settings shows the welcome page with the top count and no
                        // side buttons, even though items exist, and uses up the flag.
                        if (isSettingComing) {
                            qunju_company_rv.setVisibility(View.GONE);
                            qunju_company_rv.removeOnScrollListener(myOnScrollListener);
                            ll_qunju_welcome_page.setVisibility(View.VISIBLE);
                            qunju_welcome_center_num.setText("" + qunJuBean.getTopCount());
                            ll_qunju_welcome_replace.setVisibility(View.VISIBLE);
                            qunju_occ_bg.setVisibility(View.VISIBLE);
                            qunju_welcome_right_btn.setVisibility(View.GONE);
                            qunju_welcome_left_btn.setVisibility(View.GONE);
                            ll_qunju_empty_replace.setVisibility(View.GONE);
                            isSettingComing = false;
                        } else {
                            ll_qunju_welcome_replace.setVisibility(View.GONE);
                            qunju_occ_bg.setVisibility(View.GONE);
                            qunju_company_rv.setVisibility(View.VISIBLE);
                            qunju_company_rv.addOnScrollListener(myOnScrollListener);
                            ll_qunju_welcome_page.setVisibility(View.GONE);
                            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                                Logger.e(qunJuBean.toString() + ":" + qunJuBean.getInfo().get(i).getUserInfo().getUser_nick_name() + ":" + qunJuBean.getInfo().get(i).getFeed_content().getContent());
                            }
                            // The adapter is only created here, on a first load with data; page
                            // loads append to it through addData.
                            qunjuOccupationAdapter = new QunjuOccupationAdapter(qunJuBean, getActivity(), true);
                            qunjuOccupationAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemclick(int position) {
                                    // 向feeddetail界面传递数据
                                    Intent intent = new Intent(getActivity(), QunjuDetailActivity.class);
                                    // Position 0 is not a feed row, so list position 3, for
                                    // example, maps to info index 2.
                                    intent.putExtra("feedId", "" + qunJuBean.getInfo().get(position - 1).getId());//RecyclerView条目从1开始
                                    intent.putExtra("position", position);
                                    intent.putExtra("isOccQunju", false);
                                    Logger.e("has " + " feedid " + qunJuBean.getInfo().get(position - 1).getId() + " position " + position + " isOccQunjufalse");

                                    getActivity().startActivity(intent);
                                }
                            });
                            // redNum was filled by the notice-count request in the same
                            // doInBackground, which finishes before onPostExecute runs.
                            if (updateRedNum) {
                                qunjuOccupationAdapter.addMessageNum(redNum);
                            }
                            qunju_company_rv.setAdapter(qunjuOccupationAdapter);

                            // Records the first and last ids of the list after sorting; lastId is
                            // the cursor that the next page request starts from.
                            firstId = "" + qunJuBean.getInfo().get(0).getId();
                            lastId = "" + qunJuBean.getInfo().get(qunJuBean.getInfo().size() - 1).getId();
                        }

                    } else if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() == 0 && qunJuBeanNew == null) {
                        Logger.e("第一次没有数据");
                        qunju_company_rv.setVisibility(View.GONE);
                        qunju_company_rv.removeOnScrollListener(myOnScrollListener);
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
                        // The identity check stops a failed page request, which leaves
                        // qunJuBeanNew as it was, from appending the previous page a second time.
                        if (qunJuBeanNew.getCode() == 200 && qunJuBeanNew != previousBeanNew) {
                            qunjuOccupationAdapter.addData(qunJuBeanNew);
                            qunjuOccupationAdapter.notifyDataSetChanged();
                            lastId = "" + qunJuBeanNew.getInfo().get(qunJuBeanNew.getInfo().size() - 1).getId();
                        }

                    }
                }

                // Runs whatever the result, so the spinner and the busy flags are always cleared
                // when a request ends.
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
                loading = false;
                mIsRefreshing = false;
                loadmoreFlag = false;
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                // loadNewFeed blocks until the feed response is handled, so qunJuBean or
                // qunJuBeanNew is set before this returns.
                loadNewFeed(feedId, type);
                if ("feed_head_refresh".equals(type)) {
                    SyncHttpClient client = new SyncHttpClient();
                    RequestParams params = new RequestParams();
                    Header[] header = Util.getCommenHeader(getActivity());
                    // Asks for the unread notice count. Its callback runs synchronously on this
                    // background thread and only writes redNum and updateRedNum, which
                    // onPostExecute reads later.
                    client.get(getActivity(), "https://html5.jobsite.example/group/notice/getNewNoticeCount", header, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String s = new String(responseBody);
                            Logger.e("GeTuiQunjuService返回值:" + s);
                            BaseDataBean baseDataBean = null;
                            try {
                                baseDataBean = ParseUtil.getBaseDataBean(s);
                            } catch (JsonToBeanException e) {
                                // On a parse failure, baseDataBean stays null, so the checks below
                                // skip it and the red count is left as it was.
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                            if (baseDataBean != null) {
                                Logger.e(baseDataBean.getInfo());
                            }
                            if (baseDataBean != null && baseDataBean.getCode() == 200) {

                                if (baseDataBean.getInfo() != null) {
                                    Logger.e("下拉刷新时候" + baseDataBean.getInfo());
                                    updateRedNum = true;
                                    redNum = baseDataBean.getInfo();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });
                }
                return null;
            }
        }.execute();

    }

    /**
     * 下来刷新或者加载更多
     *
     * @param feedId
     */
    private void loadNewFeed(String feedId, final String event) {
        // Sends feed_id plus type "up" for a head refresh or "down" for the next page. The
        // response is parsed into qunJuBean or qunJuBeanNew, and items are sorted by their own
        // ordering.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);

        if ("feed_head_refresh".equals(event)) {
            params.add("type", "up");
        } else {
            params.add("type", "down");
        }
        Logger.e(params.toString());
        Header[] commenHeader = Util.getCommenHeader(mContext);
        client.get(mContext, "https://html5.jobsite.example/group/feed/getCompanyFeed", commenHeader, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);

                try {
                    BaseDataBean baseDataBean = ParseUtil.getBaseDataBean(s);
                    // Code -998 means the login is missing or expired, as the toast says;
                    // LoginTokenNotActiveEvent is posted so that other screens can react. Any
                    // parse error here is only printed, and Gson parsing below still runs.
                    if (-998 == baseDataBean.getCode()) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String ss = new String(responseBody);
                Logger.e("s:" + ss);
                Gson gson = new Gson();
                // The response type picks which field is overwritten, so a page load never
                // replaces the head data that the adapter was built from.
                if ("feed_head_refresh".equals(event)) {
                    qunJuBean = gson.fromJson(ss, QunJuBean.class);
                    if (qunJuBean != null&&qunJuBean.getInfo()!=null && qunJuBean.getInfo().size() > 0) {
                            // Collections.sort needs the item type to be Comparable, and the
                            // display order comes from that ordering rather than the server order.
                            Collections.sort(qunJuBean.getInfo());
                    }

                } else {
                    qunJuBeanNew = gson.fromJson(ss, QunJuBean.class);
                    if (qunJuBeanNew!=null&&qunJuBeanNew.getInfo()!=null && qunJuBeanNew.getInfo().size() > 0) {
                            Collections.sort(qunJuBeanNew.getInfo());
                    }
                }
                if (qunJuBean != null) {
                    Logger.e("qunJuBean.getCode()" + qunJuBean.getCode());
                    Logger.e("TopCount" + qunJuBean.getTopCount());
                    Logger.e("itemcount" + (qunJuBean.getInfo() != null ? qunJuBean.getInfo().size() : 0));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure neither bean is reassigned, so onPostExecute sees the previous
                // values. This only re-reads the connectivity value into preState for onRefresh to
                // compare later.
                preState = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE).getInt("Connected", -1);
                int state = preState;
                if (state == -1 || state == 0) {
                    if (preState != state) {
                        Logger.e("prestate:" + preState + "    state:" + state);
                        Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
                    }
                }
            }
        });

    }

    /**
     * Forwards the Uri only when a host listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host listener so that no callback reaches a detached activity.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // Connected values -1 (missing) and 0 mean no network: only a toast is shown and no
        // request is made.
        int state = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE).getInt("Connected", -1);
        Logger.e("state:" + state);
        if (state == -1 || state == 0) {
            //页面全无网状态
            Util.showToast(getActivity(), "无网络链接");
        } else {
            // Both branches null qunJuBeanNew and reload from feed_id "0". Only a refresh that is
            // not a 0 to 1 or 0 to 2 change also clears the newDynamicFollowCompany flag and posts
            // GeTuiEvent.
            if ((preState == 0 && state == 1) || (preState == 0 && state == 2)) {
                //无网状态->有网状态。
                qunJuBeanNew = null;
                getData("0", "feed_head_refresh");
            } else {
                qunJuBeanNew = null;
                getData("0", "feed_head_refresh");
                getActivity().getSharedPreferences("ge_tui_info", getActivity().MODE_PRIVATE).edit().putBoolean("newDynamicFollowCompany", false).commit();
                EventBus.getDefault().post(new GeTuiEvent());
            }
        }


        // The swipe spinner is stopped right away; the loading dialog shown by getData stands in
        // for progress while the request runs.
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        loading = false;
        loadmoreFlag = false;
    }

    @Override
    public void onClick(View v) {
        // The welcome-page buttons each open a screen, and "look more" runs the same path as a
        // pull-to-refresh, including the network check.
        switch (v.getId()) {
            case R.id.qunju_welcome_left_btn:
                Intent myqunju = new Intent(getActivity(), MyQunJuDynamic.class);
                startActivity(myqunju);
                break;
            case R.id.qunju_welcome_center_btn:
                Intent setting = new Intent(getActivity(), QunjuCompanyState.class);
                startActivity(setting);
                break;
            case R.id.qunju_welcome_right_btn:
                Intent message = new Intent(getActivity(), QunjuMessageActivity.class);
                startActivity(message);
                break;
            case R.id.qunju_welcome_look_more:
                onRefresh();
                break;
        }
    }


    /**
     * Tracks the last visible row and the last scroll direction. Pull-to-refresh is only enabled
     * at the top of the list, and a page load starts when scrolling stops at the bottom.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisibleItem;
        private int dy;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // At the bottom when the last visible position is the adapter's final index; with 21
            // items, for example, lastVisibleItem must be 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == qunjuOccupationAdapter.getItemCount()) {
                // dy > 0 means the last scroll moved toward the end of the list, so a stop at the
                // bottom after scrolling up does not load a page.
                if (!loading && dy > 0) {
                    loadmoreFlag = true;
                    // An empty type makes loadNewFeed send "down" with lastId, so the result lands
                    // in qunJuBeanNew and is appended.
                    getData(lastId, "");
                    EventBus.getDefault().post(new GeTuiEvent());
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = manager.findLastVisibleItemPosition();
            this.dy = dy;
            // Uses the top edge of the first attached child; 0 or more means the list is scrolled
            // to its start, and an empty list counts as 0.
            int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                    0 : recyclerView.getChildAt(0).getTop();
            refresh.setEnabled(topRowVerticalPosition >= 0);
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Reloads the feed from the top; qunJuBeanNew is reset so that the result is applied as a
     * first load.
     */
    public void onEventMainThread(BlackOptionNotificationEvent blackOptionNotificationEvent) {
        qunJuBeanNew = null;
        getData("0", "feed_head_refresh");
    }

    /**
     * Ignored until a first load with data has built the adapter.
     */
    public void onEventMainThread(GeTuiQunJuMessageNumEvent geTuiQunJuMessageNumEvent) {
        if (qunjuOccupationAdapter != null) {
            qunjuOccupationAdapter.addMessageNum(geTuiQunJuMessageNumEvent.getNum());
        }

    }

    /**
     * Only events for this company feed are handled; events flagged as occupation feed belong to
     * another list.
     */
    public void onEventMainThread(QunJuHasCommentEvent qunJuHasCommentEvent) {
        if (!qunJuHasCommentEvent.isOccQunju()) {
            if (qunjuOccupationAdapter != null) {
                Logger.e("hasCommentEVENT" + qunJuHasCommentEvent.getPosition());
                qunjuOccupationAdapter.updateCommentPosition(qunJuHasCommentEvent.getPosition(), qunJuHasCommentEvent.getCommentNum());
            }
        }
    }

    /**
     * Updates every item whose uid matches, since one user can author several feed items, and
     * redraws after each match.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent qunJuTouXiangOptionFollowEvent) {
        if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                if (qunJuTouXiangOptionFollowEvent.getUid().equals(qunJuBean.getInfo().get(i).getUid())) {
                    qunJuBean.getInfo().get(i).getUserInfo().setIs_followed(qunJuTouXiangOptionFollowEvent.getIsfollowed());
                    Logger.e("公司页feed流中修改了用户关注状态");
                    if (qunjuOccupationAdapter!=null) {
                        qunjuOccupationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Position 0 is not a feed row, so a like reported there is ignored.
     */
    public void onEventMainThread(QunJuHasZanEvent qunJuHasZanEvent) {
        if (!qunJuHasZanEvent.isOccQunju()&&qunJuHasZanEvent.getPosition()!=0) {
            if (qunjuOccupationAdapter != null){
                Logger.e("hasZanEVENT" + qunJuHasZanEvent.getPosition());
                qunjuOccupationAdapter.updateZanPosition(qunJuHasZanEvent.getPosition());
            }
        }
    }

    /**
     * Marks the row at the reported position as read, for company-feed events only.
     */
    public void onEventMainThread(QunJuHasReadEvent qunJuHasReadEvent) {
        if (!qunJuHasReadEvent.isOccQunju()) {
            if (qunjuOccupationAdapter != null) {
                Logger.e("hasReadEVENT" + qunJuHasReadEvent.getPosition());
                qunjuOccupationAdapter.updateReadPosition(qunJuHasReadEvent.getPosition());
            }
        }
    }

    /**
     * Only company settings events count. The flag is stored before the reload so that
     * onPostExecute shows the welcome page for this result.
     */
    public void onEventMainThread(QunjuSettingCommingEvent qunjuSettingCommingEvent) {
        if (!qunjuSettingCommingEvent.isOccSetting()) {
            qunJuBeanNew = null;
            isSettingComing = qunjuSettingCommingEvent.isSettingComming();
            getData("0", "feed_head_refresh");
        }
    }

    /**
     * Same full reload as a pull-to-refresh, without the network check or the preference and
     * GeTuiEvent updates.
     */
    public void onEventMainThread(QunJuRefreshDateEvent qunJuRefreshDateEvent) {
        qunJuBeanNew = null;
        getData("0", "feed_head_refresh");
    }

    /**
     * Removes the item whose id equals the event's feed id, comparing ids as strings, and redraws
     * the list.
     */
    public void onEventMainThread(DeleteOptionNotificationEvent deleteOptionNotificationEvent) {
        if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                if (deleteOptionNotificationEvent.getFeed_id().equals("" + qunJuBean.getInfo().get(i).getId())) {
                    qunJuBean.getInfo().remove(i);
                    if (qunjuOccupationAdapter != null) {
                        qunjuOccupationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Adds the feed id to the head result's like list when that list exists, and raises the item's
     * like count by one.
     */
    public void onEventMainThread(ZanOptionNotificationEvent zanOptionNotificationEvent) {
        if (qunJuBean != null && qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
            for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
                if (zanOptionNotificationEvent.getFeed_id().equals("" + qunJuBean.getInfo().get(i).getId())) {
                    if (qunJuBean.getZanList() != null) {
                        qunJuBean.getZanList().add(zanOptionNotificationEvent.getFeed_id());
                    }
                    // The count is stored as a string: "5" becomes "6". A value that is not a
                    // decimal integer makes Integer.parseInt throw.
                    qunJuBean.getInfo().get(i).setZan_count("" + (Integer.parseInt(qunJuBean.getInfo().get(i).getZan_count()) + 1));
                    if (qunjuOccupationAdapter != null) {
                        qunjuOccupationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Goes through onRefresh, so the network check and the flag update apply just as for a
     * pull-to-refresh.
     */
    public void onEventMainThread(QunjuCompanyRefreshEvent qunjuCompanyRefreshEvent) {
        Logger.e("QunjuCompanyRefreshEvent");
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
