/*
 * Tests the own group-posts screen. User 10018 reaches it from the group page's first card through
 * the left button, and the post texts must match both posts in that order. User 10003 has no
 * posts, so the welcome layout shows instead.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

/** J69: my group posts. */
public class MyQunJuDynamicJobTest extends QunjuJobBase {

    @Test
    public void myPostsOfBothGroupsShowFromTheGroupPage() {
        loginAs("10018");
        MainActivity_ main = launch(MainActivity_.class);
        RecyclerView feed = (RecyclerView) openQunju(main).findViewById(R.id.qunju_occupation_rv);
        waitFor("the group page", () -> feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.qunju_rv_left_btn).performClick();
        MyQunJuDynamic mine = launch(MyQunJuDynamic.class, waitForNextScreen(main));
        RecyclerView rv = (RecyclerView) mine.findViewById(R.id.my_qunju_dynamic_rv);
        // Comparing the joined list string checks both the content and the order of the posts in
        // one step.
        waitFor("my posts", () -> texts(rv, R.id.qunju_feeditem_user_say).toString()
                .equals("[公司食堂新开了面馆，味道不错。, 张江的测试同行们，周末有人一起去技术沙龙吗？]"));
    }

    @Test
    public void withoutPostsTheWelcomeShows() {
        loginAs("10003");
        MyQunJuDynamic mine = launch(MyQunJuDynamic.class);
        waitFor("the welcome", () -> mine.findViewById(R.id.ll_qunju_welcome_page).getVisibility() == View.VISIBLE);
    }
}
