/*
 * Logs user 10001 in, opens Main, and ends the session in two ways. The first uses the settings
 * screen's logout button and its confirm dialog. The second ends the session on the server before
 * the message tab sends its request. Both paths share assertLoggedOut, which checks that Main
 * closes after starting login with islogout, that the server session is gone and that the stored
 * token is cleared.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J85: log out, by hand and when the server answers -998. */
public class AccountSettingJobTest extends JobTestBase {

    /**
     * Kept from login because the stored copy is cleared by the logout, and the server check needs
     * the original value.
     */
    private String token;

    private MainActivity_ openMain() {
        loginAs("10001");
        token = app.getSharedPreferences("pre_user_info", 0).getString("logintoken", "");
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 1).putBoolean("firstInMain", false).commit();
        return launch(MainActivity_.class);
    }

    /** Main, told of the logout, opens login (which then exits on back) and closes. */
    private void assertLoggedOut(MainActivity_ main) {
        waitFor("Main to close", main::isFinishing);
        // Takes only the first screen started, which must be login.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("islogout", false));
        assertNull(StubServer.store().session(token));
        assertEquals("", app.getSharedPreferences("pre_user_info", 0).getString("logintoken", ""));
    }

    @Test
    public void logOutByHand() {
        MainActivity_ main = openMain();
        // Main stays alive under the settings screen, so the logout has to close it as well.
        AccountSettingActivity settings = launch(AccountSettingActivity.class);
        settings.findViewById(R.id.tv_account_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirmed logout and the reactions of both screens before the checks.
        idle();

        assertTrue(settings.isFinishing());
        assertLoggedOut(main);
        assertEquals("注销成功", toast());
    }

    @Test
    public void aSessionEndedOnTheServerLogsOutOnTheNextAnswer() {
        MainActivity_ main = openMain();
        StubServer.store().logout(token); // e.g. ended by logging in elsewhere
        main.findViewById(R.id.ll_message).performClick(); // the message tab asks for unread counts: -998
        assertLoggedOut(main);
    }
}
