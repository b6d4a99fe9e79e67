/*
 * Connects a PersonNotifyingScrollView to the mScrollTabHolder and mPosition inherited from
 * PersonScrollTabHolderFragment and to an optional external scroll listener. A subclass assigns
 * mScrollView and then calls setScrollViewOnScrollListener. Each scroll event goes first to the
 * external listener, then a negative vertical offset is snapped back to the top, then
 * mScrollTabHolder hears it together with this page's mPosition. adjustScroll moves the page to a
 * requested offset.
 */
package com.torsabex.wolonge.parallaxviewpager;

import android.widget.ScrollView;

public class PersonScrollViewFragment extends PersonScrollTabHolderFragment {

    public static final String TAG = PersonScrollViewFragment.class.getSimpleName();
    protected PersonNotifyingScrollView mScrollView;
    private OnPersonScrollViewFragmentScrollLItener onPersonScrollViewFragmentScrollLItener;

    protected static final int NO_SCROLL_X = 0;

    protected void setScrollViewOnScrollListener() {
        mScrollView.setOnScrollChangedListener(new PersonNotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (onPersonScrollViewFragmentScrollLItener != null) {
                    onPersonScrollViewFragmentScrollLItener.onscroll(l, t, oldl, oldt);
                }
                // Fix position to top when overscrolled
                if (t < 0) {
                    mScrollView.scrollTo(NO_SCROLL_X, 0);
                }

                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, mPosition);
                }
            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mScrollView == null) {
            return;
        }
        // The target y is headerHeight minus scrollHeight; for example, a header of 300 and a
        // scrollHeight of 120 give y 180. The holder is then told with all-zero offsets.
        mScrollView.scrollTo(0, headerHeight - scrollHeight);

        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScrollViewScroll(mScrollView, 0, 0, 0, 0, mPosition);
        }

    }

    public void setOnPersonScrollViewFragmentScrollLItener(OnPersonScrollViewFragmentScrollLItener onPersonScrollViewFragmentScrollLItener) {
        this.onPersonScrollViewFragmentScrollLItener = onPersonScrollViewFragmentScrollLItener;
    }

}
