/*
 * Keeps a running vertical scroll total for a RecyclerView and passes it to the host's
 * mScrollTabHolder together with this page's mPosition. adjustScroll works the other way: it sets
 * the list from the header's state.
 */
package com.torsabex.wolonge.view.parallaxviewpager;

import android.support.v7.widget.RecyclerView;

import com.torsabex.wolonge.parallaxviewpager.PersonScrollTabHolderFragment;

/**
 * RecyclerView 的视差页（公司的工作感受/面试体验列表）
 */
public abstract class RecyclerViewFragment extends PersonScrollTabHolderFragment {

    protected RecyclerView mRecyclerView;
    private int mScrollY;

    protected void setRecyclerViewOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reports only deltas, so the total is right only if
                // setRecyclerViewOnScrollListener is called before any scrolling.
                mScrollY += dy;
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onRecyclerViewScroll(recyclerView, dx, dy, mScrollY, mPosition);
                }
            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // Before the list exists, the call does nothing and the old total stays.
        if (mRecyclerView == null) {
            return;
        }
        // headerHeight 600 and scrollHeight 450 set the list to 150. mScrollY is reset to that
        // value so later deltas add on from it.
        mScrollY = headerHeight - scrollHeight;
        setScrollOnLayoutManager(mScrollY);
    }

    protected abstract void setScrollOnLayoutManager(int scrollY);
}
