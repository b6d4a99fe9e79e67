package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Stand-in for android-spinnerwheel's AbstractWheel (not served by any registry), written from
 * its callers: a vertical list of the adapter's item views whose current item sits in the middle
 * row. A drag tells the scrolling listeners when it starts and ends, and then settles on the
 * nearest item; the changing listeners hear every change of the current item, during a drag too.
 * A cyclic wheel wraps the index given to setCurrentItem; the list is not drawn as a loop.
 */
public abstract class AbstractWheel extends ScrollView {
    private final LinearLayout items;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private int currentItem;
    private boolean cyclic;
    private boolean dragging;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        items.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.addView(adapter.getItem(i, null, items));
        }
        currentItem = Math.max(0, Math.min(currentItem, items.getChildCount() - 1));
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index. Outside the items a cyclic wheel wraps round and any other wheel
     * stays where it is.
     */
    public void setCurrentItem(int index) {
        int count = items.getChildCount();
        if (index < 0 || index >= count) {
            if (!cyclic || count == 0) {
                return;
            }
            index = (index % count + count) % count;
        }
        select(index);
        scrollTo(0, index * itemHeight());
    }

    private void select(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int itemHeight() {
        return items.getChildCount() == 0 ? 0 : items.getChildAt(0).getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Room above the first and below the last item, so that each can reach the middle row.
        int itemHeight = items.getChildCount() == 0 ? 0 : items.getChildAt(0).getMeasuredHeight();
        int pad = Math.max(0, (getMeasuredHeight() - itemHeight) / 2);
        if (items.getPaddingTop() != pad) {
            items.setPadding(0, pad, 0, pad);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!dragging) {
            scrollTo(0, currentItem * itemHeight());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int itemHeight = itemHeight();
        if (dragging && itemHeight > 0) {
            select(Math.min(Math.round((float) t / itemHeight), items.getChildCount() - 1));
        }
    }

    @Override
    public void fling(int velocityY) {
        // No fling: the wheel stops where the finger leaves it and settles on the nearest item.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (!dragging && !up) {
            dragging = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        boolean handled = super.onTouchEvent(ev);
        if (dragging && up) {
            dragging = false;
            int itemHeight = itemHeight();
            if (itemHeight > 0) {
                select(Math.min(Math.round((float) getScrollY() / itemHeight), items.getChildCount() - 1));
                smoothScrollTo(0, currentItem * itemHeight);
            }
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        return handled;
    }
}
