/*
 * A phone-number registration screen where the user enters a nickname, password, phone number and
 * SMS code, then submits the first registration step to the server. Sending a code checks the
 * number's format, posts it, and on success runs a 60-second countdown on the send button. The
 * next-step menu item is enabled only while all four fields are non-empty. Submitting checks the
 * agreement box, password length and name length, then posts the form; on success the phone,
 * password and returned login token go to the next step. Two flags block duplicate requests, and
 * server error messages replace the emptied field's hint.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.RegisterOneDataBean;
import com.torsabex.wolonge.event.RegisterSuccessEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * AndroidAnnotations generates a subclass that injects the views and string resources and wires
 * the click and text-change handlers declared below.
 */
@EActivity(R.layout.activity_phone_register)
public class PhoneRegisterActivity extends ActionBarActivity {
	@ViewById
	Toolbar toolbar;
	@ViewById
	EditText etName, etPwd, etPhoneNum, etCode;
	@ViewById
	TextView tvSendCode, tvServiceItem;
	@ViewById
	CheckBox cbAgree;
	@ViewById
	View llRoot;

	private ToolbarManager manager;
	@StringRes(R.string.et_input_nickname_hint)
	String nameHint;
	@StringRes(R.string.please_input_pwd_hint)
	String pwdHind;
	@StringRes(R.string.please_input_code)
	String codeHint;
	@StringRes(R.string.please_input_phone_num)
	String phoneHint;
	/**
	 * Countdown value shown on the send-code button; the countdown runnable decrements it and sets
	 * it back to 60 when it reaches zero.
	 */
	int second = 60;
	/**
	 * False from the moment a code request starts until the server reports an error, the request
	 * fails, posting throws, or the countdown ends.
	 */
	private boolean canGetCode = true;
	/**
	 * Cleared when a next-step submission starts; local validation failures and every non-200 or
	 * failed server response set it back to true.
	 */
	private boolean canNextFlag = true;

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
		// The menu methods below use this manager, so it must exist before the menu is created or
		// prepared.
		manager = new ToolbarManager(this, toolbar, 0,
				R.style.ToolbarRippleStyle, R.anim.abc_fade_in,
				R.anim.abc_fade_out);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The toolbar back arrow opens the login screen and closes this one, while the
				// system back key only closes it.
				LoginActivity_.intent(PhoneRegisterActivity.this).start();

				SmileyPickerUtility.hideSoftInput(etCode);
				finish();
			}
		});

		// Starts checked, so submission passes the agreement check unless the user unchecks the
		// box.
		cbAgree.setChecked(true);
		etCode.setOnClickListener(etOnClick);
		etName.setOnClickListener(etOnClick);
		etPhoneNum.setOnClickListener(etOnClick);
		etPwd.setOnClickListener(etOnClick);
		// Any touch on the root layout hides the keyboard.
		llRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 隐藏软键盘
					SmileyPickerUtility.hideSoftInput(etCode);
					break;
				}
				// Returns false so the touch is not consumed and child views still receive it.
				return false;
			}
		});
		// Paired with the unregister in onDestroy; needed for onEventMainThread to receive events.
		EventBus.getDefault().register(this);
	}

	/**
	 * Error messages are shown by clearing a field and putting the message in its hint, so
	 * clicking a field puts its normal hint back and switches the window to resize mode for the
	 * keyboard.
	 */
	View.OnClickListener etOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			if (v == etPhoneNum) {
				if (!phoneHint.equals(etPhoneNum.getHint().toString())) {
					etPhoneNum.setHint(phoneHint);

				}
			} else if (v == etCode) {
				if (!codeHint.equals(etCode.getHint().toString())) {
					etCode.setHint(codeHint);

				}

			} else if (v == etName) {
				if (!nameHint.equals(etName.getText().toString())) {
					etName.setHint(nameHint);

				}

			} else if (v == etPwd) {
				if (!pwdHind.equals(etPwd.getText().toString())) {
					etPwd.setHint(pwdHind);

				}
			}
		}
	};

	/**
	 * Runs after each edit in any of the four fields and enables the next-step item only when all
	 * of them are non-empty.
	 */
	@TextChange({ R.id.etName, R.id.etPhoneNum, R.id.etCode, R.id.et_pwd })
	void textChange() {
		String name = etName.getText().toString();
		String pwd = etPwd.getText().toString();
		String phoneNum = etPhoneNum.getText().toString();
		String code = etCode.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)
				|| TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)) {
			toolbar.getMenu().findItem(R.id.action_next_step).setEnabled(false);
		} else {
			toolbar.getMenu().findItem(R.id.action_next_step).setEnabled(true);
		}
	}

	@Click({ R.id.tvUseEmail })
	void useEmail() {
		EMailRegisterActivity_.intent(this).start();
	}

	@Click({ R.id.tvServiceItem })
	void showService() {

		ServerItemActivity_.intent(this)
				.extra("url", "https://html5.service.example/api/about/protocol").start();
	}

	@Click({ R.id.tv_send_code })
	void sendCode() {
		RequestParams params = new RequestParams();
		String mobile = etPhoneNum.getText().toString();
		// Format errors are not sent: the field is emptied and the message is shown as its hint.
		if (!isMobileNO(mobile)) {
			etPhoneNum.setText("");
			etPhoneNum.setHint(Util.getSpannableString("手机号格式不正确",
					PhoneRegisterActivity.this));
		} else {
			params.add("mobile", mobile);
			// While canGetCode is false, a repeat tap only shows a wait message, so two code
			// requests never run at once.
			if (canGetCode) {
				canGetCode = false;
				// The catch covers only exceptions thrown while starting the post; server errors
				// and timeouts arrive in the handler callbacks.
				try {
					sendCodeRequest(params);
				} catch (Exception e) {
					Util.showToast("获取验证码失败,请检查网络");
					canGetCode = true;
				}
			} else {
				Util.showToast("正在获取验证码，请稍后");
			}

		}

	}

	// 正则表达式：验证手机号
	public static boolean isMobileNO(String mobiles) {
		// 第1位为数字1，后面是10位0～9的数字
		String telRegex = "^1\\d{10}$";
		// The pattern requires exactly 11 digits starting with 1: "13800138000" matches, but
		// "2380013800" or "1380013800" (10 digits) does not.
		Pattern pattern = Pattern.compile(telRegex);
		Matcher matcher = pattern.matcher(mobiles);
		Logger.e(matcher.matches() + "---");
		return matcher.matches();
	}

	/**
	 * Posts the phone number with the shared headers; the callbacks update the send button and
	 * canGetCode.
	 */
	private void sendCodeRequest(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		Logger.e(params.toString());
		Logger.e("https://html5.service.example/api/register/getMobileCode");
		client.post(this, "https://html5.service.example/api/register/getMobileCode",
				Util.getCommenHeader(this), params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String s = new String(responseBody);
						Logger.e(s);
						Gson gson = Util.getGson();
						BaseDataBean bean = gson.fromJson(s, BaseDataBean.class);
						// A parsed response with any code other than 200 shows its info text as
						// the phone hint and allows another try.
						if (bean != null && bean.getCode() != 200) {

							etPhoneNum.setText("");
							etPhoneNum.setHint(Util.getSpannableString(
									bean.getInfo(), PhoneRegisterActivity.this));
							canGetCode = true;
						} else if (bean != null) {
							tvSendCode.setEnabled(false);
							tvSendCode.setText(second + "s 后重发");
							// Each tick lowers second and posts itself again one second later.
							// Starting from 60, the label counts down to "1s", and the 60th tick
							// reaches 0, restores the label, re-enables the button and resets the
							// state.
							tvSendCode.postDelayed(new Runnable() {

								@Override
								public void run() {
									second--;
									if (second > 0) {

										tvSendCode.setText(second + "s 后重发");
										tvSendCode.postDelayed(this, 1000);
									} else {
										tvSendCode
												.setText(getString(R.string.send_verify_code));
										tvSendCode.setEnabled(true);
										second = 60;
										canGetCode = true;
									}
								}
							}, 1000);

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							Util.showToast("网络超时");
						} catch (Exception e) {
							Util.showToast("网络超时");
						}
						canGetCode = true;
					}
				});

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		manager.onPrepareMenu();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		manager.createMenu(R.menu.menu_phone_register);
		// Called right after the menu is built so the next-step item starts with the enabled state
		// that matches the current field contents.
		textChange();
		return true;
	}

	/**
	 * Stored as fields because register's success callback passes phone and pwd to the next
	 * screen.
	 */
	private String name, pwd, phone;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_next_step) {
			// Blocks a second submission while one is in progress.
			if (canNextFlag) {
				canNextFlag = false;
				boolean check = cbAgree.isChecked();
				if (!check) {
					Util.showToast(PhoneRegisterActivity.this,
							getString(R.string.please_agree));
					canNextFlag = true;
				} else {
					name = etName.getText().toString();
					pwd = etPwd.getText().toString();
					// Passwords shorter than 6 characters, e.g. "12345", are rejected locally with
					// an error hint.
					if (pwd.length() < 6) {
						etPwd.setText("");
						etPwd.setHint(Util.getSpannableString("密码长度不能少于6位",
								PhoneRegisterActivity.this));
						canNextFlag = true;
					} else {
						phone = etPhoneNum.getText().toString();
						String code = etCode.getText().toString();
						if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)
								|| TextUtils.isEmpty(phone)
								|| TextUtils.isEmpty(code)) {

						} else {

							// A name longer than 12 by Util.textLength is cleared and replaced
							// with a too-long hint before any request is sent.
							if (Util.textLength(name) > 12) {
								etName.setText("");
								etName.setHint(Util.getSpannableString(
										getString(R.string.your_name_too_long),
										PhoneRegisterActivity.this));
								canNextFlag = true;
							} else {
								RequestParams params = new RequestParams();
								params.add("mobile", phone);
								params.add("code", code);
								params.add("password", pwd);
								params.add("nick_name", name);
								// The device field carries the system version string returned by
								// Util.getSystemVersion.
								params.add("device",
										Util.getSystemVersion());

								register(params);
							}
						}
					}
				}

			} else {
				Util.showToast("正在处理请稍后。");
			}

		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Posts the registration form; only a parsed code of 200 leaves this screen.
	 */
	private void register(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(this, "https://html5.service.example/api/register/mobileRegStep1",
				Util.getCommenHeader(this), params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String s = new String(responseBody);
						Logger.e(s + "");
						Gson gson = Util.getGson();
						RegisterOneDataBean bean = gson.fromJson(s,
								RegisterOneDataBean.class);
						// On success the phone is passed as the username, together with the
						// password and the server's login token, and this screen closes.
						if (bean != null && bean.getCode() == 200) {

							RegisterTwoActivity_.intent(PhoneRegisterActivity.this).extra("username", phone)
							.extra("password",pwd).extra("logintoken",bean.getLogintoken())
							.start();
							finish();

						} else {
							// Code 599 carries per-field messages; each non-empty one clears its
							// field and becomes that field's hint.
							if (bean != null && bean.getCode() == 599) {
								if (!TextUtils.isEmpty(bean.getEmail_err())) {

								}
								if (!TextUtils.isEmpty(bean
										.getEmail_exists_err())) {

								}
								if (!TextUtils.isEmpty(bean.getMobile_err())) {
									etPhoneNum.setText("");
									etPhoneNum
											.setHint(Util.getSpannableString(
													bean.getMobile_err(),
													PhoneRegisterActivity.this));
								}
								if (!TextUtils.isEmpty(bean
										.getCode_timeout_err())) {
									etCode.setText("");
									etCode.setHint(Util.getSpannableString(
											bean.getCode_timeout_err(),
											PhoneRegisterActivity.this));
								}
								if (!TextUtils.isEmpty(bean.getCode_err())) {
									etCode.setText("");
									etCode.setHint(Util.getSpannableString(
											bean.getCode_err(),
											PhoneRegisterActivity.this));
								}
								if (!TextUtils
										.isEmpty(bean.getNick_name_err())) {
									etName.setText("");
									etName.setHint(Util.getSpannableString(
											bean.getNick_name_err(),
											PhoneRegisterActivity.this));
								}
								if (!TextUtils
										.isEmpty(bean
												.getPassword_empty_err())) {
									etPwd.setText("");
									etPwd.setHint(Util.getSpannableString(
											bean.getPassword_empty_err(),
											PhoneRegisterActivity.this));
								}
								if (!TextUtils
										.isEmpty(bean
												.getNick_name_exists_err())) {
									etName.setText("");
									etName.setHint(Util.getSpannableString(
											bean.getNick_name_exists_err(),
											PhoneRegisterActivity.this));
								}
							}
							// Every non-200 outcome, including an unparsed body, allows the user
							// to submit again.
							canNextFlag = true;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network failure shows nothing but re-enables submission.
						canNextFlag = true;

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the destroyed activity from still receiving events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread when a RegisterSuccessEvent is posted, which closes
	 * this screen.
	 */
	public void onEventMainThread(RegisterSuccessEvent event) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Closes without opening the login screen, unlike the toolbar back arrow.
		finish();
	}

}
