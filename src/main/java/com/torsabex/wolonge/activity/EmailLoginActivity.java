/*
 * Provides an email-and-password login screen. The login button is enabled only while both fields
 * hold text. Tapping it posts the email, the password's MD5 digest, the device version and any
 * stored client id, using a freshly cleared persistent cookie store. On a successful reply the
 * session cookies are copied into the WebView cookie manager, and the parsed code decides the
 * outcome: 200 saves the user data, broadcasts LoginSuccessEvent and moves to the main screen,
 * while 500 shows the server's message as the password hint. The activity stays registered on
 * EventBus from view binding until destruction, and a HasLoginEvent closes it.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.event.HasLoginEvent;
import com.torsabex.wolonge.event.LoginSuccessEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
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
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_email_login)
public class EmailLoginActivity extends ActionBarActivity {

    @ViewById
    EditText etPhone;
    @ViewById
    EditText etPwd;
    @ViewById
    View tvLogin;
    @ViewById
    LinearLayout llRoot;
    /**
     * The default hints are kept so that etOnClick can put them back after a server message has
     * replaced a hint.
     */
    @StringRes(R.string.et_input_register_email)
    String defaultEmailHint;
    @StringRes(R.string.et_input_login_pwd)
    String defaultPwdHint;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the session resume to analytics; onPause reports the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews(){
        Util.changeStatusColor(getWindow());
        // Registration happens once the views are bound. It must be balanced by the unregister in
        // onDestroy, or the bus keeps delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        // Touching the empty root area hides the keyboard. Returning false leaves the touch
        // unconsumed, so normal handling continues.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    SmileyPickerUtility.hideSoftInput(etPhone);
                }
                return false;
            }
        });
        // Only the password field gets the hint-restoring listener.
        etPwd.setOnClickListener(etOnClick);
    }

    /**
     * EventBus calls this on the main thread by method-name convention, closing this screen when a
     * login is reported elsewhere.
     */
    public void onEventMainThread(HasLoginEvent event){
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on every edit of either field. For example, "a@b" with an empty password disables the
     * button, and typing one password character enables it.
     */
    @TextChange({R.id.et_phone,R.id.et_pwd})
    void emailTextChange(){
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
    }

    @Click(R.id.tv_forget_pwd)
    void forgetPwd(){
        RetrivePwdActivity_.intent(this).start();
    }

    @Click(R.id.tv_login)
    void login(){
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        // The same non-empty rule is checked again here, so an empty field never sends a request.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            emailLogin(phone,pwd);
        }
    }


    private void emailLogin(String phone,String pwd){
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.add("email", phone);
        // The plain password is replaced by its digest before it is added, so the plain text never
        // goes into the request.
        pwd = Util.getMD5(pwd);
        params.add("device", Util.getSystemVersion());
        params.add("passwd",pwd);
        SharedPreferences sp = getSharedPreferences("pre_session", Context.MODE_PRIVATE);
        // An empty default means no stored id, and then the parameter is left out entirely.
        String clientId = sp.getString("client_id", "");
        if (!TextUtils.isEmpty(clientId)) {
            params.add("clientId", clientId);
        }
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());
        // Persisted cookies are cleared before the request, so the login reply starts from an
        // empty store instead of sending older session cookies.
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
        client.post(this, "https://html5.example/api/login/doEmailLogin", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                // Cookies are synced before the body is parsed, so the WebView receives them
                // whatever code the body carries.
                syncCookie(client);
                Util.getGson();
                try {
                    LoginDataBean ldb = ParseUtil.getLoginDataBean(s);
                    // A null bean, or any code other than 200 or 500, leaves the screen unchanged.
                    if (ldb != null && ldb.getCode() == 200) {
                        SharedPreferences prefer = getSharedPreferences("pre_user_info", MODE_PRIVATE);
                        Util.putLoginData(prefer, ldb);
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        MainActivity_.intent(EmailLoginActivity.this).start();
                        // Finishing after starting the main screen means Back does not return to
                        // the login form.
                        finish();
                    } else if (ldb != null && ldb.getCode() == 500) {
                        // The server's message becomes the password hint, and the field is emptied
                        // so that the hint is visible.
                        SpannableString ss = Util.getSpannableString(ldb.getInfo(), EmailLoginActivity.this);
                        etPwd.setText("");
                        etPwd.setHint(ss);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed, and the user sees no feedback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP error or network failure shows the same fixed toast.
                Util.showToast(EmailLoginActivity.this, "登录失败");
            }
        });
    }

    @Click(R.id.tv_register)
    void register(){
        PhoneRegisterActivity_.intent(this).start();
    }

    @Click(R.id.tv_email_register)
    void emali(){
        LoginActivity_.intent(this).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void syncCookie(AsyncHttpClient client){
        // Reads the store that emailLogin installed, taken from the client's HttpContext under the
        // standard cookie-store attribute key.
        CookieStore httpCookieStore = (CookieStore) client.getHttpContext().getAttribute("http.cookie-store");
        List<Cookie> cookies = httpCookieStore.getCookies();
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // Only name and value are copied. Domain, path and expiry are not passed to the WebView
        // cookie manager.
        for (int i = 0; i < cookies.size(); i++) {

            Cookie cookie = cookies.get(i);

            String cookieString = cookie.getName() + "=" + cookie.getValue();
            cookieManager.setCookie("https://html5.example", cookieString);
        }
        // Flushes the copied cookies to persistent WebView storage, which older Android versions
        // require.
        CookieSyncManager.getInstance().sync();
    }

    View.OnClickListener etOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches the window to resize mode, so the layout shrinks above the keyboard once
            // the field is tapped.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (v == etPwd) {
                // If a server message has replaced the hint, the default hint is restored. A hint
                // that already matches is left alone.
                if (!defaultPwdHint.equals(etPwd.getHint().toString())) {
                    etPwd.setHint(defaultPwdHint);
                }
            } else if (v == etPhone) {
                if (!defaultEmailHint.equals(etPhone.getHint().toString())) {
                    etPhone.setHint(defaultEmailHint);
                }
            }
        }
    };

}
