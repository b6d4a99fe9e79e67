/*
 * Login screen that signs in with a phone number or email plus password. login() picks the phone
 * or email request from the trimmed input, or shows an error as the field hint for 2 seconds
 * before restoring the text. Both requests send the MD5 of the password, the device version and an
 * optional push client id using a cleared persistent cookie store. The response cookies are then
 * copied into the WebView CookieManager and prefs before the reply is parsed. On code 200 the user
 * data is stored, LoginSuccessEvent is posted and the next screen opens. The activity stays on
 * EventBus from initViews to onDestroy so login events from anywhere close it.
 */
package com.torsabex.wolonge.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.event.HasLoginEvent;
import com.torsabex.wolonge.event.LoginSuccessEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_login)
public class LoginActivity extends ActionBarActivity {
    /**
     * Enabled by emailTextChange only when both fields have text; the phone path also disables it
     * during the request.
     */
    @ViewById
    View tvLogin;
    @ViewById
    EditText etPhone, etPwd;
    @ViewById
    LinearLayout llRoot;
    /**
     * Default hints, put back after an error message has replaced a field's hint.
     */
    @StringRes(R.string.et_input_register_phone)
    String defaultPhoneHint;
    @StringRes(R.string.et_input_login_pwd)
    String defaultPwdHint;

    /**
     * Only created by phoneLogin; the email path shows no dialog.
     */
    private ProgressDialog dialog;
    /**
     * Nullable extra; onKeyDown treats null as false.
     */
    @Extra
    Boolean islogout;
    public static final String TAG = "LoginActivity";
    /**
     * Created on the main thread, so the delayed hint restore runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Keeps the rejected input while the field is cleared to show the error hint.
     */
    private String oldString;//上次输入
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

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN hides the keyboard; returning false lets the touch continue to
                // other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    SmileyPickerUtility.hideSoftInput(etPhone);
                }
                return false;
            }
        });

        etPwd.setOnClickListener(etOnClick);
        // Paired with unregister in onDestroy; delivery goes to the onEventMainThread methods.
        EventBus.getDefault().register(this);
    }

    @Click(R.id.bt_login_forget_pwd)
    void forgetPwd() {
        RetrivePwdActivity_.intent(this).start();
    }

    @Click(R.id.tv_login)
    void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // If either trimmed field is empty, nothing happens.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            // The mobile check comes first, so input that passes both checks takes the phone
            // route.
            boolean isMoblie = Util.isMobileNO(phone);
            boolean isEmail = Util.checkEmail(phone);
            if (isMoblie) {
                phoneLogin(phone, pwd);
            } else if (isEmail) {
                emailLogin(phone, pwd);
            } else {
                // Stored untrimmed, so restoring it after the delay gives back exactly what was
                // typed.
                oldString = etPhone.getText().toString();
                // E.g. "ab@c" fails both checks and contains "@", so the email-format message is
                // shown; "12345" gets the phone message.
                if (oldString.contains("@")) {
                    etPhone.setText("");
                    showErrorMsg(etPhone, "邮箱格式错误");
                } else {
                    etPhone.setText("");
                    showErrorMsg(etPhone, "手机号错误");
                }
                // After 2000 ms the text and default hint come back; the hint was only visible
                // while the field was empty.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etPhone.setText(oldString);
                        etPhone.setHint(defaultPhoneHint);
                    }
                }, 2000);
            }
        }
    }

    private void phoneLogin(String phone, String pwd) {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        // The password goes through Util.getMD5 rather than being sent as typed.
        params.add("passwd", Util.getMD5(pwd));
        params.add("device", Util.getSystemVersion());
        SharedPreferences sp = LoginActivity.this.getSharedPreferences("pre_session", 0);
        String clientId = sp.getString("client_id", "");
        // clientId is added only when "pre_session" holds a non-empty value.
        if (!TextUtils.isEmpty(clientId)) {
            params.add("clientId", clientId);
        }
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());
        // Clearing the store means only cookies from this login response are later copied by
        // syncCookie.
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
        // Blocks repeated taps until a response arrives.
        tvLogin.setEnabled(false);
        dialog = new ProgressDialog(this, R.style.theme_customer_progress_dialog);
        dialog.setMessage("正在登录 . . . .");
        dialog.show();
        client.post(this, "https://m.app.example/api/login/doMobileLogin",
                Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String s = new String(responseBody);
                        Logger.e(TAG, "https://m.app.example/api/login/doMobileLogin");
                        Logger.e(TAG, s);
                        Util.getGson();
                        // Cookies are copied before parsing, so they are synced whatever code the
                        // body carries.
                        syncCookie(client);
                        try {
                            LoginDataBean ldb = ParseUtil.getLoginDataBean(s);
                            // Code 200 is success; the user data is stored before the event and
                            // the screen switch so receivers can read it.
                            if (ldb != null && ldb.getCode() == 200) {
                                SharedPreferences mSharedPreferences = getSharedPreferences(
                                        "pre_user_info", 0);
                                Util.putLoginData(mSharedPreferences, ldb);
                                EventBus.getDefault().post(new LoginSuccessEvent());
                                MainActivity_.intent(LoginActivity.this).start();
                                dialog.dismiss();
                                finish();
                            } else {
                                // On code 500 the server's info text is shown as the password
                                // field hint after the field is cleared.
                                if (null != ldb && ldb.getCode() == 500) {
                                    SpannableString mSpannableString = Util.getSpannableString(ldb.getInfo(), LoginActivity.this);
                                    etPwd.setText("");
                                    etPwd.setHint(mSpannableString);
                                    dialog.dismiss();
                                }
                                tvLogin.setEnabled(true);
                            }
                        } catch (JsonSyntaxException e) {
                            // Unparsable bodies re-enable the button and close the dialog.
                            e.printStackTrace();
                            tvLogin.setEnabled(true);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Reached on network errors or non-2xx statuses.
                        tvLogin.setEnabled(true);
                        Util.showToast(LoginActivity.this, "连接服务器失败。");
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Same request flow as phoneLogin with an "email" field, but without the progress dialog or
     * button disabling.
     */
    private void emailLogin(String phone, String pwd) {

        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("email", phone);
        String password = Util.getMD5(pwd);
        params.add("device",Util.getSystemVersion());
        params.add("passwd", password);
        SharedPreferences sp = LoginActivity.this.getSharedPreferences("pre_session", 0);
        String clientId = sp.getString("client_id", "");
        if (!TextUtils.isEmpty(clientId)) {
            params.add("clientId", clientId);
        }
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
        client.post(this, "https://m.app.example/api/login/doEmailLogin",
                Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        String s = new String(responseBody);
                        Logger.e(TAG, "https://m.app.example/api/login/doEmailLogin");
                        Logger.e(TAG, s);
                        syncCookie(client);
                        Util.getGson();
                        try {
                            LoginDataBean ldb = ParseUtil.getLoginDataBean(s);
                            if (ldb != null && ldb.getCode() == 200) {
                                SharedPreferences mSharedPreferences = getSharedPreferences(
                                        "pre_user_info", 0);
                                Util.putLoginData(mSharedPreferences, ldb);
                                EventBus.getDefault().post(new LoginSuccessEvent());
                                final String myPhoneNum = SPUtil.getMyPhoneNum();
                                Logger.e(TAG,myPhoneNum);
                                // An empty stored phone number sends the user to
                                // PersonBindPhoneBeforeMain instead of the main screen.
                                if(TextUtils.isEmpty(myPhoneNum)){
                                    //需要绑定手机号
                                    startActivity(new Intent(LoginActivity.this, PersonBindPhoneBeforeMain.class));
                                }else{
                                    //跳转到MainActivity
                                    MainActivity_.intent(LoginActivity.this).start();
                                }
                                finish();
                            }else if(null!=ldb){
                                // Only code 500 updates the password hint; other non-200 codes
                                // change nothing on screen.
                                if(ldb.getCode() == 500){
                                    SpannableString mSpannableString = Util.getSpannableString(ldb.getInfo(),LoginActivity.this);
                                    etPwd.setText("");
                                    etPwd.setHint(mSpannableString);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Util.showToast(LoginActivity.this, "登录失败");
                    }
                });
    }

    /**
     * Also receives the LoginSuccessEvent this activity posts itself.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        finish();
    }

    public void onEventMainThread(HasLoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Click(R.id.bt_login_register)
    void register() {
        PhoneRegisterActivity_.intent(this).start();
    }

    /**
     * Checks untrimmed text, so spaces alone enable the button, while login() then trims and does
     * nothing.
     */
    @TextChange({R.id.et_phone, R.id.et_pwd})
    void emailTextChange() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the cookie store the HTTP client used, copies each name=value into the WebView
     * CookieManager for the site, saves the combined cookie string under "cookie_str"/"cookie",
     * then syncs. createInstance must come before the CookieManager use and the final sync call.
     */
    public void syncCookie(AsyncHttpClient client) {
        CookieStore cookie = (CookieStore) client.getHttpContext()
                .getAttribute("http.cookie-store");
        List<Cookie> mCook = cookie.getCookies();
        CookieSyncManager.createInstance(LoginActivity.this
                .getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        for (int i = 0; i < mCook.size(); i++) {
            Cookie mEachCook = mCook.get(i);
            // Only name and value are copied; the domain is fixed to the site URL below.
            String cookieStr = mEachCook.getName() + "=" + mEachCook.getValue();
            cookieManager.setCookie("https://m.app.example", cookieStr);
            Logger.e("cookie : " + mEachCook.getName());
        }
        String savedCookie = cookieManager.getCookie("https://m.app.example");
        SharedPreferences sp = LoginActivity.this.getSharedPreferences(
                "cookie_str", 0);
        sp.edit().putString("cookie", savedCookie).commit();
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Removes every WebView cookie, not just those for the site.
     */
    public void clearCookie() {
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.removeAllCookie();
    }


    /**
     * Switches to resize mode so the keyboard does not cover the fields, and restores a default
     * hint that an error message replaced.
     */
    View.OnClickListener etOnClick = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            LoginActivity.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (v == etPwd) {
                // Assumes the hint is never null; the hint is compared as text because error hints
                // are SpannableStrings.
                if (!defaultPwdHint.equals(etPwd.getHint().toString())) {
                    etPwd.setHint(defaultPwdHint);
                }
            } else if (v == etPhone) {
                if (!defaultPhoneHint.equals(etPhone.getHint().toString())) {
                    etPhone.setHint(defaultPhoneHint);
                }
            }
        }
    };

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (islogout == null) {
                islogout = false;
            }
            // The double-press exit applies only when opened with islogout true; otherwise back
            // just closes the screen.
            if (islogout) {
                exit();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void exit() {
        // E.g. exitTime 0, press at 10000 ms: 10000 > 2000, so toast and exitTime = 10000; press
        // at 11500: 1500 <= 2000, so exit; a press at 12500 instead would toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Util.showToast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // commit is synchronous, so the flag is stored before System.exit ends the process.
            getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putBoolean("firstCheckUpdate", true).commit();
            System.exit(0);
        }

    }

    /**
     * The message appears as a styled hint, which shows only while the field is empty, so callers
     * clear the text first.
     */
    private void showErrorMsg(TextView tv, String s) {
        SpannableString ss = Util.getSpannableString(s, LoginActivity.this);
        tv.setHint(ss);
    }
}
