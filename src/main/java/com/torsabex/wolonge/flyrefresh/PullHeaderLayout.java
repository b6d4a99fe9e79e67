package com.torsabex.wolonge.flyrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout an IPullHeader follows while it is pulled; nothing in the app pulls one yet.
 */
public class PullHeaderLayout extends FrameLayout {

    public PullHeaderLayout(Context context) {
        super(context);
    }

    public PullHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
