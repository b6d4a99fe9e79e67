/*
 * Tests the hot entry of the discover tab. The entry opens the discover screen with which set to
 * 1. That screen lists recommended feeds with the latest recommendation first, clears the newHot
 * flag once shown, and opens a card's feed detail when it is tapped.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.HotAdapter;
import com.torsabex.wolonge.fragment.DiscoverFragment;

import org.junit.Test;

/** J50: hot recommendations, from the discover tab. */
public class HotJobTest extends TabJobBase {

    @Test
    public void recommendedFeedsShowLatestFirstAndOpenTheirDetail() {
        loginAs("10001");
        // newHot is set beforehand so that the later check shows that showing the list cleared it.
        app.getSharedPreferences("ge_tui_info", 0).edit().putBoolean("newHot", true).commit();
        DiscoverFragment discover = showFragment(new DiscoverFragment());
        Intent open = openEntry(discover, "热门");
        assertEquals(1, open.getIntExtra(DiscoverActivity.WHICH, 0));

        DiscoverActivity page = launch(DiscoverActivity.class, open);
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.rv_hot);
        // The wait ends only when exactly the two recommended feeds are listed.
        waitFor("the hot cards", () -> cards.getAdapter().getItemCount() == 2);
        HotAdapter hot = (HotAdapter) cards.getAdapter();
        assertEquals("102", hot.getItem(0).getFeed_id()); // recommended last, shown first
        assertEquals("101", hot.getItem(1).getFeed_id());
        View first = item(cards, 0);
        assertEquals("张小明", text(first, R.id.tv_name));
        assertEquals("两轮面试，流程很规范", text(first, R.id.tv_comment_title));
        assertEquals("面试经历", text(first, R.id.tv_hot_type));
        // Text may follow the company name on that line, so only its start is compared.
        assertTrue(text(first, R.id.tv_belong_company).startsWith("深圳前海银行股份有限公司"));
        assertFalse(app.getSharedPreferences("ge_tui_info", 0).getBoolean("newHot", true));

        first.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CompanyFeelDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("feed_id"));
    }
}
