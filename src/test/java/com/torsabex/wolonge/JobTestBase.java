package com.torsabex.wolonge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsabex.wolonge.activity.SplashActivity;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Runs a job against the stand-in server: each test starts from the server's seeded state and an
 * app with no saved data, as after a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // with Conscrypt first, the stub server's own TLS (SunJSSE) fails to start
public abstract class JobTestBase {

    protected Application app;

    /** Lets requests still under way finish here: answered in the next test, they would act on it. */
    @After
    public void letRequestsFinish() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 5000;
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 300
                && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            if (!main.isIdle() || StubServer.busy()) {
                main.idle();
                quiet = System.currentTimeMillis();
            }
        }
    }

    @Before
    public void startFresh() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // SPUtil, DBHelper and EventBus keep process-wide state; a new test is a new process
        SPUtil.instance = app;
        SPUtil.spUInfo = app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
        SPUtil.spWrokBg = app.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
        SPUtil.spConfig = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        DBHelper.instance = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Stores a session of a seeded user the way the login screen does, and returns its uid. */
    protected String loginAs(String uid) {
        LoginDataBean bean = new LoginDataBean();
        bean.setCode(200);
        bean.setLoginToken(StubServer.store().login(uid));
        bean.setInfo(new Gson().toJson(StubServer.store().user(uid)));
        SharedPreferences sp = app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
        Util.putLoginData(sp, bean);
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("firstIn", false).commit();
        return uid;
    }

    protected <A extends Activity> A launch(Class<A> screen) {
        return launch(screen, new Intent(app, screen));
    }

    protected <A extends Activity> A launch(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Shows a tab's fragment (MainActivity hosts them) on its own in a bare activity. */
    protected <F extends Fragment> F showFragment(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** Taps the row titled title of a list of entries (R.layout.fragment_entries) and returns the screen it starts. */
    protected Intent openEntry(Fragment list, String title) {
        ViewGroup rows = (ViewGroup) list.getView().findViewById(R.id.ll_entries);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.tv_entry_title))) {
                rows.getChildAt(i).performClick();
                return waitForNextScreen(list.getActivity());
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** A page as the app's WebViews get it: a GET with the stored session's logintoken cookie. */
    protected String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", "logintoken=" + app.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("logintoken", ""));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until it has nothing left to do now. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (answers from the server arrive there) until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + " (last toast: " + toast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The screens the first launch opens (for its lookup data): when the copy ends before the 0 s timer runs, both routes fire. */
    protected List<String> firstLaunch() {
        SplashActivity splash = launch(SplashActivity.class);
        List<String> screens = new ArrayList<>();
        for (Intent next = waitForNextScreen(splash); next != null; next = shadowOf(splash).getNextStartedActivity()) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    /** The next screen the activity started, waiting for it to be started. */
    protected Intent waitForNextScreen(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a new screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The first view under root that shows text (e.g. a dialog's button), or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = findText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
