/*
 * Unbinds the phone in two steps: the user requests an SMS code for the number, then submits that
 * code. One text watcher enables the next button only while both fields hold text, and it copies
 * the code into a field that onClick passes to submit. isSendCode and isSubmiting block duplicate
 * requests while one is in flight, and each network callback clears its flag. A successful send
 * starts a countdown on the send button. A successful submit posts UnbindPhoneSuccessEvent, clears
 * the stored number and opens PersonBindPhone.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.UnbindPhoneSuccessEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * 个人中心——解绑手机界面
 *
 */
public class PersonUnbindPhone extends BaseWLGActivity implements View.OnClickListener {

    public static final String PHONE_NUM = "phone_num";
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvTopDesc;

    private TextView tvSendCode;
    private EditText etPhoneNum;
    private EditText etCode;
    private TextView tvNext;
    private Handler handler = new Handler();
    private boolean isSubmiting;
    /**
     * Trimmed contents of the code field, refreshed on every edit by the watcher; submit receives
     * this copy, not the view text.
     */
    private String code; // 验证码
    /**
     * Countdown length in seconds; second starts at this value and is reset to it when a countdown
     * ends.
     */
    public static final int SEND_CODE_INTEVERL = 60;  // 获取验证码时间间隔
    private boolean isSendCode;  // 是否正在获取验证码
    @Deprecated
    private boolean canGetCode = true; // 能否获取验证码
    /**
     * Seconds left on the send button's label, decremented once per second by the runnable posted
     * in sendCode.
     */
    private int second = SEND_CODE_INTEVERL;   // 让验证码按钮显示 60秒


    public static void startThis(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Logger.e("PersonUnbindPhone", "phone num is empty");
            return;
        }
        Intent intent = new Intent(context, PersonUnbindPhone.class);
        intent.putExtra(PHONE_NUM, phoneNum);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_person_unbind_phone);
        assignViews();
        Util.initToolBar(this, toolbar);

        // Starts disabled, and the phone number is filled in before setListener attaches the
        // watcher, so the prefilled number alone never enables the button.
        tvNext.setEnabled(false);

        String phoneNum = getIntent().getStringExtra(PHONE_NUM);
        etPhoneNum.setText(phoneNum);

        setListener();
    }


    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTopDesc = (TextView) findViewById(R.id.tv_top_desc);

        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etCode = (EditText) findViewById(R.id.et_code);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public boolean isRegisterEventBus() {
        // This screen posts UnbindPhoneSuccessEvent but does not subscribe to anything.
        return false;
    }

    private void setListener() {

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Both fields share this watcher, so an edit in either one checks both; because of
            // trim, whitespace-only input counts as empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = etCode.getText().toString().trim();
                String phoneNum = etPhoneNum.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(code)) {
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        etPhoneNum.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
        tvSendCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                String phoneNum = etPhoneNum.getText().toString().trim();
                // The format check runs before any request; an invalid number shows an inline
                // error under the phone field and nothing is sent.
                boolean match = Util.isMobileNO(phoneNum);
                if (!match) {
                    Util.showRedErrorInfoInTextView(this, etPhoneNum, handler, "手机号格式不正确", 1500);
                    return;
                }

                sendCode(phoneNum);
                break;
            case R.id.tv_next:
                // Reaches submit only while the button is enabled, that is, while the watcher saw
                // a non-empty code.
                submit(code);
                break;
        }
    }

    private void sendCode(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Logger.e(TAG, "phoneNum is empty");
        } else {
            // A second tap while the code request is pending only shows a busy toast.
            if (isSendCode) {
                Util.showToast(UIUtils.getString(R.string.is_process));
            } else {
                isSendCode = true;

                RequestParams params = new RequestParams();
                params.add("mobile", phoneNum);

                NetUtil.asyncHttpClientPostUtil("https://html5.appserver.example/api/setup/getUnBindCodeByMobile", params, new MyAsyncHttpResponseHandler(this, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Cleared first so that every result below, including a null bean, allows
                        // another request.
                        isSendCode = false;
                        String s = new String(responseBody);
                        Logger.e(s);

                        Gson gson = Util.getGson();
                        BaseDataBean bean = gson.fromJson(s, BaseDataBean.class);
                        if (bean == null) {
                            return;
                        }
                        // -998 reports an invalid login, 200 starts the countdown, and any other
                        // code shows an inline error under the code field.
                        switch (bean.getCode()) {
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                canGetCode = true;
                                break;
                            case 200:
                                // 发送成功, 启动计时器
                                canGetCode = false;
                                // Disabling the button during the countdown is what blocks a
                                // resend; isSendCode only covers the request itself.
                                tvSendCode.setEnabled(false);
                                tvSendCode.setText(second + "s 后重发");

                                // Trace: on 200 the label reads "60s 后重发"; the first tick lowers
                                // second to 59 and reposts, and so on. The sixtieth tick takes it
                                // from 1 to 0, which restores the label, re-enables the button and
                                // resets second to 60 for the next send.
                                tvSendCode.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        --second;
                                        if (second > 0) {
                                            tvSendCode.setText(second + "s 后重发");
                                            tvSendCode.postDelayed(this, 1000);
                                        } else {
                                            // 60秒过后,可以获取新的验证码
                                            tvSendCode.setText(getString(R.string.send_verify_code));
                                            tvSendCode.setEnabled(true);
                                            second = SEND_CODE_INTEVERL;
                                            canGetCode = true;
                                        }
                                    }
                                }, 1000);
                                break;
                            default:
                                canGetCode = true;
                                Util.showRedErrorInfoInTextView(context, etCode, handler, "获取验证码失败", 1500);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast(UIUtils.getString(R.string.net_error));
                        isSendCode = false;
                    }
                });
            }
        }
    }

    /**
     * 提交
     *
     * @param code 验证码
     */
    private void submit(String code) {
        // An empty code is only logged and nothing is sent.
        if (TextUtils.isEmpty(code)) {
            Logger.e(TAG, "code is empty");
        } else {
            // Same duplicate-request guard as sendCode, using its own flag.
            if (isSubmiting) {
                Util.showToast(UIUtils.getString(R.string.is_process));
            } else {
                isSubmiting = true;

                RequestParams params = new RequestParams();
                params.add("code", code);

                Logger.e(TAG, "https://html5.appserver.example/api/setup/unBindMobile");

                NetUtil.asyncHttpClientPostUtil("https://html5.appserver.example/api/setup/unBindMobile", params, new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        isSubmiting = false;
                        String s = new String(responseBody);
                        Logger.e(TAG, s);
                        BaseDataBean baseDataBean;
                        try {
                            // A parse failure shows a server error and returns; isSubmiting was
                            // already cleared above, so the user can retry.
                            baseDataBean = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Util.showToast(UIUtils.getString(R.string.server_error));
                            e.printStackTrace();
                            return;
                        }

                        // 501 marks the code as wrong, 502 marks the phone number as not matching,
                        // 503 says no email is set so unbinding is not allowed yet, and 504 shows
                        // a server error. Any other code gives no feedback.
                        switch (baseDataBean.getCode()) {
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                            case 200:
                                //成功后将重新绑定一个手机号码
                                EventBus.getDefault().post(new UnbindPhoneSuccessEvent());
                                SPUtil.setMyPhoneNum("");
                                PersonBindPhone.startThis(PersonUnbindPhone.this, true);
                                finish();
                                break;
                            case 501:
                                Util.showRedErrorInfoInTextView(context, etCode, handler, "验证码错误", 1500);
                                break;
                            case 502:
                                Util.showRedErrorInfoInTextView(context, etPhoneNum, handler, "手机号码不匹配", 1500);
                                break;
                            case 503:
                                Util.showToast("邮箱为空，暂时不能解绑");
                                break;
                            case 504:
                                Util.showToast(UIUtils.getString(R.string.server_error));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Clearing the flag on failure lets another tap retry the submit.
                        isSubmiting = false;
                        Util.showToast(UIUtils.getString(R.string.net_error));
                    }
                });
            }
        }
    }
}
