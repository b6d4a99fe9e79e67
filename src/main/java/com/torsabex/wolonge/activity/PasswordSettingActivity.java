/*
 * Lets a signed-in user change their password. Three fields hold the current password, the new one
 * and its repeat; they are checked locally and then posted to a password endpoint. initViews
 * builds the layout itself and hooks the submit button to onClick, which is the only path to the
 * request. isSubmitting blocks repeat submissions from the first tap until validation fails or the
 * server replies.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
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

public class PasswordSettingActivity extends BaseWLGActivity implements View.OnClickListener {

    private EditText account_confirm_new_password;

    private EditText account_new_password;

    private EditText account_now_password;

    private Toolbar toolbar;
    private TextView account_setting_submit;
    /**
     * True from a submit tap until validation fails or the request finishes; any tap in the
     * meantime only shows a wait toast.
     */
    private boolean isSubmitting = false;

    @Override
    public void initViews() {
        Util.changeStatusColor(getWindow());
        // The layout is set here rather than by annotation, so every findViewById below depends on
        // this call coming first.
        setContentView(R.layout.activity_password_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        account_now_password = (EditText) findViewById(R.id.account_now_password);
        account_new_password = (EditText) findViewById(R.id.account_new_password);
        account_confirm_new_password = (EditText) findViewById(R.id.account_confirm_new_password);
        account_setting_submit = (TextView) findViewById(R.id.account_setting_submit);
        account_setting_submit.setOnClickListener(this);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_setting_submit:
                if (!isSubmitting) {
                    isSubmitting = true;
                    SmileyPickerUtility.hideSoftInput(account_now_password);
                    SmileyPickerUtility.hideSoftInput(account_new_password);
                    SmileyPickerUtility.hideSoftInput(account_confirm_new_password);
                    // All checks run in order, and a later check on the same field overwrites an
                    // earlier hint. An empty new password fails the empty check, then the length
                    // check, and, if the current password is also empty, the same-password check,
                    // so the hint finally shown says they must differ.
                    boolean can = true;
                    // The trimmed values are what get validated and sent, so surrounding spaces
                    // never count toward the six-character minimum.
                    String now_password = account_now_password.getText().toString().trim();
                    String new_password = account_new_password.getText().toString().trim();
                    String confirm_new_password = account_confirm_new_password.getText().toString().trim();
                    if (TextUtils.isEmpty(now_password)) {
                        account_now_password.setText("");
                        account_now_password.setHint(Util.getSpannableString("请输入原始密码", this));
                        can = false;
                    }
                    if (TextUtils.isEmpty(new_password)) {
                        account_new_password.setText("");
                        account_new_password.setHint(Util.getSpannableString("请输入新密码", this));
                        can = false;
                    }
                    // Five characters are refused and six accepted, since the test is a length
                    // below 6.
                    if (new_password.length() < 6) {
                        account_new_password.setText("");
                        account_new_password.setHint(Util.getSpannableString("密码长度必须大于6位", this));
                        can = false;
                    }
                    if (new_password.equals(now_password)) {
                        account_new_password.setText("");
                        account_new_password.setHint(Util.getSpannableString("新旧密码不能相同", this));
                        can = false;
                    }
                    if (!new_password.equals(confirm_new_password)) {
                        account_confirm_new_password.setText("");
                        account_confirm_new_password.setHint(Util.getSpannableString("两次输入的密码不一致", this));
                        can = false;
                    }
                    // Placed after the mismatch check so an empty confirmation shows this hint
                    // rather than the mismatch one.
                    if (TextUtils.isEmpty(confirm_new_password)) {
                        account_confirm_new_password.setText("");
                        account_confirm_new_password.setHint(Util.getSpannableString("请输入确认密码", this));
                        can = false;
                    }
                    if (!can) {
                        isSubmitting = false;
                        return;
                    }
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // Only the current password goes through Util.getMD5; the new password and its
                    // confirmation are sent as the trimmed text.
                    params.add("old_password", Util.getMD5(now_password));
                    params.add("password", new_password);
                    params.add("password1",confirm_new_password);
                    client.post(this, "https://api.example/api/user/setNewPassword"
                            , Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String s = new String(responseBody);
                            Logger.e(s);
                            BaseDataBean baseDataBean = null;
                            try {
                                baseDataBean = ParseUtil.getBaseDataBean(s);
                            } catch (JsonToBeanException e) {
                                isSubmitting = false;
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                            // Code 200 closes the screen and 502 is reported as a wrong current
                            // password. Any other code leaves the form unchanged, and a parse
                            // failure adds only the server-error toast.
                            if (baseDataBean != null && baseDataBean.getCode() == 200) {
                                Util.showToast("修改成功");
                                finish();
                            } else if (baseDataBean != null && baseDataBean.getCode() == 502) {
                                account_now_password.setText("");
                                account_now_password.setHint(Util.getSpannableString("原始密码错误", PasswordSettingActivity.this));
                            }
                            // Reset on every reply so a failed change can be retried.
                            isSubmitting = false;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Util.showToast("网络错误,修改失败");
                            isSubmitting = false;
                        }
                    });
                } else {
                    Util.showToast("正在处理，请稍后。");
                }
                break;
        }
    }
}
