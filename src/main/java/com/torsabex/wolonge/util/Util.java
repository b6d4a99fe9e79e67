/*
 * Static helpers used across the app, grouped by the section markers below. They cover toasts and
 * toolbars, request headers and login data in SharedPreferences, text and time formatting for
 * server fields, region and industry names from DBHelper, image decoding and saving, and filling
 * common views. putLoginData writes the token under Constants.UInfo.LOGIN_TOKEN, and
 * getCommenHeader and getSubjectExtraHeader read that key from the PRE_UINFO preferences on every
 * call. The time helpers take seconds as text and show the raw text when it is not a number. Most
 * string helpers route input through getString, which shows null and "null" as empty.
 */
package com.torsabex.wolonge.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.myinterface.OnLoadStateChangeListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;
import de.greenrobot.event.EventBus;

/**
 * 公共工具类
 */
public class Util {

    /** WebView 的 cookie 所属地址，与登录时同步 cookie 的地址一致 */
    private static final String COOKIE_URL = "https://m.app.example";
    /** 只显示省份的直辖市和特区 */
    private static final List<String> MUNICIPALITIES = Arrays.asList("北京", "上海", "天津", "重庆", "香港", "澳门");
    /** body 中没有任何内容的页面 */
    private static final Pattern EMPTY_BODY = Pattern.compile("<body[^>]*>\\s*</body>", Pattern.CASE_INSENSITIVE);

    /**
     * 页面加载状态，isEmptyPage 以 ordinal 回调，getState 换回枚举
     */
    public enum LoadState {
        /**
         * The order matters. isEmptyPage reports ordinal() and getState maps back with
         * values()[state], so 0 is empty, 1 is normal and 2 is no network. Reordering or inserting
         * constants changes those numbers.
         */
        loadEmpty, loadNormal, loadNotNetwork
    }

    public static Context getAppContext() {
        return WolongeApplication.getInstance();
    }

    //------------------------------------------ 提示与标题栏

    /**
     * 可在任意线程调用，非主线程时转到主线程显示
     */
    public static void showToast(final Context context, final String text) {
        // On the main thread the toast shows at once. Otherwise it is posted to a Handler on the
        // main looper, because Toast needs a looper on the thread that shows it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(String text) {
        showToast(getAppContext(), text);
    }

    public static void showToastSysError() {
        showToast(UIUtils.getString(R.string.server_error));
    }

    /**
     * 清空输入框并以红色提示显示错误，delay 毫秒后恢复原来的内容和提示
     */
    public static void showRedErrorInfoInTextView(Context context, final EditText et, Handler handler, String error, int delay) {
        // The current text and hint are saved first and restored through handler after delay ms.
        // Anything typed in the meantime is replaced by oldText when the runnable fires.
        final String oldText = et.getText().toString();
        final CharSequence oldHint = et.getHint();
        et.setText("");
        // The red error is visible only because the text was just emptied, since a hint shows only
        // on empty input.
        et.setHint(getSpannableString(error, context));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setText(oldText);
                et.setHint(oldHint);
            }
        }, delay);
    }

    public static void changeStatusColor(Window window) {
        // setStatusBarColor exists from API 21, and older devices keep their window as it is. The
        // color is drawn only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(UIUtils.getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * 初始化toolbar：隐藏标题，返回键关闭页面
     */
    public static void initToolBar(Activity activity, Toolbar tb) {
        initToolBar(activity, tb, R.mipmap.back);
    }

    /**
     * 白色标题栏用灰色返回键
     */
    public static void initGrayToolBar(Activity activity, Toolbar tb) {
        initToolBar(activity, tb, R.drawable.back_gray);
    }

    private static void initToolBar(final Activity activity, Toolbar tb, int backIcon) {
        // The cast requires an AppCompatActivity, and any other Activity throws
        // ClassCastException. setSupportActionBar comes first so that getSupportActionBar returns
        // this toolbar's bar.
        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        compatActivity.setSupportActionBar(tb);
        compatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        tb.setNavigationIcon(backIcon);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow goes through onBackPressed, so an activity's own back handling also
                // applies to it.
                activity.onBackPressed();
            }
        });
    }

    //------------------------------------------ 网络请求与登录信息

    /**
     * 每个请求都带的头，登录后带上 logintoken 的 cookie
     */
    public static Header[] getCommenHeader(Context context) {
        // A null context falls back to the application context, so callers without one still get
        // the token.
        Context c = context != null ? context : getAppContext();
        String loginToken = c.getSharedPreferences(Constants.PRE_UINFO, Context.MODE_PRIVATE)
                .getString(Constants.UInfo.LOGIN_TOKEN, "");
        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("X-REQUESTED-WITH", Constants.X_REQUESTED_WITH));
        list.add(new BasicHeader("SERVICE", Constants.SERVICE));
        list.add(new BasicHeader("user-agent", "Android"));
        list.add(new BasicHeader("VM", Constants.VM));
        // When no token is stored, the cookie header is left out rather than sent empty.
        if (!TextUtils.isEmpty(loginToken)) {
            list.add(new BasicHeader("cookie", "logintoken=" + loginToken));
        }
        return list.toArray(new Header[list.size()]);
    }

    /**
     * WebView.loadUrl 带的头
     */
    public static Map<String, String> getExtraHeader() {
        // This builds on the subject map and adds only X-REQUESTED-WITH. Each call returns a new
        // HashMap that the caller may change.
        Map<String, String> map = getSubjectExtraHeader();
        map.put("X-REQUESTED-WITH", Constants.X_REQUESTED_WITH);
        return map;
    }

    /**
     * 专题页按普通网页请求，不带 X-REQUESTED-WITH
     */
    public static Map<String, String> getSubjectExtraHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("SERVICE", Constants.SERVICE);
        map.put("VM", Constants.VM);
        // The token is read on each call, so a new login applies to the next page load.
        String loginToken = getAppContext().getSharedPreferences(Constants.PRE_UINFO, Context.MODE_PRIVATE)
                .getString(Constants.UInfo.LOGIN_TOKEN, "");
        if (!TextUtils.isEmpty(loginToken)) {
            map.put("cookie", "logintoken=" + loginToken);
        }
        return map;
    }

    /**
     * 把登录时保存的 cookie 写回 WebView 的 CookieManager
     */
    public static void setCooike() {
        // The stored string is split on ';' and each non-blank part is set on its own, because
        // setCookie takes one cookie per call. For example, "a=1; b=2" sets "a=1" and then "b=2".
        String cookie = getAppContext().getSharedPreferences(Constants.COOKIE_STR, Context.MODE_PRIVATE)
                .getString(Constants.COOKIE, "");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(cookie)) {
            for (String c : cookie.split(";")) {
                if (!TextUtils.isEmpty(c.trim())) {
                    cookieManager.setCookie(COOKIE_URL, c.trim());
                }
            }
        }
        // From API 21, flush persists the cookies. Older versions need CookieSyncManager, whose
        // getInstance throws unless createInstance ran first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getAppContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 先请求一次页面，判断是空页面、正常页面还是没有网络，结果以 LoadState 的 ordinal 回调
     */
    public static void isEmptyPage(String url, Context context, final OnLoadStateChangeListener listener) {
        // A fresh client sends the common headers, so the probe carries the same login cookie as
        // real requests. The result arrives in the callback, not as this method's return value.
        new AsyncHttpClient().get(context, url, getCommenHeader(context), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = responseBody == null ? "" : new String(responseBody);
                try {
                    // The body is parsed as the server's base response. A code of -998 shows the
                    // re-login toast and posts a LoginTokenNotActiveEvent. Any exception from
                    // parsing is logged, and the emptiness check still runs.
                    if (-998 == ParseUtil.getBaseDataBean(result).getCode()) {
                        showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body counts as empty when it is blank or its body tag holds only whitespace,
                // such as "<body class=\"x\">\n</body>". Any other body, JSON included, counts as
                // normal.
                boolean empty = TextUtils.isEmpty(result.trim()) || EMPTY_BODY.matcher(result).find();
                listener.onLoadStateSuccess((empty ? LoadState.loadEmpty : LoadState.loadNormal).ordinal());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failure, including an HTTP error status and not only a lost connection, is
                // reported as loadNotNetwork.
                listener.onLoadStateSuccess(LoadState.loadNotNetwork.ordinal());
            }
        });
    }

    public static LoadState getState(int state) {
        // state must be 0 to 2. Any other int throws ArrayIndexOutOfBoundsException.
        return LoadState.values()[state];
    }

    public static Gson getGson() {
        // Each call returns a new Gson with default settings.
        return new Gson();
    }

    /**
     * 保存登录返回的数据：info 里用户的每个字段按原名存成字符串，loginToken 存为 logintoken
     */
    public static void putLoginData(SharedPreferences sp, LoginDataBean ldb) {
        SharedPreferences.Editor editor = sp.edit();
        // info holds JSON text. Null or empty text gives a null object here, and then only the
        // token is saved.
        JsonObject info = getGson().fromJson(ldb.getInfo(), JsonObject.class);
        if (info != null) {
            for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                JsonElement value = entry.getValue();
                // JSON null is stored as "", strings and numbers as their text, and objects or
                // arrays as JSON text. For example, {"uid":5,"tags":[1]} stores uid="5" and
                // tags="[1]". Keys left from an earlier save that are absent now are not removed.
                editor.putString(entry.getKey(), value.isJsonNull() ? ""
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        editor.putString(Constants.UInfo.LOGIN_TOKEN, ldb.getLoginToken());
        // commit writes the file synchronously before returning.
        editor.commit();
    }

    /**
     * 32位小写md5
     */
    public static String getMD5(String str) {
        try {
            // The UTF-8 bytes are hashed, so the same text gives the same hash whatever the
            // device's default charset.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits. For
                // example, byte -1 becomes "ff" and 10 becomes "0a", giving 32 chars for the
                // 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMyUid(Context context) {
        return context.getSharedPreferences(Constants.PRE_UINFO, Context.MODE_PRIVATE).getString(Constants.UInfo.UID, "");
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 追加写入 <SD卡或缓存目录>/wolonge/log/file
     */
    public static void writeLog(String text, String file) {
        // hasSdcard is checked on each write. When shared storage is not mounted, the log goes
        // under the internal cache.
        File path = hasSdcard() ? Environment.getExternalStorageDirectory() : getAppContext().getCacheDir();
        File logPath = new File(path, "/wolonge/log/");
        if (!logPath.isDirectory()) {
            logPath.mkdirs();
        }
        FileWriter writer = null;
        try {
            // true opens the file for appending, and each entry ends with CRLF.
            writer = new FileWriter(new File(logPath, file), true);
            writer.write(text + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //------------------------------------------ 字符串

    /**
     * null 和 "null" 显示为空串
     */
    public static String getString(String str) {
        // Only a real null or the exact lowercase text "null" becomes "". Other text passes
        // through, "" included.
        return str == null || "null".equals(str) ? "" : str;
    }

    public static String getString(String str, String defaultStr) {
        // Unlike the one-argument form, an empty string also falls back to defaultStr.
        return TextUtils.isEmpty(str) || "null".equals(str) ? defaultStr : str;
    }

    public static String getShortString(String str, int length) {
        str = getString(str);
        // For example, "abcdef" with length 3 gives "abc...", while "abc" stays whole because only
        // a longer string is cut.
        return str.length() > length ? str.substring(0, length) + "..." : str;
    }

    /**
     * 红色的提示文字
     */
    public static SpannableString getSpannableString(String str, Context context) {
        SpannableString ss = new SpannableString(getString(str));
        // The span covers every char from 0 to the end, and a null str gives an empty string with
        // no visible span.
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 搜索关键字变绿
     */
    public static SpannableString getKeyGreenSpannableString(String str, String key) {
        SpannableString ss = new SpannableString(getString(str));
        if (!TextUtils.isEmpty(key)) {
            // The key is quoted, so characters such as '.' or '+' match literally, and the match
            // ignores case. Every occurrence is colored, so key "java" marks both words in "Java
            // and JAVA".
            Matcher matcher = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(ss);
            while (matcher.find()) {
                ss.setSpan(new ForegroundColorSpan(Color.rgb(75, 207, 98)), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * 汉字算2个，其他字符算1个
     */
    public static int textLength(String text) {
        int length = 0;
        for (char c : getString(text).toCharArray()) {
            // Any char above 255, not only a Chinese character, counts as 2. For example, "ab中"
            // gives 1 + 1 + 2 = 4.
            length += c > 255 ? 2 : 1;
        }
        return length;
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 第1位为数字1，后面是10位0～9的数字
     */
    public static boolean isMobileNO(String mobiles) {
        // mobiles must not be null, because matcher then throws NullPointerException. For example,
        // "12345678901" passes, while a number with a leading "+" or a 12th digit fails.
        return Pattern.compile("^1\\d{10}$").matcher(mobiles).matches();
    }

    public static String getUserSex(String sex) {
        // Only "0" gives the female pronoun. Any other value, null included, gives the male one.
        return "0".equals(sex) ? "她" : "他";
    }

    public static String getTwoDouble(float f) {
        // Always two decimals. For example, 2.5f gives "2.50".
        return new DecimalFormat("0.00").format(f);
    }

    /**
     * 评分取到0.5
     */
    public static Float getFixedRating(float rating) {
        // The rating is doubled, rounded to an integer and halved. For example, 3.7 becomes 7.4,
        // then 7, then 3.5, and 3.75 becomes 7.5, then 8, then 4.0.
        return Math.round(rating * 2) / 2.0f;
    }

    /**
     * 发现页标题的顺序（SortDiscoverTitle 保存）
     */
    public static ArrayList<String> getDiscoverTitle() {
        // The titles are a comma-joined list in the "discover" preferences. When nothing is saved,
        // the three default titles are used.
        String titles = getAppContext().getSharedPreferences("discover", Context.MODE_PRIVATE).getString("titlelist", "");
        if (TextUtils.isEmpty(titles)) {
            titles = "行业推荐,热门,职业推荐";
        }
        // The result is copied into a new ArrayList, so callers can add or remove titles, which
        // the fixed-size Arrays.asList list would refuse.
        return new ArrayList<>(Arrays.asList(titles.split(",")));
    }

    public static List<String> getDeatilInteractiveTitle() {
        return Arrays.asList("评论", "转发");
    }

    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names have second resolution, so two photos taken in the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    //------------------------------------------ 时间（参数是秒数）

    private static Date toDate(String seconds) {
        try {
            // The input is seconds, and multiplying by 1000 gives milliseconds, so "60" becomes
            // one minute after the epoch. Null, blank or non-numeric input ends in the catch and
            // returns null.
            return new Date(Long.parseLong(seconds.trim()) * 1000);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(String seconds, String pattern) {
        Date date = toDate(seconds);
        // Text that is not a number is shown as given, with null shown as "".
        return date == null ? getString(seconds) : new SimpleDateFormat(pattern).format(date);
    }

    public static String getDate(String seconds) {
        return format(seconds, "yyyy年MM月dd日");
    }

    public static String getDateWithMinutes(String seconds) {
        return format(seconds, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 今天、昨天只显示时分
     */
    public static String getHotTime(String seconds) {
        Date date = toDate(seconds);
        if (date == null) {
            return getString(seconds);
        }
        // isToday and isYesterday compare calendar days in the device time zone. So 23:59 on the
        // previous day gets the yesterday label even if it was one minute ago.
        String hm = new SimpleDateFormat("HH:mm").format(date);
        if (isToday(date)) {
            return "今天 " + hm;
        } else if (isYesterday(date)) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 一天内显示多久以前，否则显示日期
     */
    public static String handleTime(String seconds) {
        Date date = toDate(seconds);
        if (date == null) {
            return getString(seconds);
        }
        // Elapsed minutes are truncated, so 119 minutes shows as 1 hour. A future time gives a
        // negative count, which falls into the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        // A time more than a day ago shows month and day when it is in the current year, and the
        // full date otherwise.
        return new SimpleDateFormat(isNowYear(date) ? "MM月dd日" : "yyyy年MM月dd日").format(date);
    }

    /**
     * 比较年、月、日，不是24小时之内
     */
    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on Jan 1 this yields Dec 31 of the previous
        // year.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(date, yesterday);
    }

    public static boolean isNowYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only the year is compared, so a date late in the previous year is not the current year
        // even if it was yesterday.
        return c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && c.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 工作年限：working_years 是开始工作的时间 "年|月" 或 "年"
     */
    public static String getYears(String workingYears) {
        if (TextUtils.isEmpty(getString(workingYears))) {
            return "";
        }
        try {
            // The part before '|' is the start year. A start three years before the current year
            // gives 3 with the year suffix. A start in the current year or later gives the
            // under-one-year label.
            int years = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(workingYears.split("\\|")[0].trim());
            return years > 0 ? years + "年" : "1年以内";
        } catch (NumberFormatException e) {
            // A start year that is not a number is shown unchanged.
            return workingYears;
        }
    }

    public static String getYears2(String workingYears) {
        String years = getYears(workingYears);
        return TextUtils.isEmpty(years) ? "" : "工作" + years;
    }

    /**
     * "3年 - 职位"，缺一项只显示另一项
     */
    public static String getYearsAndIndustry(String workingYears, String functions) {
        String years = getYears(workingYears);
        functions = getString(functions);
        if (TextUtils.isEmpty(years) || TextUtils.isEmpty(functions)) {
            // With one side empty, joining them returns the other side alone, or "" when both are
            // empty.
            return years + functions;
        }
        return years + " - " + functions;
    }

    /**
     * 入学时间 "年.月" 或 "年"
     */
    public static String getInSchoolTime(String startYear, String defaultStr) {
        startYear = getString(startYear, "");
        // "0" is treated like a missing year and gives defaultStr.
        if (TextUtils.isEmpty(startYear) || "0".equals(startYear)) {
            return defaultStr;
        }
        String[] ym = startYear.split("\\.");
        // A dot separates year and month. Without a dot, only the year is shown.
        return ym.length > 1 ? ym[0] + "年" + ym[1] + "月" : ym[0] + "年";
    }

    /**
     * 学生显示专业，其他显示工作年限和职位
     */
    public static String getExp(UserBean userBean) {
        // Students show their discipline. Every other status, null included, shows working years
        // and position.
        if (Constants.UserStatus.STUDENT.equals(userBean.getUser_status())) {
            return getString(userBean.getDiscipline());
        }
        return getYearsAndIndustry(userBean.getWorking_years(), userBean.getFunctions());
    }

    //------------------------------------------ 地区与行业（本地数据库）

    private static DBHelper getDBHelper() {
        DBHelper helper = DBHelper.getInstance();
        // init runs before each lookup, so callers need not set up the helper themselves.
        helper.init(getAppContext());
        return helper;
    }

    public static String getIndustry(String industryId) {
        return getDBHelper().getIndustryById(industryId);
    }

    /**
     * 城市名称对应的id，没有时为-1
     */
    public static int getCityId(String city) {
        return getDBHelper().getCityIdByName(city);
    }

    /**
     * "城市 / 行业"
     */
    public static String getCompanyCity2(String city, String industryId) {
        return getString(city) + " / " + getIndustry(industryId);
    }

    public static String getCompanyCity(ConcernCompanyBean ccb) {
        return getCompanyCity2(ccb.getCity(), ccb.getIndustry());
    }

    /**
     * "省 市"，城市为空或与省同名时只显示省
     */
    public static String getProvinceAndCity(String province, String city) {
        province = getString(province);
        city = getString(city);
        // For example, a city equal to the province shows once, an empty province shows the city
        // alone, and otherwise a space joins them as "province city".
        if (TextUtils.isEmpty(city) || city.equals(province)) {
            return province;
        }
        if (TextUtils.isEmpty(province)) {
            return city;
        }
        return province + " " + city;
    }

    public static String getProvinceAndCityById(String provinceId, String cityId) {
        DBHelper helper = getDBHelper();
        return getProvinceAndCity(helper.getProvinceById(provinceId), helper.getCityById(cityId));
    }

    //------------------------------------------ 图片

    /**
     * 按采样率读入大图，长宽不超过 1080*1920
     */
    public static Bitmap compressBigImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles until both sides fit, matching BitmapFactory's power-of-two
        // sampling. For example, 4000×3000 becomes 2000×1500 at 2 and 1000×750 at 4, where the
        // loop stops. An unreadable file reports -1 sizes, so the loop is skipped and decodeFile
        // returns null.
        while (options.outWidth / sampleSize > 1080 || options.outHeight / sampleSize > 1920) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 降低jpg质量直到不超过100k
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100 until the bytes divided by 1024 are 100 or less, meaning
        // under 103424 bytes, or until quality reaches 10, where it stops even if the image is
        // larger.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Decoding the compressed bytes returns a new bitmap with JPEG loss, and image itself is
        // left as it was.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 存到 SD 卡 wolonge 目录并通知相册
     */
    public static void saveImageToGallery(Bitmap bitmap) {
        try {
            String path = UIUtils.saveToSD(bitmap, "wolonge", getPhotoFileName());
            // The media-scan broadcast adds the new file to the gallery. If saving throws, the
            // broadcast is skipped and the error is only logged.
            getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册返回的 uri 转为文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // On API 19 and later, document URIs from the system picker have their id decoded per
        // provider. Plain content and file URIs are handled further down.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids take the form "type:rest", such as "primary:DCIM/a.jpg" or "image:42",
            // so split[1] is a relative path or a row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the part after ':' is used, resolved under the primary shared storage
                // directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // A download id starting with "raw:" carries the file path itself, which is
                // returned without the prefix.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    // Otherwise the last part of the id is parsed as a numeric download id. A
                    // non-numeric id throws and yields null.
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1])), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The media row is looked up by its _id in external images, with the id passed as
                // a bound argument.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Unknown document providers and other schemes give null.
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the _data column of the first row is read, and no row gives null. The
                // finally block closes the cursor on every path.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //------------------------------------------ 给控件设置内容

    public static void setOneNormalImage(String url, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption());
    }

    public static void setUserIcon(String url, CircularImageView civIcon, String sex) {
        // Backslashes, raw or URL-encoded as %5C, become '/' before loading, so "a%5Cb\\c.png"
        // becomes "a/b/c.png". sex selects the loader options.
        String str = getString(url).replace("%5C", "/").replace("\\", "/");
        ImageLoader.getInstance().displayImage(str, civIcon,
                ImageLoaderOptionsUtil.getUserIconImageLoaderOption(sex), new SimpleImageLoadingListener());
    }

    public static void setUserSexIcon(TextView tv, String sex) {
        // The icon goes on the right side. Only "0" picks the female icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, "0".equals(sex) ? R.mipmap.female_checked : R.mipmap.male_checked, 0);
    }

    public static void setCity(TextView tv, String province, String position) {
        // For a province in MUNICIPALITIES the city is dropped, so only the province shows.
        tv.setText(getProvinceAndCity(province, MUNICIPALITIES.contains(province) ? "" : position));
    }

    public static void setCompanyOrSchool(TextView tv, String school, String company, String status) {
        if (Constants.UserStatus.STUDENT.equals(status)) {
            tv.setText(getString(school, "学校：未填写"));
        } else {
            tv.setText(getString(company, "公司：未填写"));
        }
    }

    public static void setYearAndIndustry(TextView tv, String status, String discipline, String workingYears, String functions) {
        if (Constants.UserStatus.STUDENT.equals(status)) {
            tv.setText(getString(discipline, "专业：未填写"));
        } else {
            tv.setText(getYearsAndIndustry(workingYears, functions));
        }
    }

    /**
     * 表情和可点击的@
     */
    public static void setFaceAndATString(TextView tv, String content, Context context) {
        tv.setText(FaceConversionUtil.getInstace().getATAndExpressionString(context,
                getString(content).replace("<br />", "\n")));
    }
}
