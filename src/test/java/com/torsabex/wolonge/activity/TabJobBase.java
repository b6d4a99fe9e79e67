package com.torsabex.wolonge.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.db.DBHelper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/** Helpers for the discover and message tabs' jobs (J50-J60). */
public abstract class TabJobBase extends JobTestBase {

    /** What the network receiver stores once the phone is online. */
    protected void online() {
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("Connected", 1).commit();
    }

    /** The industries the splash screen copies into the local database at first start. */
    protected void loadIndustries() throws Exception {
        DBHelper db = DBHelper.getInstance();
        db.init(app);
        List<SectionBean> all = new Gson().fromJson(new InputStreamReader(app.getAssets().open("section.json"), StandardCharsets.UTF_8),
                new TypeToken<List<SectionBean>>() {
                }.getType());
        db.insertSection(all);
    }

    /** The row at position of a list, laid out as on a phone screen. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row others' actions left in the server's store (json: its fields), as that server would keep it. */
    protected static JsonObject hold(String table, String idField, String json) {
        return StubServer.store().insert(table, idField, JsonParser.parseString(json).getAsJsonObject());
    }

    protected void waitForPage(WebView page, String url) {
        waitFor("the page " + url, () -> url.equals(shadowOf(page).getLastLoadedUrl()));
    }
}
