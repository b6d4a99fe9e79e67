/*
 * Drives the forward flow end to end against the stub server. A company-news detail page is opened
 * and loaded, and the first target in its share popup asks the page for forward data. The page's
 * forwardThisFeed link then opens the write screen, where submitting posts the forward. The
 * asserts check the stored feed and comment rows, the script the detail page receives afterwards,
 * and the friends timeline.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;

/** J24: forward a feed from its detail page's share popup; the friends feed shows it. */
public class WriteForwordJobTest extends FeedJobBase {

    @Test
    public void aForwardIsPostedWithTheOriginalInside() throws Exception {
        loginAs("10001");
        String news = "http://web.example/api/feed/companyNewsDetail/204";
        EventBase_ detail = launch(EventBase_.class, EventBase_.intent(app).url(news).downUpdateUrl(news).detailType("companyNews").get());
        detail.onWindowFocusChanged(true);
        String page = page(detail.wvEventBase, "/api/feed/companyNewsDetail/204");
        loaded(detail.wvEventBase, page);
        detail.ll_normal_share.performClick();
        GridView targets = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
        targets.getAdapter().getView(0, null, targets).performClick(); // 个人动态
        assertEquals("javascript:FEED_DETAIL.getForwardData()", url(detail.wvEventBase));
        // Tapping the page's forwardThisFeed link hands its URL to the web view's handler, which
        // is what starts the write screen awaited next.
        tap(detail.wvEventBase, link(page, "forwardThisFeed", "204"));
        WriteForwordActivity_ write = launch(WriteForwordActivity_.class, waitForNextScreen(detail));

        // The first submit has empty text; the hint check below is the prompt to write something,
        // and only the second submit is expected to post.
        write.submit.performClick();
        assertEquals("还是写点什么吧。", write.etForword.getHint().toString());
        write.etForword.setText("值得一看");
        write.submit.performClick();
        waitForToast("发布成功");
        JsonObject f = last("feeds");
        // Joining the fields with slashes lets one assert check the author, type, original feed id
        // and text together.
        assertEquals("10001/forward/204/值得一看", J.s(f, "uid") + "/" + J.s(f, "feed_type") + "/" + J.s(f, "to_feed_id") + "/" + J.s(f, "content"));
        assertEquals("值得一看", J.s(last("comments"), "content")); // "comment too" is ticked by default
        // After posting, the detail page's script gets FEED_DETAIL.fw and FEED_DETAIL.ct called,
        // in that order.
        assertEquals("javascript:FEED_DETAIL.fw();FEED_DETAIL.ct()", url(detail.wvEventBase));
        String friends = fetch("http://html5.feedsite.example/api/timeline/follow");
        // The friends timeline must hold both the new text and the original news title.
        assertTrue(friends.contains("值得一看") && friends.contains("云帆软件发布新一代企业管理平台"));
    }
}
