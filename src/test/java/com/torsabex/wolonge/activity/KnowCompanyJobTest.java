/*
 * Tests the known-companies list and its add screen against the stub server. openMine opens the
 * list in own-user mode through the generated intent builder. The first test searches for and adds
 * a company, checks the button label, the server row and the list count, then deletes it through a
 * confirmation dialog fragment. The second compares the own list, which has a tab group and a
 * delete control, with another user's list opened by uid, which has neither.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;

import org.junit.Test;

/** J36, J37: the companies a user knows; adding and removing them. */
public class KnowCompanyJobTest extends CompanyTestBase {

    /**
     * The mine extra puts the screen in own-list mode; the other-user case passes uid instead and
     * no mine extra.
     */
    private KnowCompanyActivity_ openMine() {
        return launch(KnowCompanyActivity_.class, KnowCompanyActivity_.intent(app).extra("title", "管理我了解的公司").extra("mine", "mine").get());
    }

    /** J36: add a company found by name, then remove it again. */
    @Test
    public void addAKnownCompanyThenRemoveIt() {
        loginAs("10001");
        KnowCompanyActivity_ mine = openMine();
        RecyclerView known = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // The seed gives user 10001 exactly one known company, so the later counts of 2 and 1 are
        // measured from this baseline.
        waitFor("my known companies", () -> known.getAdapter().getItemCount() == 1);

        shadowOf(mine).clickMenuItem(R.id.action_add);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(AddKnowActivity_.class.getName(), next.getComponent().getClassName());
        AddKnowActivity_ add = launch(AddKnowActivity_.class, next);
        type(add.etSearch, R.id.et_search, "云帆");
        waitFor("the search result", () -> add.rvKnowCompany.getAdapter().getItemCount() > 0);
        // The add control sits in the first search-result row; its label changes after a
        // successful add, which the next assertions read before and after the click.
        TextView plus = (TextView) item(add.rvKnowCompany, 0).findViewById(R.id.tv_add);
        assertEquals("+添加", plus.getText().toString());
        plus.performClick();
        waitForToast("添加成功");
        assertEquals("已添加", plus.getText().toString());
        assertNotNull(held("know_companies", "10001", "2"));
        // The list on the first screen must grow to 2 without being reopened, so the add made on
        // the second screen has to reach it while it stays alive.
        assertEquals(2, known.getAdapter().getItemCount());

        item(known, 1).findViewById(R.id.rl_delete).performClick();
        idle();
        // The delete confirmation is a dialog fragment, taken as the last fragment the manager
        // holds once idle has let it show.
        android.support.v4.app.Fragment dialog = mine.getSupportFragmentManager().getFragments().get(mine.getSupportFragmentManager().getFragments().size() - 1);
        findText(((android.support.v4.app.DialogFragment) dialog).getDialog().getWindow().getDecorView(), "确定").performClick();
        waitForToast("删除了解的公司成功");
        assertNull(held("know_companies", "10001", "2"));
        assertEquals(1, known.getAdapter().getItemCount());
    }

    /** J37: my known companies (with delete) and the audit tab; another user's list has neither tabs nor delete. */
    @Test
    public void myAndSomeoneElsesKnownCompanies() {
        loginAs("10001");
        KnowCompanyActivity_ mine = openMine();
        RecyclerView known = (RecyclerView) mine.findViewById(R.id.recyclerView);
        waitFor("my known companies", () -> known.getAdapter().getItemCount() == 1);
        assertEquals("星河网络", text(item(known, 0), R.id.tv_company_name));
        assertEquals(View.VISIBLE, mine.rgKnowTop.getVisibility());
        mine.rbCheckCompany.performClick();
        // Clicking the second radio button moves the pager to index 1, the audit page.
        assertEquals(1, mine.vpKnows.getCurrentItem());

        KnowCompanyActivity_ his = launch(KnowCompanyActivity_.class, KnowCompanyActivity_.intent(app).extra("uid", "10003").extra("title", "他了解的公司").get());
        assertEquals(View.GONE, his.rgKnowTop.getVisibility());
        RecyclerView hisKnown = (RecyclerView) his.findViewById(R.id.recyclerView);
        waitFor("his known companies", () -> hisKnown.getAdapter().getItemCount() == 1);
        View row = item(hisKnown, 0);
        assertEquals("云帆软件", text(row, R.id.tv_company_name));
        // Another user's rows have no delete view at all, so findViewById returns null rather than
        // a hidden view.
        assertNull(row.findViewById(R.id.rl_delete));
    }
}
