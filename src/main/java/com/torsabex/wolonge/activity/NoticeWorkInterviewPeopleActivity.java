/*
 * Two-tab pager that shows a company's work colleagues and interviewees for one feed, each in its
 * own fragment built from the same three intent extras. A radio group above the pager follows the
 * current page. Swiping checks the matching button, and checking a button moves the pager, so the
 * two stay in step.
 */
package com.torsabex.wolonge.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.fragment.NoticeInterviewPeopleFragment;
import com.torsabex.wolonge.fragment.NoticeWorkPeopleFragment;
import com.torsabex.wolonge.util.Util;

public class NoticeWorkInterviewPeopleActivity extends BaseWLGActivity {
    private RelativeLayout rlRoot;
    private Toolbar toolbar;
    private RadioGroup rgTop;
    private RadioButton rbWorkPeople;
    private RadioButton rbInterviewPeople;
    private ViewPager vpNotice;
    private String companyName;
    /**
     * companyName, companyID and feedId stay null when the intent has no extras, and are then
     * passed to both fragments as they are.
     */
    private String companyID;
    private String feedId;
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ID = "company_id";
    public static final String FEED_ID = "feed_id";
    private NoticeFragmentPageAdapter pageAdapter;

    private void assignViews() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rgTop = (RadioGroup) findViewById(R.id.rg_top);
        rbWorkPeople = (RadioButton) findViewById(R.id.rb_work_people);
        rbInterviewPeople = (RadioButton) findViewById(R.id.rb_interview_people);
        vpNotice = (ViewPager) findViewById(R.id.vp_notice);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notice_work_interview_people);
        assignViews();
        Util.initToolBar(this, toolbar);
        // Must run before the adapter is set, because getItem reads these fields when the pager
        // first builds each fragment.
        getExtras();
        pageAdapter = new NoticeFragmentPageAdapter(
                getSupportFragmentManager());
        vpNotice.setAdapter(pageAdapter);
        setListener();
    }


    private void getExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyName = bundle.getString(COMPANY_NAME);
            companyID = bundle.getString(COMPANY_ID);
            feedId = bundle.getString(FEED_ID);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Inner class, so getItem can read the activity's company and feed fields directly.
     */
    public class NoticeFragmentPageAdapter extends FragmentPagerAdapter {
        public NoticeFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = NoticeWorkPeopleFragment.newInstance(companyName, companyID, feedId);
                    break;
                case 1:
                    fragment = NoticeInterviewPeopleFragment.newInstance(companyName, companyID, feedId);
                    break;
                // getCount returns 2, so the pager only asks for positions 0 and 1 and this branch
                // is not reached.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void setListener() {
        vpNotice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 checks the work button, and every other position checks the interview
                // button.
                if (position == 0) {
                    rbWorkPeople.setChecked(true);
                } else {
                    rbInterviewPeople.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to its page index, matching the order used in getItem.
                switch (checkedId) {
                    case R.id.rb_work_people:
                        vpNotice.setCurrentItem(0);
                        break;
                    case R.id.rb_interview_people:
                        vpNotice.setCurrentItem(1);
                        break;
                }
            }
        });
    }

}
