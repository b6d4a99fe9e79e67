/*
 * Drives the discover screen's recommendation pages against the stub server, each test logging in
 * as user 10001 and calling online() before launch. With nothing followed, the feed WebView shows
 * the bundled no-recommendation asset and the screen starts a chooser activity. The test launches
 * that chooser, picks an entry and saves, then checks the stored follow row and that the same
 * WebView moves on to the server's recommendation page. The paging test seeds a follow row
 * instead, so the page loads directly.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.fragment.DiscoverFragment;
import com.torsabex.wolonge.view.MyWebView;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J51: discover by industry or by job; with none followed the page opens the chooser (J52). */
public class IndustryRecommendJobTest extends TabJobBase {

    /**
     * Recommendation URL for the industry path; the feed WebView should reach it only after an
     * industry is followed, and fetch reads the same URL to check the served content.
     */
    static final String PAGE = "https://html5.jobapp.example/api/recommend/industryRecommend";

    @Test
    public void emptyPageOpensTheChooserAndThenShowsTheChosenIndustrysFeeds() throws Exception {
        loginAs("10001");
        loadIndustries();
        online();
        // The screen is opened with the intent that the discover fragment's entry row produces, so
        // this covers the route from the tab; the by-job tests build the intent directly instead.
        DiscoverActivity page = launch(DiscoverActivity.class, openEntry(showFragment(new DiscoverFragment()), "行业推荐"));
        MyWebView feeds = (MyWebView) page.findViewById(R.id.wv_industry_recommend);
        waitForPage(feeds, "file:///android_asset/norecommend.html");
        // The chooser is not started by the test; it is read back as the screen's next started
        // intent, which exists only because the empty page triggered it.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(RecommendCompanyZero.class.getName(), chooser.getComponent().getClassName());

        RecommendCompanyZero zero = launch(RecommendCompanyZero.class, chooser);
        ListView industries = (ListView) zero.findViewById(R.id.recommend_company_zero_lv);
        // The industry list fills asynchronously, so the loop below would see zero rows if it ran
        // before the adapter had items.
        waitFor("the industries", () -> industries.getAdapter() != null && industries.getCount() > 0);
        // Rows are matched by industry id rather than by position, so the server's ordering does
        // not matter; every row with id 2 is clicked.
        for (int i = 0; i < industries.getCount(); i++) {
            if ("2".equals(((SectionBean) industries.getItemAtPosition(i)).getIndustry_id())) {
                industries.performItemClick(null, i, i); // 计算机软件
            }
        }
        zero.findViewById(R.id.recommend_people_ok).performClick();
        // The chooser finishing is the sign that the save came back; reading the store earlier
        // could find no row.
        waitFor("the choice saved", zero::isFinishing);
        // The follow is checked in the stub server's table by uid, so the choice must have reached
        // the server and not only the local screen.
        assertEquals("2", StubServer.store().find("follow_industries", "uid", "10001").get("industry_id").getAsString());

        // The existing feed WebView must leave the asset page once the chooser finishes, which
        // checks that the discover screen reloads on return.
        waitForPage(feeds, PAGE);
        assertTrue(fetch(PAGE).contains("技术氛围好，加班有点多")); // feed 101, at 云帆软件 (industry 2)
    }

    @Test
    public void byJobTheEmptyPageOpensTheJobChooser() throws Exception {
        loginAs("10001");
        online();
        // WHICH set to 3 selects the by-job recommendation, shown in the same WebView id as the
        // industry path.
        DiscoverActivity page = launch(DiscoverActivity.class, new Intent(app, DiscoverActivity.class).putExtra(DiscoverActivity.WHICH, 3));
        MyWebView feeds = (MyWebView) page.findViewById(R.id.wv_industry_recommend);
        waitForPage(feeds, "file:///android_asset/norecommend.html");
        RecommendJobs jobs = launch(RecommendJobs.class, shadowOf(page).getNextStartedActivity());
        ViewGroup hot = (ViewGroup) jobs.findViewById(R.id.fl_hot_functions);
        for (int i = 0; i < hot.getChildCount(); i++) {
            // Hot job chips are matched by their view tag, which carries the job title, not by
            // text or index.
            if ("产品经理".equals(hot.getChildAt(i).getTag())) {
                hot.getChildAt(i).performClick();
            }
        }
        jobs.findViewById(R.id.btn_ok).performClick();
        waitFor("the choice saved", jobs::isFinishing);
        assertEquals("产品经理", StubServer.store().find("follow_jobs", "uid", "10001").get("tag_value").getAsString());
        String url = "https://html5.jobapp.example/api/recommend/jobRecommend";
        waitForPage(feeds, url);
        assertTrue(fetch(url).contains("两轮面试，流程很规范")); // feed 102, a 产品经理's
    }

    @Test
    public void pagingIdsOfAnyLengthDoNotCrashTheFeedPage() throws Exception {
        loginAs("10001");
        // A job follow is inserted before launch, so the screen skips the empty page and loads the
        // job recommendation URL straight away.
        StubServer.store().insert("follow_jobs", "id", J.o("uid", "10001", "tag_value", "产品经理"));
        online();
        DiscoverActivity page = launch(DiscoverActivity.class, new Intent(app, DiscoverActivity.class).putExtra(DiscoverActivity.WHICH, 3));
        MyWebView feeds = (MyWebView) page.findViewById(R.id.wv_industry_recommend);
        // The server page must be loaded first, since the callback below goes through the client
        // that page uses; the assertion expects the custom-scheme URL with 5- and 4-digit ids to
        // be consumed (true).
        waitForPage(feeds, "https://html5.jobapp.example/api/recommend/jobRecommend");
        // what the page's FEED_BTN.get_first_and_last_feed_id() reports: ids of 5 and 4 digits
        assertTrue(shadowOf(feeds).getWebViewClient().shouldOverrideUrlLoading(feeds, "wlgappnoencode://first_id/10001/last_id/9999"));
    }
}
