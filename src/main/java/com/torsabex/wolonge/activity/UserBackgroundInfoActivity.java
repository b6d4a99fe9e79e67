/*
 * Loads a user's work background (the current company and past companies, each with its own feed
 * posts) from a profile endpoint and lists it in a single RecyclerView through UserBgInfoAdapter.
 * The flow is: initView reads the uid and title extras and sets up the list; initData requests the
 * profile; onGetSuccess parses the response into userBackgroundInfoBean and follow_company;
 * putDataToView extracts the current and past companies and binds the adapter. getCompanyId and
 * getFeedID turn an adapter position back into a company or feed by counting rows per company.
 * Clicks then open a company page or a feed detail, or follow or unfollow a company.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.UserBgInfoAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.IsFollowCompanyBean;
import com.torsabex.wolonge.bean.UserBackgroundInfoBean;
import com.torsabex.wolonge.customview.FullyLinearLayoutManager;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are filled step by step by the lifecycle methods and then read by the click
 * handler and the two position-mapping helpers.
 */
public class UserBackgroundInfoActivity extends BaseActivity {


    private Toolbar toolbar;
    private TextView toolbar_title;
    private String uid;
    /**
     * Set in putDataToView only when the current job's company info is present. Null means the
     * list has no current-company section, and that changes the offsets used by getCompanyId and
     * getFeedID.
     */
    private UserBackgroundInfoBean.Onjobcompany onWorkCompany;
    /**
     * Past companies in adapter order. Each one's feed list size decides how many rows that
     * company takes in the list.
     */
    private List<UserBackgroundInfoBean.Leavejobcompany> outWorkCompanyList;
    private RecyclerView user_background_inwork_rv;
    private RecyclerView user_background_outwork_rv;
    private String title;
    private UserBackgroundInfoBean userBackgroundInfoBean;


    private LinearLayout ll_user_bginfo_null;
    private LinearLayout ll_user_bg_out_work_company;
    /**
     * Feeds of the current company. Its size sets where the past-company rows begin.
     */
    private List<UserBackgroundInfoBean.Onjobct> onWrokFeedList;
    /**
     * Company ids the profile response lists as followed. The type-2 click checks it to choose
     * between a confirmation dialog and a direct request.
     */
    private List<String> follow_company;
    /**
     * Written as a side effect of getCompanyId and read when the company page intent is built, so
     * getCompanyId has to run first.
     */
    private String company_name;


    /**
     * Returns true without inflating a menu resource, so the toolbar shows no menu items from this
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed here, and any other item goes to the base class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onEventMainThread(Object event) {
    }

    /**
     * Handles the response to the profile request started in initData.
     */
    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // Only HTTP 200 is parsed. Any other status only shows an error toast and leaves
        // userBackgroundInfoBean unchanged.
        if (statusCode == 200) {
            String s = new String(responseBody);
            Logger.e("responseBody" + s);
            BaseDataBean baseDataBean = null;
            try {
                baseDataBean = ParseUtil.getBaseDataBean(s);
            } catch (JsonToBeanException e) {
                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
            }
            // A parse failure leaves baseDataBean null after the toast, so this check also covers
            // a malformed body. The full bean is built only when the envelope code is 200 and info
            // is present.
            if (baseDataBean != null && baseDataBean.getCode() == 200 && baseDataBean.getInfo() != null) {
                Gson gson = new Gson();
                // The same body is parsed twice: once into the generic envelope to check the code,
                // and once with Gson into the full profile bean.
                userBackgroundInfoBean = gson.fromJson(s, UserBackgroundInfoBean.class);
                follow_company = userBackgroundInfoBean.getFollow_company();
            }

        } else {
            Util.showToast(this, "访问数据出错。");
        }
    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Util.showToast(this, "访问数据出错。");

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    /**
     * Reads the intent extras before anything else, because initData builds its URL from uid and
     * putDataToView passes uid and title to the adapter.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_user_background_info);

        uid = getIntent().getStringExtra("uid");
        title = getIntent().getStringExtra("title");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        initToolBar(toolbar);
        ll_user_bginfo_null = (LinearLayout) findViewById(R.id.ll_user_bginfo_null);


        user_background_inwork_rv = (RecyclerView) findViewById(R.id.user_background_inwork_rv);

        user_background_inwork_rv.setItemAnimator(new DefaultItemAnimator());
        // FullyLinearLayoutManager is a custom view class not shown here, and all sections share
        // this one RecyclerView.
        user_background_inwork_rv.setLayoutManager(new FullyLinearLayoutManager(this));



    }

    /**
     * Fetches the profile for uid through the base class's GET helper. The result arrives in
     * onGetSuccess or onGetFailure.
     */
    @Override
    public void initData() {

        RequestParams params = new RequestParams();
        httpClientGet("https://api.example/api/user/backgroundProfile/" + uid, params);
        Logger.e("urlhttps://api.example/api/user/backgroundProfile/" + uid);

    }

    /**
     * Reads userBackgroundInfoBean without a null check, so this must run only after onGetSuccess
     * has stored a parsed bean.
     */
    @Override
    public void putDataToView() {

        if (userBackgroundInfoBean.getInfo() != null) {
            // The current company is kept only when its companyInfo exists, because getCompanyId
            // reads getCompanyInfo from it without a further check.
            if (userBackgroundInfoBean.getInfo().getOnJobCompany() != null && userBackgroundInfoBean.getInfo().getOnJobCompany().getCompanyInfo() != null) {
                onWorkCompany = userBackgroundInfoBean.getInfo().getOnJobCompany();
                Logger.e("onWorkCompany" + onWorkCompany);
                onWrokFeedList = userBackgroundInfoBean.getInfo().getOnJobCompany().getOnJobCt();
                Logger.e("onWrokFeedList" + onWrokFeedList.size());
            }

            // A missing past-company list leaves outWorkCompanyList at its previous value, which
            // is null on first load.
            if (userBackgroundInfoBean.getInfo().getLeaveJobCompany() != null) {
                outWorkCompanyList = userBackgroundInfoBean.getInfo().getLeaveJobCompany();
            }


        }

        // The && operators bind tighter than ||, so the empty view shows when there is no current
        // company and the past list is either null or empty. The second clause is evaluated only
        // when the list is non-null.
        if (onWorkCompany == null && outWorkCompanyList == null ||
                onWorkCompany == null && outWorkCompanyList.size() == 0) {
            ll_user_bginfo_null.setVisibility(View.VISIBLE);
            user_background_inwork_rv.setVisibility(View.GONE);
        } else {

            ll_user_bginfo_null.setVisibility(View.GONE);
            user_background_inwork_rv.setVisibility(View.VISIBLE);
            // The adapter receives the whole bean, so it builds its own rows. The helpers below
            // must count rows the same way the adapter lays them out.
            final UserBgInfoAdapter userBgInfoAdapter = new UserBgInfoAdapter(this, userBackgroundInfoBean, uid, title);

            user_background_inwork_rv.setAdapter(userBgInfoAdapter);

            userBgInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemclick(int position) {

                    // The view type decides the action. Type 0 is a company row, type 1 is a feed
                    // row, and type 2 is the follow control of a company.
                    int itemViewType = userBgInfoAdapter.getItemViewType(position);

                    switch (itemViewType) {
                        case 0:

                            // getCompanyId also sets company_name, which the intent on the next
                            // lines reads.
                            String company_ID = getCompanyId(position);
                            Logger.e("companyID" + company_ID);
                            Intent intent = new Intent(UserBackgroundInfoActivity.this, CompanyActivity.class)
                                    .putExtra("companyId", company_ID)
                                    .putExtra("companyName", company_name);
                            startActivity(intent);

                            break;
                        case 1:

                            String feed_ID = getFeedID(position);

                            // For a feed, the feed detail URL is passed both as the load URL and
                            // as the refresh URL.
                            EventBase_.intent(UserBackgroundInfoActivity.this)
                                    .extra("url", "https://api.example/api/feed/detail/" + feed_ID)
                                    .extra("downUpdateUrl", "https://api.example/api/feed/detail/" + feed_ID)
                                    .start();
                            break;
                        case 2:

                            //关注公司或者取消关注
                            final String companyID = getCompanyId(position);
                            Logger.e("companyID" + companyID);
                            // Calls getCompanyId a second time for the same position, which yields
                            // the same id and only logs it.
                            final String FollowCompayID = getCompanyId(position);
                            Logger.e("FollowCompayID" + FollowCompayID);
                            SharedPreferences preferences = getSharedPreferences("pre_user_info", MODE_PRIVATE);
                            //当看自己的时候
                            String uid1 = preferences.getString("uid", "");
                            // On the viewer's own profile, the control opens the publish menu for
                            // that company instead of changing the follow state.
                            if (uid1.equals(uid)) {
                                Logger.e("companyID" + companyID);
                                PublishMenuActivity_.intent(UserBackgroundInfoActivity.this).extra("companyId", companyID).start();
                            } else {

                                // For a company already in follow_company, the request is sent
                                // only after the user confirms in a dialog. Otherwise it is sent
                                // at once.
                                if (follow_company.contains(companyID)) {
                                    Logger.e("companyID" + companyID);
                                    //已经被关注弹出对话框，可取消关注
                                    new AlertDialog.Builder(UserBackgroundInfoActivity.this).setTitle("关注提示框").setMessage("确认取消关注？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // A new client is created for each click, and the
                                            // common headers from Util are attached to the
                                            // request.
                                            AsyncHttpClient client = new AsyncHttpClient();
                                            //创建请求参数
                                            RequestParams params = new RequestParams();
                                            params.add("company_id", companyID);
                                            Logger.e(params.toString());
                                            Header[] header = Util.getCommenHeader(UserBackgroundInfoActivity.this);

                                            // In this branch the company id goes both in the URL
                                            // path and as the company_id parameter. The other
                                            // branch sends it only as a parameter.
                                            client.get(UserBackgroundInfoActivity.this, "https://api.example/api/follow/followCompany/" + companyID, header, params, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                                    Logger.e("https://api.example/api/follow/followCompany/" + companyID);
                                                    String s1 = new String(responseBody);
                                                    Logger.e(s1);

                                                    BaseDataBean bd = null;

                                                    try {
                                                        bd = ParseUtil.getBaseDataBean(s1);
                                                    } catch (JsonToBeanException e) {
                                                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                    }
                                                    // Returns when the body could not be parsed, after
                                                    // the toast above.
                                                    if (bd == null) {
                                                        return;
                                                    }


                                                    Logger.e(bd.getInfo());
                                                    // The follow flag in the reply drives the update.
                                                    // For example, a reply with follow 0 marks the
                                                    // company as not followed.
                                                    IsFollowCompanyBean isFollowCompanyBean = ParseUtil.getIsFollowCompanyBean(bd.getInfo());
                                                    // The adapter's follow state for companyID is set
                                                    // from the server's flag, not toggled locally.
                                                    // notifyDataSetChanged then rebinds every row so the
                                                    // control redraws.
                                                    if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 0) {

                                                        userBgInfoAdapter.changeConcerns("0", companyID);
                                                        Logger.e("companyID" + companyID);
                                                        userBgInfoAdapter.notifyDataSetChanged();
                                                    } else if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 1) {
                                                        Logger.e("companyID" + companyID);
                                                        userBgInfoAdapter.changeConcerns("1", companyID);
                                                        userBgInfoAdapter.notifyDataSetChanged();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", null).show();

                                } else {

                                    // Direct follow request for a company not in follow_company,
                                    // with no confirmation step.
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    //创建请求参数
                                    RequestParams params = new RequestParams();
                                    params.add("company_id", companyID);
                                    Logger.e(params.toString());
                                    Header[] header = Util.getCommenHeader(UserBackgroundInfoActivity.this);

                                    client.get(UserBackgroundInfoActivity.this, "https://api.example/api/follow/followCompany/", header, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                            Logger.e("https://api.example/api/follow/followCompany/" + companyID);
                                            String s1 = new String(responseBody);
                                            Logger.e(s1);

                                            BaseDataBean bd = null;

                                            try {
                                                bd = ParseUtil.getBaseDataBean(s1);
                                            } catch (JsonToBeanException e) {
                                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                            }
                                            if (bd == null) {
                                                return;
                                            }


                                            Logger.e(bd.getInfo());
                                            IsFollowCompanyBean isFollowCompanyBean = ParseUtil.getIsFollowCompanyBean(bd.getInfo());
                                            // Same flag handling as the dialog path, plus a toast
                                            // that reports whether the company is now unfollowed
                                            // or followed.
                                            if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 0) {

                                                Util.showToast(UserBackgroundInfoActivity.this, "取消关注成功");
                                                Logger.e("companyID" + companyID);
                                                userBgInfoAdapter.changeConcerns("0", companyID);
                                                userBgInfoAdapter.notifyDataSetChanged();
                                            } else if (statusCode == 200 && bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow() == 1) {
                                                Util.showToast(UserBackgroundInfoActivity.this, "关注成功");
                                                Logger.e("companyID" + companyID);
                                                userBgInfoAdapter.changeConcerns("1", companyID);
                                                userBgInfoAdapter.notifyDataSetChanged();
                                            }

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                        }
                                    });

                                }
                            }


                            break;
                    }

                }
            });

        }

    }

    /**
     * 获取feed详情id
     */
    private String getFeedID(int position) {
        // Returns an empty string when none of the three layouts match the current fields.
        String feed_id = "";

        //只有在职公司
        if (onWorkCompany != null && (outWorkCompanyList == null || outWorkCompanyList.size() == 0)) {
            // With only a current company, rows 0 and 1 come before its feeds, so feed k is at
            // position k + 2. For example, position 4 gives feed 2.
            feed_id = onWorkCompany.getOnJobCt().get(position - 2).getId();

        } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {

            //创建一个流水的集合

            List<Integer> setList = new ArrayList<>();

            // setList holds, for each past company, its cumulative end boundary. Each company
            // takes its feed count plus two rows.
            int preCount = 0;

            setList.add(preCount);

            //计算集合
            for (int i = 0; i < outWorkCompanyList.size(); i++) {

                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                // For example, two past companies with 3 and 1 feeds give setList [0, 5, 8].
                preCount += outfeedsize + 1 + 1;
                setList.add(preCount);
                Logger.e("setListCompany" + String.valueOf(setList.get(i)));
            }

            Logger.e("setList" + setList.size());

            int nowWho = -1;

            int needCut = -1;

            //设置流水
            for (int i = 1; i < setList.size(); i++) {

                // The upper bound is strict here, unlike getCompanyId. With setList [0, 5, 8],
                // position 3 falls in (0, 5) and selects company 0.
                if (position > setList.get(i - 1) && position < setList.get(i)) {
                    nowWho = i - 1;
                    needCut = setList.get(i - 1);
                }
            }

            // Two rows precede each company's feeds. needCut becomes boundary + 2, so with [0, 5,
            // 8] position 3 gives feed 1 of company 0, and position 7 gives needCut 7 and feed 0
            // of company 1.
            needCut += 2;

            feed_id = outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getId();

        } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {

            //创建一个流水的集合

            List<Integer> setList = new ArrayList<>();

            // With a current company, the past section starts after its feeds plus three rows. For
            // example, two current feeds give a first boundary of 5.
            int preCount = onWrokFeedList.size() + 2 + 1;

            setList.add(preCount);

            //计算集合
            for (int i = 0; i < outWorkCompanyList.size(); i++) {
                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                preCount += outfeedsize + 1 + 1;
                setList.add(preCount);
            }


            int nowWho = -1;

            int needCut = -1;

            //设置流水
            for (int i = 1; i < setList.size(); i++) {

                if (position > setList.get(i - 1) && position < setList.get(i)) {
                    nowWho = i - 1;
                    needCut = setList.get(i - 1);
                }
            }

            needCut += 2;

            // Positions up to that first boundary belong to the current company, so with two
            // current feeds, position 3 gives current feed 1.
            if (position <= setList.get(0)) {
                feed_id = onWorkCompany.getOnJobCt().get(position - 2).getId();
            } else {
                // Past feeds use the same boundary and cut arithmetic as the branch without a
                // current company, shifted by the first boundary.
                feed_id = outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getId();
            }

        }

        return feed_id;
    }

    /**
     * 获取点击焦点位置的公司的id
     */
    private String getCompanyId(int position) {


        // As well as returning the id, this writes company_name for the same company, which the
        // company page intent reads.
        String Company_id = "";
        //只有在职公司
        if (onWorkCompany != null && (outWorkCompanyList == null || outWorkCompanyList.size() == 0)) {

            // With only a current company, every position maps to it.
            Company_id = onWorkCompany.getCompanyInfo().getCompany_id();
            company_name = onWorkCompany.getCompanyInfo().getCompany_name();


        } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {
            //创建一个流水的集合

            List<Integer> setList = new ArrayList<>();

            int preCount = 0;

            setList.add(preCount);

            //计算集合
            for (int i = 0; i < outWorkCompanyList.size(); i++) {
                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                // The boundaries match those in getFeedID. For feed sizes 3 and 1 they are [0, 5,
                // 8].
                preCount += outfeedsize + 1 + 1;
                setList.add(preCount);
                Logger.e("setListCompany" + String.valueOf(setList.get(i)));
            }

            int nowWho = -1;

            //设置流水
            for (int i = 1; i < setList.size(); i++) {

                // The upper bound is inclusive here, so the boundary position itself belongs to
                // the earlier company. With [0, 5, 8], position 5 gives company 0 and position 6
                // gives company 1.
                if (position > setList.get(i - 1) && position <= setList.get(i)) {
                    nowWho = i - 1;
                    Logger.e("加载的第" + nowWho + "个离职公司的公司信息" + position);
                }
            }

            Logger.e("setList" + setList.size());
            // nowWho stays -1 for position 0 or beyond the last boundary, and then the id is left
            // empty and company_name is unchanged.
            if (nowWho != -1) {
                Logger.e("给第" + nowWho + "几个公司设置数据" + position);
                Company_id = outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_id();
                company_name = outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_name();
            }
        } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {

            //创建一个流水的集合

            List<Integer> setList = new ArrayList<>();

            // Same first boundary as getFeedID: current feed count plus three.
            int preCount = onWrokFeedList.size() + 2 + 1;

            setList.add(preCount);

            //计算集合
            for (int i = 0; i < outWorkCompanyList.size(); i++) {
                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                preCount += outfeedsize + 1 + 1;
                setList.add(preCount);
            }


            // Starts at 0 rather than -1, so a position past the last boundary falls back to the
            // first past company.
            int nowWho = 0;
            //设置流水
            for (int i = 1; i < setList.size(); i++) {

                if (position > setList.get(i - 1) && position <= setList.get(i)) {
                    nowWho = i - 1;
                }
            }

            // For example, with two current feeds the boundary is 5, so positions 0 to 5 give the
            // current company and position 6 gives past company 0.
            if (position <= setList.get(0)) {
                Company_id = onWorkCompany.getCompanyInfo().getCompany_id();
                company_name = onWorkCompany.getCompanyInfo().getCompany_name();
            } else {
                Company_id = outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_id();
                company_name = outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_name();
            }

        }
        return Company_id;

    }

    /**
     * No refresh behaviour is defined for this screen.
     */
    @Override
    public void updateData() {

    }

    /**
     * No refresh-to-view step is defined here either.
     */
    @Override
    public void UpdateData2View() {

    }
}
