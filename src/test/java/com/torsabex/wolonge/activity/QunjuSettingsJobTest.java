/*
 * Checks the occupation group's state screen against the user's profile, then changes the
 * profession twice through the attribute screen. startApp runs the splash screen first, so the
 * tables that the labels and the select dialog read are already filled. The first change is stored
 * on the server and in local config. The second, on the same day, brings up the once-a-day notice
 * and leaves the stored profession unchanged.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J70: view and change the group settings; the server allows one change a day. */
public class QunjuSettingsJobTest extends QunjuJobBase {

    @Test
    public void theOccupationGroupShowsAndChangesOnceADay() {
        loginAs("10018");
        MainActivity_ main = startApp();
        RecyclerView feed = (RecyclerView) openQunju(main).findViewById(R.id.qunju_occupation_rv);
        waitFor("the group page", () -> feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.qunju_rv_center_btn).performClick();
        QunjuOccupationState state = launch(QunjuOccupationState.class, waitForNextScreen(main));
        waitFor("the group", () -> text(state, R.id.tv_functions).equals("技术研发"));
        assertEquals("上海", text(state, R.id.tv_city));
        assertEquals("计算机软件", text(state, R.id.tv_industry));
        assertEquals("2", text(state, R.id.tv_recent_count_desc));

        // clickMenuItem is retried inside waitFor until the screen has loaded and the confirm
        // dialog shows its message.
        waitFor("the change dialog", () -> shadowOf(state).clickMenuItem(R.id.action_settings) && dialogText().contains("确定现在修改吗"));
        dialogView(R.id.my_dialog_ok).performClick();
        QunjuOccupationAttr attr = launch(QunjuOccupationAttr.class, waitForNextScreen(state));
        attr.findViewById(R.id.rl_functions).performClick();
        // pick selects by SelectItemBean id, not by list position. The stored profession "2" and
        // the name saved in config below both follow from that id.
        pick(2);
        attr.findViewById(R.id.tv_ok).performClick();
        dialogView(R.id.my_dialog_ok).performClick();
        waitForToast("修改成功");
        assertEquals("2", J.s(StubServer.store().find("group_profession", "uid", "10018"), "profession"));
        assertEquals("产品", app.getSharedPreferences("config", 0).getString("functions", ""));

        // Launched directly, so this second attempt skips the state screen's dialog and reaches
        // the server's once-a-day rule.
        QunjuOccupationAttr again = launch(QunjuOccupationAttr.class);
        again.findViewById(R.id.rl_functions).performClick();
        pick(3);
        again.findViewById(R.id.tv_ok).performClick();
        dialogView(R.id.my_dialog_ok).performClick();
        waitFor("the notice", () -> dialogText().contains("职业群聚设置每24小时可修改一次"));
        assertEquals("2", J.s(StubServer.store().find("group_profession", "uid", "10018"), "profession"));
    }
}
