/*
 * Vertical scroll container that lets a nested child, such as a list, handle touches until a
 * vertical drag passes a threshold, then takes the gesture itself. ACTION_DOWN stores the raw
 * start point in both the intercept and touch handlers, and ACTION_MOVE in onInterceptTouchEvent
 * measures the current raw Y against that start. Scroll position changes are passed on to an
 * optional ScrollViewListener.
 */
package com.torsabex.wolonge.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 用于嵌入RecyclerView的ScrollView，纵向滑动超过阈值时拦截触摸事件
 */
public class ScrollViewForRecyclerView extends ScrollView {

	private int downX;
	private int downY;
	/**
	 * Vertical drag distance in pixels beyond which the gesture is intercepted; each constructor
	 * fills it from the scaled scroll bar size of the context's ViewConfiguration.
	 */
	private int mTouchSlop;
	private PullListener listener;
	
	public ScrollViewForRecyclerView(Context context) {
		super(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledScrollBarSize();
	}
	
	public ScrollViewForRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledScrollBarSize();
	}
	
	public ScrollViewForRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledScrollBarSize();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e){
		int action = e.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used so the start point does not shift while this
				// view scrolls its own content during the gesture.
				downX = (int) e.getRawX();
				downY = (int) e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) e.getRawY();
				// Example: with a threshold of 10, downY 200 and a move to 185, the distance is
				// 15, which is above 10, so this returns true; the framework then sends the child
				// ACTION_CANCEL and later events of the gesture go to onTouchEvent. Horizontal
				// movement is not checked.
				if (Math.abs(moveY - downY ) > mTouchSlop){
					return true;
				}
		}
		return super.onInterceptTouchEvent(e);
	}
	private ScrollViewListener scrollViewListener;  

	/**
	 * Runs the normal scroll handling first, then passes the new and old offsets to the listener;
	 * with no listener set the call is skipped.
	 */
	@Override  
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {  
		super.onScrollChanged(x, y, oldx, oldy);  
		if(scrollViewListener != null) {  
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);  
		}  
	}  
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {  
		this.scrollViewListener = scrollViewListener;  
	} 
	
	/**
     * 滚动接口
     */
	public interface ScrollViewListener {  
    	public void onScrollChanged(ScrollViewForRecyclerView scrollView, int x, int y, int oldx, int oldy);  
	}  
    
	/**
     * 自定义拖动回调接口
     */
    public interface PullListener{  
        void pull(int dx,int dy);  
    } 
	public void setListener(PullListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) ev.getRawY();
		}
		return super.onTouchEvent(ev);
	}
}
