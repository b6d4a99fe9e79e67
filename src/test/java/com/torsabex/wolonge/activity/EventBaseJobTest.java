/*
 * Tests the feed detail page. A salary feed opened from a user's dynamic list gets the salary bar
 * in place of the normal one. Its comment button only acts once the web page has loaded: it first
 * calls into the page's script, and the page's link then opens the comment writer for that feed. A
 * second test checks that pressing back right after opening finishes the page.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torsabex.wolonge.FeedJobBase;

import org.junit.Test;

/** J49: a feed's detail page in EventBase, with the bottom bar its type chooses. */
public class EventBaseJobTest extends FeedJobBase {

    @Test
    public void aSalaryOpensWithItsBarWhichWorksOnceThePageHasLoaded() throws Exception {
        loginAs("10001");
        MyDynamicActivity_ his = launch(MyDynamicActivity_.class, MyDynamicActivity_.intent(app).uid("10003").title("他的动态").get());
        // The dynamic list is a web page, and tapping its gotoFeedDetail link for feed 202 starts
        // the detail screen.
        tap(his.wvDynamicMine, link(page(his.wvDynamicMine, "/api/user/dynamic/10003"), "gotoFeedDetail", "202"));
        EventBase_ detail = launch(EventBase_.class, waitForNextScreen(his));
        assertEquals(View.VISIBLE, detail.ll_salary.getVisibility());
        assertEquals(View.GONE, detail.ll_normal.getVisibility());
        String page = page(detail.wvEventBase, "/api/salary/detail/202");
        assertTrue(page.contains("Java开发工程师 月薪15000"));

        // Before loaded is called, the button only shows a loading toast. Afterwards it asks the
        // page for comment data, and the page's callback link starts the writer.
        detail.ll_salary_comment.performClick();
        assertEquals("正在载入数据，请稍后。", toast());
        loaded(detail.wvEventBase, page);
        detail.ll_salary_comment.performClick();
        assertEquals("javascript:FEED_DETAIL.getCtAndForwardData()", url(detail.wvEventBase));
        tap(detail.wvEventBase, link(page, "getCtAndForwardData", "202"));
        Intent write = waitForNextScreen(detail);
        assertEquals(WriteCommentActivity_.class.getName(), write.getComponent().getClassName());
        assertEquals("202", write.getStringExtra("feed_id"));
    }

    @Test
    public void backRightAfterOpeningLeavesThePage() {
        loginAs("10001");
        String url = "http://web.example/api/feed/companyNewsDetail/204";
        EventBase_ detail = launch(EventBase_.class, EventBase_.intent(app).url(url).downUpdateUrl(url).detailType("companyNews").get());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
