package com.torsabex.wolonge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsabex.wolonge.fragment.DynamicFragment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The feed jobs (J12-J16, J23-J25, J48, J49, J61, J79): the main screen online, the feed pages and their app links. */
public abstract class FeedJobBase extends JobTestBase {

    /** Main, logged in as uid, with the wifi state NetWorkReceiver records. */
    protected MainActivity_ openMain(String uid) {
        loginAs(uid);
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 1).commit();
        return launch(MainActivity_.class);
    }

    protected static DynamicFragment dynamic(MainActivity_ main) {
        return (DynamicFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_dynamic);
    }

    protected static String url(WebView w) {
        return String.valueOf(shadowOf(w).getLastLoadedUrl());
    }

    /** The page a WebView shows, fetched once it has loaded a URL ending in path. */
    protected String page(WebView w, String path) throws Exception {
        waitFor("a page ending in " + path, () -> url(w).endsWith(path));
        return fetch(url(w));
    }

    /** The app link of a page for event (and feed_id, if given): wlgapp:// Base64 JSON or a k/v path. */
    protected static String link(String page, String event, String feedId) {
        Matcher m = Pattern.compile("(wlgapp[a-z]*://[^\"']+)").matcher(page);
        while (m.find()) {
            String l = m.group(1).replace("&amp;", "&");
            String s = l.startsWith("wlgapp://") ? new String(Base64.getDecoder().decode(l.substring(9).replace("?", "")), StandardCharsets.UTF_8) : l;
            if (s.startsWith("{")) {
                JsonObject o = JsonParser.parseString(s).getAsJsonObject();
                if (o.has("event") && event.equals(o.get("event").getAsString())
                        && (feedId == null || o.has("feed_id") && feedId.equals(o.get("feed_id").getAsString()))) {
                    return l;
                }
            } else if ((s + "/").contains("event/" + event + "/") && (feedId == null || (s + "/").contains("feed_id/" + feedId + "/"))) {
                return l;
            }
        }
        throw new AssertionError("no " + event + " link for " + feedId);
    }

    /** A tap on a link of the page, handed to the WebView's client as the WebView does. */
    protected static void tap(WebView w, String link) {
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link);
    }

    /** The detail page has loaded: EventBase asks for its bar's data and the page answers with its wlgapp://? link. */
    protected static void loaded(WebView w, String page) {
        shadowOf(w).getWebViewClient().onPageFinished(w, url(w));
        Matcher m = Pattern.compile("wlgapp://\\?[^']+").matcher(page);
        m.find();
        tap(w, m.group());
    }

    /** The i-th row of a list, laid out as on a phone once its adapter has that many rows. */
    protected View row(RecyclerView rv, int i) {
        waitFor("row " + i, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getChildAt(i);
    }

    /** Taps the i-th button of the ActionSheet the screen shows. */
    protected void sheetButton(Activity a, int i) {
        idle();
        ((ViewGroup) a.getWindow().getDecorView().findViewById(R.id.ll_buttons)).getChildAt(i).performClick();
        idle();
    }

    protected static JsonObject first(String table) {
        return StubServer.store().rows(table).get(0);
    }

    protected static JsonObject last(String table) {
        java.util.List<JsonObject> rows = StubServer.store().rows(table);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
