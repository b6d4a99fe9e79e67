/*
 * Drives a 250 by 50 SlideButton with two synthetic down, move and up gestures. It checks where
 * the thumb rests through the offset field and which listener calls it makes. A drag of 90, under
 * half of the 200 travel, ends at 0 with close, and a drag of 110 ends at 200 with open; both
 * calls are recorded in order in one string.
 */
package com.torsabex.wolonge.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CompanyFeelDetail's slide switch: let go past half of its travel it opens, else it closes. */
@RunWith(RobolectricTestRunner.class)
public class SlideButtonTest {

    @Test
    public void letGoPastHalfOpensElseCloses() {
        SlideButton bar = new SlideButton(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 250, 50); // the thumb travels 200
        StringBuilder heard = new StringBuilder();
        bar.setSlideListener(new SlideButton.SlideListener() {
            @Override
            public void open() {
                heard.append("open ");
            }

            @Override
            public void close() {
                heard.append("close ");
            }
        });

        slide(bar, 10, 100); // 90 of 200
        // offset is read directly, which works because the test is in the view's package.
        assertEquals(0f, bar.offset, 0);
        slide(bar, 10, 120); // 110 of 200
        assertEquals(200f, bar.offset, 0);
        assertEquals("close open ", heard.toString());
    }

    /**
     * Sends a down, a move and an up at y 25, the vertical middle, all with down time t and event
     * times 50 ms apart. The up is at the move's x, so the release point is the end of the drag.
     */
    private static void slide(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 25, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 25, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 25, 0));
    }
}
