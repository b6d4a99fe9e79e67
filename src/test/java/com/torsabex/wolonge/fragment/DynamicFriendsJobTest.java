/*
 * Drives the friends web view of the Dynamic tab after seeding a follow from 10001 to 10003, and
 * checks the loaded timeline for authored posts. The page's first and last id report is then
 * replayed and the view scrolled, so that the app asks for older feeds and, finding none, injects
 * a footer. The footer's goToHotTopic link must start the topics screen. A user with no posts gets
 * the empty-topic page.
 */
package com.torsabex.wolonge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.TopicsActivity_;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.J;
import stubserver.StubServer;

/** J13: the friends' feed, ending in a footer that leads to the daily topics. */
public class DynamicFriendsJobTest extends FeedJobBase {

    @Test
    public void listsMyAndFollowedUsersPostsThenTheFooterToTheTopics() throws Exception {
        // The follow row is seeded before Main opens, so the first timeline request already sees
        // 10001 following 10003.
        StubServer.store().insert("follow_users", "id", J.o("uid", "10001", "follow_uid", "10003", "add_time", "2016-01-20 10:00:00"));
        MainActivity_ main = openMain("10001");
        main.findViewById(R.id.rb_friends_dynamic).performClick();
        WebView wv = dynamic(main).getVPadapter().getDFF().getwvFriend();
        String page = page(wv, "/api/timeline/follow");
        assertTrue(page.contains("新版本顺利上线，今晚不用加班了。")); // 10003's mood
        assertTrue(page.contains("两轮面试，流程很规范")); // 10001's own review
        assertFalse(page.contains("云帆软件发布新一代企业管理平台")); // company news: no author

        // the page's script reports its first and last feed; scrolled to the end there is nothing older
        Matcher m = Pattern.compile("data-id=\"(\\d+)\"").matcher(page);
        // The loop keeps the first data-id seen and overwrites last on each match, so both ends of
        // the page's list are known.
        String first = null, last = null;
        while (m.find()) {
            first = first == null ? m.group(1) : first;
            last = m.group(1);
        }
        // Tapping this link hands the ids to the app the way the page's script would, which gives
        // the scroll below a last id to page from.
        tap(wv, "wlgappnoencode://first_id/" + first + "/last_id/" + last);
        wv.scrollTo(0, 10);
        waitFor("the footer", () -> url(wv).startsWith("javascript:FEED_BTN.insert_last_feed_html("));
        // The footer HTML arrives Base64-encoded as the script call's argument; the regex strips
        // everything up to the opening (" and the closing "), leaving only the encoded text.
        String footer = new String(Base64.decode(url(wv).replaceAll(".*\\(\"|\"\\)$", ""), Base64.DEFAULT));
        assertTrue(footer.contains("已经没有更多的好友动态了"));

        tap(wv, link(footer, "goToHotTopic", null));
        // The topics screen is not shown here; the intent Main started is read from its shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicsActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noPostsShowsTheEmptyPage() {
        WebView wv = dynamic(openMain("10002")).getVPadapter().getDFF().getwvFriend();
        waitFor("the empty page", () -> url(wv).equals("file:///android_asset/emptyTopic.html"));
    }
}
