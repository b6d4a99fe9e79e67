/*
 * Lays out five tags with 5-pixel margins and one GONE view in a FlowLayout 120 pixels wide with
 * padding 5, then checks each visible tag's left and top and the layout's measured height. The
 * GONE view sits at index 1, between the first two tags. The layout must leave no gap for it, and
 * the check loop skips it, counting visible tags in k apart from the child index i.
 */
package com.torsabex.wolonge.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag screens (skills, welfare, industries) show their tags in FlowLayout's rows. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void tagsThatDoNotFitStartTheNextRowAsHighAsItsHighestTag() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setPadding(5, 5, 5, 5);
        int[][] sizes = {{40, 10}, {40, 20}, {30, 10}, {90, 10}, {100, 15}}; // width, height; margins 5 a side
        for (int[] s : sizes) {
            View tag = new View(flow.getContext());
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(s[0], s[1]);
            lp.setMargins(5, 5, 5, 5);
            flow.addView(tag, lp);
        }
        View gone = new View(flow.getContext());
        gone.setVisibility(View.GONE);
        flow.addView(gone, 1, new FlowLayout.LayoutParams(50, 50));

        // 110 wide inside the padding: rows [40, 40] [30] [90] [100]
        flow.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

        // Padding 5 plus margin 5 puts the first tag at 10,10, and the second starts after 5+40+5,
        // at 60. Row one is 20+10=30 high, so row two's top is 5+30+5=40. Rows of 10-high tags are
        // 20 with margins, giving tops of 60 and 80.
        int[][] at = {{10, 10}, {60, 10}, {10, 40}, {10, 60}, {10, 80}}; // left, top
        for (int i = 0, k = 0; i < flow.getChildCount(); i++) {
            View tag = flow.getChildAt(i);
            if (tag != gone) {
                assertEquals("tag " + k + " left", at[k][0], tag.getLeft());
                assertEquals("tag " + k + " top", at[k][1], tag.getTop());
                k++;
            }
        }
        // The fourth row is 25 high, the 15-high tag with its margins; the 50-high GONE view adds
        // nothing.
        assertEquals(5 + 30 + 20 + 20 + 25 + 5, flow.getMeasuredHeight());
    }
}
