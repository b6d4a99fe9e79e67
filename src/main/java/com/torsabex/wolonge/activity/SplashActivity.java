/*
 * Startup screen: shows the splash image and a loading animation. On first run, or when any table
 * is empty, it copies four bundled JSON assets (city, province, section, profession) into the
 * database on four threads, then routes to the guide, login or main screen. Routing is tried from
 * two places. A delayed runnable (0 ms on the first launch, 2000 ms otherwise) acts only if
 * init_data is set or all four copies are done. The thread that raises tag to 4 sends message 0 to
 * mHandler, which sets init_data and routes. The "config" firstIn flag and the "pre_user_info"
 * logintoken decide the target. getDiscoverOrder separately caches the server's tab order under
 * "discover"/"titlelist".
 */
package com.torsabex.wolonge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.CityBean;
import com.torsabex.wolonge.bean.DiscoverOrder;
import com.torsabex.wolonge.bean.ProfessionBean;
import com.torsabex.wolonge.bean.ProvinceBean;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一个App启动以后执行的第一个Activity
 * 一般里面会放一个图片
 */
public class SplashActivity extends Activity {
    Window window;//系统管理屏幕的类
    private boolean isEnterMain = false;
    public static final String TAG = "SplashActivity";
    /**
     * These type codes select both the Gson target type in parseResult and the DBHelper insert in
     * CopyDataThread.
     */
    public static final int CITY_DATA = 1;
    public static final int PROVINCE_DATA = 2;
    public static final int SECTION_DATA = 3;
    public static final int PROFESSION_DATA = 4;
    /**
     * Initialized in onCreate before loadData, because the copy threads insert through it.
     */
    private DBHelper helper;
    /**
     * The "pre_session" preferences, which hold the init_data flag marking that the assets were
     * copied once.
     */
    private SharedPreferences prefer;
    private RelativeLayout tv_data;
    /**
     * Counts finished copy threads from 0 to 4, and only changes inside the synchronized block in
     * CopyDataThread.run.
     */
    private int tag;//记录解析到第几条json数据
    /**
     * Built on the main thread with the no-argument constructor, so handleMessage runs on the UI
     * thread and may change views and start activities.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // After this is set, later launches skip copying unless a table count is zero.
                    prefer.edit().putBoolean("init_data", true).commit();
                    tv_data.setVisibility(View.GONE);
                    //判断是否第一次进入判断是否要显示引导页
                    String token = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("logintoken", null);

                    // A first run goes to the guide. Otherwise a missing or empty token leads to
                    // login, and a present one to enterMain.
                    if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("firstIn", true)) {
                        guide();
                        finish();
                    } else {
                        if (token == null||"".equals(token)) {
                            //没有token就进入登陆页面
                            LoginActivity_.intent(SplashActivity.this).start();
                            finish();
                        } else {
                            enterMain();
                            finish();
                        }
                    }
                    // Applies a fade between this screen and whichever screen was just started.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        MobclickAgent.updateOnlineConfig(this);

        super.onCreate(savedInstanceState);
        window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = 1;
        window.setAttributes(params);
        setContentView(R.layout.activity_splash);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        tv_data = (RelativeLayout) findViewById(R.id.tv_data);
        ImageView imgGreen = (ImageView) findViewById(R.id.img_green);
        ImageView imgYellow = (ImageView) findViewById(R.id.img_yellow);
        Animation animGreen = AnimationUtils.loadAnimation(this, R.anim.loading_animation_green);
        Animation animYellow = AnimationUtils.loadAnimation(this, R.anim.loading_animation_yellow);
        imgGreen.startAnimation(animGreen);
        imgYellow.startAnimation(animYellow);
        // Resets "newver" in "ge_tui_info" to false on every launch.
        SharedPreferences sp = getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("newver", false);
        edit.commit();
        helper = DBHelper.getInstance();
        helper.init(getApplicationContext());
        // Must be assigned before loadData, which reads init_data; tv_data is also looked up
        // before that call.
        prefer = getSharedPreferences("pre_session", Context.MODE_PRIVATE);
        loadData();
        ImageLoader.getInstance().displayImage("drawable://2130838238", iv, ImageLoaderOptionsUtil.getImageLoaderSplashOption());
        // If the condition fails when this fires because data is still being copied, the runnable
        // does nothing and routing is left to message 0.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //判断是否已经登录，根据登录情况指定相对应的页面
                String token = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("logintoken", null);

                if (getSharedPreferences("config", MODE_PRIVATE)
                        .getBoolean("firstIn", true)) {
                    // A || (!A && B) is the same as A || B, so this is true when init_data is set
                    // or tag has reached 4.
                    if (prefer.getBoolean("init_data", false)
                            || (!prefer.getBoolean("init_data",false)&&tag==4)) {
                        guide();
                        finish();
                    }
                } else {
                    // With a token it goes to enterMain; without one this path opens the guide,
                    // whereas the handler path opens LoginActivity.
                    if (token != null && !"".equals(token)) {
                        if (prefer.getBoolean("init_data", false)
                                || (!prefer.getBoolean("init_data",false)&&tag==4)) {
                            enterMain();
                            finish();
                        }
                    } else {
                        if (prefer.getBoolean("init_data", false)
                                || (!prefer.getBoolean("init_data",false)&&tag==4)) {
                            guide();
                            finish();
                        }

                    }
                }

            }
        }, getSharedPreferences("config", MODE_PRIVATE).getBoolean("firstIn",
                true) ? 0 : 2000);

    }


    /**
     * 获取发现页显示的顺序
     */
    private void getDiscoverOrder() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Header[] header = Util.getCommenHeader(Util.getAppContext());
        // A GET request with the app's common headers and no parameters.
        client.get(Util.getAppContext(), "https://html5.example/api/setup/getDisCoveryOrder", header, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Logger.e("order" + response);
                try {
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        DiscoverOrder data = gson.fromJson(response, DiscoverOrder.class);
                        if (data != null && data.getCode() == 200) {
                            int hot = data.getInfo().getHot_tab();
                            int industry = data.getInfo().getIndustry_tab();
                            int job = data.getInfo().getJob_tab();
                            StringBuffer sb = new StringBuffer();
                            ArrayList<String> al = new ArrayList<String>();
                            //用TreeMap，实现key值排序
                            Map<Integer, String> map = new TreeMap<Integer, String>();
                            map.put(industry, "行业推荐");
                            map.put(hot, "热门");
                            map.put(job, "职业推荐");
                            //迭代器遍历TreeMap
                            Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = iter.next();
                                Logger.e(entry.getKey() + ":" + entry.getValue());
                                al.add((String) entry.getValue());
                            }
                            // Joins with commas and no trailing comma, matching what
                            // SortDiscoverTitle saves to the same key.
                            for (int i = 0; i < al.size(); i++) {
                                if (i < al.size() - 1) {
                                    sb.append(al.get(i) + ",");
                                } else {
                                    sb.append(al.get(i));
                                }
                            }
                            Logger.e(sb.toString());
                            getSharedPreferences("discover", Context.MODE_PRIVATE).edit().putString("titlelist", sb.toString()).commit();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Util.showToast("网络错误");
                } catch (Exception e) {
                    Util.showToast("网络错误");
                }
            }
        });
    }

    private void loadData() {
        // Per-table row counts; a zero in any of them forces a full re-copy even if init_data is
        // set.
        int cityCount = helper.getCityCount();
        int provCount = helper.getProvincesCount();
        int pfCount = helper.professionCount();
        int sectionCount = helper.sectionCount();
        // The loading indicator appears only when init_data is unset; message 0 hides it.
        if (!prefer.getBoolean("init_data", false)) {
            tv_data.setVisibility(View.VISIBLE);
        }
        // All four threads start at once and run in parallel. Only their inserts and the tag
        // update take turns, through the lock in run.
        if (!prefer.getBoolean("init_data", false) || cityCount == 0 || provCount == 0 || pfCount == 0 || sectionCount == 0) {
            CopyDataThread cdt2 = new CopyDataThread(this, "city.json", CITY_DATA);
            cdt2.start();
            CopyDataThread cdt3 = new CopyDataThread(this, "province.json", PROVINCE_DATA);
            cdt3.start();
            CopyDataThread cdt4 = new CopyDataThread(this, "section.json", SECTION_DATA);
            cdt4.start();
            CopyDataThread cdt = new CopyDataThread(this, "profession.json", PROFESSION_DATA);
            cdt.start();
        }
    }

    /**
     * 表示进入引导界面
     */
    protected void guide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
        // firstIn is written false after GuideActivity starts, so later launches use the token
        // check instead.
        getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("firstIn", false).commit();
    }

    protected void enterMain() {
        String phoneNum = SPUtil.getMyPhoneNum();
        // Without a stored phone number the user is sent to phone binding before the main screen.
        if (TextUtils.isEmpty(phoneNum)) {
            startActivity(new Intent(this, PersonBindPhoneBeforeMain.class));
        } else {

            MainActivity_.intent(this).start();
        }
        finish();
    }

    class CopyDataThread extends Thread {
        private int type;
        private InputStream mIn;

        /**
         * The asset stream is opened here on the thread that creates this object; it is read only
         * in run.
         */
        public CopyDataThread(Context context, String fileName, int type) {
            try {
                mIn = context.getAssets().open(fileName);
                this.type = type;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The file is read in chunks of at most 20480 bytes (1024 * 20) into memory, then
            // decoded as UTF-8 all at once.
            byte[] buffer = new byte[1024 * 20];
            int n = 0;
            try {
                while ((n = mIn.read(buffer)) != -1) {
                    baos.write(buffer, 0, n);
                }
                String result = baos.toString("UTF-8");
                // Parsing happens outside the lock, so the four threads parse at the same time.
                Object obj = parseResult(type, result);
                // the four threads count on tag one at a time
                synchronized (SplashActivity.this) {
                switch (type) {
                    case PROFESSION_DATA:
                        helper.insertProfession((List<ProfessionBean>) obj);
                        tag++;
                        if (tag == 4) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case CITY_DATA:
                        helper.insertCity((List<CityBean>) obj);
                        tag++;
                        if (tag == 4) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case PROVINCE_DATA:
                        helper.insertProvince((List<ProvinceBean>) obj);
                        tag++;
                        if (tag == 4) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case SECTION_DATA:
                        helper.insertSection((List<SectionBean>) obj);
                        tag++;
                        if (tag == 4) {
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    default:
                        break;
                }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Picks the list element type from the type code; an unknown code returns null.
     */
    public static Object parseResult(int type, String data) {
        List<?> infos = null;
        switch (type) {
            case CITY_DATA:
                Gson gson2 = Util.getGson();
                infos = gson2.fromJson(data,
                        new TypeToken<List<CityBean>>() {
                        }.getType());
                break;
            case PROVINCE_DATA:
                Gson gson3 = Util.getGson();
                infos = gson3.fromJson(data,
                        new TypeToken<List<ProvinceBean>>() {
                        }.getType());
                break;
            case SECTION_DATA:
                Gson gson4 = Util.getGson();
                infos = gson4.fromJson(data,
                        new TypeToken<List<SectionBean>>() {
                        }.getType());
                break;
            case PROFESSION_DATA:
                Gson gson = Util.getGson();
                infos = gson.fromJson(data,
                        new TypeToken<List<ProfessionBean>>() {
                        }.getType());
                break;
            default:
                break;
        }
        return infos;
    }

    //沉浸式状态栏：切换隐藏导航栏、全屏与沉浸模式
    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        // XOR flips each flag, so calling this twice restores the earlier state. Each flag is
        // flipped only on API levels that define it.
        int newUiOptions = uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        this.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

}
