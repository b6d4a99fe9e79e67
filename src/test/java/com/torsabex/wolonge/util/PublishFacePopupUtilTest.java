/*
 * Opens the mood screen as 10001, clicks the emoticon button and checks that the popup shows.
 * After the main looper runs, the top view should be moved up by exactly the mood bar's height.
 * Back then has to dismiss the popup without finishing the screen and bring the top view back to
 * zero.
 */
package com.torsabex.wolonge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.SaySomeThingActivity_;

import org.junit.Test;

import java.time.Duration;

/** J15: the mood screen's emoticon panel lifts the mood bar while it shows; back closes it and lowers the bar. */
public class PublishFacePopupUtilTest extends JobTestBase {

    @Test
    public void emoticonPanelLiftsTheMoodBarUntilBack() {
        loginAs("10001");
        SaySomeThingActivity_ say = launch(SaySomeThingActivity_.class);
        // Gives the screen window focus by hand; the bar height is read after this and must be
        // above zero for the lift check to mean anything.
        say.onWindowFocusChanged(true);
        View top = say.findViewById(R.id.llTop);
        int barHeight = say.findViewById(R.id.llWorkFeel).getHeight();
        assertTrue(barHeight > 0);

        say.findViewById(R.id.iv_emotions).performClick();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // 500 ms of main looper time lets the translation reach its end; the 0.5 tolerance allows
        // for float rounding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-barHeight, top.getTranslationY(), 0.5);

        say.onBackPressed();
        assertFalse(panel.isShowing());
        assertFalse(say.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, top.getTranslationY(), 0.5);
    }
}
