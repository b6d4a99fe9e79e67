package com.torsabex.wolonge.parallaxviewpager.slidingTab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The profile page's tab bar: the same widget as view.parallaxviewpager.slidingTab.SlidingTabLayout.
 */
public class SlidingTabLayout extends com.torsabex.wolonge.view.parallaxviewpager.slidingTab.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
