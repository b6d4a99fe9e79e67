/*
 * Covers phone and email registration, the second profile step and the agreement page, checking
 * the users table, sessions and saved preferences. The phone tests type into the root layout the
 * activities expose, use the SMS code the server recorded, and read errors from field hints.
 * finishStepTwo fills the second step for both the phone and the email path: it feeds an album
 * image and a crop result back through shadow results, then picks values in select dialogs.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.J;
import stubserver.StubServer;

/**
 * Extends JobTestBase directly, so it uses its own pick and ok helpers below, which select by text
 * instead of by id.
 */
public class RegisterJobTest extends JobTestBase {

    /**
     * No seeded user has this number, so user("mobile", PHONE) stays null until registration
     * creates the account, as the error test checks.
     */
    private static final String PHONE = "13900000009";

    /**
     * These screens show errors as the field's hint. String.valueOf turns a null hint into "null"
     * instead of throwing.
     */
    private static String hint(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getHint());
    }

    /**
     * Returns the matching stored row, or null when none matches, as the error test expects.
     */
    private static JsonObject user(String field, String value) {
        return StubServer.store().find("users", field, value);
    }

    /** J05: register by phone, step 1: an SMS code, then the account; step 2 opens with the session. */
    @Test
    public void phoneRegistrationCreatesTheAccount() {
        PhoneRegisterActivity_ reg = launch(PhoneRegisterActivity_.class);
        type(reg.llRoot, R.id.etName, "赵小军");
        type(reg.llRoot, R.id.et_pwd, "abc123");
        type(reg.llRoot, R.id.etPhoneNum, PHONE);
        reg.findViewById(R.id.tv_send_code).performClick();
        // The countdown label appears once the send-code request has been answered, so lastSmsCode
        // then holds a code for this number.
        waitFor("the countdown", () -> text(reg.llRoot, R.id.tv_send_code).equals("60s 后重发"));
        type(reg.llRoot, R.id.etCode, StubServer.lastSmsCode(PHONE));
        shadowOf(reg).clickMenuItem(R.id.action_next_step);

        Intent next = waitForNextScreen(reg);
        assertEquals(RegisterTwoActivity_.class.getName(), next.getComponent().getClassName());
        JsonObject u = user("mobile", PHONE);
        assertEquals("赵小军", J.s(u, "user_nick_name"));
        // The stored password is J.md5 of the plain text; the plain text only travels in the
        // intent extras for step 2.
        assertEquals(J.md5("abc123"), J.s(u, "passwd"));
        assertEquals(PHONE, next.getStringExtra("username"));
        assertEquals("abc123", next.getStringExtra("password"));
        // The logintoken extra must map to a session whose uid is the new user's.
        assertEquals(J.s(u, "uid"), J.s(StubServer.store().session(next.getStringExtra("logintoken")), "uid"));
    }

    @Test
    public void phoneRegistrationErrorsShowInTheFields() {
        PhoneRegisterActivity_ reg = launch(PhoneRegisterActivity_.class);
        reg.findViewById(R.id.tv_send_code).performClick(); // empty number
        // The empty number is rejected on the screen, so this check needs no wait.
        assertEquals("手机号格式不正确", hint(reg, R.id.etPhoneNum));
        type(reg.llRoot, R.id.etPhoneNum, "13800000001");
        reg.findViewById(R.id.tv_send_code).performClick();
        // 13800000001 already belongs to a user, so the server answers with the taken-number hint.
        waitFor("the server's answer", () -> hint(reg, R.id.etPhoneNum).equals("该手机号已注册"));

        type(reg.llRoot, R.id.etName, "赵小军");
        type(reg.llRoot, R.id.et_pwd, "abc12");
        type(reg.llRoot, R.id.etPhoneNum, PHONE);
        type(reg.llRoot, R.id.etCode, "000000");
        shadowOf(reg).clickMenuItem(R.id.action_next_step);
        // A five-character password fails the length check on the screen, before the code is
        // checked, so this assert is also immediate.
        assertEquals("密码长度不能少于6位", hint(reg, R.id.et_pwd));
        type(reg.llRoot, R.id.et_pwd, "abc123");
        shadowOf(reg).clickMenuItem(R.id.action_next_step);
        waitFor("the wrong code", () -> hint(reg, R.id.etCode).equals("验证码错误"));
        // The wrong code leaves no account with this number.
        assertNull(user("mobile", PHONE));
    }

    /** J06: register step 2: the avatar goes to Qiniu, the profile to the server, then auto-login opens Main. */
    @Test
    public void stepTwoCompletesTheProfileAndLogsIn() throws Exception {
        firstLaunch();
        // Inserted with "uid" as the key field and an empty uid. The returned row's uid is then
        // used for the login token and for every check below.
        JsonObject u = StubServer.store().insert("users", "uid", J.o("uid", "", "username", PHONE, "mobile", PHONE,
                "user_nick_name", "赵小军", "email", "", "passwd", J.md5("abc123")));
        Intent in = new Intent(app, RegisterTwoActivity_.class).putExtra("username", PHONE).putExtra("password", "abc123")
                .putExtra("logintoken", StubServer.store().login(J.s(u, "uid")));
        RegisterTwoActivity_ reg = launch(RegisterTwoActivity_.class, in);
        // Finishing without an avatar is refused with the upload toast, read with no wait.
        shadowOf(reg).clickMenuItem(R.id.action_finish);
        assertEquals(reg.getString(R.string.please_upload_avatar), toast());
        String key = finishStepTwo(reg);

        Intent next = waitForNextScreen(reg);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The avatar URL is the static host followed by the upload key that finishStepTwo
        // returned.
        assertEquals("https://static.service.example/" + key, J.s(u, "user_avatar"));
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        // The saved profile fields are joined into one string so that a failure shows every field
        // at once. The year is computed as in finishStepTwo, and 7 is the month picked there.
        assertEquals("1|1|15|328|产品经理|" + year + "|7", String.join("|", J.s(u, "user_sex"), J.s(u, "user_status"),
                J.s(u, "province"), J.s(u, "city"), J.s(u, "functions"), J.s(u, "start_year"), J.s(u, "start_mouth")));
        assertEquals(J.s(u, "uid"), app.getSharedPreferences("pre_user_info", 0).getString("uid", ""));
        // The getBoolean default is true, so the occupation-group flag must actually be stored as
        // false for this check to pass.
        assertFalse(app.getSharedPreferences("config", 0).getBoolean("hasSetQunjuOccupation", true));
    }

    /** Fills step 2 (an album avatar, male, 上海, 产品经理 since July three years ago), finishes it and returns the avatar's key. */
    private String finishStepTwo(RegisterTwoActivity_ reg) throws Exception {
        reg.findViewById(R.id.btn_change_avatar).performClick();
        idle();
        ((ViewGroup) reg.getWindow().getDecorView().findViewById(R.id.ll_buttons)).getChildAt(1).performClick(); // 相册
        File picked = new File(reg.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 40 by 40 PNG so that the picked Uri points at a readable image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery intent with the file's Uri. The screen then starts the crop intent
        // that is checked next.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(reg).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the picked image is copied to temp.jpg in the
        // external cache directory before that result is delivered.
        java.nio.file.Files.copy(picked.toPath(), new File(reg.getExternalCacheDir(), "temp.jpg").toPath());
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, null);
        // Exactly one stored file means the single avatar upload has finished, and its key is the
        // one returned below.
        waitFor("the avatar upload", () -> StubServer.store().files().size() == 1);
        String key = StubServer.store().files().keySet().iterator().next();
        assertTrue(key, key.startsWith("uploadfiles/avatar/"));

        reg.findViewById(R.id.rb_male).performClick();
        reg.findViewById(R.id.tv_select_city).performClick();
        pick(R.id.my_left_lv, "上海");
        ok();
        reg.findViewById(R.id.rb_working).performClick();
        type(reg.findViewById(R.id.ll_root), R.id.etCompany, "产品经理");
        reg.findViewById(R.id.tv_select_time).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        // The year list is matched by its text, so the current year minus three must be one of its
        // rows.
        pick(R.id.my_left_lv, String.valueOf(year));
        pick(R.id.my_right_lv, "7");
        ok();
        shadowOf(reg).clickMenuItem(R.id.action_finish);
        return key;
    }

    /** Taps the row that reads text in a list of the open select dialog. */
    private static void pick(int list, String text) {
        // Uses the latest dialog whether it is still showing or not. It matches rows by content
        // text rather than by id and clicks every match.
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(((SelectItemBean) lv.getAdapter().getItem(i)).getContent())) {
                lv.performItemClick(null, i, 0);
            }
        }
    }

    /**
     * Confirms the latest dialog, which closes the selection made by pick.
     */
    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
    }

    /** J07: register by email: a taken email shows the server's error; a new one goes on to step 2, which logs in by email and opens Main. */
    @Test
    public void emailRegistrationGoesOnToStepTwoAndMain() throws Exception {
        firstLaunch();
        EMailRegisterActivity_ reg = launch(EMailRegisterActivity_.class);
        type(reg.llRoot, R.id.etEmail, "lixiaohong@example.com");
        type(reg.llRoot, R.id.etNickname, "赵小军");
        type(reg.llRoot, R.id.et_pwd, "abc123");
        shadowOf(reg).clickMenuItem(R.id.action_next_step);
        // This email already belongs to a user, so the server's error shows as the field's hint.
        waitFor("the server's answer", () -> hint(reg, R.id.etEmail).equals("该邮箱已注册"));

        type(reg.llRoot, R.id.etEmail, "zhao@example.com");
        shadowOf(reg).clickMenuItem(R.id.action_next_step);
        Intent next = waitForNextScreen(reg);
        assertEquals(RegisterTwoActivity_.class.getName(), next.getComponent().getClassName());
        RegisterTwoActivity_ two = launch(RegisterTwoActivity_.class, next);
        finishStepTwo(two);
        // Step two for an email account must still log in and start the main screen.
        assertEquals(MainActivity_.class.getName(), waitForNextScreen(two).getComponent().getClassName());
        // The uid saved locally must be that of the user created with the new email.
        assertEquals(J.s(user("email", "zhao@example.com"), "uid"), app.getSharedPreferences("pre_user_info", 0).getString("uid", ""));
    }

    /** J08: the service agreement opens from registration and shows the server's page. */
    @Test
    public void agreementShowsTheServersPage() throws Exception {
        PhoneRegisterActivity_ reg = launch(PhoneRegisterActivity_.class);
        reg.findViewById(R.id.tvServiceItem).performClick();
        Intent next = waitForNextScreen(reg);
        ServerItemActivity_ page = launch(ServerItemActivity_.class, next);

        // The shadow WebView records the last URL it loaded. The test then fetches that URL itself
        // to check the page.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_server_item)).getLastLoadedUrl();
        assertEquals("https://html5.service.example/api/about/protocol", url);
        String html = fetch(url);
        assertTrue(html, html.contains("<title>用户服务协议</title>") && html.contains("注册即表示您同意本协议"));
    }
}
