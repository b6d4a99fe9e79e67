/*
 * Shows one user's profile inside a pull-to-zoom scroll view: a header with avatar, name, company
 * or school, city and experience, and a content area with recent visitors, signature, skills,
 * education, work history, latest feed item, known companies and, on other people's pages, a
 * follow and message bar. After AndroidAnnotations injects the views and the uid extra, initViews
 * inflates and attaches the header and content, and getMyDetail first paints the owner's cached
 * JSON, then fetches the profile from the server, calling putDataToView on each good parse. The
 * parsed PeoplePageBean stays in a field that every click listener reads at click time. The
 * refresh flag tells putDataToView to clear rows it appended on an earlier paint. Most branches
 * compare uid with the logged-in uid: the owner gets edit prompts and empty-state hints, while a
 * visitor gets empty sections hidden, and EventBus change events trigger a refetch.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.PeoplePageBean;
import com.torsabex.wolonge.event.ChangeCompanySuccessEvent;
import com.torsabex.wolonge.event.EduBGChangeEvent;
import com.torsabex.wolonge.event.KonwCompanyChangeEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.PullToZoomScrollListener;
import com.torsabex.wolonge.pulltozoomview.PullToZoomScrollViewEx;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.torsabex.wolonge.view.ObservableScrollView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pull_to_zoom_scroll_view_2)
public class PeoplePageActivity extends AppCompatActivity implements View.OnClickListener {

    @Extra
    boolean isSelf;

    /**
     * Id of the user whose profile is shown, from the intent extra "uid". It must be present:
     * readCache, putDataToView and the listeners call uid.equals(...) directly, and the fetch
     * address ends with it.
     */
    @Extra
    String uid;
    /**
     * The viewer's own "iHaveWorkbg" and "iHaveEdubg" preference values, reread on every paint.
     * Only the value "1" lets the viewer see another user's background sections.
     */
    private String canSeeWorkbg;
    private String canSeeWorkbgStudent;

    /**
     * Outer pull-to-zoom container. initView hands it the header, zoom and content views, and its
     * scroll callback sets the toolbar's background.
     */
    @ViewById
    PullToZoomScrollViewEx scroll_view;

    /**
     * Bottom action bar with its follow and private-message buttons, made visible only on other
     * users' pages.
     */
    @ViewById
    LinearLayout pp_ll_options,pp_ll_concern,pp_ll_litter;
    /**
     * Default image options from ImageLoaderOptionsUtil, used for the known-company logos.
     */
    private DisplayImageOptions options;
    /**
     * Logged-in user's id from the "pre_user_info" preferences, or an empty string if none is
     * stored. When it equals uid, the page is the owner's own page.
     */
    private String loginUID;
    /**
     * Latest parsed profile. Each cache read or successful fetch replaces it, and listeners read
     * it when tapped, so they see the newest paint's data.
     */
    private PeoplePageBean peoplePageBean;
    /**
     * v is the inflated content layout and headView the profile header. Both stay INVISIBLE until
     * the first putDataToView.
     */
    private View v,headView;
    private ObservableScrollView content_scroll_view;
    private CircularImageView civIcon;
    private android.widget.TextView tv_user_name;
    private TextView tv_my_company,pp_add_work_bg;
    private TextView pp_know_company_look_all;
    private TextView tv_can_not_see_company;
    private android.widget.TextView tv_city,tv_experience;
    private Context context;
    private RelativeLayout pp_can_not_see_bg;
    private RelativeLayout pp_know_company;
    private LinearLayout pp_ll_can_see_bg;
    private RelativeLayout pp_edu_bg;
    private boolean jumpScroll = true;
    private android.widget.TextView pp_can_not_see_content_title;
    private int oldScrollY=0;
    private android.widget.TextView pp_know_company_empty;
    private RelativeLayout pp_rl_work_bg;
    private android.widget.TextView pp_edu_bg_empty;
    private android.widget.TextView pp_work_bg_empty;
    /**
     * Five fixed known-company slots, reached by index 0 to 4 through getRl, getTv and getIv.
     */
    private RelativeLayout rlCompany1,rlCompany2,rlCompany3,rlCompany4,rlCompany5;
    private ImageView ivCompany1,ivCompany2,ivCompany3,ivCompany4,ivCompany5;
    private android.widget.TextView tvCompany1,tvCompany2,tvCompany3,tvCompany4,tvCompany5;
    private android.widget.TextView pp_sign;
    private RelativeLayout pp_rl_skills;
    private FlowLayout pp_skills;
    private android.widget.TextView pp_dynamic_type;
    private RelativeLayout pp_dynamic_feed;
    private android.widget.TextView pp_dynamic_empty;
    private android.widget.TextView pp_dynamic_content;
    private ImageView pp_dynamic_image;
    private android.widget.TextView pp_dynamic_time;
    private RelativeLayout pp_last_see;
    /**
     * Six fixed avatar slots for recent visitors, filled by index from getAccessUname().
     */
    private CircularImageView mf_user_icon_item1,mf_user_icon_item2,mf_user_icon_item3,mf_user_icon_item4,mf_user_icon_item5;
    private CircularImageView mf_user_icon_item6;
    private RelativeLayout pp_rl_dynamic;
    private android.widget.TextView pp_dynamic_title;
    private int leaveJobCount=0;
    /**
     * Set by putDataToView when the profile has any on-job or left-job entries. hasOnJob is set
     * only for on-job entries and decides whether the first left-job row shows its divider.
     */
    private boolean hasJobBG = false;
    @ViewById
    RelativeLayout pp_toolbar;
    @ViewById
    ImageView pp_toolbar_back;
    @ViewById
    android.widget.TextView pp_toolbar_goto_edit;
    @ViewById
    android.widget.TextView pp_toolbar_title;
    /**
     * Set before a repaint from new data. It tells putDataToView to remove earlier education and
     * work rows, and it is cleared once the work list has been emptied.
     */
    private boolean refresh = false;
    private boolean hasOnJob = false;
    /**
     * Containers that putDataToView appends inflated work, education and company rows to. Unlike
     * the fixed slots, they grow on each paint unless refresh clears them.
     */
    private LinearLayout pp_lv_work_background,ll_know_company;
    private LinearLayout pp_lv_edu_background;
    private LinearLayout pp_gv_just_interview;

    /**
     * Pairs with onPause to report this screen's session to the MobclickAgent analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs once views are injected. Registration comes first so change events are delivered. The
     * header and content must be inflated before initView attaches them, and getMyDetail must come
     * last because putDataToView writes straight into those views.
     */
    @AfterViews
    void initViews(){
        Util.changeStatusColor(getWindow());
        context = this;
        // Missing login info leaves loginUID empty, so every ownership check treats the page as
        // someone else's.
        loginUID = getSharedPreferences("pre_user_info", 0).getString("uid", "");
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
        EventBus.getDefault().register(this);
        initScrollContentView();
        initHeaderView();
        initView();
        getMyDetail();
        // The listener gets the current and maximum scroll offsets and recolours the toolbar from
        // them on every scroll change.
        scroll_view.setPullToZoomScrollListener(new PullToZoomScrollListener() {
            @Override
            public void onScrollChanged(int scrollyDistance, int maxScrollyDistance) {
                Logger.e("scrollY"+scrollyDistance);
                // Fraction of the scroll range, dividing by max - 200 plus 60dp in pixels. For
                // example, with max 800 and 60dp = 180px the divisor is 780, so an offset of 390
                // gives 0.5.
                float percent= ((scrollyDistance*1.0f)/(maxScrollyDistance-200+UIUtils.dpToPx(60)));
                // Three bands. Below 300px the toolbar keeps the gradient drawable, within 50px of
                // the maximum it is solid green, and in between its alpha is interpolated:
                // fraction 0.5 gives evaluate(0.5, 0, 255) = 127.5, cast to 127.
                if (scrollyDistance<300){
                    pp_toolbar.setBackgroundResource(R.drawable.back_change_peopelpage);
                }else if (scrollyDistance>maxScrollyDistance-50){
                    pp_toolbar.setBackgroundColor(Color.argb(255,0,153,92));
                }else{
                    pp_toolbar.setBackgroundColor(Color.argb((int) evaluate(percent, 0, 255), 0, 153, 92));
                }
            }
        });

        // Screen metrics size the header as a 16:9 band of the screen width plus 280px. A
        // 1080px-wide screen gives 1080 / 16 * 9 = 607.5, plus 280 = 887.5, truncated to 887.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;
        int mScreenWidth = metric.widthPixels;

        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int)((9.0F * (mScreenWidth / 16.0F))+280));
        scroll_view.setHeaderLayoutParams(localObject);
        scroll_view.setParallax(false);
    }

    /**
     * Inflates the profile header without a parent, because initView attaches it later, and caches
     * its avatar and text views. The avatar and the toolbar back arrow route to onClick.
     */
    private void initHeaderView() {
        headView = LayoutInflater.from(this)
                .inflate(R.layout.profile_head_view, null, false);
        civIcon = (CircularImageView) headView.findViewById(R.id.civ_icon);
        civIcon.setOnClickListener(this);
        tv_user_name = (android.widget.TextView) headView.findViewById(R.id.tv_user_name);
        tv_my_company = (TextView) headView.findViewById(R.id.tv_my_company);
        tv_can_not_see_company = (TextView) headView.findViewById(R.id.tv_can_not_see_company);
        tv_city = (android.widget.TextView) headView.findViewById(R.id.tv_city);
        tv_experience = (android.widget.TextView) headView.findViewById(R.id.tv_experience);
        // Hidden until data arrives, so the layout's placeholder texts never flash on screen.
        headView.setVisibility(View.INVISIBLE);
        pp_toolbar_back.setOnClickListener(this);
        // Starts with the same drawable the scroll listener uses below 300px, so the first small
        // scroll changes nothing visible.
        pp_toolbar.setBackgroundResource(R.drawable.back_change_peopelpage);
    }

    /**
     * Paints the owner's profile from the JSON that the last successful fetch stored under
     * "self_info", so the page shows something before the network answers. Nothing is drawn for
     * other users, for an empty cache, or for a cached response whose code is not 200.
     */
    private void readCache(){
        if (uid.equals(loginUID)){
            String selfInfo = getSharedPreferences("app_cache", 0).getString("self_info", "");
            if (!TextUtils.isEmpty(selfInfo)){
                Gson gson = new Gson();
                peoplePageBean = gson.fromJson(selfInfo, PeoplePageBean.class);
                // The code check matters because getMyDetail stores the raw body before checking
                // it.
                if (peoplePageBean != null && peoplePageBean.getCode() == 200) {
                    putDataToView();
                }
            }
        }
    }

    /**
     * Inflates the content layout once and caches every view putDataToView fills. Repaints reuse
     * these views, and only the appended row containers are ever cleared.
     */
    private void initScrollContentView() {
        v  = View.inflate(this, R.layout.activity_people_page, null);
        v.setVisibility(View.INVISIBLE);
        content_scroll_view = (ObservableScrollView) v.findViewById(R.id.content_scroll_view);
        pp_can_not_see_bg = (RelativeLayout) v.findViewById(R.id.pp_can_not_see_bg);
        pp_ll_can_see_bg = (LinearLayout) v.findViewById(R.id.pp_ll_can_see_bg);
        pp_can_not_see_content_title = (android.widget.TextView) v.findViewById(R.id.pp_can_not_see_content_title);
        pp_add_work_bg = (TextView) v.findViewById(R.id.pp_add_work_bg);
        pp_know_company_look_all = (TextView) v.findViewById(R.id.pp_know_company_look_all);
        pp_know_company = (RelativeLayout) v.findViewById(R.id.pp_know_company);
        pp_know_company_empty = (android.widget.TextView) v.findViewById(R.id.pp_know_company_empty);
        ll_know_company = (LinearLayout) v.findViewById(R.id.ll_know_company);
        rlCompany1 = (RelativeLayout) v.findViewById(R.id.rl_company1);
        rlCompany2 = (RelativeLayout) v.findViewById(R.id.rl_company2);
        rlCompany3 = (RelativeLayout) v.findViewById(R.id.rl_company3);
        rlCompany4 = (RelativeLayout) v.findViewById(R.id.rl_company4);
        rlCompany5 = (RelativeLayout) v.findViewById(R.id.rl_company5);
        ivCompany1 = (ImageView) v.findViewById(R.id.iv_company1);
        ivCompany2 = (ImageView) v.findViewById(R.id.iv_company2);
        ivCompany3 = (ImageView) v.findViewById(R.id.iv_company3);
        ivCompany4 = (ImageView) v.findViewById(R.id.iv_company4);
        ivCompany5 = (ImageView) v.findViewById(R.id.iv_company5);
        tvCompany1 = (android.widget.TextView) v.findViewById(R.id.tv_company1);
        tvCompany2 = (android.widget.TextView) v.findViewById(R.id.tv_company2);
        tvCompany3 = (android.widget.TextView) v.findViewById(R.id.tv_company3);
        tvCompany4 = (android.widget.TextView) v.findViewById(R.id.tv_company4);
        tvCompany5 = (android.widget.TextView) v.findViewById(R.id.tv_company5);
        pp_lv_edu_background = (LinearLayout) v.findViewById(R.id.pp_lv_edu_background);
        pp_edu_bg = (RelativeLayout) v.findViewById(R.id.pp_edu_bg);
        pp_edu_bg_empty = (android.widget.TextView) v.findViewById(R.id.pp_edu_bg_empty);
        pp_lv_work_background = (LinearLayout) v.findViewById(R.id.pp_lv_work_background);
        pp_rl_work_bg = (RelativeLayout) v.findViewById(R.id.pp_rl_work_bg);
        pp_work_bg_empty = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_empty);
        pp_sign = (android.widget.TextView) v.findViewById(R.id.pp_sign);
        pp_rl_skills = (RelativeLayout) v.findViewById(R.id.pp_rl_skills);
        pp_skills = (FlowLayout) v.findViewById(R.id.pp_skills);
        pp_rl_dynamic = (RelativeLayout) v.findViewById(R.id.pp_rl_dynamic);
        pp_dynamic_title = (android.widget.TextView) v.findViewById(R.id.pp_dynamic_title);
        pp_dynamic_content = (android.widget.TextView) v.findViewById(R.id.pp_dynamic_content);
        pp_dynamic_image = (ImageView) v.findViewById(R.id.pp_dynamic_image);
        pp_dynamic_time = (android.widget.TextView) v.findViewById(R.id.pp_dynamic_time);
        pp_dynamic_type = (android.widget.TextView) v.findViewById(R.id.pp_dynamic_type);
        pp_dynamic_feed = (RelativeLayout) v.findViewById(R.id.pp_dynamic_feed);
        pp_dynamic_empty = (android.widget.TextView) v.findViewById(R.id.pp_dynamic_empty);
        pp_gv_just_interview = (LinearLayout) v.findViewById(R.id.pp_gv_just_interview);
        pp_last_see = (RelativeLayout) v.findViewById(R.id.pp_last_see);
        mf_user_icon_item1 = (CircularImageView) v.findViewById(R.id.mf_user_icon_item1);
        mf_user_icon_item2 = (CircularImageView) v.findViewById(R.id.mf_user_icon_item2);
        mf_user_icon_item3 = (CircularImageView) v.findViewById(R.id.mf_user_icon_item3);
        mf_user_icon_item4 = (CircularImageView) v.findViewById(R.id.mf_user_icon_item4);
        mf_user_icon_item5 = (CircularImageView) v.findViewById(R.id.mf_user_icon_item5);
        mf_user_icon_item6 = (CircularImageView) v.findViewById(R.id.mf_user_icon_item6);
    }

    /**
     * Hands the container its three parts: headView as header, a zoom background inflated here,
     * and v as content. headView and v must already be inflated.
     */
    private void initView() {
        View localView2 = LayoutInflater.from(this)
                .inflate(R.layout.profile_zoom_view, null, false);

        scroll_view.setHeaderView(headView);
        scroll_view.setZoomView(localView2);
        scroll_view.setScrollContentView(v);
    }

    /**
     * Renders peoplePageBean into the views, section by section. It can run several times per
     * screen (cache, fetch, each change event), so fixed views are simply overwritten, skill tags
     * are always cleared, and education and work rows are cleared only when refresh is set.
     */
    private void putDataToView() {
        // Reveals the content and header that have been hidden since inflation.
        v.setVisibility(View.VISIBLE);
        headView.setVisibility(View.VISIBLE);

        // The work flags are worked out before any section because the work block further down
        // tests hasJobBG and the first left-job row tests hasOnJob.
        if (peoplePageBean.getProfessionBg()!=null) {
            if (peoplePageBean.getProfessionBg().getOn_job() != null && peoplePageBean.getProfessionBg().getOn_job().size() > 0) {
                hasJobBG = true;
                hasOnJob = true;
            }
            if (peoplePageBean.getProfessionBg().getLeave_job() != null && peoplePageBean.getProfessionBg().getLeave_job().size() > 0) {
                hasJobBG = true;
            }
        }
        if (uid.equals(loginUID)) {
            pp_toolbar_goto_edit.setVisibility(View.GONE);
        } else {
            pp_toolbar_goto_edit.setVisibility(View.GONE);
        }

        // These are the viewer's own flags, not the profile's. A missing value defaults to "0",
        // which hides other people's backgrounds.
        canSeeWorkbg = getSharedPreferences("pre_user_info", 0).getString("iHaveWorkbg","0");
        canSeeWorkbgStudent = getSharedPreferences("pre_user_info", 0).getString("iHaveEdubg","0");
        Logger.e("canseeOcc? "+("1".equals(canSeeWorkbg)));
        Logger.e("canseeStu? "+("1".equals(canSeeWorkbgStudent)));
        // The owner always sees the background sections. A visitor is split by their own stored
        // user_status: "3" checks the education flag and any other value the work flag; a missing
        // status defaults to "1" and takes the work branch.
        if (uid.equals(loginUID)) {
            pp_can_not_see_bg.setVisibility(View.GONE);
            pp_ll_can_see_bg.setVisibility(View.VISIBLE);
            tv_my_company.setVisibility(View.VISIBLE);
            tv_can_not_see_company.setVisibility(View.GONE);
        } else {
            // Logged only; the check below reads the preference again.
            String user_status = getSharedPreferences("pre_user_info", 0).getString("user_status", "1");
            Logger.e("user_status"+user_status);
            if ("3".equals(getSharedPreferences("pre_user_info", 0).getString("user_status", "1"))){
                if ("1".equals(canSeeWorkbgStudent)) {
                    pp_can_not_see_bg.setVisibility(View.GONE);
                    pp_ll_can_see_bg.setVisibility(View.VISIBLE);
                    tv_my_company.setVisibility(View.VISIBLE);
                    tv_can_not_see_company.setVisibility(View.GONE);
                } else {
                    // Without the education flag, the background list is swapped for a prompt. Its
                    // button and the header's company placeholder both go through onClick, which
                    // opens the add-education screen for this status.
                    pp_ll_can_see_bg.setVisibility(View.GONE);
                    pp_can_not_see_bg.setVisibility(View.VISIBLE);
                    pp_add_work_bg.setText("添加教育背景");
                    pp_can_not_see_content_title.setText("你还没有填写教育背景\n暂时无法查看别人的教育背景");
                    pp_add_work_bg.setOnClickListener(this);
                    tv_my_company.setVisibility(View.GONE);
                    tv_can_not_see_company.setVisibility(View.VISIBLE);
                }
            }else {
                if ("1".equals(canSeeWorkbg)) {
                    pp_can_not_see_bg.setVisibility(View.GONE);
                    pp_ll_can_see_bg.setVisibility(View.VISIBLE);
                    tv_my_company.setVisibility(View.VISIBLE);
                    tv_can_not_see_company.setVisibility(View.GONE);
                } else {
                    // Same swap for the work flag, with work wording. onClick then opens the
                    // add-work screen.
                    pp_ll_can_see_bg.setVisibility(View.GONE);
                    pp_can_not_see_bg.setVisibility(View.VISIBLE);
                    pp_add_work_bg.setText("添加工作背景");
                    pp_can_not_see_content_title.setText("你还没有填写工作背景\n暂时无法查看别人的工作背景");
                    pp_add_work_bg.setOnClickListener(this);
                    tv_my_company.setVisibility(View.GONE);
                    tv_can_not_see_company.setVisibility(View.VISIBLE);
                }
            }
        }
        // All header fields hang on the uname block. When it is null, the title, avatar, name,
        // company, city and experience keep their earlier contents.
        if (peoplePageBean.getUname()!=null){
            // The toolbar title is the nickname, or the fixed profile-page label when the nickname
            // is null or empty.
            if (!TextUtils.isEmpty(peoplePageBean.getUname().getUser_nick_name()))
            {
                pp_toolbar_title.setText(peoplePageBean.getUname().getUser_nick_name());
            }else{
                pp_toolbar_title.setText("个人页");
            }

            // Turns backslashes in the avatar path, both literal ones and URL-encoded %5C, into
            // forward slashes before loading. For example, img\a%5Cb.jpg becomes img/a/b.jpg.
            String str = peoplePageBean.getUname().getUser_avatar();
            str = str.replace("%5C", "/");
            str = str.replace("\\", "/");
            Logger.e("str:" + str);
            // The user's sex is passed to ImageLoaderOptionsUtil to choose the avatar image
            // options.
            ImageLoader.getInstance().displayImage(str, civIcon,
                    ImageLoaderOptionsUtil.getUserIconImageLoaderOption((peoplePageBean.getUname().getUser_sex())), new SimpleImageLoadingListener());

            tv_user_name.setText(peoplePageBean.getUname().getUser_nick_name());
            // Sex value "0" puts the female icon to the right of the name. Any other value,
            // including null, gets the male icon.
            tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,"0".equals(peoplePageBean.getUname().getUser_sex())?R.mipmap.female_checked:R.mipmap.male_checked,0);
            // Profile status "3" shows the school here and the discipline below; any other status
            // shows company and years/functions. Each field has a fixed placeholder when it is
            // empty.
            if ("3".equals(peoplePageBean.getUname().getUser_status())){
                if (!TextUtils.isEmpty(peoplePageBean.getUname().getSchool())){
                    tv_my_company.setText(peoplePageBean.getUname().getSchool());
                }else{
                    tv_my_company.setText("学校：未填写");
                }
            }else{
                if (!TextUtils.isEmpty(peoplePageBean.getUname().getCompany())){
                    tv_my_company.setText(peoplePageBean.getUname().getCompany());
                }else{
                    tv_my_company.setText("公司：未填写");
                }
            }

            // Both company views route to onClick, and the visibility check above decides which
            // one is showing.
            tv_my_company.setOnClickListener(this);
            tv_can_not_see_company.setOnClickListener(this);
            // For these six province names the second argument is an empty string, so only the
            // province goes to getProvinceAndCity. Other provinces also pass user_position.
            if ("北京".equals(peoplePageBean.getUname().getProvince())||"香港".equals(peoplePageBean.getUname().getProvince())||
                    "澳门".equals(peoplePageBean.getUname().getProvince())||"重庆".equals(peoplePageBean.getUname().getProvince())||
                    "上海".equals(peoplePageBean.getUname().getProvince())||"天津".equals(peoplePageBean.getUname().getProvince())){
                String yfi  = Util.getProvinceAndCity(peoplePageBean.getUname().getProvince() , "");
                tv_city.setText(yfi);
            }else{
                String yfi = Util.getProvinceAndCity(peoplePageBean.getUname().getProvince() , peoplePageBean.getUname().getUser_position());
                tv_city.setText(yfi);
            }
            if ("3".equals(peoplePageBean.getUname().getUser_status())){
                if (TextUtils.isEmpty(peoplePageBean.getUname().getDiscipline())){
                    tv_experience.setText("专业：未填写");
                }else{
                    tv_experience.setText(peoplePageBean.getUname().getDiscipline());
                }
            }else{
                String yfi = Util.getYearsAndIndustry(peoplePageBean.getUname().getWorking_years(), peoplePageBean.getUname().getFunctions());
                tv_experience.setText(yfi);
            }
        }

        // Up to six recent visitors fill fixed avatar slots. Slot k is shown only when the list
        // has more than k entries: with 4 visitors, indexes 0 to 3 show and indexes 4 and 5 are
        // hidden. Visitors beyond the sixth are not drawn.
        int accessUnameSize = peoplePageBean.getAccessUname() != null ? peoplePageBean.getAccessUname().size() : 0;
        if (peoplePageBean.getAccessUname()!=null&&accessUnameSize>0){
            pp_last_see.setVisibility(View.VISIBLE);
            if (0 < accessUnameSize) {
                mf_user_icon_item1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(peoplePageBean.getAccessUname().get(0).getUser_avatar(),
                        mf_user_icon_item1, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(peoplePageBean.getAccessUname().get(0).getUser_sex()), new SimpleImageLoadingListener());
                // Each avatar reopens this activity for that visitor's uid. It reads
                // peoplePageBean when tapped, so it follows the latest paint.
                mf_user_icon_item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeoplePageActivity_.intent(PeoplePageActivity.this).extra("uid", peoplePageBean.getAccessUname().get(0).getUid()).start();
                    }
                });
            } else {
                mf_user_icon_item1.setVisibility(View.GONE);
            }
            if (1 < accessUnameSize) {
                mf_user_icon_item2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(peoplePageBean.getAccessUname().get(1).getUser_avatar(),
                        mf_user_icon_item2, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(peoplePageBean.getAccessUname().get(1).getUser_sex()), new SimpleImageLoadingListener());
                mf_user_icon_item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeoplePageActivity_.intent(PeoplePageActivity.this).extra("uid", peoplePageBean.getAccessUname().get(1).getUid()).start();
                    }
                });
            } else {
                mf_user_icon_item2.setVisibility(View.GONE);
            }
            if (2 < accessUnameSize) {
                mf_user_icon_item3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(peoplePageBean.getAccessUname().get(2).getUser_avatar(),
                        mf_user_icon_item3, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(peoplePageBean.getAccessUname().get(2).getUser_sex()), new SimpleImageLoadingListener());
                mf_user_icon_item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeoplePageActivity_.intent(PeoplePageActivity.this).extra("uid", peoplePageBean.getAccessUname().get(2).getUid()).start();
                    }
                });
            } else {
                mf_user_icon_item3.setVisibility(View.GONE);
            }
            if (3 < accessUnameSize) {
                mf_user_icon_item4.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(peoplePageBean.getAccessUname().get(3).getUser_avatar(),
                        mf_user_icon_item4, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(peoplePageBean.getAccessUname().get(3).getUser_sex()), new SimpleImageLoadingListener());
                mf_user_icon_item4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeoplePageActivity_.intent(PeoplePageActivity.this).extra("uid", peoplePageBean.getAccessUname().get(3).getUid()).start();
                    }
                });
            } else {
                mf_user_icon_item4.setVisibility(View.GONE);
            }
            if (4 < accessUnameSize) {
                mf_user_icon_item5.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(peoplePageBean.getAccessUname().get(4).getUser_avatar(),
                        mf_user_icon_item5, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(peoplePageBean.getAccessUname().get(4).getUser_sex()), new SimpleImageLoadingListener());
                mf_user_icon_item5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeoplePageActivity_.intent(PeoplePageActivity.this).extra("uid", peoplePageBean.getAccessUname().get(4).getUid()).start();
                    }
                });
            } else {
                mf_user_icon_item5.setVisibility(View.GONE);
            }

            if (5 < accessUnameSize) {
                mf_user_icon_item6.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(peoplePageBean.getAccessUname().get(5).getUser_avatar(),
                        mf_user_icon_item6, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(peoplePageBean.getAccessUname().get(5).getUser_sex()), new SimpleImageLoadingListener());
                mf_user_icon_item6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeoplePageActivity_.intent(PeoplePageActivity.this).extra("uid", peoplePageBean.getAccessUname().get(5).getUid()).start();
                    }
                });
            } else {
                mf_user_icon_item6.setVisibility(View.GONE);
            }
        }else{
            pp_last_see.setVisibility(View.GONE);
        }

        // A non-empty signature is wrapped in curly quotes. Otherwise the owner gets a grey prompt
        // to fill one in, and visitors get a fixed placeholder line.
        if (peoplePageBean.getUname()!=null&&!TextUtils.isEmpty(peoplePageBean.getUname().getUser_comment())){
            pp_sign.setText("“"+peoplePageBean.getUname().getUser_comment()+"”");
        }else{
            if (uid.equals(loginUID)){
                pp_sign.setText("你还没有填写个性签名");
                pp_sign.setTextColor(Color.rgb(170, 181, 184));
            }else{
                pp_sign.setText("这家伙很懒，什么都没留下。");
            }

        }
        // Tags are rebuilt from scratch on every paint. Each inflated view gets a 14dp right and
        // 16dp bottom margin, so the flow layout spaces and wraps them. With no tags, the section
        // stays for the owner and is hidden for visitors.
        if (peoplePageBean.getSkillTags()!=null&&peoplePageBean.getSkillTags().size()>0){
            pp_skills.removeAllViews();
            for (int i = 0 ; i < peoplePageBean.getSkillTags().size();i++){
                // This local v shadows the content-view field only inside the loop.
                TextView v = (TextView) View.inflate(this, R.layout.item_skill_tv, null);
                v.setText(peoplePageBean.getSkillTags().get(i));
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins( 0, 0, UIUtils.dpToPx(14), UIUtils.dpToPx(16));
                pp_skills.addView(v, params);
            }
        }else{
            if (!uid.equals(loginUID)){
                pp_rl_skills.setVisibility(View.GONE);
            }
        }

        // Rows are cleared only when refresh is set. That way the cached first paint and the
        // fetched repaint do not both leave rows behind.
        if (peoplePageBean.getEducationBg()!=null&&peoplePageBean.getEducationBg().size()>0){
            if (refresh){
                pp_lv_edu_background.removeAllViews();
            }

            int educountBG = peoplePageBean.getEducationBg().size();
            List<PeoplePageBean.Educationbg> educationBgList = peoplePageBean.getEducationBg();

            // Sorts the bean's list in place by Educationbg's own ordering, and rows are added in
            // that order.
            Collections.sort(educationBgList);

            for (int i = 0 ; i <educountBG;i++){
                View v = View.inflate(this, R.layout.item_pp_edu_lv, null);
                android.widget.TextView school_name = (android.widget.TextView) v.findViewById(R.id.pp_lv_edu_school_name);
                android.widget.TextView profession = (android.widget.TextView) v.findViewById(R.id.pp_lv_edu_profession);
                android.widget.TextView des = (android.widget.TextView) v.findViewById(R.id.pp_lv_edu_des);
                school_name.setText(educationBgList.get(i).getSchool_name());
                // The discipline line is prefixed with a fixed label, and a null discipline is
                // appended as the text null.
                profession.setText("专业："+educationBgList.get(i).getDiscipline());
                // A null or empty comment hides the description line of this row.
                if (TextUtils.isEmpty(educationBgList.get(i).getComment())){
                    des.setVisibility(View.GONE);
                }else{
                    des.setVisibility(View.VISIBLE);
                    des.setText(educationBgList.get(i).getComment());
                }
                pp_lv_edu_background.addView(v);
            }
        }else{
            // With no education entries, the owner sees the empty hint and visitors lose the whole
            // section.
            if (uid.equals(loginUID)){
                pp_edu_bg_empty.setVisibility(View.VISIBLE);
            }else{
                pp_edu_bg.setVisibility(View.GONE);
            }
        }

        // Work rows show the first on-job entry, then every left-job entry. Whichever block runs
        // first clears old rows when refresh is set and then resets refresh, so the second block
        // does not wipe rows the first just added.
        if (hasJobBG) {
            if (peoplePageBean.getProfessionBg() != null) {
                if (peoplePageBean.getProfessionBg().getOn_job() != null && peoplePageBean.getProfessionBg().getOn_job().size() > 0) {
                    //在职公司背景
                    if (refresh) {
                        pp_lv_work_background.removeAllViews();
                        refresh = false;
                    }
                    // Only index 0 of the on-job list is drawn. onJob is final so the listeners
                    // below can capture it.
                    final PeoplePageBean.OnJob onJob = peoplePageBean.getProfessionBg().getOn_job().get(0);
                    View v = View.inflate(this, R.layout.item_pp_work_bg, null);
                    TextView pp_work_bg_option = (TextView) v.findViewById(R.id.pp_work_bg_option);
                    TextView pp_work_bg_complete_option = (TextView) v.findViewById(R.id.pp_work_bg_complete_option);
                    LinearLayout pp_work_bg_root = (LinearLayout) v.findViewById(R.id.pp_work_bg_root);
                    android.widget.TextView pp_work_bg_title = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_title);
                    android.widget.TextView pp_work_bg_company_name = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_company_name);
                    android.widget.TextView pp_work_bg_profession = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_profession);
                    android.widget.TextView pp_work_bg_des = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_des);
                    RelativeLayout pp_work_bg_feed = (RelativeLayout) v.findViewById(R.id.pp_work_bg_feed);
                    android.widget.TextView pp_work_bg_feed_type = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_type);
                    android.widget.TextView pp_work_bg_feed_time = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_time);
                    android.widget.TextView pp_work_bg_feed_content = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_content);
                    android.widget.TextView pp_work_bg_feed_feeling = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_feeling);
                    ImageView pp_work_bg_company_logo = (ImageView) v.findViewById(R.id.pp_work_bg_company_logo);
                    RatingBar pp_work_bg_feed_appri = (RatingBar) v.findViewById(R.id.pp_work_bg_feed_appri);
                    // The divider stays hidden on the on-job row; only the first left-job row can
                    // show it.
                    View diving = v.findViewById(R.id.pp_work_bg_diving);
                    diving.setVisibility(View.GONE);
                    pp_work_bg_title.setText("在职公司");
                    pp_work_bg_company_name.setText(onJob.getCompany_name());
                    // The logo loads only when company_info and its logo are present, using the
                    // default company logo in the options. Otherwise the layout's own image stays.
                    if (onJob.getCompany_info()!=null&&onJob.getCompany_info().getCompany_logo()!=null){
                        DisplayImageOptions options = ImageLoaderOptionsUtil.getImageLoaderOption(R.drawable.default_company_logo);
                        ImageLoader.getInstance().displayImage(onJob.getCompany_info().getCompany_logo(), pp_work_bg_company_logo, options, new SimpleImageLoadingListener());
                    }
                    if (TextUtils.isEmpty(onJob.getJob())) {
                        pp_work_bg_profession.setVisibility(View.GONE);
                    } else {
                        pp_work_bg_profession.setText("职位：" + onJob.getJob());
                    }

                    if (TextUtils.isEmpty(onJob.getAbout_job())) {
                        pp_work_bg_des.setVisibility(View.GONE);
                    } else {
                        pp_work_bg_des.setText(onJob.getAbout_job());
                    }

                    // The owner gets an action button and never sees a feed preview. A company id
                    // other than null, "0" or empty shows the option button; anything else shows
                    // the complete-info button.
                    if (uid.equals(loginUID)) {
                        if ((onJob.getCompany_id() != null && !"0".equals(onJob.getCompany_id())&&!"".equals(onJob.getCompany_id()))) {
                            pp_work_bg_option.setVisibility(View.VISIBLE);
                            pp_work_bg_complete_option.setVisibility(View.GONE);
                            pp_work_bg_feed.setVisibility(View.GONE);
                            pp_work_bg_option.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the publish menu with the id from company_info rather
                                    // than the onJob company id checked above.
                                    PublishMenuActivity_.intent(context).extra("companyId",onJob.getCompany_info().getCompany_id()).start();
                                }
                            });
                        } else {
                            pp_work_bg_option.setVisibility(View.GONE);
                            pp_work_bg_complete_option.setVisibility(View.VISIBLE);
                            pp_work_bg_feed.setVisibility(View.GONE);
                            pp_work_bg_complete_option.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds a bean with only the company name set and the other
                                    // fields empty, so the completion screen starts from the name
                                    // alone.
                                    PeoplePageBean.OnJob companyinfo = peoplePageBean.getProfessionBg().getOn_job().get(0);
                                    ConcernCompanyBean bean = new ConcernCompanyBean();
                                    bean.setCompany_name(companyinfo.getCompany_name());
                                    bean.setShort_name("");
                                    bean.setIndustry("");
                                    bean.setCity("");
                                    bean.setScale("");
                                    context.startActivity(new Intent(context, CompleteCompanyInfoActivity.class).putExtra("ConcernCompanyBean", bean));
                                }
                            });
                        }
                    } else {
                        // Visitors see this person's feed about the company when it has a feed id.
                        // add_time is a seconds string, and appending "000" makes it milliseconds:
                        // "1500000000" becomes 1500000000000.
                        if (onJob.getFeed_content() != null && onJob.getFeed_content().getFeed_id() != null) {
                            pp_work_bg_feed.setVisibility(View.VISIBLE);
                            pp_work_bg_option.setVisibility(View.GONE);
                            pp_work_bg_complete_option.setVisibility(View.GONE);
                            Date date = new Date(Long.parseLong(onJob.getFeed_content().getAdd_time()+"000"));
                            SimpleDateFormat format = new SimpleDateFormat("MM月dd日,yyyy");
                            pp_work_bg_feed_time.setText(format.format(date));
                            pp_work_bg_feed_content.setText(onJob.getFeed_content().getContent());
                            // The appraisal string drives both the stars and the label. If it does
                            // not parse, the stars fall back to 5. A value like "4.5" parses as a
                            // float for the stars but fails Integer.parseInt, so the bar shows 4.5
                            // while the label falls back to the top rating text.
                            try{
                                pp_work_bg_feed_appri.setRating(Float.parseFloat(onJob.getFeed_content().getAppraise()));
                            }catch (Exception e){
                                pp_work_bg_feed_appri.setRating(5);
                            }
                            try {
                                pp_work_bg_feed_feeling.setText(getFeeling(Integer.parseInt(onJob.getFeed_content().getAppraise())));
                            }catch (Exception e){
                                pp_work_bg_feed_feeling.setText("很好");
                            }
                            // Tapping the preview opens the feed detail page in EventBase_,
                            // passing the same address built from feed_id as both url and
                            // downUpdateUrl.
                            pp_work_bg_feed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBase_.intent(context).extra("url","https://html5.service.example/api/feed/detail/"+onJob.getFeed_content().getFeed_id())
                                            .extra("downUpdateUrl","https://html5.service.example/api/feed/detail/"+onJob.getFeed_content().getFeed_id())
                                            .extra("detailType", "normal").start();
                                }
                            });
                        }else{
                            pp_work_bg_feed.setVisibility(View.GONE);
                            pp_work_bg_option.setVisibility(View.GONE);
                            pp_work_bg_complete_option.setVisibility(View.GONE);
                        }
                    }
                    // Tapping the row opens the company page when the company id is set and not
                    // "0". Otherwise the owner is sent to complete the company info, and a visitor
                    // gets a toast that the company is under review.
                    pp_work_bg_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onJob.getCompany_id() != null && !"0".equals(onJob.getCompany_id())) {
                                Intent intent = new Intent(context, CompanyActivity.class).putExtra("companyId", onJob.getCompany_info().getCompany_id()).putExtra("companyName", onJob.getCompany_info().getCompany_name());
                                context.startActivity(intent);
                            } else if (uid.equals(loginUID)) {
                                PeoplePageBean.OnJob companyinfo = peoplePageBean.getProfessionBg().getOn_job().get(0);
                                ConcernCompanyBean bean = new ConcernCompanyBean();
                                bean.setCompany_name(companyinfo.getCompany_name());
                                bean.setShort_name("");
                                bean.setIndustry("");
                                bean.setCity("");
                                bean.setScale("");
                                context.startActivity(new Intent(context, CompleteCompanyInfoActivity.class).putExtra("ConcernCompanyBean", bean));
                            } else {
                                Util.showToast("该公司正在审核，暂时无法查看.");
                            }
                        }
                    });
                    pp_lv_work_background.addView(v);
                }

                // Left-job rows come next. The list is reversed in place on the bean before
                // drawing, so the rows appear in the reverse of the order the server sent.
                if (peoplePageBean.getProfessionBg().getLeave_job() != null && peoplePageBean.getProfessionBg().getLeave_job().size() > 0) {
                    Logger.e("isLeaveJOB"+(peoplePageBean.getProfessionBg().getLeave_job() != null && peoplePageBean.getProfessionBg().getLeave_job().size() > 0));
                    if (refresh) {
                        pp_lv_work_background.removeAllViews();
                        refresh = false;
                    }
                    if (peoplePageBean.getProfessionBg().getLeave_job() != null && peoplePageBean.getProfessionBg().getLeave_job().size() > 0) {

                        Collections.reverse(peoplePageBean.getProfessionBg().getLeave_job());

                        //离职公司背景
                        int leaveCount = peoplePageBean.getProfessionBg().getLeave_job().size();
                        // Each row is freshly inflated, so visibility set below cannot leak from
                        // one row to the next.
                        for (int i = 0; i < leaveCount; i++) {
                            final PeoplePageBean.LeaveJob leaveJob = peoplePageBean.getProfessionBg().getLeave_job().get(i);
                            View v = View.inflate(this, R.layout.item_pp_work_bg, null);
                            final TextView pp_work_bg_option = (TextView) v.findViewById(R.id.pp_work_bg_option);
                            final TextView pp_work_bg_complete_option = (TextView) v.findViewById(R.id.pp_work_bg_complete_option);
                            LinearLayout pp_work_bg_root = (LinearLayout) v.findViewById(R.id.pp_work_bg_root);
                            android.widget.TextView pp_work_bg_title = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_title);
                            android.widget.TextView pp_work_bg_company_name = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_company_name);
                            android.widget.TextView pp_work_bg_profession = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_profession);
                            android.widget.TextView pp_work_bg_des = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_des);
                            final RelativeLayout pp_work_bg_feed = (RelativeLayout) v.findViewById(R.id.pp_work_bg_feed);
                            android.widget.TextView pp_work_bg_feed_type = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_type);
                            android.widget.TextView pp_work_bg_feed_time = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_time);
                            android.widget.TextView pp_work_bg_feed_content = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_content);
                            android.widget.TextView pp_work_bg_feed_feeling = (android.widget.TextView) v.findViewById(R.id.pp_work_bg_feed_feeling);
                            ImageView pp_work_bg_company_logo = (ImageView) v.findViewById(R.id.pp_work_bg_company_logo);
                            RatingBar pp_work_bg_feed_appri = (RatingBar) v.findViewById(R.id.pp_work_bg_feed_appri);
                            View diving = v.findViewById(R.id.pp_work_bg_diving);
                            diving.setVisibility(View.GONE);
                            // The index tag on the root, option and complete-option views, and
                            // later on the feed view, is how the shared listener bodies find their
                            // entry in the reversed list at click time.
                            pp_work_bg_root.setTag(i);
                            pp_work_bg_option.setTag(i);
                            pp_work_bg_complete_option.setTag(i);
                            // Only the first left-job row carries the section title. It also shows
                            // the divider when an on-job row was drawn above it.
                            if (i == 0) {
                                pp_work_bg_title.setText("离职公司");
                                if (hasOnJob) {
                                    diving.setVisibility(View.VISIBLE);
                                }
                            } else {
                                pp_work_bg_title.setVisibility(View.GONE);
                            }
                            pp_work_bg_company_name.setText(leaveJob.getCompany_name());
                            if (leaveJob.getCompany_info()!=null&&leaveJob.getCompany_info().getCompany_logo()!=null){
                                DisplayImageOptions options = ImageLoaderOptionsUtil.getImageLoaderOption(R.drawable.default_company_logo);
                                Logger.e("loadcompany_logo"+leaveJob.getCompany_info().getCompany_logo() );
                                ImageLoader.getInstance().displayImage(leaveJob.getCompany_info().getCompany_logo(), pp_work_bg_company_logo, options, new SimpleImageLoadingListener());
                            }
                            if (TextUtils.isEmpty(leaveJob.getJob())) {
                                pp_work_bg_profession.setVisibility(View.GONE);
                            } else {
                                pp_work_bg_profession.setText("职位：" + leaveJob.getJob());
                            }

                            if (TextUtils.isEmpty(leaveJob.getAbout_job())) {
                                pp_work_bg_des.setVisibility(View.GONE);
                            } else {
                                pp_work_bg_des.setText(leaveJob.getAbout_job());
                            }

                            if (uid.equals(loginUID)) {
                                // Same owner rule as the on-job row: a real company id shows the
                                // publish option, anything else the complete-info button.
                                if ((leaveJob.getCompany_id() != null && !"0".equals(leaveJob.getCompany_id())&&!"".equals(leaveJob.getCompany_id()))) {
                                    pp_work_bg_option.setVisibility(View.VISIBLE);
                                    pp_work_bg_complete_option.setVisibility(View.GONE);
                                    pp_work_bg_feed.setVisibility(View.GONE);
                                    pp_work_bg_option.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int tag = (Integer) v.getTag();
                                            // Looks up the tapped entry by its index tag and
                                            // passes that entry's own company_id.
                                            PublishMenuActivity_.intent(context).extra("companyId", peoplePageBean.getProfessionBg().getLeave_job().get(tag).getCompany_id()).start();
                                        }
                                    });
                                } else {
                                    pp_work_bg_option.setVisibility(View.GONE);
                                    pp_work_bg_complete_option.setVisibility(View.VISIBLE);
                                    pp_work_bg_feed.setVisibility(View.GONE);
                                    pp_work_bg_complete_option.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int tag = (Integer) v.getTag();
                                            PeoplePageBean.LeaveJob companyinfo = peoplePageBean.getProfessionBg().getLeave_job().get(tag);
                                            ConcernCompanyBean bean = new ConcernCompanyBean();
                                            bean.setCompany_name(companyinfo.getCompany_name());
                                            bean.setShort_name("");
                                            bean.setIndustry("");
                                            bean.setCity("");
                                            bean.setScale("");
                                            context.startActivity(new Intent(context, CompleteCompanyInfoActivity.class).putExtra("ConcernCompanyBean", bean));
                                        }
                                    });
                                }
                            } else {
                                // A visitor's preview is shown only for entries whose feed has an
                                // id. Otherwise all three extras in the row stay hidden.
                                if (leaveJob.getFeed_content() != null && leaveJob.getFeed_content().getFeed_id() != null) {
                                    pp_work_bg_feed.setVisibility(View.VISIBLE);
                                    pp_work_bg_option.setVisibility(View.GONE);
                                    pp_work_bg_complete_option.setVisibility(View.GONE);
                                    pp_work_bg_feed.setTag(i);
                                    // Same seconds-to-milliseconds conversion as the on-job
                                    // preview.
                                    Date date = new Date(Long.parseLong(leaveJob.getFeed_content().getAdd_time()+"000"));
                                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日,yyyy");
                                    pp_work_bg_feed_time.setText(format.format(date));
                                    pp_work_bg_feed_content.setText(leaveJob.getFeed_content().getContent());
                                    try {
                                        pp_work_bg_feed_appri.setRating(Float.parseFloat(leaveJob.getFeed_content().getAppraise()));
                                    }catch (Exception e){
                                        pp_work_bg_feed_appri.setRating(5);
                                    }
                                    try {
                                        pp_work_bg_feed_feeling.setText(getFeeling(Integer.parseInt(leaveJob.getFeed_content().getAppraise())));
                                    }catch (Exception e){
                                        // Falls back to getFeeling(5), which gives the same label
                                        // the on-job row uses as a literal.
                                        pp_work_bg_feed_feeling.setText(getFeeling(5));
                                    }
                                    pp_work_bg_feed.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int tag = (Integer) v.getTag();
                                            EventBase_.intent(context).extra("url","https://html5.service.example/api/feed/detail/"+peoplePageBean.getProfessionBg().getLeave_job().get(tag).getFeed_content().getFeed_id())
                                                    .extra("downUpdateUrl","https://html5.service.example/api/feed/detail/"+peoplePageBean.getProfessionBg().getLeave_job().get(tag).getFeed_content().getFeed_id())
                                                    .extra("detailType", "normal").start();
                                        }
                                    });
                                } else {
                                    pp_work_bg_feed.setVisibility(View.GONE);
                                    pp_work_bg_option.setVisibility(View.GONE);
                                    pp_work_bg_complete_option.setVisibility(View.GONE);
                                }
                            }
                            pp_work_bg_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int tag = (Integer) v.getTag();
                                    // Same three-way choice as the on-job row, but using the
                                    // tapped entry's own company id and name.
                                    if ((peoplePageBean.getProfessionBg().getLeave_job().get(tag).getCompany_id() != null && !"0".equals(peoplePageBean.getProfessionBg().getLeave_job().get(tag).getCompany_id()))) {
                                        Intent intent = new Intent(context, CompanyActivity.class).putExtra("companyId", peoplePageBean.getProfessionBg().getLeave_job().get(tag).getCompany_id()).putExtra("companyName", peoplePageBean.getProfessionBg().getLeave_job().get(tag).getCompany_name());
                                        context.startActivity(intent);
                                    } else if (uid.equals(loginUID)) {
                                        PeoplePageBean.LeaveJob companyinfo = peoplePageBean.getProfessionBg().getLeave_job().get(tag);
                                        ConcernCompanyBean bean = new ConcernCompanyBean();
                                        bean.setCompany_name(companyinfo.getCompany_name());
                                        bean.setShort_name("");
                                        bean.setIndustry("");
                                        bean.setCity("");
                                        bean.setScale("");
                                        context.startActivity(new Intent(context, CompleteCompanyInfoActivity.class).putExtra("ConcernCompanyBean", bean));
                                    } else {
                                        Util.showToast("该公司正在审核，暂时无法查看.");
                                    }
                                }
                            });
                            pp_lv_work_background.addView(v);
                        }
                    }
                }
            }
        }else {
            // With no work history, the owner sees the empty hint and visitors lose the section.
            if (uid.equals(loginUID)) {
                pp_work_bg_empty.setVisibility(View.VISIBLE);
            } else {
                pp_rl_work_bg.setVisibility(View.GONE);
            }
        }

        // The latest feed block shows only when a feed with add_time exists. For visitors, profile
        // sex "1" picks the 他 title and any other value the 她 title.
        if (peoplePageBean.getFeed()!=null&&peoplePageBean.getFeed().getAdd_time()!=null){
            pp_rl_dynamic.setVisibility(View.VISIBLE);
            if (loginUID.equals(uid)){
                pp_dynamic_title.setText("我的动态");
            }else{
                pp_dynamic_title.setText("1".equals(peoplePageBean.getUname().getUser_sex()) ? "他的动态":"她的动态");
            }
            // The same seconds-plus-"000" conversion, formatted as month, day and year.
            Date date = new Date(Long.parseLong(peoplePageBean.getFeed().getAdd_time()+"000"));
            SimpleDateFormat format = new SimpleDateFormat("MM月dd,yyyy");
            pp_dynamic_time.setText(format.format(date));
            pp_dynamic_content.setText(peoplePageBean.getFeed().getContent());
            pp_dynamic_type.setText(peoplePageBean.getFeed().getAction());
            // The image row is hidden when there is no image url. Otherwise the image loads with
            // the hot default image in the options.
            if (TextUtils.isEmpty(peoplePageBean.getFeed().getImage_url())){
                pp_dynamic_image.setVisibility(View.GONE);
            }else{
                pp_dynamic_image.setVisibility(View.VISIBLE);
                DisplayImageOptions options = ImageLoaderOptionsUtil.getImageLoaderOption(R.drawable.hot_default_img);
                ImageLoader.getInstance().displayImage(peoplePageBean.getFeed().getImage_url(), pp_dynamic_image, options, new SimpleImageLoadingListener());
            }
            // The block routes to onClick, which opens MyDynamicActivity_ for this uid.
            pp_rl_dynamic.setOnClickListener(this);
        }else{
            // With no feed, the owner keeps the section with its empty hint, and visitors lose it.
            if (loginUID.equals(uid)){
                pp_dynamic_feed.setVisibility(View.GONE);
                pp_dynamic_empty.setVisibility(View.VISIBLE);
            }else{
                pp_rl_dynamic.setVisibility(View.GONE);
            }
        }

        if (loginUID.equals(uid)){
            pp_ll_options.setVisibility(View.GONE);
        }else{
            // The follow button hides only when getIsFollowThisUser() is exactly 1.
            if (peoplePageBean.getIsFollowThisUser()!=1) {
                pp_ll_concern.setVisibility(View.VISIBLE);
            }else{
                pp_ll_concern.setVisibility(View.GONE);
            }
            // Replaces the scroll view's layout params with MATCH_PARENT and a 44dp bottom margin,
            // so the bottom bar does not cover the end of the content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, UIUtils.dpToPx(44));
            scroll_view.setLayoutParams(params);


            pp_ll_options.setVisibility(View.VISIBLE);
            // The bar slides in with the dialog enter animation each time this branch runs.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim_company);
            pp_ll_options.setAnimation(anim);
            pp_ll_concern.setOnClickListener(this);
            pp_ll_litter.setOnClickListener(this);
        }
        // When the profile lists known companies, the first five fill the fixed slots. The
        // look-all link opens KnowCompanyActivity_, in manage mode for the owner or by uid for a
        // visitor.
        if (peoplePageBean.getUnderstandCompany()!=null&&peoplePageBean.getUnderstandCompany().size()>0){
            pp_know_company.setVisibility(View.VISIBLE);
            pp_know_company_empty.setVisibility(View.GONE);
            ll_know_company.setVisibility(View.VISIBLE);
            resetKnowCompanies();
            pp_know_company_look_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uid.equals(loginUID)) {
                        KnowCompanyActivity_.intent(context).extra("title", "管理我了解的公司").extra("mine", "mine").start();
                    } else {
                        KnowCompanyActivity_.intent(context).extra("uid", uid).extra("title","1".equals(peoplePageBean.getUname().getUser_sex())?"他了解的公司":"她了解的公司").start();
                    }
                }
            });
            // Stores "1" or "0" in the viewer's "iHaveKnowingCompany" preference according to the
            // profile just drawn, whoever that profile belongs to.
            getSharedPreferences("pre_user_info", 0).edit().putString("iHaveKnowingCompany","1").commit();
        }else{
            getSharedPreferences("pre_user_info", 0).edit().putString("iHaveKnowingCompany", "0").commit();
            // With no known companies, the owner keeps the section with an empty hint and a
            // working link, and visitors lose both the section and the link.
            if (uid.equals(loginUID)){
                pp_know_company.setVisibility(View.VISIBLE);
                pp_know_company_empty.setVisibility(View.VISIBLE);
                ll_know_company.setVisibility(View.GONE);
                pp_know_company_look_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (uid.equals(loginUID)) {
                            KnowCompanyActivity_.intent(context).extra("title", "管理我了解的公司").extra("mine", "mine").start();
                        } else {
                            KnowCompanyActivity_.intent(context).extra("uid", uid).extra("title", "1".equals(peoplePageBean.getUname().getUser_sex()) ? "他了解的公司" : "她了解的公司").start();
                        }
                    }
                });
            }else{
                pp_know_company.setVisibility(View.GONE);
                pp_know_company_look_all.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caps the list at the five slots, fills each one, then lets setVisible show or hide slots to
     * match. For example, 8 entries fill slots 0-4 and 3 entries fill slots 0-2. The caller has
     * already checked that the list is non-null and non-empty.
     */
    private void resetKnowCompanies() {
        int undersatndSize = peoplePageBean.getUnderstandCompany().size();
        Logger.e("undersatndSize" +undersatndSize);
        if (undersatndSize>5){
            undersatndSize = 5;
        }
        Logger.e("处理过的undersatndSize" +undersatndSize);
        for (int i = 0;i<undersatndSize;i++){
            addKnowCompany(peoplePageBean.getUnderstandCompany().get(i),i);
        }
        setVisible(undersatndSize);
    }

    /**
     * Fills slot i: getIv(i) gives the name text view and getTv(i) the logo image view. The short
     * name is preferred, falling back to the full company name. i must be 0 to 4, because the
     * getters return null otherwise.
     */
    private void addKnowCompany(final PeoplePageBean.Understandcompany understandcompany, int i) {
        android.widget.TextView tv = getIv(i);
        ImageView iv = getTv(i);
        if (!TextUtils.isEmpty(understandcompany.getShort_name())){
            tv.setText(understandcompany.getShort_name());
        }else{
            tv.setText(understandcompany.getCompany_name());
        }
        ImageLoader.getInstance().displayImage(understandcompany.getCompany_logo(), iv, options, new SimpleImageLoadingListener());
        RelativeLayout rl = getRl(i);
        assert rl != null;
        // A company id of "0" opens NewCreateCompanyActivity with the entry's own id and name. Any
        // other id opens CompanyActivity.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String com_id = understandcompany.getCompany_id();
                String company_name = understandcompany.getCompany_name();
                if ("0".equals(com_id)){
                    startActivity(new Intent(PeoplePageActivity.this, NewCreateCompanyActivity.class).putExtra("newCompanyId",understandcompany.getId()).putExtra("companyName", understandcompany.getCompany_name()));
                }else{
                    Intent intent = new Intent(context, CompanyActivity.class).putExtra("companyId", com_id).putExtra("companyName", company_name);
                    context.startActivity(intent);
                }
            }
        });
        rl.setTag(understandcompany.getCompany_id());
    }

    /**
     * First hides slots from index 4 down to the size, then shows slots 0 to size-1. On screens
     * narrower than 720px, slot 4 is hidden again, so those screens show at most four. Size 3
     * hides 4 and 3 and shows 0-2. Size 0 would hide all five.
     */
    private void setVisible(int undersatndSize) {
        for (int i = 4;i>undersatndSize-1;i--){
            getRl(i).setVisibility(View.GONE);
        }
        for (int i = 0;i<undersatndSize;i++){
            getRl(i).setVisibility(View.VISIBLE);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            if (dm.widthPixels < 720) {
                getRl(4).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps slot index 0 to 4 to the five company containers; any other index gives null.
     */
    private RelativeLayout getRl(int i) {
        switch (i){
            case 0:
                return rlCompany1;
            case 1:
                return rlCompany2;
            case 2:
                return rlCompany3;
            case 3:
                return rlCompany4;
            case 4:
                return rlCompany5;
            default:
                return null;
        }
    }
    /**
     * Returns the logo image view for slot 0 to 4, or null for any other index.
     */
    private ImageView getTv(int i) {
        switch (i){
            case 0:
                return ivCompany1;
            case 1:
                return ivCompany2;
            case 2:
                return ivCompany3;
            case 3:
                return ivCompany4;
            case 4:
                return ivCompany5;
            default:
                return null;
        }
    }
    /**
     * Returns the name text view for slot 0 to 4, or null for any other index.
     */
    private android.widget.TextView getIv(int i) {
        switch (i){
            case 0:
                return tvCompany1;
            case 1:
                return tvCompany2;
            case 2:
                return tvCompany3;
            case 3:
                return tvCompany4;
            case 4:
                return tvCompany5;
            default:
                return null;
        }
    }

    /**
     * Maps an appraisal score of 1 to 5 to a label, from the worst at 1 to the best at 5. Any
     * other value, such as 0 or 6, gives an empty string.
     */
    private String getFeeling(int appri) {
        String str = "";
        switch (appri) {
            case 1:
                str = "很差";
                break;
            case 2:
                str = "差";
                break;
            case 3:
                str = "一般";
                break;
            case 4:
                str = "好";
                break;
            case 5:
                str = "很好";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Paints the cache synchronously first, then requests the profile for uid with the common
     * headers. On failure it only shows a network-error toast and leaves the page as it is.
     */
    private void getMyDetail() {
        readCache();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, "https://html5.service.example/api/user/newV/" + uid, Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform's default charset.
                String str = new String(bytes);
                Logger.e("peoplepage"+str);
                if (uid.equals(loginUID)) {
                    // Only the owner's response is cached, and it is stored before the code check.
                    // That is why readCache checks code 200 again.
                    getSharedPreferences("app_cache", 0).edit().putString("self_info", str).commit();
                }
                Gson gson = new Gson();
                peoplePageBean = gson.fromJson(str, PeoplePageBean.class);
                // A code-200 bean sets refresh so putDataToView clears the rows drawn from the
                // cache or an earlier fetch before it adds new ones.
                if (peoplePageBean != null && peoplePageBean.getCode() == 200) {
                    refresh = true;
                    putDataToView();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Util.showToast("网络错误");
            }
        });
    }

    /**
     * Central handler for every view registered with this activity as its listener. Each case
     * reads peoplePageBean, so it acts on the latest paint.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_icon:
                startActivity(new Intent(context, ShowImageActivity.class).putExtra("url",peoplePageBean.getUname().getUser_avatar()));
                break;
            case R.id.tv_my_company:
                // The company text opens CompanyActivity only when the profile's status is not
                // "3"; for status "3" the tap does nothing.
                if (!Util.getString(peoplePageBean.getUname().getUser_status()).equals("3")) {
                    Intent intent = new Intent(this, CompanyActivity.class).putExtra("companyId", peoplePageBean.getUname().getCompany_id()).putExtra("companyName", peoplePageBean.getUname().getCompany());
                    startActivity(intent);
                }
                break;
            case R.id.tv_can_not_see_company:
            // Shared by the header placeholder and the prompt button. The viewer's own stored
            // status picks the add-education or add-work screen, matching the test putDataToView
            // used to word the prompt.
            case R.id.pp_add_work_bg:
                if ("3".equals(getSharedPreferences("pre_user_info", 0).getString("user_status", "1"))){
                    context.startActivity(new Intent(context, AddEduBackground.class));
                }else{
                    context.startActivity(new Intent(context, AddWorkBackGround.class).putExtra("isModify",false));
                }
                break;
            case R.id.pp_toolbar_back:
                finish();
                break;
            case R.id.pp_toolbar_goto_edit:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.pp_ll_concern:
                concern();
                break;
            case R.id.pp_ll_litter:
                // Opens the chat for this uid, with a title built from the username and the
                // profile's list_id.
                ChatActivity_.intent(this).extra("uid", uid).extra("title", "与 " + peoplePageBean.getUname().getUsername() + "的私信").extra("list_id",peoplePageBean.getList_id()).start();
                break;
            case R.id.pp_rl_dynamic:
                if (!uid.equals(loginUID)) {
                    // The title uses the owner wording on the own page; for others, sex "1" picks
                    // 他 and any other value 她.
                    MyDynamicActivity_.intent(this).extra("uid", uid).extra("title",("1".equals(peoplePageBean.getUname().getUser_sex())) ? "他的动态":"她的动态").start();
                } else {
                    MyDynamicActivity_.intent(this).extra("uid", uid).extra("title", "我的动态").start();
                }
                break;
        }
    }

    /**
     * No menu resource is inflated, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Consumes action_settings without doing anything; other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Unregisters from EventBus to balance the registration in initViews.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * EventBus finds the onEventMainThread methods by name and parameter type and calls them on
     * the main thread. ConcernCompanyBean events are received and ignored.
     */
    public void onEventMainThread(ConcernCompanyBean bean) {}
    /**
     * After a company change succeeds, the header shows the company text instead of the
     * add-background placeholder.
     */
    public void onEventMainThread(ChangeCompanySuccessEvent bean) {
        tv_my_company.setVisibility(View.VISIBLE);
        tv_can_not_see_company.setVisibility(View.GONE);
    }
    /**
     * Linear interpolation between the start and end values. With 0 and 255, a fraction of 0.2
     * gives 51.
     */
    public float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    /**
     * Each change event sets refresh and refetches. getMyDetail first repaints from the cache with
     * refresh already set, so that paint clears the old rows, and the fetch sets refresh again for
     * its own repaint.
     */
    public void onEventMainThread(EduBGChangeEvent bean) {
        refresh = true;
        getMyDetail();
    }
    public void onEventMainThread(WorkBGChangeEvent bean) {
        refresh = true;
        getMyDetail();
    }
    public void onEventMainThread(KonwCompanyChangeEvent bean) {
        refresh = true;
        getMyDetail();
    }

    /**
     * Sends the follow request for uid. Info "1" or "2" counts as followed: a toast, the follow
     * button hidden and a QunJuTouXiangOptionFollowEvent posted with "1". Info "0" posts "0" with
     * an unfollowed toast and leaves the button as it is.
     */
    private void concern() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        client.get(this, "https://html5.service.example/api/follow/followUser", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                Logger.e(str);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(str);
                } catch (JsonToBeanException e) {
                    // On a parse error bdb stays null, so none of the branches below run after
                    // this server-error toast.
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (bdb != null && bdb.getCode() == 200 && "1".equals(bdb.getInfo())) {
                    Util.showToast("关注成功");
                    QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                    event.setUid(uid);
                    event.setIsfollowed("1");
                    EventBus.getDefault().post(event);
                    Logger.e("posttouxiangevent1");
                    pp_ll_concern.setVisibility(View.GONE);
                } else if (bdb != null && bdb.getCode() == 200 && "0".equals(bdb.getInfo())) {
                    Util.showToast("已取消关注");
                    QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                    event.setUid(uid);
                    event.setIsfollowed("0");
                    EventBus.getDefault().post(event);
                    Logger.e("posttouxiangevent0");
                }else if (bdb != null && bdb.getCode() == 200 && "2".equals(bdb.getInfo())){
                    Util.showToast("关注成功");
                    QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                    event.setUid(uid);
                    event.setIsfollowed("1");
                    EventBus.getDefault().post(event);
                    Logger.e("posttouxiangevent1");
                    pp_ll_concern.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any network failure shows the same network-error toast and leaves the follow
                // button unchanged.
                try {
                    Util.showToast("网络错误");
                } catch (Exception e) {
                    Util.showToast("网络错误");
                }
            }
        });
    }
}
