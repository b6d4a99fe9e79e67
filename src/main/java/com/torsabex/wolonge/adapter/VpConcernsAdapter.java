/*
 * Pager with a single page that lists what the user given by uid follows: people when isPerson is
 * true, companies otherwise.
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsabex.wolonge.fragment.ConcernCompanyFragment;
import com.torsabex.wolonge.fragment.ConcernPeopleFragment;

public class VpConcernsAdapter extends FragmentStatePagerAdapter {

    private final String uid;
    private boolean isPerson;

    public VpConcernsAdapter(FragmentManager fm,String uid,boolean isPerson) {
        super(fm);
        this.uid = uid;
        this.isPerson = isPerson;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment_concerns;
        // position is ignored. getCount is 1, so only page 0 is ever requested, and a new fragment
        // is built each time the pager asks.
        if (isPerson){
            fragment_concerns = ConcernPeopleFragment.newInstance(uid,"");
        }else{
            fragment_concerns = ConcernCompanyFragment.newInstance(uid,"");
        }
        return fragment_concerns;
    }


    @Override
    public int getCount() {
        return 1;
    }
}
