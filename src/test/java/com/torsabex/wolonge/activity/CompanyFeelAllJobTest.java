/*
 * Opens all work reviews of company 2 from its page. The screen holds two tabs, one RecyclerView
 * per fragment, and a two-list filter dialog narrows both tabs by job. The tests read the tabs'
 * review titles before and after filtering.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J39: all reviews of a company, filtered by job. */
public class CompanyFeelAllJobTest extends CompanyTestBase {

    /**
     * Starts at position 1, so the first item is left out. A tab holding 3 items yields 2 titles.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void workReviewsFilteredByJob() {
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        page.findViewById(R.id.rl_company_how).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The company page hands over its review count of 2 with the intent.
        assertEquals(2, next.getIntExtra("feeling_count", 0));
        CompanyWorkFeelAll all = launch(CompanyWorkFeelAll.class, next);
        assertEquals("在云帆软件的工作感受", text(all.findViewById(R.id.header), R.id.tv_feel_title));
        List<RecyclerView> tabs = new ArrayList<>();
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            tabs.add((RecyclerView) f.getView().findViewById(R.id.recyclerView));
        }
        // 3 items per tab means the first item plus 2 reviews, matching the count of 2 passed on
        // above.
        waitFor("both tabs", () -> tabs.size() == 2 && tabs.get(0).getAdapter().getItemCount() == 3 && tabs.get(1).getAdapter().getItemCount() == 3);
        assertEquals(List.of("培训体系完善，晋升偏慢", "技术氛围好，加班有点多"), titles(tabs.get(1)));

        findText(all.findViewById(R.id.navig_tab), "内容筛选").performClick();
        ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_left_lv);
        // Picking the kind at position 2 fills the right-hand list with that kind's jobs.
        kinds.performItemClick(null, 2, 2);
        ListView jobs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_right_lv);
        assertEquals(2, jobs.getAdapter().getCount());
        jobs.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        // After OK, each tab drops to 2 items, that is the first item plus the one matching
        // review.
        waitFor("the filtered reviews", () -> tabs.get(0).getAdapter().getItemCount() == 2 && tabs.get(1).getAdapter().getItemCount() == 2);
        assertEquals(List.of("技术氛围好，加班有点多"), titles(tabs.get(0)));
    }
}
