/*
 * Tests adding, showing, deleting and editing a user's education entry. The add screen takes a
 * school and a major from search screens, start and end dates from two-list dialogs, and a free
 * comment. The test then checks the edu_profiles row, the iHaveEdubg flag in preferences, and the
 * profile page. The expected years are worked out from the current year, because the year lists
 * count back from it.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.EditProfileBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.J;
import stubserver.StubServer;

/** J77: add an education background (school and major from the suggestions), see it, delete it. */
public class EducationJobTest extends ProfileJobBase {

    @Test
    public void addEducationShowItOnTheProfileThenDeleteIt() throws Exception {
        loginAs("10001");
        EditProfileActivity edit = launch(EditProfileActivity.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.rv_edit_profile);
        tapIn(rows, R.id.ll_add_edu);
        AddEduBackground add = next(edit);
        // Saving with nothing filled in must raise the required-fields dialog. It is dismissed so
        // that the dialogs opened later are the latest ones.
        add.findViewById(R.id.tv_toolbar_save).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你还有必填内容未填写"));
        ShadowDialog.getLatestDialog().dismiss();

        add.findViewById(R.id.rl_school).performClick();
        SetSchoolActivity school = next(add);
        type(root(school), R.id.et_search, "复旦");
        tapRow((RecyclerView) school.findViewById(R.id.rv_school), "复旦大学");
        school.findViewById(R.id.tv_toolbar_save).performClick();
        add.findViewById(R.id.rl_pro).performClick();
        SetProActivity pro = next(add);
        type(root(pro), R.id.et_search, "计算机");
        tapRow((RecyclerView) pro.findViewById(R.id.rv_pro), "计算机科学与技术");
        pro.findViewById(R.id.tv_toolbar_save).performClick();
        add.findViewById(R.id.rl_in_school_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ListView years = (ListView) time.findViewById(R.id.my_left_lv), months = (ListView) time.findViewById(R.id.my_right_lv);
        // Year position 10 and month position 8 are stored as the current year minus 10 and month
        // 9. So position 0 of the year list is the current year, and position 0 of the month list
        // is month 1.
        years.performItemClick(null, 10, 10);
        months.performItemClick(null, 8, 8);
        tap(time.findViewById(R.id.my_dialog_ok));
        add.findViewById(R.id.rl_off_school_time).performClick();
        // The end-date dialog is a new dialog, so the latest one is fetched again. Picking
        // position 6 in both lists gives the current year minus 6 and month 7.
        time = ShadowDialog.getLatestDialog();
        ((ListView) time.findViewById(R.id.my_left_lv)).performItemClick(null, 6, 6);
        ((ListView) time.findViewById(R.id.my_right_lv)).performItemClick(null, 6, 6);
        tap(time.findViewById(R.id.my_dialog_ok));
        type(root(add), R.id.et_input, "学生会主席");
        add.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the education saved", add::isFinishing);

        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 10);
        String left = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 6);
        JsonObject row = StubServer.store().find("edu_profiles", "uid", "10001");
        assertEquals("复旦大学 计算机科学与技术 " + year + " 9", J.s(row, "school_name") + " " + J.s(row, "discipline") + " "
                + J.s(row, "start_year") + " " + J.s(row, "start_month"));
        assertEquals(left + " 7 学生会主席", J.s(row, "end_year") + " " + J.s(row, "end_month") + " " + J.s(row, "comment"));
        // The flag must be 1 after the entry is saved here, and 0 after it is deleted below.
        assertEquals("1", app.getSharedPreferences("pre_user_info", 0).getString("iHaveEdubg", ""));
        PeoplePage2Activity page = launch(PeoplePage2Activity.class, new Intent(app, PeoplePage2Activity.class).putExtra("uid", "10001"));
        waitFor("the education on the profile", () -> find(root(page), "入学时间：" + year + "年9月") != null);

        layout(rows);
        // The modify button sits in the same row as the school name, so it is reached through the
        // name's parent view.
        tap(((View) find(rows, "复旦大学").getParent()).findViewById(R.id.tv_modify));
        tapDialog("删除");
        waitForToast("删除成功");
        assertNull(StubServer.store().find("edu_profiles", "uid", "10001"));
        assertEquals("0", app.getSharedPreferences("pre_user_info", 0).getString("iHaveEdubg", ""));
    }

    @Test
    public void editAnEducationWithoutPickingTheDatesAgain() throws Exception {
        loginAs("10002");
        // Educationbg is an inner class, so it has to be created through an EditProfileBean
        // instance.
        EditProfileBean.Educationbg edu = new EditProfileBean().new Educationbg();
        edu.setId(1);
        edu.setSchool_name("复旦大学");
        edu.setDiscipline("计算机科学与技术");
        // The start date is given as year.month text. The screen must show it as 2012年9月 and, when
        // saved without picking again, store it split into year 2012 and month 9.
        edu.setStart_year("2012.9");
        AddEduBackground change = launch(AddEduBackground.class, new Intent(app, AddEduBackground.class).putExtra("educationBg", edu));
        assertEquals("2012年9月", text(root(change), R.id.tv_in_school_time));
        change.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the education saved", change::isFinishing);
        // The row is looked up by the entry's id, 1, that was given to the screen.
        JsonObject row = StubServer.store().find("edu_profiles", "id", "1");
        assertEquals("2012 9", J.s(row, "start_year") + " " + J.s(row, "start_month"));
    }
}
