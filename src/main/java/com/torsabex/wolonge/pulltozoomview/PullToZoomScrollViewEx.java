/*
 * The constructor builds its own hierarchy: a ScrollView holding a vertical LinearLayout, whose
 * first child is the header FrameLayout and whose later child is the content view. Touches are
 * handled on this outer LinearLayout. onInterceptTouchEvent takes over a downward drag once the
 * ScrollView is at the top, and onTouchEvent then resizes the header through its layout params.
 * The resting height mHeaderHeight is shared by both touch paths and by the scroll callback. It
 * comes from setHeaderLayoutParams, or from the measured header at the first pull.
 */
package com.torsabex.wolonge.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torsabex.wolonge.myinterface.PullToZoomScrollListener;

/**
 * A ScrollView whose content is a header (the zoom view with the header view over it) followed
 * by the scroll content. Pulled down while at the top, the header grows by half the pull distance
 * and springs back when let go. Scrolling moves a parallax header at a third of the speed and
 * reports the scroll position and the header height to the PullToZoomScrollListener.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {
    private final ScrollView mRootView;
    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    /**
     * Minimum downward travel in pixels before a drag counts as a pull, so taps and small jitter
     * still reach the ScrollView.
     */
    private final int touchSlop;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private int mHeaderHeight;
    private boolean isParallax = true;
    private boolean isZooming;
    private float downY;
    private PullToZoomScrollListener pullToZoomScrollListener;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // The header is shifted only while t is at most its height. scrollTo(0, -t / 3)
                // moves the header content down by a third of the scroll. For example, t = 90
                // shifts it down 30 px, so on screen it rises 60 px instead of 90.
                if (isParallax && t <= getHeaderHeight()) {
                    mHeaderContainer.scrollTo(0, -t / 3);
                }
                if (pullToZoomScrollListener != null) {
                    // Reported on every scroll change, also past the header, with the fallback
                    // height when no height was fixed.
                    pullToZoomScrollListener.onScrollChanged(t, getHeaderHeight());
                }
            }
        };
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer);
        mRootView.addView(mRootContainer);
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * A height set through setHeaderLayoutParams or captured at the first pull wins. Until then
     * the measured height is used, which is 0 before layout.
     */
    private int getHeaderHeight() {
        return mHeaderHeight > 0 ? mHeaderHeight : mHeaderContainer.getHeight();
    }

    /**
     * The zoom view is added first and the header view second, so the header view is drawn on top
     * of the zoom view in the FrameLayout.
     */
    private void updateHeaderView() {
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        updateHeaderView();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        updateHeaderView();
    }

    /**
     * Replaces only the previous content view; the header container stays the first child of
     * mRootContainer.
     */
    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView);
    }

    /**
     * A WRAP_CONTENT or MATCH_PARENT height is negative. mHeaderHeight then stays at or below 0,
     * and getHeaderHeight falls back to the measured height.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setPullToZoomScrollListener(PullToZoomScrollListener pullToZoomScrollListener) {
        this.pullToZoomScrollListener = pullToZoomScrollListener;
    }

    /**
     * Relies on the header container already holding LinearLayout params, which it gets when added
     * to mRootContainer.
     */
    private void setHeaderContainerHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the zoom flag, so a pull that has ended never carries
                // over into the next touch.
                downY = ev.getY();
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only when the scroll is at the top and the finger has moved down
                // by more than the slop. Upward moves and drags after scrolling stay with the
                // ScrollView.
                if (mRootView.getScrollY() == 0 && ev.getY() - downY > touchSlop) {
                    if (mHeaderHeight <= 0) {
                        // Captures the resting height once, before the header is first stretched,
                        // so the spring-back target is never a stretched height.
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    isZooming = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the ScrollView; the following events
        // arrive in onTouchEvent.
        return isZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isZooming) {
                    // Adds half the distance from the down point, never less than zero. A 200 px
                    // pull adds 100 px, and moving back above downY clamps to the resting height.
                    setHeaderContainerHeight(mHeaderHeight + (int) Math.max(0, (ev.getY() - downY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isZooming) {
                    isZooming = false;
                    // Animates from the current stretched height back to the resting height in 200
                    // ms, writing every frame through the layout params.
                    ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderContainerHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }
                break;
        }
        // Consumes every event, so a gesture that started zooming stays with this view until it
        // ends.
        return true;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        // Pulling cannot be switched off; any downward drag at the top zooms.
        return true;
    }

    @Override
    public ScrollView getPullRootView() {
        return mRootView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    /**
     * The views come from setZoomView, setHeaderView and setScrollContentView, so no styled
     * attribute is read.
     */
    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
    }
}
