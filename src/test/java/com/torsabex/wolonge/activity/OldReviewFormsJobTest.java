/*
 * Checks four older review forms, each of which publishes a feed of its own type to the stub
 * server. open logs in and launches a form for company 2, and fill types the title and content and
 * sets a rating of 4. publish taps the menu item, waits for the success toast, checks the fields
 * every form shares on the newest feed of that type, and returns the feed for the form-specific
 * checks. Two tests cover refusals: a publish while logged out that succeeds on a later tap, and
 * content too short, which shows a toast and stores no feed.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.InWorkActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** J97: the older standalone review forms each send their feed type. */
public class OldReviewFormsJobTest extends CompanyTestBase {

    static final String TITLE = "氛围不错的团队";
    /**
     * The sentence is repeated twice so the content is longer than the 50-character minimum that
     * the short-review test hits.
     */
    static final String CONTENT = "这家公司的氛围很好，同事之间互相帮助，领导也很重视新人的成长。这家公司的氛围很好，同事之间互相帮助，领导也很重视新人的成长。";

    @Test
    public void onJobReviewIsSent() {
        Activity form = open(InWorkActivity_.class);
        fill(form, R.id.et_in_feeling_title, R.id.et_in_feeling, R.id.rbInWork);
        JsonObject feed = publish(form, "ctSelfOnJob");
        // The rating of 4 set by fill reaches the server as the string "4.0".
        assertEquals("4.0", feed.get("company_all").getAsString());
    }

    @Test
    public void leftJobReviewIsSentWithItsCity() throws Exception {
        loadPickerData();
        Activity form = open(OffWorkActivity_.class);
        fill(form, R.id.et_off_work_title, R.id.et_off_work, R.id.rbOffWork);
        form.findViewById(R.id.tv_work_place).performClick();
        // Uses this class's own pick by text on the dialog's left list. The saved work place is
        // sent as an id, not as the picked name.
        pick(R.id.my_left_lv, "上海");
        ok();
        assertEquals("328", publish(form, "ctSelfQuitJob").get("workPlace").getAsString());
    }

    @Test
    public void outsideReviewIsSentWithTheRelation() {
        Activity form = open(OutFeelingActivity_.class);
        fill(form, R.id.et_out_feeling_title, R.id.et_out_feeling, R.id.rb_off_work);
        form.findViewById(R.id.tv_relation_ship).performClick();
        pick(R.id.my_left_lv, "离职");
        ok();
        assertEquals("2", publish(form, "ctSelfExternalJob").get("comment_of_relation").getAsString());
    }

    @Test
    public void interviewReviewIsSentWithJobAndTime() {
        Activity form = open(InterViewFeelingActivity_.class);
        fill(form, R.id.et_interview_title, R.id.et_feeling, R.id.rb_interview);
        type(form.getWindow().getDecorView(), R.id.et_interview_position, "产品经理");
        form.findViewById(R.id.tv_interview_time).performClick();
        pick(R.id.my_left_lv, "2015");
        pick(R.id.my_right_lv, "9");
        ok();
        JsonObject feed = publish(form, "ctInterviewInOne");
        assertEquals("产品经理", feed.get("job").getAsString());
        assertEquals("2015", feed.get("interview_year").getAsString());
        assertEquals("9", feed.get("interview_month").getAsString());
    }

    @Test
    public void aRefusedPublishLetsTheNextTapSendAgain() throws Exception {
        Activity form = open(InWorkActivity_.class);
        fill(form, R.id.et_in_feeling_title, R.id.et_in_feeling, R.id.rbInWork);
        // Logging the stored token out on the stub server makes the next publish be refused.
        StubServer.store().logout(app.getSharedPreferences("pre_user_info", 0).getString("logintoken", "")); // -998
        shadowOf(form).clickMenuItem(R.id.action_publish);
        // After the refused request ends and the user logs in again, publish must succeed from the
        // same form, so the refusal must leave the publish action usable.
        letRequestsFinish();
        loginAs("10001");
        publish(form, "ctSelfOnJob");
    }

    @Test
    public void tooShortReviewIsRefusedAndNothingSent() {
        Activity form = open(InWorkActivity_.class);
        fill(form, R.id.et_in_feeling_title, R.id.et_in_feeling, R.id.rbInWork);
        // Replaces the filled content with a short text. The feed count is read before the tap, so
        // the final assertion proves nothing new was stored.
        type(form.getWindow().getDecorView(), R.id.et_in_feeling, "挺好的");
        int feeds = StubServer.store().rows("feeds").size();
        shadowOf(form).clickMenuItem(R.id.action_publish);
        // The toast is read right after the tap without waiting, so the length check happens
        // before any request.
        assertEquals("描述太短了，少于50字好像不能描述的很清楚。", toast());
        assertEquals(feeds, StubServer.store().rows("feeds").size());
    }

    private <A extends Activity> A open(Class<A> form) {
        loginAs("10001");
        return launch(form, new Intent(app, form).putExtra("companyId", "2"));
    }

    private void fill(Activity form, int title, int content, int rating) {
        View root = form.getWindow().getDecorView();
        type(root, title, TITLE);
        type(root, content, CONTENT);
        ((RatingBar) root.findViewById(rating)).setRating(4);
    }

    /** Publishes from the menu and returns the feed the server then holds. */
    private JsonObject publish(Activity form, String type) {
        shadowOf(form).clickMenuItem(R.id.action_publish);
        waitForToast("发送成功");
        assertTrue(form.isFinishing());
        List<JsonObject> mine = StubServer.store().findAll("feeds", "feed_type", type);
        // Takes the last feed of the given type, so an earlier feed of the same type cannot
        // satisfy the checks.
        JsonObject feed = mine.get(mine.size() - 1);
        assertEquals("10001", feed.get("uid").getAsString());
        assertEquals("2", feed.get("company_id").getAsString());
        assertEquals(TITLE, feed.get("summaryStr").getAsString());
        assertEquals(CONTENT, feed.get("content").getAsString());
        return feed;
    }

    /** Taps the entry that reads text in a list of the open select dialog. */
    private static void pick(int list, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) dialog.findViewById(list);
        // Every entry whose content equals the text is clicked, in list order. If no entry
        // matches, nothing is clicked.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(((SelectItemBean) lv.getAdapter().getItem(i)).getContent())) {
                lv.performItemClick(null, i, 0);
            }
        }
    }

    /**
     * Confirms whichever dialog was shown last.
     */
    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
    }
}
