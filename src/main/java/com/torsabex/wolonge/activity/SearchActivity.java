/*
 * Holds a company search fragment and a user search fragment in one container, and the radio group
 * chooses which one is visible. Both are added once and found again by tag after recreation. They
 * are switched with show and hide rather than replace, so each keeps its own state.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.fragment.SearchCompanyFragment;
import com.torsabex.wolonge.fragment.SearchUserFragment;
import com.torsabex.wolonge.util.Util;

/**
 * 搜索：标题栏切换搜公司和搜人，两个页面各有自己的搜索框。
 */
public class SearchActivity extends BaseWLGActivity implements RadioGroup.OnCheckedChangeListener {
    private Fragment searchCompany;
    private Fragment searchUser;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search);
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        searchCompany = getSupportFragmentManager().findFragmentByTag("search_company");
        searchUser = getSupportFragmentManager().findFragmentByTag("search_user");
        // After recreation the fragment manager restores both fragments by tag. Only when one is
        // missing are new ones created and added, with the user page hidden so company search
        // shows first.
        if (searchCompany == null || searchUser == null) {
            searchCompany = SearchCompanyFragment.newInstance();
            searchUser = SearchUserFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_search, searchCompany, "search_company")
                    .add(R.id.fl_search, searchUser, "search_user").hide(searchUser).commit();
        }
        ((RadioGroup) findViewById(R.id.rg_search)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the company button shows user search.
        boolean company = checkedId == R.id.rb_search_company;
        getSupportFragmentManager().beginTransaction().show(company ? searchCompany : searchUser)
                .hide(company ? searchUser : searchCompany).commit();
    }
}
