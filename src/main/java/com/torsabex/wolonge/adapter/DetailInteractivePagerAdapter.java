/*
 * Feeds a ViewPager from a list of BaseFragment, with page titles taken by position from
 * Util.getDeatilInteractiveTitle().
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.util.Util;

import java.util.ArrayList;

public class DetailInteractivePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseFragment> pagerList;
    /**
     * Leaves pagerList null, so setPagerList must be called before the pager asks for an item.
     */
    public DetailInteractivePagerAdapter(FragmentManager fm ) {
        super(fm);
    }
    public DetailInteractivePagerAdapter(FragmentManager fm,ArrayList<BaseFragment> pagerList) {
        super(fm);
        this.pagerList = pagerList;
    }
    public void setPagerList(ArrayList<BaseFragment> pagerList){
        this.pagerList = pagerList;
    }
    @Override
    public int getCount() {
        // Fixed at one page, so only index 0 of pagerList and of the title list is ever used,
        // whatever the list size.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return pagerList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) Util.getDeatilInteractiveTitle().get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild the fragments, for
        // example after setPagerList.
        return POSITION_NONE;
    }
}
