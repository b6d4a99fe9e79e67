/*
 * Shows one company-experience post (an interview experience or an on-job or quit-job work
 * feeling) and the actions around it. The post is fetched by feed id through getDetail. A 200
 * reply is parsed and drawn by bindView and then filtered by ifCanSeeContent. A 402 reply swaps
 * the content for a slide check, which resends the request with a hashed captcha. Inline image
 * tags in the body become image spans through getExpressionString, dealExpression and loadImage.
 * onClick and the EventBus handlers use the fields filled by bindView (uname, uid, ct_content,
 * company_info, detailBean), so most actions toast a server error until a detail reply has
 * arrived.
 */
package com.torsabex.wolonge.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.CompanyFeelDetailBean;
import com.torsabex.wolonge.bean.FeedHotRecommendBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.clickevent.GotoNoticeOthers;
import com.torsabex.wolonge.event.AddInterviewCompanyEvent;
import com.torsabex.wolonge.event.EducationbgEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.ScrollViewListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.ShareTypePopupUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.ObservableScrollView;
import com.torsabex.wolonge.view.SlideButton;
import com.torsabex.wolonge.view.SlideView;
import com.torsabex.wolonge.view.VerticalImageSpan;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业感受详情
 */
public class CompanyFeelDetail extends BaseWLGActivity implements View.OnClickListener {
    /**
     * Intent extra key carrying the feed id; the comment page opened from onClick reuses the same
     * key.
     */
    private static final String FEED_ID = "feed_id";
    public static final String IS_JUST_LOOK = "is_just_look";
    /**
     * Server flags for has_education, has_work_profile and has_interviewed_company are compared
     * against HAS in ifCanSeeContent; any value other than 1 counts as missing.
     */
    public static final int HAS = 1;
    public static final int HAS_NOT = 0;

    private String feedId;
    private String uid;
    private String myUid;
    private String canSeeWorkbg;
    private String canSeeWorkbgStudent;
    private String myUserStatus;
    /**
     * Set by ifCanSeeContent and recomputed from tvPreview visibility just before sharing, then
     * passed to the share popup.
     */
    private boolean isCansee;
    private String option_type;
    public static final int HAS_ZAN = 1;
    private String cover_url;
    /**
     * Captcha value taken from a 402 reply; both slide listeners need it non-empty before they can
     * resend the detail request.
     */
    private String captcha;
    /**
     * True while a follow request is in flight, so a second tap on the follow icon shows a
     * "processing" toast instead of sending again.
     */
    private boolean isConcerning;
    //大标题情况描述
    private LinearLayout llTop;
    private RelativeLayout flTopBottom;
    private ImageView ivTitlePage;
    private ImageButton ibEditTitlePage;
    private TextView tvTitle;
    private TextView tvCnameBefore;
    private TextView tvCname;
    private TextView tvCnameBehind;
    private TextView tvInterviewJob;
    private TextView tvInterviewTime;
    private CircularImageView civIcon;
    private TextView tvName;
    private TextView tvIsOnJob;
    //中间内容描述
    private LinearLayout llCenter;
    private TextView tvPreview;
    //尾部展示
    private LinearLayout llBottom;
    private CircularImageView civIconBottom;
    private TextView tvNameBottom;
    private TextView tvExpWork;
    private TextView tvCnameBeforeBottom;
    private TextView tvCnameBottom;
    private TextView tvCnameBehindBottom;
    private ImageButton ibClickShow;

    private TextView tvCount;
    private ObservableScrollView sv;

    private RelativeLayout can_not_see_bg;
    private TextView can_not_see_bg_title;
    private LinearLayout ll_can_not_see_content;
    private TextView can_not_see_content_title;
    private TextView add_work_bg;
    private SeekBar seekbarSelf;
    private SlideView slider;
    private FrameLayout rlSlide;
    private SlideButton slidebar;
    private LinearLayout llCompanyBottom;
    private Toolbar toolbar;
    private LinearLayout llToolbar;
    private TextView tvNoticeFriends;
    private LinearLayout llComment;
    private LinearLayout llRecomm;
    private LinearLayout llShare;
    private LinearLayout llConcern;
    private LinearLayout llRecommendHot;
    private TextView tvCommentCount;
    private TextView tvRecommCount;
    private TextView tvShareCount;
    //私密操作层
    private LinearLayout llFlBottom;
    private LinearLayout llOptions;
    private ImageView ivHome;
    private ImageView ivConcern;
    private ImageView ivMessage;
    private ImageView ivZan;

    private RelativeLayout rlRoot;
    private boolean isTestVerify = false;
    private CompanyFeelDetailBean detailBean;
    private boolean refresh;
    private boolean startFromNotification;
    private ImageLoader imageLoader;
    private ShareTypePopupUtil shareTypePopupUtil;
    private int windowWidth;
    private UserBean uname;
    private String share_url;
    private View includeHotRecomm;
    private TextView tvRecommContent;
    private ImageView ivHotRecomm;
    private CompanyBean company_info;
    private String companyName;
    private String companyID;
    private CompanyFeelDetailBean.InfoEntity.CtContentEntity ct_content;
    /**
     * Tracks whether the toolbar and bottom bar are on screen. The scroll listener and the
     * content-area taps both read and flip it, so each animation runs only on a real state change.
     */
    private boolean isShowToolbar = true;
    private RatingBar rbFeel;
    private RelativeLayout rlDetailMask;
    private TextView tvDetailMaskIknow;
    private boolean isJustLook;
    private ImageView ivNetworkInvalid;
    private LinearLayout llNetworkInvalid;
    private LinearLayout llHasDetail;
    private boolean isRequestDetail; //是否在请求详情
    private CompanyFeelDetailBean.InfoEntity detailBeanInfo;
    private FeedHotRecommendBean recommend;
    /**
     * Line-break markup removed from the post body before inline image tags are parsed.
     */
    public static final String BR = "<br />";
    /**
     * Incremented on every loadImage call; it only appears in log lines.
     */
    private int count = 0;
    /**
     * Shared-preferences key name; the "shown once" state of the guide mask is actually read and
     * written through SPUtil.
     */
    public static final String SP_HAS_PLAYED_MASK = "sp_has_played_mask";
    DisplayImageOptions qunJuFeedImageLoaderOption = ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption();


    /**
     * Opens the detail page in normal mode; isJustLook stays false because getExtras reads a
     * missing boolean extra as false.
     */
    public static void toActivity(Context context, String feedId) {
        context.startActivity(new Intent(context, CompanyFeelDetail.class).putExtra(FEED_ID, feedId));
    }

    /**
     * Opens the detail page with an explicit just-look flag. When it is true, onClick sends every
     * tap outside the three content areas to the login screen, and the guide mask is not shown.
     */
    public static void toActivity(Context context, String feedId, boolean isJustLook) {
        Intent intent = new Intent(context, CompanyFeelDetail.class).putExtra(FEED_ID, feedId);
        intent.putExtra(IS_JUST_LOOK, isJustLook);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_company_feeling_detail);
        // Views must be bound before anything else in this method, because every later step
        // touches them.
        assignViews();
        Util.initGrayToolBar(this, toolbar);
        // Without a non-empty feed id nothing is initialised or requested; only an error toast is
        // shown.
        if (getExtras()) {
            initValues();
            initSet();
            getDetail(null);
            setListener();
            if (!SPUtil.getHasPlayCompanyFeelDetailMask()) {
                if (!isJustLook) {
                    playMask();
                }
            }
        } else {
            Util.showToast(getString(R.string.server_error));
        }
    }

    /**
     * Each call to findViewById overwrites the field, so the views bound twice in this method end
     * up with the same reference.
     */
    private void assignViews() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        ivTitlePage = (ImageView) findViewById(R.id.iv_title_page);
        ibEditTitlePage = (ImageButton) findViewById(R.id.ib_edit_title_page);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCnameBefore = (TextView) findViewById(R.id.tv_cname_before);
        tvCname = (TextView) findViewById(R.id.tv_cname);
        tvCnameBehind = (TextView) findViewById(R.id.tv_cname_behind);
        tvInterviewJob = (TextView) findViewById(R.id.tv_interview_job);
        tvInterviewTime = (TextView) findViewById(R.id.tv_interview_time);
        civIcon = (CircularImageView) findViewById(R.id.civ_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIsOnJob = (TextView) findViewById(R.id.tv_is_on_job);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        civIconBottom = (CircularImageView) findViewById(R.id.civ_icon_bottom);
        tvNameBottom = (TextView) findViewById(R.id.tv_name_bottom);
        tvExpWork = (TextView) findViewById(R.id.tv_exp_work);
        tvCnameBeforeBottom = (TextView) findViewById(R.id.tv_cname_before_bottom);
        tvCnameBottom = (TextView) findViewById(R.id.tv_cname_bottom);
        tvCnameBehindBottom = (TextView) findViewById(R.id.tv_cname_behind_bottom);
        tvCount = (TextView) findViewById(R.id.tv_count);
        sv = (ObservableScrollView) findViewById(R.id.sv);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        flTopBottom = (RelativeLayout) findViewById(R.id.fl_top_bottom);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvNoticeFriends = (TextView) findViewById(R.id.tv_notice_friends);
        llCompanyBottom = (LinearLayout) findViewById(R.id.ll_company_bottom);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        llRecomm = (LinearLayout) findViewById(R.id.ll_recomm);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvRecommCount = (TextView) findViewById(R.id.tv_recomm_count);
        tvShareCount = (TextView) findViewById(R.id.tv_share_count);
        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivConcern = (ImageView) findViewById(R.id.iv_concern);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        ibClickShow = (ImageButton) findViewById(R.id.ib_click_show);
        llFlBottom = (LinearLayout) findViewById(R.id.ll_fl_bottom);
        can_not_see_bg = (RelativeLayout) findViewById(R.id.can_not_see_bg);
        can_not_see_bg_title = (TextView) findViewById(R.id.can_not_see_bg_title);
        ll_can_not_see_content = (LinearLayout) findViewById(R.id.ll_can_not_see_content);
        can_not_see_content_title = (TextView) findViewById(R.id.can_not_see_content_title);
        add_work_bg = (TextView) findViewById(R.id.add_work_bg);
        seekbarSelf = (SeekBar) findViewById(R.id.seekbar_self);
        tvSelf = (TextView) findViewById(R.id.tv_self);
        slider = (SlideView) findViewById(R.id.slider);
        rlSlide = (FrameLayout) findViewById(R.id.rl_slide);
        slidebar = (SlideButton) findViewById(R.id.slidebar);

        includeHotRecomm = findViewById(R.id.include_hot_recomm);
        tvRecommContent = (TextView) findViewById(R.id.tv_recomm_content);
        ivHotRecomm = (ImageView) findViewById(R.id.iv_hot_recomm);
        rbFeel = (RatingBar) findViewById(R.id.rb_feel);
        rlDetailMask = (RelativeLayout) findViewById(R.id.rl_detail_mask);
        tvDetailMaskIknow = (TextView) findViewById(R.id.tv_detail_mask_iknow);
        ivNetworkInvalid = (ImageView) findViewById(R.id.iv_network_invalid);
        llNetworkInvalid = (LinearLayout) findViewById(R.id.ll_network_invalid);
        llHasDetail = (LinearLayout) findViewById(R.id.ll_has_detail);
    }

    /**
     * 播放蒙板
     */
    private void playMask() {
        rlDetailMask.setVisibility(View.VISIBLE);
        playAnimation(rlDetailMask);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // This activity is the single click listener; onClick dispatches on the view id.
        tvNoticeFriends.setOnClickListener(this);
        llTop.setOnClickListener(this);
        llCenter.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivConcern.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ibClickShow.setOnClickListener(this);
        add_work_bg.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llRecomm.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvDetailMaskIknow.setOnClickListener(this);
        civIcon.setOnClickListener(this);
        tvName.setOnClickListener(this);
        civIconBottom.setOnClickListener(this);
        tvNameBottom.setOnClickListener(this);
        llNetworkInvalid.setOnClickListener(this);
        //监听滑动方向
        sv.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Negative offsets from overscroll are ignored. A downward move of more than 5 px
                // in one event hides both bars, sliding the toolbar up and the bottom bar down by
                // 55 dp. A move of more than 5 px upward slides them back to 0. For example, going
                // from 100 to 108 hides them, and 100 to 103 does nothing.
                if (t >= 0) {
                    if (t - oldt > 5) {
                        if (isShowToolbar) {
                            isShowToolbar = false;
                            ObjectAnimator.ofFloat(llToolbar, "translationY", -UIUtils.dpToPx(55)).setDuration(400).start();
                            ObjectAnimator.ofFloat(llFlBottom, "translationY", UIUtils.dpToPx(55)).setDuration(400).start();
                        }
                    }
                    if (t - oldt < -5) {
                        if (!isShowToolbar) {
                            isShowToolbar = true;
                            ObjectAnimator.ofFloat(llToolbar, "translationY", 0 + UIUtils.dpToPx(0)).setDuration(400).start();
                            ObjectAnimator.ofFloat(llFlBottom, "translationY", 0 - UIUtils.dpToPx(0)).setDuration(400).start();
                        }
                    }
                }
            }
        });
        // The seek bar listener has empty callbacks, so dragging it changes nothing here.
        seekbarSelf.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Completing the slide view proves the check. The stored captcha is prefixed with a fixed
        // string and MD5-hashed, and the detail request is repeated with it as the "captcha"
        // parameter.
        slider.setSlideListener(new SlideView.SlideListener() {
            @Override
            public void onDone() {
                if (TextUtils.isEmpty(captcha)) {
                    Util.showToast(getString(R.string.server_error));
                } else {
                    String string = "YOUR_CAPTCHA_SALT" + captcha;
                    String md5String = Util.getMD5(string);
                    RequestParams params = new RequestParams();
                    params.add("captcha", md5String);
                    getDetail(params);
                }
            }
        });
        // Opening the slide button restores the content, hides the slide area, shows the bottom
        // bar, then resends the detail request with the hashed captcha, as the slide view does.
        slidebar.setSlideListener(new SlideButton.SlideListener() {
            @Override
            public void open() {
                // These visibility swaps mirror the 200 branch of getDetail, so the content layout
                // returns before the new reply arrives.
                if (sv.getVisibility() == View.GONE)
                    sv.setVisibility(View.VISIBLE);
                if (rlSlide.getVisibility() == View.VISIBLE)
                    rlSlide.setVisibility(View.GONE);
                if (llFlBottom.getVisibility() == View.GONE)
                    llFlBottom.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(captcha)) {
                    Util.showToast(getString(R.string.server_error));
                } else {
                    String string = "YOUR_CAPTCHA_SALT" + captcha;
                    String md5String = Util.getMD5(string);
                    RequestParams params = new RequestParams();
                    params.add("captcha", md5String);
                    getDetail(params);
                }
            }

            @Override
            public void close() {
            }
        });
        // Returning true consumes every touch on the mask, so views underneath cannot be scrolled
        // or tapped while it is up.
        rlDetailMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    private TextView tvSelf;

    /**
     * 播放动画
     *
     * @param ivMask
     */
    private void playAnimation(View ivMask) {
        // Fades the given view from fully transparent to opaque over one second.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        ivMask.startAnimation(alphaAnimation);
    }

    /**
     * 初始化值
     */
    private void initValues() {
        // Appends a separator to the inherited log tag. It runs once per initViews, so the tag
        // gets one suffix.
        TAG = TAG + " : ";
        imageLoader = ImageLoader.getInstance();
        myUid = SPUtil.getMyUid();
    }

    private void initSet() {
        // When the page is opened from a notification, ShareSDK is initialised here, and
        // onBackPressed later opens the main screen.
        startFromNotification = getIntent().getBooleanExtra("startFromNotification", false);
        if (startFromNotification)
            ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // Starting state: the slide check, the cover edit button and the network-error layout are
        // hidden, and the "other feelings" button is shown; getDetail and bindView change these
        // later.
        rlSlide.setVisibility(View.GONE);
        ibClickShow.setVisibility(View.VISIBLE);
        ibEditTitlePage.setVisibility(View.GONE);
        llNetworkInvalid.setVisibility(View.GONE);

        // The screen width in pixels is cached for sizing the cover and the inline images in
        // loadImage.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
        // Posted so that it runs after the first layout pass. The cover is made the screen width
        // minus 25 dp on each side, with a 4:3 height rounded to the nearest pixel. Example: 1080
        // px wide at 3x density gives 1080 − 150 = 930 wide and 930 × 3 / 4 + 0.5 = 698 high.
        ivTitlePage.post(new Runnable() {
            @Override
            public void run() {
                int width = windowWidth - UIUtils.dpToPx(25) * 2;
                int height = (int) (width * 3 / 4.0 + 0.5f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                ivTitlePage.setLayoutParams(params);
                Logger.e(TAG + "titlePageSize: " + ivTitlePage.getWidth() + " " + ivTitlePage.getHeight());
            }
        });
        // Sizes the top block, the bottom block and the locked-content panel to one full screen
        // height each, so each fills a page of the scroll view.
        llToolbar.post(new Runnable() {
            @Override
            public void run() {
                int screesnHeingNoStatus = UIUtils.getScreenHeight(CompanyFeelDetail.this);
                Logger.e(TAG + "screenHeingNoStatus: " + screesnHeingNoStatus);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screesnHeingNoStatus);
                llTop.setLayoutParams(params);
                llBottom.setLayoutParams(params);
                can_not_see_bg.setLayoutParams(params);
                ll_can_not_see_content.setGravity(Gravity.CENTER);
                Logger.e(slidebar.getWidth() + "*****");

            }
        });
    }

    /**
     * 提取出活动扩展
     */
    private boolean getExtras() {
        // Reads the feed id and the just-look flag. With no extras at all, both keep their
        // defaults (null and false).
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            feedId = extras.getString(FEED_ID);
            isJustLook = extras.getBoolean(IS_JUST_LOOK);
        }
        // Returns true only when a non-empty feed id was supplied; initViews relies on this before
        // requesting anything.
        return !TextUtils.isEmpty(feedId);
    }

    /**
     * 获取详情信息
     */
    private void getDetail(RequestParams params) {
        // Loads the post. A null params object is a plain fetch. Params carrying a hashed captcha
        // are the retry after a 402 slide check. The reply code decides which layout is shown.
        isRequestDetail = true;
        NetUtil.asyncHttpClientGetUtil("https://api.example/api/companyFeel/detail/" + feedId, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isRequestDetail = false;
                llNetworkInvalid.setVisibility(View.GONE);
                // The reply body is decoded with the platform default charset before being logged
                // and parsed.
                String s = new String(bytes);
                Util.writeLog(s, "test.txt");
                Logger.e(TAG + "responseBody: " + s);
                if (params != null)
                    Logger.e(TAG + "params: " + params.toString());
                Logger.e(TAG + "https://api.example/api/companyFeel/detail/" + feedId);
                // If the envelope cannot be parsed, a toast is shown and baseDataBean stays null,
                // so no branch below runs.
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(getString(R.string.server_error));
                }
                if (baseDataBean != null) {
                    int code = baseDataBean.getCode();
                    switch (code) {
                        case 200:
                            // Code 200 restores the content scroll view and bottom bar and hides
                            // the slide check. It then parses the full bean.
                            if (sv.getVisibility() == View.GONE)
                                sv.setVisibility(View.VISIBLE);
                            if (rlSlide.getVisibility() == View.VISIBLE)
                                rlSlide.setVisibility(View.GONE);
                            if (llFlBottom.getVisibility() == View.GONE)
                                llFlBottom.setVisibility(View.VISIBLE);
                            detailBean = CompanyFeelDetailBean.objectFromData(s);
                            // bindView must run before ifCanSeeContent, because it sets
                            // detailBeanInfo, uid and ct_content, which the visibility check
                            // reads.
                            bindView();
                            ifCanSeeContent();
                            break;
                        // Code 402 hides the content, the share button and the bottom bar, and
                        // shows the slide check. The info field is itself a JSON string holding
                        // the captcha and the cover image to show meanwhile.
                        case 402:
                            sv.setVisibility(View.GONE);
                            tvNoticeFriends.setVisibility(View.GONE);
                            rlSlide.setVisibility(View.VISIBLE);
                            llFlBottom.setVisibility(View.GONE);
                            String info = baseDataBean.getInfo();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(info);
                                // getString throws if either key is missing. That skips the cover
                                // display but keeps any captcha already assigned.
                                captcha = jsonObject.getString("captcha");
                                cover_url = jsonObject.getString("cover_url");
                                if (!TextUtils.isEmpty(cover_url)) {
                                    imageLoader.displayImage(cover_url, ivTitlePage, ImageLoaderOptionsUtil.getfengmianImageLoaderOption());
                                    ivTitlePage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, ShowImageActivity.class);
                                            intent.putExtra("url", cover_url);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 998:
                            Util.showToast(UIUtils.getString(R.string.login_invalid));
                            break;
                        // Code 504 shows the alternate detail layout and hides the notify-friends
                        // button. Code 998 only shows a login-invalid toast, and other codes
                        // change nothing.
                        case 504:
                            llHasDetail.setVisibility(View.VISIBLE);
                            tvNoticeFriends.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a transport failure the network-error layout appears. Tapping it calls
                // getDetail(null) again from onClick.
                isRequestDetail = false;
                llNetworkInvalid.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 显示view
     */
    private void bindView() {
        // Fills every view from detailBean. It runs after a 200 reply and again after a follow
        // event, so each view is set to a definite state rather than toggled.
        tvNoticeFriends.setVisibility(View.VISIBLE);
        if (detailBean != null) {
            // A reply without an info object stops here, before detailBeanInfo is set.
            // ifCanSeeContent then sees a null detailBeanInfo on the first load.
            if ((detailBean.getInfo() == null)) {
                Util.showToast(getString(R.string.net_error));
                return;
            }
            detailBeanInfo = detailBean.getInfo();
            // A recommended flag of 1 turns the like icon green. It is never reset to grey here.
            if (1 == detailBeanInfo.getIs_recommended()) {
                ivZan.setImageResource(R.drawable.detail_zan_green);
            }
            // When the author has only this one post (count 1), the "other feelings" button is
            // hidden. Otherwise the count is shown on it.
            if (1 == detailBeanInfo.getCt_count()) {
                ibClickShow.setVisibility(View.GONE);
            } else {
                tvCount.setText("" + detailBeanInfo.getCt_count());
            }
            recommend = detailBeanInfo.getRecommend();
            // The hot-recommend block is shown only when a recommendation with a feed id exists.
            // Its visibility later decides which title the share popup uses.
            if (recommend != null && recommend.getFeed_id() != null) {
                includeHotRecomm.setVisibility(View.VISIBLE);
                tvRecommContent.setText(recommend.getRecommend_title());
                imageLoader.displayImage(recommend.getImg_url(), ivHotRecomm, ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption());
                ivHotRecomm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        intent.putExtra("url", recommend.getImg_url());
                        context.startActivity(intent);
                    }
                });
            } else {
                includeHotRecomm.setVisibility(View.GONE);
            }
            company_info = detailBeanInfo.getCompany_info();
            if (company_info != null) {
                // The short company name is preferred over the full name, then cut by
                // Util.getShortString with a limit of 8. The same text goes to both the top and
                // the bottom headers.
                companyName = Util.getString(company_info.getShort_name(), company_info.getCompany_name());
                companyID = Util.getString(company_info.getCompany_id());
                companyName = Util.getShortString(companyName, 8);
                tvCname.setText(companyName);
                tvCnameBottom.setText(companyName);
            }
            uname = detailBeanInfo.getUname();
            if (uname != null) {
                imageLoader.displayImage(uname.getUser_avatar(), civIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(uname.getUser_sex()));
                imageLoader.displayImage(uname.getUser_avatar(), civIconBottom, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(uname.getUser_sex()));
                tvName.setText(Util.getString(uname.getUser_nick_name()));
                tvNameBottom.setText(Util.getString(uname.getUser_nick_name()));
                tvExpWork.setText(Util.getYearsAndIndustry(uname.getWorking_years(), uname.getFunctions()));
                String myUid = SPUtil.getMyUid();
                uid = uname.getUid();
                // For the viewer's own post, the home, follow, message and like row becomes
                // INVISIBLE, so it still keeps its layout space. For other authors the follow icon
                // is hidden when is_followed is "1" or "2".
                if (myUid.equals(uid)) {
                    llOptions.setVisibility(View.INVISIBLE);
                } else {
                    llOptions.setVisibility(View.VISIBLE);
                    if (!"1".equals(uname.getIs_followed()) && !"2".equals(uname.getIs_followed())) {
                        ivConcern.setVisibility(View.VISIBLE);
                    } else {
                        ivConcern.setVisibility(View.GONE);
                    }
                }
            }

            // The post content drives the rating, the cover, the title, the counters, the body
            // text and the type-specific labels. Without it those views keep their previous
            // values.
            ct_content = detailBeanInfo.getCt_content();
            if (ct_content != null) {
                //评分显示
                try {
                    // The appraise string is parsed as the star rating. Any parse failure is
                    // caught and logged, and the rating stays at whatever was last set.
                    String appraise = ct_content.getAppraise();
                    if (TextUtils.isEmpty(appraise))
                        rbFeel.setRating(5);
                    rbFeel.setRating(Float.valueOf(appraise));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageLoader.displayImage(ct_content.getCover_url(), ivTitlePage, ImageLoaderOptionsUtil.getfengmianImageLoaderOption());
                ivTitlePage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        intent.putExtra("url", ct_content.getCover_url());
                        context.startActivity(intent);
                    }
                });
                tvTitle.setText(Util.getString(ct_content.getTitle()));
                // A count of exactly "0" is shown as an empty label; any other value is shown as
                // given.
                tvCommentCount.setText(Util.getString(ct_content.getComment_count(), "").equals("0") ? "" : ct_content.getComment_count());
                tvRecommCount.setText(Util.getString(ct_content.getRecommend_count(), "").equals("0") ? "" : ct_content.getRecommend_count());
                tvShareCount.setText(Util.getString(ct_content.getForward_count(), "").equals("0") ? "" : ct_content.getForward_count());
                // Line-break markup is stripped first, so the tag positions found by
                // getExpressionString match the text that is displayed.
                String replace = ct_content.getContent().replace(BR, "");

                // Plain text is shown at once. The inline image spans are attached to the same
                // SpannableString as the images load, and each load sets the text again.
                SpannableString expressionString = getExpressionString(this, replace);
                tvPreview.setText(expressionString);


                String companyFeelType = ct_content.getOption_type();

                // Each of the three known option types sets its own label pair, job line, date and
                // on-job badge. An unknown type leaves those labels as they were.
                if ("ctInterviewInOne".equals(companyFeelType)) {//记面试的体验
                    tvIsOnJob.setVisibility(View.GONE);
                    tvCnameBefore.setText("记面试");
                    tvCnameBehind.setText("的体验");
                    tvCnameBeforeBottom.setText("记面试");
                    tvCnameBehindBottom.setText("的体验");
                    tvInterviewJob.setText("面试职位：" + Util.getString(ct_content.getJob()));
                    String date = Util.getDate(ct_content.getAdd_time());
                    tvInterviewTime.setText(date);
                    tvIsOnJob.setVisibility(View.GONE);

                } else if ("ctSelfOnJob".equals(companyFeelType)) {//在职状态
                    // The on-job and quit-job branches differ only in the badge text.
                    tvInterviewJob.setText("职位：" + Util.getString(ct_content.getJob()));
                    tvCnameBefore.setText("记在");
                    tvCnameBehind.setText("的工作感受");
                    tvCnameBeforeBottom.setText("记在");
                    tvCnameBehindBottom.setText("的工作感受");
                    String date = Util.getDate(ct_content.getAdd_time());
                    tvInterviewTime.setText(date);
                    tvIsOnJob.setText("在职");
                } else if ("ctSelfQuitJob".equals(companyFeelType)) {//离职状态
                    tvCnameBefore.setText("记在");
                    tvCnameBehind.setText("的工作感受");
                    tvInterviewJob.setText("职位：" + Util.getString(ct_content.getJob()));
                    tvCnameBeforeBottom.setText("记在");
                    tvCnameBehindBottom.setText("的工作感受");
                    String date = Util.getDate(ct_content.getAdd_time());
                    tvInterviewTime.setText(date);
                    tvIsOnJob.setText("已离职");
                }
            }
        } else {
            Util.showToast(getString(R.string.net_error));
        }
    }

    /**
     * 是否允许查看别人的感受
     */
    private void ifCanSeeContent() {
        // Decides whether the body is readable. Own posts always are. For others, a viewer whose
        // stored status is "3" needs an education record. Other viewers need a work record for
        // work-feeling posts, or an interviewed company for interview posts. When locked, the
        // panel text and the add button are set so they lead to the matching form.
        if (detailBeanInfo == null) {
            Util.showToast(UIUtils.getString(R.string.server_error));
        } else {
            int hasEducation = detailBeanInfo.getHas_education();
            int hasWorkProfile = detailBeanInfo.getHas_work_profile();
            int hasInterviewedCompany = detailBeanInfo.getHas_interviewed_company();
            // uid comes from bindView. If the reply had no uname, uid is still null and this
            // comparison is false, so the post is treated as someone else's.
            if (myUid.equals(uid)) { //是自己发的
                can_not_see_bg.setVisibility(View.GONE);
                tvPreview.setVisibility(View.VISIBLE);
            } else { //是别人发的
                // The status read here must match the one onClick reads before opening a form for
                // add_work_bg, so that the button opens the form that unlocks this panel.
                myUserStatus = SPUtil.getMyStatus();
                if ("3".equals(myUserStatus)) {
                    if (HAS == hasEducation) { //可以看教育背景
                        can_not_see_bg.setVisibility(View.GONE);
                        tvPreview.setVisibility(View.VISIBLE);
                        isCansee = true;
                    } else { //不可以看教育背景
                        tvPreview.setVisibility(View.GONE);
                        isCansee = false;
                        can_not_see_bg.setVisibility(View.VISIBLE);
                        add_work_bg.setText("添加教育背景");
                        can_not_see_content_title.setText("你还没有填写教育背景\n暂时无法查看别人的工作感受");
                    }
                } else {
                    // option_type is assigned only in this branch. The add_work_bg click later
                    // reads it to pick between the interview form and the work-background form.
                    if (ct_content == null) {
                        Util.showToast(UIUtils.getString(R.string.server_error));
                    } else {
                        option_type = ct_content.getOption_type();
                        if ("ctSelfOnJob".equals(option_type) || "ctSelfQuitJob".equals(option_type)) { //工作感受
                            if (HAS == hasWorkProfile) { //可以看工作背景
                                can_not_see_bg.setVisibility(View.GONE);
                                tvPreview.setVisibility(View.VISIBLE);
                                isCansee = true;
                            } else { //不可以看工作背景
                                tvPreview.setVisibility(View.GONE);
                                isCansee = false;
                                can_not_see_bg.setVisibility(View.VISIBLE);
                                add_work_bg.setText("添加工作背景");
                                can_not_see_content_title.setText("你还没有填写工作背景\n暂时无法查看别人的工作感受");
                            }
                        } else { //面试体验
                            if (HAS == hasInterviewedCompany) { //可以看面试背景
                                can_not_see_bg.setVisibility(View.GONE);
                                tvPreview.setVisibility(View.VISIBLE);
                                isCansee = true;
                            } else { //不可以看面试背景
                                tvPreview.setVisibility(View.GONE);
                                isCansee = false;
                                can_not_see_bg.setVisibility(View.VISIBLE);
                                add_work_bg.setText("添加面试公司");
                                can_not_see_content_title.setText("你还没有填写面试公司\n暂时无法查看别人的面试体验");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opting in is what makes the onEventMainThread handlers at the end of the class receive
     * events.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Turns every image tag in the body into an image span. Tags look like
     * [img=uploadfiles/submitimg/<path>?<w>,<h>] (the folder may also be feedsubmitimg), matched
     * case-insensitively. An exception while splitting a tag is logged, and spans already attached
     * stay.
     */
    public SpannableString getExpressionString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        Pattern sinaPatten = Pattern.compile("\\[img=uploadfiles/(feed)?submitimg/[a-zA-Z0-9\\.\\?,_\\-\\&\\/]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            int count = dealExpression(context, spannableString, sinaPatten, 0);
            Logger.e("count: " + count);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }


    /**
     * Handles one tag per call and recurses for the rest. The matcher always scans from the
     * beginning, and matches that start before start are skipped. Example with tags at 10–50 and
     * 80–120 in a 120-char text: the first call loads 10–50 and recurses with 50. That call skips
     * 10, loads 80–120, and does not recurse because 120 equals the length. The returned count
     * includes skipped matches.
     */
    private int dealExpression(final Context context, final SpannableString spannableString, Pattern patten,
                               int start) throws Exception {
        int count = 0;
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            count++;
            String key = matcher.group();
            Logger.e(TAG + "key: " + key);
            // Strips the surrounding brackets. Splitting on '?' separates "img=path" from "w,h".
            // For "[img=uploadfiles/submitimg/a.jpg?800,600]", this gives path
            // "uploadfiles/submitimg/a.jpg" and size {"800","600"}.
            String substring = key.substring(1, key.length() - 1);
            String[] split = substring.split("\\?");
            String[] split1 = split[0].split("=");
            String[] split2 = split[1].split(",");
            // The relative path after '=' is appended to the static file host. split2 keeps the
            // declared width and height strings for sizing in loadImage.
            String showurl = "https://static.example/" + split1[1];
            Logger.e(TAG + "showurl:" + showurl);
            Logger.e(TAG + "metrics:" + split2[0] + "," + split2[1]);
            matcher.groupCount();
            // This skip is what lets each recursive call move past tags that earlier levels have
            // already handled.
            if (matcher.start() < start) {
                continue;
            }
            final int start_new = matcher.start();
            final int end = start_new + key.length();
            loadImage(spannableString, showurl, start_new, end, split2);
            // The recursive call picks up the tags after this one. The break stops this level's
            // loop so that no tag is handled twice.
            if (end < spannableString.length()) { // 如果整个字符串还未验证完，则继续。。
                dealExpression(context, spannableString, patten, end);
            }
            break;
        }
        return count;
    }


    /**
     * Starts an asynchronous load and attaches spans over [start, end) of the shared text. split2
     * holds the declared width and height, which are used to size every bitmap for this tag. Each
     * callback calls setText again, so the view shows the latest spans.
     */
    private void loadImage(final SpannableString spannableString, final String showurl, final int start, final int end, String[] split2) {
        count++;
        imageLoader.loadImage(showurl, qunJuFeedImageLoaderOption, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.e("开始加载：" + count + "start: " + start + "end:" + end);
                // When loading starts, a placeholder drawable is scaled to the final size and set
                // as the span. The text then reserves the image's full height before the download
                // completes.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hot_default_img);
                int paddingLeft = tvPreview.getPaddingLeft();
                int paddingRight = tvPreview.getPaddingRight();
                // Images fill the text view's inner width and keep the declared ratio. Example: a
                // 1080 px screen with 30 px padding on each side gives 1020, and a declared
                // 800×600 gives 1020 / 800 × 600 = 765 px high.
                int width = windowWidth - (paddingLeft + paddingRight);
                int height = (int) (width / Float.valueOf(split2[0]) * Float.valueOf(split2[1]));
                Bitmap newBitmap = zoomImage(bitmap, width, height);
                ImageSpan imgSpan = new VerticalImageSpan(context, newBitmap);
                spannableString.setSpan(imgSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPreview.setText(spannableString);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load only shows a toast. The placeholder span from onLoadingStarted
                // stays, and no click span is added.
                Util.showToast("图片加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.e("加载成功：" + count + "start: " + start + "end:" + end);

                // On success the downloaded bitmap replaces the placeholder at the same size. A
                // click span over the same range opens the full image by its URL.
                int paddingLeft = tvPreview.getPaddingLeft();
                int paddingRight = tvPreview.getPaddingRight();
                int width1 = windowWidth - (paddingLeft + paddingRight);
                int height1 = (int) (width1 / Float.valueOf(split2[0]) * Float.valueOf(split2[1]));
                Bitmap newBitmap = zoomImage(loadedImage, width1, height1);
                ImageSpan imgSpan = new VerticalImageSpan(context, newBitmap);
                spannableString.setSpan(imgSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String s1 = showurl;
                ClickableSpan click_span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        intent.putExtra("url", showurl);
                        context.startActivity(intent);
                    }
                };
                spannableString.setSpan(click_span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPreview.setText(spannableString);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load falls back to the placeholder drawable, still sized to the
                // declared ratio. It is also clickable to open the image by URL.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hot_default_img);
                Logger.e("加载成功：" + count + "start: " + start + "end:" + end);

                int paddingLeft = tvPreview.getPaddingLeft();
                int paddingRight = tvPreview.getPaddingRight();
                int width1 = windowWidth - (paddingLeft + paddingRight);
                int height1 = (int) (width1 / Float.valueOf(split2[0]) * Float.valueOf(split2[1]));
                Bitmap newBitmap = zoomImage(bitmap, width1, height1);
                ImageSpan imgSpan = new VerticalImageSpan(context, newBitmap);
                spannableString.setSpan(imgSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String s1 = showurl;
                ClickableSpan click_span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        intent.putExtra("url", showurl);
                        context.startActivity(intent);
                    }
                };
                spannableString.setSpan(click_span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPreview.setText(spannableString);
            }
        });
    }

    /**
     * 等比例缩放图片
     *
     * @param bgimage   　需要调整大小的文件
     * @param newWidth  　希望的宽
     * @param newHeight 　希望的高
     * @return 新的大小图片
     */
    private Bitmap zoomImage(Bitmap bgimage, double newWidth,
                             double newHeight) {
        // 获取图片对象
        float width = bgimage.getWidth();
        // Scales a bitmap to exactly newWidth × newHeight, with separate x and y factors, so the
        // result takes the target's proportions. A target width of 0 keeps the original size.
        // Example: 400×300 to 1020×765 gives factors of 2.55 on both axes.
        float height = bgimage.getHeight();
        if (newWidth == 0) {
            newWidth = width;
            newHeight = height;
        }
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied over the whole source with filtering, producing a new bitmap of
        // the scaled size.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    /**
     * 关注
     */
    private void concernPerson() {
        // Sends a follow request for the post's author, with isConcerning guarding against
        // repeats. On success it updates the local user, hides the follow icon and posts a follow
        // event that other screens can react to.
        isConcerning = true;
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        NetUtil.asyncHttpClientGetUtil("https://api.example/api/follow/followUser", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isConcerning = false;
                String s = new String(bytes);
                Logger.e(TAG + "concernPerson: " + s);
                BaseDataBean bean = null;
                try {
                    bean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(getString(R.string.server_error));
                    return;
                }
                switch (bean.getCode()) {
                    case 200:
                        // The info string gives the resulting follow state. "0" only shows an
                        // unfollow toast. "1" and "2" count as followed.
                        switch (bean.getInfo()) {
                            case "0":
                                Util.showToast("取消关注成功");
                                break;
                            case "1":
                            case "2":
                                Util.showToast("关注成功");
                                // The same follow state is also written into detailBean, as "1",
                                // so that a later bindView from the follow event keeps the follow
                                // icon hidden.
                                uname.setIs_followed(bean.getInfo());
                                ivConcern.setVisibility(View.GONE);
                                detailBean.getInfo().getUname().setIs_followed("1");
                                QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent().setIsfollowed(bean.getInfo());
                                event.setUid(uid);
                                EventBus.getDefault().post(event);
                                break;
                        }
                        break;
                    // This handler treats -998 as a login failure. Any other code shows nothing.
                    case -998:
                        Util.showToast(getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                isConcerning = false;
            }
        });
    }

    /**
     * 推荐
     */
    private void recommend() {
        // Marks this feed as recommended. A 200 reply turns the like icon green. A 500 reply means
        // it was already recommended, and a transport failure shows a server-error toast.
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        NetUtil.asyncHttpClientGetUtil("https://api.example/api/recommend/setRecommendFeed", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("https://api.example/api/recommend/setRecommendFeed");
                String s = new String(bytes);
                Logger.e(TAG + "recommend: " + s);
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(getString(R.string.server_error));
                    return;
                }
                switch (baseDataBean.getCode()) {
                    case 200:
                        Util.showToast("推荐成功");
                        try {
                            ivZan.setImageResource(R.drawable.detail_zan_green);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 500:
                        Util.showToast("您已经推荐过了");
                        break;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Util.showToast(getString(R.string.server_error));
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The share popup helper is fetched the first time the window gains focus. The share tap
        // calls it directly, so it is only available after that point.
        if (hasFocus && shareTypePopupUtil == null) {
            shareTypePopupUtil = ShareTypePopupUtil.getInstance();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives the toolbar an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        CompanyFeelDetailBean.InfoEntity info = null;
        if (detailBean != null)
            info = detailBean.getInfo();
        int id = v.getId();
        // In just-look mode, every tapped control other than the three content blocks opens the
        // login screen instead of acting.
        if (isJustLook && id != R.id.ll_top && id != R.id.ll_center && id != R.id.ll_bottom) { //从普通入口进入详情时，未登录，且点击头像等地方，登录
            startActivity(new Intent(this, LoginActivity_.class));
        } else {
            switch (id) {
                case R.id.ll_top:
                case R.id.ll_center:
                case R.id.ll_bottom:
                    // Tapping any content block toggles both bars. Unlike the scroll listener, it
                    // slides them by their measured heights instead of a fixed 55 dp, and it
                    // always runs an animation.
                    if (isShowToolbar) {
                        isShowToolbar = false;
                        ObjectAnimator.ofFloat(llToolbar, "translationY", -llToolbar.getHeight()).setDuration(400).start();
                        ObjectAnimator.ofFloat(llFlBottom, "translationY", llFlBottom.getHeight()).setDuration(400).start();
                    } else {
                        isShowToolbar = true;
                        ObjectAnimator.ofFloat(llToolbar, "translationY", 0 + 0).setDuration(400).start();
                        ObjectAnimator.ofFloat(llFlBottom, "translationY", 0 - 0).setDuration(400).start();
                    }
                    break;
                // Opens the form that unlocks the locked panel. A stored status of "3" (default
                // "1") opens the education form. Otherwise option_type from ifCanSeeContent picks
                // the interview-company form, and anything else, including null, opens a new
                // on-job work background form.
                case R.id.add_work_bg://发布背景
                    SharedPreferences sp = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                    String user_status = sp.getString("user_status", "1");
                    if ("3".equals(user_status)) {
                        context.startActivity(new Intent(context, AddEduBackground.class));
                    } else {
                        if ("ctInterviewInOne".equals(option_type)) { //面试经验
                            Intent intent = new Intent(context, AddInterviewCompany.class);
                            startActivity(intent);
                        } else { //工作感受
                            startActivity(new Intent(context, AddWorkBackGround.class)
                                    .putExtra("isModify", false)
                                    .putExtra("isOnJob", true));
                        }
                    }
                    break;
                // Both avatars and both name labels open the author's profile page.
                case R.id.civ_icon://头像
                case R.id.tv_name://名字
                case R.id.civ_icon_bottom://头像
                case R.id.tv_name_bottom://名字
                    if (uname == null) {
                        Util.showToast(UIUtils.getString(R.string.server_error));
                    } else {
                        GotoNewPeoplePager.openOtherPeoplePager(this, uname.getUid());
                    }
                    break;
                // Passes company name and id, feed id, option type, company logo and share link to
                // the notify-friends screen; all three objects must have been loaded by bindView.
                case R.id.tv_notice_friends://告诉好友
                    if (ct_content == null || company_info == null || info == null) {
                        Util.showToast(UIUtils.getString(R.string.server_error));
                    } else {
                        GotoNoticeOthers.OpenNoticeOthers(this, companyName, companyID, feedId, ct_content.getOption_type(), company_info.getCompany_logo(), info.getShare_url());
                    }
                    break;
                case R.id.ll_share:
                    if (ct_content == null) {
                        Util.showToast(getString(R.string.server_error));
                        break;
                    }
                    String title;
                    // The hot-recommend title is used whenever that block is visible; otherwise
                    // the post title is used.
                    if (includeHotRecomm.getVisibility() == View.VISIBLE) {
                        title = recommend.getRecommend_title();
                    } else {
                        title = ct_content.getTitle();
                    }
                    if (info == null) {
                        Util.showToast(getString(R.string.server_error));
                        break;
                    }
                    share_url = info.getShare_url();
                    Logger.e(TAG + "share url : " + share_url);
                    if (company_info == null) {
                        Util.showToast(UIUtils.getString(R.string.server_error));
                        break;
                    }
                    String imgUrl = company_info.getCompany_logo();
                    // Whether the body is currently visible is passed to the popup, so the share
                    // reflects the lock state on screen right now.
                    if (tvPreview.getVisibility() == View.VISIBLE) {
                        isCansee = true;
                    } else {
                        isCansee = false;
                    }
                    shareTypePopupUtil.showSharePop(this, feedId, rlRoot, title, share_url, imgUrl, "", isCansee);
                    Logger.e(TAG, "iscansee: " + isCansee);
                    // Listeners are set again on each share tap. Forwarding closes the popup and
                    // opens the forward editor for this feed. Image sharing passes the whole
                    // detailBean to the image-share screen.
                    shareTypePopupUtil.setForwordListener(new ShareTypePopupUtil.ForwordListener() {
                        @Override
                        public void forword(int position) {
                            shareTypePopupUtil.dismiss();
                            WriteForwordActivity_.intent(context)
                                    .extra("feed_id", feedId)
                                    .extra("ori_feed", "")
                                    .extra("inside_content", "")
                                    .extra("concat_content", "@:")
                                    .start();
                        }
                    });
                    shareTypePopupUtil.setImgShareListener(new ShareTypePopupUtil.ImgShareListener() {
                        @Override
                        public void imgShare(int position) {
                            Intent intent = new Intent(context, CompanyFeelImgShare.class).putExtra("detailBean", detailBean);
                            intent.putExtra("feed_id", feedId);
                            startActivity(intent);
                        }
                    });
                    break;
                case R.id.ll_recomm:
                    if (ct_content == null) {
                        Util.showToast(getString(R.string.server_error));
                        break;
                    }
                    recommend();
                    break;
                // The comment page gets the feed id and a title cut to 15 characters plus "..."
                // when longer. For example, a 20-character title becomes its first 15 characters
                // followed by "...". An empty title stops with a toast.
                case R.id.ll_comment:
                    if (ct_content == null) {
                        Util.showToast(getString(R.string.server_error));
                        break;
                    }
                    String title1 = ct_content.getTitle();
                    if (TextUtils.isEmpty(title1)) {
                        Util.showToast(getString(R.string.server_error));
                        break;
                    }
                    String title2 = title1;
                    if (title1.length() > 15) {
                        title2 = title1.substring(0, 15) + "...";
                    }
                    startActivity(new Intent(this, DetailInteractivePage.class).putExtra(FEED_ID, feedId).putExtra("inside_content", title2));
                    break;
                // Retries the plain detail fetch after a network failure.
                case R.id.ll_network_invalid:
                    getDetail(null);
                    break;
                // Dismissing the guide mask stores the flag, so initViews does not show it again.
                case R.id.tv_detail_mask_iknow:
                    rlDetailMask.setVisibility(View.GONE);
                    SPUtil.setHasPlayCompanyFeelDetailMask(true);
                    break;
                case R.id.iv_home://他人主页
                    if (uname == null) {
                        Util.showToast(getString(R.string.server_error));
                    } else {
                        GotoNewPeoplePager.openOtherPeoplePager(this, uid);
                    }
                    break;
                case R.id.iv_message://发送私信
                    if (uname == null) {
                        Util.showToast(getString(R.string.server_error));
                    } else {
                        ChatActivity_.intent(this).extra("uid", uid).extra("title", "与 " + uname.getUser_nick_name() + "的私信").start();
                    }
                    break;
                case R.id.iv_concern://关注
                    if (uname == null) {
                        Util.showToast(getString(R.string.server_error));
                    } else {
                        // While a follow request is pending, another tap only shows a processing
                        // toast.
                        if (isConcerning) {
                            Util.showToast(getString(R.string.is_process));
                        } else {
                            concernPerson();
                        }
                    }
                    break;
                // Opens the author's other posts for this company. Interview posts use the list
                // type "interview" and work feelings use "self".
                case R.id.ib_click_show://该用户的其他感受
                    if (uname == null) {
                        Util.showToast(getString(R.string.server_error));
                        break;
                    }
                    String feedType = "self";
                    if ("ctInterviewInOne".equals(ct_content.getOption_type())) {
                        feedType = "interview";
                    }
                    CompanyFeelListOnePerson.toActivity(this, company_info.getCompany_id(), companyName, uname, feedType);
                    break;
            }
        }
    }

    /**
     * Returning from the education, work-background or interview-company forms raises these
     * events. Each one reloads the detail, so ifCanSeeContent can unlock the body with the new
     * flags.
     */
    public void onEventMainThread(EducationbgEvent event) {
        Logger.e(TAG, "EducationbgEvent");
        refresh = true;
        getDetail(null);
    }

    public void onEventMainThread(WorkBGChangeEvent event) {
        Logger.e(TAG, "WorkBGChangeEvent");
        refresh = true;
        getDetail(null);
    }

    public void onEventMainThread(AddInterviewCompanyEvent event) {
        refresh = true;
        getDetail(null);
    }

    /**
     * Keeps the follow state in step with follow actions made elsewhere. It stores the new value
     * on uname and redraws through bindView, which shows or hides the follow icon.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        String concern = event.getIsfollowed();
        if (uname == null) {
            Util.showToast(UIUtils.getString(R.string.server_error));
        } else {
            uname.setIs_followed(concern);
            bindView();
            Logger.e(TAG, "HasConcernPersonEventconcern:" + concern);
        }
    }

    @Override
    public void onBackPressed() {
        // When the page was opened from a notification, the main screen is started before the
        // usual back handling closes this one.
        if (startFromNotification) {
            Logger.e("start main activity ");
            startActivity(new Intent(this, MainActivity_.class));
        }
        super.onBackPressed();
    }
}
