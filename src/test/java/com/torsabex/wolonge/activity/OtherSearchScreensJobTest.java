/*
 * Opens the older search screens directly from their intents and checks the searches they send.
 * The company form filters by city, and the user form filters by sex and position. On both forms
 * the clear menu item starts the result screen, which the test launches from the intent that was
 * caught. The fast search lists matches as the user types and offers to create an unknown company,
 * and the my-company page saves a picked match on the server.
 */
package com.torsabex.wolonge.activity;

import static com.torsabex.wolonge.activity.SearchJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.SelectItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J98: the older search screens nothing opens, each opened by its intent. */
public class OtherSearchScreensJobTest extends CompanyTestBase {

    @Test
    public void companyFormSearchesByCity() throws Exception {
        loadPickerData();
        loginAs("10001");
        SearchCompanyActivity_ form = launch(SearchCompanyActivity_.class);
        form.tvCity.performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        ListView provinces = (ListView) cities.findViewById(R.id.my_left_lv);
        // Clicks every province entry with that text, then confirms the dialog, which gives the
        // form its city filter.
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            if ("上海".equals(((SelectItemBean) provinces.getAdapter().getItem(i)).getContent())) {
                provinces.performItemClick(null, i, 0);
            }
        }
        cities.findViewById(R.id.my_dialog_ok).performClick();
        // On these forms the clear menu item submits the search, and the result screen is launched
        // from the intent it started.
        shadowOf(form).clickMenuItem(R.id.action_clear);

        SearchCompanyResultActivity_ result = launch(SearchCompanyResultActivity_.class, shadowOf(form).getNextStartedActivity());
        waitFor("the companies in 上海", () -> result.rvCompany.getAdapter().getItemCount() > 0);
        assertEquals("上海", text(result.viewCity, R.id.tv_content));
        // The first result's location line must start with the city, which shows the filter
        // reached the server's answer.
        assertTrue(text(row(result.rvCompany, 0), R.id.tv_loc_scale).startsWith("上海"));
    }

    @Test
    public void userFormSearchesBySexAndPosition() {
        loginAs("10002");
        SearchUserActivity_ form = launch(SearchUserActivity_.class);
        ((RadioButton) form.findViewById(R.id.rb_male)).setChecked(true);
        form.tvPosition.setText("产品");
        shadowOf(form).clickMenuItem(R.id.action_clear);

        SearchUserResultActivity_ result = launch(SearchUserResultActivity_.class, shadowOf(form).getNextStartedActivity());
        waitFor("the match", () -> result.rvUser.getAdapter().getItemCount() == 1);
        assertEquals("张小明", text(row(result.rvUser, 0), R.id.tv_user_name));
        // The result screen shows the sex and position filters again in its header views.
        assertEquals("男", text(result.viewSex, R.id.tv_content));
        assertEquals("产品", text(result.viewJob, R.id.tv_content));
    }

    @Test
    public void fastSearchListsAsYouTypeAndOffersToCreateAnUnknownCompany() {
        loginAs("10001");
        FastSearchCompanyActivity_ page = launch(FastSearchCompanyActivity_.class);
        page.etFastSearch.setText("云帆");
        waitFor("the match", () -> page.rvCompany.getAdapter().getItemCount() > 0);
        View first = row(page.rvCompany, 0);
        assertEquals("上海云帆软件股份有限公司", text(first, R.id.tv_company_name));
        first.performClick();
        assertEquals("2", shadowOf(page).getNextStartedActivity().getStringExtra("companyId"));

        // A name with no match shows the create link. The link carries a company bean holding the
        // typed name to the company completion screen.
        page.etFastSearch.setText("远航科技");
        waitFor("the create link", () -> page.tvCreateCompany.getVisibility() == View.VISIBLE);
        page.tvCreateCompany.performClick();
        Intent create = shadowOf(page).getNextStartedActivity();
        assertEquals(CompleteCompanyInfoActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("远航科技", ((ConcernCompanyBean) create.getSerializableExtra("ConcernCompanyBean")).getCompany_name());
    }

    @Test
    public void myCompanyIsSetFromTheSearch() {
        loginAs("10001");
        MyCompanyActivity_ page = launch(MyCompanyActivity_.class);
        page.etSearch.setText("云帆");
        waitFor("the match", () -> page.rvMyCompany.getAdapter().getItemCount() > 0);
        // Tapping the first match saves it as the user's company on the server and closes the
        // page.
        row(page.rvMyCompany, 0).performClick();
        waitForToast("修改公司成功");
        assertTrue(page.isFinishing());
        assertEquals("上海云帆软件股份有限公司", StubServer.store().user("10001").get("company").getAsString());
    }
}
