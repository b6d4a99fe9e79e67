/*
 * Lays out a SwipeLayout by hand and drives it with synthetic touch sequences. It checks when the
 * row snaps open to its button width, when a tap closes it, and when a tap reaches the listener.
 * The row is 300 by 50, with a content view and a 60-wide second child. taps counts listener calls
 * in a one-element array so the lambda can change it.
 */
package com.torsabex.wolonge.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The rows of the followed companies and people and of the known companies: swipe for the delete button, tap to open. */
@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    private final int[] taps = new int[1];
    private SwipeLayout row;

    @Test
    public void swipePastHalfOpensTapClosesAndATapOnAShutRowOpensIt() {
        row = new SwipeLayout(RuntimeEnvironment.getApplication());
        row.addView(new View(row.getContext()));
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(60, FrameLayout.LayoutParams.MATCH_PARENT));
        // With no window to do it, measuring and laying out by hand is what gives the two children
        // their sizes before any touch.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 300, 50);
        row.setListener(() -> taps[0]++);

        swipe(200, 100, 80); // 20 of the button's 60
        assertEquals(0, row.getScrollX());
        swipe(200, 100, 60); // 40 of 60
        // Past the threshold the row snaps to the full 60, not to the 40 dragged.
        assertEquals(60, row.getScrollX());
        assertEquals(0, taps[0]);

        swipe(150); // a tap on the open row shuts it
        assertEquals(0, row.getScrollX());
        assertEquals(0, taps[0]);
        // This second tap, on the now shut row, is the only one that reaches the listener.
        swipe(150);
        assertEquals(1, taps[0]);
    }

    /**
     * Sends a DOWN at the first x, a MOVE at each later x and an UP at the last x again, 10 ms
     * apart; for example, swipe(200, 100, 80) gives DOWN 200, MOVE 100, MOVE 80, UP 80, and
     * swipe(150) gives DOWN and UP both at 150.
     */
    private void swipe(float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[Math.min(i, xs.length - 1)], 25, 0));
        }
        // Idling the main looper for 300 ms lets posted snaps or clicks run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
