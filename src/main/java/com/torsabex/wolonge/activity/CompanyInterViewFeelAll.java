/*
 * Shows one company's interview-experience page: a header with the company name, average rating
 * and entry count, a parallax header over two swipeable lists, and a filter label appended to the
 * tab strip. onCreate reads the launch extras, builds the views and adapter, wires the filter
 * click, then fetches the company's job titles over HTTP so that they replace the default filter
 * choices. A chosen filter is not applied here; it is posted on the default EventBus as a
 * CompanyFeelSelectionBean for subscribers such as the list fragments. scrollHeader and
 * onSaveInstanceState keep the header and the top block offsets consistent across scrolling and
 * state restore.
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
import com.torsabex.wolonge.fragment.HottestInterviewFeedFragment;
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

/**面试体验
 * 面试某某公司的体验
 */
public class CompanyInterViewFeelAll extends ParallaxViewPagerBaseActivity {
    /**
     * Filled only by a successful fetch with code 200; stays null otherwise.
     */
    private CompanyFeedJobs companyFeedJobs;
    private CustomSelectDialog.Builder builder;
    private TextView tvFeelTitle;
    private TextView tvRating;
    private RatingBar rbInWork;
    private TextView tvSelect;
    private static final String TAG = "CompanyWorkFeelAll";
    private static final String COMPANY_NAME = "company_name";
    private static final String COMPANY_ID = "company_id";
    private static final String RATING = "rating";
    private static final String FEELING_COUNT = "feeling_count";
    private String companyName;
    private String companyID;
    private float rating;
    private int feelingCount;
    private TextView tvFeelCount;
    /**
     * Filter choices shown by the dialog: the hard-coded defaults from setListener until a fetch
     * returns a non-empty job list, which then replaces them.
     */
    private String[] strings;
    private LinearLayout llTop;
    private Toolbar toolbar;
    private SlidingTabLayout mNavigBar;
    private CustomSelectDialog dialog;

    /**
     * Starts this screen with the company data under the extra keys that getextras reads back; any
     * caller must pass all four values for the header to be filled.
     */
    public static void toActivity(Context context, String companyName, String companyID,
                                  float rating, int FeelingCount) {
        Intent intent = new Intent(context, CompanyInterViewFeelAll.class);
        intent.putExtra(COMPANY_NAME, companyName);
        intent.putExtra(COMPANY_ID, companyID);
        intent.putExtra(RATING, rating);
        intent.putExtra(FEELING_COUNT, FeelingCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_interview_feel_all);
        // Runs before any header text is set, because the texts below use the fields it fills.
        getextras();
        // Only reads dimension resources, so it is safe before the views exist; setupAdapter below
        // depends on the mNumFragments value it sets.
        initValues();
        tvFeelTitle = (TextView) findViewById(R.id.tv_feel_title);
        tvRating = (TextView) findViewById(R.id.tv_rating);
        rbInWork = (RatingBar) findViewById(R.id.rb_in_work);
        tvFeelCount = (TextView) findViewById(R.id.tv_feel_count);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        tvFeelTitle.setText("面试" + Util.getShortString(companyName, 15) + "的体验");
        rbInWork.setRating(rating);
        // The rating is shown both as stars and as text formatted by Util.getTwoDouble.
        tvRating.setText("" + Util.getTwoDouble(rating));
        tvFeelCount.setText(feelingCount + "条信息");

        llTop = (LinearLayout) findViewById(R.id.ll_top);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mHeader = findViewById(R.id.header);

        // On recreation, restores the offsets written by onSaveInstanceState under the same two
        // keys so the header does not jump back to its resting place.
        if (savedInstanceState != null) {
            llTop.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
        }

        mNavigBar.setIsCompanyAllFeelList(true);
        // Needs mViewPager and mNavigBar assigned above, so it must stay after the findViewById
        // calls.
        setupAdapter();

        // Builds the filter label in code; its text doubles as state, since the click handler
        // compares it with the default label to decide between opening the dialog and clearing a
        // filter.
        tvSelect = new TextView(this);
        tvSelect.setText("内容筛选");
        tvSelect.setPadding(UIUtils.dpToPx(5), UIUtils.dpToPx(5), UIUtils.dpToPx(5), UIUtils.dpToPx(5));
        tvSelect.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
        // Full width with right gravity pushes the label to the right end of the tab strip, 14dp
        // in from the edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;

        lp.setMargins(0, 0, UIUtils.dpToPx(14), 0);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(lp);
        linearLayout.addView(tvSelect);
        linearLayout.setGravity(Gravity.RIGHT);
        SlidingTabStrip slidingTabStrip = mNavigBar.getmTabStrip();
        slidingTabStrip.addView(linearLayout);

        // The builder must exist before the fetch starts, because SetWorkFeedFiliterJobs calls
        // builder.setList when the response arrives.
        builder = new CustomSelectDialog.Builder(this);
        // Requires tvSelect to be created first, since the listener is attached to it.
        setListener();
        getCompanyFeedJobs();
    }

    /**
     * With no extras at all, the name and ID stay null and the rating and count stay 0.
     */
    private void getextras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            companyID = extras.getString(COMPANY_ID);
            companyName = extras.getString(COMPANY_NAME);
            rating = extras.getFloat(RATING);
            feelingCount = extras.getInt(FEELING_COUNT);
        }
    }

    private void getCompanyFeedJobs() {
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/search/companyFeedJobs/"
                + companyID + "/interview", null, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                Logger.d(TAG, "https://html5.jobsite.example/api/search/companyFeedJobs/" + companyID + "/interview");
                Logger.d(TAG, string);
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(string);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    return;
                }
                switch (baseDataBean.getCode()) {
                    case 200:
                        // The full response is parsed a second time into the typed bean; the first
                        // parse only supplied the status code.
                        companyFeedJobs = CompanyFeedJobs.objectFromData(string);
                        SetWorkFeedFiliterJobs();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.net_error));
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
     * Copies each job title into strings in order; for a list of three jobs the array gets three
     * titles. A null or empty list leaves the current choices, usually the defaults, in place.
     */
    private void SetWorkFeedFiliterJobs() {
        List<CompanyFeedJobs.Job> job = companyFeedJobs.getJob();
        if (job != null && job.size() != 0) {
            strings = new String[job.size()];
            for (int i = 0; i < job.size(); i++) {
                strings[i] = job.get(i).getJob();
            }
            builder.setList(strings);
        }
    }

    /**
     * The defaults are set only when no job titles have arrived yet; because strings is a field
     * read at click time, a later fetch result still reaches the dialog.
     */
    private void setListener() {
        if (strings == null || strings.length == 0) {
            strings = new String[]{"android工程师", "UI设计师", "软件工程师", "IOS开发", "销售经理"};
        }
        // Maps the five rating words to scores 5 down to 1; a selection matching a key is sent as
        // a score filter, anything else as a job filter.
        final HashMap<String, Integer> appraiseMap = new HashMap<>();
        appraiseMap.put("极好", 5);
        appraiseMap.put("好", 4);
        appraiseMap.put("一般", 3);
        appraiseMap.put("差", 2);
        appraiseMap.put("极差", 1);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bean is made on every click, so filters never carry over from an earlier
                // selection.
                final CompanyFeelSelectionBean feelBean = new CompanyFeelSelectionBean();
                // Any text other than the default label means a filter is active, so a click
                // clears it by posting type "self" and restoring the label's look.
                if (!"内容筛选".equals(tvSelect.getText())) {
                    //清除筛选,恢复默认状态
                    feelBean.setType("self");
                    EventBus.getDefault().post(feelBean);
                    tvSelect.setText("内容筛选");
                    tvSelect.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
                    tvSelect.setBackgroundColor(UIUtils.getColor(R.color.app_white));
                } else {
                    dialog = builder.setTitle("fhhah").setList(strings)
                            .setDialogMode(11)
                            .setOnSelectListener(new OnSelectListener() {
                                @Override
                                public void onSelectChoose(SelectResultBean selectBean) {
                                    String selectConditions = selectBean.getSelectConditions();
                                    // The appended " X" marks the label as active; the next click
                                    // will take the clear branch above.
                                    tvSelect.setText(selectConditions + " X");
                                    tvSelect.setTextColor(UIUtils.getColor(R.color.app_white));
                                    tvSelect.setBackgroundResource(R.drawable.shape_ask_type_selected);
                                    Set<Map.Entry<String,Integer>> entries1 = appraiseMap.entrySet();
                                    for (Map.Entry<String,Integer> stringIntegerEntry:entries1) {
                                         // Example: choosing the word mapped to 3 posts a bean
                                         // with appraise 3 and no job, then returns so the job
                                         // branch below is skipped.
                                         if(stringIntegerEntry.getKey().equals(selectConditions)){
                                             feelBean.setAppraise(stringIntegerEntry.getValue());
                                             EventBus.getDefault().post(feelBean);
                                             return;
                                         }
                                    }
                                    feelBean.setJob(selectConditions);
                                    EventBus.getDefault().post(feelBean);
                                }
                            }).create();
                    // The vertical position is a quarter of CustomSelectDialog.getY for this
                    // activity plus 180.
                    dialog.showDialog(0, CustomSelectDialog.getY(CompanyInterViewFeelAll.this) / 4 + 180, true);
                }
            }
        });
    }


    @Override
    protected void initValues() {
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // The header may move up by its minimum height less one tab height, so the tab strip stays
        // visible when fully scrolled.
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;
        mNumFragments = 2;
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the two offsets under the keys that onCreate reads back when savedInstanceState is
        // not null.
        outState.putFloat("image_translation_y", llTop.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupAdapter() {
        // Reuses an existing adapter so repeated calls do not create new fragments.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }

        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps both lists alive while swiping, so neither reloads
        // when revisited.
        mViewPager.setOffscreenPageLimit(mNumFragments);
        // The page-change listener is registered with the tab layout before the pager is attached.
        mNavigBar.setOnPageChangeListener(getViewPagerChangeListener());
        mNavigBar.setViewPager(mViewPager);
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // Clamps the header between 0 and mMinHeaderTranslation; with a 200px minimum header and
        // 48px tabs the floor is -152, so scrollY 60 gives -60 and scrollY 300 stops at -152.
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(translationY);
        // The top block moves down one third of the header's upward movement: -60 gives 20 and
        // -152 gives about 50.7, which produces the parallax effect.
        llTop.setTranslationY((-translationY / 3f));
    }

    /**
     * Supplies the two pages of one fragment type, told apart by their first argument, 0 or 1; any
     * other position throws.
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
                    fragment = HottestInterviewFeedFragment.newInstance(0, companyID, companyName);
                    break;
                case 1:
                    fragment = HottestInterviewFeedFragment.newInstance(1, companyID, companyName);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles match getItem by position: 0 is the hottest list, 1 the newest.
            String title = null;
            switch (position) {
                case 0:
                    title = "最热";
                    break;
                case 1:
                    title = "最新";
                    break;
                default:
                    throw new IllegalArgumentException(
                            "wrong position for the fragment in vehicle page");
            }
            return title;
        }

    }

    /**
     * Opens another instance with no extras, so that instance shows a null company and zero rating
     * and count.
     */
    public void test(View view) {
        startActivity(new Intent(this, CompanyInterViewFeelAll.class));
    }


}
