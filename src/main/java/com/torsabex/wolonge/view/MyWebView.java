/*
 * A WebView whose own scroll callback is also forwarded to one listener field; setting a new
 * listener replaces the old one, and setting null stops the forwarding.
 */
package com.torsabex.wolonge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each scroll change to its ScrollInterface.
 */
public class MyWebView extends WebView {
    private ScrollInterface scrollInterface;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so WebView's own scroll handling is done before the listener
        // sees the new position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollInterface != null) {
            // Arguments pass on in the same order: new horizontal and vertical offsets, then the
            // old ones.
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
