/*
 * Keeps a two-page ViewPager in step with tabs owned elsewhere through the default EventBus. A
 * QunjuTabChangeEvent moves the pager, and every page selection is posted back as a
 * QunjuPageChangeEvent. Registration lasts from onCreate to onDestroy.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.VpQunjuAdapter;
import com.torsabex.wolonge.event.QunjuPageChangeEvent;
import com.torsabex.wolonge.event.QunjuTabChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * 群聚页：第 0 页职业群聚，第 1 页公司群聚。两个标签在 MainActivity 的 toolbar 上，
 * 点标签时它发 QunjuTabChangeEvent 切页；滑动切页时这里发 QunjuPageChangeEvent 让它同步标签
 */
public class QunjuFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager vpQunju;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qunju, container, false);
        vpQunju = (ViewPager) v.findViewById(R.id.vp_qunju);
        // Page fragments belong to the child fragment manager. The adapter is not kept, since only
        // the pager is needed later.
        vpQunju.setAdapter(new VpQunjuAdapter(getChildFragmentManager()));
        vpQunju.addOnPageChangeListener(this);
        return v;
    }

    public void onEventMainThread(QunjuTabChangeEvent event) {
        // ViewPager fires onPageSelected only on a real change, so choosing the tab already shown
        // posts nothing back.
        vpQunju.setCurrentItem(event.getTab());
    }

    @Override
    public void onPageSelected(int position) {
        // Reports both swipes and tab-driven changes, so the tabs follow the pager.
        EventBus.getDefault().post(new QunjuPageChangeEvent(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
