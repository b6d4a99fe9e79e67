/*
 * Pager adapter over views built in advance. Each page is the view at that list index: it is
 * attached when the pager asks for it and detached when dropped, so the same view objects come
 * back each time.
 */
package com.torsabex.wolonge.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per image view, in list order.
 */
public class ShowImageAdapter extends PagerAdapter {
    private final List<View> list;

    public ShowImageAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so pages are matched by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in the list for the next time that page is shown.
        container.removeView((View) object);
    }
}
