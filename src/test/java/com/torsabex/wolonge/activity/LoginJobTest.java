/*
 * Covers the login screen's account handling. A phone account logs in and goes to Main. An email
 * account without a bound phone goes to the phone-binding screen. A wrong password clears the
 * field and shows the server's message as its hint, and an account in neither form is rejected
 * without a request. Successful logins are checked through the uid saved in the pre_user_info
 * shared preferences.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import java.time.Duration;

/** J03: log in by phone. */
public class LoginJobTest extends JobTestBase {

    @Test
    public void phoneLoginStoresTheSessionAndOpensMain() {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login.llRoot, R.id.et_phone, "13800000001");
        type(login.llRoot, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();

        // The next screen can be read only once the login response has come back and the screen
        // has started it.
        Intent next = waitForNextScreen(login);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The uid comes from the server's reply for this account; the empty default would mean no
        // session was stored.
        assertEquals("10001", app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAsTheHint() {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login.llRoot, R.id.et_phone, "13800000001");
        type(login.llRoot, R.id.et_pwd, "654321");
        login.findViewById(R.id.tv_login).performClick();

        // The error arrives with the server response and is shown as the password field's hint, so
        // the test waits for it.
        waitFor("the error hint", () -> login.etPwd.getHint() != null && login.etPwd.getHint().toString().contains("密码错误"));
        // The typed password is cleared, which is what makes the hint visible.
        assertEquals("", login.etPwd.getText().toString());
    }

    /** J04: log in by email; a user without a phone binds one before Main. */
    @Test
    public void emailLoginWithoutAPhoneGoesToBindingOne() {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login.llRoot, R.id.et_phone, "lixiaohong@example.com");
        type(login.llRoot, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();

        Intent next = waitForNextScreen(login);
        assertEquals(PersonBindPhoneBeforeMain.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""));
    }

    /** J03/J04: an account that is neither a phone number nor an email is refused before any request. */
    @Test
    public void anAccountInNeitherFormIsRefusedOnTheSpot() {
        LoginActivity_ login = launch(LoginActivity_.class);
        // This value has an at sign but no domain suffix, and the test expects it to be rejected
        // as neither a phone number nor an email.
        type(login.llRoot, R.id.et_phone, "lixiaohong@example");
        type(login.llRoot, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();

        // The check runs synchronously on click: the hint and the cleared text are visible without
        // idling the looper.
        assertEquals("邮箱格式错误", login.etPhone.getHint().toString());
        assertEquals("", login.etPhone.getText().toString());
        // After two seconds of main-looper time the typed account is put back, so the message is
        // temporary; no activity is started at any point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("lixiaohong@example", login.etPhone.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
