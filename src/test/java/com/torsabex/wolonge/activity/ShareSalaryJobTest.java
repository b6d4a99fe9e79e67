/*
 * Walks a salary share from end to end. It starts at the share popup on the main screen, goes
 * through "查找其他公司" to create an unknown company on AddQunjuCompany, then fills the salary form and
 * the benefits screen, and finally reads the feed row kept in StubServer's store. Validation is
 * checked along the way by reading the hint each screen sets when input is missing, repeated or
 * too long. The choose helper picks dialog rows by their text, so the lookup data has to be in the
 * local database before the form opens. A second test checks that deleting a custom benefit chip
 * frees room for another.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.ProfessionBean;
import com.torsabex.wolonge.bean.SelectItemBean;
import com.torsabex.wolonge.db.DBHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/** J19: share a salary and benefits, for a company the server doesn't know yet. */
public class ShareSalaryJobTest extends ReviewJobBase {

    @Test
    public void salaryForANewCompanyFromTheSharePopup() throws Exception {
        // Both loads fill the local lists that the form's choice dialogs show, so they must run
        // before the form is reached.
        loadPickerData();
        loadProfessions();
        loginAs("10001");
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_share_exp).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_salary_feeling).performClick();
        PublishChooseWorkExprienceActivity choose = next(main, PublishChooseWorkExprienceActivity.class);
        tap(choose, "查找其他公司");
        // Keeps the for-result intent so the company screen's result can be handed back to choose
        // by hand with receiveResult. Robolectric does not deliver it on its own.
        Intent asked = shadowOf(choose).getNextStartedActivityForResult().intent;
        AddQunjuCompany find = next(choose, AddQunjuCompany.class);
        type(find.getWindow().getDecorView(), R.id.et_search, "新星科技");
        // The create-company row only shows once the search for the typed name has run and found
        // no match.
        waitFor("the offer to create it", () -> find.findViewById(R.id.rl_can_not_find_company).getVisibility() == View.VISIBLE);
        find.findViewById(R.id.rl_can_not_find_company).performClick();
        waitFor("the company created", find::isFinishing);
        // Read now so that the feed's company_id can later be compared with the id the store gave
        // the newly created company.
        JsonObject company = StubServer.store().find("companies", "company_name", "新星科技");
        shadowOf(choose).receiveResult(asked, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());

        ShowSalaryActivity_ form = next(choose, ShowSalaryActivity_.class);
        View root = form.getWindow().getDecorView();
        // Pressing next with every field empty must only set the two hints checked below and start
        // no screen.
        shadowOf(form).clickMenuItem(R.id.action_next_step);
        assertEquals("还没有填写职位", form.etSalaryPosition.getHint().toString());
        assertEquals("还没有选择工作地点", form.tvWorkPlace.getHint().toString());
        assertNull("nothing filled, no next step", shadowOf(form).getNextStartedActivity());
        type(root, R.id.et_salary_position, "产品经理");
        type(root, R.id.et_input_salary, "12000");
        // Each choose call taps the field, clicks the matching row in the newest dialog, and
        // confirms with OK.
        choose(root, R.id.tv_work_property, R.id.my_left_lv, "全职");
        choose(root, R.id.tv_salary_year, R.id.my_left_lv, "2015");
        choose(root, R.id.tv_work_place, R.id.my_left_lv, "北京");
        choose(root, R.id.tv_profile, R.id.my_left_lv, "产品");
        shadowOf(form).clickMenuItem(R.id.action_next_step);

        WelfareActivity_ tags = next(form, WelfareActivity_.class);
        shadowOf(tags).clickMenuItem(R.id.action_publish);
        assertEquals("至少要添加一种福利", tags.etWelfare.getHint().toString());
        // The preset is tapped and then the same text is typed, so the add gives the duplicate
        // hint. That shows a tapped preset counts as added.
        tap(tags, "年终奖");
        type(tags.getWindow().getDecorView(), R.id.etWelfare, "年终奖");
        tags.findViewById(R.id.add).performClick();
        assertEquals("请勿重复添加", tags.etWelfare.getHint().toString());
        // This tag has eight characters, more than the six allowed, so it is refused with the
        // length hint.
        type(tags.getWindow().getDecorView(), R.id.etWelfare, "每年两次出国旅游");
        tags.findViewById(R.id.add).performClick();
        assertEquals("每个福利标签不能超过六个字", tags.etWelfare.getHint().toString());
        type(tags.getWindow().getDecorView(), R.id.etWelfare, "弹性工作");
        tags.findViewById(R.id.add).performClick();
        // Two tags were accepted, 年终奖 then 弹性工作, and they reach the stored row joined by a comma
        // in that order.
        shadowOf(tags).clickMenuItem(R.id.action_publish);
        waitForToast("发布成功");
        assertTrue(tags.isFinishing());
        assertTrue("the form closes too", form.isFinishing());

        JsonObject f = lastFeed();
        assertEquals("share_salary", f.get("feed_type").getAsString());
        assertEquals(company.get("company_id").getAsString(), f.get("company_id").getAsString());
        assertEquals("产品经理", f.get("job_name").getAsString());
        assertEquals("12000", f.get("monthly_salary").getAsString());
        assertEquals("1", f.get("status").getAsString());
        assertEquals("2015", f.get("that_salary_year").getAsString());
        // city is stored as an id string, not as the picked name.
        assertEquals("20", f.get("city").getAsString());
        assertEquals("年终奖,弹性工作", f.get("benefits").getAsString());
    }

    /** J19: a deleted custom benefit tag frees its place among the three allowed. */
    @Test
    public void aDeletedCustomTagFreesItsPlace() {
        loginAs("10001");
        // Launched directly with a company id and an empty bundle, the extras this screen reads,
        // so no form is needed.
        WelfareActivity_ tags = launch(WelfareActivity_.class, new Intent(app, WelfareActivity_.class).putExtra("companyId", "2").putExtra("bundle", new Bundle()));
        for (String tag : List.of("弹性工作", "下午茶", "班车")) {
            type(tags.getWindow().getDecorView(), R.id.etWelfare, tag);
            tags.findViewById(R.id.add).performClick();
        }
        // New chips go in at index 0, so child 0 is the last one added, 班车.
        tags.flWelfare.getChildAt(0).findViewById(R.id.tv_delete_welfare).performClick(); // 班车, the newest chip
        type(tags.getWindow().getDecorView(), R.id.etWelfare, "健身房");
        tags.findViewById(R.id.add).performClick();
        // The count is three again after one delete and one add, and the new tag takes index 0.
        assertEquals(3, tags.flWelfare.getChildCount());
        assertEquals("健身房", tags.flWelfare.getChildAt(0).getTag());
    }

    /** Taps a form field, picks the row with this text in the dialog it opens, and confirms. */
    private void choose(View root, int field, int list, String text) {
        root.findViewById(field).performClick();
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
        // Rows are compared on SelectItemBean content. If no row matches, nothing is clicked
        // before OK.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(((SelectItemBean) lv.getAdapter().getItem(i)).getContent())) {
                lv.performItemClick(null, i, 0);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
    }

    /**
     * parseResult's result is cast unchecked to the profession list. loadProfessions parses
     * profession.json the way SplashActivity does for PROFESSION_DATA and inserts the list, and
     * try-with-resources closes the asset stream.
     */
    @SuppressWarnings("unchecked")
    private void loadProfessions() throws Exception {
        try (InputStream in = app.getAssets().open("profession.json")) {
            DBHelper.getInstance().insertProfession((List<ProfessionBean>) SplashActivity.parseResult(SplashActivity.PROFESSION_DATA,
                    new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }
}
