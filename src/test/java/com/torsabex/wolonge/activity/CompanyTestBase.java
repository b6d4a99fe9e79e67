/*
 * Gives company-page tests their shared helpers. One opens a company page and waits until its root
 * view shows. One lays out a RecyclerView so that a row's view exists. One fills the picker tables
 * from bundled JSON assets through the parser the splash screen uses. One finds a user's stored
 * server row for a company. The picker helper must run before any screen that reads sections,
 * provinces or cities from the local database.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.CityBean;
import com.torsabex.wolonge.bean.ProvinceBean;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.db.DBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/** Opens a company page the way the company links do (jobs J34-J47 start there). */
public abstract class CompanyTestBase extends JobTestBase {

    protected CompanyActivity openCompany(String id, String name) {
        // Puts the two extras the company page reads, companyId and companyName, into the intent
        // and hands it to the intent overload, so both ways in share the same wait.
        return openCompany(new Intent(app, CompanyActivity.class).putExtra("companyId", id).putExtra("companyName", name));
    }

    protected CompanyActivity openCompany(Intent intent) {
        CompanyActivity page = launch(CompanyActivity.class, intent);
        // Returning before the root is visible would let callers query views that are still hidden
        // while the page loads its data.
        waitFor("the company page", () -> page.findViewById(R.id.company_root).getVisibility() == View.VISIBLE);
        return page;
    }

    /** A list's row, laid out. */
    protected static View item(RecyclerView rv, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. The exact 480 by
        // 2000 size gives the rows room to exist. findViewHolderForAdapterPosition returns null
        // for a position that was not laid out, and reading itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the pickers' tables from the bundled lists, as the splash screen does on first start. */
    @SuppressWarnings("unchecked")
    protected void loadPickerData() throws IOException {
        DBHelper db = DBHelper.getInstance();
        // init must come before the inserts, which write into the helper's tables. Each insert
        // parses one asset with the matching data kind.
        db.init(app);
        db.insertSection((List<SectionBean>) SplashActivity.parseResult(SplashActivity.SECTION_DATA, asset("section.json")));
        db.insertProvince((List<ProvinceBean>) SplashActivity.parseResult(SplashActivity.PROVINCE_DATA, asset("province.json")));
        db.insertCity((List<CityBean>) SplashActivity.parseResult(SplashActivity.CITY_DATA, asset("city.json")));
    }

    private String asset(String name) throws IOException {
        // try-with-resources closes the asset stream even when reading fails. The whole file is
        // decoded as UTF-8 so that the Chinese names in the lists come through intact.
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's row of table with this uid and company_id, or null. */
    protected static JsonObject held(String table, String uid, String companyId) {
        // Narrows the user's rows to those with the given company_id and takes the first one. A
        // row with no company_id makes get return null, and getAsString then throws.
        return StubServer.store().findAll(table, "uid", uid).stream()
                .filter(r -> companyId.equals(r.get("company_id").getAsString())).findFirst().orElse(null);
    }
}
