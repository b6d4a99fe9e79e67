/*
 * Lets a user request a password-reset verification code for a phone number, then check that code
 * with the server and open the reset screen when it matches. The phone and code fields share one
 * tap listener and one validation style: an empty or rejected field shows a styled warning in its
 * hint, and tapping the field clears that hint. A successful send starts a one-second countdown on
 * the send button, driven by the shared second counter. A confirmed code is passed on as extras
 * together with the phone number, and this screen then finishes.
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
import android.widget.EditText;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.ResetPwdSuccessEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_retrive_pwd)
public class RetrivePwdActivity extends ActionBarActivity {

	@ViewById EditText etPhoneNum,etCode;
	@StringRes(R.string.please_input_phone_num)
	String defaultPhoneHint;	
	@StringRes(R.string.please_input_code)
	String defaultCodeHint;
	@ViewById View llRoot;
	@ViewById TextView tvSendCode,tvSure;
	@ViewById Toolbar toolbar;
	/**
	 * Seconds left before the send button is enabled again. The countdown decrements it and sets
	 * it back to 60 when it reaches zero, so each successful send starts from 60.
	 */
	int second = 60;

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
	void initViews(){
		Util.changeStatusColor(getWindow());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SmileyPickerUtility.hideSoftInput(etPhoneNum);
				SmileyPickerUtility.hideSoftInput(etCode);
				finish();
			}});

		// Pressing anywhere on the background hides the keyboard for the code field. Returning
		// false leaves the touch unconsumed, so views beneath still receive it.
		llRoot.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					SmileyPickerUtility.hideSoftInput(etCode);
				return false;
			}
		});
		etCode.setOnClickListener(etOnClick);
		etPhoneNum.setOnClickListener(etOnClick);
	}
	
	/**
	 * This listener is created when the activity object is constructed, so it already exists when
	 * initViews attaches it to both fields. Tapping a field switches the window to resize for the
	 * keyboard and clears any hint, including a warning hint set by validation.
	 */
	View.OnClickListener  etOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			if(etPhoneNum == v && !"".equals(etPhoneNum.getHint()))
				etPhoneNum.setHint("");
			if(etCode == v && !"".equals(etCode.getHint()))
				etCode.setHint("");
		}
	};
	
	@Click(R.id.tv_send_code)
	void sendVerifyCode(){
		String phone = etPhoneNum.getText().toString();
		SmileyPickerUtility.hideSoftInput(etCode);
		// An empty number only shows the styled prompt in the hint and sends nothing. A non-empty
		// number must also pass isMobileNO, or a toast is shown instead of a request.
		if(TextUtils.isEmpty(phone)){
			etPhoneNum.setHint(Util.getSpannableString(defaultPhoneHint,RetrivePwdActivity.this));
			return;
		}else if(!isMobileNO(phone)){
			Util.showToast(this,"号码格式不正确");			
			return;
		}
		
		RequestParams params = new RequestParams();
		params.add("mobile", phone);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(this, "https://html5.api-server.example/api/login/forgetPassword", Util.getCommenHeader(this),
				params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String s = new String(responseBody);
						Logger.e(s);
						// This stays null when parsing throws, so neither branch below runs and
						// the user sees only the server-error toast.
						BaseDataBean bdb = null;
						try {
							bdb= ParseUtil.getBaseDataBean(s);
						} catch (JsonToBeanException e) {
							Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
						}
						if(bdb != null && bdb.getCode() == 200){
							tvSendCode.setEnabled(false);
							tvSendCode.setText(second+"s 后重发");
							
							// Trace: the button first shows 60s. Each tick one second later lowers
							// the counter and reposts itself, so the label runs from 59s down to
							// 1s. On the tick that reaches 0, the label and enabled state are
							// restored and the counter is reset to 60.
							tvSendCode.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									second--;
									if(second>0){
										tvSendCode.setText(second+"s 后重发");
										tvSendCode.postDelayed(this, 1000);
									}else{
										tvSendCode.setText(getString(R.string.send_verify_code));
										tvSendCode.setEnabled(true);
										second = 60;
									}
								}
							}, 1000);
						}else if(bdb != null && bdb.getCode() == 700){// 号码尚未注册
							etPhoneNum.setText("");
							etPhoneNum.setHint(Util.getSpannableString(getString(R.string.num_not_register),RetrivePwdActivity.this));
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();
						Logger.e(statusCode+"");
					}
				});
	}
	
	/**
	 * Accepts exactly eleven digits starting with 1. For example "10000000000" passes, while
	 * "1000000000" (ten digits) and "20000000000" fail. The pattern is compiled again on every
	 * call.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "^1\\d{10}$";// "1"代表第1位为数字1
		// "\\d{10}"代表后面是可以是0～9的数字，有10位。
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		Logger.e(m.matches()+"---");
		return m.matches();
	}

	@Click(R.id.tv_sure)
	void onSureClick(){
		String phone = etPhoneNum.getText().toString();
		String code = etCode.getText().toString();
		
		// Both fields are checked before anything returns, so when both are empty both warnings
		// appear at once.
		boolean can = true;
		//判断输入内容是否为空，
		if(TextUtils.isEmpty(phone)){
			etPhoneNum.setHint(Util.getSpannableString(defaultPhoneHint,RetrivePwdActivity.this));
			can = false;
		}
		if(TextUtils.isEmpty(code)){
			etCode.setHint(Util.getSpannableString(defaultCodeHint,RetrivePwdActivity.this));
			can = false;
		}
		
		if(can){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams param = new RequestParams();
			param.add("mobile", phone);
			param.add("code", code);
			client.post(this, "https://html5.api-server.example/api/login/checkMobileCode",Util.getCommenHeader(this), 
					param, null, new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String s = new String(responseBody);
							Logger.e(s);
							BaseDataBean bdb = null;
							try {
								bdb= ParseUtil.getBaseDataBean(s);
							} catch (JsonToBeanException e) {
								Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
							}
							// Code 200 opens the reset screen with the same mobile and code that
							// were just sent, then finishes this screen. Codes other than 200, 100
							// and 700 leave the form unchanged.
							if(bdb != null){
								switch (bdb.getCode()) {
								case 200:
									ResetPwdActivity_.intent(RetrivePwdActivity.this).extra("mobile", phone)
									.extra("code", code).start();
									finish();
									
									break;
								case 100://验证码错误
									etCode.setText("");
									// After the wrong code is cleared, the server's info text
									// becomes the warning hint.
									etCode.setHint(Util.getSpannableString(bdb.getInfo(),RetrivePwdActivity.this));
									break;
								case 700://尚未注册
									etPhoneNum.setText("");
									etPhoneNum.setHint(Util.getSpannableString(getString(R.string.num_not_register),RetrivePwdActivity.this));
									break;
								default:
									break;
								}
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							
						}
					});
		}
	}
	
	
	/**
	 * Returns true without inflating any items, so the menu this screen supplies is empty.
	 */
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
	 * Finishes this screen whenever a ResetPwdSuccessEvent reaches this method on the main thread.
	 */
	public void onEventMainThread(ResetPwdSuccessEvent event){
		finish();
	}
}
