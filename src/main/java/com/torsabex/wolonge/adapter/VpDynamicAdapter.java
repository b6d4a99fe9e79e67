/*
 * Two-page pager whose fragments are created once, when the adapter is constructed, and returned
 * on every getItem call. This is why getDCF and getDFF return the same instances the pager shows.
 * Page 0 is DynamicCompanyFragment and page 1 is DynamicFriendsFragment.
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsabex.wolonge.fragment.DynamicCompanyFragment;
import com.torsabex.wolonge.fragment.DynamicFriendsFragment;

public class VpDynamicAdapter extends FragmentStatePagerAdapter {

    public VpDynamicAdapter(FragmentManager fm) {
        super(fm);
    }

    public DynamicCompanyFragment dcf = DynamicCompanyFragment.newInstance("", "");
    public DynamicFriendsFragment dff = DynamicFriendsFragment.newInstance("", "");

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // The fields are public and can be set to null from outside. In that case a fresh
                // instance is made here and kept.
                if (dcf == null) {
                    dcf = DynamicCompanyFragment.newInstance("", "");
                }

                fragment = dcf;
                break;
            case 1:
                if (dff == null) {
                    dff = DynamicFriendsFragment.newInstance("", "");
                }
                fragment = dff;
                break;
        }

        // Null for any position past 1, which getCount of 2 rules out.
        return fragment;
    }

    public DynamicCompanyFragment getDCF() {
        return dcf;
    }

    public DynamicFriendsFragment getDFF() {
        return dff;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
