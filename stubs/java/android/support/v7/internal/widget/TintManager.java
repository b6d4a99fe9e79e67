package android.support.v7.internal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatDrawableManager;

/**
 * Stand-in for appcompat 22's internal TintManager, which com.github.rey5137:material:1.1.0 calls;
 * appcompat 25.3.1 does its work in AppCompatDrawableManager.
 */
public class TintManager {

    private final Context context;

    TintManager(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }
}
