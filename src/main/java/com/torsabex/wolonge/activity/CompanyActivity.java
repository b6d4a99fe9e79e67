package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.CompanyNewsAdapter;
import com.torsabex.wolonge.adapter.CompanySalaryAdapter;
import com.torsabex.wolonge.adapter.CompanyUseraskAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.QafeedBean;
import com.torsabex.wolonge.bean.RawCompanyBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.customview.FullyLinearLayoutManager;
import com.torsabex.wolonge.event.CancelConcernEvent;
import com.torsabex.wolonge.event.CompanyKnowEvent;
import com.torsabex.wolonge.event.HasPublishFeelEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公司主页
 */
public class CompanyActivity extends BaseWLGActivity implements View.OnClickListener {

    /**
     * Starts with the company name passed in the intent, if any; once the record loads,
     * putData2view_ replaces it with the short name, or with the full name when there is no short
     * name.
     */
    private TextView tvTitle;// 公司名称
    private com.rey.material.widget.TextView tvAsk;// 去问答
    private TextView tvLookCompanyInfo; //公司简介

    //关注
    private com.rey.material.widget.TextView tvCompanyConcern;//已关注
    /**
     * Visible only while the company is not followed. After a successful follow it is hidden and
     * tvCompanyConcern, which shows the follower count, is shown instead.
     */
    private LinearLayout ll_add_concern;//加关注
    private TextView tv_company_concern_num;
    private TextView tv_company_add_concern;
    /**
     * Keeps its layout text unless the server count is non-zero. Tapping it opens the people list
     * with the work flag set to true.
     */
    private TextView tv_work_in_here; //在这工作或面试过的人

    private TextView company_working_feeling_title;//在这份工作的感受 XXX
    /**
     * Set to the averaged work score when work feeds exist, otherwise to 5.0; handleWorkFeeds also
     * writes the same value, formatted by df, into company_working_starts_num.
     */
    private RatingBar company_working_starts; //打星
    private TextView company_working_starts_num; //评分
    private TextView company_working_feed_num; //及多少个人评论
    private TextView company_working_look_more; //查看工作感受全部

    private TextView company_interview_feeling_title;//面试XXX的体验
    private RatingBar company_interview_starts; //打星
    private TextView company_interview_starts_num; //评分
    private TextView company_interview_feed_num; //及多少个人评论
    private TextView company_interview_look_more; //查看面试体验全部

    private com.rey.material.widget.TextView tvCompanyIAsk;// 我要去问
    private com.rey.material.widget.TextView tvCompanyHowCount;// 怎么样问多少人
    private com.rey.material.widget.TextView tvFeelingsCount;//面试体验多少人
    private com.rey.material.widget.TextView tvAdvicesCount;// 建议回答数
    private com.rey.material.widget.TextView lookAllQuestion;// 查看全部网友问题
    private RecyclerView rvCompanyUserask;// 公司问答
    private com.rey.material.widget.TextView tvCompanyUseraskCount;// 公司问答标题

    private com.rey.material.widget.TextView tvHow;// 怎么样 第一个
    private com.rey.material.widget.TextView tvFeelings;// 面试感受
    private com.rey.material.widget.TextView tvCompanyAdvices;// 公司建议
    private RelativeLayout rlCompanyAdvices;// 公司建议
    private RelativeLayout rlCompanyHow;// 怎么样
    private RelativeLayout rlCompanyInterview;// 面试
    private RelativeLayout rlLookAllQuestion;// 查看全部

    private com.rey.material.widget.TextView tvCompanyName;

    private com.rey.material.widget.TextView tvFullCompanyName;// 公司全名
    /**
     * The two center containers receive either one inflated row per feed or the empty-state
     * layout. The two bottom containers hold the "more" links, which are hidden when the server
     * count is 2 or less.
     */
    private LinearLayout company_working_center, company_working_bottom, company_interview_center, company_interview_bottom;

    /**
     * The four icons pair with tvPeopleName1..4 by index 0–3 through getCivIcon and getPeopleName.
     * Only the slots filled from unames get click listeners.
     */
    private CircularImageView civIcon1;
    private CircularImageView civIcon2;
    private CircularImageView civIcon3;
    private CircularImageView civIcon4;

    private com.rey.material.widget.TextView tvPeopleName1;
    private com.rey.material.widget.TextView tvPeopleName2;
    private com.rey.material.widget.TextView tvPeopleName3;
    private com.rey.material.widget.TextView tvPeopleName4;


    private com.rey.material.widget.TextView tvLookPointAll;// 看全部点赞
    private com.rey.material.widget.TextView tvLookAllKnowPeople;// 查看全部挺熟悉这家公司的人

    private com.rey.material.widget.TextView tvCompanyNewsCount;// 公司资讯多少条
    private com.rey.material.widget.TextView tvNoneCompanyNews;// 暂无公司资讯
    private RecyclerView rvCompanyNews;// 公司资讯RecyclerView
    private RelativeLayout rlLookAllCompanyNews;// 查看全部公司资讯
    private com.rey.material.widget.TextView tvLookAllCompanyNews;// 查看全部公司资讯TextView

    private com.rey.material.widget.TextView tvCompanySalaryCount;// 多少人在这方面分享薪资
    private com.rey.material.widget.TextView tv_companyIShowSalary;// 我来分享
    private LinearLayout ll_none_people_share_salary;// 没有人分享薪资福利
    /**
     * One chip per company tag. handleSalary empties it before refilling, so a reload does not
     * stack duplicate chips.
     */
    private FlowLayout flCompanyWelfare;// 福利标签
    private RecyclerView rvCompanySalary;// 公司薪资RecyclerView
    private com.rey.material.widget.TextView tvLookAllSalaryWelfare;// 查看全部薪资福利TextView
    private RelativeLayout rlLookAllSalaryWelfare;// 查看全部薪资福利RelativeLayout
    private RelativeLayout rlHeader;// Header处
    private com.rey.material.widget.TextView tvKnowCompanyPeopleCount;// 多少个人挺熟悉这家公司
    private RelativeLayout rlNoPeopleKnow;// 还没有人了解这家公司
    private LinearLayout llPeopleKnowCompany;// 挺熟悉的人
    /**
     * 5.0, as the page shows, until a non-empty feed list is handled; passed on to the list
     * screens.
     */
    private Float workfeelingstarts = 5.0f, interviewFeelStarts = 5.0f;// 打星等级
    /**
     * Both counts are passed to the "see all" screens. They stay 0 until a non-empty feed list is
     * handled, and they also stay 0 when the server count does not parse.
     */
    private int workFeedCount, interviewFeedCount;// 在这工作，面试的评论数

    private ImageView ivCompanyLogo;// 公司Logo

    private ImageView ivMask, ivWealthyBg, ivWealthyMask;// 蒙层图片及福利背景
    private RelativeLayout rlMask, rlCompanyMask2;// 蒙层
    private TextView tvMaskIknow;// 我知道了按钮
    private LinearLayout llCompanyBottom;// 底部操作栏
    private FrameLayout company_root;// 最下层容器根

    /**
     * Index of the next overlay step, shared between nextMask and the "got it" click listener. It
     * advances by one per shown step: 0 → 1 → 2.
     */
    private int position = 0;// 蒙层判断位置
    /**
     * Holds the id of the last question in ques whose type is officialQa. When no such entry
     * exists it keeps its previous value, which is null on the first load.
     */
    private String que_id;//问题的id
    /**
     * These constants hold the same key strings that initViews reads from the intent extras, so
     * callers can use them when building the launch intent.
     */
    public static final String COMPANY_ID = "companyId";
    public static final String COMPANY_NAME = "companyName";
    /**
     * When true, initViews initialises ShareSDK, and onBackPressed starts MainActivity_ before
     * closing this screen.
     */
    private boolean startFromNotification;
    /**
     * Starts true and is set false by a failed request or a reply whose code is not 200.
     * putDataToView renders only while it is true, and nothing in this class sets it back to true.
     */
    private boolean isLoadingSuccess = true;

    private String companyId, companyName;
    /**
     * Formats a rating with exactly one decimal and no grouping; for example 4 gives "4.0" and 3.5
     * gives "3.5".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");
    private RawCompanyBean rawCompanyBean;
    private RawCompanyBean.Cpinfo cpinfo;
    private List<RawCompanyBean.Unames> unames;
    private CompanySalaryAdapter salaryAdapter;
    private CompanyNewsAdapter companyNewsAdapter;
    private CompanyUseraskAdapter companyUseraskAdapter;
    /**
     * Raw JSON of the last successful reply. handleOffAsk reads the qa_uname, qaFeeds and ans
     * objects from it directly instead of from the Gson bean.
     */
    private String responseBody;
    private RadioButton rb_ask;
    private RadioButton rb_interview;
    private RadioButton rb_work;
    private RadioButton rb_salary;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private final SimpleDateFormat noYearFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * These five counts are filled from string fields of the bean in handleOffAsk, with an empty
     * string counting as 0. jump2CompanyOfficeHow sums the first three of them.
     */
    private int externalctcount;
    private int leavejobctcount;
    private int onthejobctcount;
    private int ansCount;
    private int interviewcount;

    /**
     * Reads the intent extras, binds the views and starts loading the company record.
     * getIntent().getExtras() must be non-null because getString is called on it directly. When
     * companyName is missing or empty, the title keeps its layout text until the record arrives.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_company);
        companyId = getIntent().getExtras().getString("companyId");
        companyName = getIntent().getExtras().getString("companyName");
        startFromNotification = getIntent().getBooleanExtra("startFromNotification", false);
        if (startFromNotification) {
            // ShareSDK is initialised only on the notification path; a normal launch skips this
            // call.
            ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        }
        company_root = (FrameLayout) findViewById(R.id.company_root);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(companyName)) {//设置公司名字
            tvTitle.setText(companyName);
        }
        // The load is started before most views are looked up. putData2view_ writes to those
        // fields, so rendering depends on the reply being handled after this method has finished.
        initData();

        // 初始化页面布局
        rlMask = (RelativeLayout) findViewById(R.id.rl_mask);
        ivMask = (ImageView) findViewById(R.id.iv_mask);
        rlCompanyMask2 = (RelativeLayout) findViewById(R.id.rl_company_mask2);
        tvMaskIknow = (TextView) findViewById(R.id.tv_mask_iknow);
        llCompanyBottom = (LinearLayout) findViewById(R.id.ll_company_bottom);
        ivCompanyLogo = (ImageView) findViewById(R.id.iv_company_logo);
        tvAsk = (com.rey.material.widget.TextView) findViewById(R.id.tv_ask);
        tvCompanyName = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_name);
        tvFullCompanyName = (com.rey.material.widget.TextView) findViewById(R.id.tv_full_company_name);

        // 福利部分变化
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        ivWealthyMask = (ImageView) findViewById(R.id.iv_wealthy_mask);
        ivWealthyBg = (ImageView) findViewById(R.id.iv_wealthy_bg);
        tvLookCompanyInfo = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_company_info);
        tvCompanyConcern = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_concern);
        //公司关注
        ll_add_concern = (LinearLayout) findViewById(R.id.ll_add_concern);
        tv_company_concern_num = (TextView) findViewById(R.id.tv_company_concern_num);
        tv_company_add_concern = (TextView) findViewById(R.id.tv_company_add_concern);

        //在公司工作、面试过的人
        tv_work_in_here = (TextView) findViewById(R.id.tv_work_in_here);
        //在这份工作的感受 field
        company_working_feeling_title = (TextView) findViewById(R.id.company_working_feeling_title);
        company_working_starts = (RatingBar) findViewById(R.id.company_working_starts);
        company_working_starts_num = (TextView) findViewById(R.id.company_working_starts_num);
        company_working_feed_num = (TextView) findViewById(R.id.company_working_feed_num);
        company_working_look_more = (TextView) findViewById(R.id.company_working_look_more);
        company_working_center = (LinearLayout) findViewById(R.id.company_working_center);
        company_working_bottom = (LinearLayout) findViewById(R.id.company_working_bottom);

        company_interview_feeling_title = (TextView) findViewById(R.id.company_interview_feeling_title);
        company_interview_starts = (RatingBar) findViewById(R.id.company_interview_starts);
        company_interview_starts_num = (TextView) findViewById(R.id.company_interview_starts_num);
        company_interview_feed_num = (TextView) findViewById(R.id.company_interview_feed_num);
        company_interview_look_more = (TextView) findViewById(R.id.company_interview_look_more);
        company_interview_center = (LinearLayout) findViewById(R.id.company_interview_center);
        company_interview_bottom = (LinearLayout) findViewById(R.id.company_interview_bottom);

        tvCompanyIAsk = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_i_ask);
        tvCompanyHowCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_how_count_);
        tvFeelingsCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_feelings_count);
        tvAdvicesCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_advices_count);
        lookAllQuestion = (com.rey.material.widget.TextView) findViewById(R.id.look_all_question);
        rvCompanyUserask = (RecyclerView) findViewById(R.id.rv_company_userask);
        tvCompanyUseraskCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_userask_count);
        tvHow = (com.rey.material.widget.TextView) findViewById(R.id.tv_how);
        tvFeelings = (com.rey.material.widget.TextView) findViewById(R.id.tv_feelings);
        tvCompanyAdvices = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_advices);
        rlCompanyAdvices = (RelativeLayout) findViewById(R.id.rl_company_advices);
        rlCompanyHow = (RelativeLayout) findViewById(R.id.rl_company_how);
        rlCompanyInterview = (RelativeLayout) findViewById(R.id.rl_company_interview);
        rlLookAllQuestion = (RelativeLayout) findViewById(R.id.rl_look_all_question);

        // 薪资福利部分
        tvCompanySalaryCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_salary_count);
        tv_companyIShowSalary = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_i_show_salary);
        ll_none_people_share_salary = (LinearLayout) findViewById(R.id.ll_none_people_share_salary);
        flCompanyWelfare = (FlowLayout) findViewById(R.id.fl_company_welfare);
        rvCompanySalary = (RecyclerView) findViewById(R.id.rv_company_salary);
        tvLookAllSalaryWelfare = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_all_salary_welfare);
        rlLookAllSalaryWelfare = (RelativeLayout) findViewById(R.id.rl_look_all_salary_welfare);
        llSalaryTags = (LinearLayout) findViewById(R.id.ll_salary_tags);// 标签相关部分布局 LinearLayout
        tvKnowCompanyPeopleCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_know_company_people_count);
        civIcon1 = (CircularImageView) findViewById(R.id.civ_icon1);
        civIcon2 = (CircularImageView) findViewById(R.id.civ_icon2);
        civIcon3 = (CircularImageView) findViewById(R.id.civ_icon3);
        civIcon4 = (CircularImageView) findViewById(R.id.civ_icon4);

        tvPeopleName1 = (com.rey.material.widget.TextView) findViewById(R.id.tv_people_name1);
        tvPeopleName2 = (com.rey.material.widget.TextView) findViewById(R.id.tv_people_name2);
        tvPeopleName3 = (com.rey.material.widget.TextView) findViewById(R.id.tv_people_name3);
        tvPeopleName4 = (com.rey.material.widget.TextView) findViewById(R.id.tv_people_name4);

        tvLookPointAll = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_point_all);//  查看全部点赞
        tvLookAllKnowPeople = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_all_know_people);//查看全部挺熟悉这家公司的人
        rlNoPeopleKnow = (RelativeLayout) findViewById(R.id.rl_no_people_know);
        llPeopleKnowCompany = (LinearLayout) findViewById(R.id.ll_people_know_company);

        //公司资讯部分
        tvCompanyNewsCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_news_count);
        tvNoneCompanyNews = (com.rey.material.widget.TextView) findViewById(R.id.tv_none_company_news);
        rvCompanyNews = (RecyclerView) findViewById(R.id.rv_company_news);
        rlLookAllCompanyNews = (RelativeLayout) findViewById(R.id.rl_look_all_company_news);
        tvLookAllCompanyNews = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_all_company_news);

        // These four bottom-bar rows are wired here rather than in setListener. Their handlers use
        // only companyId, so they work before the record has loaded.
        findViewById(R.id.ll_ask).setOnClickListener(this);
        findViewById(R.id.ll_salary).setOnClickListener(this);
        findViewById(R.id.ll_interview).setOnClickListener(this);
        findViewById(R.id.ll_work).setOnClickListener(this);

        // The radio buttons get their listeners in setListener. onClick unchecks each one after
        // handling it, so they behave like plain buttons.
        rb_ask = (RadioButton) findViewById(R.id.rb_ask);
        rb_salary = (RadioButton) findViewById(R.id.rb_salary);
        rb_interview = (RadioButton) findViewById(R.id.rb_interview);
        rb_work = (RadioButton) findViewById(R.id.rb_work);

    }

    /**
     * The two onEventMainThread handlers below receive ConcernCompanyBean and HasPublishFeelEvent
     * posts only while this screen is registered with EventBus.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 首次进入公司页时播放蒙版引导
     */
    private void playMask() {
        // The flag defaults to true when the key has never been written, so a fresh install shows
        // the guide.
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean firstInCompany = sp.getBoolean("firstInCompany", true);

        if (firstInCompany) { // 第一次进入公司
            // On the first render the field position is 0, so the first overlay step is shown.
            nextMask(position);
        }

    }

    private View.OnClickListener maskClickListener;
    private View.OnTouchListener maskTouchListener;

    /**
     * 下一个蒙层
     */
    private void nextMask(int position) {

        // The flag is read again on every step. Once recordFirstInCompany has stored false, any
        // later call returns without doing anything.
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean firstInCompany = sp.getBoolean("firstInCompany", true);

        if (firstInCompany) {

            // Both listeners are created once and then reused, so repeated calls do not stack new
            // listeners on the same views.
            if (maskClickListener == null) {
                maskClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the field, not the method parameter, so each tap continues from
                        // wherever the previous step left the counter.
                        nextMask(CompanyActivity.this.position);
                    }
                };

                tvMaskIknow.setOnClickListener(maskClickListener);
            }

            if (maskTouchListener == null) {
                // 拦截蒙层上的触摸事件
                maskTouchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch on the overlay, so the page
                        // underneath cannot be scrolled or tapped while the guide is showing.
                        return true;
                    }
                };

                rlMask.setOnTouchListener(maskTouchListener);
            }

            // Trace from a fresh install: the call from playMask runs step 0, which shows both
            // overlays with a fade and sets position to 1. A tap on "got it" runs step 1, which
            // hides rlMask, stores the flag, enables the bottom bar and sets position to 2.
            switch (position) {
                case 0: // 第一层蒙版
                    rlMask.setVisibility(View.VISIBLE);
                    rlCompanyMask2.setVisibility(View.VISIBLE);
                    playAnimation(rlCompanyMask2);
                    this.position++;
                    break;
                case 1: // 第二层蒙版
                    rlMask.setVisibility(View.GONE);
                    this.position++;
                    recordFirstInCompany();
                    llCompanyBottom.setEnabled(true);
                    break;
                case 2: // 第三层蒙版
                    // Hides the second overlay and fades in the ivMask image, then advances the
                    // counter.
                    rlCompanyMask2.setVisibility(View.GONE);
                    ivMask.setVisibility(View.VISIBLE);
                    playAnimation(ivMask);
                    this.position++;
                    break;
            }
        }


    }

    private void recordFirstInCompany() {
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the next nextMask call already reads false and stops
        // the guide.
        sp.edit().putBoolean("firstInCompany", false).commit();
    }

    /**
     * 隐藏
     */
    private void hideMask() {
        rlMask.setVisibility(View.GONE);
    }

    /**
     * Replaced with a new fade each time playAnimation runs.
     */
    AlphaAnimation animation = null;

    /**
     * 渐入动画
     *
     * @param ivMask
     */
    private void playAnimation(View ivMask) {

        // Fades from fully transparent to fully opaque over 1000 ms.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        ivMask.startAnimation(animation);
    }

    /**
     * Requests the company record by id, passing the id both in the path and as the company_id
     * parameter. A successful reply is stored raw, parsed with Gson and rendered. It is also
     * called from the HasPublishFeelEvent handler to reload the page.
     */
    public void initData() {
        Logger.e(companyId);
        NetUtil.asyncHttpClientGetUtil("https://app-host.example/api/rawCompany/info/" + companyId
                , new RequestParams("company_id", companyId)
                , new MyAsyncHttpResponseHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes the body with the platform default charset. The same string is
                        // kept in the responseBody field for the Q&A parsing in handleOffAsk.
                        String s = new String(responseBody);
                        CompanyActivity.this.responseBody = s;
                        Logger.e("company activity" + s);
                        Gson gson = new Gson();
                        rawCompanyBean = gson.fromJson(s, RawCompanyBean.class);
                        // Rendering happens before the code check below, so the isLoadingSuccess
                        // flag cleared there only affects later loads. putData2view_ does nothing
                        // for a null bean.
                        putDataToView();
                        if (rawCompanyBean == null || rawCompanyBean.getCode() != 200) {
                            isLoadingSuccess = false;
                            try {
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            } catch (Exception e) {

                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Clearing the flag also stops any later reload from rendering, because
                        // putDataToView checks it.
                        isLoadingSuccess = false;
                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    }
                });
    }

    /**
     * Renders the bean and then wires the listeners; both steps are skipped once any load has
     * failed.
     */
    public void putDataToView() {
        if (isLoadingSuccess) {
            putData2view_();
            setListener();
        }
    }

    /**
     * The listeners are attached only after rendering, so handlers that read rawCompanyBean,
     * cpinfo or unames find them set. Each successful load calls this again and registers the same
     * listener once more.
     */
    private void setListener() {
        tvCompanyIAsk.setOnClickListener(this);//我要去问
        lookAllQuestion.setOnClickListener(this);//查看全部网友问题
        tv_companyIShowSalary.setOnClickListener(this);//我要分享
        tvLookAllSalaryWelfare.setOnClickListener(this);//查看全部工资福利标签
        rlCompanyAdvices.setOnClickListener(this);//公司建议
        rlCompanyHow.setOnClickListener(this);//公司怎么样
        rlCompanyInterview.setOnClickListener(this);//面试感受公司
        rlLookAllQuestion.setOnClickListener(this);//查看全部

        rlLookAllSalaryWelfare.setOnClickListener(this); // 查看全部薪资福利
        rlLookAllCompanyNews.setOnClickListener(this);// 查看全部公司资讯
        tvLookAllCompanyNews.setOnClickListener(this);// 查看全部公司资讯

        tv_company_add_concern.setOnClickListener(this);//关注公司
        tv_work_in_here.setOnClickListener(this);//在这工作、面试过的人
        rb_ask.setOnClickListener(this);
        rb_salary.setOnClickListener(this);
        rb_interview.setOnClickListener(this);
        rb_work.setOnClickListener(this);
        company_working_look_more.setOnClickListener(this);//在这里工作的感受
        company_interview_look_more.setOnClickListener(this);//面试体验
        tvLookCompanyInfo.setOnClickListener(this);
        tvLookAllKnowPeople.setOnClickListener(this);//查看全部挺熟悉这家公司的人
        tvLookPointAll.setOnClickListener(this);
        findViewById(R.id.tv_i_know).setOnClickListener(this);//我也挺熟悉
        findViewById(R.id.tv_company_i_valuation).setOnClickListener(this);//我来评价
        findViewById(R.id.rl_company_look_all_appraise).setOnClickListener(this);//查看全部评价

        // salaryAdapter is null until handleSalary has built a salary list at least once, so there
        // is nothing to attach on pages without shared salaries.
        if (salaryAdapter != null)
            salaryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemclick(int position) {
                    // Looks up the tapped salary entry through the adapter and opens the shared
                    // detail screen. The same detail URL is passed as both url and downUpdateUrl.
                    RawCompanyBean.Salarybenefitlist item = salaryAdapter.getItem(position);
                    EventBase_
                            .intent(CompanyActivity.this)
                            .extra("url", "https://app-host.example/api/salary/salaryIdDetail/" + item.getSalaryId())
                            .extra("downUpdateUrl", "https://app-host.example/api/salary/salaryIdDetail/" + item.getSalaryId())
                            .extra("detailType", "share_salary")
                            .start();
                }
            });

        if (companyNewsAdapter != null)
            companyNewsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemclick(int position) {
                    EventBase_
                            .intent(CompanyActivity.this)
                            .extra("url", "https://app-host.example/api/feed/companyNewsDetail/" + rawCompanyBean.getCompanyNews().get(position).getFeedId())
                            .extra("downUpdateUrl", "https://app-host.example/api/feed/companyNewsDetail/" + rawCompanyBean.getCompanyNews().get(position).getFeedId())
                            .extra("detailType", "normal")
                            .start();
                }
            });


    }

    /**
     * Several ids share one case: a bottom-bar row with its radio button, or a container with its
     * text. Tapping either one does the same thing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_salary:
            case R.id.ll_salary:
                showSalaryActivity();
                // Unchecked right after opening the salary screen so the radio button never stays
                // selected.
                rb_salary.setChecked(false);
                break;
            case R.id.rb_interview:
            case R.id.ll_interview:
                shareMyFeeling(2);
                rb_interview.setChecked(false);
                break;
            case R.id.tv_work_in_here:
                Logger.e("gotoWorkInHerepeople" + companyName);
                CompanyWorkInterViewPeople.startThis(this, companyId, companyName, true);
                break;
            case R.id.company_working_look_more:
                // Passes the current rating and count fields. They keep their defaults (5.0 and 0)
                // when the record had no work feeds.
                CompanyWorkFeelAll.toActivity(this, companyName, companyId, workfeelingstarts, workFeedCount);

                break;
            case R.id.company_interview_look_more:
                CompanyInterViewFeelAll.toActivity(this, companyName, companyId, interviewFeelStarts, interviewFeedCount);
                break;
            case R.id.ll_ask:
            case R.id.rb_ask:
                // The check state is cleared before jumping here, while the other radio cases
                // clear it after launching.
                rb_ask.setChecked(false);
                jump2Ask();
                break;
            case R.id.ll_work:
            case R.id.rb_work:
                shareMyFeeling(1);
                rb_work.setChecked(false);
                break;
            case R.id.tv_company_add_concern: // 关注公司
                concernCompany();
                break;
            case R.id.tv_look_company_info: // 公司简介
                jump2Introduction();
                break;

            case R.id.tv_company_i_valuation: // 我来评价
                jump2PublishMenuActivity();
                break;
            case R.id.rl_company_look_all_appraise:
            case R.id.tv_company_look_all_appraise:
                jump2LookAllAppraise();// 查看全部
                break;

            case R.id.tv_i_know: // 我也知道挺熟悉这家公司
                knowCompany();
                break;

            // Index 0–3 selects an entry in unames. Listeners are set only for slots filled by the
            // loop in putData2view_, so the index is always below unames.size().
            case R.id.civ_icon1: // 第一个头像
            case R.id.tv_people_name1: // 第一个姓名
                jump2peoplePage(0);
                break;

            case R.id.civ_icon2: // 第二个头像
            case R.id.tv_people_name2: // 第二个姓名
                jump2peoplePage(1);
                break;

            case R.id.civ_icon3: // 第三个头像
            case R.id.tv_people_name3: // 第三个姓名
                jump2peoplePage(2);
                break;

            case R.id.civ_icon4: // 第四个头像
            case R.id.tv_people_name4: // 第四个姓名
                jump2peoplePage(3);
                break;

            case R.id.tv_look_point_all: // 查看全部点赞TextView
            case R.id.tv_look_all_know_people: // 查看全部挺熟悉这家公司的人
                jump2knowCompanyPeople();
                break;

            case R.id.rl_look_all_company_news: // 查看全部公司资讯
            case R.id.tv_look_all_company_news: // 查看全部公司资讯
                jump2LookAllCompanyNews();
                break;

            case R.id.tv_company_i_show_salary: // 我来分享
                showSalaryActivity();
                break;

            case R.id.rl_look_all_salary_welfare: // 查看全部福利
            case R.id.tv_look_all_salary_welfare: // 查看全部福利
                jump2LookAllWagesAndBenefits();
                break;
            case R.id.tv_company_i_ask: // 我要去问

                jump2Ask();
                break;
            case R.id.rl_company_how:
                CompanyWorkFeelAll.toActivity(this, companyName, companyId, workfeelingstarts, workFeedCount);
                break;
            case R.id.rl_company_interview:
                CompanyInterViewFeelAll.toActivity(this, companyName, companyId, interviewFeelStarts, interviewFeedCount);
                break;
            case R.id.rl_company_advices:
                jump2CompanyOfficeAdvise();
                break;
            // 查看网友问题
            case R.id.rl_look_all_question:
            case R.id.look_all_question:
                jump2lookAllPeopleQuestion();
                break;

        }

    }


    /**
     * Uses the server count rather than the list size. A count of 0 shows a toast instead of
     * opening the list screen.
     */
    private void jump2LookAllCompanyNews() {
        if (rawCompanyBean.getCompanyNewsCount() == 0) {
            Util.showToast(this, "无公司资讯");
        } else {
            startActivity(new Intent(this, LookAllCompanyNewsActivity.class)
                    .putExtra("companyId", companyId));
        }

    }

    private void jump2LookAllAppraise() {
        LookAllAppraise_
                .intent(this)
                .extra("companyId", companyId)
                .start();
    }


    /**
     * Takes the answer count and question id from the first officialqa entry, sending "0" when the
     * answer count is empty. A null list shows a toast instead of navigating.
     */
    private void jump2CompanyOfficeAdvise() {
        if (rawCompanyBean.getOfficialqa() != null) {
            Intent intent = new Intent(this, CompanyOfficeAdvise.class);
            intent.putExtra("companyName", companyName);
            if (TextUtils.isEmpty(rawCompanyBean.getOfficialqa().get(0).getAnsCount())) {
                intent.putExtra("count", "0");
            } else {
                intent.putExtra("count", rawCompanyBean.getOfficialqa().get(0).getAnsCount());
            }
            intent.putExtra("que_id", rawCompanyBean.getOfficialqa().get(0).getQueId());
            startActivity(intent);
        } else {
            Util.showToast(this, "数据为空，跳转失败。");
        }
    }

    /**
     * A null interview count shows a toast; an empty one is sent as "0"; anything else is passed
     * through as the count extra unchanged.
     */
    private void jump2CompanyOfficeInterview() {
        if (rawCompanyBean.getInterviewcount() == null) {
            Util.showToast(this, "数据为空，跳转失败。");
        } else {
            Intent intent = new Intent(this, CompanyOfficeInterview.class);
            intent.putExtra("companyName", companyName);
            if (TextUtils.isEmpty(rawCompanyBean.getInterviewcount())) {
                intent.putExtra("count", "0");
            } else {
                intent.putExtra("count", rawCompanyBean.getInterviewcount());
            }
            intent.putExtra("companyId", companyId);
            startActivity(intent);
        }

    }

    private void jump2CompanyOfficeHow() {
        Intent intent = new Intent(this, CompanyOfficeHow.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("companyId", companyId);
        // The three ints are added before the string concatenation, so 3, 2 and 1 give "6", not
        // "321". The fields are filled in handleOffAsk, so this is correct only after a render.
        intent.putExtra("count", onthejobctcount + leavejobctcount + externalctcount + "");
        startActivity(intent);
    }

    /**
     * 查看全部工资福利
     */
    private void jump2LookAllWagesAndBenefits() {
        startActivity(new Intent(this, LookAllWagesAndBenefits.class)
                .putExtra("companyId", companyId));
    }

    /**
     * 分享薪资
     */
    private void showSalaryActivity() {
        // Opens the salary-sharing screen for this company with createThisCompany set to false.
        ShowSalaryActivity_
                .intent(this)
                .extra("companyId", companyId)
                .extra("createThisCompany", false)
                .start();
    }

    private void jump2PublishMenuActivity() {
        startActivity(new Intent(this, PublishMenuActivity_.class).putExtra("companyId", companyId));
    }

    /**
     * Bound in initViews; handleSalary hides it when the company has no tags and shows it
     * otherwise.
     */
    private LinearLayout llSalaryTags;

    private void jump2lookAllPeopleQuestion() {
        // A question count of 0 from the server shows a toast; otherwise the full question list
        // opens for this company.
        if (rawCompanyBean.getQuescount() == 0) {
            Util.showToast(this, "无网友问题");
        } else {
            startActivity(new Intent(this, LookAllPeopleQuestion_.class).putExtra("companyId", companyId));
        }

    }


    private void jump2knowCompanyPeople() {
        startActivity(new Intent(this, KnowCompanyPeopleActivity_.class).putExtra("companyId", companyId));
    }


    /**
     * Opens the profile page of the i-th known person, using the uid stored in unames.
     */
    private void jump2peoplePage(int i) {
        startActivity(new Intent(this, PeoplePageActivity_.class).putExtra("uid", unames.get(i).getUid()));
    }


    /**
     * 点我也挺熟悉
     */
    private void knowCompany() {
        // Sends cpinfo's company id with the common headers to register the user as knowing this
        // company. cpinfo is set only when putData2view_ found info in the bean.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("company_id", cpinfo.getCompanyId());
        Logger.e(cpinfo.getCompanyId());
        client.get(this, "https://app-host.example/api/user/pushUnderstandCompany", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    // A parse failure leaves bdb null, so only the server-error toast appears and
                    // neither branch below runs.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }

                if (bdb != null && bdb.getCode() == 200) {
                    Util.showToast(CompanyActivity.this, "添加成功");
                    SharedPreferences sp = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                    // On success it stores "1" under iHaveKnowingCompany in the pre_user_info
                    // preferences and posts a CompanyKnowEvent carrying this page's companyId.
                    sp.edit().putString("iHaveKnowingCompany", "1").commit();
                    EventBus.getDefault().post(new CompanyKnowEvent().setCompanyId(companyId));
                } else if (bdb != null) {
                    int errCode = bdb.getCode();
                    String errInfo = null;
                    // Codes 400, 502 and 503 map to fixed messages. Any other non-200 code leaves
                    // errInfo null when it is passed to the toast.
                    switch (errCode) {
                        case 400:
                            errInfo = "公司不存在";
                            break;
                        case 502:
                            errInfo = "已经添加过了";
                            break;
                        case 503:
                            errInfo = "添加失败！";
                            break;
                    }
                    Util.showToast(CompanyActivity.this, errInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Util.showToast(CompanyActivity.this, "网络错误");
                } catch (Exception e) {
                    Util.showToast(CompanyActivity.this, "网络错误");
                }


            }
        });
    }


    /**
     * 公司简介
     */
    private void jump2Introduction() {
        startActivity(new Intent(this, CompanyIntroduction_.class).putExtra("companyId", companyId));
    }

    /**
     * 去问
     */
    private void jump2Ask() {
        startActivity(new Intent(this, AskActivity_.class).putExtra("companyId", companyId));
    }

    /**
     * 关注
     */
    private void concernCompany() {
        // No request is sent until a record has been parsed, so tapping follow before the first
        // load does nothing.
        if (rawCompanyBean != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("company_id", companyId);
            Logger.e(companyId);
            // Uses the same common headers as knowCompany. The reply is parsed into a CompanyBean,
            // and its follow field decides the outcome.
            client.get(this, "https://app-host.example/api/follow/followCompany/", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String s = new String(responseBody);
                    Logger.e(s);
                    Logger.e("https://app-host.example/api/follow/followCompany/");
                    CompanyBean companyBean = new CompanyBean();
                    companyBean = ParseUtil.getCompanyBean(s);
                    // "1" means the follow took effect. Any other value, or a reply that does not
                    // parse, leaves the page unchanged.
                    if (companyBean != null && companyBean.getFollow().equals("1")) {
                        Util.showToast(CompanyActivity.this, "围观成功");
                        int mFanscount;
                        try {
                            // Shows the server follower count plus one without a reload; for
                            // example "12" shows "13人围观". A count that does not parse leaves the
                            // text unchanged.
                            mFanscount = Integer.parseInt(rawCompanyBean.getCompanyfanscount()) + 1;
                            tvCompanyConcern.setText(mFanscount + "人围观");
                        } catch (Exception e) {
                            // 围观数无法解析时不更新
                        }
                        // Only the local bean is marked as followed; its follower count string
                        // stays the server value.
                        rawCompanyBean.setIsfollow(true);
                        ll_add_concern.setVisibility(View.GONE);
                        tvCompanyConcern.setVisibility(View.VISIBLE);
                        // Tells other screens that this company is now followed, with the company
                        // id and isFollow set to 1.
                        EventBus.getDefault().post(new CancelConcernEvent().setCompanyId(companyId).setIsFollow(1));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network failure only shows a toast; the follow views keep their current
                    // state.
                    Util.showToast("围观失败");
                }
            });

        }


    }

    /**
     * 根据X得到人的名字
     *
     * @param i
     * @return
     */
    private com.rey.material.widget.TextView getPeopleName(int i) {

        // Maps slot 0–3 to one of the four name views. Any other index returns null, so callers
        // cap the index at 4.
        com.rey.material.widget.TextView tvPeopleName = null;
        switch (i) {
            case 0:
                tvPeopleName = tvPeopleName1;
                break;
            case 1:
                tvPeopleName = tvPeopleName2;
                break;
            case 2:
                tvPeopleName = tvPeopleName3;
                break;
            case 3:
                tvPeopleName = tvPeopleName4;
                break;

        }
        return tvPeopleName;

    }

    /**
     * 根据x得到icon
     *
     * @param i
     * @return
     */
    private CircularImageView getCivIcon(int i) {
        // Same mapping as getPeopleName, but for the avatar views; indexes outside 0–3 return
        // null.
        CircularImageView civIcon = null;
        switch (i) {
            case 0:
                civIcon = civIcon1;
                break;
            case 1:
                civIcon = civIcon2;
                break;
            case 2:
                civIcon = civIcon3;
                break;
            case 3:
                civIcon = civIcon4;
                break;

        }
        return civIcon;
    }


    /**
     * Fills every section from rawCompanyBean in a fixed order, and does nothing for a null bean.
     * The work and interview sections use the refresh flag to clear their previous rows first.
     */
    private void putData2view_() {

        if (rawCompanyBean != null) {
            // Makes the root container visible, so the page content appears only once a record has
            // arrived.
            company_root.setVisibility(View.VISIBLE);

            // Runs on every render, but the SharedPreferences flag limits the guide to the first
            // visit.
            playMask();

            // 在这工作、面试过的人 数量
            try {
                // A zero count leaves the layout text as it is. Any exception from the getter is
                // caught so the rest of the page still renders.
                if (rawCompanyBean.getInterviewemployeesandquitcounts() != 0) {
                    tv_work_in_here.setText("在这工作、面试过的人 " + rawCompanyBean.getInterviewemployeesandquitcounts());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            //在这工作 打星
            if (refresh) {
                // Clears the previous work rows before handleWorkFeeds adds new ones; without this
                // a reload would append a second set of rows.
                company_working_center.removeAllViews();
            }

            handleWorkFeeds();//处理在这里工作
            //面试体验
            if (refresh) {

                // Clears the interview container for the same reason before handleInterviewFeeds
                // refills it.
                company_interview_center.removeAllViews();
            }

            handleInterviewFeeds();//处理面试体验

            //显示底部操作栏并播放进入动画
            llCompanyBottom.setVisibility(View.VISIBLE);
            // The bottom bar is shown and given its entry animation on every render, including
            // reloads.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim_company);
            llCompanyBottom.setAnimation(animation);


            //查看全部问答
            if (rawCompanyBean.getQuescount() <= 0) {
                // Hides the "all questions" row when the server question count is zero or below.
                rlLookAllQuestion.setVisibility(View.GONE);
            } else {
                rlLookAllQuestion.setVisibility(View.VISIBLE);
            }
            // Scans every question and keeps the id of the last one typed officialQa.
            if (rawCompanyBean.getQues() != null && rawCompanyBean.getQues().size() > 0) {
                for (int i = 0; i < rawCompanyBean.getQues().size(); i++) {
                    if ("officialQa".equals(rawCompanyBean.getQues().get(i).getType())) {
                        que_id = rawCompanyBean.getQues().get(i).getId();
                    }

                }
                Logger.e("que_id:" + que_id);

            }

            //初始化关注
            if (rawCompanyBean.getIsfollow()) {
                // Already followed: the add-follow row is hidden and tvCompanyConcern keeps the
                // visibility it already had.
                ll_add_concern.setVisibility(View.GONE);
            } else {
                ll_add_concern.setVisibility(View.VISIBLE);
                // The count is padded with spaces on both sides; "12" shows " 12 ", and an empty
                // count shows " 0 ".
                tv_company_concern_num.setText(" " + (TextUtils.isEmpty(rawCompanyBean.getCompanyfanscount()) ? "0 " : rawCompanyBean.getCompanyfanscount() + " "));
                tvCompanyConcern.setVisibility(View.GONE);
            }

            //头部logo和公司信息
            if (rawCompanyBean.getInfo() != null) {//图片下载
                //公司信息
                cpinfo = rawCompanyBean.getCpinfo();
                // cpinfo is assigned only inside this branch, which checks getInfo() for null and
                // then reads getCpinfo(). knowCompany depends on cpinfo having been set here.
                ImageLoader.getInstance().displayImage(Util.getString(cpinfo.getCompanyLogo()), ivCompanyLogo, ImageLoaderOptionsUtil.getImageLoaderOption(), new SimpleImageLoadingListener());
                //公司名称
                if (!TextUtils.isEmpty(cpinfo.getShortName())) {
                    // With a short name, the header shows it in bold with the full name on a
                    // second line. Without one, the full name is shown in normal weight and the
                    // second line is hidden.
                    tvFullCompanyName.setVisibility(View.VISIBLE);
                    tvCompanyName.setText(cpinfo.getShortName());
                    tvTitle.setText(cpinfo.getShortName());
                    tvCompanyName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvFullCompanyName.setText(Util.getString(cpinfo.getCompanyName()));
                } else {
                    tvFullCompanyName.setVisibility(View.GONE);
                    tvCompanyName.setText(Util.getString(cpinfo.getCompanyName()));
                    tvTitle.setText(Util.getString(cpinfo.getCompanyName()));
                    tvCompanyName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // 城市 规模 链接
                StringBuilder sb = new StringBuilder();
                // Joins the non-empty city, scale and link with " | "; for example city "A", an
                // empty scale and link "L" give "A | L".
                if (!TextUtils.isEmpty(cpinfo.getCity())) {
                    sb.append(cpinfo.getCity() + " | ");
                }
                if (!TextUtils.isEmpty(cpinfo.getScale())) {
                    sb.append(cpinfo.getScale() + " | ");
                }
                if (!TextUtils.isEmpty(cpinfo.getLink())) {
                    sb.append(cpinfo.getLink());
                }

            }

            // 福利部分
            RawCompanyBean.Wealthyinfo wealthyinfo = rawCompanyBean.getWealthyinfo();
            if (wealthyinfo != null) {
                String banner = wealthyinfo.getBanner();
                // Only banners longer than 10 characters are used. The image address is the banner
                // minus its first four characters and its last one; a 20-character banner yields
                // the characters at indexes 4 to 18.
                if (!TextUtils.isEmpty(banner) && banner.length() > 10) {
                    // 去掉banner首尾包裹的字符得到图片地址
                    String bannerUrl = (new StringBuilder(banner)).substring(4, banner.length() - 1);
                    ivWealthyBg.setVisibility(View.VISIBLE);
                    ivWealthyBg.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivWealthyMask.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(bannerUrl, ivWealthyBg, ImageLoaderOptionsUtil.getImageLoaderOption(R.drawable.company_background), new SimpleImageLoadingListener());
                    // Once the banner image is shown, the header texts are switched to white and
                    // given right-side icons so they stay readable over the image.
                    tvCompanyName.setTextColor(getResources().getColor(android.R.color.white));
                    tvFullCompanyName.setTextColor(getResources().getColor(android.R.color.white));
                    tvCompanyConcern.setTextColor(getResources().getColor(android.R.color.white));
                    tvLookCompanyInfo.setTextColor(getResources().getColor(android.R.color.white));
                    tvCompanyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wealthy_right, 0);
                    tvCompanyName.setCompoundDrawablePadding(UIUtils.dpToPx(6));
                    tvLookCompanyInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.company_next, 0);
                    tvLookCompanyInfo.setCompoundDrawablePadding(UIUtils.dpToPx(3));
                }
            }

            // Sets the follower text whatever the follow state; an empty count shows "0 人围观".
            tvCompanyConcern.setText(!TextUtils.isEmpty(rawCompanyBean.getCompanyfanscount()) ? rawCompanyBean.getCompanyfanscount() + " 人围观" : "0 人围观");
            Logger.e(" rawCompanyBean.getIsFollow(): " + rawCompanyBean.getIsfollow());

            //公司问答
            handleOffAsk();

            //薪资福利
            handleSalary();
            //公司资讯
            handleCompanyNews();

            //挺熟悉这家公司的人，最多四个
            unames = rawCompanyBean.getUnames();
            // People who know the company: up to four avatars and names, with the total taken from
            // getUndercount. When the list is empty, the placeholder is shown instead.
            if (unames != null && unames.size() > 0) {
                tvKnowCompanyPeopleCount.setText("挺熟悉这家公司的人 " + rawCompanyBean.getUndercount());
                llPeopleKnowCompany.setVisibility(View.VISIBLE);
                rlNoPeopleKnow.setVisibility(View.GONE);
                // The loop stops at four; a list of six people shows the first four, and the extra
                // entries are reached through the "see all" link.
                for (int i = 0; i < unames.size() && i < 4; i++) {
                    getPeopleName(i).setText(unames.get(i).getUserNickName());
                    ImageLoader.getInstance().displayImage(unames.get(i).getUserAvatar(), getCivIcon(i), ImageLoaderOptionsUtil.getUserIconImageLoaderOption(unames.get(i).getUserSex()), new SimpleImageLoadingListener());
                    // Listeners are added only for the filled slots, which keeps jump2peoplePage's
                    // index within unames.
                    getPeopleName(i).setOnClickListener(this);
                    getCivIcon(i).setOnClickListener(this);
                }
            } else {
                llPeopleKnowCompany.setVisibility(View.GONE);
                rlNoPeopleKnow.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * 分享感受
     *
     * @param which 1==work feeling ,2==interview
     */
    private void shareMyFeeling(int which) {
        // Packs the launch data for the publishing screen under the stepData extra. The key here
        // is companyID, not the companyId key used by the other screens; onJob is the literal
        // string "null".
        Bundle bundle = new Bundle();
        bundle.putString("companyID", companyId);
        bundle.putString("companyName", companyName);
        bundle.putInt("which", which);
        bundle.putString("onJob", "null");
        bundle.putBoolean("putToUserWorkBG", false);
        bundle.putBoolean("createThisCompany", false);

        Intent intent = new Intent(this, PublishEditContent.class);
        intent.putExtra("stepData", bundle);
        startActivity(intent);

    }

    /**
     * 公司问答
     */
    private void handleOffAsk() {
        // The questions fall back to the literal "该公司" when companyName is empty.
        tvHow.setText("你觉得" + Util.getString(companyName, "该公司") + "怎么样？");
        tvFeelings.setText("你觉得" + Util.getString(companyName, "该公司") + "的面试感受怎么样？");
        tvCompanyAdvices.setText("你对" + Util.getString(companyName, "该公司") + "有什么建议或意见？");
        tvCompanyUseraskCount.setText("公司问答 ");
        // Each count string is parsed with Integer.valueOf, and empty strings count as 0. These
        // fields later feed jump2CompanyOfficeHow.
        onthejobctcount = TextUtils.isEmpty(rawCompanyBean.getOnthejobctcount()) ? 0 : Integer.valueOf(rawCompanyBean.getOnthejobctcount()).intValue();
        leavejobctcount = TextUtils.isEmpty(rawCompanyBean.getLeavejobctcount()) ? 0 : Integer.valueOf(rawCompanyBean.getLeavejobctcount()).intValue();
        externalctcount = TextUtils.isEmpty(rawCompanyBean.getExternalctcount()) ? 0 : Integer.valueOf(rawCompanyBean.getExternalctcount()).intValue();
        interviewcount = TextUtils.isEmpty(rawCompanyBean.getInterviewcount()) ? 0 : Integer.valueOf(rawCompanyBean.getInterviewcount()).intValue();
        // "How is it" shows the sum of the on-job, left-job and external counts; for example 4, 1
        // and 0 show "5".
        tvCompanyHowCount.setText(onthejobctcount + leavejobctcount + externalctcount + "");
        tvFeelingsCount.setText(interviewcount + "");
        // A missing or empty officialqa counts as 0.
        ansCount = (rawCompanyBean.getOfficialqa() == null || rawCompanyBean.getOfficialqa().size() == 0 || TextUtils.isEmpty(rawCompanyBean.getOfficialqa().get(0).getAnsCount())) ? 0 : Integer.valueOf(rawCompanyBean.getOfficialqa().get(0).getAnsCount()).intValue();
        tvAdvicesCount.setText(ansCount + "");

        Logger.e(companyId + "   " + (rawCompanyBean.getQuescount() > 0 ? "查看全部网友问题(" + rawCompanyBean.getQuescount() + ")" : "查看全部网友问题"));
        // The label includes the count in parentheses only when it is positive; 7 gives
        // "查看全部网友问题(7)".
        lookAllQuestion.setText(rawCompanyBean.getQuescount() > 0 ? "查看全部网友问题(" + rawCompanyBean.getQuescount() + ")" : "查看全部网友问题");


        int i1 = onthejobctcount + leavejobctcount + externalctcount + interviewcount;
        // Inflates one question row off-screen just to measure it. measure(0, 0) passes
        // UNSPECIFIED specs, so the row reports its natural height.
        View view = View.inflate(this, R.layout.item_company_userask, null);

        view.measure(0, 0);
        int itemCompanyUseraskHeight = view.getMeasuredHeight();

        RelativeLayout rlResponse = (RelativeLayout) view.findViewById(R.id.rl_response);
        rlResponse.measure(0, 0);
        int itemRlResponseHeight = rlResponse.getMeasuredHeight();
        // 问题Item高度，不含回复部分
        itemCompanyUseraskHeight -= itemRlResponseHeight + UIUtils.dpToPx(6);
        // Without questions the recycler keeps its previous visibility and adapter; it is hidden
        // below only when questions exist but none is of type que.
        if (rawCompanyBean.getQues() != null && rawCompanyBean.getQues().size() > 0) {


            List<RawCompanyBean.Ques> ques = rawCompanyBean.getQues();
            int rvCompanyUseraskHeight = 0;
            int responseHeight = 0;

            List<QafeedBean> qafeedList = new ArrayList<>();

            // Only entries typed que become list rows, and each one adds the question-only height
            // to the running total.
            for (int i = 0; i < ques.size(); i++) {
                if (ques.get(i).getType().equals("que")) {
                    QafeedBean qafeedBean = new QafeedBean();
                    qafeedBean.setAnsCount(ques.get(i).getAnsCount());
                    qafeedBean.setCompanyId(ques.get(i).getCompanyId());
                    qafeedBean.setContent(ques.get(i).getContent());
                    qafeedBean.setId(ques.get(i).getId());
                    qafeedBean.setIsAnswer(ques.get(i).getIsAnswer());
                    qafeedBean.setQueTitle(ques.get(i).getQueTitle());
                    qafeedBean.setSameQueCount(ques.get(i).getSameQueCount());
                    qafeedBean.setUid(ques.get(i).getUid());
                    qafeedList.add(qafeedBean);
                    rvCompanyUseraskHeight += itemCompanyUseraskHeight;
                }
            }

            if (qafeedList.size() > 0) {
                JSONObject json = null;
                JSONObject qa_uname = null;
                JSONObject qaFeeds = null;
                try {

                    for (QafeedBean qafeedBean : qafeedList) {

                        // The raw reply is parsed again for each question to get the qa_uname and
                        // qaFeeds maps. The user data is looked up by the question's uid, and the
                        // question's feed by its id.
                        json = new JSONObject(responseBody);
                        qa_uname = json.optJSONObject("qa_uname");

                        qaFeeds = json.optJSONObject("qaFeeds");

                        //给问题评论赋值
                        JSONObject q_uname = qa_uname.optJSONObject(qafeedBean.getUid());
                        // A missing key makes a lookup return null, and the next call on it
                        // throws. The catch below then ends the filling; beans filled so far keep
                        // their values and the list is still shown.
                        JSONObject qaFeed = qaFeeds.optJSONObject(qafeedBean.getId());
                        qafeedBean.setQ_feedId(qaFeed.optString("id"));
                        qafeedBean.setQ_uid(qafeedBean.getUid());
                        qafeedBean.setQ_userAvatar(q_uname.optString("user_avatar"));
                        qafeedBean.setQ_userNickName(q_uname.optString("user_nick_name"));
                        qafeedBean.setQ_workingYears(q_uname.optString("working_years"));
                        qafeedBean.setQ_functions(q_uname.optString("functions"));
                        qafeedBean.setQ_userSex(q_uname.optString("user_sex"));
                    }

                    //解析回答，并累加回复部分的高度
                    JSONObject anss = json.optJSONObject("ans");
                    //给问题回答赋值
                    for (QafeedBean qafeedBean : qafeedList) {

                        // Only questions with isAnswer "1" get answer data. Each one adds the
                        // answer-part height plus 6dp, e.g. 118px with the numbers above.
                        if (qafeedBean.getIsAnswer().equals("1")) {
                            responseHeight += itemRlResponseHeight + UIUtils.dpToPx(6);
                            // The answer is found by question id. Its own feed is then found in
                            // qaFeeds by the answer id, and the answerer's nickname in qa_uname by
                            // the answer's uid.
                            JSONObject ans = anss.optJSONObject(qafeedBean.getId());//根据问题Id获取回答
                            qafeedBean.setA_uid(ans.optString("uid"));
                            qafeedBean.setAns_zanCount(ans.optString("zan_count"));
                            qafeedBean.setAns_content(ans.optString("content"));
                            qafeedBean.setA_id(ans.optString("id"));
                            JSONObject qaFeed = qaFeeds.optJSONObject(qafeedBean.getA_id());//根据回答id获取qaFeeds下对应的feed
                            qafeedBean.setA_feedId(qaFeed.optString("id"));
                            JSONObject a_uname = qa_uname.optJSONObject(qafeedBean.getA_uid());
                            qafeedBean.setA_userNickName(a_uname.optString("user_nick_name"));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                rvCompanyUserask.setVisibility(View.VISIBLE);
                rvCompanyUserask.setLayoutManager(new LinearLayoutManager(this));
                rvCompanyUserask.setItemAnimator(new DefaultItemAnimator());
                companyUseraskAdapter = new CompanyUseraskAdapter(this, qafeedList);
                // The list gets a fixed height equal to the summed estimate; three questions with
                // two answered gives 3×182 + 2×118 = 782px with the numbers above.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rvCompanyUseraskHeight + responseHeight));
                rvCompanyUserask.setLayoutParams(layoutParams);
                rvCompanyUserask.setAdapter(companyUseraskAdapter);
                companyUseraskAdapter.notifyDataSetChanged();
                // A tap opens the question detail, keyed by the question's feed id taken from
                // qaFeeds.
                companyUseraskAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemclick(int position) {
                        EventBase_
                                .intent(CompanyActivity.this)
                                .extra("url", "https://app-host.example/api/companyQa/que/" + companyUseraskAdapter.getItem(position).getQ_feedId())
                                .extra("downUpdateUrl", "https://app-host.example/api/companyQa/que/" + companyUseraskAdapter.getItem(position).getQ_feedId())
                                .extra("detailType", "comQue")
                                .start();
                    }
                });


                rvCompanyUserask.setVisibility(View.VISIBLE);
            } else {

                // Questions exist but none is of type que, so the list is hidden.
                rvCompanyUserask.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 处理公司资讯
     */
    private void handleCompanyNews() {
        // Builds the news list when the bean has any items; otherwise it shows the "no news" text
        // and hides both the list and the "see all" row.
        if (rawCompanyBean.getCompanyNews() != null && rawCompanyBean.getCompanyNews().size() > 0) {
            List<RawCompanyBean.CompanyNews> companyNews = rawCompanyBean.getCompanyNews();
            rvCompanyNews.setVisibility(View.VISIBLE);
            rvCompanyNews.setLayoutManager(new FullyLinearLayoutManager(this));
            rvCompanyNews.setItemAnimator(new DefaultItemAnimator());
            companyNewsAdapter = new CompanyNewsAdapter(this, companyNews);
            rvCompanyNews.setAdapter(companyNewsAdapter);
            companyNewsAdapter.notifyDataSetChanged();
            rlLookAllCompanyNews.setVisibility(View.VISIBLE);
            tvNoneCompanyNews.setVisibility(View.GONE);
        } else {
            tvNoneCompanyNews.setVisibility(View.VISIBLE);
            rlLookAllCompanyNews.setVisibility(View.GONE);
            rvCompanyNews.setVisibility(View.GONE);
        }

        // The link text gets the server count appended directly when non-zero; a count of 7 gives
        // "更多热点资讯7", and 0 shows the text alone.
        tvLookAllCompanyNews.setText("更多热点资讯" + (rawCompanyBean.getCompanyNewsCount() == 0 ? "" : "" + rawCompanyBean.getCompanyNewsCount()));

    }


    /**
     * 处理薪资福利
     */
    private void handleSalary() {

        // The tag list decides the whole section: with no tags, the tags, the salary list and the
        // "more" row are hidden and the empty placeholder is shown.
        List<RawCompanyBean.Companytags> companytags = rawCompanyBean.getCompanytags();
        if (companytags.size() == 0) {
            llSalaryTags.setVisibility(View.GONE);
            rvCompanySalary.setVisibility(View.GONE);
            rlLookAllSalaryWelfare.setVisibility(View.GONE);
            ll_none_people_share_salary.setVisibility(View.VISIBLE);
        } else {
            llSalaryTags.setVisibility(View.VISIBLE);
            rvCompanySalary.setVisibility(View.VISIBLE);
            rlLookAllSalaryWelfare.setVisibility(View.VISIBLE);
            ll_none_people_share_salary.setVisibility(View.GONE);
        }

        // Removes old chips before adding one per tag, so reloads show each tag once.
        flCompanyWelfare.removeAllViews();
        for (int i = 0; i < companytags.size(); i++) {
            com.rey.material.widget.TextView tvWelfare = (com.rey.material.widget.TextView) View.inflate(this, R.layout.item_welfare_company, null);
            tvWelfare.setText(companytags.get(i).getTagValue());
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            // Each chip gets 10dp of right and bottom margin so the chips wrap with even gaps.
            layoutParams.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
            flCompanyWelfare.addView(tvWelfare, layoutParams);
        }

        // Fewer than 4 shared salaries hides the more link; the text is set either way. An empty
        // count also hides it.
        if (TextUtils.isEmpty(rawCompanyBean.getSharesalarycount()) || Integer.parseInt(rawCompanyBean.getSharesalarycount()) < 4) {
            rlLookAllSalaryWelfare.setVisibility(View.GONE);
            tvLookAllSalaryWelfare.setText(TextUtils.isEmpty(rawCompanyBean.getSharesalarycount()) ? "更多工资福利" : "更多工资福利 " + rawCompanyBean.getSharesalarycount());
        } else {
            tvLookAllSalaryWelfare.setText(TextUtils.isEmpty(rawCompanyBean.getSharesalarycount()) ? "更多工资福利" : "更多工资福利 " + rawCompanyBean.getSharesalarycount());
        }


        List<RawCompanyBean.Salarybenefitlist> salarybenefitlist = rawCompanyBean.getSalarybenefitlist();
        // The salary list and its adapter are rebuilt only when both the salary list and the tags
        // are non-empty. Otherwise salaryAdapter keeps any earlier instance, and setListener
        // attaches to that one.
        if (salarybenefitlist.size() != 0 && companytags.size() != 0) {
            rvCompanySalary.setVisibility(View.VISIBLE);
            rvCompanySalary.setLayoutManager(new FullyLinearLayoutManager(this));
            rvCompanySalary.setItemAnimator(new DefaultItemAnimator());
            salaryAdapter = new CompanySalaryAdapter(this, salarybenefitlist);
            rvCompanySalary.setAdapter(salaryAdapter);
            salaryAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Set true by the HasPublishFeelEvent handler and never reset here. Every load after the first
     * refresh therefore clears both feed containers before refilling them.
     */
    private boolean refresh;

    /**
     * 处理，面试体验
     */
    private void handleInterviewFeeds() {
        // The title uses the short name when present, otherwise the full company name.
        company_interview_feeling_title.setText("面试" + (!TextUtils.isEmpty(rawCompanyBean.getCpinfo().getShortName()) ? rawCompanyBean.getCpinfo().getShortName() : rawCompanyBean.getCpinfo().getCompanyName()) + "的体验");
        if (rawCompanyBean.getCompanyInterviewFeeds() != null && rawCompanyBean.getCompanyInterviewFeeds().size() > 0) {
            //公司打星
            interviewFeelStarts = Util.getFixedRating(Double.valueOf(rawCompanyBean.getCompanyinterviewscore()).floatValue());
            // With feeds present, the rating comes from the interview score and is shown both on
            // the RatingBar and as text through df.
            company_interview_starts.setRating(interviewFeelStarts);
            company_interview_starts_num.setText(df.format(interviewFeelStarts));

            // Reset to 0 first, so a count that fails to parse is shown as "0条信息" instead of the
            // previous value.
            interviewFeedCount = 0;
            try {
                interviewFeedCount = Integer.parseInt(rawCompanyBean.getInterviewcount());
                Logger.e("interview count :" + rawCompanyBean.getInterviewcount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            company_interview_feed_num.setText(interviewFeedCount + "条信息");
            company_interview_look_more.setText("更多面试体验  " + interviewFeedCount);
            Logger.e("interview feed" + rawCompanyBean.getCompanyInterviewFeeds().size());
            //加载详情信息
            company_interview_bottom.setVisibility(View.VISIBLE);
            // Each feed is inflated into its own row and appended to the center container, which
            // putData2view_ has already cleared on a refresh.
            for (int i = 0; i < rawCompanyBean.getCompanyInterviewFeeds().size(); i++) {
                RawCompanyBean.CompanyInterviewFeeds feeds = rawCompanyBean.getCompanyInterviewFeeds().get(i);
                View itemView = View.inflate(this, R.layout.item_feed_interview, null);
                LinearLayout ll_feed = (LinearLayout) itemView.findViewById(R.id.ll_feed);
                // The feed object is stored as the tag on the row, the avatar and the name. The
                // shared click handlers read it back from the clicked view instead of capturing
                // the loop variable.
                ll_feed.setTag(feeds);

                CircularImageView civ_icon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                RatingBar rb_feel = (RatingBar) itemView.findViewById(R.id.rb_feel);
                TextView tv_rating = (TextView) itemView.findViewById(R.id.tv_rating);
                TextView tv_interview_job = (TextView) itemView.findViewById(R.id.tv_interview_job);
                TextView tv_exp_work = (TextView) itemView.findViewById(R.id.tv_exp_work);
                TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                TextView tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
                TextView tv_forward_count = (TextView) itemView.findViewById(R.id.tv_forward_count);
                TextView tv_zan_count = (TextView) itemView.findViewById(R.id.tv_zan_count);
                TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);

                civ_icon.setTag(feeds);
                tv_name.setTag(feeds);

                // Avatar, name, rating and experience are filled only when the feed has a user
                // object; otherwise those views keep their layout defaults.
                if (feeds.getUname() != null) {
                    ImageLoader.getInstance().displayImage(feeds.getUname().getUser_avatar(), civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(feeds.getUname().getUser_sex()), new SimpleImageLoadingListener());
                    tv_name.setText(feeds.getUname().getUser_nick_name());
                    try {
                        // The appraise string sets the stars as a float and the label as an int.
                        // "4" gives 4 stars and "好"; "4.5" gives 4.5 stars, but the int parse
                        // fails, so the label falls back to "很好".
                        rb_feel.setRating(Float.parseFloat(feeds.getAppraise()));
                    } catch (Exception e) {
                        rb_feel.setRating(5);
                    }
                    try {
                        tv_rating.setText(getFeeling(Integer.parseInt(feeds.getAppraise())));
                    } catch (Exception e) {
                        tv_rating.setText("很好");
                    }

                    tv_exp_work.setText(Util.getYearsAndIndustry(feeds.getUname().getWorking_years(), feeds.getUname().getFunctions()));
                }

                tv_title.setText(feeds.getTitle());
                // Removes literal "<br />" tags from the content before display.
                tv_content.setText(feeds.getContent().replace("<br />", ""));// 去掉换行标签
                tv_comment_count.setText(feeds.getAgree());
                tv_forward_count.setText(feeds.getTranspond());
                tv_zan_count.setText(feeds.getNiceCount());

                tv_interview_job.setText("面试职位：" + Util.getString(feeds.getJob(), "未填写"));
                tv_time.setText(Util.getHotTime(feeds.getAdd_time()));

                ll_feed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RawCompanyBean.CompanyInterviewFeeds feeds = (RawCompanyBean.CompanyInterviewFeeds) view.getTag();
                        startActivity(new Intent(CompanyActivity.this, CompanyFeelDetail.class).putExtra("feed_id", feeds.getId()));
                    }
                });

                civ_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RawCompanyBean.CompanyInterviewFeeds feeds = (RawCompanyBean.CompanyInterviewFeeds) view.getTag();
                        GotoNewPeoplePager.openOtherPeoplePager(CompanyActivity.this, feeds.getUid());
                    }
                });
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RawCompanyBean.CompanyInterviewFeeds feeds = (RawCompanyBean.CompanyInterviewFeeds) view.getTag();
                        GotoNewPeoplePager.openOtherPeoplePager(CompanyActivity.this, feeds.getUid());
                    }
                });
                company_interview_center.addView(itemView);

            }
            // The "more" link is shown only for more than two interview entries; a count of 2
            // hides it and 3 keeps it.
            if (interviewFeedCount <= 2) {
                company_interview_bottom.setVisibility(View.GONE);
            }
        } else {
            // No interview feeds: shows 5.0 with zero entries, hides the "more" row and adds the
            // empty-state layout to the center container.
            company_interview_starts.setRating(5.0f);
            company_interview_starts_num.setText("5.0");
            company_interview_feed_num.setText("0 条信息");
            company_interview_bottom.setVisibility(View.GONE);
            //根据有没有人面试过、有没有人围观显示不同提示


            View inflate = View.inflate(this, R.layout.layout_work_feed_empty, null);

            TextView work_feed_empty_line1 = (TextView) inflate.findViewById(R.id.work_feed_empty_line1);
            TextView work_feed_empty_line2 = (TextView) inflate.findViewById(R.id.work_feed_empty_line2);
            TextView work_feed_empty_line3 = (TextView) inflate.findViewById(R.id.work_feed_empty_line3);
            TextView work_feed_empty_line4 = (TextView) inflate.findViewById(R.id.work_feed_empty_line4);
            TextView work_feed_empty_click = (TextView) inflate.findViewById(R.id.work_feed_empty_click);
            company_interview_center.addView(inflate);
            // A follower count that fails to parse leaves fanse at 0. The finally block still
            // picks one of three messages: people who interviewed exist, followers exist, or
            // neither.
            int fanse = 0;
            try {
                fanse = Integer.parseInt(rawCompanyBean.getCompanyfanscount());
                Logger.e("fanse" + fanse + "   work" + rawCompanyBean.getInterviewemployeesandquitcounts());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rawCompanyBean.getInterviewemployeesandquitcounts() > 0) {
                    Logger.e("wroking1");
                    work_feed_empty_line1.setText("还没有人分享过这里的面试体验。");
                    work_feed_empty_line2.setVisibility(View.GONE);
                    work_feed_empty_line3.setVisibility(View.VISIBLE);
                    work_feed_empty_line3.setText(rawCompanyBean.getInterviewemployeesandquitcounts() + "人面试过此公司");
                    work_feed_empty_line4.setVisibility(View.GONE);
                    work_feed_empty_click.setText("邀请他们分享面试体验");
                    work_feed_empty_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the people list with false, whereas the work section's invite
                            // passes true.
                            CompanyWorkInterViewPeople.startThis(CompanyActivity.this, companyId, companyName, false);
                        }
                    });
                } else {
                    if (fanse > 0) {
                        Logger.e("wroking2");
                        work_feed_empty_line1.setText("有" + fanse + "人想要了解这家公司的面试体验");
                        work_feed_empty_line2.setVisibility(View.VISIBLE);
                        work_feed_empty_line2.setText("你是否面试过此公司？");
                        work_feed_empty_line3.setVisibility(View.GONE);
                        work_feed_empty_line4.setVisibility(View.VISIBLE);
                        work_feed_empty_click.setText("分享我的面试体验");
                        work_feed_empty_click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareMyFeeling(2);
                            }
                        });
                    } else {
                        Logger.e("wroking3");
                        work_feed_empty_line1.setText("还没有人分享过这里的面试体验");
                        work_feed_empty_line2.setVisibility(View.VISIBLE);
                        work_feed_empty_line2.setText("你是否面试过此公司？");
                        work_feed_empty_line3.setVisibility(View.GONE);
                        work_feed_empty_line4.setVisibility(View.GONE);
                        work_feed_empty_click.setText("分享我的面试体验");
                        work_feed_empty_click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareMyFeeling(2);
                            }
                        });
                    }
                }
            }

        }
    }


    /**
     * 处理在这工作
     */
    private void handleWorkFeeds() {
        // The title uses the short name when present, otherwise the full company name.
        company_working_feeling_title.setText("在" + (!TextUtils.isEmpty(rawCompanyBean.getCpinfo().getShortName()) ? rawCompanyBean.getCpinfo().getShortName() : rawCompanyBean.getCpinfo().getCompanyName()) + "的工作感受");
        if (rawCompanyBean.getCompanyCtFeeds() != null && rawCompanyBean.getCompanyCtFeeds().size() > 0) {
            //公司打星：离职与在职评分的平均值
            workfeelingstarts = Util.getFixedRating((Double.valueOf(rawCompanyBean.getCompanyleavejobctscore()).floatValue() + Double.valueOf(rawCompanyBean.getCompanyonthejobctscore()).floatValue()) / 2.0F);
            // The rating is the mean of the left-job and on-job scores; 4.0 and 3.0 give 3.5,
            // which shows as "3.5".
            company_working_starts.setRating(workfeelingstarts);
            company_working_starts_num.setText(df.format(workfeelingstarts));
            workFeedCount = 0;
            try {
                // The count is the left-job count plus the on-job count. If either fails to parse,
                // the assignment is skipped and the count stays 0.
                workFeedCount = Integer.parseInt(rawCompanyBean.getLeavejobctcount()) + Integer.parseInt(rawCompanyBean.getOnthejobctcount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            company_working_feed_num.setText(workFeedCount + "条信息");
            company_working_look_more.setText("更多工作感受  " + workFeedCount);
            Logger.e("work feed" + rawCompanyBean.getCompanyCtFeeds().size());
            //加载详情信息
            company_working_bottom.setVisibility(View.VISIBLE);
            // Builds one row per work feed in the same way as the interview rows, including the
            // feed object stored as a tag for the click handlers.
            for (int i = 0; i < rawCompanyBean.getCompanyCtFeeds().size(); i++) {
                RawCompanyBean.CompanyCtFeeds companyCtFeeds = rawCompanyBean.getCompanyCtFeeds().get(i);
                View itemView = View.inflate(this, R.layout.item_feed_work, null);
                LinearLayout ll_feed = (LinearLayout) itemView.findViewById(R.id.ll_feed);
                ll_feed.setTag(companyCtFeeds);

                CircularImageView civ_icon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                RatingBar rb_feel = (RatingBar) itemView.findViewById(R.id.rb_feel);
                TextView tv_rating = (TextView) itemView.findViewById(R.id.tv_rating);
                TextView tv_exp_work = (TextView) itemView.findViewById(R.id.tv_exp_work);
                TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                TextView tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
                TextView tv_forward_count = (TextView) itemView.findViewById(R.id.tv_forward_count);
                TextView tv_zan_count = (TextView) itemView.findViewById(R.id.tv_zan_count);
                TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                RelativeLayout tv_company_pager_no = (RelativeLayout) itemView.findViewById(R.id.tv_company_pager_no);


                civ_icon.setTag(companyCtFeeds);
                tv_name.setTag(companyCtFeeds);

                if (companyCtFeeds.getUname() != null) {
                    ImageLoader.getInstance().displayImage(companyCtFeeds.getUname().getUser_avatar(), civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(companyCtFeeds.getUname().getUser_sex()), new SimpleImageLoadingListener());
                    tv_name.setText(companyCtFeeds.getUname().getUser_nick_name());
                    try {
                        rb_feel.setRating(Float.parseFloat(companyCtFeeds.getAppraise()));
                    } catch (Exception e) {
                        rb_feel.setRating(5);
                    }
                    try {
                        tv_rating.setText(getFeeling(Integer.parseInt(companyCtFeeds.getAppraise())));
                    } catch (Exception e) {
                        tv_rating.setText("很好");
                    }

                    // This row section is hidden only when the feed has a user object; otherwise
                    // it keeps its layout visibility.
                    tv_company_pager_no.setVisibility(View.GONE);

                    tv_exp_work.setText(Util.getYearsAndIndustry(companyCtFeeds.getUname().getWorking_years(), companyCtFeeds.getUname().getFunctions()));
                }

                tv_title.setText(companyCtFeeds.getTitle());
                tv_content.setText(companyCtFeeds.getContent().replace("<br />", ""));// 去掉换行标签
                tv_comment_count.setText(companyCtFeeds.getAgree());
                tv_forward_count.setText(companyCtFeeds.getTranspond());
                tv_zan_count.setText(companyCtFeeds.getNiceCount());

                tv_time.setText(Util.getHotTime(companyCtFeeds.getAdd_time()));
                ll_feed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RawCompanyBean.CompanyCtFeeds feeds = (RawCompanyBean.CompanyCtFeeds) view.getTag();
                        startActivity(new Intent(CompanyActivity.this, CompanyFeelDetail.class).putExtra("feed_id", feeds.getId()));
                    }
                });
                civ_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RawCompanyBean.CompanyCtFeeds feeds = (RawCompanyBean.CompanyCtFeeds) view.getTag();
                        GotoNewPeoplePager.openOtherPeoplePager(CompanyActivity.this, feeds.getUid());
                    }
                });
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RawCompanyBean.CompanyCtFeeds feeds = (RawCompanyBean.CompanyCtFeeds) view.getTag();
                        GotoNewPeoplePager.openOtherPeoplePager(CompanyActivity.this, feeds.getUid());
                    }
                });
                company_working_center.addView(itemView);

            }
            // As with interviews, the "more" link stays only when there are more than two entries.
            if (workFeedCount <= 2) {
                company_working_bottom.setVisibility(View.GONE);
            }
        } else {
            // No work feeds: shows the default 5.0 rating and the empty-state layout, with the
            // message chosen from the counts below.
            company_working_starts.setRating(5.0f);
            company_working_starts_num.setText("5.0");
            company_working_feed_num.setText("0 条信息");
            company_working_bottom.setVisibility(View.GONE);
            //根据有没有人在这工作过、有没有人围观显示不同提示


            View inflate = View.inflate(this, R.layout.layout_work_feed_empty, null);

            TextView work_feed_empty_line1 = (TextView) inflate.findViewById(R.id.work_feed_empty_line1);
            TextView work_feed_empty_line2 = (TextView) inflate.findViewById(R.id.work_feed_empty_line2);
            TextView work_feed_empty_line3 = (TextView) inflate.findViewById(R.id.work_feed_empty_line3);
            TextView work_feed_empty_line4 = (TextView) inflate.findViewById(R.id.work_feed_empty_line4);
            TextView work_feed_empty_click = (TextView) inflate.findViewById(R.id.work_feed_empty_click);
            company_working_center.addView(inflate);
            int fanse = 0;
            try {
                fanse = Integer.parseInt(rawCompanyBean.getCompanyfanscount());
                Logger.e("fanse" + fanse + "   work" + rawCompanyBean.getInterviewemployeesandquitcounts());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The work section uses the same interviewed-or-quit count as the interview
                // section to decide whether to invite existing people.
                if (rawCompanyBean.getInterviewemployeesandquitcounts() > 0) {
                    Logger.e("wroking1");
                    work_feed_empty_line1.setText("还没有人分享过这里的工作感受。");
                    work_feed_empty_line2.setVisibility(View.GONE);
                    work_feed_empty_line3.setVisibility(View.VISIBLE);
                    work_feed_empty_line3.setText(rawCompanyBean.getInterviewemployeesandquitcounts() + "人在此工作");
                    work_feed_empty_line4.setVisibility(View.GONE);
                    work_feed_empty_click.setText("邀请他们分享工作感受");
                    work_feed_empty_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the people list with true, matching the tv_work_in_here entry
                            // in onClick.
                            CompanyWorkInterViewPeople.startThis(CompanyActivity.this, companyId, companyName, true);
                        }
                    });
                } else {
                    if (fanse > 0) {
                        Logger.e("wroking2");
                        work_feed_empty_line1.setText("有" + fanse + "人想要了解这家公司怎么样");
                        work_feed_empty_line2.setVisibility(View.VISIBLE);
                        work_feed_empty_line2.setText("你是否在这工作？");
                        work_feed_empty_line3.setVisibility(View.GONE);
                        work_feed_empty_line4.setVisibility(View.VISIBLE);
                        work_feed_empty_click.setText("分享我的工作感受");
                        work_feed_empty_click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareMyFeeling(1);
                            }
                        });
                    } else {
                        Logger.e("wroking3");
                        work_feed_empty_line1.setText("还没有人分享过这里的工作感受");
                        work_feed_empty_line2.setVisibility(View.VISIBLE);
                        work_feed_empty_line2.setText("你是否在这工作？");
                        work_feed_empty_line3.setVisibility(View.GONE);
                        work_feed_empty_line4.setVisibility(View.GONE);
                        work_feed_empty_click.setText("分享我的工作感受");
                        work_feed_empty_click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareMyFeeling(1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Measures the view, passing the WRAP_CONTENT constant as both measure specs, and returns the
     * measured height.
     */
    public int getitemViewHeight(View view) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }

    //    加关注后刷新问答列表
    public void onEventMainThread(ConcernCompanyBean bean) {
        // The question adapter exists only once questions were shown.
        if (companyUseraskAdapter != null)
            companyUseraskAdapter.notifyDataSetChanged();
    }

    /*
    * int appraise 评分 5 很好 ... 1 很差
    */
    private String getFeeling(int appraise) {
        // Maps an appraise score of 1–5 to a label from very bad to very good; any other value
        // returns an empty string.
        String question = "";
        switch (appraise) {
            case 1:
                question = "很差";
                break;
            case 2:
                question = "差";
                break;
            case 3:
                question = "一般";
                break;
            case 4:
                question = "好";
                break;
            case 5:
                question = "很好";
                break;
        }
        return question;
    }


    /**
     * Reloads the record after the user has published a feeling. refresh is set first, so
     * putData2view_ clears the old feed rows before adding the new ones.
     */
    public void onEventMainThread(HasPublishFeelEvent event) {
        refresh = true;
        initData();
    }


    @Override
    public void onBackPressed() {
        // When opened from a notification, the main screen is started before this one closes, so
        // back leads into the app rather than out of it.
        if (startFromNotification) {
            Logger.e("start main activity ");
            startActivity(new Intent(this, MainActivity_.class));
        }
        super.onBackPressed();
    }
}
