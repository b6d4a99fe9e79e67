/*
 * Reuses the topic publishing screen and changes its title, hint, feed type, submit URL and
 * success event, all chosen by the int extra which.
 */
package com.torsabex.wolonge.activity;

import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.event.QunJuRefreshDateEvent;

/**
 * 在职业群聚（which 0）或公司群聚（which 1）发动态。与每日说的发布页相同，finalList、
 * finalBitmapList、finalContractBitmapList 也是同一组静态列表，只是发到群聚，成功后刷新群聚列表。
 */
public class QunJuPublishActivity extends TopicPublishActivity {
    private int which;

    @Override
    public void initViews() {
        super.initViews();
        // Read after super.initViews(), and any value other than 0 is treated as company here and
        // in getFeedType.
        which = getIntent().getIntExtra("which", 0);
        ((TextView) findViewById(R.id.toolbar_title)).setText(which == 0 ? "职业群聚" : "公司群聚");
        // Hides the time row for group posts.
        findViewById(R.id.tv_time).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_topic)).setText(which == 0 ? "发给和你同城同行同职业的人" : "发给和你同公司的人");
    }

    @Override
    protected String getFeedType() {
        // Sent as the feed type: 0 gives career, any other value gives company.
        return which == 0 ? "career" : "company";
    }

    @Override
    protected String getSubmitUrl() {
        return UsedUrls.QUNJU_SUBMIT;
    }

    @Override
    protected Object getPublishedEvent() {
        return new QunJuRefreshDateEvent();
    }
}
