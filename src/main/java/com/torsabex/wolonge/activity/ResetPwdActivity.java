/*
 * Completes a password reset for the mobile number and verification code passed in as extras, then
 * logs the user in automatically with the new password. sureClick validates the two fields,
 * showing errors as field hints, and posts MD5 hashes of both entries. A body code of 200 leads to
 * login, which clears saved cookies, posts the credentials, copies the session cookies into the
 * WebView cookie manager through syncCookie, stores the login data and opens the main screen.
 * Network failures in either step are ignored silently.
 */
package com.torsabex.wolonge.activity;

import android.content.SharedPreferences;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.LoginDataBean;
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
import com.rey.material.widget.TextView;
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
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_reset_pwd)
public class ResetPwdActivity extends ActionBarActivity {

	@ViewById
	Toolbar toolbar;
	@ViewById
	EditText etNewPwd;
	@ViewById
	EditText etPwdAgain;
	@ViewById
	TextView tvSure;
	@ViewById
	View llRoot;
	@Extra
	String code;
	@Extra
	String mobile;

	/**
	 * These hint texts replace a field's hint to flag an empty field or a mismatch; etOnClick
	 * clears them once the field is tapped.
	 */
	@StringRes(R.string.please_input_new_password)
	String defaultPwdHint;
	@StringRes(R.string.please_ensure_password)
	String defaultPwd2Hint;
	@StringRes(R.string.twice_input_pwd_not_equal)
	String pwdNotEqual;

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
		// 设置toolbar
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// ACTION_DOWN anywhere on the root hides the keyboard, and returning false lets the touch
		// still reach the views.
		llRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SmileyPickerUtility.hideSoftInput(etNewPwd);
				}
				return false;
			}
		});

		etNewPwd.setOnClickListener(etOnClick);
		etPwdAgain.setOnClickListener(etOnClick);
	}

	/**
	 * Shared by both password fields: it switches the window to resize for the keyboard and wipes
	 * any hint, including an error hint set by sureClick, so the user types into a blank field.
	 */
	View.OnClickListener etOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			if (etPwdAgain == v && !"".equals(etPwdAgain.getHint())) {
				etPwdAgain.setHint("");
			}
			if (etNewPwd == v && !"".equals(etNewPwd.getHint())) {
				etNewPwd.setHint("");
			}
		}
	};

	@Click(R.id.tv_sure)
	void sureClick() {

		// 点击确定 隐藏键盘
		SmileyPickerUtility.hideSoftInput(etNewPwd);
		SmileyPickerUtility.hideSoftInput(etPwdAgain);

		String pwd = etNewPwd.getText().toString();
		String pwdAgain = etPwdAgain.getText().toString();

		// Both fields are checked before returning, so two empty fields each show their own prompt
		// after a single tap.
		boolean can = true;
		if (TextUtils.isEmpty(pwd)) {
			etNewPwd.setText("");
			etNewPwd.setHint(Util.getSpannableString(defaultPwdHint, this));
			can = false;
		}

		if (TextUtils.isEmpty(pwdAgain)) {
			etPwdAgain.setText("");
			etPwdAgain.setHint(Util.getSpannableString(defaultPwd2Hint, this));
			can = false;
		}

		if (can) {
			// On a mismatch only the repeat field is cleared; the first entry stays so the user
			// can retype against it.
			if (!pwd.equals(pwdAgain)) {
				etPwdAgain.setText("");
				etPwdAgain.setHint(Util.getSpannableString(pwdNotEqual, this));

			} else {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams rp = new RequestParams();
				rp.add("mobile", mobile);
				rp.add("code", code);
				// Both entries are sent as MD5 hashes. The plain pwd is kept for the login call,
				// which hashes it again itself.
				rp.add("password", Util.getMD5(pwd));
				rp.add("password_repeat", Util.getMD5(pwdAgain));
				client.post(this, "https://html5.app.example/api/login/resetPassword",
						Util.getCommenHeader(this), rp, null, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {

								String s = new String(arg2);
								Logger.e(s);
								LoginDataBean ldb = ParseUtil
										.getLoginDataBean(s);
								// Only a body code of 200 continues to login; any other code
								// leaves the screen as it is, with no message.
								if (ldb != null && ldb.getCode() == 200) {
									Util.showToast(ResetPwdActivity.this,
											getString(R.string.pwd_reset_success));
									login(mobile, pwd);
								}
							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
							}
						});
			}
		}
	}

	/**
	 * 登录操作
	 * 
	 * @param phone
	 * @param pwd
	 */
	private void login(String phone, String pwd) {

		// An empty phone or password sends nothing.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.add("mobile", phone);
		rp.add("passwd", Util.getMD5(pwd));
		rp.add("device", Util.getSystemVersion());
		// 获取clientId
		SharedPreferences preference = getSharedPreferences(
				"pre_session", MODE_PRIVATE);
		// clientId is sent only when a non-empty value has been saved under pre_session.
		String clientId = preference.getString("client_id", "");
		if (!TextUtils.isEmpty(clientId)) {
			rp.add("clientId", clientId);
		}

		// The persistent store is emptied first so the login response's cookies are not mixed with
		// an older session's.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());
		myCookieStore.clear();
		client.setCookieStore(myCookieStore);
		client.post(this, "https://html5.app.example/api/login/doMobileLogin", Util.getCommenHeader(this), rp, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						String s = new String(arg2);
						Logger.e(s);
						Util.getGson();
						// Cookies are copied to the WebView before the body is checked, so they
						// are copied whatever code the server returns.
						syncCookie(client);
						try {
							LoginDataBean ldb = ParseUtil.getLoginDataBean(s);
							if (ldb != null && ldb.getCode() == 200) {
								// 登录成功!
								SharedPreferences prefer = getSharedPreferences(
										"pre_user_info",
										MODE_PRIVATE);
								Util.putLoginData(prefer, ldb);
								EventBus.getDefault().post(
										new LoginSuccessEvent());// 发送登录成功消息
								MainActivity_.intent(ResetPwdActivity.this)
										.start();
								finish();
							} else if (ldb != null && ldb.getCode() == 500) {
								Util.showToast(ResetPwdActivity.this, "自动登录失败，请手动重试！");
								LoginActivity_.intent(ResetPwdActivity.this)
										.start();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
					}
				});
	}

	/**
	 * 同步cookie 在登录操作后一定要同步cookie，对于接下来的操作来说是必须的
	 * 
	 * @param httpClient
	 */
	public void syncCookie(AsyncHttpClient httpClient) {
		// Cookie
		CookieStore cookieStore = (CookieStore) httpClient.getHttpContext()
				.getAttribute("http.cookie-store");

		// Reads the client's cookie store from its HTTP context and writes each cookie into the
		// WebView CookieManager for the app's site as a bare name=value pair, so domain, path and
		// expiry are not carried over; the final sync flushes them.
		List<Cookie> cookies = cookieStore.getCookies();
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		for (int i = 0; i < cookies.size(); i++) {
			// cookies are indexed by name,so this is ok as a put
			Cookie eachCookie = cookies.get(i);
			String cookieString = eachCookie.getName() + "="
					+ eachCookie.getValue();
			cookieManager.setCookie("https://html5.app.example", cookieString);
			Logger.e("cookie : " + eachCookie.getName());
		}
		CookieSyncManager.getInstance().sync();

	}

	/**
	 * Returns true without inflating any menu, so the toolbar shows no option items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
