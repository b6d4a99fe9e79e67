/*
 * Covers a company's people. The first test opens its staff list, invites one of them to share
 * through the invite screen, then invites again and is refused. The second lists the people who
 * know the company, on the page and in the full list, and follows one of them. Each test checks
 * the stub server's tables as well as the screens.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J40, J41: a company's staff (inviting them to write) and the people who know it. */
public class CompanyPeopleJobTest extends CompanyTestBase {

    /**
     * Launches the invite screen from the given intent, taps send, and waits for the expected
     * toast.
     */
    private void sendInvite(Intent invite, String expected) {
        InviteShareFeelActivity screen = launch(InviteShareFeelActivity.class, invite);
        screen.findViewById(R.id.tv_toolbar_send).performClick();
        waitForToast(expected);
    }

    /** J40: invite someone who works there to share; a second invite is refused. */
    @Test
    public void inviteStaffOnce() {
        loginAs("10003");
        CompanyActivity page = openCompany("1", "星河网络");
        TextView workHere = (TextView) page.findViewById(R.id.tv_work_in_here);
        // The page counts 1 person, while the list below holds 2 items; that person is at position
        // 1.
        assertEquals("在这工作、面试过的人 1", workHere.getText().toString());
        workHere.performClick();
        CompanyWorkInterViewPeople people = launch(CompanyWorkInterViewPeople.class, shadowOf(page).getNextStartedActivity());
        RecyclerView staff = (RecyclerView) people.findViewById(R.id.rv_work_people);
        waitFor("the staff", () -> staff.getVisibility() == View.VISIBLE && staff.getAdapter().getItemCount() == 2);
        View row = item(staff, 1);
        TextView invite = (TextView) row.findViewById(R.id.tv_invite);
        assertEquals("张小明   在职", text(row, R.id.tv_user_name));
        assertEquals("邀请他分享工作感受", invite.getText().toString());

        invite.performClick();
        sendInvite(shadowOf(people).getNextStartedActivity(), "邀请成功");
        // The invite is stored for user 10001 as the invitee.
        assertNotNull(StubServer.store().find("invites", "be_invited_uid", "10001"));
        // The row at position 1 is read again and now shows 已邀请.
        assertEquals("已邀请", ((TextView) item(staff, 1).findViewById(R.id.tv_invite)).getText().toString());

        // Inviting again through the same view is refused by the server and adds no second row.
        invite.performClick();
        sendInvite(shadowOf(people).getNextStartedActivity(), "已经邀请");
        assertEquals(1, StubServer.store().findAll("invites", "be_invited_uid", "10001").size());
    }

    /** J41, J73: the people who know a company, on its page (a tap opens one's page) and all of them; a company nobody knows. */
    @Test
    public void peopleWhoKnowTheCompany() {
        // Adding user 10001 as knowing company 2 raises the count shown on the page to 2.
        StubServer.store().insert("know_companies", "id", J.o("uid", "10001", "company_id", "2", "add_time", "2016-01-20 10:00:00"));
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        View root = page.getWindow().getDecorView();
        assertEquals("挺熟悉这家公司的人 2", text(root, R.id.tv_know_company_people_count));
        assertEquals("王大伟", text(root, R.id.tv_people_name1));
        assertEquals("张小明", text(root, R.id.tv_people_name2));
        root.findViewById(R.id.tv_people_name1).performClick();
        Intent person = shadowOf(page).getNextStartedActivity();
        assertEquals(PeoplePageActivity_.class.getName(), person.getComponent().getClassName());
        // The first name on the page opens the page of user 10003.
        assertEquals("10003", person.getStringExtra("uid"));

        page.findViewById(R.id.tv_look_all_know_people).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(KnowCompanyPeopleActivity_.class.getName(), next.getComponent().getClassName());
        KnowCompanyPeopleActivity_ list = launch(KnowCompanyPeopleActivity_.class, next);
        waitFor("the people", () -> list.rvKnowCompanyPeople.getAdapter().getItemCount() == 2);
        // The first row of the full list shows a phone number as the user's name.
        assertEquals("13800000003", text(item(list.rvKnowCompanyPeople, 0), R.id.tv_KCP_userName));

        // Company 3 has nobody who knows it, so its placeholder is shown.
        assertEquals(View.VISIBLE, openCompany("3", "前海银行").findViewById(R.id.rl_no_people_know).getVisibility());
    }

    /** J41: follow one of the people who know a company from the list of all of them. */
    @Test
    public void followSomeoneWhoKnowsTheCompany() {
        loginAs("10001");
        KnowCompanyPeopleActivity_ list = launch(KnowCompanyPeopleActivity_.class,
                new Intent(app, KnowCompanyPeopleActivity_.class).putExtra("companyId", "2").putExtra("companyName", "云帆软件"));
        // For user 10001 this list holds one person, whose follow button is visible.
        waitFor("the people", () -> list.rvKnowCompanyPeople.getAdapter().getItemCount() == 1);
        TextView follow = (TextView) item(list.rvKnowCompanyPeople, 0).findViewById(R.id.tv_concern);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitForToast("关注成功");
        // The follow is stored with the followed user's id, 10003.
        assertNotNull(StubServer.store().find("follow_users", "follow_uid", "10003"));
    }
}
