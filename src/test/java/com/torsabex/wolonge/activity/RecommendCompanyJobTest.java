/*
 * Opens the recommended companies for industry id 5 and follows the only company listed. It checks
 * both the button label and the follow row in the store, then confirms that the ok button starts
 * the recommended-users screen.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.StubServer;

/** J54: recommended companies of an industry; following one, then on to the recommended users. */
public class RecommendCompanyJobTest extends TabJobBase {

    @Test
    public void theIndustrysCompaniesShowAndCanBeFollowed() {
        loginAs("10001");
        RecommendCompany screen = launch(RecommendCompany.class, new Intent(app, RecommendCompany.class).putExtra("id", "5"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_recommend_company);
        // Waits for an adapter and exactly one item, so the list has loaded and position 0 is the
        // row to follow.
        waitFor("the companies", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = item(list, 0);
        assertEquals("深圳前海银行股份有限公司", text(row, R.id.tv_company_name));

        row.findViewById(R.id.tv_concern).performClick();
        waitFor("followed", () -> "已关注".equals(text(row, R.id.tv_concern)));
        // Looks for any follow row of user 10001 with company id 3; other follow rows of the same
        // user may exist and are ignored.
        assertNotNull(StubServer.store().findAll("follow_companies", "uid", "10001").stream()
                .filter(f -> f.get("company_id").getAsString().equals("3")).findFirst().orElse(null));

        screen.findViewById(R.id.recommend_company_two_ok).performClick();
        // getNextStartedActivity reads the intent that the button started without launching the
        // next screen.
        assertEquals(RecommendPeople.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
