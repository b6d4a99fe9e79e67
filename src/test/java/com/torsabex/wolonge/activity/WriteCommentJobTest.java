/*
 * Writes comments in three places: on a company news detail in EventBase_, as a reply under a mood
 * in MoodDetailActivity, and with forwarding checked on a review in DetailInteractivePage. Each
 * test launches WriteCommentActivity_ from the intent that the screen recorded and submits. It
 * then checks the stored comment fields and the screen's page or list, and for the review it also
 * checks a forward feed row.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;

/** J23: comment on a feed from its detail page, and reply to a comment on a mood. */
public class WriteCommentJobTest extends FeedJobBase {

    /**
     * Both the detail URL and the page fetched again after posting, to read the count the server
     * renders.
     */
    static final String NEWS = "http://web.example/api/feed/companyNewsDetail/204";

    @Test
    public void aCommentIsStoredAndTheDetailCountsIt() throws Exception {
        loginAs("10001");
        EventBase_ detail = launch(EventBase_.class, EventBase_.intent(app).url(NEWS).downUpdateUrl(NEWS).detailType("companyNews").get());
        String page = page(detail.wvEventBase, "/api/feed/companyNewsDetail/204");
        loaded(detail.wvEventBase, page);
        detail.ll_normal_comment.performClick();
        // The writer is opened from the getCtAndForwardData link found in the loaded page for feed
        // 204.
        tap(detail.wvEventBase, link(page, "getCtAndForwardData", "204"));
        WriteCommentActivity_ write = launch(WriteCommentActivity_.class, waitForNextScreen(detail));

        // Submitting with empty text only sets the hint and posts nothing.
        write.submit.performClick();
        assertEquals("还是写点什么吧。", write.etCommend.getHint().toString());
        write.etCommend.setText("移动审批很实用");
        write.submit.performClick();
        waitForToast("发布成功");
        JsonObject c = last("comments");
        // Joins five fields with "/" to check feed 204, user 10001, the text, level 1 and
        // parent_id 0 in one assert.
        assertEquals("204/10001/移动审批很实用/1/0", J.s(c, "feed_id") + "/" + J.s(c, "uid") + "/" + J.s(c, "content") + "/" + J.s(c, "level") + "/" + J.s(c, "parent_id"));
        // After posting, the detail loads a javascript: URL that calls the page's FEED_DETAIL.ct.
        assertEquals("javascript:FEED_DETAIL.ct()", url(detail.wvEventBase));
        page = fetch(NEWS);
        // The freshly fetched page must show a count of 1 and the comment text.
        assertTrue(page.contains("<span id=\"ct\">1</span>") && page.contains("移动审批很实用"));
    }

    @Test
    public void aReplyGoesUnderTheCommentOnAMood() {
        loginAs("10001");
        MoodDetailActivity mood = launch(MoodDetailActivity.class, new android.content.Intent(app, MoodDetailActivity.class).putExtra("feed_id", "301"));
        RecyclerView rv = (RecyclerView) mood.findViewById(R.id.rv_detail);
        assertTrue(text(row(rv, 0), R.id.content).startsWith("新版本顺利上线"));
        mood.findViewById(R.id.tv_write_comment).performClick();
        WriteCommentActivity_ write = launch(WriteCommentActivity_.class, waitForNextScreen(mood));
        write.etCommend.setText("恭喜恭喜");
        write.submit.performClick();
        waitForToast("发布成功");

        // Row 1 is the comment just posted, and tapping it opens the writer as a reply whose hint
        // names that comment's author.
        row(rv, 1).performClick();
        write = launch(WriteCommentActivity_.class, waitForNextScreen(mood));
        assertEquals("回复:张小明", write.etCommend.getHint().toString());
        write.etCommend.setText("谢谢");
        write.submit.performClick();
        // Three rows means the header, the comment and the reply.
        waitFor("the reply", () -> rv.getAdapter().getItemCount() == 3);
        // The header count includes the reply, so it reads 2.
        assertEquals("2 评论", text(row(rv, 0), R.id.tv_title_num));
        assertEquals("谢谢", text(row(rv, 2), R.id.tv_content));
        JsonObject reply = last("comments");
        // The reply is stored at level 2, with parent_id set to the aod_id of the first stored
        // comment.
        assertEquals("2/" + J.s(first("comments"), "aod_id"), J.s(reply, "level") + "/" + J.s(reply, "parent_id"));
    }

    @Test
    public void aCommentAlsoForwardedShowsInBothListsOfAReview() {
        loginAs("10001");
        DetailInteractivePage lists = launch(DetailInteractivePage.class,
                new android.content.Intent(app, DetailInteractivePage.class).putExtra("feed_id", "101").putExtra("inside_content", "技术氛围好"));
        lists.findViewById(R.id.tv_write_comment).performClick();
        WriteCommentActivity_ write = launch(WriteCommentActivity_.class, waitForNextScreen(lists));
        // With forwarding checked, one submit stores a comment and also a forward feed pointing at
        // feed 101.
        write.cbForword.setChecked(true);
        write.etCommend.setText("同感");
        write.submit.performClick();
        waitForToast("发布成功");
        RecyclerView rv = (RecyclerView) lists.findViewById(R.id.rv_interactive);
        // The new entry is row 1 in the comment list and row 0 after switching to the forward
        // list.
        assertEquals("同感", text(row(rv, 1), R.id.tv_content));
        lists.findViewById(R.id.rb_forward).performClick();
        assertEquals("同感", text(row(rv, 0), R.id.tv_content));
        assertEquals("forward/101", J.s(last("feeds"), "feed_type") + "/" + J.s(last("feeds"), "to_feed_id"));
    }
}
