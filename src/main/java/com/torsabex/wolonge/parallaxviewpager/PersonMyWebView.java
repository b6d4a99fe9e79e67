/*
 * Extends WebView only to pass each scroll change, after the superclass has handled it, to at most
 * one listener set with setOnScrollChangedListener. With no listener set, it behaves like a plain
 * WebView.
 */
package com.torsabex.wolonge.parallaxviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll change to its OnScrollChangedListener.
 */
public class PersonMyWebView extends WebView {
    /**
     * One listener at a time: each set call replaces it, and null turns reporting off.
     */
    private OnScrollChangedListener listener;

    public PersonMyWebView(Context context) {
        super(context);
    }

    public PersonMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
            // previous ones.
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(WebView who, int l, int t, int oldl, int oldt);
    }
}
