/*
 * Scroll callback getting the new and old horizontal and vertical offsets.
 */
package com.torsabex.wolonge.myinterface;

 public  interface ScrollViewListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
