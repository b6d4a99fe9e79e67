/*
 * Seeds a post by 10003 next to POST in the same occupation feed. Then, as 10003, it likes POST
 * and blocks its author, 10018, through the row's menu. The list must then drop POST and keep MINE
 * first, and the store must hold both the like and the block.
 */
package com.torsabex.wolonge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.QunjuJobBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.J;
import stubserver.StubServer;

/** J64: the occupation group feed. */
public class QunjuOccupationFeedJobTest extends QunjuJobBase {

    static final String POST = "张江的测试同行们，周末有人一起去技术沙龙吗？";
    static final String MINE = "我也在张江，周六有空。";

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: every row of the feed shows
    public void feedShowsTheGroupsPostsWhichTakeLikesAndBlockingTheAuthorHidesThem() {
        // The city, industry and profession ids place MINE in the feed 10003 sees, next to POST.
        StubServer.store().insert("group_feeds", "id", J.o("uid", "10003", "feed_type", "groupCareer", "content", MINE, "image_url", "",
                "city_id", "328", "industry_id", "2", "profession_id", "1", "cid", "", "add_time", "1452000000"));
        loginAs("10003");
        MainActivity_ main = launch(MainActivity_.class);
        View page = openQunju(main);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.qunju_occupation_rv);
        waitFor("the group's post", () -> texts(rv, R.id.qunju_feeditem_user_say).contains(POST));
        assertEquals("2", texts(rv, R.id.qunju_rv_center_num).get(0));
        assertEquals("陈静", text(row(rv, R.id.qunju_feeditem_user_say, POST), R.id.qunju_feeditem_username));

        row(rv, R.id.qunju_feeditem_user_say, POST).findViewById(R.id.qunju_feeditem_zan_ll).performClick();
        // The count reads 2 after this one like, so POST is expected to carry one earlier like in
        // the seed data.
        waitFor("the like", () -> text(row(rv, R.id.qunju_feeditem_user_say, POST), R.id.qunju_feeditem_zan_tv).equals("2"));
        // The like is stored under the liker's uid, 10003.
        assertNotNull(StubServer.store().find("group_zans", "uid", "10003"));

        row(rv, R.id.qunju_feeditem_user_say, POST).findViewById(R.id.qunju_feeditem_threepoint).performClick();
        // Shield, then OK: the block is awaited only after the confirmation.
        dialogView(R.id.my_dialog_ll_shield).performClick();
        dialogView(R.id.my_dialog_ok).performClick();
        waitForToast("屏蔽成功");
        waitFor("the author's post to go", () -> !texts(rv, R.id.qunju_feeditem_user_say).contains(POST));
        // Once the author is blocked, MINE, by 10003, is the only post left to lead the list.
        assertEquals(MINE, texts(rv, R.id.qunju_feeditem_user_say).get(0));
        // The block row names 10018, the author of POST.
        assertNotNull(StubServer.store().find("group_blocks", "be_blocked_uid", "10018"));
    }
}
