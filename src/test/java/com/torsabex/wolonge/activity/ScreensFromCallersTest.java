/*
 * Opens screens the way their callers do and checks what they show: rows of the main activity's
 * Mine tab, a review's other-reviews button, and the click listener behind a review's comment
 * icon. Each started intent is captured and launched again as the next screen, so the screen reads
 * the same extras the caller put in. The helper at the bottom also asserts which screen each row
 * starts.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.clickevent.DetailInteractivePageClickListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.J;
import stubserver.StubServer;

/** Screens written today, opened the way their callers open them, with the callers' extras. */
public class ScreensFromCallersTest extends JobTestBase {

    /** J81: the Mine tab's rows open my reviews, my Q&A and the people I follow. */
    @Test
    public void mineRowsOpenMyListsForMe() {
        loginAs("10001");
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_mine).performClick();
        View mine = main.findViewById(R.id.fragment_mine);

        CompanyFeelingActivity_ reviews = open(main, mine, R.id.fm_tv_my_company_feeling, CompanyFeelingActivity_.class);
        assertEquals("我的工作感受和面试体验", text(reviews.findViewById(R.id.toolbar), R.id.tv_title));
        RecyclerView rows = (RecyclerView) reviews.findViewById(R.id.rv_feel_list);
        waitFor("my reviews", () -> rows.getAdapter().getItemCount() > 0);

        QuizActivity_ qa = open(main, mine, R.id.fm_tv_my_ask_answer, QuizActivity_.class);
        WebView page = (WebView) qa.findViewById(R.id.wvDynamicMine);
        // String.valueOf turns the null URL before any load into the text null, so endsWith keeps
        // failing instead of throwing while the wait polls.
        waitFor("my Q&A", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/api/user/dynamic/10001/qa"));

        ConcernsActivity_ people = open(main, mine, R.id.fm_tv_concern_person, ConcernsActivity_.class);
        assertTrue(people.getIntent().getBooleanExtra("isPerson", false));
        assertEquals("10001", people.getIntent().getStringExtra("uid"));
    }

    /** J27: a review's "other reviews" button lists that author's reviews of the company. */
    @Test
    public void aReviewOpensItsAuthorsReviewsOfTheCompany() {
        loginAs("10001");
        CompanyFeelDetail detail = launch(CompanyFeelDetail.class, new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "101"));
        // A non-empty title shows review 101 has loaded before its button is clicked.
        waitFor("the review", () -> !text(detail.findViewById(R.id.rl_root), R.id.tv_title).isEmpty());
        detail.findViewById(R.id.ib_click_show).performClick();

        CompanyFeelListOnePerson list = launch(CompanyFeelListOnePerson.class, waitForNextScreen(detail));
        assertEquals("王大伟在云帆软件的工作感受", text(list.findViewById(R.id.toolbar), R.id.tv_title));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_feel_list);
        waitFor("the author's reviews", () -> rows.getAdapter().getItemCount() > 0);
    }

    /** A review's comment icon on a profile page opens its comments, titled with the review. */
    @Test
    public void aReviewsCommentIconOpensItsComments() {
        loginAs("10001");
        // One comment on feed 101 is inserted so the list ends up with exactly the count row and
        // this comment.
        StubServer.store().insert("comments", "aod_id", J.o("aod_id", "", "feed_id", "101", "uid", "10001", "content", "同感",
                "parent_id", "0", "level", "1", "add_time", "1452052900"));
        // A plain Activity built by Robolectric is enough for the listener to start the next
        // screen from; its onClick is called with a null view.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        new DetailInteractivePageClickListener(profile, "101", "技术氛围好，加班有点多").onClick(null);

        DetailInteractivePage lists = launch(DetailInteractivePage.class, waitForNextScreen(profile));
        assertEquals("技术氛围好，加班有点多", text(lists.findViewById(R.id.toolbar), R.id.tv_title));
        RecyclerView rows = (RecyclerView) lists.findViewById(R.id.rv_interactive);
        waitFor("its comment", () -> rows.getAdapter().getItemCount() == 2); // the count row and the comment
    }

    /**
     * Clicks the row on the page, checks that the started intent names the expected screen, and
     * launches that screen with the same intent.
     */
    private <A extends Activity> A open(Activity from, View page, int row, Class<A> screen) {
        page.findViewById(row).performClick();
        Intent next = waitForNextScreen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }
}
