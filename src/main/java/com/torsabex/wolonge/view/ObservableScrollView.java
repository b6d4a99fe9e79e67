/*
 * Bridges two listener types: the parent's ScrollViewForRecyclerView.ScrollViewListener, which
 * also receives the view, and the app's myinterface.ScrollViewListener, which takes only the four
 * offsets.
 */
package com.torsabex.wolonge.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torsabex.wolonge.customview.ScrollViewForRecyclerView;

/**
 * ScrollViewForRecyclerView that also reports its scroll changes to a myinterface.ScrollViewListener.
 */
public class ObservableScrollView extends ScrollViewForRecyclerView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call wraps listener in a new adapter and hands it to the inherited setter, which is
     * picked by parameter type, so this method does not call itself.
     */
    public void setScrollViewListener(final com.torsabex.wolonge.myinterface.ScrollViewListener listener) {
        setScrollViewListener(new ScrollViewForRecyclerView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewForRecyclerView scrollView, int x, int y, int oldx, int oldy) {
                // The scrollView argument is dropped, and listener is called with no null check,
                // so it must not be null.
                listener.onScrollChanged(x, y, oldx, oldy);
            }
        });
    }
}
