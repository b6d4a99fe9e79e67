/*
 * Builds clickable rows inside llEntries and rebuilds them whenever they may be out of date: on
 * resume, when the fragment is shown again, and on two EventBus events. Each rebuild clears the
 * container and adds one row per stored discover title, then three fixed rows. A row's red dot
 * comes from a flag in the ge_tui_info preferences, for the rows that have one. The EventBus
 * registration lasts from onCreate to onDestroy, and showEntries returns early while the fragment
 * is not added.
 */
package com.torsabex.wolonge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyTopics;
import com.torsabex.wolonge.activity.DiscoverActivity;
import com.torsabex.wolonge.activity.RichCompanyActivity_;
import com.torsabex.wolonge.activity.SortDiscoverTitle;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.NotifyDiscoverOrderEvent;
import com.torsabex.wolonge.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 发现页：先按 Util.getDiscoverTitle 的顺序列出三个栏目（热门 / 行业 / 职位，在 DiscoverActivity 里打开），
 * 再是土豪公司、公司话题和栏目排序。ge_tui_info 的 newHot/newWealthy/newSubject 在对应行上显示红点，
 * 由打开的页面清除
 */
public class DiscoverFragment extends Fragment {

    /**
     * Set in onCreateView and emptied on every rebuild, so it must be assigned before the first
     * call to showEntries.
     */
    private LinearLayout llEntries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so events can reach the handlers below while
        // the view is not on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_entries, container, false);
        llEntries = (LinearLayout) v.findViewById(R.id.ll_entries);
        return v;
    }

    private void showEntries() {
        // Returns early when the fragment is detached, because addEntry needs getActivity for
        // inflation and for the preferences.
        if (!isAdded()) {
            return;
        }
        // Clearing first stops repeated rebuilds from stacking duplicate rows.
        llEntries.removeAllViews();
        ArrayList<String> titles = Util.getDiscoverTitle();
        for (String title : titles) {
            // 标题有两套叫法（热门/热门推荐，行业推荐/按行业发现，职业推荐/按职位发现）
            int which = title.contains("热门") ? 1 : title.contains("行业") ? 2 : 3;
            // Only the row with which equal to 1 gets a badge flag; rows 2 and 3 pass null and
            // never show a red dot.
            addEntry(title, which == 1 ? Constants.GeTuiInfo.newHot : null,
                    new Intent(getActivity(), DiscoverActivity.class).putExtra(DiscoverActivity.WHICH, which));
        }
        addEntry(getString(R.string.rich_company_text), Constants.GeTuiInfo.newWealthy,
                new Intent(getActivity(), RichCompanyActivity_.class));
        addEntry(getString(R.string.company_topics_text), Constants.GeTuiInfo.newSubject,
                new Intent(getActivity(), CompanyTopics.class));
        // The sort screen receives the same titles list that was used to build the rows above, so
        // it starts from the order shown.
        addEntry(getString(R.string.sort_discover_title_tv_title), null,
                new Intent(getActivity(), SortDiscoverTitle.class).putExtra("titleList", titles));
    }

    private void addEntry(String title, String flag, final Intent intent) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_entry, llEntries, false);
        ((TextView) row.findViewById(R.id.tv_entry_title)).setText(title);
        // A missing preference reads as false, so a row shows no dot until its flag is stored as
        // true.
        boolean red = flag != null && getActivity().getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).getBoolean(flag, false);
        // Uses GONE rather than INVISIBLE, so a hidden dot takes up no space in the row.
        row.findViewById(R.id.tv_entry_red).setVisibility(red ? View.VISIBLE : View.GONE);
        // The intent is final and captured by the listener, so each row opens the screen it was
        // built with.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        // Rows appear in call order: titles first, then the two fixed entries, and the sort row
        // last.
        llEntries.addView(row);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up any flags or order changed while another screen was open.
        showEntries();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show in a fragment transaction does not call onResume, so this branch covers
        // the fragment being shown again.
        if (!hidden) {
            showEntries();
        }
    }

    /**
     * Rebuilds on any GeTuiEvent and ignores its contents, because the badges are read from
     * preferences rather than from the event.
     */
    public void onEventMainThread(GeTuiEvent event) {
        showEntries();
    }

    /**
     * Rebuilds and re-reads Util.getDiscoverTitle, ignoring the event's contents.
     */
    public void onEventMainThread(NotifyDiscoverOrderEvent event) {
        showEntries();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the bus drops its reference and stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
