/*
 * Opens one post from the occupation group feed and exercises its detail screen as two different
 * users. openPost logs in, clicks the feed row that shows POST, and builds the detail activity
 * from the intent the feed started. It stores that activity's list in a field the tests then read.
 * A member comments through the shared input popup, likes the post and blocks its author; the
 * author deletes the post. Each step is checked against the server store.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.InputPopupUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** J67: a group post's detail: comment, like and block; the author deletes it. */
public class QunjuDetailJobTest extends QunjuJobBase {

    /**
     * openPost finds the feed row by this exact text, and the detail list is then awaited by the
     * same text.
     */
    static final String POST = "张江的测试同行们，周末有人一起去技术沙龙吗？";

    /**
     * Set by each openPost call and read by the later waits, so openPost must run before them.
     */
    private RecyclerView list;

    /** Opens the post from the occupation group feed. */
    private QunjuDetailActivity openPost(String uid) {
        loginAs(uid);
        MainActivity_ main = launch(MainActivity_.class);
        RecyclerView feed = (RecyclerView) openQunju(main).findViewById(R.id.qunju_occupation_rv);
        waitFor("the post", () -> texts(feed, R.id.qunju_feeditem_user_say).contains(POST));
        row(feed, R.id.qunju_feeditem_user_say, POST).performClick();
        // Built by hand rather than through launch so that the activity also receives window focus
        // after setup.
        QunjuDetailActivity d = Robolectric.buildActivity(QunjuDetailActivity.class, waitForNextScreen(main)).setup().windowFocusChanged(true).get();
        list = (RecyclerView) d.findViewById(R.id.rv_qunju_detail);
        waitFor("the post", () -> texts(list, R.id.qunju_feeditem_user_say).contains(POST));
        return d;
    }

    @Test
    public void aMemberCommentsLikesAndBlocksTheAuthor() {
        QunjuDetailActivity d = openPost("10003");
        d.findViewById(R.id.ll_recommend_bottom).performClick();
        idle();
        // The comment box lives in the InputPopupUtil singleton's popup, not in the activity. That
        // is why the send button is found from the edit text's root view.
        EditText et = InputPopupUtil.getInstance().getEtChat();
        et.setText("我去，周六见");
        et.getRootView().findViewById(R.id.tv_send).performClick();
        waitForToast("评论成功");
        waitFor("the comment", () -> texts(list, R.id.tv_content).contains("我去，周六见"));
        d.findViewById(R.id.ll_zan_bottom).performClick();
        waitFor("the like", () -> texts(list, R.id.qunju_feeditem_zan_tv).contains("2"));
        assertNotNull(StubServer.store().find("group_comments", "uid", "10003"));
        assertNotNull(StubServer.store().find("group_zans", "uid", "10003"));

        shadowOf(d).clickMenuItem(R.id.action_settings);
        dialogView(R.id.my_dialog_ll_shield).performClick();
        dialogView(R.id.my_dialog_ok).performClick();
        waitForToast("屏蔽成功");
        waitFor("the screen to close", d::isFinishing);
        // The block is stored against 10018, the user who opens the post as its author in the
        // other test.
        assertNotNull(StubServer.store().find("group_blocks", "be_blocked_uid", "10018"));
    }

    @Test
    public void theAuthorDeletesThePost() {
        QunjuDetailActivity d = openPost("10018");
        shadowOf(d).clickMenuItem(R.id.action_settings);
        dialogView(R.id.my_dialog_ll_delete).performClick();
        dialogView(R.id.my_dialog_ok).performClick();
        waitForToast("删除成功");
        waitFor("the screen to close", d::isFinishing);
        // After deletion, the store holds no feed row with id 1.
        assertNull(StubServer.store().find("group_feeds", "id", "1"));
    }
}
