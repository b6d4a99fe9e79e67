package com.torsabex.wolonge.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.GuideActivity;
import com.torsabex.wolonge.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as a phone would: the stand-in server, the application, then SplashActivity under
 * Robolectric (the host here). Follows the screens the app opens until one settles, prints it with
 * its visible texts, and exits. When that is the guide (a first start), it pages through it to the
 * screen it leads to. Run with `mvn -B test-compile exec:exec@launch`.
 */
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {

        @Test
        public void start() throws Exception {
            StubServer.ensureStarted();
            System.out.println("[launch] SplashActivity");
            Activity screen = settle(Robolectric.buildActivity(SplashActivity.class).setup().get());
            if (screen instanceof GuideActivity) {
                // the first start shows the guide; its last page leads on into the app
                print(screen);
                ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_guide);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < pages.getChildCount(); i++) {
                    View start = pages.getChildAt(i).findViewById(R.id.tv_guide_start);
                    if (start.getVisibility() == View.VISIBLE) {
                        start.performClick();
                    }
                }
                screen = settle(screen);
            }
            print(screen);
        }

        /** Follows the screens the app opens until none opens for 3 s, and gives the one on top. */
        private static Activity settle(Activity screen) throws Exception {
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 3000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // the screen started last is on top (Robolectric hands the newest out first)
                Intent next = shadowOf(screen).getNextStartedActivity();
                while (shadowOf(screen).getNextStartedActivity() != null) {
                    // older starts lie under the top screen
                }
                if (next != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(cls, next).setup().get();
                    System.out.println("[launch] " + screen.getClass().getSimpleName());
                    quietSince = System.currentTimeMillis();
                }
            }
            return screen;
        }

        private static void print(Activity screen) {
            List<String> texts = new ArrayList<>();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("[launch] showing " + screen.getClass().getName());
            for (String text : texts) {
                System.out.println("[launch]   " + text);
            }
        }

        private static void visibleTexts(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                if (text.length() > 0) {
                    out.add(text.toString());
                } else if (hint != null && hint.length() > 0) {
                    out.add("(" + hint + ")");
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    visibleTexts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
