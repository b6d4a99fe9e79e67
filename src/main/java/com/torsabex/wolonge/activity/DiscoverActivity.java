/*
 * Hosts one of three discovery pages chosen by the int extra WHICH: 1 for hot recommendations, 2
 * by industry, 3 by profession. initViews sets the title, shows the settings text for pages 2 and
 * 3 with a link to the matching concern-editing screen, and puts the matching fragment into
 * fl_content.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.fragment.HotFragment;
import com.torsabex.wolonge.fragment.IndustryRecommendFragment;
import com.torsabex.wolonge.util.Util;

public class DiscoverActivity extends BaseWLGActivity {

    public static final String WHICH = "which_pager";

    private TextView tvTitle;
    private int which;
    private static final int PAGE_DISCOVER_HOT = 1;
    private static final int PAGE_DISCOVER_INDUSTRY = 2;
    private static final int PAGE_DISCOVER_PROFESSION = 3;
    private TextView tvSetting;
    private FrameLayout flContent;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_discover);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Util.initToolBar(this, toolbar);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSetting = (TextView) findViewById(R.id.tv_setting);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        // A missing extra defaults to 0, which matches no case, so no fragment is added and the
        // title and settings text keep whatever the layout defines.
        which = getIntent().getIntExtra(WHICH, 0);

        switch (which) {
            case PAGE_DISCOVER_HOT:
                tvTitle.setText("热门推荐");
                tvSetting.setVisibility(View.GONE);
                // commitAllowingStateLoss commits even after the activity's state has been saved,
                // accepting that the transaction may be lost on restore rather than throwing
                // IllegalStateException.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new HotFragment()).commitAllowingStateLoss();
                break;
            case PAGE_DISCOVER_INDUSTRY:
                tvTitle.setText("按行业发现");
                tvSetting.setVisibility(View.VISIBLE);
                tvSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EditConcernIndus.class);
                        startActivity(intent);
                    }
                });
                // Pages 2 and 3 share IndustryRecommendFragment and differ only in the endpoint
                // URL passed to it.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new IndustryRecommendFragment("https://html5.jobapp.example/api/recommend/industryRecommend")).commitAllowingStateLoss();
                break;
            case PAGE_DISCOVER_PROFESSION:
                tvTitle.setText("按职位发现");
                tvSetting.setVisibility(View.VISIBLE);
                tvSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EditConcernJobs.class);
                        startActivity(intent);
                    }
                });

                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new IndustryRecommendFragment("https://html5.jobapp.example/api/recommend/jobRecommend")).commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }
}
