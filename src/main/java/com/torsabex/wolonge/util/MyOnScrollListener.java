package com.torsabex.wolonge.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of the load-more lists. It enables pull-to-refresh only while the list is at
 * its top; callers override onScrolled to load the next page near the end.
 */
public class MyOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager manager;
    private final SwipeRefreshLayout refresh;

    public MyOnScrollListener(LinearLayoutManager manager, SwipeRefreshLayout refresh) {
        this.manager = manager;
        this.refresh = refresh;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // An empty list counts as being at the top.
        int top = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
        refresh.setEnabled(manager.findFirstVisibleItemPosition() <= 0 && top >= 0);
    }
}
