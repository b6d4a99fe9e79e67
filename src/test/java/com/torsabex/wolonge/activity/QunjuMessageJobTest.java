/*
 * Follows the unread-notice path for a post's author: the red count on the group feed, the message
 * list it opens, and the detail screen a message leads to. The message activity is built through
 * an ActivityController so the test can run pause, stop and destroy itself. After those steps it
 * checks that the new-like flag is cleared locally and that the notice is marked read on the
 * server.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.J;
import stubserver.StubServer;

/** J68: group messages: the likes and comments on my posts. */
public class QunjuMessageJobTest extends QunjuJobBase {

    @Test
    public void theRedCountLeadsToTheLikesAndCommentsOnMyPosts() {
        loginAs("10018");
        SharedPreferences flags = app.getSharedPreferences("ge_tui_info", 0);
        MainActivity_ main = launch(MainActivity_.class);
        RecyclerView feed = (RecyclerView) openQunju(main).findViewById(R.id.qunju_occupation_rv);
        // The list opened below shows two rows, one comment and one like, which matches this
        // count.
        waitFor("the red count", () -> texts(feed, R.id.tv_red_qunju_message).contains("2"));
        assertTrue(flags.getBoolean("newSomeoneLickYourQunJuFeed", false));
        feed.getChildAt(0).findViewById(R.id.qunju_rv_right_btn).performClick();

        ActivityController<QunjuMessageActivity> c = Robolectric.buildActivity(QunjuMessageActivity.class, waitForNextScreen(main)).setup();
        QunjuMessageActivity m = c.get();
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_qunju_message);
        waitFor("the messages", () -> texts(rv, R.id.tv_content).contains("算我一个！"));
        assertEquals("[张小明, 张小明]", texts(rv, R.id.tv_name).toString());
        // Row 1 shows the like icon, so it is the like. Row 0, clicked next, is the comment that
        // carries a commentId.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_zan).getVisibility());
        rv.getChildAt(0).performClick();
        Intent detail = waitForNextScreen(m);
        assertEquals("1", detail.getStringExtra("feedId"));
        assertEquals("1", detail.getStringExtra("commentId"));

        // The flag is checked only after destroy; it is read as true before the list opens and
        // must be false once these lifecycle steps have run.
        c.pause().stop().destroy();
        assertFalse(flags.getBoolean("newSomeoneLickYourQunJuFeed", true));
        assertEquals("1", J.s(StubServer.store().find("group_notices", "id", "2"), "is_read"));
    }
}
