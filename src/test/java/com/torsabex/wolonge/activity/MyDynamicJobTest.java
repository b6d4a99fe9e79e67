/*
 * Opens the Mine tab's own-feed entry from Main as user 10001 and checks the served page. The
 * whole feed holds that user's posts and leaves out another user's review. Selecting the second
 * spinner entry switches the WebView to the allCt path, which keeps the review and drops the other
 * post.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

/** J79: my feed, from the Mine tab, all of it or only the reviews. */
public class MyDynamicJobTest extends FeedJobBase {

    @Test
    public void myFeedListsMyPostsAndFiltersTheReviews() throws Exception {
        MainActivity_ main = openMain("10001");
        main.findViewById(R.id.ll_mine).performClick();
        main.findViewById(R.id.fm_tv_my_dynamic).performClick();
        Intent next = waitForNextScreen(main);
        // The uid travels in the intent, so the feed screen shows whichever user it is given.
        assertEquals("10001", next.getStringExtra("uid"));
        MyDynamicActivity_ mine = launch(MyDynamicActivity_.class, next);
        String page = page(mine.wvDynamicMine, "/api/user/dynamic/10001");
        assertTrue(page.contains("两轮面试，流程很规范") && page.contains("产品助理 月薪8000"));
        assertFalse(page.contains("技术氛围好")); // 10003's

        mine.spinnerTitle.setSelection(1); // 公司感受
        page = page(mine.wvDynamicMine, "/api/user/dynamic/10001/allCt");
        assertTrue(page.contains("两轮面试，流程很规范"));
        assertFalse(page.contains("产品助理 月薪8000"));
    }
}
