/*
 * Covers the screen that asks for a phone number before Main opens. A code is requested, the
 * countdown appears, the code is entered and Main opens. The checks cover the server's user
 * record, the locally stored number, and the error hints shown in each field.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.SPUtil;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J10: bind a phone before entering Main. */
public class BindPhoneBeforeMainJobTest extends JobTestBase {

    /**
     * User 10002 starts with no phone. The code typed in is the one the stub server recorded for
     * this number, so the bind must succeed.
     */
    @Test
    public void theBoundPhoneIsStoredAndMainOpens() {
        loginAs("10002");
        PersonBindPhoneBeforeMain bind = launch(PersonBindPhoneBeforeMain.class);
        View root = bind.getWindow().getDecorView();
        type(root, R.id.et_phone_num, "13900000009");
        bind.findViewById(R.id.tv_send_code).performClick();
        // Waiting for the 60-second countdown shows that the send request went through.
        waitFor("the countdown", () -> text(root, R.id.tv_send_code).equals("60s 后重发"));
        type(root, R.id.et_code, StubServer.lastSmsCode("13900000009"));
        bind.findViewById(R.id.tv_bind_phone).performClick();

        Intent next = waitForNextScreen(bind);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", J.s(StubServer.store().user("10002"), "mobile"));
        // The number is kept in two places: the server's user record and the local preferences.
        assertEquals("13900000009", SPUtil.getMyPhoneNum());
    }

    @Test
    public void aBadOrTakenNumberAndAWrongCodeShowInTheFields() {
        loginAs("10002");
        PersonBindPhoneBeforeMain bind = launch(PersonBindPhoneBeforeMain.class);
        View root = bind.getWindow().getDecorView();
        // An empty number is rejected on the spot, since the hint is checked with no wait.
        bind.findViewById(R.id.tv_send_code).performClick(); // empty number
        assertEquals("手机号格式不正确", hint(root, R.id.et_phone_num));
        // This number already belongs to another user in the stub data, so the server answers that
        // it is taken.
        type(root, R.id.et_phone_num, "13800000001");
        bind.findViewById(R.id.tv_send_code).performClick();
        waitFor("the number taken", () -> hint(root, R.id.et_phone_num).equals("手机号已经存在"));
        type(root, R.id.et_phone_num, "13900000009");
        bind.findViewById(R.id.tv_send_code).performClick();
        waitFor("the countdown", () -> text(root, R.id.tv_send_code).equals("60s 后重发"));
        // A code other than the one that was sent, so the server rejects the bind.
        type(root, R.id.et_code, "000000");
        bind.findViewById(R.id.tv_bind_phone).performClick();
        waitFor("the wrong code", () -> hint(root, R.id.et_code).equals("验证码错误"));
        // After the failed bind the user's mobile field on the server is still empty.
        assertEquals("", J.s(StubServer.store().user("10002"), "mobile"));

        // The back button skips binding and still leads to Main.
        bind.findViewById(R.id.ib_back_and_enter_main).performClick(); // skip
        assertEquals(MainActivity_.class.getName(), waitForNextScreen(bind).getComponent().getClassName());
    }

    /**
     * String.valueOf turns a missing hint into the text "null", so comparisons against it never
     * throw.
     */
    private static String hint(View root, int id) {
        return String.valueOf(((EditText) root.findViewById(id)).getHint());
    }
}
