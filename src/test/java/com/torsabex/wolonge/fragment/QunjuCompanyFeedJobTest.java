/*
 * As 10018, opens the company tab of the groups page and waits for POST in the recycler view. It
 * deletes the post through the row's menu and confirm dialog. It then checks both the list and the
 * stub store, where the post is expected to be the group_feeds row with id 2.
 */
package com.torsabex.wolonge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.QunjuJobBase;

import org.junit.Test;

import stubserver.StubServer;

/** J65: the company group feed. */
public class QunjuCompanyFeedJobTest extends QunjuJobBase {

    static final String POST = "公司食堂新开了面馆，味道不错。";

    @Test
    public void feedShowsTheCompanysPostsAndTheAuthorDeletesOne() {
        loginAs("10018");
        MainActivity_ main = launch(MainActivity_.class);
        View page = openQunju(main);
        main.findViewById(R.id.rb_qunju_company).performClick();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.qunju_company_rv);
        waitFor("the company's post", () -> texts(rv, R.id.qunju_feeditem_user_say).contains(POST));
        assertEquals("1", texts(rv, R.id.qunju_rv_center_num).get(0));

        row(rv, R.id.qunju_feeditem_user_say, POST).findViewById(R.id.qunju_feeditem_threepoint).performClick();
        // The delete entry alone sends nothing; the toast is awaited only after the OK click that
        // follows.
        dialogView(R.id.my_dialog_ll_delete).performClick();
        dialogView(R.id.my_dialog_ok).performClick();
        waitForToast("删除成功");
        // The row leaves the list after the response, so its absence is polled.
        waitFor("the post to go", () -> !texts(rv, R.id.qunju_feeditem_user_say).contains(POST));
        assertNull(StubServer.store().find("group_feeds", "id", "2"));
    }
}
