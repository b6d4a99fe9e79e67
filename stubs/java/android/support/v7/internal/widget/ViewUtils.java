package android.support.v7.internal.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Stand-in for appcompat 22's internal ViewUtils, which com.github.rey5137:material:1.1.0 calls.
 */
public class ViewUtils {

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
