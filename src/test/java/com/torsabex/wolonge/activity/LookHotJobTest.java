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

import de.greenrobot.event.EventBus;
import stubserver.Html;
import stubserver.J;

/** J57: browse hot posts as a guest; every action leads to the login screen. */
public class LookHotJobTest extends TabJobBase {

    private static void assertLogin(Activity from) {
        assertEquals(LoginActivity_.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestReadsHotPostsAndEveryActionAsksToLogIn() {
        hold("recommends", "id", "{uid: '10001', feed_id: '103', add_time: '2016-01-13 10:00:00'}");
        LookHotActivity_ hot = launch(LookHotActivity_.class);
        RecyclerView cards = (RecyclerView) hot.findViewById(R.id.rv_hot);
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
        assertEquals("正在载入数据，请稍后。", toast());

        client.onPageFinished(page, open.getStringExtra("url"));
        client.shouldOverrideUrlLoading(page, Html.wlgappBtn(J.o("ctCount", "2", "forwardCount", "0")));
        assertEquals("2", text(post.findViewById(R.id.ll_normal), R.id.tv_normal_comment));
        post.findViewById(R.id.ll_normal_comment).performClick();
        assertLogin(post);
        client.shouldOverrideUrlLoading(page, Html.wlgapp(J.o("event", "zanThisFeed", "feed_id", "103")));
        assertLogin(post);

        EventBus.getDefault().post(new HasLoginEvent());
        assertTrue(post.isFinishing() && hot.isFinishing());
    }
}
