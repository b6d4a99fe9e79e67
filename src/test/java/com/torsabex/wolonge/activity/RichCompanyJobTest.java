/*
 * Checks the discover tab's two list entries against the stub server's data. The benefit-rich
 * company list and the subject list each load their rows. Tapping a row starts EventBase_ with a
 * detailType and a url whose fetched page holds the entry's text. Opening the company list must
 * also clear the newWealthy flag set beforehand.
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
import com.torsabex.wolonge.fragment.DiscoverFragment;

import org.junit.Test;

/** J56: the benefit-rich companies and the subjects, from the discover tab. */
public class RichCompanyJobTest extends TabJobBase {

    /**
     * Picks the list id by the screen's type, because the topics screen and the company screen
     * keep their rows under different ids, then clicks the row and returns the intent the click
     * started.
     */
    private static Intent open(android.app.Activity list, int row) {
        RecyclerView rv = (RecyclerView) list.findViewById(list instanceof CompanyTopics ? R.id.rv_company_topics : R.id.rvRichCompany);
        item(rv, row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void bothListsShowTheServersEntriesAndOpenTheirPages() throws Exception {
        loginAs("10001");
        // Set to true first, so the assertFalse below shows that opening the list screen cleared
        // it.
        app.getSharedPreferences("ge_tui_info", 0).edit().putBoolean("newWealthy", true).commit();
        DiscoverFragment discover = showFragment(new DiscoverFragment());
        RichCompanyActivity_ rich = launch(RichCompanyActivity_.class, openEntry(discover, "土豪公司"));
        RecyclerView companies = (RecyclerView) rich.findViewById(R.id.rvRichCompany);
        waitFor("the companies", () -> companies.getAdapter().getItemCount() == 2);
        View newest = item(companies, 0);
        assertEquals("深圳前海银行股份有限公司", text(newest, R.id.tv_rich_company_title));
        assertFalse(app.getSharedPreferences("ge_tui_info", 0).getBoolean("newWealthy", true));
        Intent page = open(rich, 0);
        assertEquals(EventBase_.class.getName(), page.getComponent().getClassName());
        assertEquals("wealthy", page.getStringExtra("detailType"));
        assertTrue(fetch(page.getStringExtra("url")).contains("前海银行：十六薪加住房补贴"));

        CompanyTopics topics = launch(CompanyTopics.class, openEntry(discover, "公司话题"));
        waitFor("the subjects", () -> ((RecyclerView) topics.findViewById(R.id.rv_company_topics)).getAdapter().getItemCount() == 1);
        page = open(topics, 0);
        assertEquals("subject", page.getStringExtra("detailType"));
        assertTrue(fetch(page.getStringExtra("url")).contains("第一份工作该选大公司还是创业公司？"));
    }
}
