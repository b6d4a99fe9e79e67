/*
 * Loads the topic list page in TopicsActivity_ and checks that it includes a post's text. It then
 * taps that page's gotoFeedDetail link for post 302 and checks that the header row of the opened
 * TopicDetailActivity shows the author, the topic line and the content.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.R;

import org.junit.Test;

/** J16: the list of daily-topic posts, and one post opened. */
public class TopicsJobTest extends FeedJobBase {

    @Test
    public void theListShowsTopicPostsAndOpensOne() throws Exception {
        loginAs("10001");
        TopicsActivity_ topics = launch(TopicsActivity_.class);
        String page = page(topics.wvCompanyFeeling, "/api/topic/getTopicList");
        assertTrue(page.contains("#你的第一份工作教会了你什么？# 第一份工作教会我先把小事做扎实"));

        // The link is taken from the loaded page itself, so the test follows what the page offers
        // for post 302.
        tap(topics.wvCompanyFeeling, link(page, "gotoFeedDetail", "302"));
        Intent next = waitForNextScreen(topics);
        // Only the recorded intent is checked here. The detail screen is launched from it by hand
        // on the next line.
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        TopicDetailActivity detail = launch(TopicDetailActivity.class, next);
        // Row 0 of the detail list is the post header holding these three texts.
        View head = row((RecyclerView) detail.findViewById(R.id.rv_detail), 0);
        assertEquals("王大伟", text(head, R.id.tv_user_name));
        assertTrue(text(head, R.id.tv_topic).endsWith("每日说：你的第一份工作教会了你什么？"));
        assertEquals("第一份工作教会我先把小事做扎实，再谈大的规划。", text(head, R.id.content));
    }
}
