/*
 * Shows another user's profile page as a three-tab pager under a header that moves with the
 * scroll, with a toolbar that changes look as the visible tab scrolls. onCreate reads the profile
 * uid from the intent and the logged-in uid from preferences, sizes the header, binds views,
 * restores saved translations, starts the profile request and then attaches the pager adapter. The
 * request callback fills the header and picks the follow and message buttons from the response.
 * The follow button calls a toggle endpoint and posts a follow event on EventBus, which this
 * activity also receives, so its own button and other subscribers follow the new state.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.PersonPageDataBean;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.parallaxviewpager.OnPersonScrollViewFragmentScrollLItener;
import com.torsabex.wolonge.parallaxviewpager.ParallaxFragmentPagerAdapter;
import com.torsabex.wolonge.parallaxviewpager.PersonParallaxViewPagerBaseActivity;
import com.torsabex.wolonge.parallaxviewpager.PersonScrollViewFragment;
import com.torsabex.wolonge.parallaxviewpager.PersonWebViewFragment;
import com.torsabex.wolonge.parallaxviewpager.slidingTab.SlidingTabLayout;
import com.torsabex.wolonge.parallaxviewpager.text.FirstScrollViewFragment;
import com.torsabex.wolonge.parallaxviewpager.text.SecondWebViewFragment;
import com.torsabex.wolonge.parallaxviewpager.text.ThirdScrollViewFragment;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class PeoplePage2Activity extends PersonParallaxViewPagerBaseActivity implements View.OnClickListener {


    private CircularImageView civIcon;
    private SlidingTabLayout mNavigBar;
    private RelativeLayout mTopImage;
    public static final String UID="uid";
    /**
     * Static because the static nested adapter reaches it directly; it holds the view of the most
     * recently created page.
     */
    private static CircularImageView toolbar_icon;
    private TextView tv_user_name;
    private com.rey.material.widget.TextView tv_my_company;
    private TextView tv_city;
    private TextView tv_experience;
    /**
     * Toolbar views are static for the same reason as toolbar_icon, since handleAnim in the nested
     * adapter changes them on each scroll.
     */
    private static RelativeLayout pp_toolbar;
    private static ImageView pp_toolbar_back;
    private static TextView pp_toolbar_title;
    private TextView pp_toolbar_goto_edit;
    private LinearLayout pp_ll_options;
    private PersonPageDataBean personPageDataBean;
    private String uid;
    private LinearLayout pp_ll_concern;
    private LinearLayout pp_ll_litter;
    private String loginUID;
    private com.rey.material.widget.TextView tv_can_not_see_company;
    /**
     * Set from the intent extra; it decides whether ShareSDK is started here and whether back also
     * opens the main activity.
     */
    private boolean startFromNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before any request starts, so a follow event posted by concern can reach
        // onEventMainThread; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_people);
        uid = getIntent().getStringExtra(UID);
        SharedPreferences user_msg_sp= getSharedPreferences("pre_user_info", MODE_PRIVATE);
        // An empty string is the fallback when no one is logged in, so the own-profile checks in
        // initView and putData2View are false unless uid is also empty.
        loginUID=user_msg_sp.getString("uid","");
        startFromNotification = getIntent().getBooleanExtra("startFromNotification",false);
        if(startFromNotification){
            ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
        }
        // initValues must run before setupAdapter because it sets mNumFragments, which sizes the
        // adapter and the offscreen page limit.
        initValues();
        initView();
        // Restoring needs mTopImage and mHeader, so it can only come after initView; the keys
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mTopImage.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
        }
        initData();
        setupAdapter();
    }

    private void initView() {
        mTopImage = (RelativeLayout) findViewById(R.id.rl);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mHeader = findViewById(R.id.header);
        civIcon = (CircularImageView) findViewById(R.id.civ_icon);
        civIcon.setOnClickListener(this);
        toolbar_icon = (CircularImageView) findViewById(R.id.toolbar_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_my_company = (com.rey.material.widget.TextView) findViewById(R.id.tv_my_company);
        tv_can_not_see_company=(com.rey.material.widget.TextView)findViewById(R.id.tv_can_not_see_company);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_experience = (TextView) findViewById(R.id.tv_experience);
        pp_toolbar = (RelativeLayout) findViewById(R.id.pp_toolbar);
        pp_toolbar_back = (ImageView) findViewById(R.id.pp_toolbar_back);
        pp_toolbar_title = (TextView) findViewById(R.id.pp_toolbar_title);
        pp_toolbar_goto_edit = (TextView) findViewById(R.id.pp_toolbar_goto_edit);
        pp_ll_options = (LinearLayout) findViewById(R.id.pp_ll_options);
        pp_ll_concern = (LinearLayout) findViewById(R.id.pp_ll_concern);
        pp_ll_litter = (LinearLayout) findViewById(R.id.pp_ll_litter);
        pp_ll_concern.setOnClickListener(this);
        pp_ll_litter.setOnClickListener(this);
        // Both branches hide the edit button, so it stays hidden whoever views the page.
        if (uid.equals(loginUID)) {
            pp_toolbar_goto_edit.setVisibility(View.GONE);
        } else {
            pp_toolbar_goto_edit.setVisibility(View.GONE);

        }


        pp_toolbar_back.setOnClickListener(this);

    }

    @Override
    protected void initValues() {
        final int tabHeight = getResources().getDimensionPixelSize(R.dimen.person_tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.person_min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.person_header_height);
        // The header may slide up by at most its minimum height less the tab height, which leaves
        // the tab strip on screen; with a 300px minimum header and 60px tabs the limit is -240.
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;
        mNumFragments = 3;

    }

    @Override
    protected void scrollHeader(int scrollY) {
        // The header follows the scroll one to one until it reaches the limit, for example scrollY
        // 90 gives -90, while scrollY 500 gives max(-500, -240) = -240.
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(translationY);
        // For this specific app, the background traverses one-third slower than the ListView
        mTopImage.setTranslationY(-translationY / 3);//TODO 上面的背景偏移
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both translations are saved so the header and background come back at the same offsets
        // after recreation.
        outState.putFloat("image_translation_y", mTopImage.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupAdapter() {
        // An existing adapter is reused, so a second call only reattaches it and the tab bar.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, so all three fragments stay alive with their scroll
        // listeners attached while other tabs are shown.
        mViewPager.setOffscreenPageLimit(mNumFragments);

        // The page change listener is set before setViewPager so the tab bar holds it when it
        // starts following the pager.
        mNavigBar.setOnPageChangeListener(getViewPagerChangeListener());
        mNavigBar.setViewPager(mViewPager);
    }


    /**
     * Provides the three tabs of the person page; scrolling the visible tab
     * updates the shared toolbar.
     **/
    private static class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);
        }


        /**
         * Each page gets a scroll listener that passes the vertical offset t to handleAnim only
         * while that page is the current item, so a page scrolling offscreen cannot change the
         * shared toolbar.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = FirstScrollViewFragment.newInstance(position);
                    ((PersonScrollViewFragment) fragment).setOnPersonScrollViewFragmentScrollLItener(new OnPersonScrollViewFragmentScrollLItener() {
                        @Override
                        public void onscroll(int l, int t, int oldl, int oldt) {


                            Logger.e("positon1" + t);

                            int currentItem = mViewPager.getCurrentItem();
                            if (currentItem == 0) {
                                handleAnim(t);
                            }

                        }
                    });
                    break;
                case 1:
                    fragment = SecondWebViewFragment.newInstance(position);
                    ((PersonWebViewFragment) fragment).setOnPersonScrollViewFragmentScrollLItener(new OnPersonScrollViewFragmentScrollLItener() {
                        @Override
                        public void onscroll(int l, int t, int oldl, int oldt) {
                            int currentItem = mViewPager.getCurrentItem();
                            if (currentItem == 1) {
                                handleAnim(t);
                            }

                        }
                    });

                    break;
                case 2:
                    fragment = ThirdScrollViewFragment.newInstance(position);
                    ((PersonScrollViewFragment) fragment).setOnPersonScrollViewFragmentScrollLItener(new OnPersonScrollViewFragmentScrollLItener() {
                        @Override
                        public void onscroll(int l, int t, int oldl, int oldt) {

                            int currentItem = mViewPager.getCurrentItem();
                            if (currentItem == 2) {
                                handleAnim(t);
                            }

                        }
                    });
                    break;
                default:
                    // Only positions 0 to 2 are built, which matches mNumFragments of 3 set in
                    // initValues.
                    throw new IllegalArgumentException("Wrong page given " + position);


            }
            return fragment;
        }


        /**
         * The two flags are static, so they are shared by every adapter instance and all three
         * pages; at most one of them is true after the first call.
         */
        private static boolean hasShowHideAnim = false;
        private static boolean hasShowShowAnim = false;

        /**
         * Called with the current page's scroll offset; it switches the toolbar background at 3px
         * and the title at 720px.
         */
        private void handleAnim(int t) {
            // Below 3px the toolbar uses its drawable background and back icon, and from 3px on it
            // turns white with the gray back icon.
            if (t < 3) {
                pp_toolbar.setBackgroundResource(R.drawable.back_change_peopelpage);
                pp_toolbar_back.setBackgroundResource(R.mipmap.back);
            } else {
                pp_toolbar.setBackgroundColor(Color.rgb(255, 255, 255));
                pp_toolbar_back.setBackgroundResource(R.drawable.back_gray);
            }


            // At or under 720px the title is hidden, and above it the title is shown; each alpha
            // animation plays once per crossing, for example going from 700 to 730 plays the show
            // animation and clears hasShowShowAnim, so coming back under 720 plays the hide
            // animation again.
            if (t <= 720) {
                //此处判断是否正在执行动画  如果没有执行就开始执行动画
                pp_toolbar_title.setVisibility(View.GONE);
                if (!hasShowShowAnim) {
                    UIUtils.playHiddenAlphaAnim(pp_toolbar_title, 1300);
                    hasShowShowAnim = true;
                    hasShowHideAnim=false;
                }
            } else {
                //此处判断文字是否正在执行动画  如果没有执行就开始执行动画
                pp_toolbar_title.setVisibility(View.VISIBLE);
                if (!hasShowHideAnim) {
                    UIUtils.playShowAlphaAnim(pp_toolbar_title, 1800);
                    hasShowHideAnim = true;
                    hasShowShowAnim=false;
                }
            }

        }


        @Override
        public CharSequence getPageTitle(int position) {
            String s;
            switch (position) {
                case 0:
                    s = "职场感受";
                    break;
                case 1:
                    s = "个人动态";
                    break;
                case 2:
                    s = "个人资料";
                    break;
                default:
                    // Titles exist only for positions 0 to 2, matching getItem.
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return s;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_icon:
                // The avatar viewer is opened only after the profile has loaded with user data, so
                // a tap during loading does nothing.
                if (personPageDataBean == null || personPageDataBean.getUname() == null) {
                    break;
                }
                startActivity(new Intent(PeoplePage2Activity.this, ShowImageActivity.class).putExtra("url", personPageDataBean.getUname().getUser_avatar()));
                break;
            case R.id.pp_toolbar_back:
                onBackPressed();
                break;
            case R.id.pp_toolbar_goto_edit:
                startActivity(new Intent(PeoplePage2Activity.this, EditProfileActivity.class));
                break;
            case R.id.pp_ll_concern:
                concern();
                break;
            case R.id.pp_ll_litter:
                // This reads personPageDataBean and its user data without the null checks used for
                // civ_icon, so it depends on the profile having loaded before the message button
                // is tapped.
                ChatActivity_.intent(this).extra("uid",uid).extra("title", "与 "+personPageDataBean.getUname().getUsername()+"的私信")
                 .extra("list_id",personPageDataBean.getList_id()).start();

                break;

        }
    }

    private boolean loading;

    /**
     * loading is true while the profile request runs and is cleared on success or failure.
     */
    private void initData() {
        loading = true;
        RequestParams requestParams = new RequestParams();
        NetUtil.asyncHttpClientGetUtil("https://app.example/api/user/selfInfo/" + uid, requestParams, new MyAsyncHttpResponseHandler(PeoplePage2Activity.this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String info = new String(responseBody);
                Logger.e(PersonParallaxViewPagerBaseActivity.TAG + info);
                loading = false;
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(info);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    return;
                }

                // Code 200 builds the full page bean from the same text and fills the views; -998
                // shows the login_invalid string as a toast, and other codes are ignored.
                switch (bdb.getCode()) {
                    case 200:
                        personPageDataBean = PersonPageDataBean.handleThis(info);
                        if (personPageDataBean != null) {
                            putData2View();
                        }
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
            }
        });
    }

    private void putData2View() {
        // All header fields come from the user data, so without it the page keeps its defaults and
        // the option buttons keep their layout visibility.
        if (personPageDataBean.getUname() != null) {
            // The toolbar title is the nickname, or the fixed fallback text when the nickname is
            // null or empty.
            if (!TextUtils.isEmpty(personPageDataBean.getUname().getUser_nick_name())) {
                pp_toolbar_title.setText(personPageDataBean.getUname().getUser_nick_name());
            } else {
                pp_toolbar_title.setText("个人页");
            }
            Util.setUserIcon(personPageDataBean.getUname().getUser_avatar(), civIcon, personPageDataBean.getUname().getUser_sex());
            Util.setUserIcon(personPageDataBean.getUname().getUser_avatar(), toolbar_icon,personPageDataBean.getUname().getUser_sex());
            tv_user_name.setText(Util.getString(personPageDataBean.getUname().getUser_nick_name()));
            Util.setUserSexIcon(tv_user_name,personPageDataBean.getUname().getUser_sex());
            Util.setCompanyOrSchool(tv_my_company,personPageDataBean.getUname().getSchool(),personPageDataBean.getUname().getCompany(),
                    personPageDataBean.getUname().getUser_status());
            tv_my_company.setOnClickListener(this);
            tv_can_not_see_company.setOnClickListener(this);
            Util.setCity(tv_city,personPageDataBean.getUname().getProvince(),personPageDataBean.getUname().getUser_position());
            Util.setYearAndIndustry(tv_experience, personPageDataBean.getUname().getUser_status(),
                    personPageDataBean.getUname().getDiscipline(),personPageDataBean.getUname().getWorking_years(),personPageDataBean.getUname().getFunctions());

            //如果登录的Uid和 这个个人页的uid一样的话 那么就说明这个人是他自己 他自己看 ppll几乎是隐藏的
            if (loginUID.equals(uid)) {
                pp_ll_options.setVisibility(View.GONE);
            } else {
                //0 是未关注 1是已关注
                if (personPageDataBean.getIs_follow() != 0) {
                    pp_ll_concern.setVisibility(View.GONE);
                } else {
                    pp_ll_concern.setVisibility(View.VISIBLE);
                }
                pp_ll_options.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same endpoint is called for following and unfollowing, and the info field of the reply
     * tells which happened.
     */
    private void concern() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams request_params = new RequestParams();
        request_params.add("uid", uid);
        // Common headers from Util are sent with the request, and this activity is passed as the
        // context of the call.
        asyncHttpClient.get(this, "https://app.example/api/follow/followUser", Util.getCommenHeader(this), request_params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String info = new String(responseBody);

//                { "code":"200", "info":"1" / / 关注成功 }
//
//                { "code":"200", "info":"0" / / 取消关注成功 }

                Logger.e(info);

                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(info);
                } catch (JsonToBeanException e) {
                    // On a parse failure a toast is shown and bdb stays null, so none of the
                    // branches below run.
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Info "1" means now followed, so the button is hidden here and the event lets
                // other subscribers update.
                if (bdb != null && bdb.getCode() == 200 && "1".equals(bdb.getInfo())) {
                    Util.showToast("关注成功");
                    QunJuTouXiangOptionFollowEvent followEvent = new QunJuTouXiangOptionFollowEvent();
                    followEvent.setUid(uid);
                    followEvent.setIsfollowed("1");
                    EventBus.getDefault().post(followEvent);

                    Logger.e("posttouxiangevent1");

                    pp_ll_concern.setVisibility(View.GONE);
                } else if (bdb != null && bdb.getCode() == 200 && "0".equals(bdb.getInfo())) {
                    Util.showToast("已取消关注");
                    QunJuTouXiangOptionFollowEvent followEvent = new QunJuTouXiangOptionFollowEvent();
                    followEvent.setUid(uid);
                    followEvent.setIsfollowed("0");

                    EventBus.getDefault().post(followEvent);
                    Logger.e("posttouxiangevent0");
                }else if (bdb != null && bdb.getCode() == 200 && "2".equals(bdb.getInfo())) {
                    Util.showToast("关注成功");
                    QunJuTouXiangOptionFollowEvent followEvent = new QunJuTouXiangOptionFollowEvent();
                    followEvent.setUid(uid);
                    followEvent.setIsfollowed("2");
                    EventBus.getDefault().post(followEvent);

                    Logger.e("posttouxiangevent1");

                    pp_ll_concern.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // follow events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every posted follow event, including those from
     * this page's own concern call; "1" or "2" hides the follow button and any other value shows
     * it.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        String concern=event.getIsfollowed();

        // The event's uid is not compared with this page's uid, so a follow event posted for any
        // user changes this page's button.
        if("1".equals(concern)||"2".equals(concern)){
            pp_ll_concern.setVisibility(View.GONE);
        }else{
            pp_ll_concern.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the main activity is started before the normal back
        // handling finishes this page.
        if(startFromNotification){
            Logger.e("start main activity ");
            startActivity(new Intent(this,MainActivity_.class));
        }
        super.onBackPressed();
    }
}
