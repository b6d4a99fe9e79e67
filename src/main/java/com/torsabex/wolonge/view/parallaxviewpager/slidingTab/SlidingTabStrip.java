/*
 * Holds the tab views and paints a bar along its bottom edge. SlidingTabLayout reports the pager's
 * position and drag fraction through onViewPagerPageChanged, which stores both and invalidates.
 * onDraw then turns them into the bar's span.
 */
package com.torsabex.wolonge.view.parallaxviewpager.slidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs under which a bar marks the selected tab, sliding toward the next one as the pager
 * is dragged.
 */
public class SlidingTabStrip extends LinearLayout {
    private final Paint paint = new Paint();
    private final int barHeight;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout, as a ViewGroup, skips onDraw by default; without this call the bar is
        // never painted.
        setWillNotDraw(false);
        paint.setColor(0xFF4BCF62);
        // 3 dp truncated to pixels: at density 1.5 this is 4 px.
        barHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing for a position past the last tab, such as before any tabs are added.
        if (selectedPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(selectedPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // With no next tab the bar stays under the last one.
        if (selectionOffset > 0 && selectedPosition + 1 < getChildCount()) {
            View next = getChildAt(selectedPosition + 1);
            // Moves each edge toward the next tab's edge: with the current tab at 0–120, the next
            // at 120–300 and an offset of 0.25, left becomes 30 and right becomes 165.
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), paint);
    }
}
