/*
 * Tests the limits on followed industries and jobs on their edit screens. Both screens are reached
 * from the discover page's settings button, with the page kind passed as an extra: 2 for
 * industries, 3 for jobs. Each test seeds one followed item for user 10001 in the stub store and
 * checks that it shows as chosen. It then adds items until one past the limit is refused by a
 * toast, saves, and checks the rows the server holds for that user.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** J52: choose the followed industries (at most 3) and jobs (at most 6), from the discover pages' settings. */
public class ConcernJobTest extends TabJobBase {

    /**
     * Asserts that the settings button started the expected edit screen before launching it, so a
     * wrong target fails here and not later as a class cast.
     */
    private <A extends android.app.Activity> A openSettings(int which, Class<A> screen) {
        DiscoverActivity page = launch(DiscoverActivity.class, new Intent(app, DiscoverActivity.class).putExtra(DiscoverActivity.WHICH, which));
        page.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    /**
     * Gathers one field from every row that user 10001 holds in a table, in store order. Callers
     * sort or test containment where order does not matter.
     */
    private static List<String> held(String table, String field) {
        return StubServer.store().findAll(table, "uid", "10001").stream().map(r -> r.get(field).getAsString()).collect(Collectors.toList());
    }

    @Test
    public void aFourthIndustryIsRefusedAndThreeAreSaved() throws Exception {
        loginAs("10001");
        // Industry names are loaded before the edit screen builds its chips from them.
        loadIndustries();
        hold("follow_industries", "id", "{uid: '10001', industry_id: '2'}");
        EditConcernIndus edit = openSettings(2, EditConcernIndus.class);
        ViewGroup chosen = (ViewGroup) edit.findViewById(R.id.fl_concern_indus), others = (ViewGroup) edit.findViewById(R.id.fl_other_industries);
        waitFor("the followed industry", () -> chosen.getChildCount() == 1);
        // Chips are tagged with industry names, so the seeded id 2 must show as 计算机软件.
        assertEquals("计算机软件", chosen.getChildAt(0).getTag());

        others.getChildAt(0).performClick(); // 互联网/电子商务
        others.getChildAt(2).performClick(); // 银行 (计算机软件 and 互联网 left the list)
        // With three industries chosen, this fourth tap is refused and the chosen count stays at
        // 3.
        others.getChildAt(0).performClick();
        assertEquals("最多可选择3个", toast());
        assertEquals(3, chosen.getChildCount());

        edit.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("修改成功");
        // The saved ids are sorted because store order is not asserted. 2 is the seeded industry,
        // and 1 and 5 are the two that were tapped.
        assertEquals(List.of("1", "2", "5"), held("follow_industries", "industry_id").stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void aSeventhJobIsRefusedAndSixAreSavedAndShownNextTime() {
        loginAs("10001");
        hold("follow_jobs", "id", "{uid: '10001', tag_value: '产品经理'}");
        EditConcernJobs edit = openSettings(3, EditConcernJobs.class);
        ViewGroup chosen = (ViewGroup) edit.findViewById(R.id.fl_concern_jobs), hot = (ViewGroup) edit.findViewById(R.id.fl_hot_jobs);
        waitFor("the followed job", () -> chosen.getChildCount() == 1);
        RecyclerView found = (RecyclerView) edit.findViewById(R.id.rv_job);
        // Each search must return exactly one job, so row 0 is the job that was typed.
        for (String job : List.of("Java开发工程师", "人力资源专员")) { // each the search's only match
            type(edit.getWindow().getDecorView(), R.id.et_search, job);
            waitFor("the found job", () -> found.getAdapter().getItemCount() == 1);
            item(found, 0).findViewById(R.id.tv_job).performClick();
        }
        // Taps hot jobs in order, skipping the already chosen 产品经理, until four more have been
        // tapped. One seeded, two searched and three hot jobs fill the limit of 6, so the fourth
        // hot tap is the one refused.
        for (int i = 0, picked = 0; picked < 4; i++) {
            if (!"产品经理".equals(hot.getChildAt(i).getTag())) {
                hot.getChildAt(i).performClick();
                picked++;
            }
        }
        assertEquals("最多可选择6个", toast());
        assertEquals(6, chosen.getChildCount());

        edit.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("修改成功");
        assertEquals(6, held("follow_jobs", "tag_value").size());
        assertTrue(held("follow_jobs", "tag_value").containsAll(List.of("产品经理", "Java开发工程师", "人力资源专员")));
        // Reopening the edit screen must show six chosen jobs, matching what was saved.
        EditConcernJobs again = openSettings(3, EditConcernJobs.class);
        waitFor("the six saved jobs", () -> ((ViewGroup) again.findViewById(R.id.fl_concern_jobs)).getChildCount() == 6);
    }
}
