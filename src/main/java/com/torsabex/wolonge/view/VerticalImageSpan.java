/*
 * Changes how ImageSpan is sized and drawn so the picture's vertical middle meets the text's
 * middle. getSize widens the line metrics around that centre, and draw then places the drawable
 * inside whatever line box the layout gives it.
 */
package com.torsabex.wolonge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred on its line: the line's text centre lines up with the picture's centre, and
 * the line is made as high as the picture.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // This centre is measured from the baseline: ascent -28 and descent 8 give -10, which
            // is above the baseline.
            int center = (textFm.ascent + textFm.descent) / 2;
            // With that centre, a 60px-high picture gets ascent and top -40 and descent and bottom
            // 20, exactly its height around the centre.
            fm.ascent = fm.top = center - rect.height() / 2;
            fm.descent = fm.bottom = center + rect.height() / 2;
        }
        // The advance is the right edge of the bounds, so the span is as wide as the drawable
        // reaches from zero.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centres the picture in the line box: a 60px picture in a 100px line is drawn 20px below
        // top. Save and restore undo the translate for later spans.
        canvas.translate(x, top + (bottom - top - d.getBounds().height()) / 2);
        d.draw(canvas);
        canvas.restore();
    }
}
