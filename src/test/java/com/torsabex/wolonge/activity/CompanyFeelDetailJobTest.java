/*
 * Opens single reviews and checks what each viewer may see. A logged-in reader gets the full text
 * and a one-time tips mask. A user without an interview background meets a closed panel. A guest
 * must first drag a slider, then every action sends them to login. The tests also check that
 * recommending works once and is refused the second time. Reviews 101 and 102 come from the stub
 * server's data.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.view.SlideView;

import org.junit.Test;

/** J26, J27: read a work or interview review, with its gates; recommend it. */
public class CompanyFeelDetailJobTest extends ReviewJobBase {

    /**
     * Launches the detail screen and waits until a title has loaded or the slide gate is showing.
     * Guests get the gate instead of the review, so either one counts as ready.
     */
    protected CompanyFeelDetail detail(Intent intent) {
        CompanyFeelDetail d = launch(CompanyFeelDetail.class, intent);
        waitFor("the review or its slide check", () -> !text(d.findViewById(R.id.rl_root), R.id.tv_title).isEmpty()
                || d.findViewById(R.id.rl_slide).getVisibility() == View.VISIBLE);
        return d;
    }

    /** J27: from the company page, someone else's work review in full; the tips mask once. */
    @Test
    public void readAWorkReviewFromTheCompanyPage() {
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        // Tapping the review's title on the company page opens its detail screen.
        tap(page, "技术氛围好，加班有点多");
        CompanyFeelDetail d = detail(waitForNextScreen(page));
        View root = d.findViewById(R.id.rl_root);
        assertEquals("技术氛围好，加班有点多", text(root, R.id.tv_title));
        assertEquals("王大伟", text(root, R.id.tv_name));
        assertEquals("云帆软件", text(root, R.id.tv_cname));
        assertEquals("职位：Java开发工程师", text(root, R.id.tv_interview_job));
        assertEquals("在职", text(root, R.id.tv_is_on_job));
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.rb_feel)).getRating(), 0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_preview).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.can_not_see_bg).getVisibility());
        // The preview is shown with its line breaks converted, so no raw "<br />" tag is left in
        // the text.
        assertTrue(text(root, R.id.tv_preview).startsWith("在云帆做了五年Java开发") && !text(root, R.id.tv_preview).contains("<br />"));
        // The review already holds one recommendation in the stub data.
        assertEquals("1", text(root, R.id.tv_recomm_count));

        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_detail_mask).getVisibility());
        d.findViewById(R.id.tv_detail_mask_iknow).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.rl_detail_mask).getVisibility());
        // Dismissing the mask stores a flag in the config preferences. The next review opened
        // below checks that flag and leaves the mask hidden.
        assertTrue(app.getSharedPreferences("config", 0).getBoolean(CompanyFeelDetail.SP_HAS_PLAYED_MASK, false));
        CompanyFeelDetail again = detail(new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "101"));
        assertEquals(View.GONE, again.findViewById(R.id.rl_detail_mask).getVisibility());
    }

    /** J27: without an interview background an interview experience stays closed, and the button leads to adding one; no image share. */
    @Test
    public void interviewExperienceIsGatedWithoutAnInterviewBackground() {
        // User 10003 has no interview background, so the interview review below stays closed to
        // them.
        loginAs("10003");
        CompanyFeelDetail d = detail(new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "102"));
        View root = d.findViewById(R.id.rl_root);
        assertEquals("两轮面试，流程很规范", text(root, R.id.tv_title));
        assertEquals("面试职位：产品经理", text(root, R.id.tv_interview_job));
        assertEquals(View.GONE, d.findViewById(R.id.tv_preview).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.can_not_see_bg).getVisibility());
        assertEquals("你还没有填写面试公司\n暂时无法查看别人的面试体验", text(root, R.id.can_not_see_content_title));
        assertEquals("添加面试公司", text(root, R.id.add_work_bg));
        // Focus is given to the window before the share popup is opened.
        d.onWindowFocusChanged(true);
        d.findViewById(R.id.ll_share).performClick();
        // Only 2 share targets are offered for this review, with no image share among them.
        assertEquals("web page only, no picture", 2, ((GridView) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv)).getAdapter().getCount());
        d.findViewById(R.id.add_work_bg).performClick();
        assertEquals(AddInterviewCompany.class.getName(), waitForNextScreen(d).getComponent().getClassName());
    }

    /** J27: a guest slides to read, the server checks the slide's captcha; the gate then sends every tap to login. */
    @Test
    public void guestSlidesToReadAndTapsGoToLogin() {
        // IS_JUST_LOOK with no login means a guest is viewing.
        CompanyFeelDetail d = detail(new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "101")
                .putExtra(CompanyFeelDetail.IS_JUST_LOOK, true));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_slide).getVisibility());
        // While the gate is up, the review's scroll view is hidden and no tips mask is shown.
        assertEquals(View.GONE, d.findViewById(R.id.sv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rl_detail_mask).getVisibility());
        SlideView slider = (SlideView) d.findViewById(R.id.slider);
        waitFor("the slider laid out", () -> slider.getWidth() > 0);
        // Dragging to half the slider's width must not open the review. The width is only known
        // after layout, hence the wait above.
        slide(slider, slider.getWidth() / 2f);
        assertEquals("half way does nothing", View.VISIBLE, d.findViewById(R.id.rl_slide).getVisibility());
        // A drag across the full width makes the server check the slide and load the review.
        slide(slider, slider.getWidth());
        waitFor("the review", () -> "技术氛围好，加班有点多".equals(text(d.findViewById(R.id.rl_root), R.id.tv_title)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.can_not_see_bg).getVisibility());
        // A guest still gets the closed panel, with its button offering to add a work background.
        assertEquals("添加工作背景", text(d.findViewById(R.id.rl_root), R.id.add_work_bg));
        d.findViewById(R.id.add_work_bg).performClick();
        assertEquals(LoginActivity_.class.getName(), waitForNextScreen(d).getComponent().getClassName());
        d.findViewById(R.id.ll_recomm).performClick();
        assertEquals(LoginActivity_.class.getName(), waitForNextScreen(d).getComponent().getClassName());
        // The only recommend row for review 101 is still the one from the stub data, so the
        // guest's tap added nothing.
        assertEquals("nothing recommended", 1, rows("recommends", "feed_id", "101").size());
    }

    /**
     * Sends down, move and up events at half the view's height, starting at x=1 and ending at the
     * target x, 50 ms apart. Idling afterwards runs whatever work the release queued.
     */
    private void slide(View v, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, v.getHeight() / 2f, 0));
        idle();
    }

    /** J26: recommend a review; the second time the server says it was done. */
    @Test
    public void recommendOnce() {
        // User 10001 recommends review 101. The recommends table is checked for this user's rows
        // before and after the repeat.
        loginAs("10001");
        CompanyFeelDetail d = detail(new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "101"));
        d.findViewById(R.id.ll_recomm).performClick();
        waitForToast("推荐成功");
        assertEquals(1, rows("recommends", "uid", "10001").size());
        assertEquals("101", rows("recommends", "uid", "10001").get(0).get("feed_id").getAsString());
        d.findViewById(R.id.ll_recomm).performClick();
        waitForToast("您已经推荐过了");
        // The second recommend is refused by the server and leaves a single row.
        assertEquals(1, rows("recommends", "uid", "10001").size());
    }
}
