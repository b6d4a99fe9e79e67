package com.torsabex.wolonge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-confirm bar: a square thumb as high as the view is dragged along the track. Letting
 * go with the thumb at the right end reports onDone; the thumb then goes back to the start.
 */
public class SlideView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downOffset;
    /** Distance of the thumb from the left end. */
    protected float offset;
    private SlideListener listener;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float travel() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF4BCF62);
        canvas.drawRect(offset, 0, offset + getHeight(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(travel(), downOffset + event.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease(travel() == 0 ? 0 : offset / travel());
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The finger left the thumb at fraction (0 to 1) of its travel.
     */
    protected void onRelease(float fraction) {
        offset = 0;
        if (fraction >= 1 && listener != null) {
            listener.onDone();
        }
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public interface SlideListener {
        void onDone();
    }
}
