/*
 * Tests the recommended-users grid, reached here by skipping the company step. The first test
 * checks that confirming with nobody picked is refused with a toast. It then picks the first cell,
 * confirms, and finds a follow row for that user, after which the main screen is started. The
 * second test fills follow_users so that only a few users remain unfollowed, then checks that
 * every cell renders and counts them.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecommendPeopleAdapter;
import com.torsabex.wolonge.bean.RecommendPeopleBean;

import org.junit.Test;

import com.google.gson.JsonObject;

import stubserver.J;
import stubserver.StubServer;

/** J53: follow recommended users, after skipping the industry step. */
public class RecommendPeopleJobTest extends TabJobBase {

    @Test
    public void nothingPickedIsRefusedAndAPickedUserIsFollowed() {
        loginAs("10001");
        RecommendCompanyZero zero = launch(RecommendCompanyZero.class);
        zero.findViewById(R.id.recommend_people_step).performClick();
        Intent next = shadowOf(zero).getNextStartedActivity();
        assertEquals(RecommendPeople.class.getName(), next.getComponent().getClassName());

        RecommendPeople people = launch(RecommendPeople.class, next);
        GridView grid = (GridView) people.findViewById(R.id.recommend_people_gv);
        waitFor("the recommended users", () -> grid.getAdapter() != null);
        people.findViewById(R.id.recommend_people_ok).performClick();
        // toast() is read right after the click with no wait, so the refusal is decided on the
        // screen before any request.
        assertEquals("还是关注一些人吧~", toast());

        // The cell is built by the adapter itself rather than taken from the grid's laid-out
        // children. Its tag holds the position the adapter bound it to.
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        // The picked user is read back from the adapter at the tag's position, so the check below
        // matches whoever that cell shows.
        RecommendPeopleBean.RecommendUsers picked = (RecommendPeopleBean.RecommendUsers) grid.getAdapter()
                .getItem(((RecommendPeopleAdapter.Temp) cell.getTag()).getPosition());
        people.findViewById(R.id.recommend_people_ok).performClick();
        waitForToast("关注成功");
        assertEquals(MainActivity_.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(StubServer.store().findAll("follow_users", "uid", "10001").stream()
                .filter(f -> f.get("follow_uid").getAsString().equals(picked.getUid())).findFirst().orElse(null));
    }

    /** Fewer than four users left to recommend: the grid shows just those, without crashing. */
    @Test
    public void fewUsersLeftToRecommend() {
        // Makes 10001 follow every user except itself, 10002 and 10003, leaving only those two
        // others unfollowed.
        for (JsonObject u : StubServer.store().rows("users")) {
            String uid = u.get("uid").getAsString();
            if (!uid.equals("10001") && !uid.equals("10002") && !uid.equals("10003")) {
                StubServer.store().insert("follow_users", "id", J.o("uid", "10001", "follow_uid", uid));
            }
        }
        loginAs("10001");
        RecommendPeople people = launch(RecommendPeople.class);
        GridView grid = (GridView) people.findViewById(R.id.recommend_people_gv);
        waitFor("the recommended users", () -> grid.getAdapter() != null);
        // Each getView call must return a view, so no position up to getCount fails to render.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertNotNull(grid.getAdapter().getView(i, null, grid));
        }
        // The two remaining cells match the two users left unfollowed above.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
