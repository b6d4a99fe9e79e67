/*
 * Drives company creation and completion end to end. It searches a name that finds no company,
 * fills the create form through picker dialogs and submits it, then checks the row the stub server
 * stored and where the new company is listed. Picker data is loaded before any form opens because
 * the industry, location and scale dialogs read it. Every test logs in as 10001, which the stored
 * add_uid must match. The other tests start from a company bean, either to check that fields it
 * already carries are kept or to pick one province on purpose.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.SelectItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J38: create a company that is not found; it waits for audit (J37's second tab). */
public class CompleteCompanyJobTest extends CompanyTestBase {

    /**
     * Opens a field's picker dialog and confirms it straight away, so the dialog's own starting
     * choice is taken without selecting anything. The latest shown dialog is taken to be the one
     * just opened.
     */
    private void pick(CompleteCompanyInfoActivity form, int field) {
        form.findViewById(field).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
    }

    @Test
    public void createACompanyNotFoundByName() throws Exception {
        loadPickerData();
        loginAs("10001");
        AddKnowActivity_ add = launch(AddKnowActivity_.class);
        // A name with no match is what makes the create button appear. The wait lets the search
        // result arrive first.
        type(add.etSearch, R.id.et_search, "海蓝数据");
        waitFor("the create button", () -> add.tvCreateCompany.getVisibility() == View.VISIBLE);
        add.tvCreateCompany.performClick();
        // The click only records the next activity to start. The test launches it from that
        // intent, which carries the typed name into the form's name field.
        CompleteCompanyInfoActivity form = launch(CompleteCompanyInfoActivity.class, shadowOf(add).getNextStartedActivity());
        assertEquals("海蓝数据", text(form.findViewById(R.id.ll_root_ll), R.id.add_companyinfo_cname));

        // Submitting with the short name empty must stop at validation: the field's hint asks for
        // the short name, and no further screen is started.
        form.findViewById(R.id.add_companyinfo_submit).performClick();
        assertEquals("请填写公司简称", ((TextView) form.findViewById(R.id.add_companyinfo_sname)).getHint().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form.findViewById(R.id.ll_root_ll), R.id.add_companyinfo_sname, "海蓝");
        pick(form, R.id.add_companyinfo_industry);
        pick(form, R.id.add_companyinfo_location);
        pick(form, R.id.add_companyinfo_scale);
        form.findViewById(R.id.add_companyinfo_submit).performClick();
        waitForToast("创建或补全公司成功");
        // The success screen's intent carries the new company's id, which is used to look up the
        // stored row.
        Intent done = shadowOf(form).getNextStartedActivity();
        String id = done.getStringExtra("newCompanyId");
        JsonObject row = StubServer.store().find("companies", "company_id", id);
        // Joining four fields into one string checks them all in one assertion. is_pass must be 0,
        // the value for a company not yet passed, and add_uid must be the logged-in user.
        assertEquals("海蓝数据|海蓝|0|10001", row.get("company_name").getAsString() + "|" + row.get("short_name").getAsString()
                + "|" + row.get("is_pass").getAsString() + "|" + row.get("add_uid").getAsString());
        // Industry and city come from the dialogs' starting choices, so only that they are not
        // empty is checked, not their values.
        assertEquals(false, row.get("industry").getAsString().isEmpty() || row.get("city").getAsString().isEmpty());

        CompleteCompanySuccessActivity success = launch(CompleteCompanySuccessActivity.class, done);
        success.findViewById(R.id.complete_look_my_establish).performClick();
        // The success screen's button leads to the pending company's page, which must show the
        // short name.
        NewCreateCompanyActivity pending = launch(NewCreateCompanyActivity.class, shadowOf(success).getNextStartedActivity());
        waitFor("the pending company", () -> "海蓝".equals(text(pending.findViewById(R.id.toolbar).getRootView(), R.id.tv_company_name)));

        // The mine extra opens the known-companies list for the user's own companies. Its audit
        // list must hold exactly the one new company, with the checking label visible.
        KnowCompanyActivity_ mine = launch(KnowCompanyActivity_.class, KnowCompanyActivity_.intent(app).extra("title", "管理我了解的公司").extra("mine", "mine").get());
        RecyclerView audit = (RecyclerView) mine.findViewById(R.id.rv_check_company);
        waitFor("the company under audit", () -> audit.getAdapter().getItemCount() == 1);
        View item = item(audit, 0);
        assertEquals("海蓝", ((TextView) item.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_checking).getVisibility());
    }

    /**
     * The bean already names industry 1 and city 北京, so only the scale is picked. The stored row
     * must keep industry 1 and hold the city as id 20, so the form turns the city name into an id
     * through the picker tables instead of storing the name.
     */
    @Test
    public void completeACompanyKeepsItsIndustryAndCity() throws Exception {
        loadPickerData();
        loginAs("10001");
        ConcernCompanyBean known = new ConcernCompanyBean().setCompany_name("海蓝数据");
        known.setIndustry("1");
        known.setCity("北京"); // a known company's row (KnowCompanyAdapter) names its city
        CompleteCompanyInfoActivity form = launch(CompleteCompanyInfoActivity.class,
                new Intent(app, CompleteCompanyInfoActivity.class).putExtra("ConcernCompanyBean", known));
        type(form.findViewById(R.id.ll_root_ll), R.id.add_companyinfo_sname, "海蓝");
        pick(form, R.id.add_companyinfo_scale);
        form.findViewById(R.id.add_companyinfo_submit).performClick();
        waitForToast("创建或补全公司成功");
        JsonObject row = StubServer.store().find("companies", "company_id", shadowOf(form).getNextStartedActivity().getStringExtra("newCompanyId"));
        assertEquals("1 20", row.get("industry").getAsString() + " " + row.get("city").getAsString());
    }

    /**
     * The province is chosen by matching 澳门 in the list's contents, not by a fixed position, so
     * list order does not matter. The expected stored city is the first id of that province's
     * range.
     */
    @Test
    public void aCompanyInMacauIsStoredInMacau() throws Exception {
        loadPickerData();
        loginAs("10001");
        CompleteCompanyInfoActivity form = launch(CompleteCompanyInfoActivity.class, new Intent(app, CompleteCompanyInfoActivity.class)
                .putExtra("ConcernCompanyBean", new ConcernCompanyBean().setCompany_name("濠江数据")));
        type(form.findViewById(R.id.ll_root_ll), R.id.add_companyinfo_sname, "濠江");
        pick(form, R.id.add_companyinfo_industry);
        form.findViewById(R.id.add_companyinfo_location).performClick();
        ListView provinces = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_left_lv);
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            if ("澳门".equals(((SelectItemBean) provinces.getAdapter().getItem(i)).getContent())) {
                // performItemClick with a null view still passes the position to the list's click
                // listener, so 澳门 is selected before OK is pressed.
                provinces.performItemClick(null, i, 0);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        pick(form, R.id.add_companyinfo_scale);
        form.findViewById(R.id.add_companyinfo_submit).performClick();
        waitForToast("创建或补全公司成功");
        String id = shadowOf(form).getNextStartedActivity().getStringExtra("newCompanyId");
        assertEquals("486", StubServer.store().find("companies", "company_id", id).get("city").getAsString()); // 澳门, the first id of its range
    }
}
