/*
 * Tests the list screens reached from the Mine tab, each launched by hand with an intent as user
 * 10001. The follows screen is one activity switched by the isPerson extra between followed people
 * and followed companies. Reviews come in a RecyclerView, while the Q&A screen is a WebView whose
 * served page is fetched and checked. Other tests change store rows under an open screen and
 * refresh it, or cancel an unfollow dialog before confirming a second one.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.fragment.ConcernPeopleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.J;
import stubserver.StubServer;

/** J81: the people and companies I follow, my reviews, my Q&A (the Mine tab's rows). */
public class MyListsJobTest extends ProfileJobBase {

    @Test
    public void followedPeopleCompaniesReviewsAndQa() throws Exception {
        loginAs("10001");
        // A follow row is inserted so the people list has an entry; companies get no insert, so a
        // followed company must already be in the seed data.
        StubServer.store().insert("follow_users", "id", J.o("uid", "10001", "follow_uid", "10003"));
        ConcernsActivity_ people = launch(ConcernsActivity_.class, new Intent(app, ConcernsActivity_.class).putExtra("uid", "10001").putExtra("isPerson", true));
        waitFor("the followed user", () -> find(root(people), "王大伟") != null);
        // The same activity with isPerson false lists followed companies instead of people.
        ConcernsActivity_ companies = launch(ConcernsActivity_.class, new Intent(app, ConcernsActivity_.class).putExtra("uid", "10001").putExtra("isPerson", false));
        waitFor("the followed company", () -> find(root(companies), "云帆软件") != null);

        CompanyFeelingActivity_ reviews = launch(CompanyFeelingActivity_.class, new Intent(app, CompanyFeelingActivity_.class).putExtra("uid", "10001"));
        RecyclerView rows = (RecyclerView) reviews.findViewById(R.id.rv_feel_list);
        waitFor("my reviews", () -> {
            // Rows are bound on layout, so the RecyclerView is laid out inside the condition;
            // without this, find would miss rows that arrived later.
            layout(rows);
            return find(rows, "两轮面试，流程很规范") != null && find(rows, "培训体系完善，晋升偏慢") != null;
        });

        QuizActivity_ qa = launch(QuizActivity_.class, new Intent(app, QuizActivity_.class).putExtra("uid", "10001"));
        WebView page = (WebView) qa.findViewById(R.id.wvDynamicMine);
        // String.valueOf keeps the check from failing on a null URL before anything has loaded.
        waitFor("the Q&A page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/api/user/dynamic/10001/qa"));
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        // The page must contain the answer text but no review text, showing it is limited to Q&A.
        assertTrue(html.contains("试用期三个月，工资按八折发。") && !html.contains("两轮面试"));
    }

    /** J81: pulling the people I follow down again drops one I no longer follow. */
    @Test
    public void aRefreshDropsAPersonNoLongerFollowed() {
        loginAs("10001");
        // The inserted row is kept so that the same object can be removed from the store later.
        JsonObject follow = StubServer.store().insert("follow_users", "id", J.o("uid", "10001", "follow_uid", "10003"));
        ConcernsActivity_ people = launch(ConcernsActivity_.class, new Intent(app, ConcernsActivity_.class).putExtra("uid", "10001").putExtra("isPerson", true));
        waitFor("the followed user", () -> find(root(people), "王大伟") != null);
        // Removing the row changes only the server; the screen keeps its old list until it
        // refreshes.
        StubServer.store().remove("follow_users", follow);
        // onRefresh is called directly on the people fragment to stand for the pull-down gesture.
        for (Fragment f : people.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConcernPeopleFragment) {
                ((ConcernPeopleFragment) f).onRefresh();
            }
        }
        waitFor("the list without him", () -> find(root(people), "王大伟") == null);
    }

    /** J81: a company's unfollow, cancelled once, can be asked for again and done. */
    @Test
    public void aCancelledUnfollowCanBeAskedAgain() throws Exception {
        loginAs("10001");
        ConcernsActivity_ companies = launch(ConcernsActivity_.class, new Intent(app, ConcernsActivity_.class).putExtra("uid", "10001").putExtra("isPerson", false));
        waitFor("the followed company", () -> find(root(companies), "云帆软件") != null);
        View delete = root(companies).findViewById(R.id.rl_delete);
        // The first tap opens the confirmation, and its negative button cancels without
        // unfollowing.
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The second tap must open a new dialog; the assertion fails if the cancel left the screen
        // unable to ask again.
        delete.performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the unfollow is asked again", again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button sends the unfollow, and the toast confirms the server accepted it.
        waitForToast("取消围观成功");
    }
}
