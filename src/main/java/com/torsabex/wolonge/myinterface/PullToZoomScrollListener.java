package com.torsabex.wolonge.myinterface;

public  interface PullToZoomScrollListener {

    /**
     * Called when the scroll view has been scrolled.
     *
     * @param dx the amount of pixels scrolled on the horizontal axis.
     * @param dy the amount of pixels scrolled on the vertical axis
     */
    public void onScrollChanged(int dx, int dy);
}
