/*
 * Draws 27 index labels from top to bottom in equal-height cells and maps each touch's y to a
 * cell. touchIndex is the state that touching and drawing share: onTouchEvent sets it to the
 * touched cell or clears it to -1, and onDraw paints that cell black and the rest gray. The
 * listener fires only when the cell changes.
 */
package com.torsabex.wolonge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar: A to Z and # stacked in equal cells over the view's height. Touching or
 * sliding over a cell reports its letter, once each time the finger enters a new cell.
 */
public class QuickIndexBar extends View {
    /**
     * The touch index and the drawing row both use positions in this array, so the letter drawn in
     * a cell is the one reported for it.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is touched; any action other than down or move, such as up or cancel,
     * resets it, so touching the same letter again after lifting reports it again.
     */
    private int touchIndex = -1;
    private OnLetterChangeListener listener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels with the screen's display metrics, so the labels keep the
        // same apparent size on every density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float division spreads the height evenly: a 540px view gives 20px cells.
        float cell = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            // The baseline is the cell centre minus half of (ascent + descent). Ascent is
            // negative, so this centres the glyph box in the cell instead of sitting the text on
            // the centre line.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y=250 on a 540px bar gives 250*27/540 = 12.5, truncated to 12 (M). A y past the
                // bottom gives 27 or more, which the range check skips, while a y just above the
                // top truncates toward zero to 0.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                break;
            default:
                touchIndex = -1;
                break;
        }
        invalidate();
        // Returning true claims the gesture, so move and up events keep arriving after the down.
        return true;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
