package com.torsabex.wolonge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that takes pictures into its text.
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts at the cursor the text <img src="path"/> covered by an image span showing bitmap,
     * scaled down to the inner width when wider. The text keeps the path: PublishEditContent reads
     * the span's text back and cuts the path out between the first 10 and the last 3 characters.
     */
    public void addImage(Bitmap bitmap, String path) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        SpannableString tag = new SpannableString("<img src=\"" + path + "\"/>");
        tag.setSpan(new VerticalImageSpan(getContext(), bitmap), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(Math.max(0, getSelectionStart()), tag);
    }
}
