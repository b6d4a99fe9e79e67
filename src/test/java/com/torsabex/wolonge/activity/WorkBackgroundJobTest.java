/*
 * Adds a past job for user 10001 from the profile editor by picking 前海银行. It checks the
 * work_profiles row for company 3 and the new editor row, then opens that row and deletes the job,
 * after which no row for company 3 is left.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J76: add and delete a past job in the profile editor. */
public class WorkBackgroundJobTest extends ProfileJobBase {

    @Test
    public void addPastJobThenDeleteIt() throws Exception {
        loginAs("10001");
        EditProfileActivity edit = launch(EditProfileActivity.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.rv_edit_profile);
        tapText(rows, "添加离职公司");
        AddWorkBackGround work = next(edit);
        work.findViewById(R.id.rl_company).performClick();
        pickCompany(work, "前海银行");
        // Picking the company also fills the job field, which is checked before saving.
        assertEquals("产品经理", text(root(work), R.id.tv_job));
        work.findViewById(R.id.tv_toolbar_save).performClick();
        // Saving asks for confirmation in a dialog, and its "修改" button confirms.
        tapDialog("修改");
        waitFor("the job saved", work::isFinishing);
        JsonObject row = StubServer.store().find("work_profiles", "company_id", "3");
        assertEquals("10001", J.s(row, "uid"));
        // is_on_job "0" is what the store holds for this job that was added as past.
        assertEquals("0", J.s(row, "is_on_job"));
        // Lays the list out again so the newly added row exists as a view to find.
        layout(rows);
        assertNotNull(find(rows, "前海银行"));

        tap(find(rows, "前海银行"));
        AddWorkBackGround change = next(edit);
        change.findViewById(R.id.tv_delete).performClick();
        // Deleting also asks for confirmation, through the dialog's "删除" button.
        tapDialog("删除");
        waitFor("the job deleted", change::isFinishing);
        assertNull(StubServer.store().find("work_profiles", "company_id", "3"));
    }
}
