/*
 * Receives new and old scroll offsets forwarded by the Person scroll-view and web-view fragments.
 */
package com.torsabex.wolonge.parallaxviewpager;

public  interface OnPersonScrollViewFragmentScrollLItener {
    public void onscroll(int l ,int t, int oldl, int oldt);
}
