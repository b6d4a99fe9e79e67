/*
 * Two-page pager for one feed item. Both pages are built from the same feedId and mine values:
 * page 0 is QunjuDetailRecommend and page 1 is QunjuDetailZan.
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsabex.wolonge.fragment.QunjuDetailRecommend;
import com.torsabex.wolonge.fragment.QunjuDetailZan;

public class VpDetailAdapter extends FragmentStatePagerAdapter {

    private final String feedId;
    private final String mine;

    public VpDetailAdapter(FragmentManager fm,String feedId,String mine) {
        super(fm);
        this.feedId = feedId;
        this.mine = mine;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 gives null. getCount returns 2, which keeps the pager to
        // those two pages.
        switch (position){
            case 0:
                 fragment = QunjuDetailRecommend.newInstance(feedId,mine);

                break;
            case 1:
                 fragment = QunjuDetailZan.newInstance(feedId, mine);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
