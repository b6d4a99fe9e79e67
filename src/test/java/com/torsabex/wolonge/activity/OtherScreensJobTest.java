/*
 * Opens screens that no other flow reaches, each directly from its intent, and checks what they
 * load and where their taps lead. The screens are email login, the login-or-register entry, a
 * user's work background, the hot list, a developer harness, and the company review and interview
 * web pages. Most checks read either the next started intent or rows in the stub server's store.
 * rowWith and row find a RecyclerView row by its visible text.
 */
package com.torsabex.wolonge.activity;

import static com.torsabex.wolonge.activity.SearchJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.LoginOrRegisterActivity_;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.db.DBHelper;

import org.junit.Test;

import stubserver.StubServer;

/** J98: the other screens nothing opens, each opened by its intent. */
public class OtherScreensJobTest extends JobTestBase {

    @Test
    public void emailLoginEnablesWithBothFieldsShowsAWrongPasswordAndLogsIn() {
        EmailLoginActivity_ login = launch(EmailLoginActivity_.class);
        login.etPhone.setText("lixiaohong@example.com");
        // The login button stays disabled until both the email and the password are filled in.
        assertFalse(login.tvLogin.isEnabled());
        login.etPwd.setText("654321");
        assertTrue(login.tvLogin.isEnabled());
        login.tvLogin.performClick();
        // A wrong password is reported through the password field's hint, and the button is
        // disabled again afterwards.
        waitFor("the reason", () -> login.etPwd.getHint().toString().contains("密码错误"));
        assertFalse(login.tvLogin.isEnabled());

        login.etPwd.setText("123456");
        login.tvLogin.performClick();
        assertEquals(MainActivity_.class.getName(), waitForNextScreen(login).getComponent().getClassName());
        // The second attempt logs in as user 10002, whose uid is then found in the user
        // preferences.
        assertEquals("10002", app.getSharedPreferences("pre_user_info", 0).getString("uid", ""));
    }

    @Test
    public void loginOrRegisterLoadsTheLookupDataThenOpensMain() {
        LoginOrRegisterActivity_ entry = launch(LoginOrRegisterActivity_.class);
        assertEquals(MainActivity_.class.getName(), waitForNextScreen(entry).getComponent().getClassName());
        // Before opening main, the entry screen sets init_data in the session preferences and
        // fills the local tables of cities, provinces, sections and professions.
        assertTrue(app.getSharedPreferences("pre_session", 0).getBoolean("init_data", false));
        DBHelper db = DBHelper.getInstance();
        assertTrue(db.getCityCount() > 0 && db.getProvincesCount() > 0 && db.sectionCount() > 0 && db.professionCount() > 0);
        entry.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workBackgroundListsCompaniesAndReviewsThatOpenAndFollowsACompany() {
        loginAs("10002");
        UserBackgroundInfoActivity page = launch(UserBackgroundInfoActivity.class,
                new Intent(app, UserBackgroundInfoActivity.class).putExtra("uid", "10001").putExtra("title", "张小明"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.user_background_inwork_rv);
        waitFor("the backgrounds", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // rowWith returns -1 when no row matches, so ">= 0" means the company is listed.
        assertTrue(rowWith(list, "北京星河网络科技有限公司") >= 0);
        row(list, rowWith(list, "培训体系完善，晋升偏慢")).performClick();
        assertEquals("https://api.example/api/feed/detail/201", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        row(list, rowWith(list, "上海云帆软件股份有限公司")).performClick();
        assertEquals("2", shadowOf(page).getNextStartedActivity().getStringExtra("companyId"));

        int share = list.getAdapter().getItemCount() - 1; // the last company's row under its reviews
        // The tapped row is confirmed to be of the follow row's view type, 2, before the tap.
        assertEquals(2, list.getAdapter().getItemViewType(share));
        row(list, share).performClick();
        waitForToast("关注成功");
        assertEquals("2", StubServer.store().find("follow_companies", "uid", "10002").get("company_id").getAsString());
    }

    @Test
    public void workBackgroundOfSomeoneWithoutAnySaysSo() {
        loginAs("10001");
        UserBackgroundInfoActivity page = launch(UserBackgroundInfoActivity.class, new Intent(app, UserBackgroundInfoActivity.class).putExtra("uid", "10002"));
        waitFor("the empty view", () -> page.findViewById(R.id.ll_user_bginfo_null).getVisibility() == View.VISIBLE);
    }

    /**
     * Checks rows in index order and returns the first index whose view contains the text, or -1
     * if none does.
     */
    private static int rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (findText(row(list, i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void hotListShowsRecommendationsAndRefreshWithoutNetworkSaysSo() {
        loginAs("10001");
        HotActivity_ hot = launch(HotActivity_.class);
        waitFor("the recommendations", () -> hot.rvHot.getAdapter().getItemCount() == 2);
        // onRefresh is called directly. With no network it shows a toast, and the two
        // recommendations already loaded stay in the list.
        hot.onRefresh();
        assertEquals("当前无网络链接", toast());
        assertEquals(2, hot.rvHot.getAdapter().getItemCount());
        row(hot.rvHot, 0).performClick();
        assertEquals("https://html5.app.example/api/feed/detail/102#ct", shadowOf(hot).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void developerHarnessOpensTheReviewPagesAndSendsATestCrashLog() {
        loginAs("10001");
        TestExtendsActivity harness = launch(TestExtendsActivity.class);
        harness.findViewById(R.id.btn1).performClick();
        Intent how = shadowOf(harness).getNextStartedActivity();
        assertEquals(CompanyOfficeHow.class.getName(), how.getComponent().getClassName());
        assertEquals("533089", how.getStringExtra("companyId"));
        harness.findViewById(R.id.btn5).performClick();
        waitForToast("上传成功");
        JsonObject log = StubServer.store().rows("crash_logs").get(0);
        assertEquals("10001", log.get("uid").getAsString());
        assertEquals("android", log.get("service").getAsString());
        // The harness's refresh puts a fixed text in its content view, which the test polls for.
        harness.onRefresh();
        waitFor("the refreshed text", () -> "test下拉刷新啦10000".equals(text(harness.getWindow().getDecorView(), R.id.content)));
    }

    @Test
    public void companyReviewPagesLoadTheReviewsAndSortByTime() throws Exception {
        loginAs("10001");
        CompanyOfficeHow how = launch(CompanyOfficeHow.class, new Intent(app, CompanyOfficeHow.class)
                .putExtra("companyName", "云帆软件").putExtra("companyId", "2").putExtra("count", "2"));
        View page = how.getWindow().getDecorView();
        waitFor("the title", () -> "你觉得云帆软件怎么样？".equals(text(page, R.id.tv_company_office_title)));
        assertEquals("2 条信息", text(page, R.id.tv_company_office_count));
        WebView reviews = (WebView) how.findViewById(R.id.wv_company_office_how);
        String url = shadowOf(reviews).getLastLoadedUrl();
        // The review page first loads with the order set to recommend. Choosing the first sort
        // entry in the popup reloads it with the order set to id.
        assertEquals("https://html5.appserver.example/api/company/companyCt/2?no_star=1&order_by=recommend", url);
        String html = fetch(url);
        assertTrue(html.contains("技术氛围好，加班有点多") && html.contains("培训体系完善，晋升偏慢"));
        how.findViewById(R.id.ll_right).performClick();
        ListView sorts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_lv);
        sorts.getAdapter().getView(0, null, sorts).findViewById(R.id.tv_popup).performClick(); // 按发布时间排序
        assertEquals("https://html5.appserver.example/api/company/companyCt/2?no_star=1&order_by=id", shadowOf(reviews).getLastLoadedUrl());

        CompanyOfficeInterview interview = launch(CompanyOfficeInterview.class, new Intent(app, CompanyOfficeInterview.class)
                .putExtra("companyName", "前海银行").putExtra("companyId", "3").putExtra("count", "1"));
        assertEquals("你觉得前海银行的面试感受怎么样？", text(interview.getWindow().getDecorView(), R.id.tv_company_office_title));
        WebView interviews = (WebView) interview.findViewById(R.id.wv_company_office_interview);
        assertTrue(fetch(shadowOf(interviews).getLastLoadedUrl()).contains("两轮面试，流程很规范"));
        // Tapping the interview page's time label reloads the interviews ordered by id.
        interview.findViewById(R.id.tv_company_office_interview_time).performClick();
        assertEquals("https://html5.host.example/api/company/companyIa/3?no_star=1&order_by=id", shadowOf(interviews).getLastLoadedUrl());
    }
}
