/*
 * Entry screen offering login or phone registration, which also seeds the local database with
 * city, province, section and profession lists from bundled JSON assets. Seeding runs when the
 * init_data preference is unset or any of the four tables is empty. Four CopyDataThread instances
 * each read one asset, parse it with parseResult and insert it through DBHelper. incrementTag
 * counts finished threads, and the one that makes the count four sends message 0 to mHandler,
 * which records init_data and moves to MainActivity_. A saved login token also opens
 * MainActivity_, and a login or register success event from EventBus finishes this screen.
 */
package com.torsabex.wolonge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.torsabex.wolonge.activity.LoginActivity_;
import com.torsabex.wolonge.activity.PhoneRegisterActivity_;
import com.torsabex.wolonge.bean.CityBean;
import com.torsabex.wolonge.bean.ProfessionBean;
import com.torsabex.wolonge.bean.ProvinceBean;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.LoginSuccessEvent;
import com.torsabex.wolonge.event.RegisterSuccessEvent;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rey.material.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login_or_register)
public class LoginOrRegisterActivity extends ActionBarActivity {

    @ViewById
    TextView tvLogin;

    @ViewById
    TextView tvRegister;

    private DBHelper helper;
    private SharedPreferences prefer;
    /**
     * Number of seeding threads that have finished inserting; it reaches 4 only when all four
     * succeed.
     */
    private int tag;

    /**
     * Synchronized because the four threads call it concurrently. The increment and the compare
     * happen under one lock, so exactly one thread sees 4. For example, if the threads finish in
     * the order city, section, province, profession, the count goes 1, 2, 3, 4 and only the
     * profession thread gets true.
     */
    private synchronized boolean incrementTag() {
        tag++;
        return tag == 4;
    }

    @Click(R.id.tv_login)
    void login() {
        LoginActivity_.intent(this).start();
    }

    @Click(R.id.tv_register)
    void register() {
        PhoneRegisterActivity_.intent(this).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        // The singleton must be initialized with the application context before the count queries
        // below.
        helper = DBHelper.getInstance();
        helper.init(getApplicationContext());
        int cc = helper.getCityCount();
        int pc = helper.getProvincesCount();
        int fc = helper.professionCount();
        int sc = helper.sectionCount();
        prefer = this.getSharedPreferences("pre_session", Context.MODE_PRIVATE);
        // Seeding runs again if any table is empty, even when the flag says it is done, as with a
        // cleared database while init_data is still true. The four threads run in parallel.
        if (!prefer.getBoolean("init_data", false) || cc == 0 || pc == 0 || fc == 0 || sc == 0) {
            CopyDataThread cityData = new CopyDataThread(this, "city.json", CITY_DATA);
            cityData.start();
            CopyDataThread provinceData = new CopyDataThread(this, "province.json", PROVINCE_DATA);
            provinceData.start();
            CopyDataThread sectionData = new CopyDataThread(this, "section.json", SECTION_DATA);
            sectionData.start();
            CopyDataThread professionData = new CopyDataThread(this, "profession.json", PROFESSION_DATA);
            professionData.start();
        }
        SharedPreferences shp = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
        String token = shp.getString("logintoken", "");
        // A saved token skips the choice screen, but this activity is not finished here. If
        // seeding also runs, the handler starts MainActivity_ a second time when seeding
        // completes.
        if (!TextUtils.isEmpty(token)) {
            MainActivity_.intent(this).start();
        }
        // Registered once the views are set up and unregistered in onDestroy; the
        // onEventMainThread methods receive the success events.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Type codes shared by CopyDataThread and parseResult to choose the bean list type and the DB
     * insert method.
     */
    public static final int CITY_DATA = 1;
    public static final int PROVINCE_DATA = 2;
    public static final int SECTION_DATA = 3;
    public static final int PROFESSION_DATA = 4;

    /**
     * Opens its asset stream in the constructor on the calling thread, then reads, parses and
     * inserts on its own thread.
     */
    class CopyDataThread extends Thread {

        private InputStream mIn;
        private int type;

        public CopyDataThread(Context context, String assetName, int type) {
            try {
                mIn = context.getAssets().open(assetName);
                this.type = type;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                // Reads the whole asset in 4 KB chunks before decoding, so a multi-byte UTF-8
                // character split across two chunks still decodes correctly.
                while ((n = mIn.read(buffer)) != -1) {
                    baos.write(buffer, 0, n);
                }
                String str = baos.toString("UTF-8");
                // Each cast below matches the list type that parseResult chose for the same type
                // code.
                Object o = parseResult(type, str);
                switch (type) {
                    case CITY_DATA:
                        helper.insertCity((List<CityBean>) o);
                        // Only the thread that brings the count to 4 posts the message.
                        if (incrementTag()) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case PROVINCE_DATA:
                        helper.insertProvince((List<ProvinceBean>) o);
                        if (incrementTag()) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case SECTION_DATA:
                        helper.insertSection((List<SectionBean>) o);
                        if (incrementTag()) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case PROFESSION_DATA:
                        helper.insertProfession((List<ProfessionBean>) o);
                        if (incrementTag()) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and can
     * start activities.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // commit writes synchronously, so the flag is stored before this screen
                    // finishes.
                    prefer.edit().putBoolean("init_data", true).commit();
                    SharedPreferences pre = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                    pre.getBoolean("indicator", false);
                    Intent intent = new Intent(LoginOrRegisterActivity.this, MainActivity_.class);
                    startActivity(intent);
                    LoginOrRegisterActivity.this.finish();
                    // Called after finish to replace the default transition with a fade.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
        }
    };

    /**
     * Deserializes the JSON array into a typed list with the shared Gson instance; an unknown type
     * code returns null.
     */
    public static Object parseResult(int type, String json) {
        Object o = null;
        Gson gons;
        switch (type) {
            case CITY_DATA:
                gons = Util.getGson();
                o = gons.fromJson(json, new TypeToken<List<CityBean>>() {
                }.getType());
                break;
            case PROVINCE_DATA:
                gons = Util.getGson();
                o = gons.fromJson(json, new TypeToken<List<ProvinceBean>>() {
                }.getType());
                break;
            case SECTION_DATA:
                gons = Util.getGson();
                o = gons.fromJson(json, new TypeToken<List<SectionBean>>() {
                }.getType());
                break;
            case PROFESSION_DATA:
                gons = Util.getGson();
                o = gons.fromJson(json, new TypeToken<List<ProfessionBean>>() {
                }.getType());
                break;
        }
        return o;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registration or login completing on another screen closes this one.
     */
    public void onEventMainThread(RegisterSuccessEvent e) {
        finish();
    }

    public void onEventMainThread(LoginSuccessEvent e) {
        finish();
    }

}
