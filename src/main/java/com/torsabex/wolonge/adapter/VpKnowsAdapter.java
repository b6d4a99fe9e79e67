/*
 * Two-page pager for the user given by uid, with both pages receiving the same uid and mine
 * values.
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsabex.wolonge.fragment.CheckCompanyFragment;
import com.torsabex.wolonge.fragment.KnowCompanyFragment;

public class VpKnowsAdapter extends FragmentStatePagerAdapter {

    private final String uid;
    private final String mine;

    public VpKnowsAdapter(FragmentManager fm,String uid,String mine) {
        super(fm);
        this.uid = uid;
        this.mine = mine;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Page 0 is KnowCompanyFragment and page 1 is CheckCompanyFragment, and each call builds a
        // new fragment. Other positions give null, and getCount of 2 keeps the pager from asking
        // for them.
        switch (position){
            case 0:
                fragment = KnowCompanyFragment.newInstance(uid, mine);
                break;
            case 1:
                fragment = CheckCompanyFragment.newInstance(uid, mine);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
