/*
 * Forwards every attribute read to android.support.v7.widget.TintTypedArray. It keeps the Context
 * it was obtained with, so getTintManager can build a TintManager from it.
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat 22's internal TintTypedArray, which com.github.rey5137:material:1.1.0
 * calls; appcompat 25.3.1 keeps it as android.support.v7.widget.TintTypedArray, which this wraps.
 */
public class TintTypedArray {

    private final Context context;
    private final android.support.v7.widget.TintTypedArray wrapped;

    private TintTypedArray(Context context, android.support.v7.widget.TintTypedArray wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new TintTypedArray(context, android.support.v7.widget.TintTypedArray.obtainStyledAttributes(context, set, attrs, defStyleAttr, defStyleRes));
    }

    public String getString(int index) {
        return wrapped.getString(index);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return wrapped.getBoolean(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        return wrapped.getColorStateList(index);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return wrapped.getDimensionPixelOffset(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return wrapped.getDimensionPixelSize(index, defValue);
    }

    public Drawable getDrawable(int index) {
        return wrapped.getDrawable(index);
    }

    public int getInt(int index, int defValue) {
        return wrapped.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return wrapped.getInteger(index, defValue);
    }

    public int getLayoutDimension(int index, int defValue) {
        return wrapped.getLayoutDimension(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return wrapped.getResourceId(index, defValue);
    }

    public TintManager getTintManager() {
        return new TintManager(context);
    }

    public void recycle() {
        wrapped.recycle();
    }
}
