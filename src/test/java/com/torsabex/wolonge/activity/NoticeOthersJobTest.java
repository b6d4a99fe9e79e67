/*
 * Covers four ways of telling others about a review: a WeChat share, reminding staff at the
 * review's company, reminding followed friends in the app, and texting the review's short link to
 * a phone contact. Each test logs in and goes through tellOthers to reach the notice screen. It
 * then taps one route and checks both the screen and the rows the stub server records.
 * remindButton finds a row's remind button by climbing up from the row's visible text. Contacts
 * and Sim are content providers that only the last test registers, so the contact screen has phone
 * and SIM entries to join.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J30-J33: tell others about a review: WeChat, the company's staff, my friends in the app, my phone's contacts. */
public class NoticeOthersJobTest extends ReviewJobBase {

    /**
     * Set by tellOthers and read afterwards by the follow test, which taps the follow icon on the
     * review screen that stays open behind the notice screen.
     */
    private CompanyFeelDetail review;

    /**
     * Opens review 101, waits for its title to load, and taps the tell-friends entry. It returns
     * the notice screen only after the short link request has shown its loading dialog and closed
     * it, so each test starts with the link ready.
     */
    private NoticeOthersActivity tellOthers() {
        review = launch(CompanyFeelDetail.class, new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "101"));
        waitFor("the review", () -> !text(review.findViewById(R.id.rl_root), R.id.tv_title).isEmpty());
        review.findViewById(R.id.tv_notice_friends).performClick();
        // The count is taken before the notice screen is created. Only a dialog shown after this
        // point can satisfy the wait, so an older dialog that has already closed does not end it
        // early.
        int dialogs = ShadowDialog.getShownDialogs().size();
        NoticeOthersActivity notice = next(review, NoticeOthersActivity.class);
        // the short link's request shows its loading dialog and closes it when answered
        waitFor("the short link", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        return notice;
    }

    /** The 提醒 button in the row that shows name. */
    private View remindButton(Activity screen, String name) {
        // A one-slot array lets the polling lambda hand the found view back, because a lambda can
        // only capture effectively final locals.
        View[] v = new View[1];
        waitFor(name + " listed", () -> (v[0] = findText(screen.getWindow().getDecorView(), name)) != null);
        View row = v[0];
        // Climbs parent by parent from the text until an ancestor contains a remind button. The
        // first such ancestor is taken as the row, and its button is returned.
        while (row.findViewById(R.id.tv_notice) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.tv_notice);
    }

    /** J30: tell WeChat friends; the share is reported. */
    @Test
    public void tellWeChatFriends() {
        loginAs("10001");
        NoticeOthersActivity notice = tellOthers();
        notice.findViewById(R.id.tv_notice_wechat_friends).performClick();
        // The success toast comes first, and the wait on the shares table polls until the report
        // has also reached the server.
        waitForToast("分享成功");
        waitFor("the share reported", () -> !rows("shares", "uid", "10001").isEmpty());
        JsonObject s = rows("shares", "uid", "10001").get(0);
        assertEquals("101", s.get("feed_id").getAsString());
        assertEquals("wechat", s.get("platform").getAsString());
    }

    /** J31: remind a colleague at the company; the reminder is kept and shows when the list opens again. */
    @Test
    public void remindTheCompanysStaff() {
        loginAs("10001");
        NoticeOthersActivity notice = tellOthers();
        notice.findViewById(R.id.tv_notice_company_people).performClick();
        NoticeWorkInterviewPeopleActivity people = next(notice, NoticeWorkInterviewPeopleActivity.class);
        // The departed colleague's row hides its button, while the employed colleague's row shows
        // it with the remind label. The names carry three spaces because the test matches the row
        // text exactly, with the name and the work status joined.
        assertEquals(View.GONE, remindButton(people, "张小明   已离职").getVisibility());
        View remind = remindButton(people, "王大伟   在职");
        assertEquals("提醒", ((TextView) remind).getText().toString());
        remind.performClick();
        // Each poll looks the button up again instead of reusing remind, so a row that is rebuilt
        // after the server answers is still read.
        waitFor("reminded", () -> "已提醒".equals(((TextView) remindButton(people, "王大伟   在职")).getText().toString()));
        JsonObject r = rows("reminds", "uid", "10001").get(0);
        assertEquals("10003", r.get("be_remind_uid").getAsString());
        assertEquals("101", r.get("feed_id").getAsString());

        // Reopening the list from the same notice screen checks that the reminded state comes back
        // from the server. The single reminds row shows that the second visit added nothing.
        notice.findViewById(R.id.tv_notice_company_people).performClick();
        NoticeWorkInterviewPeopleActivity again = next(notice, NoticeWorkInterviewPeopleActivity.class);
        assertEquals("已提醒", ((TextView) remindButton(again, "王大伟   在职")).getText().toString());
        assertEquals(1, rows("reminds", "uid", "10001").size());
    }

    /** J32: follow the author from the review, then remind him among my friends in the app. */
    @Test
    public void remindMyFriendsInTheApp() {
        loginAs("10001");
        NoticeOthersActivity notice = tellOthers();
        // The follow is made on the review screen, which is still alive under the notice screen,
        // so the friends list opened next includes the author.
        review.findViewById(R.id.iv_concern).performClick();
        waitForToast("关注成功");
        notice.findViewById(R.id.tv_notice_wlg_friends).performClick();
        NoticeWLGFriends friends = next(notice, NoticeWLGFriends.class);
        remindButton(friends, "王大伟").performClick();
        waitFor("reminded", () -> "已提醒".equals(((TextView) remindButton(friends, "王大伟")).getText().toString()));
        assertEquals("10003", rows("reminds", "uid", "10001").get(0).get("be_remind_uid").getAsString());
    }

    /** The phone's contacts, as the contacts app keeps them. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry holds an id, a display name and a phone number in that order, and query reads
         * them by index.
         */
        static final String[][] PEOPLE = {{"1", "王小二", "13900000001"}, {"2", "李四", "13900000002"}};

        /**
         * Answers two kinds of query. The path /contacts lists every person with has_phone_number
         * set to 1. Any other URI is treated as a phone lookup that returns a number only where
         * the selection is exactly "contact_id = " plus that person's id; for example, "contact_id
         * = 2" yields only the row for id 2 with its number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                for (String[] p : PEOPLE) {
                    c.addRow(new Object[] {p[0], p[1], 1});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"contact_id", "data1"});
            for (String[] p : PEOPLE) {
                if (selection.equals("contact_id = " + p[0])) {
                    c.addRow(new Object[] {p[0], p[2]});
                }
            }
            return c;
        }

        /**
         * Reports the provider as created. The write and type methods below return null or zero
         * because the tests only query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The SIM card's phone book: one contact also on the phone, one only here. */
    public static class Sim extends Contacts {
        /**
         * Ignores the URI and the selection and returns the same two rows for every query. With
         * two phone contacts and these two SIM rows, the expected count of three in the test holds
         * only if the row shared with the phone is counted once.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "name", "number", "emails"});
            c.addRow(new Object[] {"1", "王小二", "13900000001", null});
            c.addRow(new Object[] {"2", "张三", "13900000003", null});
            return c;
        }
    }

    /** J33: text the review's short link to a phone contact; the list joins the phone's and the SIM's contacts. */
    @Test
    public void textTheLinkToAPhoneContact() throws Exception {
        // Registers the two providers under the contacts and icc authorities and sets the SIM
        // state to ready before the contact screen starts reading.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        Robolectric.buildContentProvider(Sim.class).create("icc");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        loginAs("10001");
        NoticeOthersActivity notice = tellOthers();
        notice.findViewById(R.id.tv_notice_contact_friends).performClick();
        // The contact screen's intent is caught rather than started, so its link extra can be
        // checked and fetched before the screen is launched from that same intent.
        Intent open = waitForNextScreen(notice);
        String link = open.getStringExtra(ContactActivity.URL);
        assertTrue(link, link.endsWith("/s/101"));
        // Fetching the link through the stub server proves that it opens the review's content, not
        // just that it ends with the feed id.
        assertTrue(link, fetch(link).contains("技术氛围好，加班有点多"));
        ContactActivity contacts = launch(ContactActivity.class, open);
        ListView list = (ListView) contacts.findViewById(R.id.test_lv);
        waitFor("the contacts", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // The merged list is also saved in the config preferences under the screen's key; the
        // SIM-only contact is used as evidence of this.
        assertTrue(app.getSharedPreferences("config", 0).getString(ContactActivity.SP_CONTACT, "").contains("张三"));
        remindButton(contacts, "张三").performClick();

        // Tapping a contact's button starts an SMS compose intent to that contact's number, with
        // the company name and the link in the body. It also reports a share with the platform
        // SMS.
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000003", sms.getDataString());
        assertEquals("我在卧龙阁发现了一篇 云帆软件 的内部工作感受。发给你看看 " + link, sms.getStringExtra("sms_body"));
        waitFor("the share reported", () -> !rows("shares", "platform", "SMS").isEmpty());
        assertEquals("101", rows("shares", "platform", "SMS").get(0).get("feed_id").getAsString());
    }
}
