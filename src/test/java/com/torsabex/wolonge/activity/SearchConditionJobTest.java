/*
 * Tests the condition-search forms reached from links on the search screen's company and user
 * pages, against the stub server's search data. A form is opened from its link and checked by its
 * title. Its fields are filled through select dialogs or typed text, and the search button's
 * intent is launched as the result screen. Results show each condition as a chip whose delete
 * button searches again without it. A search answered with 503 shows a network view whose tap
 * retries.
 */
package com.torsabex.wolonge.activity;

import static com.torsabex.wolonge.activity.SearchJobTest.fragment;
import static com.torsabex.wolonge.activity.SearchJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectItemBean;
import com.torsabex.wolonge.fragment.SearchCompanyFragment;
import com.torsabex.wolonge.fragment.SearchUserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SearchApi;
import stubserver.StubServer;

/** J89: search by conditions, from the search screen's links. */
public class SearchConditionJobTest extends CompanyTestBase {

    @Test
    public void companiesByCityListTheCityAndDroppingItsChipListsAll() throws Exception {
        loadPickerData();
        loginAs("10001");
        SearchActivity search = launch(SearchActivity.class);
        SearchBaseConditionActivity form = openForm(search, fragment(search, SearchCompanyFragment.class).getView(), R.id.tv_search_base_condition, "按条件查公司");
        form.findViewById(R.id.tv_city).performClick();
        pick(R.id.my_left_lv, "上海");
        assertEquals("上海", text(form.findViewById(R.id.fl_content), R.id.tv_city));

        form.findViewById(R.id.tv_search).performClick();
        SearchCompanyResultActivity_ result = launch(SearchCompanyResultActivity_.class, waitForNextScreen(form));
        waitFor("the company in 上海", () -> result.rvCompany.getAdapter().getItemCount() > 0);
        // The count for the city is kept so the wait after dropping the chip needs a strictly
        // larger count, which shows the city filter was lifted.
        int inCity = result.rvCompany.getAdapter().getItemCount();
        for (int i = 0; i < inCity; i++) {
            // Every row's location text must start with the city, so a company from elsewhere
            // fails here.
            assertTrue(text(row(result.rvCompany, i), R.id.tv_loc_scale).startsWith("上海"));
        }
        assertEquals("上海", text(result.viewCity, R.id.tv_content));
        result.viewCity.findViewById(R.id.iv_delete).performClick();
        waitFor("every company", () -> result.rvCompany.getAdapter().getItemCount() > inCity);
    }

    @Test
    public void usersByConditionsMatchAllChipsAndNoMatchSaysSo() {
        loginAs("10002");
        SearchActivity search = launch(SearchActivity.class);
        View people = fragment(search, SearchUserFragment.class).getView();
        SearchBaseConditionActivity form = openForm(search, people, R.id.tv_search_base_condition, "按条件找人");
        View fields = form.findViewById(R.id.fl_content);
        fields.findViewById(R.id.tv_sex).performClick();
        pick(R.id.my_left_lv, "男");
        fields.findViewById(R.id.tv_work_experience).performClick();
        pick(R.id.my_left_lv, "3年");
        type(fields, R.id.et_job, "产品");
        form.findViewById(R.id.tv_search).performClick();

        SearchUserResultActivity_ result = launch(SearchUserResultActivity_.class, waitForNextScreen(form));
        waitFor("the match", () -> result.rvUser.getAdapter().getItemCount() == 1);
        assertEquals("张小明", text(row(result.rvUser, 0), R.id.tv_user_name));
        assertEquals("男", text(result.viewSex, R.id.tv_content));
        result.viewSex.findViewById(R.id.iv_delete).performClick();
        // Dropping the sex chip keeps the experience and job conditions, so the count rises from 1
        // to 3.
        waitFor("both sexes", () -> result.rvUser.getAdapter().getItemCount() == 3); // 产品经理, two 产品助理

        // The same form object is searched again with only the job text changed.
        type(fields, R.id.et_job, "宇航员");
        form.findViewById(R.id.tv_search).performClick();
        SearchUserResultActivity_ none = launch(SearchUserResultActivity_.class, waitForNextScreen(form));
        waitFor("no match", () -> none.llNoUserFind.getVisibility() == View.VISIBLE);
    }

    @Test
    public void usersByCompanyListItsPeopleAndNoMatchSaysSo() {
        loginAs("10001");
        SearchActivity search = launch(SearchActivity.class);
        View people = fragment(search, SearchUserFragment.class).getView();
        SearchBaseConditionActivity form = openForm(search, people, R.id.tv_search_base_company, "按公司找人");
        View page = form.findViewById(R.id.fl_content);
        type(page, R.id.et_search, "云帆");
        page.findViewById(R.id.tv_search).performClick();
        // This search lists users inside the form's own page rather than starting a result screen.
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_user);
        waitFor("its people", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("上海云帆软件股份有限公司", text(row(list, 0), R.id.tv_company_name));

        type(page, R.id.et_search, "无名公司");
        page.findViewById(R.id.tv_search).performClick();
        waitForToast("未查询到和该公司相关的用户");
    }

    @Test
    public void userResultsShowTheNetworkViewOnFailureAndRetryOnTap() {
        loginAs("10001");
        StubServer server = StubServer.ensureStarted();
        // The user-search route answers 503 only for this launch. The finally block registers the
        // normal search handlers again even if the wait fails, so the retry tap below reaches a
        // working route.
        server.on("/api/search/searchUser", c -> c.status(503));
        SearchUserResultActivity_ result;
        try {
            result = launch(SearchUserResultActivity_.class, new Intent(app, SearchUserResultActivity_.class)
                    .putExtra(SearchUserResultActivity.JOB, "产品经理").putExtra(SearchUserResultActivity.EXP_INT, -1));
            waitFor("the network view", () -> result.llNetworkInvalid.getVisibility() == View.VISIBLE);
        } finally {
            new SearchApi().register(server);
        }
        result.llNetworkInvalid.performClick();
        waitFor("the results", () -> result.rvUser.getAdapter().getItemCount() == 1);
        // After the retry the network view must be hidden again, not only the list filled.
        assertEquals(View.GONE, result.llNetworkInvalid.getVisibility());
    }

    /**
     * Clicks the link, takes the started intent straight from the shadow and launches the form
     * with it. The title check makes a link that opens the wrong form fail here.
     */
    private SearchBaseConditionActivity openForm(SearchActivity search, View page, int link, String title) {
        page.findViewById(link).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        SearchBaseConditionActivity form = launch(SearchBaseConditionActivity.class, open);
        assertEquals(title, text(form.findViewById(R.id.toolbar), R.id.tv_title));
        return form;
    }

    /** Taps the entry that reads text in a list of the open select dialog, then its OK. */
    private void pick(int list, String text) {
        // Uses the newest dialog, which must be the one the field click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) dialog.findViewById(list);
        // Every entry whose content equals the text is clicked, so equal entries would each be
        // clicked, and no match clicks nothing before OK.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(((SelectItemBean) lv.getAdapter().getItem(i)).getContent())) {
                lv.performItemClick(null, i, 0);
            }
        }
        dialog.findViewById(R.id.my_dialog_ok).performClick();
    }
}
