/*
 * Exercises the interview-company form reached from the edit-profile list. A company is picked and
 * saving either shows a refusal toast or finishes the form once the stub server stores an
 * interview_profiles row. The first test saves a duplicate, then a new company, reopens the new
 * row from the profile list and deletes it. The second opens the standalone form directly and
 * saves on-job status with a description.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;

import org.junit.Test;

import java.util.List;

import stubserver.J;
import stubserver.StubServer;

/** J78: add an interview company (a repeat is refused), then delete it. */
public class InterviewCompanyJobTest extends ProfileJobBase {

    @Test
    public void addInterviewCompanyRefuseARepeatThenDeleteIt() throws Exception {
        loginAs("10001");
        EditProfileActivity edit = launch(EditProfileActivity.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.rv_edit_profile);
        tapText(rows, "添加面试公司");
        AddInterviewBg add = next(edit);
        add.findViewById(R.id.rl_company).performClick();
        // The refusal toast is expected here, so this company is already on user 10001's list in
        // the stub data; the form stays open for a second pick.
        pickCompany(add, "前海银行");
        add.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("你已添加该面试公司，无需重复添加");

        add.findViewById(R.id.rl_company).performClick();
        pickCompany(add, "云帆软件");
        add.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the company saved", add::isFinishing);
        // The row is found by company id 2, the second pick; owner and job are joined into one
        // string so a single assertion covers both.
        JsonObject row = StubServer.store().find("interview_profiles", "company_id", "2");
        assertEquals("10001 产品经理", J.s(row, "uid") + " " + J.s(row, "interview_job"));
        layout(rows);
        assertNotNull(find(rows, "云帆软件"));

        // Several views can show this name, so every match is collected before choosing one.
        List<TextView> named = findAll(rows, "云帆软件", true);
        tap(named.get(named.size() - 1)); // the interview companies come last
        AddInterviewBg change = next(edit);
        change.findViewById(R.id.tv_delete).performClick();
        // Deletion needs the confirmation dialog's button, and the store is checked only after the
        // form finishes, because the delete completes asynchronously.
        tapDialog("删除");
        waitFor("the company deleted", change::isFinishing);
        assertNull(StubServer.store().find("interview_profiles", "company_id", "2"));
    }

    @Test
    public void addInterviewCompanyOnJobWithADescription() throws Exception {
        loginAs("10001");
        AddInterviewCompany add = launch(AddInterviewCompany.class); // as CompanyFeelDetail's gate opens it
        add.findViewById(R.id.rl_company).performClick();
        pickCompany(add, "云帆软件");
        add.findViewById(R.id.tv_on_job).performClick();
        type(root(add), R.id.et_input, "二面后拿到了录用");
        add.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the company saved", add::isFinishing);
        JsonObject row = StubServer.store().find("interview_profiles", "company_id", "2");
        // Tapping the on-job option should store is_on_job as 1, and about_job should hold the
        // typed text unchanged.
        assertEquals("1 二面后拿到了录用", J.s(row, "is_on_job") + " " + J.s(row, "about_job"));
    }
}
