/*
 * Covers the account settings flows for the password and the bound phone against the stub server.
 * Each test starts from AccountSettingActivity and follows the screen a row opens. Refusals are
 * checked as field hints or toasts. After a success the test checks the stored user row and the
 * settings screen's own text. SMS codes are read back from the server once the send request has
 * produced them.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J82-J84: account settings: password and phone. */
public class SettingsJobTest extends ProfileJobBase {

    /**
     * String.valueOf turns a missing hint into the text null, so the comparisons do not throw.
     */
    private static String hint(android.app.Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getHint());
    }

    /**
     * Fills the given old password and 654321 in both new fields, so only the old password decides
     * between refusal and success.
     */
    private void fillPasswords(PasswordSettingActivity p, String old) {
        type(root(p), R.id.account_now_password, old);
        type(root(p), R.id.account_new_password, "654321");
        type(root(p), R.id.account_confirm_new_password, "654321");
        p.findViewById(R.id.account_setting_submit).performClick();
    }

    /** J82: change the password; a wrong old one is refused. */
    @Test
    public void changePassword() throws Exception {
        loginAs("10001");
        AccountSettingActivity settings = launch(AccountSettingActivity.class);
        settings.findViewById(R.id.tv_psd_set).performClick();
        PasswordSettingActivity p = next(settings);
        fillPasswords(p, "111111");
        waitFor("the wrong-password hint", () -> "原始密码错误".equals(hint(p, R.id.account_now_password)));
        fillPasswords(p, "123456");
        waitForToast("修改成功");
        assertEquals(J.md5("654321"), J.s(user("10001"), "passwd"));
    }

    /** J83: bind a phone; a number in the wrong form or another user's is refused. */
    @Test
    public void bindPhone() throws Exception {
        loginAs("10002");
        AccountSettingActivity settings = launch(AccountSettingActivity.class);
        settings.findViewById(R.id.tv_bind_phone).performClick();
        PersonBindPhone bind = next(settings);
        type(root(bind), R.id.et_phone_num, "1390000");
        bind.findViewById(R.id.tv_send_code).performClick();
        // Unlike the taken-number hint below, the format hint is asserted right after the click
        // with no wait.
        assertEquals("手机号格式不正确", hint(bind, R.id.et_phone_num));
        type(root(bind), R.id.et_phone_num, "13800000001");
        bind.findViewById(R.id.tv_send_code).performClick();
        waitFor("the number-taken hint", () -> "手机号已经存在".equals(hint(bind, R.id.et_phone_num)));

        type(root(bind), R.id.et_phone_num, "13900000002");
        bind.findViewById(R.id.tv_send_code).performClick();
        // Waiting until the server holds a code shows the send request arrived before the code is
        // typed.
        waitFor("the code", () -> StubServer.lastSmsCode("13900000002") != null);
        type(root(bind), R.id.et_code, StubServer.lastSmsCode("13900000002"));
        bind.findViewById(R.id.tv_bind_phone).performClick();
        waitFor("the phone bound", bind::isFinishing);
        assertEquals("13900000002", J.s(user("10002"), "mobile"));
        // The settings screen behind the bind screen shows the new number once binding finishes.
        assertEquals("13900000002", text(root(settings), R.id.tv_phone));
    }

    /** J84: unbind the phone to bind another; refused without an email. */
    @Test
    public void unbindPhone() throws Exception {
        loginAs("10001");
        // Per the toast expected below, unbinding is refused for user 10001 without an email, and
        // the mobile stays in the store.
        PersonUnbindPhone noEmail = launch(PersonUnbindPhone.class, new Intent(app, PersonUnbindPhone.class).putExtra(PersonUnbindPhone.PHONE_NUM, "13800000001"));
        noEmail.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> StubServer.lastSmsCode("13800000001") != null);
        type(root(noEmail), R.id.et_code, StubServer.lastSmsCode("13800000001"));
        noEmail.findViewById(R.id.tv_next).performClick();
        waitForToast("邮箱为空，暂时不能解绑");
        assertEquals("13800000001", J.s(user("10001"), "mobile"));

        // User 10002 is given a phone in the store first, so the settings row opens the
        // change-bind screen instead of the bind screen seen in bindPhone.
        user("10002").addProperty("mobile", "13900000002");
        loginAs("10002");
        AccountSettingActivity settings = launch(AccountSettingActivity.class);
        settings.findViewById(R.id.tv_bind_phone).performClick();
        PersonChangeBindPhone change = next(settings);
        change.findViewById(R.id.tv_change_phone).performClick();
        PersonUnbindPhone unbind = next(change);
        unbind.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> StubServer.lastSmsCode("13900000002") != null);
        type(root(unbind), R.id.et_code, StubServer.lastSmsCode("13900000002"));
        unbind.findViewById(R.id.tv_next).performClick();
        Intent rebind = waitForNextScreen(unbind);
        // A successful unbind moves on to bind a new number, marked by the IS_FROM_UNBIND extra.
        // It also empties the mobile both in the store and on the settings screen.
        assertTrue(rebind.getBooleanExtra(PersonBindPhone.IS_FROM_UNBIND, false));
        assertEquals("", J.s(user("10002"), "mobile"));
        assertEquals("", text(root(settings), R.id.tv_phone));
    }
}
