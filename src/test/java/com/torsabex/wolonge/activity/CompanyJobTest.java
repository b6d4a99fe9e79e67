package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J34-J36: the company page, following a company, knowing it; its empty-list toasts. */
public class CompanyJobTest extends CompanyTestBase {

    /** J34: ratings, reviews, salaries, news and questions as the server holds them; the first-visit guide. */
    @Test
    public void companyPageShowsWhatTheServerHolds() {
        // The follow bar is hidden for user 10001 on company 2 (checked at the end of this test).
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        View root = page.getWindow().getDecorView();
        assertEquals("云帆软件", text(root, R.id.tv_company_name));
        assertEquals("上海云帆软件股份有限公司", text(root, R.id.tv_full_company_name));
        // Company 2 has 2 work reviews, averaging 3.5, and both are shown in the centre block. It
        // has no interview reviews.
        assertEquals("2条信息", text(root, R.id.company_working_feed_num));
        assertEquals("3.5", text(root, R.id.company_working_starts_num));
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.company_working_center)).getChildCount());
        assertEquals("0 条信息", text(root, R.id.company_interview_feed_num));
        // The welfare area holds 6 child views.
        assertEquals(6, ((ViewGroup) root.findViewById(R.id.fl_company_welfare)).getChildCount());
        assertEquals("更多工资福利 4", text(root, R.id.tv_look_all_salary_welfare));
        assertEquals("更多热点资讯1", text(root, R.id.tv_look_all_company_news));
        assertEquals("查看全部网友问题(1)", text(root, R.id.look_all_question));
        assertEquals(View.GONE, root.findViewById(R.id.ll_add_concern).getVisibility());

        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_mask).getVisibility());
        root.findViewById(R.id.tv_mask_iknow).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.rl_mask).getVisibility());
        // The guide is shown on the first visit only: dismissing it stores firstInCompany as
        // false.
        assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("firstInCompany", true));
    }

    /** J35: follow a company from its page, then unfollow it from one of its salaries' page. */
    @Test
    public void followThenUnfollow() throws Exception {
        // User 10003 does not follow company 2 yet, so the follow bar is visible.
        loginAs("10003");
        CompanyActivity page = openCompany("2", "云帆软件");
        View root = page.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_add_concern).getVisibility());
        root.findViewById(R.id.tv_company_add_concern).performClick();
        waitForToast("围观成功");
        // The watcher count reads 2 after this user's follow.
        assertEquals("2人围观", text(root, R.id.tv_company_concern));
        assertEquals(View.GONE, root.findViewById(R.id.ll_add_concern).getVisibility());
        assertNotNull(held("follow_companies", "10003", "2"));

        // The first salary row opens a web page that carries a follow-company link.
        item((RecyclerView) page.findViewById(R.id.rv_company_salary), 0).performClick();
        EventBase_ salary = launch(EventBase_.class, shadowOf(page).getNextStartedActivity());
        // The page's HTML is fetched from the address the WebView last loaded, and the wlgapp link
        // labelled 关注公司 is pulled out of it.
        Matcher link = Pattern.compile("href=\"(wlgapp://[^\"]+)\">关注公司").matcher(fetch(shadowOf(salary.wvEventBase).getLastLoadedUrl()));
        assertTrue(link.find());
        // Handing the link to the WebView client brings up a confirmation dialog; its positive
        // button unfollows.
        shadowOf(salary.wvEventBase).getWebViewClient().shouldOverrideUrlLoading(salary.wvEventBase, link.group(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消关注成功");
        assertNull(held("follow_companies", "10003", "2"));
    }

    /** J36: "I know this company" on a company found by name; the search list follows; a second time the server refuses. */
    @Test
    public void knowTheCompanyOnce() {
        loginAs("10003");
        AddKnowActivity_ add = launch(AddKnowActivity_.class);
        // Searching for 星河 finds company 1 first, whose id is stored below.
        type(add.etSearch, R.id.et_search, "星河");
        waitFor("the search result", () -> add.rvKnowCompany.getAdapter().getItemCount() > 0);
        item(add.rvKnowCompany, 0).performClick();
        CompanyActivity page = openCompany(shadowOf(add).getNextStartedActivity());
        View iKnow = page.findViewById(R.id.tv_i_know);
        iKnow.performClick();
        waitForToast("添加成功");
        // The known company's id is also kept in the pre_user_info preferences.
        assertEquals("1", app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("iHaveKnowingCompany", ""));
        assertNotNull(held("know_companies", "10003", "1"));
        // After the add, the search list's row reads 已添加.
        assertEquals("已添加", text(item(add.rvKnowCompany, 0), R.id.tv_add));
        iKnow.performClick();
        waitForToast("已经添加过了");
    }

    /** J42, J46, J39: a company with no questions, news or reviews: toasts instead of the lists; the review list opens at 5.0. */
    @Test
    public void aCompanyWithNothingYet() {
        loginAs("10001");
        // Company 1 has no questions, news or reviews.
        CompanyActivity page = openCompany("1", "星河网络");
        page.findViewById(R.id.look_all_question).performClick();
        assertEquals("无网友问题", toast());
        page.findViewById(R.id.tv_look_all_company_news).performClick();
        assertEquals("无公司资讯", toast());
        // Neither tap above started a screen; each one only showed a toast.
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.rl_company_how).performClick();
        // With no reviews, the review list is opened with a rating of 5.0.
        assertEquals(5.0f, shadowOf(page).getNextStartedActivity().getFloatExtra("rating", 0), 0);
    }
}
