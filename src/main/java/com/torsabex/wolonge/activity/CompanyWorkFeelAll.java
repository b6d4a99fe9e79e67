/*
 * Shows a company's work-feeling reviews in a two-tab parallax pager, below a header with the
 * name, rating and count passed in by toActivity. onCreate reads the extras, sizes the header,
 * builds the tabs and appends a "内容筛选" label to the tab strip. It then fetches the company's job
 * list, which replaces the built-in job names offered by the filter dialog. Picking a condition in
 * the dialog fills one field of a CompanyFeelSelectionBean and posts it on EventBus. Tapping the
 * label while a filter is shown posts type "self" and restores the label. scrollHeader moves the
 * header with the scroll, down to a minimum height, and moves the top block the other way at a
 * third of the distance.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyFeedJobs;
import com.torsabex.wolonge.bean.CompanyFeelSelectionBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.fragment.HottestWorkFeedFragment;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.torsabex.wolonge.view.parallaxviewpager.ParallaxFragmentPagerAdapter;
import com.torsabex.wolonge.view.parallaxviewpager.ParallaxViewPagerBaseActivity;
import com.torsabex.wolonge.view.parallaxviewpager.slidingTab.SlidingTabLayout;
import com.torsabex.wolonge.view.parallaxviewpager.slidingTab.SlidingTabStrip;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyWorkFeelAll extends ParallaxViewPagerBaseActivity {


    /**
     * Extra keys are shared by toActivity, which writes them, and getextras, which reads them.
     */
    private static final String COMPANY_NAME = "company_name";
    private static final String COMPANY_ID = "company_id";
    private static final String RATING = "rating";
    private static final String FEELING_COUNT = "feeling_count";
    private static final String TAG = "CompanyWorkFeelAll";
    private String companyName;
    private float rating;
    private int feelingCount;
    private TextView tvFeelTitle;
    private TextView tvRating;
    private RatingBar rbInWork;
    private TextView tvFeelCount;
    private CustomSelectDialog.Builder builder;
    private CustomSelectDialog dialog;
    private TextView tvSelect;
    private CompanyFeedJobs companyFeedJobs;
    private String[] strings;
    private String companyID;
    private Toolbar toolbar;
    private SlidingTabLayout mNavigBar;
    private LinearLayout llTop;

    public static void toActivity(Context context, String companyName, String companyID, float rating, int FeelingCount) {
        Intent intent = new Intent(context, CompanyWorkFeelAll.class);
        intent.putExtra(COMPANY_NAME, companyName);
        intent.putExtra(COMPANY_ID, companyID);
        intent.putExtra(RATING, rating);
        intent.putExtra(FEELING_COUNT, FeelingCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_work_feel_all);
        // Must run first: companyID and companyName are read here before the pager fragments are
        // created. initValues sets mNumFragments, which setupAdapter uses.
        getextras();
        initValues();
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mHeader = findViewById(R.id.header);
        tvFeelTitle = (TextView) findViewById(R.id.tv_feel_title);
        tvRating = (TextView) findViewById(R.id.tv_rating);
        rbInWork = (RatingBar) findViewById(R.id.rb_in_work);
        tvFeelCount = (TextView) findViewById(R.id.tv_feel_count);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        // The company name is shortened with Util.getShortString(…, 15) to fit the title.
        tvFeelTitle.setText("在" + Util.getShortString(companyName, 15) + "的工作感受");
        rbInWork.setRating(rating);
        tvRating.setText("" + Util.getTwoDouble(rating));
        tvFeelCount.setText(feelingCount + "条信息");
        // Restores the header offsets under the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            llTop.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
        }
        mNavigBar.setIsCompanyAllFeelList(true);
        // Needs mViewPager, mNavigBar and mHeader, which are assigned above.
        setupAdapter();
        tvSelect = new TextView(CompanyWorkFeelAll.this);
        tvSelect.setText("内容筛选");
        tvSelect.setPadding(UIUtils.dpToPx(5), UIUtils.dpToPx(5), UIUtils.dpToPx(5), UIUtils.dpToPx(5));
        tvSelect.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, UIUtils.dpToPx(14), 0);
        LinearLayout linearLayout = new LinearLayout(CompanyWorkFeelAll.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(lp);
        linearLayout.addView(tvSelect);
        linearLayout.setGravity(Gravity.RIGHT);

        // The filter label sits in its own right-aligned row inside the tab strip. It is added
        // after setupAdapter has attached the pager to the tab layout.
        SlidingTabStrip slidingTabStrip = mNavigBar.getmTabStrip();
        slidingTabStrip.addView(linearLayout);
        // The builder must exist before setListener, whose click handler uses it, and before
        // getCompanyFeedJobs, whose callback calls builder.setList.
        builder = new CustomSelectDialog.Builder(CompanyWorkFeelAll.this);
        setListener();
        getCompanyFeedJobs();

    }

    private void getextras() {
        Bundle extras = getIntent().getExtras();
        // Without extras the defaults stay in place: null id and name, rating 0 and count 0.
        if (extras != null) {
            companyID = extras.getString(COMPANY_ID);
            companyName = extras.getString(COMPANY_NAME);
            rating = extras.getFloat(RATING);
            feelingCount = extras.getInt(FEELING_COUNT);

        }

    }

    private void getCompanyFeedJobs() {
        // The request URL ends with companyID and "self", and no query parameters are sent.
        NetUtil.asyncHttpClientGetUtil("https://html5.service.example/api/search/companyFeedJobs/" + companyID + "/self", null, new MyAsyncHttpResponseHandler(CompanyWorkFeelAll.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.d(TAG, "https://html5.service.example/api/search/companyFeedJobs/" + companyID + "/" + "self");
                Logger.d(TAG, str);
                BaseDataBean baseDataBean = null;
                try {
                    // If parsing fails, the error is only printed, and the dialog keeps whatever
                    // job list it already has.
                    baseDataBean = ParseUtil.getBaseDataBean(str);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    return;
                }
                // -998 shows the network-error toast. Codes other than 200 and -998 are ignored.
                switch (baseDataBean.getCode()) {
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.net_error));
                        break;
                    case 200:
                        // The whole response string, not just the info field, is passed to
                        // CompanyFeedJobs.objectFromData.
                        companyFeedJobs = CompanyFeedJobs.objectFromData(str);
                        SetWorkFeedFiliterJobs();
                        break;
                    default:

                        break;

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    /**
     * Turns the fetched jobs into the name array shown by the filter dialog. A null or empty list
     * leaves strings and the dialog unchanged.
     */
    private void SetWorkFeedFiliterJobs() {
        List<CompanyFeedJobs.Job> job = companyFeedJobs.getJob();
        if (job == null || job.size() == 0) {
            return;
        }
        strings = new String[job.size()];
        for (int i = 0; i < job.size(); i++) {
            strings[i] = job.get(i).getJob();
        }
        // Updates the builder now. Each later click also passes strings to the builder again, so
        // the fetched names stay in use.
        builder.setList(strings);
    }


    private void setListener() {
        // In onCreate this runs before the fetch, so strings is still null here and these built-in
        // names are used until the response replaces them.
        if (strings == null || strings.length == 0) {
            strings = new String[]{"android工程师", "UI设计师", "软件工程师", "IOS开发", "销售经理"};
        }
        // Maps employment-status labels to the type codes sent with the filter. appraiseMap maps
        // rating labels to scores from 5 down to 1.
        final HashMap<String, String> companyFeelMap = new HashMap<>();
        companyFeelMap.put("在职", "ctSelfOnJob");
        companyFeelMap.put("离职", "ctSelfQuitJob");
        companyFeelMap.put("全部", "self");
        final HashMap<String, Integer> appraiseMap = new HashMap<>();
        appraiseMap.put("极好", 5);
        appraiseMap.put("好", 4);
        appraiseMap.put("一般", 3);
        appraiseMap.put("差", 2);
        appraiseMap.put("极差", 1);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bean is made on every click, and only one of type, appraise or job is
                // set before it is posted.
                final CompanyFeelSelectionBean feelBean = new CompanyFeelSelectionBean();
                // The label text acts as the filter state. Any text other than the default means a
                // filter is active, so this tap clears it: it posts type "self" and restores the
                // green text on a white background.
                if (!"内容筛选".equals(tvSelect.getText())) {
                    feelBean.setType("self");
                    EventBus.getDefault().post(feelBean);
                    tvSelect.setText("内容筛选");
                    tvSelect.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
                    tvSelect.setBackgroundColor(UIUtils.getColor(R.color.app_white));
                    return;
                }
                // Labels are checked first against the status map, then against the rating map,
                // and otherwise are taken as a job name. For example, "在职" posts type
                // "ctSelfOnJob", "好" posts appraise 4, and "UI设计师" posts that job. The label then
                // shows the choice followed by " X".
                dialog = builder.setTitle("fhhah").setList(strings).setDialogMode(10).setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        String selectConditions = selectBean.getSelectConditions();
                        tvSelect.setText(selectConditions + " X");
                        tvSelect.setTextColor(UIUtils.getColor(R.color.app_white));
                        tvSelect.setBackgroundResource(R.drawable.shape_ask_type_selected);
                        Set<Map.Entry<String, String>> entries = companyFeelMap.entrySet();
                        for (Map.Entry<String, String> stringStringEntry : entries) {
                            if (stringStringEntry.getKey().equals(selectConditions)) {
                                feelBean.setType(stringStringEntry.getValue());
                                EventBus.getDefault().post(feelBean);
                                return;
                            }
                        }
                        Set<Map.Entry<String, Integer>> entries1 = appraiseMap.entrySet();
                        for (Map.Entry<String, Integer> stringIntegerEntry : entries1) {
                            if (stringIntegerEntry.getKey().equals(selectConditions)) {
                                feelBean.setAppraise(stringIntegerEntry.getValue());
                                EventBus.getDefault().post(feelBean);
                                return;
                            }
                        }
                        feelBean.setJob(selectConditions);
                        EventBus.getDefault().post(feelBean);
                    }
                }).create();
                // The dialog's y position is 180 plus a quarter of CustomSelectDialog.getY. For
                // example, getY 1920 gives 180 + 480 = 660.
                dialog.showDialog(0, 180 + CustomSelectDialog.getY(CompanyWorkFeelAll.this) / 4, true);
            }
        });
    }

    @Override
    protected void initValues() {
        final int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // The header may move up until only the tab row stays visible. For example, a minimum
        // height of 200 px and a tab height of 48 px give -152.
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;
        // Two pages, matching the two cases in ViewPagerAdapter.getItem.
        mNumFragments = 2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the offsets that onCreate restores.
        outState.putFloat("image_translation_y", llTop.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupAdapter() {
        // Reuses an existing adapter. An offscreen limit equal to the page count keeps both pages
        // alive.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mNavigBar.setOnPageChangeListener(getViewPagerChangeListener());
        mNavigBar.setViewPager(mViewPager);
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // The header follows the scroll until it reaches the clamp. With a clamp of -152, scrollY
        // 100 gives -100 and scrollY 300 gives -152. llTop moves the opposite way by a third, so
        // -100 becomes +33.3.
        final float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(translationY);
        llTop.setTranslationY(-translationY / 3);
    }


    /**
     * Has the public void (View) form used by click handlers declared in layout XML, and opens
     * CompanyInterViewFeelAll.
     */
    public void test(View view) {
        startActivity(new Intent(this, CompanyInterViewFeelAll.class));
    }

    /**
     * Both pages are HottestWorkFeedFragment instances for this company, using index 0 for "最热"
     * (hottest) and index 1 for "最新" (newest). Any other position throws IllegalArgumentException.
     */
    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = HottestWorkFeedFragment.newInstance(0, companyID, companyName);
                    break;
                case 1:
                    fragment = HottestWorkFeedFragment.newInstance(1, companyID, companyName);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;

            switch (position) {
                case 0:
                    title = "最热";
                    break;
                case 1:
                    title = "最新";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return title;
        }
    }
}
