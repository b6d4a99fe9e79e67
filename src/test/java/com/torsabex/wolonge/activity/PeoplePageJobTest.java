/*
 * Covers the profile pages and following a user. PeoplePage2Activity loads a header, reviews,
 * skills, a web-based dynamic tab and a visit record. The older PeoplePageActivity_ shows
 * backgrounds, skills and the latest feed, and the last test follows a user from the profile and
 * unfollows them from the followed list. The checks read text found under the page's root view and
 * rows in the stub server's store.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.J;
import stubserver.StubServer;

/** J72-J74: profile pages, and following a user. */
public class PeoplePageJobTest extends ProfileJobBase {

    /** J72: another user's profile page. */
    @Test
    public void profileShowsHeaderReviewsDynamicAndInfoAndCountsTheVisit() throws Exception {
        loginAs("10001");
        // Stores 1 under Connected in the config preferences before launch, as both tests that
        // wait for the dynamic tab do.
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 1).commit();
        PeoplePage2Activity page = launch(PeoplePage2Activity.class, new Intent(app, PeoplePage2Activity.class).putExtra("uid", "10003"));

        waitFor("the header", () -> "王大伟".equals(text(root(page), R.id.tv_user_name)));
        assertEquals("上海云帆软件股份有限公司", text(root(page), R.id.tv_my_company));
        waitFor("the review and the skills", () -> find(root(page), "技术氛围好，加班有点多") != null && find(root(page), "MySQL") != null);
        assertEquals("这家伙很懒，什么都没留下。", ((android.widget.TextView) page.findViewById(R.id.pp_sign)).getHint().toString());
        WebView dynamic = (WebView) page.findViewById(R.id.webview);
        // String.valueOf turns a missing last URL into the text "null", so the wait keeps polling
        // until a page has loaded instead of throwing.
        waitFor("the dynamic tab", () -> String.valueOf(shadowOf(dynamic).getLastLoadedUrl()).contains("/api/user/selfDynamic/10003"));
        assertTrue(fetch(shadowOf(dynamic).getLastLoadedUrl()).contains("云帆的试用期有多长？"));
        // Opening the page records a visit by 10001 on the server.
        assertNotNull(StubServer.store().find("visits", "visitor_uid", "10001"));
    }

    /** J72: the dynamic tab's paging ids may have any length. */
    @Test
    public void dynamicTabTakesPagingIdsOfAnyLength() throws Exception {
        loginAs("10001");
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 1).commit();
        PeoplePage2Activity page = launch(PeoplePage2Activity.class, new Intent(app, PeoplePage2Activity.class).putExtra("uid", "10003"));
        WebView dynamic = (WebView) page.findViewById(R.id.webview);
        waitFor("the dynamic tab", () -> String.valueOf(shadowOf(dynamic).getLastLoadedUrl()).contains("/api/user/selfDynamic/10003"));
        // The page's web client must take over a paging link whose two ids have different digit
        // counts, here five and four, and return true.
        assertTrue(shadowOf(dynamic).getWebViewClient().shouldOverrideUrlLoading(dynamic, "wlgappnoencode://first_id/10001/last_id/9999"));
    }

    /** J73: the older profile page. */
    @Test
    public void olderProfileShowsBackgroundsSkillsAndLatestFeed() {
        loginAs("10001");
        app.getSharedPreferences("pre_user_info", 0).edit().putString("iHaveWorkbg", "1").commit(); // as the Mine tab notes it
        // Adds a mood feed for user 10003 so that the latest-feed section has a known text to
        // find.
        StubServer.store().insert("feeds", "feed_id", J.o("uid", "10003", "feed_type", "mood", "content", "今天入职三周年", "add_time", "1460000000"));
        PeoplePageActivity_ page = launch(PeoplePageActivity_.class, new Intent(app, PeoplePageActivity_.class).putExtra("uid", "10003"));

        waitFor("the header", () -> find(root(page), "王大伟") != null);
        assertNotNull(find(root(page), "Java开发工程师"));
        assertNotNull(find(root(page), "MySQL"));
        assertNotNull(find(root(page), "今天入职三周年"));
    }

    /** J74: follow a user from the profile page, then unfollow from the followed list. */
    @Test
    public void followThenUnfollow() throws Exception {
        loginAs("10001");
        PeoplePage2Activity page = launch(PeoplePage2Activity.class, new Intent(app, PeoplePage2Activity.class).putExtra("uid", "10003"));
        View follow = page.findViewById(R.id.pp_ll_concern);
        // The click waits until the follow control and all its parents are visible.
        waitFor("the follow button", follow::isShown);
        follow.performClick();
        waitForToast("关注成功");
        // Once the follow succeeds, the control is hidden.
        assertEquals(View.GONE, follow.getVisibility());
        assertEquals("10003", J.s(StubServer.store().find("follow_users", "uid", "10001"), "follow_uid"));

        ConcernsActivity_ list = launch(ConcernsActivity_.class, new Intent(app, ConcernsActivity_.class).putExtra("uid", "10001").putExtra("isPerson", true));
        waitFor("the followed user", () -> find(root(list), "王大伟") != null);
        // Taps the delete control found by id in the list and confirms the alert's positive
        // button. This unfollows the user and removes their row from the server's follow_users
        // table.
        list.findViewById(R.id.rl_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已取消关注");
        assertNull(StubServer.store().find("follow_users", "uid", "10001"));
    }
}
