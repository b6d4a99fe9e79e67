package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.db.DBHelper;

import org.junit.Test;

import java.time.Duration;

/** J01: launch, load the lookup data, route; J02: the guide. */
public class SplashJobTest extends JobTestBase {

    /** J01: the first launch copies the four assets into the wlg database and opens the guide. */
    @Test
    public void firstLaunchFillsTheDatabaseAndOpensTheGuide() {
        assertTrue(firstLaunch().contains(GuideActivity.class.getName()));
        DBHelper db = DBHelper.getInstance();
        assertEquals(35, db.getCityCount());
        assertEquals(18, db.getProvincesCount());
        assertEquals(15, db.sectionCount());
        assertEquals(12, db.professionCount());
        assertTrue(app.getSharedPreferences("pre_session", 0).getBoolean("init_data", false));
        assertFalse(app.getSharedPreferences("config", 0).getBoolean("firstIn", true));
    }

    /** J01: later launches wait 2 s, then go to the guide (logged out), to binding a phone, or to Main. */
    @Test
    public void laterLaunchesRouteByTokenAndPhone() {
        firstLaunch(); // data and guide
        assertEquals(GuideActivity.class.getName(), routeOf(launch(SplashActivity.class)));
        loginAs("10002"); // no phone
        assertEquals(PersonBindPhoneBeforeMain.class.getName(), routeOf(launch(SplashActivity.class)));
        loginAs("10001");
        assertEquals(MainActivity_.class.getName(), routeOf(launch(SplashActivity.class)));
    }

    private String routeOf(SplashActivity splash) {
        assertEquals(View.GONE, splash.findViewById(R.id.tv_data).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** J02: the guide pages; the last one's button leads on like the launch does. */
    @Test
    public void guidePagesEndWithTheStartButton() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        String[] titles = guide.getResources().getStringArray(R.array.guide_titles);
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i, false);
            idle();
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (text(pager.getChildAt(c), R.id.tv_guide_title).equals(titles[i])) {
                    page = pager.getChildAt(c);
                }
            }
            View start = page.findViewById(R.id.tv_guide_start);
            assertEquals(i == titles.length - 1 ? View.VISIBLE : View.GONE, start.getVisibility());
            if (i == titles.length - 1) {
                start.performClick();
            }
        }
        assertEquals(LoginActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
