/*
 * Drives the company-group flow through the main screen and the state screen under Robolectric,
 * then checks what the server's store holds. The first test cancels and then confirms the dialog
 * behind the company tab, saves the company shown on the setup screen, and checks both the config
 * flag and the stored row. The second test saves once, then saves again within the day and checks
 * that the refusal leaves the stored update time as it was. Both tests use QunjuJobBase helpers
 * that wait on the looper and read dialogs and list rows.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J63: set up the company group; the server allows one change a day. */
public class QunjuCompanySettingJobTest extends QunjuJobBase {

    @Test
    public void companyTabAsksForTheWorkBackgroundAndTheServerKeepsIt() {
        loginAs("10003");
        SharedPreferences config = app.getSharedPreferences("config", 0);
        MainActivity_ main = launch(MainActivity_.class);
        // Waits until the config preferences hold the flag at all, so the click on the company tab
        // acts on the server's answer and not on an unset default.
        waitFor("the group flags", () -> config.contains("hasSetQunjuCompany"));
        openQunju(main);
        RadioButton company = (RadioButton) main.findViewById(R.id.rb_qunju_company);
        company.performClick();
        // Cancelling must leave the occupation tab checked. The second click then confirms and
        // moves on to the setup screen.
        dialogView(R.id.my_dialog_cancal).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_qunju_occupation)).isChecked());
        company.performClick();
        dialogView(R.id.my_dialog_ok).performClick();

        QunjuCompanySettingOne set = launch(QunjuCompanySettingOne.class, waitForNextScreen(main));
        waitFor("the current company", () -> text(set, R.id.tv_job_company).equals("上海云帆软件股份有限公司"));
        set.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("提交成功");
        // A successful save both closes the screen and sets the flag that the test waited on
        // before opening the group tab.
        assertTrue(set.isFinishing() && config.getBoolean("hasSetQunjuCompany", false));
        assertEquals("2", J.s(StubServer.store().find("group_company", "uid", "10003"), "job_company"));
    }

    @Test
    public void theCompanyGroupChangesOnlyOnceADay() {
        loginAs("10018");
        QunjuCompanyState state = launch(QunjuCompanyState.class);
        RecyclerView rv = (RecyclerView) state.findViewById(R.id.rv_qunju_status_company);
        waitFor("the company", () -> texts(rv, R.id.company_short_name).contains("上海云帆软件股份有限公司"));
        assertEquals("1人", texts(rv, R.id.same_company_count).get(0));
        waitFor("the change dialog", () -> shadowOf(state).clickMenuItem(R.id.action_settings) && dialogText().contains("确定现在修改吗"));
        dialogView(R.id.my_dialog_ok).performClick();
        QunjuWorkBackground bg = launch(QunjuWorkBackground.class, waitForNextScreen(state));
        waitFor("the current company", () -> text(bg, R.id.tv_job_company).equals("上海云帆软件股份有限公司"));
        bg.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("提交成功");
        JsonObject row = StubServer.store().find("group_company", "uid", "10018");
        // The time of the first change is kept so that the refused second save can be compared
        // against it.
        String changed = J.s(row, "company_update_time");

        QunjuCompanyState again = launch(QunjuCompanyState.class);
        waitFor("the notice", () -> shadowOf(again).clickMenuItem(R.id.action_settings) && dialogText().contains("公司群聚设置24小时可修改一次"));
        // Launched directly, skipping the notice dialog, so the refusal below comes from the
        // server rather than from the screen.
        QunjuWorkBackground bg2 = launch(QunjuWorkBackground.class);
        waitFor("the current company", () -> text(bg2, R.id.tv_job_company).equals("上海云帆软件股份有限公司"));
        bg2.findViewById(R.id.tv_toolbar_save).performClick();
        waitForToast("提交失败");
        // An unchanged update time shows that the refused save wrote nothing.
        assertEquals(changed, J.s(row, "company_update_time"));
    }
}
