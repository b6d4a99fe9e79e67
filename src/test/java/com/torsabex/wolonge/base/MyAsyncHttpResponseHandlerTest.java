/*
 * Opens the company search results twice with a Shanghai city filter: first with a login token the
 * stub server rejects, then with the search endpoint answering 500. The first run expects the
 * re-login toast, the retry view hidden and each shown dialog dismissed. The second run expects
 * the retry view shown and the latest dialog gone. The 500 handler replaces the stub's search
 * route, so the finally block registers the company API again for the tests that follow.
 */
package com.torsabex.wolonge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.SearchCompanyResultActivity;
import com.torsabex.wolonge.activity.SearchCompanyResultActivity_;
import com.torsabex.wolonge.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CompanyApi;
import stubserver.StubServer;

/**
 * J89's company results load through MyAsyncHttpResponseHandler: its loading dialog goes when the
 * answer comes, and the screen tells an expired session and a failed request apart (its list on
 * 200 is SearchConditionJobTest's).
 */
public class MyAsyncHttpResponseHandlerTest extends JobTestBase {

    @Test
    public void anExpiredSessionWarnsAndAFailedRequestOffersTheRetryView() {
        loginAs("10001");
        // Overwriting the stored token after login keeps the device logged in while the server no
        // longer knows the session.
        SPUtil.spUInfo.edit().putString("logintoken", "a-session-the-server-does-not-know").commit();
        SearchCompanyResultActivity_ expired = open();
        waitForToast("登录已失效，请重新登录");
        assertEquals(View.GONE, expired.findViewById(R.id.ll_network_invalid).getVisibility());
        // The list must not be empty, or the loop below would pass without any loading dialog
        // having been shown.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the loading dialog is dismissed", d.isShowing());
        }

        // Logging in again restores a valid token, so the second failure comes from the 500 alone.
        loginAs("10001");
        StubServer server = StubServer.ensureStarted();
        server.on("/api/search/searchCompany", c -> c.status(500));
        try {
            SearchCompanyResultActivity_ failed = open();
            // The retry view appears only after the response arrives, so it is polled rather than
            // checked at once.
            waitFor("the retry view", () -> failed.findViewById(R.id.ll_network_invalid).getVisibility() == View.VISIBLE);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            new CompanyApi().register(server);
        }
    }

    /**
     * The results screen reads its filters from a Bundle under BUNDLE; only CITY is set here.
     */
    private SearchCompanyResultActivity_ open() {
        Bundle filters = new Bundle();
        filters.putString(SearchCompanyResultActivity.CITY, "上海");
        return launch(SearchCompanyResultActivity_.class, new Intent(app, SearchCompanyResultActivity_.class)
                .putExtra(SearchCompanyResultActivity.BUNDLE, filters));
    }
}
