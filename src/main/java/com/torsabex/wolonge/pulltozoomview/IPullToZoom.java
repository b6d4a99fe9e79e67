package com.torsabex.wolonge.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T is the type returned by getPullRootView. handleStyledAttributes receives the TypedArray of
 * styled attributes, and isZooming reports an expansion in progress.
 */
public interface IPullToZoom<T extends View> {

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    /**
     * 获取根视图
     *
     * @return T
     */
    public T getPullRootView();

    /**
     * 获取 HeaderView
     *
     * @return
     */
    public View getHeaderView();

    /**
     * 获取ZoomView
     *
     * @return
     */
    public View getZoomView();

    /**
     * 是否正在展开中
     *
     * @return true or false
     */
    public boolean isZooming();

    /**
     * 处理样式属性
     *
     * @param typedArray
     */
    public void handleStyledAttributes(TypedArray typedArray);
}
