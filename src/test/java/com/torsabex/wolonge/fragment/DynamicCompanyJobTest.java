/*
 * Opens Main as a given user and reads the company web view of the Dynamic tab. For 10001, the
 * loaded timeline must hold only posts of followed companies. For 10002, who follows none, the
 * view shows the bundled empty page. With the stored Connected flag at 0, it shows the no-network
 * page.
 */
package com.torsabex.wolonge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;

import org.junit.Test;

/** J12: the feed of the companies the user follows, first page of the Dynamic tab. */
public class DynamicCompanyJobTest extends FeedJobBase {

    @Test
    public void theDynamicTabListsTheFeedsOfFollowedCompanies() throws Exception {
        WebView wv = dynamic(openMain("10001")).getVPadapter().getDCF().getwvCompany();
        String page = page(wv, "/api/timeline/company");
        assertTrue(page.contains("技术氛围好，加班有点多"));
        assertTrue(page.contains("云帆的试用期有多长？"));
        assertFalse(page.contains("两轮面试，流程很规范")); // at a company 10001 does not follow
    }

    @Test
    public void followingNoCompanyShowsNoFeedsAndNoNetworkShowsNonet() {
        WebView wv = dynamic(openMain("10002")).getVPadapter().getDCF().getwvCompany();
        waitFor("the empty page", () -> url(wv).equals("file:///android_asset/nofeeds.html"));

        loginAs("10001");
        // Connected set to 0 in the config preferences before launch stands for no network, and
        // the page URL is checked at once without waiting.
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 0).commit();
        MainActivity_ main = launch(MainActivity_.class);
        assertEquals("file:///android_asset/nonet.html", url(dynamic(main).getVPadapter().getDCF().getwvCompany()));
    }
}
