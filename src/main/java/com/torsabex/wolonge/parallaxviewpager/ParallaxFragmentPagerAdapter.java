package com.torsabex.wolonge.parallaxviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the parallax screens: a fixed number of pages, each built by getItem.
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumFragments;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        mNumFragments = numFragments;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }
}
