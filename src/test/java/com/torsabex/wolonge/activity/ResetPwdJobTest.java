/*
 * Drives the forgotten-password flow against the stub server. The retrieve screen sends an SMS
 * code, and the code read back from the server is entered. The intent that screen starts is then
 * fed to the reset screen, whose next screen must be the main activity. The second test checks
 * that an unknown number, a wrong code and unequal passwords each show up as a field hint.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J09: reset a forgotten password. */
public class ResetPwdJobTest extends JobTestBase {

    @Test
    public void aNewPasswordIsSetAndTheUserLoggedIn() {
        RetrivePwdActivity_ retrive = launch(RetrivePwdActivity_.class);
        retrive.etPhoneNum.setText("13800000001");
        retrive.findViewById(R.id.tv_send_code).performClick();
        // The send button's text turning into the countdown marks that the code request finished,
        // so the server holds a code for this number before lastSmsCode reads it.
        waitFor("the countdown", () -> retrive.tvSendCode.getText().toString().equals("60s 后重发"));
        retrive.etCode.setText(StubServer.lastSmsCode("13800000001"));
        retrive.findViewById(R.id.tv_sure).performClick();

        Intent next = waitForNextScreen(retrive);
        ResetPwdActivity_ reset = launch(ResetPwdActivity_.class, next);
        reset.etNewPwd.setText("newpass1");
        reset.etPwdAgain.setText("newpass1");
        reset.findViewById(R.id.tv_sure).performClick();

        next = waitForNextScreen(reset);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(reset.getString(R.string.pwd_reset_success), toast());
        // The store keeps the MD5 of the password, so it is compared with J.md5 of the same text,
        // and the uid saved in preferences shows the user was logged in.
        assertEquals(J.md5("newpass1"), J.s(StubServer.store().user("10001"), "passwd"));
        assertEquals("10001", app.getSharedPreferences("pre_user_info", 0).getString("uid", ""));
    }

    @Test
    public void anUnknownNumberAWrongCodeAndUnequalPasswordsShowInTheFields() {
        RetrivePwdActivity_ retrive = launch(RetrivePwdActivity_.class);
        retrive.etPhoneNum.setText("13900000009");
        retrive.findViewById(R.id.tv_send_code).performClick();
        waitFor("not registered", () -> retrive.etPhoneNum.getHint().toString().equals(retrive.getString(R.string.num_not_register)));
        retrive.etPhoneNum.setText("13800000001");
        retrive.etCode.setText("000000");
        retrive.findViewById(R.id.tv_sure).performClick();
        waitFor("the wrong code", () -> retrive.etCode.getHint().toString().equals("验证码错误"));

        Intent in = new Intent(app, ResetPwdActivity_.class).putExtra("mobile", "13800000001").putExtra("code", "000000");
        ResetPwdActivity_ reset = launch(ResetPwdActivity_.class, in);
        reset.etNewPwd.setText("newpass1");
        reset.etPwdAgain.setText("newpass2");
        reset.findViewById(R.id.tv_sure).performClick();
        // Asserted straight after the click with no wait, unlike the two hints on the retrieve
        // screen.
        assertEquals(reset.getString(R.string.twice_input_pwd_not_equal), reset.etPwdAgain.getHint().toString());
    }
}
