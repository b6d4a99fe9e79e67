/*
 * Checks that dragging a tab in SortDiscoverTitle and saving writes the new order to StubServer's
 * "discovery_orders" row for user 10001. It also checks that the rows of a DiscoverFragment that
 * is already showing are reordered to match, after the main looper has run.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecyclerListAdapter;
import com.torsabex.wolonge.fragment.DiscoverFragment;

import org.junit.Test;

import stubserver.StubServer;

/** J55: reorder the discover tabs. */
public class SortDiscoverTitleJobTest extends TabJobBase {

    @Test
    public void aDraggedOrderIsSavedAndTheDiscoverTabFollowsIt() {
        loginAs("10001");
        // The fragment is attached before the sort screen opens, so it is alive to take the saved
        // order.
        DiscoverFragment discover = showFragment(new DiscoverFragment());
        SortDiscoverTitle sort = launch(SortDiscoverTitle.class, openEntry(discover, "排序"));
        RecyclerView titles = (RecyclerView) sort.findViewById(R.id.rv_titles);
        assertEquals(3, titles.getAdapter().getItemCount());
        ((RecyclerListAdapter) titles.getAdapter()).onItemMove(0, 2); // 行业推荐 dragged to the bottom

        sort.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("修改成功");
        JsonObject order = StubServer.store().find("discovery_orders", "uid", "10001");
        // Moving row 0 to position 2 gives the order hot, job, industry, which is stored as
        // positions counted from 1, so industry_tab is 3.
        assertEquals("1", order.get("hot_tab").getAsString());
        assertEquals("2", order.get("job_tab").getAsString());
        assertEquals("3", order.get("industry_tab").getAsString());
        // Runs the queued main-looper work so the fragment applies the new order before its rows
        // are read.
        idle();
        ViewGroup rows = (ViewGroup) discover.getView().findViewById(R.id.ll_entries);
        assertEquals("热门", text(rows.getChildAt(0), R.id.tv_entry_title));
        assertEquals("行业推荐", text(rows.getChildAt(2), R.id.tv_entry_title));
    }
}
