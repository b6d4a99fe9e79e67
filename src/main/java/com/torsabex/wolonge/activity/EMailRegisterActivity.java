/*
 * Email registration step. AndroidAnnotations injects the views and wires the click and touch
 * handlers in its generated subclass. The next-step menu action posts the email, nickname,
 * password and device version to the email registration endpoint. Response code 200 opens
 * RegisterTwoActivity_ with the username, password and login token and closes this screen, while
 * 599 turns the server's per-field errors into hints. Umeng analytics is notified on every resume
 * and pause.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.RegisterOneDataBean;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

/**
 * 邮箱注册
 */
@EActivity(R.layout.activity_email_register)
public class EMailRegisterActivity extends ActionBarActivity {

    @ViewById
    EditText etEmail;

    @ViewById
    EditText etNickname;

    @ViewById
    EditText etPwd;

    @ViewById
    TextView tvUsePhone;

    @ViewById
    TextView tvServiceItem;

    @ViewById
    CheckBox cbAgree;

    @ViewById
    LinearLayout llRoot;

    @ViewById
    Toolbar toolbar;
    private ToolbarManager manager;
    /**
     * Kept as fields so the asynchronous success callback can pass them on to the next
     * registration step.
     */
    private String email, pwd;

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
        setSupportActionBar(toolbar);
        // The ToolbarManager takes over menu handling; onCreateOptionsMenu and
        // onPrepareOptionsMenu delegate to it and need this call to have run first.
        manager = new ToolbarManager(this, toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Click(R.id.tv_service_item)
    void serviceItemClick() {
        ServerItemActivity_.intent(this)
                .extra("url", "https://html5.service.example/api/about/protocol").start();
    }

    @Click(R.id.tv_use_phone)
    void usePhoneClick() {
        // The keyboard is hidden after the phone registration screen is started; this screen is
        // not finished and stays on the back stack.
        PhoneRegisterActivity_.intent(this).start();
        hideKeybord();
    }

    /**
     * Bound to touches on the root layout, so touching outside the fields hides the soft keyboard.
     */
    @Touch(R.id.ll_root)
    void hideKeybord(){
        SmileyPickerUtility.hideSoftInput(etEmail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        manager.createMenu(R.menu.menu_email_register);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the next-step item is handled here; any other item falls through to
        // the superclass.
        boolean b = true;
        int id = item.getItemId();
        if (id == R.id.action_next_step) {
            email = etEmail.getText().toString();
            if (TextUtils.isEmpty(email)) {
            }
            String name = etNickname.getText().toString();
            if (TextUtils.isEmpty(name)) {
            }
            pwd = etPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
            }
            // The request goes out only when all three fields are non-empty; otherwise the tap has
            // no visible effect.
            boolean can = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd);
            if (can) {
                RequestParams params = new RequestParams();
                //username, password, nick_name, device
                params.add("username", email);
                params.add("password", pwd);
                params.add("nick_name", name);
                params.add("device", Util.getSystemVersion());
                //去注册
                register(params);
            }
        } else {
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }


    /**
     * 去邮箱注册接口
     */
    private void register(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(this, "https://html5.site.example/api/register/emailRegStep1", Util.getCommenHeader(this),params,null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                RegisterOneDataBean bean;
                try {
                    // Gson reports malformed JSON as JsonParseException or one of its subclasses;
                    // it is only logged, and the screen stays as it is.
                    bean = Util.getGson().fromJson(s, RegisterOneDataBean.class);
                } catch (JsonParseException e) {
                    Logger.e(e.toString());
                    return;
                }
                // The 200 and 599 codes are read from the JSON body, not the HTTP status, which
                // the library has already accepted as a success.
                if (bean != null && bean.getCode() == 200) {
                    RegisterTwoActivity_.intent(EMailRegisterActivity.this).extra("username", email)
                            .extra("password", pwd).extra("logintoken", bean.getLogintoken()).start();
                    finish();
                } else if (bean != null && bean.getCode() == 599) {
                    // Each non-empty field error clears its field and shows as its hint.
                    showError(etEmail, bean.getEmail_err());
                    // Format and already-exists errors both target the email field, so when both
                    // are present the later hint replaces the earlier one; the same holds for the
                    // two nickname errors.
                    showError(etEmail, bean.getEmail_exists_err());
                    showError(etNickname, bean.getNick_name_err());
                    showError(etNickname, bean.getNick_name_exists_err());
                    showError(etPwd, bean.getPassword_empty_err());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void showError(EditText et, String error) {
        if (!TextUtils.isEmpty(error)) {
            // Clearing the text is what makes the error visible, because an EditText only shows
            // its hint while it is empty.
            et.setText("");
            et.setHint(Util.getSpannableString(error, this));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        manager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }
}
