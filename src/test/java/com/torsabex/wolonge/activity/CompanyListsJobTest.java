/*
 * Opens each list reachable from company 2's page and checks what it shows. Covered are the Q&A
 * web page in both orders, the official question's answers, all evaluations by kind, salaries,
 * news, the introduction, and the publish menu. Web pages are checked by fetching the address the
 * WebView last loaded, since Robolectric does not render it.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J42-J47: the company's Q&A, official question, reviews, salaries, news, introduction and "evaluate" menu. */
public class CompanyListsJobTest extends CompanyTestBase {

    /**
     * Set by company2, which every test calls first; tap needs it.
     */
    private CompanyActivity page;

    /**
     * Clicks a view on the company page and returns the intent it started. The result is null if
     * nothing was started.
     */
    private Intent tap(int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Logs in as user 10001 and opens company 2, keeping the page in the field as well as
     * returning it.
     */
    private CompanyActivity company2() {
        loginAs("10001");
        return page = openCompany("2", "云帆软件");
    }

    /** J42: the questions page, switched between its two orders by its own links. */
    @Test
    public void questionsInBothOrders() throws Exception {
        company2();
        LookAllPeopleQuestion_ qa = launch(LookAllPeopleQuestion_.class, tap(R.id.look_all_question));
        ShadowWebView web = shadowOf(qa.wvLookAllPeopleQuestion);
        assertTrue(web.getLastLoadedUrl().endsWith("/api/company/qa/2/sameQuesDesc"));
        String html = fetch(web.getLastLoadedUrl());
        assertTrue(html.contains("云帆的试用期有多长？") && html.contains("1 个回答"));
        Matcher links = Pattern.compile("href=\"(http[^\"]+)\"").matcher(html);
        assertTrue(links.find());
        // The first link on the page switches back to the default order; it is kept for the last
        // step.
        String bySame = links.group(1);
        assertTrue(links.find());
        // The second link loads the questions ordered by answer count.
        web.getWebViewClient().shouldOverrideUrlLoading(qa.wvLookAllPeopleQuestion, links.group(1));
        assertTrue(web.getLastLoadedUrl().endsWith("/api/company/qa/2/ansCountDesc"));
        web.getWebViewClient().shouldOverrideUrlLoading(qa.wvLookAllPeopleQuestion, bySame);
        assertTrue(web.getLastLoadedUrl().endsWith("/api/company/qa/2/sameQuesDesc"));
    }

    /** J43: the official question's answers; "answer" opens the answer form for it. */
    @Test
    public void officialQuestionAnswers() {
        company2();
        // 1 answer is expected on screen and in the header count.
        CompanyOfficeAdvise advice = launch(CompanyOfficeAdvise.class, tap(R.id.rl_company_advices));
        RecyclerView answers = (RecyclerView) advice.findViewById(R.id.office_advise);
        waitFor("the answers", () -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 1);
        assertEquals("1 回答", text(advice.findViewById(R.id.ll_header), R.id.tv_company_office_count));
        assertEquals("希望项目排期能更合理，少一些上线前的突击加班。", text(item(answers, 0), R.id.tv_response_desc));
        advice.findViewById(R.id.iv_company_office_i_answer).performClick();
        Intent answer = shadowOf(advice).getNextStartedActivity();
        assertEquals(WriteAnswerActivity_.class.getName(), answer.getComponent().getClassName());
        // The answer form is tied to the official question by its id, o2.
        assertEquals("o2", answer.getStringExtra("que_id"));
    }

    /** J44: all evaluations, by kind; "evaluate" opens the publish menu. */
    @Test
    public void allEvaluations() throws Exception {
        company2();
        LookAllAppraise_ all = launch(LookAllAppraise_.class, tap(R.id.rl_company_look_all_appraise));
        ShadowWebView web = shadowOf(all.wvLookAllAppraise);
        assertTrue(web.getLastLoadedUrl().contains("/api/company/companyCt/2?"));
        String html = fetch(web.getLastLoadedUrl());
        assertTrue(html.contains("技术氛围好，加班有点多") && html.contains("培训体系完善，晋升偏慢"));
        // Spinner position 2 reloads the page with only the quitJob reviews, so one title is left
        // and the other dropped.
        all.spinnerTitle.setSelection(2);
        idle();
        assertTrue(web.getLastLoadedUrl().contains("/api/company/companyCt/2/quitJob?"));
        html = fetch(web.getLastLoadedUrl());
        assertTrue(html.contains("培训体系完善，晋升偏慢") && !html.contains("技术氛围好，加班有点多"));
        // The share_feel menu item opens the publish menu.
        shadowOf(all).clickMenuItem(R.id.share_feel);
        assertEquals(PublishMenuActivity_.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    /** J45: all shared salaries with their benefits; a row opens its detail page. */
    @Test
    public void salariesAndBenefits() throws Exception {
        company2();
        LookAllWagesAndBenefits wages = launch(LookAllWagesAndBenefits.class, tap(R.id.rl_look_all_salary_welfare));
        RecyclerView list = (RecyclerView) wages.findViewById(R.id.rv_wages_benefits);
        // The list holds 4 salaries; the job name at position 1 comes with spaces on both sides.
        waitFor("the salaries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(" 测试工程师 ", text(item(list, 1), R.id.tv_work));
        item(list, 1).performClick();
        Intent detail = shadowOf(wages).getNextStartedActivity();
        // The detail page shows the salary's job, amount and a benefit, read from its fetched
        // HTML.
        String html = fetch(detail.getStringExtra("url"));
        assertTrue(html.contains("测试工程师") && html.contains("11000") && html.contains("弹性工作"));
    }

    /** J46: the company's news; a row opens the news detail. */
    @Test
    public void companyNews() {
        company2();
        LookAllCompanyNewsActivity news = launch(LookAllCompanyNewsActivity.class, tap(R.id.rl_look_all_company_news));
        RecyclerView list = (RecyclerView) news.findViewById(R.id.rv_company_news);
        waitFor("the news", () -> list.getAdapter().getItemCount() == 1);
        View row = item(list, 0);
        assertEquals("云帆软件发布新一代企业管理平台", text(row, R.id.tv_title));
        row.performClick();
        // The news row passes the detail address for news 204.
        assertTrue(shadowOf(news).getNextStartedActivity().getStringExtra("url").endsWith("/api/feed/companyNewsDetail/204"));
    }

    /** J47: the introduction page, and the "evaluate" menu titled with the company's name. */
    @Test
    public void introductionAndEvaluateMenu() throws Exception {
        company2();
        CompanyIntroduction_ intro = launch(CompanyIntroduction_.class, tap(R.id.tv_look_company_info));
        String url = shadowOf(intro.wvServerItem).getLastLoadedUrl();
        assertTrue(url.endsWith("/api/company/companyIntroduction/2"));
        assertTrue(fetch(url).contains("企业管理软件开发商。"));

        PublishMenuActivity_ menu = launch(PublishMenuActivity_.class, tap(R.id.tv_company_i_valuation));
        // The menu's title is filled in later, hence the wait for the company's name.
        waitFor("the company name", () -> "云帆软件".equals(menu.tvCompanyName.getText().toString()));
        menu.findViewById(R.id.tv_publish_ask).performClick();
        Intent ask = shadowOf(menu).getNextStartedActivity();
        assertEquals(AskActivity_.class.getName(), ask.getComponent().getClassName());
        // Asking from the menu passes on company 2's id.
        assertEquals("2", ask.getStringExtra("companyId"));
    }
}
