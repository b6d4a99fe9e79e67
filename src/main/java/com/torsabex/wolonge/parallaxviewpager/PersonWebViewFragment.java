/*
 * Connects a PersonMyWebView to the inherited mScrollTabHolder and to an optional external
 * listener, and adds paging. Each scroll goes to the external listener and then to
 * mScrollTabHolder with mPosition. When the rendered content's bottom comes within 30 pixels of
 * the visible bottom, loadMore is called. Subclasses assign myWebView, call
 * setWebViewOnScrollListener, and implement loadMore.
 */
package com.torsabex.wolonge.parallaxviewpager;

import android.webkit.WebView;

import com.torsabex.wolonge.util.Logger;

public abstract class PersonWebViewFragment extends PersonScrollTabHolderFragment {

    public static final String TAG = PersonWebViewFragment.class.getSimpleName();

    protected static final int NO_SCROLL_X = 0;

    protected PersonMyWebView myWebView;
    private OnPersonScrollViewFragmentScrollLItener onPersonScrollViewFragmentScrollLItener;

    protected void setWebViewOnScrollListener() {

        myWebView.setOnScrollChangedListener(new PersonMyWebView.OnScrollChangedListener () {
            @Override
            public void onScrollChanged(WebView who, int l, int t, int oldl, int oldt) {
                if (onPersonScrollViewFragmentScrollLItener != null) {
                    onPersonScrollViewFragmentScrollLItener.onscroll(l, t, oldl, oldt);
                }

            if (mScrollTabHolder != null) {
                    mScrollTabHolder.onWebViewScroll(who, l, t, oldl, oldt, mPosition);
                }
                // Near the bottom of the content: load the next page
                 if (who.getContentHeight() * who.getScale() -
                        (who.getHeight() + who.getScrollY()) <= 30) {
                    // For example, a content height of 1000 at scale 2 renders 2000 px. With a
                    // view height of 800 and a scrollY of 1180, only 20 px remain, so this runs.
                    // It repeats on every scroll event inside that band, so loadMore must tolerate
                    // repeated calls.
                    Logger.e(TAG + "bottom");
                    loadMore();
                            }

            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (myWebView == null) {
            return;
        }
        myWebView.scrollTo(0, headerHeight - scrollHeight);

        if (mScrollTabHolder != null) {
            mScrollTabHolder.onWebViewScroll(myWebView, 0, 0, 0, 0, mPosition);
        }

    }

    public void setOnPersonScrollViewFragmentScrollLItener(OnPersonScrollViewFragmentScrollLItener onPersonScrollViewFragmentScrollLItener) {
        this.onPersonScrollViewFragmentScrollLItener = onPersonScrollViewFragmentScrollLItener;
    }

    public abstract void loadMore();

}
