/*
 * Ties page scrolling to a shared parallax header. Pages report scrolls through the
 * PersonScrollTabHolder callbacks, and only a report from the page at mViewPager's current item
 * reaches scrollHeader. On page changes, adjustScroll gives the matching
 * PersonScrollTabHolderFragment the visible header height and the full header height.
 */
package com.torsabex.wolonge.parallaxviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.util.List;

/**
 * 视差页的宿主：头部 mHeader 随当前页的滚动上移（scrollHeader，最多到 mMinHeaderTranslation），
 * 切页时让要显示的那页滚到和头部对齐的位置（adjustScroll）。
 * 子类在 initValues 里定头部高度和页数，在 setupAdapter 里给 mViewPager 设 mAdapter，
 * 并把 getViewPagerChangeListener() 交给标签栏。
 */
public abstract class PersonParallaxViewPagerBaseActivity extends AppCompatActivity implements PersonScrollTabHolder {

    /**
     * Class name for log tags.
     */
    protected static final String TAG = PersonParallaxViewPagerBaseActivity.class.getSimpleName();

    /**
     * static：PeoplePage2Activity 的静态 ViewPagerAdapter 要读当前页
     */
    protected static ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected View mHeader;
    protected int mHeaderHeight;
    protected int mMinHeaderHeight;
    protected int mMinHeaderTranslation;
    protected int mNumFragments;
    /**
     * 这个界面自己的 ViewPager，回到这个界面时换回 mViewPager
     */
    private ViewPager ownViewPager;

    protected abstract void initValues();

    protected abstract void setupAdapter();

    protected abstract void scrollHeader(int scrollY);

    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动中先把要滑进来的那页对齐头部
                if (positionOffsetPixels > 0) {
                    // Example: with current item 2, a swipe toward page 1 reports position 1, and
                    // since 1 < 2 page 1 is aligned. A swipe toward page 3 reports position 2, so
                    // page 3 is aligned. An offset of 0 means the pager is at rest.
                    adjustScroll(position < mViewPager.getCurrentItem() ? position : position + 1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                adjustScroll(position);
            }
        };
    }

    /**
     * 头部上移了多少，第 position 页就滚多少
     */
    private void adjustScroll(int position) {
        // Older support libraries can return null here when no fragment was ever added.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Pages are matched by their own mPosition, not by their order in the fragment list.
            if (fragment instanceof PersonScrollTabHolderFragment
                    && ((PersonScrollTabHolderFragment) fragment).mPosition == position) {
                ((PersonScrollTabHolderFragment) fragment).adjustScroll(
                        (int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
            }
        }
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
        // Hidden pages also scroll when they are aligned, so their reports must not move the
        // header.
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(view.getScrollY());
        }
    }

    @Override
    public void onWebViewScroll(WebView view, int x, int y, int oldX, int oldY, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(view.getScrollY());
        }
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition) {
        // RecyclerView has no usable getScrollY, so the scrollY passed by the caller is used
        // instead of the view's own value.
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(scrollY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 第一次 onResume 时 mViewPager 是本界面 onCreate 里设的；之后别的视差页可能把它换掉了
        if (ownViewPager == null) {
            ownViewPager = mViewPager;
        } else {
            mViewPager = ownViewPager;
        }
    }
}
