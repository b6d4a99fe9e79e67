/*
 * Feeds push broadcasts straight to a new PushDemoReceiver and checks what each one leaves. The
 * traces are red-dot booleans in the ge_tui_info preferences, a GeTuiEvent on the default
 * EventBus, and a notification whose content intent names a screen and its extras. KINDS is the
 * table behind the first test, one row per payload. The other tests launch Main from such a
 * notification, check the logged-out and own-post cases, and follow a client id from the receiver
 * to the preferences and the server.
 */
package com.torsabex.wolonge.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CompoundButton;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.LoginActivity_;
import com.torsabex.wolonge.event.GeTuiEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.J;
import stubserver.StubServer;

/** J90: receive push messages; J91: register the push client id. */
public class PushDemoReceiverJobTest extends JobTestBase {

    /** Counts the GeTuiEvents posted. */
    public static class Dots {
        /**
         * This count is never reset, so across the loop it totals every event so far: after row i
         * it must equal i + 1.
         */
        int events;

        /**
         * This EventBus finds the subscriber method by its onEvent name and parameter type.
         */
        public void onEvent(GeTuiEvent event) {
            events++;
        }
    }

    /** A broadcast as the Getui SDK delivers it, to a new receiver as Android makes for each. */
    private void deliver(Intent extras) {
        // Idling after onReceive runs the work the receiver posted to the main thread before
        // anything is checked.
        new PushDemoReceiver().onReceive(app, new Intent("com.igexin.sdk.action.wolonge").putExtras(extras));
        idle();
    }

    /**
     * The payload goes as UTF-8 bytes under action 10001, beside a task id and a message id.
     */
    private void push(String payload) {
        deliver(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
    }

    // payload; the flag it sets ("" none); the screen its notification opens ("" none); an extra that screen gets
    private static final String[][] KINDS = {
        {"{\"goto\":\"1\"}", "newSysMsg", "", ""},
        {"{\"goto\":\"2\"}", "newCtNotif", "activity.CommentActivity_", ""},
        {"{\"goto\":\"6\"}", "newLetter", "activity.LetterActivity_", ""},
        {"{\"goto\":\"7\"}", "newConcerns", "activity.NewFriendsActivity_", ""},
        {"{\"goto\":\"8\"}", "newHot", "", ""},
        {"{\"goto\":\"9\",\"uid\":\"10003\"}", "newQueOnYouKnow", "MainActivity_", ""},
        {"{\"goto\":\"10\",\"uid\":\"10003\",\"need_offline\":\"1\"}", "newDynamicFollowCompany", "MainActivity_", ""},
        {"{\"goto\":\"11\"}", "newDynamicFollowUser", "", ""},
        {"{\"goto\":\"14\"}", "newSmallSeriesRecommendation", "MainActivity_", ""},
        {"{\"goto\":\"15\",\"uid\":\"10003\"}", "newOccupationQunjuFeed", "MainActivity_", "gotoqunju=true"},
        {"{\"goto\":\"16\",\"uid\":\"10003\"}", "newCompanyQunjuFeed", "MainActivity_", "gotoqunju=true"},
        {"{\"goto\":\"17\",\"uid\":\"10003\"}", "newctOnYourQunjuFeed", "MainActivity_", "gotoqunju=true"},
        {"{\"goto\":\"18\",\"uid\":\"10003\"}", "newSomeoneLickYourQunJuFeed", "MainActivity_", "gotoqunju=true"},
        {"{\"goto\":\"19\",\"title\":\"t\",\"feed_type\":\"ctSelfOnJob\",\"feed_id\":\"101\"}", "", "activity.CompanyFeelDetail", "feed_id=101"},
        {"{\"goto\":\"19\",\"title\":\"t\",\"feed_type\":\"mood\",\"feed_id\":\"5\"}", "", "activity.MoodDetailActivity", "feed_id=5"},
        {"{\"goto\":\"19\",\"title\":\"t\",\"feed_type\":\"topic\",\"feed_id\":\"6\"}", "", "activity.TopicDetailActivity", "feed_id=6"},
        {"{\"goto\":\"19\",\"title\":\"t\",\"feed_type\":\"comQue\",\"feed_id\":\"103\"}", "", "activity.EventBase_",
                "url=https://html5.service.example/api/companyQa/que/103"},
        {"{\"goto\":\"20\"}", "newInvite", "activity.InvitationActivity_", ""},
        {"{\"goto\":\"22\",\"feed_type\":\"ctInterviewInOne\"}", "newAT", "activity.AtMeActivity_", ""},
        {"{\"goto\":\"23\",\"title\":\"t\",\"company_id\":\"2\",\"company_name\":\"云帆\"}", "", "activity.CompanyActivity", "companyId=2"},
        {"{\"goto\":\"24\",\"title\":\"t\",\"uid\":\"10003\"}", "", "activity.PeoplePage2Activity", "uid=10003"},
        {"{\"goto\":\"25\",\"title\":\"t\",\"wealthy_company_url\":\"http://w.example/wealthy/1\"}", "newWealthy", "activity.EventBase_",
                "url=http://w.example/wealthy/1"},
        {"{\"goto\":\"26\",\"title\":\"t\",\"subject_url\":\"http://w.example/subject/1\"}", "newSubject", "activity.EventBase_",
                "url=http://w.example/subject/1"},
        {"{\"goto\":\"27\",\"title\":\"t\"}", "", "MainActivity_", "gotoFriendDynamic=true"},
        {"{\"goto\":\"99\"}", "", "", ""}, // a kind the app doesn't know: nothing but the event
    };

    /** Each payload kind sets its red-dot flag, posts GeTuiEvent and notifies with the screen it opens. */
    @Test
    public void eachPayloadKindSetsItsFlagAndNotifies() {
        // Notifications need a logged-in user; the logged-out case is covered in
        // noNotificationWhenLoggedOutOrForOnesOwnPost.
        loginAs("10001");
        Dots dots = new Dots();
        // The subscriber stays registered for the whole loop, so a payload that posted no event,
        // or two, breaks every later count.
        EventBus.getDefault().register(dots);
        SharedPreferences flags = app.getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notes = shadowOf(nm);
        for (int i = 0; i < KINDS.length; i++) {
            String[] k = KINDS[i];
            // Clearing flags and notifications each round isolates the row, so at most one flag
            // and one notification are expected from it.
            flags.edit().clear().commit();
            nm.cancelAll();
            push(k[0]);

            // k[0] as the message names the payload that failed.
            assertEquals(k[0], i + 1, dots.events);
            // The flag count is 0 for rows with an empty flag and exactly 1 otherwise, so a
            // payload that sets an extra flag fails here.
            assertEquals(k[0], k[1].isEmpty() ? 0 : 1, flags.getAll().size());
            // A row's flag must be set to true, not merely present.
            assertTrue(k[0], k[1].isEmpty() || flags.getBoolean(k[1], false));
            List<Notification> shown = notes.getAllNotifications();
            // An empty screen column means no notification at all, as for goto 1, 8, 11 and 99.
            assertEquals(k[0], k[2].isEmpty() ? 0 : 1, shown.size());
            if (!k[2].isEmpty()) {
                // The pending intent's saved intent gives the component and extras a tap would
                // start.
                Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
                // Screen names in the table are relative to the app package:
                // activity.LetterActivity_ becomes com.torsabex.wolonge.activity.LetterActivity_.
                assertEquals(k[0], "com.torsabex.wolonge." + k[2], opens.getComponent().getClassName());
                // Every notification's intent must carry startFromNotification set to true.
                assertTrue(opens.getBooleanExtra("startFromNotification", false));
                if (!k[3].isEmpty()) {
                    // Splitting on the first = only keeps values that contain = whole, and
                    // String.valueOf lets a boolean extra compare as text, so gotoqunju=true
                    // matches Boolean true.
                    String[] extra = k[3].split("=", 2);
                    assertEquals(k[0], extra[1], String.valueOf(opens.getExtras().get(extra[0])));
                }
            }
        }
    }

    /** A groups push's notification opens Main on the groups tab, a friends push's on the friends' feed, each with its toolbar group. */
    @Test
    public void aGroupsOrFriendsPushOpensMainOnItsTab() {
        loginAs("10001");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] payloads = {"{\"goto\":\"15\",\"uid\":\"10003\"}", "{\"goto\":\"27\",\"title\":\"t\"}"};
        int[][] opens = { // tab, sub-tab, the one toolbar item shown
            {R.id.ctv_qunju, R.id.rb_qunju_occupation, R.id.action_qunju_occupation_edit},
            {R.id.ctv_dynamic, R.id.rb_friends_dynamic, R.id.action_edit}};
        for (int k = 0; k < payloads.length; k++) {
            nm.cancelAll();
            push(payloads[k]);
            // Main is launched with the notification's saved intent, as a tap on it would do.
            MainActivity_ main = launch(MainActivity_.class, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
            // Both the main tab and its sub-tab must be checked on the launched Main.
            assertTrue(payloads[k], ((CompoundButton) main.findViewById(opens[k][0])).isChecked());
            assertTrue(payloads[k], ((CompoundButton) main.findViewById(opens[k][1])).isChecked());
            Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
            // Every toolbar item is checked: only the expected one may be visible, and all others
            // hidden.
            for (int i = 0; i < menu.size(); i++) {
                assertEquals(payloads[k], menu.getItem(i).getItemId() == opens[k][2], menu.getItem(i).isVisible());
            }
        }
    }

    /** Logged out, or about the user's own post: the flag waits for the next start, without a notification. */
    @Test
    public void noNotificationWhenLoggedOutOrForOnesOwnPost() {
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Not logged in yet: the flag is still set, but no notification may follow.
        push("{\"goto\":\"2\"}");
        assertTrue(app.getSharedPreferences("ge_tui_info", 0).getBoolean("newCtNotif", false));
        loginAs("10001");
        // uid 10001 is the logged-in user, so this push concerns the user's own post; it sets its
        // flag without a notification.
        push("{\"goto\":\"9\",\"uid\":\"10001\"}");
        assertTrue(app.getSharedPreferences("ge_tui_info", 0).getBoolean("newQueOnYouKnow", false));
        // Zero covers both pushes, since the notifications are not cleared between them.
        assertEquals(0, notes.getAllNotifications().size());
    }

    /** J91: a new client id is kept and sent to the server; logged out, it goes with the next login. */
    @Test
    public void theClientIdReachesTheServer() {
        // Action 10002 carries the client id, which is stored even though no one is logged in yet.
        deliver(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1"));
        assertEquals("cid-1", app.getSharedPreferences("pre_session", 0).getString("client_id", ""));
        LoginActivity_ login = launch(LoginActivity_.class);
        type(login.getWindow().getDecorView(), R.id.et_phone, "13800000001");
        type(login.getWindow().getDecorView(), R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // The login is expected to send the stored id, which the server then saves on the user's
        // row.
        waitForNextScreen(login);
        assertEquals("cid-1", J.s(StubServer.store().user("10001"), "client_id"));

        // Now logged in, the new id goes to the server without a new login, so the server row is
        // polled until it changes.
        deliver(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-2"));
        waitFor("the new id on the server", () -> "cid-2".equals(J.s(StubServer.store().user("10001"), "client_id")));
        assertEquals("cid-2", app.getSharedPreferences("pre_session", 0).getString("client_id", ""));
    }
}
