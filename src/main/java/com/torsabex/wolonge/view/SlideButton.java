package com.torsabex.wolonge.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slide switch: a thumb let go past half of its travel snaps to the right end and reports open;
 * otherwise it snaps back to the start and reports close.
 */
public class SlideButton extends SlideView {
    private SlideListener slideListener;

    public SlideButton(Context context) {
        super(context);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRelease(float fraction) {
        boolean open = fraction > 0.5f;
        offset = open ? travel() : 0;
        if (slideListener != null) {
            if (open) {
                slideListener.open();
            } else {
                slideListener.close();
            }
        }
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
