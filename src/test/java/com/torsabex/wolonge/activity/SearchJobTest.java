/*
 * Tests the search screen opened from the main activity. Its company and user pages switch by the
 * title's radio buttons, stay one page of each kind after a recreate, and search by name against
 * the stub server. Company results end with a row that creates the typed name. User results load a
 * page at a time as the list scrolls and allow following from a row. The static helpers row and
 * fragment are also used by the condition-search tests.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.fragment.SearchCompanyFragment;
import com.torsabex.wolonge.fragment.SearchUserFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.J;
import stubserver.StubServer;

public class SearchJobTest extends JobTestBase {

    /** J87: the search button on the main screen opens search, whose title bar switches company and user search. */
    @Test
    public void mainSearchButtonOpensSearchWithCompanyAndUserTabs() {
        loginAs("10001");
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ib_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        SearchActivity search = launch(SearchActivity.class, next);
        Fragment company = fragment(search, SearchCompanyFragment.class), user = fragment(search, SearchUserFragment.class);
        assertTrue(company.isVisible());
        assertFalse(user.isVisible());
        search.findViewById(R.id.rb_search_user).performClick();
        // idle lets the fragment switch from the tab click run before visibility is checked.
        idle();
        assertFalse(company.isVisible());
        assertTrue(user.isVisible());
    }

    /** J87: rebuilt after the phone turns, search keeps one page of each kind and the tabs still switch them. */
    @Test
    public void rebuiltSearchKeepsOnePageOfEachKind() {
        loginAs("10001");
        // recreate destroys the activity and builds it again as a rotation does. The loop below
        // counts each page type, so a second copy of either page fails the count of one.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        idle();
        search.findViewById(R.id.rb_search_user).performClick();
        idle();
        int companies = 0, users = 0;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchCompanyFragment) {
                companies++;
                assertFalse(f.isVisible());
            } else if (f instanceof SearchUserFragment) {
                users++;
                assertTrue(f.isVisible());
            }
        }
        assertEquals(1, companies);
        assertEquals(1, users);
    }

    /** J88: search companies by name; a match opens its page. */
    @Test
    public void companyNameSearchListsMatchesThatOpenTheCompany() {
        loginAs("10001");
        SearchActivity search = launch(SearchActivity.class);
        RecyclerView list = search(fragment(search, SearchCompanyFragment.class).getView(), "星河", R.id.rv_company);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 2); // the company, then the create row
        View first = row(list, 0);
        assertEquals("星河网络", text(first, R.id.tv_company_short_name));
        assertEquals("北京星河网络科技有限公司", text(first, R.id.tv_company_full_name));
        first.performClick();
        assertEquals("1", shadowOf(search).getNextStartedActivity().getStringExtra("companyId"));
    }

    /** J88: a company name nobody has leaves only the row that creates it, which opens the new company. */
    @Test
    public void companyNameWithNoMatchOffersToCreateIt() {
        loginAs("10001");
        SearchActivity search = launch(SearchActivity.class);
        RecyclerView list = search(fragment(search, SearchCompanyFragment.class).getView(), "远航科技", R.id.rv_company);
        waitFor("the create row", () -> list.getAdapter().getItemCount() == 1);
        View create = row(list, 0);
        assertEquals("远航科技", text(create, R.id.tv_company_short_name));
        create.performClick();
        Intent opened = waitForNextScreen(search);
        // The created company's id is read back from the store rather than fixed, and must match
        // the extra the opened screen receives.
        JsonObject made = StubServer.store().find("companies", "company_name", "远航科技");
        assertEquals(made.get("company_id").getAsString(), opened.getStringExtra("companyId"));
    }

    /** J88: search users by name and follow one from the results. */
    @Test
    public void userNameSearchListsMatchesAndFollowsFromTheRow() {
        loginAs("10001");
        SearchActivity search = launch(SearchActivity.class);
        search.findViewById(R.id.rb_search_user).performClick();
        RecyclerView list = search(fragment(search, SearchUserFragment.class).getView(), "小红", R.id.rv_user);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("李小红", text(row(list, 0), R.id.tv_user_name));
        row(list, 0).findViewById(R.id.tv_concern).performClick();
        waitFor("the followed mark", () -> "已关注".equals(text(row(list, 0), R.id.tv_concern)));
        // The follow is checked in the store too: a follow_users row from 10001 pointing at 10002.
        assertEquals("10002", StubServer.store().find("follow_users", "uid", "10001").get("follow_uid").getAsString());
    }

    /** J88: user results come a page at a time as the list scrolls; a name nobody has says so. */
    @Test
    public void userResultsPageOnScrollAndANameNobodyHasSaysSo() {
        // Twelve extra users sharing a nickname prefix give more than one page: 10 on the first
        // page, 2 more after the scroll.
        for (int i = 1; i <= 12; i++) {
            StubServer.store().insert("users", "uid", J.o("uid", "", "user_nick_name", "测试员" + i, "user_status", "1"));
        }
        loginAs("10001");
        SearchActivity search = launch(SearchActivity.class);
        search.findViewById(R.id.rb_search_user).performClick();
        View page = fragment(search, SearchUserFragment.class).getView();
        RecyclerView list = search(page, "测试员", R.id.rv_user);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end asks for the next page; the count rising from 10 to 12 shows
        // the second page was appended.
        list.scrollBy(0, 10000);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 12);

        // The returned list is not needed, because a name with no match is reported by toast.
        search(page, "无此人", R.id.rv_user);
        waitForToast("未查询到该用户相关信息");
    }

    /**
     * Types the name into the page's search field, clicks its search button and returns the page's
     * list for the caller to wait on, since results arrive later.
     */
    private RecyclerView search(View page, String name, int list) {
        type(page, R.id.et_search, name);
        page.findViewById(R.id.tv_search).performClick();
        return (RecyclerView) page.findViewById(list);
    }

    static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 720 by 4000 pixels first, because a RecyclerView
        // binds view holders only during layout. Without it, findViewHolderForAdapterPosition
        // would find no holder for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first attached fragment of the given type, failing the test with the type's name
     * when there is none.
     */
    static Fragment fragment(SearchActivity search, Class<?> type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
