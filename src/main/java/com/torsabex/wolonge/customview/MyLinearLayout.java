/*
 * LinearLayout subclass that adds no behavior; both constructors simply pass through to the
 * platform ones.
 */
package com.torsabex.wolonge.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Plain LinearLayout.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this AttributeSet constructor when the view is declared in XML.
     */
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
