/*
 * Collects a free-text suggestion and posts it to the server as the advise_content field. The
 * screen closes only when the parsed reply reports code 200. isSubmitting is set before each
 * attempt and cleared on every failing path: empty input, unparseable reply, non-200 code or
 * network failure. A tap while a request is pending therefore shows a wait toast instead of
 * sending a duplicate.
 */
package com.torsabex.wolonge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class SuggessionActivity extends AppCompatActivity {

	private TextView suggestion_submit;
	private EditText suggestion_et;
	private Toolbar toolbar;
	/**
	 * True from the tap until a failure path resets it or the activity finishes after success.
	 */
	private boolean isSubmitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.changeStatusColor(getWindow());
		setContentView(R.layout.activity_suggession);

		suggestion_submit = (TextView) findViewById(R.id.suggestion_submit);
		suggestion_et = (EditText) findViewById(R.id.suggestion_et);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard bound to the edit field so it does not stay over the previous
				// screen.
				SmileyPickerUtility.hideSoftInput(suggestion_et);
				finish();
			}
		});
		suggestion_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isSubmitting){
					Util.showToast("正在提交，请稍后。");
				}else {
					isSubmitting = true;
					// Trimming means input made only of spaces counts as empty and is never sent.
					String suggest = suggestion_et.getText().toString().trim();
					if (TextUtils.isEmpty(suggest)) {
						// Nothing was sent, so the flag is cleared here; otherwise every later tap
						// would only show the wait toast.
						isSubmitting = false;
						// Prompts through the hint rather than a toast; the field is empty, so the
						// hint is what shows.
						suggestion_et.setHint(Util.getSpannableString("还是写点建议吧", SuggessionActivity.this));
					} else {
						AsyncHttpClient client = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						params.add("advise_content", suggest);
						Logger.e(params.toString());
						client.post(SuggessionActivity.this, "https://html5.jobapp.example/api/advise/newAdvise", Util.getCommenHeader(SuggessionActivity.this), params, null, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String result = new String(responseBody);
								Logger.e(result);
								BaseDataBean baseDataBean = null;
								try {
									baseDataBean = ParseUtil.getBaseDataBean(result);
								} catch (JsonToBeanException e) {
									// A reply that cannot be parsed leaves baseDataBean null, so
									// the branch below is skipped and this catch alone re-enables
									// submitting.
									isSubmitting = false;
									Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
								}
								if (baseDataBean != null) {
									// Only an application code of 200 counts as accepted; an HTTP
									// success with any other code is treated as a server error and
									// allows a retry.
									if (baseDataBean.getCode() == 200) {
										Util.showToast("我们已经收到了您的建议");
										SmileyPickerUtility.hideSoftInput(suggestion_et);
										finish();
									} else {
										isSubmitting = false;
										Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								Util.showToast("网络错误");
								isSubmitting = false;
							}
						});
					}
				}

			}
		});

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
}
