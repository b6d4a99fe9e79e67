/*
 * Shows a company's people in two swipeable tabs: people who work there and people who were
 * interviewed there. Callers launch the screen through startThis, which puts the company name, the
 * company id and a flag into the intent. initViews binds the views, reads those extras back and
 * then builds one fragment per tab, giving both fragments the same name and id. The flag only
 * decides which tab is shown first. A test button opens CompanyWorkFeelAll.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.fragment.InterViewPeopleFragment;
import com.torsabex.wolonge.fragment.WorkPeopleFragment;
import com.torsabex.wolonge.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司 在这工作的人 面试过的人
 */
public class CompanyWorkInterViewPeople extends BaseWLGActivity {
    private Toolbar toolbar;

    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ID = "company_id";
    public static final String IS_WORK = "is_work";
    private String companyName;
    private String companyID;
    /**
     * The default only survives when the intent has no extras at all; once extras exist,
     * getBoolean replaces it and gives false if the key is missing.
     */
    private boolean isWork = true;
    private TabLayout mTabs;
    private ViewPager mVp;
    private Button btnTest;

    /**
     * The extras are read back by getextras under the same three keys. isWork true opens the
     * working-people tab first, false opens the interviewed tab.
     */
    public static void startThis(Context context, String companyID, String companyName, boolean isWork ) {
        Intent intent = new Intent(context, CompanyWorkInterViewPeople.class);
        intent.putExtra(COMPANY_NAME, companyName);
        intent.putExtra(COMPANY_ID, companyID);
        intent.putExtra(IS_WORK, isWork);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_company_work_interview_people);
        // Views must be bound first, because initToolBar needs toolbar and initTabFragment needs
        // mTabs and mVp.
        assignViews();
        Util.initToolBar(this, toolbar);
        // Must run before initTabFragment, which passes companyName and companyID into the
        // fragments and reads isWork to choose the start page.
        getextras();
        initTabFragment();//viewpager初始化

    }

    private void initTabFragment(){

        //TabLayout设置
        List<String> tabList = new ArrayList<String>();
        tabList.add("在这工作的人");
        tabList.add("面试过的人");
        mTabs.setTabMode(TabLayout.MODE_FIXED);
        mTabs.addTab(mTabs.newTab().setText(tabList.get(0)));
        mTabs.addTab(mTabs.newTab().setText(tabList.get(1)));

        //Fragment准备
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Index 0 gets WorkPeopleFragment and index 1 gets InterViewPeopleFragment, so the
        // fragment order matches the order of the titles in tabList.
        for (int i =0; i< tabList.size(); i++){
            Fragment f ;
            if ( i==0 ) {
                f = WorkPeopleFragment.newInstance(companyName,companyID);
            } else {
                f = InterViewPeopleFragment.newInstance(companyName,companyID);
            }
            fragmentList.add(f);
        }

        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabList);
        mVp.setAdapter(fragmentAdapter);

        // Links tab taps and page swipes to each other; the tab titles come from the adapter's
        // getPageTitle.
        mTabs.setupWithViewPager(mVp);
        mTabs.setTabsFromPagerAdapter(fragmentAdapter);
        // For example, isWork false selects page 1, the interviewed-people fragment.
        mVp.setCurrentItem(isWork ?  0 : 1);
    }

    private void getextras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            companyName = extras.getString(COMPANY_NAME);
            companyID = extras.getString(COMPANY_ID);
            isWork = extras.getBoolean(IS_WORK);
        }
    }
    private void assignViews() {
        mTabs = (TabLayout) findViewById(R.id.tabs);
        mVp = (ViewPager) findViewById(R.id.vp);
        btnTest = (Button) findViewById(R.id.btn_test);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Opens CompanyWorkFeelAll with no extras, so it gets neither the company name nor the id.
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanyWorkInterViewPeople.this,CompanyWorkFeelAll.class) );
            }
        });
    }
    @Override
    public boolean isRegisterEventBus() {
        return false;
    }


    /**
     * Serves the prebuilt fragments by position. getCount uses the fragment list and getPageTitle
     * uses the title list, so both lists must have the same length and order.
     */
    public class TabFragmentAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;
        private List<String> mTitles;

        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

}
