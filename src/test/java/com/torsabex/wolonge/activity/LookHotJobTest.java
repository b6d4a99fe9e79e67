/*
 * Checks the hot-posts screen for a guest. A recommend row for feed 103 and a comment on it are
 * held in the store before launch. Opening the first card starts the detail screen with the feed
 * URL, and every action there (login button, comment, like) starts the login screen. The WebView
 * client is driven by hand, first onPageFinished and then custom-scheme URLs. Posting the login
 * event at the end finishes both screens.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.event.HasLoginEvent;
import com.torsabex.wolonge.view.MyWebView;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import stubserver.Html;
import stubserver.J;

/** J57: browse hot posts as a guest; every action leads to the login screen. */
public class LookHotJobTest extends TabJobBase {

    /**
     * Reads the given screen's next started intent, so each call consumes one started activity.
     */
    private static void assertLogin(Activity from) {
        assertEquals(LoginActivity_.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestReadsHotPostsAndEveryActionAsksToLogIn() throws Exception {
        hold("recommends", "id", "{uid: '10001', feed_id: '103', add_time: '2016-01-13 10:00:00'}");
        hold("comments", "aod_id", "{feed_id: '103', uid: '10001', content: '三个月', parent_id: '0', level: '1', add_time: '1452300000'}");
        LookHotActivity_ hot = launch(LookHotActivity_.class);
        RecyclerView cards = (RecyclerView) hot.findViewById(R.id.rv_hot);
        // Three cards are expected, one of them feed 103 from the held recommend row.
        waitFor("the hot posts", () -> cards.getAdapter().getItemCount() == 3);
        hot.findViewById(R.id.button_login).performClick();
        assertLogin(hot);

        item(cards, 0).performClick(); // the question 103, recommended last
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertTrue(open.getStringExtra("url").endsWith("/api/feed/detail/103#ct"));
        LookHotEventBase_ post = launch(LookHotEventBase_.class, open);
        MyWebView page = (MyWebView) post.findViewById(R.id.wvEventBase);
        WebViewClient client = shadowOf(page).getWebViewClient();
        post.findViewById(R.id.ll_normal_comment).performClick();
        // Before the page has reported finished, tapping comment only shows the loading toast and
        // does not start login.
        assertEquals("正在载入数据，请稍后。", toast());

        // The button URL is scraped from the page as a guest receives it, so the test sends the
        // same parameters the page would.
        Matcher btn = Pattern.compile("wlgapp://\\?[^']+").matcher(fetch(open.getStringExtra("url"))); // the page as the guest gets it
        assertTrue(btn.find());
        // The page is marked finished first, since the earlier comment tap only produced the
        // loading toast.
        client.onPageFinished(page, open.getStringExtra("url"));
        client.shouldOverrideUrlLoading(page, btn.group());
        // The scraped URL sets the comment count in the bar to 1, matching the single held
        // comment.
        assertEquals("1", text(post.findViewById(R.id.ll_normal), R.id.tv_normal_comment));
        post.findViewById(R.id.ll_normal_comment).performClick();
        assertLogin(post);
        // The like request is built with the helper instead of scraped; it too must send the guest
        // to login.
        client.shouldOverrideUrlLoading(page, Html.wlgapp(J.o("event", "zanThisFeed", "feed_id", "103")));
        assertLogin(post);

        EventBus.getDefault().post(new HasLoginEvent());
        // Both screens are expected to close when the login event is posted.
        assertTrue(post.isFinishing() && hot.isFinishing());
    }
}
