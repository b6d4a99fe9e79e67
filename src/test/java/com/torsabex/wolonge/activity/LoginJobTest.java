package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

/** J03: log in by phone. */
public class LoginJobTest extends JobTestBase {

    @Test
    public void phoneLoginStoresTheSessionAndOpensMain() {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login.llRoot, R.id.et_phone, "13800000001");
        type(login.llRoot, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();

        Intent next = waitForNextScreen(login);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAsTheHint() {
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login.llRoot, R.id.et_phone, "13800000001");
        type(login.llRoot, R.id.et_pwd, "654321");
        login.findViewById(R.id.tv_login).performClick();

        waitFor("the error hint", () -> login.etPwd.getHint() != null && login.etPwd.getHint().toString().contains("密码错误"));
        assertEquals("", login.etPwd.getText().toString());
    }
}
