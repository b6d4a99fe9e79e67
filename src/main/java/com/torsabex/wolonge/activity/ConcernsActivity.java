/*
 * Shows the people or companies the user in uid follows. The isPerson extra picks the toolbar
 * title and is passed with uid to VpConcernsAdapter, which supplies the pager's pages.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.VpConcernsAdapter;
import com.torsabex.wolonge.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 关注的人 / 关注的公司：isPerson 决定 VpConcernsAdapter 放哪一页
 */
@EActivity(R.layout.activity_concerns)
public class ConcernsActivity extends AppCompatActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    ViewPager vpConcerns;
    @Extra
    String uid;
    @Extra
    boolean isPerson;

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

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        Util.initToolBar(this, toolbar);
        tvTitle.setText(isPerson ? "关注的人" : "关注的公司");
        // Uses the support fragment manager because the pager's pages come from a fragment
        // adapter.
        vpConcerns.setAdapter(new VpConcernsAdapter(getSupportFragmentManager(), uid, isPerson));
    }
}
