package com.torsabex.wolonge.view.parallaxviewpager;

import android.support.v4.app.FragmentManager;

/**
 * The same adapter as parallaxviewpager.ParallaxFragmentPagerAdapter, for the company screens.
 */
public abstract class ParallaxFragmentPagerAdapter extends com.torsabex.wolonge.parallaxviewpager.ParallaxFragmentPagerAdapter {

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm, numFragments);
    }
}
