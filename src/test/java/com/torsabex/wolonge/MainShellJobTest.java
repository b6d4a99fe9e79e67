/*
 * Drives MainActivity_ against seeded server data in five tests. They cover switching the bottom
 * tabs, red dots driven by the ge_tui_info preferences and GeTuiEvent, the update dialog and its
 * download, logout on a session the server ended, and the first-run mask. Three tests start
 * through openMain. The session and mask tests launch Main without those preference settings, so
 * the probe and the mask run as on a first start. Each step idles the main looper or waits for a
 * condition, because server answers arrive as messages posted there.
 */
package com.torsabex.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.torsabex.wolonge.activity.LoginActivity_;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.fragment.DynamicFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import de.greenrobot.event.EventBus;
import stubserver.J;
import stubserver.StubServer;

/** J11: the main screen's shell: tabs, red dots, the version check, the session check, the first-run mask. */
public class MainShellJobTest extends JobTestBase {

    /**
     * Connected 1 stores a network as present, and firstInMain false keeps the mask from covering
     * the tabs.
     */
    private MainActivity_ openMain(String uid) {
        loginAs(uid);
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 1).putBoolean("firstInMain", false).commit();
        return launch(MainActivity_.class);
    }

    /** Taps a tab and returns the one host fragment then shown. */
    private Fragment tab(MainActivity_ main, int tab) {
        main.findViewById(tab).performClick();
        // Runs the click's fragment transaction before the fragments are inspected.
        idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counts only added, visible, top-level fragments that have a container id, which
            // skips nested pages and fragments with no container; a second match fails the test.
            if (f.getView() != null && !f.isHidden() && f.getId() != 0 && f.getParentFragment() == null) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The five tabs switch, each host showing its first page; the shell loads the topic header and the group flags. */
    @Test
    public void theFiveTabsShowTheirFirstPages() {
        // Seeds a company follow for user 10003 before Main starts, so the data loaded at startup
        // can include it.
        StubServer.store().insert("follow_companies", "uid", J.o("uid", "10003", "company_id", "2"));
        MainActivity_ main = openMain("10003");
        // The group preference flag being set shows that the shell's start-up load has finished.
        waitFor("the group flags", () -> app.getSharedPreferences("config", 0).getBoolean("hasSetQunjuOccupation", false));
        waitFor("today's topic", () -> main.tvTopicTodayContent.getText().toString().equals("你的第一份工作教会了你什么？"));
        assertEquals("01月04日 每日说", main.tvTopicTodayTime.getText().toString());
        assertTrue(app.getSharedPreferences("app_cache", 0).getString("work_bg", "").contains("上海云帆软件股份有限公司"));

        View discover = tab(main, R.id.ll_discover).getView();
        assertEquals("发现", main.tvTitle.getText().toString());
        assertEquals("行业推荐", text(discover, R.id.tv_entry_title));

        View qunju = tab(main, R.id.ll_qunju).getView(); // the layout's fragment id replaces the pager's
        assertEquals(View.VISIBLE, main.rgTopQunju.getVisibility());
        assertTrue(main.rbQunjuOccupation.isChecked());
        // The group tab's view is itself the ViewPager, and it starts on page 0.
        assertEquals(0, ((ViewPager) qunju).getCurrentItem());

        View message = tab(main, R.id.ll_message).getView();
        assertEquals("消息", main.tvTitle.getText().toString());
        assertEquals(main.getString(R.string.letter_text), text(message, R.id.tv_entry_title));

        View mine = tab(main, R.id.ll_mine).getView();
        assertEquals("我的", main.tvTitle.getText().toString());
        waitFor("the user's name", () -> text(mine, R.id.mf_user_name).equals("王大伟"));

        // The feed tab is opened last, so its company WebView is checked after switching back to
        // it.
        DynamicFragment dynamic = (DynamicFragment) tab(main, R.id.ll_dynamic);
        assertEquals(View.VISIBLE, main.rgTop.getVisibility());
        assertEquals(0, ((ViewPager) dynamic.getView()).getCurrentItem());
        WebView company = dynamic.getVPadapter().getDCF().getwvCompany();
        // String.valueOf turns a null URL into the text null, so the check keeps waiting instead
        // of throwing.
        waitFor("the company feed", () -> String.valueOf(shadowOf(company).getLastLoadedUrl()).endsWith("/api/timeline/company"));
        // No DialogFragment is open, so no prompt covers the tabs.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    /** Red dots follow the ge_tui_info flags, on start and on each GeTuiEvent; opening a sub-tab clears its flag. */
    @Test
    public void redDotsFollowThePushFlags() {
        // Both flags are set before Main starts, so their dots come from the start-up read.
        app.getSharedPreferences("ge_tui_info", 0).edit().putBoolean("newHot", true).putBoolean("newver", true).commit();
        MainActivity_ main = openMain("10001");
        assertEquals(View.VISIBLE, main.tvRedDiscover.getVisibility());
        assertEquals(View.VISIBLE, main.tvRedVer.getVisibility());
        // Flags that were never set give no dot.
        assertEquals(View.GONE, main.tvRedDynamic.getVisibility());
        assertEquals(View.GONE, main.tvRedQunju.getVisibility());

        app.getSharedPreferences("ge_tui_info", 0).edit().putBoolean("newDynamicFollowUser", true)
                .putBoolean("newOccupationQunjuFeed", true).commit();
        // Posting the event makes Main read the flags again; idle runs any work it posts.
        EventBus.getDefault().post(new GeTuiEvent());
        idle();
        assertEquals(View.VISIBLE, main.tvRedDynamic.getVisibility());
        assertEquals(View.VISIBLE, main.tvRedFriendsDynamic.getVisibility());
        assertEquals(View.VISIBLE, main.tvRedQunju.getVisibility());
        assertEquals(View.VISIBLE, main.tvRedQunjuOccupation.getVisibility());
        // The company sub-tab stays clear, because only the friends and occupation flags were
        // raised.
        assertEquals(View.GONE, main.tvRedCompanyDynamic.getVisibility());

        main.rbFriendsDynamic.performClick();
        assertEquals(View.GONE, main.tvRedFriendsDynamic.getVisibility());
        // The feed tab's dot goes too, because its only raised sub-flag has just been cleared.
        assertEquals(View.GONE, main.tvRedDynamic.getVisibility());
        assertFalse(app.getSharedPreferences("ge_tui_info", 0).getBoolean("newDynamicFollowUser", true));
    }

    /** A newer version on the server offers the download; accepting it queues the APK with DownloadManager. */
    @Test
    public void aNewerVersionOffersTheDownload() {
        // Raises the version the server reports, so the start-up check finds a newer one.
        StubServer.store().app().addProperty("version", "3.1");
        MainActivity_ main = openMain("10001");
        // One-element array so the lambda can hand out the dialog it finds.
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("the version dialog", () -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null)) != null);
        View window = dialog[0].getDialog().getWindow().getDecorView();
        assertNotNull(findText(window, "发现新的版本"));
        assertNotNull(findText(window, "1. 优化了启动速度\n2. 修复了已知问题"));
        // Confirming queues the download at once, so the toast and the request are checked without
        // waiting.
        findText(window, "确定").performClick();

        assertEquals("开始下载", toast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://static-server.example/download/app3.1.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
        waitFor("the new-version dot (set by the Mine tab's check)", () -> main.tvRedVer.getVisibility() == View.VISIBLE);
    }

    /** A session the server no longer knows (-998 on the probe) logs out: the stored user is cleared and login opens. */
    @Test
    public void anExpiredSessionLogsOut() {
        loginAs("10001");
        // Ends the stored session on the server before Main starts, so Main's session probe is
        // refused.
        StubServer.store().logout(app.getSharedPreferences("pre_user_info", 0).getString("logintoken", ""));
        MainActivity_ main = launch(MainActivity_.class);

        // Finishing is the sign that Main has handled the refused session.
        waitFor("the logout", () -> main.isFinishing());
        assertEquals("", app.getSharedPreferences("pre_user_info", 0).getString("uid", ""));
        boolean relogin = false;
        // Drains every started intent, since Main may start other screens as well; one login
        // intent with islogout true is enough.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            relogin |= LoginActivity_.class.getName().equals(next.getComponent().getClassName()) && next.getBooleanExtra("islogout", false);
        }
        assertTrue(relogin);
    }

    /** The first-run mask steps through its pages on "I know", the last one on the friends tab, then never shows again. */
    @Test
    public void theFirstRunMaskShowsOnce() {
        loginAs("10001");
        MainActivity_ main = launch(MainActivity_.class);
        // With no firstInMain setting, Main starts with the mask on its first page.
        assertEquals(View.VISIBLE, main.rlMask.getVisibility());
        assertEquals(View.VISIBLE, main.rlMain1.getVisibility());
        main.tvIknow.performClick();
        assertEquals(View.VISIBLE, main.iv_main2_2.getVisibility());
        main.tvIknow.performClick();
        assertEquals(View.GONE, main.rlMask.getVisibility());

        // The mask's last page appears only when the friends sub-tab is opened.
        main.rbFriendsDynamic.performClick();
        assertEquals(View.VISIBLE, main.rlMask.getVisibility());
        assertEquals(View.VISIBLE, main.ivMain3.getVisibility());
        main.tvIknow.performClick();
        assertEquals(View.GONE, main.rlMask.getVisibility());
        // The flag is stored as false after the last page, and the final launch checks that a new
        // Main keeps the mask hidden.
        assertFalse(app.getSharedPreferences("config", 0).getBoolean("firstInMain", true));
        assertEquals(View.GONE, launch(MainActivity_.class).rlMask.getVisibility());
    }
}
