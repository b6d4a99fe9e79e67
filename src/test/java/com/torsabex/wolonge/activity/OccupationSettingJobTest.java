/*
 * Walks through the occupation-group setup from the Qunju tab's dialog, through three pages for
 * city, industry and profession, to the submit. The test first waits for the group flag in the
 * config preferences. It then checks that cancelling the dialog keeps the dynamic tab selected and
 * that confirming it starts page one with a city id. Each page is launched from the intent the
 * previous page started, and after each pick the test waits for the page's count line. After the
 * submit, all three pages finish, and the local flags and the server's stored group are checked.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J62: set up the occupation group (city, industry, profession) from the Qunju tab's dialog. */
public class OccupationSettingJobTest extends QunjuJobBase {

    @Test
    public void qunjuTabLeadsThroughThreeStepsAndTheServerKeepsTheGroup() {
        loginAs("10001");
        SharedPreferences config = app.getSharedPreferences("config", 0);
        MainActivity_ main = startApp();
        // The tab is tapped only after the app has written the flag, so the tap acts on the group
        // state the app loaded.
        waitFor("the group flags", () -> config.contains("hasSetQunjuOccupation"));
        main.findViewById(R.id.ll_qunju).performClick();
        idle();
        // Cancelling the dialog leaves the dynamic tab checked instead of switching to the Qunju
        // tab.
        dialogView(R.id.my_dialog_cancal).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.ctv_dynamic)).isChecked());
        main.findViewById(R.id.ll_qunju).performClick();
        idle();
        dialogView(R.id.my_dialog_ok).performClick();
        Intent next = waitForNextScreen(main);
        assertEquals("20", next.getStringExtra("city_id"));

        OccupationSettingPageOne one = launch(OccupationSettingPageOne.class, next);
        assertEquals("北京", text(one, R.id.tv_city));
        one.findViewById(R.id.rl_city).performClick();
        // pick takes a list position, not a text. Position 15 must be the city that is read back
        // on the next line.
        pick(15);
        assertEquals("上海", text(one, R.id.tv_city));
        waitFor("the count", () -> text(one, R.id.tv_top_desc).contains("可能有 2 人"));
        one.findViewById(R.id.tv_next).performClick();

        OccupationSettingPageTwo two = launch(OccupationSettingPageTwo.class, waitForNextScreen(one));
        two.findViewById(R.id.rl_industry).performClick();
        pick(2);
        waitFor("the count", () -> text(two, R.id.tv_top_desc).contains("可能有 2 人"));
        two.findViewById(R.id.tv_next).performClick();

        OccupationSettingPageThree three = launch(OccupationSettingPageThree.class, waitForNextScreen(two));
        three.findViewById(R.id.rl_functions).performClick();
        pick(1);
        waitFor("the count", () -> text(three, R.id.tv_top_desc).contains("可能有 2 人"));
        three.findViewById(R.id.tv_next).performClick();

        waitForToast("提交成功");
        // One submit from page three closes all three pages together.
        assertTrue(three.isFinishing() && two.isFinishing() && one.isFinishing());
        assertTrue(config.getBoolean("hasSetQunjuOccupation", false));
        // The profession picked at position 1 is kept locally as functionsId, and the industry
        // picked at position 2 is what the server stores for this user's group.
        assertEquals("1", config.getString("functionsId", ""));
        assertEquals("2", J.s(StubServer.store().find("group_profession", "uid", "10001"), "industry"));
    }
}
