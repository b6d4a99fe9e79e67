/*
 * Checks that links tapped in the followed-friends HTML timeline each start the expected activity
 * with the expected extra. The test seeds one follow row in the stub server and opens the main
 * screen as user 10001. It then loads the timeline HTML shown in the friend WebView and taps links
 * found in that page, reading each started Intent off the main activity's shadow. The last tap, on
 * a name link, is checked on the application's shadow once waitFor sees a started activity there.
 */
package com.torsabex.wolonge.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.activity.CompanyFeelDetail;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.activity.MoodDetailActivity;
import com.torsabex.wolonge.activity.PeoplePage2Activity;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.activity.TopicDetailActivity;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J48: taps inside the HTML feeds, routed by util/Event to their screens. */
public class FeedLinksJobTest extends FeedJobBase {

    /**
     * Taps the link and takes the next activity started from the given activity, which removes it
     * from the queue so each call sees only its own tap's intent. It fails unless that intent's
     * component is the given screen class, and returns the intent so callers can check its extras.
     * If the tap starts nothing, next is null and the component lookup throws.
     */
    private static Intent opens(Activity from, WebView wv, String link, Class<?> screen) {
        tap(wv, link);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void feedLinksOpenTheirScreens() throws Exception {
        // Seeds a follow from 10001 to 10003 before the main screen opens, so the timeline is
        // fetched with that relation already in place.
        StubServer.store().insert("follow_users", "id", J.o("uid", "10001", "follow_uid", "10003", "add_time", "2016-01-20 10:00:00"));
        MainActivity_ main = openMain("10001");
        // The friend WebView inside the dynamic page's fragment; every tap in this test goes to
        // it.
        WebView wv = dynamic(main).getVPadapter().getDFF().getwvFriend();
        // The timeline HTML that each link(...) call below searches for the link to tap.
        String page = page(wv, "/api/timeline/follow");

        // One handler name, gotoFeedDetail, leads to different screens by feed: 301 to
        // MoodDetailActivity, 101 to CompanyFeelDetail and 103 to EventBase_.
        assertEquals("301", opens(main, wv, link(page, "gotoFeedDetail", "301"), MoodDetailActivity.class).getStringExtra("feed_id"));
        assertEquals("302", opens(main, wv, link(page, "gotoFeedDetailCt", "302"), TopicDetailActivity.class).getStringExtra("feed_id"));
        assertEquals("101", opens(main, wv, link(page, "gotoFeedDetail", "101"), CompanyFeelDetail.class).getStringExtra("feed_id"));
        Intent que = opens(main, wv, link(page, "gotoFeedDetail", "103"), EventBase_.class);
        // The question URL and the detailType are joined into one string, so a single assert
        // checks both extras.
        assertEquals("https://web.example/api/companyQa/que/103 comQue", que.getStringExtra("url") + " " + que.getStringExtra("detailType"));
        // showImg, gotoUserPage and gotoCompanyPage are looked up without an id; the extras
        // checked are the image URL, the followed uid 10003 and company 2.
        assertEquals("http://static.publish.example/uploadfiles/feedsubmitimg/desk.jpg",
                opens(main, wv, link(page, "showImg", null), ShowImageActivity.class).getStringExtra("url"));
        assertEquals("10003", opens(main, wv, link(page, "gotoUserPage", null), PeoplePage2Activity.class).getStringExtra("uid"));
        assertEquals("2", opens(main, wv, link(page, "gotoCompanyPage", null), CompanyActivity.class).getStringExtra("companyId"));

        // @赵子轩 in a mood: the app asks the server for his uid, then opens his page
        tap(wv, "http://www.jobsite.example/u/赵子轩");
        // The start is waited for and checked on the application's shadow rather than main's; peek
        // leaves the intent queued for the next line to take.
        waitFor("his page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("10103", shadowOf(app).getNextStartedActivity().getStringExtra("uid"));
    }
}
