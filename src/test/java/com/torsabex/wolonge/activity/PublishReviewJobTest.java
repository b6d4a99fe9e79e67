/*
 * Runs the review publishing flows end to end against the stub server: write the content, choose
 * the relationship and rating, preview, publish, then read the stored feed back through lastFeed.
 * Work reviews and interview experiences go through the same editor, relationship and preview
 * screens, reached from Main's share popup or from a company page, and next moves from each screen
 * to the one it started. The draft tests rely on leaving the editor saving to the draftSP
 * preferences and to the server's feel_drafts rows, and on reopening it reading them back. The
 * cover tests reach the preview with preview(), and crop() picks and crops a gallery cover, whose
 * finished upload shows up as a draftSP entry.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.view.clipimage.ClipImageActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.QiniuApi;
import stubserver.StubServer;

/** J17, J18, J20: publish a work review or an interview experience, with its cover and draft. */
public class PublishReviewJobTest extends ReviewJobBase {

    /**
     * Shared body text. The first test matches the stored content against a regex that ends with
     * this text, so it must stay free of regex metacharacters.
     */
    static final String BODY = "产品团队氛围很好，需求评审充分，上线节奏稳定，同事之间互相补位。年终奖按时发放，晋升通道透明，推荐给想做产品的朋友。";

    /** J17: Main's share popup, my company, title and body, on the job with a job and rating, preview, publish. */
    @Test
    public void workReviewFromTheSharePopup() {
        loginAs("10001");
        MainActivity_ main = launch(MainActivity_.class);
        // The share button opens a popup window, reached through the application shadow's latest
        // popup, and its work-feeling entry starts the company chooser.
        main.findViewById(R.id.ll_share_exp).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_work_feeling).performClick();
        PublishChooseWorkExprienceActivity choose = next(main, PublishChooseWorkExprienceActivity.class);
        // Choosing this company is what puts company_id 1 on the stored feed checked below.
        tap(choose, "星河网络");

        PublishEditContent edit = next(choose, PublishEditContent.class);
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling_title, "产品团队很棒");
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling, BODY);
        insertPicture(edit);
        // The picture uploads in the background. Its end is only visible as a draftSP value that
        // starts with the uploaded-image tag, so next is not pressed before that.
        waitFor("the picture uploaded", () -> app.getSharedPreferences("draftSP", 0).getAll().values().stream()
                .anyMatch(v -> v.toString().startsWith("[img=uploadfiles/feedsubmitimg/")));
        edit.findViewById(R.id.tv_next).performClick();

        PublishChooseRelationshipActivity rel = next(edit, PublishChooseRelationshipActivity.class);
        // The job and relationship fill in after the screen opens, so the test waits for the job
        // before it checks the on-job relationship.
        waitFor("my job there", () -> "产品经理".equals(text(rel.findViewById(android.R.id.content), R.id.tv_profession)));
        assertEquals("在职", text(rel.findViewById(android.R.id.content), R.id.tv_relationship));
        ((RatingBar) rel.findViewById(R.id.rb_in_work)).setRating(4);
        rel.findViewById(R.id.tv_next).performClick();

        PublishPreviewActivity preview = next(rel, PublishPreviewActivity.class);
        // Waits until the preview has loaded the user's review count, so publish is not pressed
        // while the preview is still loading.
        waitFor("my review count", () -> "1".equals(text(preview.findViewById(android.R.id.content), R.id.tv_count)));
        preview.findViewById(R.id.tv_publish).performClick();
        waitForToast("发布成功");

        JsonObject f = lastFeed();
        assertEquals("ctSelfOnJob", f.get("feed_type").getAsString());
        assertEquals("1", f.get("company_id").getAsString());
        assertEquals("产品团队很棒", f.get("title").getAsString());
        // The store's first file key is taken as the key of the uploaded picture.
        String key = StubServer.store().files().keySet().iterator().next();
        // The stored content is the picture tag holding the key and a width,height pair after '?',
        // followed directly by the body; the title is stored in its own field.
        assertTrue(f.get("content").getAsString().matches("\\[img=" + key + "\\?\\d+,\\d+]" + BODY));
        assertEquals("产品经理", f.get("job").getAsString());
        assertEquals("4", f.get("company_all").getAsString());
        // No cover was chosen, so any of the three default feel_good covers is accepted.
        assertTrue(f.get("cover_url").getAsString().matches(".*/cover/feel_good_[123]\\.jpg"));
        assertTrue(preview.isFinishing());

        // the company page shows it
        CompanyActivity page = openCompany("1", "星河网络");
        // Tapping the review's title on the company page must start a screen that carries the same
        // feed_id that was stored.
        tap(page, "产品团队很棒");
        assertEquals(f.get("feed_id").getAsString(), waitForNextScreen(page).getStringExtra("feed_id"));
    }

    /** J17: the draft kept on the phone and on the server when leaving, found again on reopening; the title rules. */
    @Test
    public void draftIsKeptAndTitleIsChecked() {
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        page.findViewById(R.id.ll_work).performClick();
        PublishEditContent edit = next(page, PublishEditContent.class);
        View root = edit.findViewById(R.id.ll_root);
        type(root, R.id.et_in_feeling, BODY);
        edit.findViewById(R.id.tv_next).performClick();
        assertNull("no title, no next step", shadowOf(edit).getNextStartedActivity());
        // The typed title is longer than 20 characters. The field keeps only the first 20 and
        // shows a toast, and those 20 characters are also what the reopened draft shows below.
        type(root, R.id.et_in_feeling_title, "这是一个超过二十个字的标题，写得实在是太长太长了");
        assertEquals("标题最多输入20字", toast());
        assertEquals(20, text(root, R.id.et_in_feeling_title).length());
        // Going back saves the draft on the phone at once and on the server asynchronously, hence
        // the wait for the feel_drafts row.
        edit.onBackPressed();
        assertEquals("已保存到草稿", toast());
        waitFor("the draft on the server", () -> !StubServer.store().rows("feel_drafts").isEmpty());
        JsonObject d = StubServer.store().rows("feel_drafts").get(0);
        assertEquals("10001", d.get("uid").getAsString());
        assertEquals("2", d.get("company_id").getAsString());
        assertEquals(BODY, d.get("content").getAsString());

        // Reopening the editor for the same company must restore both the title and the body from
        // the draft.
        page.findViewById(R.id.ll_work).performClick();
        PublishEditContent again = next(page, PublishEditContent.class);
        assertEquals("这是一个超过二十个字的标题，写得实在是太", text(again.findViewById(R.id.ll_root), R.id.et_in_feeling_title));
        assertEquals(BODY, text(again.findViewById(R.id.ll_root), R.id.et_in_feeling));
    }

    /** J17: a picture in the phone's draft shows as a picture again on reopening. */
    @Test
    public void aDraftsPictureIsShownAgain() {
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        page.findViewById(R.id.ll_work).performClick();
        PublishEditContent edit = next(page, PublishEditContent.class);
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling, BODY);
        insertPicture(edit);
        // Leaves the editor with the picture still in the body, so the draft holds it.
        edit.onBackPressed();

        page.findViewById(R.id.ll_work).performClick();
        EditText body = (EditText) next(page, PublishEditContent.class).findViewById(R.id.et_in_feeling);
        // Exactly one ImageSpan in the reopened body means the picture is drawn again, not left as
        // its tag text.
        assertEquals(1, body.getText().getSpans(0, body.length(), ImageSpan.class).length);
    }

    /** J18: an interview experience from the company page: interview month and rating are needed, then published. */
    @Test
    public void interviewExperienceFromTheCompanyPage() {
        loginAs("10001");
        CompanyActivity page = openCompany("3", "前海银行");
        // The interview entry on the company page leads into the same editor that the work entry
        // uses.
        page.findViewById(R.id.ll_interview).performClick();
        PublishEditContent edit = next(page, PublishEditContent.class);
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling_title, "两轮面试");
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling, BODY);
        edit.findViewById(R.id.tv_next).performClick();

        PublishChooseRelationshipActivity rel = next(edit, PublishChooseRelationshipActivity.class);
        View root = rel.findViewById(android.R.id.content);
        waitFor("the job I interviewed for", () -> "产品经理".equals(text(root, R.id.tv_profession)));
        rel.findViewById(R.id.tv_next).performClick();
        // Next is refused until both the interview month and a rating are set; the month is set
        // first, then the check is repeated without a rating.
        assertNull("no month or rating yet", shadowOf(rel).getNextStartedActivity());
        rel.findViewById(R.id.rl_relationship).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((ListView) time.findViewById(R.id.my_left_lv)).performItemClick(null, 1, 0); // last year
        ((ListView) time.findViewById(R.id.my_right_lv)).performItemClick(null, 8, 0); // September
        time.findViewById(R.id.my_dialog_ok).performClick();
        // List positions count from 0, so left position 1 is taken as last year and right position
        // 8 as September. Working the year out from the clock keeps the expected label right in
        // any year, e.g. the current year minus one followed by 年9月.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        assertEquals(year + "年9月", text(root, R.id.tv_relationship));
        rel.findViewById(R.id.tv_next).performClick();
        assertNull("no rating yet", shadowOf(rel).getNextStartedActivity());
        ((RatingBar) rel.findViewById(R.id.rb_in_work)).setRating(3);
        rel.findViewById(R.id.tv_next).performClick();

        PublishPreviewActivity preview = next(rel, PublishPreviewActivity.class);
        assertEquals(year + "年9月", text(preview.findViewById(android.R.id.content), R.id.tv_interview_time));
        preview.findViewById(R.id.tv_publish).performClick();
        waitForToast("发布成功");
        JsonObject f = lastFeed();
        // The interview feed stores the rating as appraise and the interview time as separate year
        // and month fields, unlike the work review's company_all.
        assertEquals("ctInterviewInOne", f.get("feed_type").getAsString());
        assertEquals("3", f.get("company_id").getAsString());
        assertEquals("3", f.get("appraise").getAsString());
        assertEquals(year + "", f.get("interview_year").getAsString());
        assertEquals("9", f.get("interview_month").getAsString());
        assertTrue(f.get("cover_url").getAsString().matches(".*/cover/interview_general_[12]\\.jpg"));
    }

    /**
     * Builds a work review for company 2 up to the preview. Relationship list position 1 shows 离职,
     * which the publishing tests then expect as feed_type ctSelfQuitJob, and the rating is 2. It
     * waits for the job to fill in before pressing next, because next is otherwise refused.
     */
    private PublishPreviewActivity preview() {
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        page.findViewById(R.id.ll_work).performClick();
        PublishEditContent edit = next(page, PublishEditContent.class);
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling_title, "离职感受");
        type(edit.findViewById(R.id.ll_root), R.id.et_in_feeling, BODY);
        edit.findViewById(R.id.tv_next).performClick();
        PublishChooseRelationshipActivity rel = next(edit, PublishChooseRelationshipActivity.class);
        rel.findViewById(R.id.rl_relationship).performClick();
        Dialog relation = ShadowDialog.getLatestDialog();
        ((ListView) relation.findViewById(R.id.my_left_lv)).performItemClick(null, 1, 0);
        relation.findViewById(R.id.my_dialog_ok).performClick();
        assertEquals("离职", text(rel.findViewById(android.R.id.content), R.id.tv_relationship));
        ((RatingBar) rel.findViewById(R.id.rb_in_work)).setRating(2);
        waitFor("my job", () -> !text(rel.findViewById(android.R.id.content), R.id.tv_profession).isEmpty());
        rel.findViewById(R.id.tv_next).performClick();
        return next(rel, PublishPreviewActivity.class);
    }

    /** J20: choose one of the default covers. */
    @Test
    public void chooseADefaultCover() throws Exception {
        PublishPreviewActivity preview = preview();
        preview.findViewById(R.id.ib_edit_title_page).performClick();
        // The test expects grid position 5 to be the default cover stored as feel_general_2.jpg
        // under TITLE_PAGE_BASE_URL.
        PublishChooseTitlePage covers = next(preview, PublishChooseTitlePage.class);
        ((GridView) covers.findViewById(R.id.gv_title_pages)).performItemClick(null, 5, 0);
        // Confirming finishes the cover screen, and the preview keeps the choice for publishing.
        covers.findViewById(R.id.tv_publish).performClick();
        assertTrue(covers.isFinishing());
        preview.findViewById(R.id.tv_publish).performClick();
        waitForToast("发布成功");
        assertEquals("ctSelfQuitJob", lastFeed().get("feed_type").getAsString());
        assertEquals(PublishChooseTitlePage.TITLE_PAGE_BASE_URL + "feel_general_2.jpg", lastFeed().get("cover_url").getAsString());
        assertTrue("in the feed of the companies I follow", fetch("http://html5.appserver.example/api/timeline/company").contains("离职感受"));
    }

    /** J20: crop a cover from the gallery; publishing waits for its upload. */
    @Test
    public void cropACoverFromTheGallery() {
        PublishPreviewActivity preview = preview();
        preview.findViewById(R.id.ib_edit_title_page).performClick();
        PublishChooseTitlePage covers = next(preview, PublishChooseTitlePage.class);
        ((GridView) covers.findViewById(R.id.gv_title_pages)).performItemClick(null, 0, 0);
        // Grid position 0 opens the picture-source dialog, and its my_dialog_ll_shield entry leads
        // to the pick below.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ll_shield).performClick();
        pick(covers, photo("cover.jpg"));
        ClipImageActivity clip = next(covers, ClipImageActivity.class);
        clip.findViewById(R.id.tv_toolbar_save).performClick();
        assertTrue(clip.isFinishing());

        preview.findViewById(R.id.tv_publish).performClick();
        // Publishing before the cover upload finishes is refused with a please-wait toast, and no
        // feed is stored.
        assertEquals("封面图片正在上传，请稍候发布", toast());
        // The end of the upload is seen through the draftSP entry 1000121titlePageUrl becoming
        // non-empty.
        waitFor("the cover uploaded", () -> !app.getSharedPreferences("draftSP", 0).getString("1000121titlePageUrl", "").isEmpty());
        String key = StubServer.store().files().keySet().iterator().next();
        preview.findViewById(R.id.tv_publish).performClick();
        waitForToast("发布成功");
        // The stored cover url must end with the uploaded file's key.
        assertTrue(lastFeed().get("cover_url").getAsString().endsWith("/" + key));
    }

    /** J20: after one cropped cover has uploaded, a second crop makes publishing wait for its own upload. */
    @Test
    public void aSecondCroppedCoverWaitsForItsUpload() {
        PublishPreviewActivity preview = preview();
        SharedPreferences draft = app.getSharedPreferences("draftSP", 0);
        crop(preview);
        waitFor("the cover uploaded", () -> !draft.getString("1000121titlePageUrl", "").isEmpty());
        draft.edit().remove("1000121titlePageUrl").commit(); // to see the second upload land
        // The second crop must again block publishing until its own upload has finished.
        crop(preview);
        preview.findViewById(R.id.tv_publish).performClick();
        assertEquals("封面图片正在上传，请稍候发布", toast());
        waitFor("the second cover uploaded", () -> !draft.getString("1000121titlePageUrl", "").isEmpty());
        preview.findViewById(R.id.tv_publish).performClick();
        waitForToast("发布成功");
        assertTrue(lastFeed().get("cover_url").getAsString().endsWith("/" + StubServer.store().files().keySet().iterator().next()));
    }

    /** J20: a cover whose upload token is refused says the upload failed. */
    @Test
    public void aRefusedCoverTokenIsShown() {
        PublishPreviewActivity preview = preview();
        StubServer server = StubServer.ensureStarted();
        // The stub server answers the upload-token request with 503, so the failure toast is
        // expected after the crop.
        server.on("/api/qiniu/token", c -> c.status(503));
        try {
            crop(preview);
            waitForToast("封面图片上传失败");
        } finally {
            // Registering the QiniuApi routes again in finally keeps the 503 handler from
            // outliving this test, even when the wait fails.
            new QiniuApi().register(server);
        }
    }

    /** A picture from the gallery, through the bar over the keyboard. */
    private void insertPicture(PublishEditContent edit) {
        // The editor is given window focus and the body is tapped first; then the insert-image
        // button is reached through the latest popup window, the bar shown over the keyboard.
        edit.onWindowFocusChanged(true);
        edit.findViewById(R.id.et_in_feeling).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_insert_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ll_shield).performClick();
        pick(edit, photo("beach.jpg"));
    }

    /**
     * Opens the cover screen, picks grid position 0, chooses a gallery picture and saves the crop.
     * It does not wait for the upload, so callers wait or check the toast themselves.
     */
    private void crop(PublishPreviewActivity preview) {
        preview.findViewById(R.id.ib_edit_title_page).performClick();
        PublishChooseTitlePage covers = next(preview, PublishChooseTitlePage.class);
        ((GridView) covers.findViewById(R.id.gv_title_pages)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ll_shield).performClick();
        pick(covers, photo("cover.jpg"));
        next(covers, ClipImageActivity.class).findViewById(R.id.tv_toolbar_save).performClick();
    }
}
