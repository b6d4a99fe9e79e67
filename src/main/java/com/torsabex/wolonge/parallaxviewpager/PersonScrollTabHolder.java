/*
 * Callbacks from parallax pages to their host activity. ScrollView and WebView pages pass raw
 * scroll coordinates, while RecyclerView pages pass their scroll delta plus a separate scrollY.
 */
package com.torsabex.wolonge.parallaxviewpager;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * 视差页的宿主 Activity：各页滚动时报给它（pagePosition 是页的位置），由它移动头部
 */
public interface PersonScrollTabHolder {
    void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition);

    void onWebViewScroll(WebView view, int x, int y, int oldX, int oldY, int pagePosition);

    void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition);
}
