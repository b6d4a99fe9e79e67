/*
 * A container reports whether its target view can still scroll up and down.
 */
package com.torsabex.wolonge.flyrefresh;

import android.view.View;

/**
 * 不同的容器有不同的判断条件
 */
public interface IScrollHandler {

    boolean canScrollUp(View target);

    boolean canScrollDown(View target);
}
