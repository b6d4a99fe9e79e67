/*
 * Reports feed 101 from the company timeline page. It checks that a report with no reason is
 * refused and that a report with reason A2 is stored against the user and the feed.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.J;

/** J61: report a feed from the company feed. */
public class ReportJobTest extends FeedJobBase {

    @Test
    public void aReportNeedsAReasonAndIsStored() throws Exception {
        MainActivity_ main = openMain("10001");
        WebView wv = dynamic(main).getVPadapter().getDCF().getwvCompany();
        // Taps the page's gotoReportFeed link for feed 101 in the company WebView. The action
        // sheet that opens has the report button at index 0.
        tap(wv, link(page(wv, "/api/timeline/company"), "gotoReportFeed", "101"));
        sheetButton(main, 0); // 举报
        Intent next = waitForNextScreen(main);
        assertEquals("101", next.getStringExtra("feed_id"));
        ReportActivity_ report = launch(ReportActivity_.class, next);

        shadowOf(report).clickMenuItem(R.id.action_report);
        // With no reason chosen, the report is refused on the screen with a toast, so no wait is
        // needed.
        assertEquals("请选择或者输入内容.", toast());
        report.rbA2.performClick();
        shadowOf(report).clickMenuItem(R.id.action_report);
        waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("举报成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        JsonObject r = last("reports");
        // The stored report joins uid, feed id and type; choosing rbA2 is saved as type 2.
        assertEquals("10001/101/2", J.s(r, "uid") + "/" + J.s(r, "feed_id") + "/" + J.s(r, "type"));
    }
}
