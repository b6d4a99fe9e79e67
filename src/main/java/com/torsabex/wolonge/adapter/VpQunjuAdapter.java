/*
 * Two-page pager that keeps one occupation fragment for page 0 and one company fragment for page
 * 1. Both are built with empty arguments when the adapter is created. getItem returns these same
 * objects, so the getters reach the fragments the pager displays.
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsabex.wolonge.fragment.QunjuCompanyFragment;
import com.torsabex.wolonge.fragment.QunjuOccupationFragment;

public class VpQunjuAdapter extends FragmentStatePagerAdapter {

    public VpQunjuAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Public and mutable. If either field is set to null, getItem builds and stores a replacement
     * the next time that page is requested.
     */
    public QunjuOccupationFragment qunjuOccupationFragment = QunjuOccupationFragment.newInstance("", "");
    public QunjuCompanyFragment qunjuCompanyFragment = QunjuCompanyFragment.newInstance("", "");

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                if (qunjuOccupationFragment == null) {
                    qunjuOccupationFragment = QunjuOccupationFragment.newInstance("", "");
                }

                fragment = qunjuOccupationFragment;
                break;
            case 1:
                if (qunjuCompanyFragment == null) {
                    qunjuCompanyFragment = QunjuCompanyFragment.newInstance("", "");
                }

                fragment = qunjuCompanyFragment;
                break;
        }

        // Returns null for positions other than 0 and 1.
        return fragment;
    }

    public QunjuOccupationFragment getQunjuOccupationFragment() {
        return qunjuOccupationFragment;
    }

    public QunjuCompanyFragment getQunjuCompanyFragment() {
        return qunjuCompanyFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
