/*
 * Keeps a two-page ViewPager in step with tabs owned elsewhere through the default EventBus. A
 * DynamicTabChangeEvent moves the pager, and every page selection is posted back as a
 * DynamicPageChangeEvent. The fragment registers in onCreate and unregisters in onDestroy, so it
 * receives events for its whole life, not only while its view exists.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.VpDynamicAdapter;
import com.torsabex.wolonge.event.DynamicPageChangeEvent;
import com.torsabex.wolonge.event.DynamicTabChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * 动态页：第 0 页关注的公司动态，第 1 页好友动态。两个标签在 MainActivity 的 toolbar 上，
 * 点标签时它发 DynamicTabChangeEvent 切页；滑动切页时这里发 DynamicPageChangeEvent 让它同步标签
 */
public class DynamicFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager vpDynamic;
    private VpDynamicAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dynamic, container, false);
        vpDynamic = (ViewPager) v.findViewById(R.id.vp_dynamic);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapter = new VpDynamicAdapter(getChildFragmentManager());
        vpDynamic.setAdapter(adapter);
        vpDynamic.addOnPageChangeListener(this);
        return v;
    }

    /**
     * Returns null until onCreateView has run, because the adapter is only created there.
     */
    public VpDynamicAdapter getVPadapter() {
        return adapter;
    }

    /**
     * EventBus delivers this on the main thread, as its method name requires. ViewPager calls
     * onPageSelected only when the page really changes, so this call posts nothing back if the
     * requested tab is already shown.
     */
    public void onEventMainThread(DynamicTabChangeEvent event) {
        vpDynamic.setCurrentItem(event.getTab());
    }

    @Override
    public void onPageSelected(int position) {
        // Reports the new position whether it came from a swipe or from a tab event.
        EventBus.getDefault().post(new DynamicPageChangeEvent(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus no longer holds this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
