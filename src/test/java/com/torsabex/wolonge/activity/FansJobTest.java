/*
 * Tests the fans list. A stored follow from user 10003 to 10001 makes 王大伟 appear with a follow
 * button. Following back must turn the button into the mutual label and store the reverse follow.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J80: my fans, following one back. */
public class FansJobTest extends ProfileJobBase {

    @Test
    public void fansListFollowBackMakesItMutual() {
        loginAs("10001");
        StubServer.store().insert("follow_users", "id", J.o("uid", "10003", "follow_uid", "10001"));
        MyFransActivity_ fans = launch(MyFransActivity_.class, new Intent(app, MyFransActivity_.class).putExtra("uid", "10001"));
        RecyclerView rows = (RecyclerView) fans.findViewById(R.id.rvMyFans);
        // Each poll lays the list out again, so rows whose data has just arrived exist as views
        // before the name is searched.
        waitFor("the fan", () -> {
            layout(rows);
            return find(rows, "王大伟") != null;
        });
        assertEquals("+关注", text(rows, R.id.tv_concern));

        rows.findViewById(R.id.tv_concern).performClick();
        waitForToast("关注成功");
        assertEquals("相互关注", text(rows, R.id.tv_concern));
        // The reverse follow is a row with uid 10001 and follow_uid 10003.
        assertTrue(StubServer.store().findAll("follow_users", "uid", "10001").stream().anyMatch(f -> "10003".equals(J.s(f, "follow_uid"))));
    }
}
