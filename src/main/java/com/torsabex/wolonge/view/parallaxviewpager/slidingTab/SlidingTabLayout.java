/*
 * Builds a horizontally scrolling tab row on top of a SlidingTabStrip. setViewPager fills the
 * strip with one TextView per adapter page and registers an inner listener on the pager. That
 * listener keeps the strip's bar and this view's scroll position in step with paging. The pager
 * and the caller's listener live in fields that are read only when a click or page event happens,
 * so setOnPageChangeListener may be called before or after setViewPager. setIsCompanyAllFeelList
 * must be called before setViewPager, because only the tabs added there read it.
 */
package com.torsabex.wolonge.view.parallaxviewpager.slidingTab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar for a ViewPager: one tab per page, titled with getPageTitle. Tapping a tab shows its
 * page; paging moves the bar under the tabs and scrolls the selected tab into view. The page
 * changes are passed on to the listener given to setOnPageChangeListener. Tabs share the width
 * equally, except in a company feel list, where they keep their own width so that more views can
 * follow them in the strip.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Created once in the constructor and added as the only child; setViewPager clears and refills
     * it.
     */
    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * Read only in setViewPager's loop, where each tab's layout params are chosen; changing it
     * later leaves existing tabs as they were.
     */
    private boolean isCompanyAllFeelList;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so weighted tabs have room to share
        // when their text is narrower.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives callers the strip itself, so they can add or style its children directly.
     */
    public SlidingTabStrip getmTabStrip() {
        return mTabStrip;
    }

    public void setIsCompanyAllFeelList(boolean isCompanyAllFeelList) {
        this.isCompanyAllFeelList = isCompanyAllFeelList;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Drops tabs from an earlier call so the strip holds one tab per page of this adapter.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        // The adapter must already be set on the pager; its count and titles are read once here,
        // so a changed adapter needs another setViewPager call.
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp in pixels: at density 2.0 this is 32 px on the sides and 16 px on top and bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener captures its own index, not the
            // loop variable.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            if (isCompanyAllFeelList) {
                mTabStrip.addView(tab, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Zero width with weight 1 splits the strip's width equally: four tabs on a 480 px
                // strip get 120 px each.
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Places the bar under the current page at once, without waiting for the first scroll
        // event.
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0);
    }

    /**
     * Moves the strip's bar and the scroll position first, then forwards each event to the
     * caller's listener if one is set.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View tab = mTabStrip.getChildAt(position);
            // The null check covers a position with no tab, for example when the strip holds fewer
            // tabs than the pager has pages.
            if (tab != null) {
                // Scrolls to the tab's left edge plus the dragged fraction of its width: a tab at
                // left 240 with width 120 and offset 0.5 scrolls to 300.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The offset goes back to zero so the bar sits fully under the selected tab.
            mTabStrip.onViewPagerPageChanged(position, 0);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
