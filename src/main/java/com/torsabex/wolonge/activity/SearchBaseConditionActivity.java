/*
 * Hosts one of three search screens, chosen by an integer extra, by filling the content frame with
 * the matching fragment and setting the title. The toolbar's search button is shown for the two
 * condition searches and hidden for search by company. When tapped, it calls whichever
 * SearchListener was registered through the setters: the company listener for type 0, the people
 * listener otherwise. startThis is the entry point that checks the type before launching.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.fragment.SearcUserBaseConditionFragment;
import com.torsabex.wolonge.fragment.SearchCompanyBaseConditionFragment;
import com.torsabex.wolonge.fragment.SearchUserBaseCompanyFragment;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;

/**
 * 按照条件搜索
 */
public class SearchBaseConditionActivity extends BaseWLGActivity {

    public static final String SEARCH_TYPE = "search_type";
    public static final int TYPE_SEARCH_COMPANY_BASE_CONDITION = 0;
    public static final int TYPE_SEARCH_USER_BASE_CONDITION = 1;
    public static final int TYPE_SEARCH_USER_BASE_COMPANY = 2;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvSearch;
    private FrameLayout flContent;
    /**
     * Each listener is null until registered through its setter, and the search button does
     * nothing for a type whose listener is still null.
     */
    public SearchListener searchCompanyListener;
    public SearchListener searchPeopleListener;

    /**
     * Any type other than the three constants is logged and nothing is started, so callers get no
     * exception for a bad value.
     */
    public static void startThis(Context context, int searchType) {
        if (searchType != TYPE_SEARCH_COMPANY_BASE_CONDITION
                && searchType != TYPE_SEARCH_USER_BASE_CONDITION
                && searchType != TYPE_SEARCH_USER_BASE_COMPANY) {
            Logger.e("SearchBaseConditionActivity", "searchType is invalid");
            return;
        }
        Intent intent = new Intent(context, SearchBaseConditionActivity.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search_base_condition);
        assignViews();
        Util.initToolBar(this, toolbar);
        // A missing extra falls back to the company-condition search.
        final int searchType = getIntent().getIntExtra(SEARCH_TYPE, TYPE_SEARCH_COMPANY_BASE_CONDITION);
        BaseFragment fragment = null;
        switch (searchType) {
            case TYPE_SEARCH_COMPANY_BASE_CONDITION:
                tvTitle.setText("按条件查公司");
                tvSearch.setVisibility(View.VISIBLE);
                fragment = SearchCompanyBaseConditionFragment.newInstance();
                break;
            case TYPE_SEARCH_USER_BASE_CONDITION:
                tvTitle.setText("按条件找人");
                tvSearch.setVisibility(View.VISIBLE);
                fragment = SearcUserBaseConditionFragment.newInstance();
                break;
            case TYPE_SEARCH_USER_BASE_COMPANY:
                tvTitle.setText("按公司找人");
                tvSearch.setVisibility(View.GONE);
                fragment = SearchUserBaseCompanyFragment.newInstance();
                break;
            default:
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        // The click handler routes with the type read when the screen was created. Type 1 reaches
        // the people listener, and type 2 hides the button so it never fires.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == TYPE_SEARCH_COMPANY_BASE_CONDITION) {
                    if (searchCompanyListener != null) {
                        searchCompanyListener.search();
                    }
                } else if (searchPeopleListener != null) {
                    searchPeopleListener.search();
                }
            }
        });
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
    }

    public void setSearchCompanyListener(SearchListener searchCompanyListener) {
        this.searchCompanyListener = searchCompanyListener;
    }

    public void setSearchPeopleListener(SearchListener searchPeopleListener) {
        this.searchPeopleListener = searchPeopleListener;
    }

    public interface SearchListener{
        void search();
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }
}
