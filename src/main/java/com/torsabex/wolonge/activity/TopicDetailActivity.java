/*
 * Fills the detail screen from MoodDetailActivity with today's topic data: its own title, a URL
 * built from feedId, and an adapter built from the parsed response.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.RecyclerView;

import com.torsabex.wolonge.adapter.DetailTopicAdapter;
import com.torsabex.wolonge.bean.TopicDetailBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.util.HandleCommentData;

/**
 * 每日说详情：和说说详情同一个界面，只是地址、bean 和 adapter 不同。
 */
public class TopicDetailActivity extends MoodDetailActivity {

    @Override
    protected String getDetailTitle() {
        return "每日说详情";
    }

    @Override
    protected String getDetailUrl() {
        // feedId is appended directly to the base URL.
        return UsedUrls.TODAY_TOPIC + feedId;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(String result) {
        TopicDetailBean bean = TopicDetailBean.handleThis(result);
        if (bean == null) {
            // Returns null when the response cannot be parsed into a bean.
            return null;
        }
        // Stores the converted comments in the inherited comments field, which is the same list
        // the adapter receives.
        comments = HandleCommentData.handleDate(bean.getCommentList());
        DetailTopicAdapter adapter = new DetailTopicAdapter(this, comments, bean);
        adapter.setItemClickListener(this);
        return adapter;
    }
}
