/*
 * Tests the notice boxes on the message tab. Each test holds rows in the stub store or relies on
 * seed rows, logs in, shows the tab in the shared tab field, and waits until each expected row's
 * badge reads 1. open launches a box from its row and waits for its WebView to load the given URL.
 * tap scrapes a link from that served page, passes it to the box's WebView client and returns the
 * intent it starts. assertRead then queries the server's unread-count endpoint and expects 0 for
 * each opened box; count and open need tab to be set first.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.fragment.MessageFragment;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J59/J60: the notice boxes; the message tab counts what others did, and opening a box reads it. */
public class NoticeJobTest extends TabJobBase {

    /**
     * Set by each test before count, open or waitForCounts run, since those helpers read their
     * views from it.
     */
    private MessageFragment tab;

    /**
     * Returns the badge text of the row whose title matches; a missing title throws an
     * AssertionError naming the title instead of returning null.
     */
    private String count(String title) {
        ViewGroup rows = (ViewGroup) tab.getView().findViewById(R.id.ll_entries);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.tv_entry_title))) {
                return text(rows.getChildAt(i), R.id.tv_entry_red);
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Depth-first search for the first WebView under a view, so box screens need no WebView ids;
     * returns null when none is found.
     */
    private static WebView page(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The loop condition stops at views that are not groups, so leaf views end the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = page(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Opens a box from its row and waits for the page it shows; returns the box. */
    private Activity open(String title, Class<? extends Activity> screen, String url) {
        Intent intent = openEntry(tab, title);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity box = launch(screen, intent);
        waitForPage(page(box.getWindow().getDecorView()), url);
        return box;
    }

    /** Taps the page's first link starting with prefix, as the box's WebView would pass it on. */
    private Intent tap(Activity box, String url, String prefix) throws Exception {
        // The prefix is quoted so the slashes and colon of a scheme match literally, and the
        // captured link runs up to the href's closing quote.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(fetch(url));
        assertTrue(link.find());
        WebView w = page(box.getWindow().getDecorView());
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link.group(1));
        // The intent is read from the box, since the box's WebView client is what starts the
        // screen.
        return shadowOf(box).getNextStartedActivity();
    }

    private void waitForCounts(String... titles) {
        waitFor("the counts", () -> {
            for (String t : titles) {
                // Every title must read exactly 1, so a box with two unread items keeps the wait
                // failing.
                if (!"1".equals(count(t))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The server's unread counts (what the tab shows next) of the given boxes are all 0. */
    private void assertRead(String... boxes) throws Exception {
        // The info object holds one count per box key, e.g. ct for comments; getAsInt fails if a
        // key is missing.
        JsonObject info = JsonParser.parseString(fetch("https://html5.service.example/api/notice/getNewNoticeCount")).getAsJsonObject().getAsJsonObject("info");
        for (String box : boxes) {
            assertEquals(box, 0, info.get(box).getAsInt());
        }
    }

    @Test
    public void j59CommentsAtMeInvitationsAndNewFans() throws Exception {
        // Each held row fills a different box: a comment on the user's feed, a mention of the
        // user, an invitation and a new follower.
        hold("comments", "comment_id", "{feed_id: '102', uid: '10003', content: '面试官问了哪些数据分析的问题？', parent_id: '0', level: '1', add_time: '1452300000'}");
        hold("feeds", "feed_id", "{uid: '10003', feed_type: 'mood', content: '今天和@张小明 一起去面试了', add_time: '1452300000'}");
        hold("invites", "id", "{uid: '10003', be_invited_uid: '10001', company_id: '1', invite_type: '1', content: '', add_time: '2016-01-13 10:00:00'}");
        hold("follow_users", "id", "{uid: '10003', follow_uid: '10001', add_time: '2016-01-13 10:00:00'}");
        loginAs("10001");
        tab = showFragment(new MessageFragment());
        waitForCounts("评论", "@我", "邀请", "新的好友");

        String ct = "https://html5.site.example/api/notice/ct";
        Activity comments = open("评论", CommentActivity_.class, ct);
        assertTrue(fetch(ct).contains("面试官问了哪些数据分析的问题？"));
        // The first app link on the comment page opens the feed detail for feed 102.
        Intent feed = tap(comments, ct, "wlgapp://");
        assertEquals(CompanyFeelDetail.class.getName(), feed.getComponent().getClassName());
        assertEquals("102", feed.getStringExtra("feed_id"));
        open("@我", AtMeActivity_.class, "https://html5.site.example/api/notice/at");
        Activity invites = open("邀请", InvitationActivity_.class, "https://html5.app.example/api/notice/inviteWriteCt");
        assertEquals(PublishEditContent.class.getName(), tap(invites, "https://html5.app.example/api/notice/inviteWriteCt", "wlgapp://")
                .getComponent().getClassName());
        Activity fans = open("新的好友", NewFriendsActivity_.class, "https://html5.app-host.example/api/notice/newFan");
        // The new-fan link carries the follower's uid in the intent.
        assertEquals("10003", tap(fans, "https://html5.app-host.example/api/notice/newFan", "wlgappnoencode://").getStringExtra("uid"));
        // Opening each box is expected to reset its unread count on the server.
        assertRead("ct", "at", "invite", "newFan");
    }

    @Test
    public void j60QuestionsAndAnswersSystemAndRecommendations() throws Exception {
        hold("feeds", "feed_id", "{uid: '10001', feed_type: 'comAns', to_feed_id: '103', content: '试用期三个月，工资打八折。', add_time: '1452300000'}");
        loginAs("10003");
        tab = showFragment(new MessageFragment());
        waitForCounts("问答", "系统消息", "推荐"); // 10002 recommended 10003's review 101 (seeded)

        open("问答", AskAnswerActivity_.class, "https://html5.app.example/api/notice/qa");
        String sys = "https://html5.jobapp.example/api/notice/sys";
        Activity box = open("系统消息", SysActivity_.class, sys);
        // The system page contains a plain web link, and tapping it starts a detail screen whose
        // detailType extra is wealthy.
        Intent wealthy = tap(box, sys, "http://www.jobsite.example/wealthy/");
        assertEquals("wealthy", wealthy.getStringExtra("detailType"));
        open("推荐", RecommendActivity_.class, "https://html5.jobboard.example/api/notice/recommend");
        assertRead("qa", "sys", "recommend");
    }

    @Test
    public void anEmptyBoxShowsTheEmptyPage() {
        loginAs("10126"); // a seeded user nobody writes to
        tab = showFragment(new MessageFragment());
        // With nothing to show, the box's WebView loads the bundled empty asset instead of a
        // server URL.
        open("@我", AtMeActivity_.class, "file:///android_asset/empty.html");
    }
}
