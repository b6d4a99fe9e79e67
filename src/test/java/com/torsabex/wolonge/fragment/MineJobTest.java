/*
 * Seeds the stub server with a follower and a visitor for 10001 and an app version of 9.9, then
 * opens Main's Mine tab. It checks the profile texts, the counters, the visitors grid, the stored
 * work-background flag, and the new-version marker with its stored flag.
 */
package com.torsabex.wolonge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J71: the Mine tab overview. */
public class MineJobTest extends JobTestBase {

    @Test
    public void mineTabShowsTheUserCountersVisitorsAndNewVersion() {
        loginAs("10001");
        StubServer.store().insert("follow_users", "id", J.o("uid", "10003", "follow_uid", "10001"));
        StubServer.store().insert("visits", "id", J.o("uid", "10001", "visitor_uid", "10003"));
        // The server's version of 9.9 has to count as newer than the app's, as the marker check
        // below requires.
        StubServer.store().app().addProperty("version", "9.9");
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_mine).performClick();
        View mine = main.findViewById(R.id.fragment_mine);

        // The profile arrives after the tab opens, so its first text is polled, and the later
        // asserts run only once it is shown.
        waitFor("the profile", () -> "张小明".equals(text(mine, R.id.mf_user_name)));
        assertEquals("北京星河网络科技有限公司", text(mine, R.id.mf_user_company_name));
        assertEquals("粉丝  1", text(mine, R.id.fm_tv_fans));
        assertEquals("关注的公司  1", text(mine, R.id.fm_tv_concern_company));
        // One grid entry matches the one seeded visit by 10003.
        assertEquals(1, ((GridView) mine.findViewById(R.id.mf_gv_just_interview)).getAdapter().getCount());
        assertEquals("1", app.getSharedPreferences("pre_user_info", 0).getString("iHaveWorkbg", ""));
        waitFor("the new-version marker", () -> mine.findViewById(R.id.fm_tv_red_version).getVisibility() == View.VISIBLE);
        assertTrue(app.getSharedPreferences("ge_tui_info", 0).getBoolean("newver", false));
    }
}
