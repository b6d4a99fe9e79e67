package com.torsabex.wolonge.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** What the review, share and reminder job tests share: finding views by text, the server's rows. */
public abstract class ReviewJobBase extends CompanyTestBase {

    /** Taps the row or button that shows the text, once it shows. */
    protected void tap(Activity a, String text) {
        View[] v = new View[1];
        waitFor("\"" + text + "\" on screen", () -> (v[0] = findText(a.getWindow().getDecorView(), text)) != null);
        View target = v[0];
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    protected <A extends Activity> A next(Activity from, Class<A> screen) {
        Intent i = waitForNextScreen(from);
        if (!i.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getName() + " but " + i.getComponent().getClassName() + " opened");
        }
        return launch(screen, i);
    }

    /** A real JPEG on the device's storage, as the gallery or camera leaves one. */
    protected File photo(String name) {
        File f = new File(app.getExternalCacheDir(), name);
        try {
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.ORANGE);
            g.fillRect(0, 0, 320, 240);
            ImageIO.write(img, "jpg", f);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** Answers the picker the screen opened last (gallery or camera) with this file. */
    protected void pick(Activity screen, File file) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity(); // the same start, from the other list
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    protected static List<JsonObject> rows(String table, String field, String value) {
        return StubServer.store().findAll(table, field, value);
    }

    protected static JsonObject lastFeed() {
        List<JsonObject> all = StubServer.store().rows("feeds");
        return all.get(all.size() - 1);
    }
}
