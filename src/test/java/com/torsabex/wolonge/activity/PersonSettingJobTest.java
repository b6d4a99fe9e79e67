/*
 * Drives the personal settings screen as user 10001 and checks where each row leads: the about
 * page, the store rating link, the agreement page, the feedback form and the update check. The
 * helper open logs in and launches the screen, and opens clicks a row and reads back what that
 * click started. The feedback and update tests also read from or change the stub server's store,
 * so their assertions depend on what the screen sends to it and reads back from it.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.J;
import stubserver.StubServer;

/** J86: about, feedback, rating, checking for updates. */
public class PersonSettingJobTest extends JobTestBase {

    /**
     * Logs in before launching, so the screen starts with a signed-in user; each test calls it to
     * get its own screen.
     */
    private PersonSettingActivity_ open() {
        loginAs("10001");
        return launch(PersonSettingActivity_.class, new Intent(app, PersonSettingActivity_.class).putExtra("isvisible", "1"));
    }

    /**
     * Reports where a click went: the started component's class name for an explicit intent,
     * otherwise the intent's data uri. If the click started nothing, getNextStartedActivity
     * returns null and this throws a NullPointerException.
     */
    private String opens(PersonSettingActivity_ settings, int item) {
        settings.findViewById(item).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getData().toString();
    }

    @Test
    public void aboutAgreementAndRatingOpenTheirPages() {
        PersonSettingActivity_ settings = open();
        assertEquals("3.05", settings.tvCurVersion.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_red_version).getVisibility());
        assertEquals(AboutWGLActivity.class.getName(), opens(settings, R.id.about_tv_about));
        // The about page is launched on its own rather than from the captured intent, so only its
        // fixed text is checked here.
        AboutWGLActivity about = launch(AboutWGLActivity.class);
        assertNotNull(findText(about.getWindow().getDecorView(), about.getString(R.string.about_wgl_text2)));
        // The rating row starts an intent with a market uri and no component, so opens returns the
        // uri rather than a class name.
        assertEquals("market://details?id=com.torsabex.wolonge", opens(settings, R.id.about_tv_pingfen));
        settings.findViewById(R.id.about_tv_yinsi).performClick();
        // The agreement opens a general web-page screen, so the url extra, not the class, tells
        // which page was asked for.
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(ServerItemActivity_.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://html5.appserver.example/api/about/protocol", agreement.getStringExtra("url"));
    }

    @Test
    public void feedbackReachesTheServer() {
        assertEquals(SuggessionActivity.class.getName(), opens(open(), R.id.about_tv_suggest));
        SuggessionActivity suggest = launch(SuggessionActivity.class);
        // An empty submit is tried first; the hint check below only shows that the box is still
        // empty afterwards.
        suggest.findViewById(R.id.suggestion_submit).performClick(); // empty
        assertEquals("还是写点建议吧", ((EditText) suggest.findViewById(R.id.suggestion_et)).getHint().toString());

        type(suggest.getWindow().getDecorView(), R.id.suggestion_et, "希望能按城市筛选公司");
        suggest.findViewById(R.id.suggestion_submit).performClick();
        waitForToast("我们已经收到了您的建议");
        // The stub store is searched by uid, so the advice must carry the logged-in id 10001 for
        // find to return it.
        JsonObject advice = StubServer.store().find("advices", "uid", "10001");
        assertEquals("希望能按城市筛选公司", J.s(advice, "advise_content"));
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void checkingForUpdatesOffersANewerVersion() {
        PersonSettingActivity_ settings = open();
        settings.findViewById(R.id.rl_check_update).performClick();
        waitForToast("当前已经是最新版本");

        // Raising the server's app version to 3.1 is what turns the second check into an offer;
        // the first check ran against the unchanged version.
        StubServer.store().app().addProperty("version", "3.1");
        settings.findViewById(R.id.check_new).performClick();
        // A one-element array lets the polling lambda pass the found dialog out, since a lambda
        // can only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // getFragments can return null before any fragment is added, hence the null check before
        // streaming.
        waitFor("the version dialog", () -> settings.getSupportFragmentManager().getFragments() != null
                && (dialog[0] = (DialogFragment) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null)) != null);
        View window = dialog[0].getDialog().getWindow().getDecorView();
        assertNotNull(findText(window, "下载新的版本？"));
        findText(window, "确定").performClick();

        // Confirming must queue exactly one request with the system DownloadManager, whose
        // Robolectric shadow records the requests; the request's uri carries the new version 3.1
        // in the file name.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://html5.static.appcdn.example/download/wlg3.1.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
