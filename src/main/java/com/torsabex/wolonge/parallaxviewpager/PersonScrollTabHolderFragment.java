/*
 * Base for one page of the parallax pager. On attach it keeps the host in mScrollTabHolder only
 * when the host implements PersonScrollTabHolder. Otherwise the field stays null, so subclasses
 * must check it before reporting scrolls.
 */
package com.torsabex.wolonge.parallaxviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 视差页里的一页。宿主 Activity 实现 PersonScrollTabHolder 时，这一页的滚动报给它；
 * 切页时宿主调 adjustScroll，让这一页的滚动位置对上头部
 */
public abstract class PersonScrollTabHolderFragment extends Fragment {

    protected PersonScrollTabHolder mScrollTabHolder;
    protected int mPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PersonScrollTabHolder) {
            mScrollTabHolder = (PersonScrollTabHolder) context;
        }
    }

    public abstract void adjustScroll(int scrollHeight, int headerHeight);
}
