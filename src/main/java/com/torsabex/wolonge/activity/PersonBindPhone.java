/*
 * Lets the user bind a mobile number to their account by SMS code and then closes the screen.
 * onClick sends each click either to sendCode, after a local format check of the number, or to
 * submit. A successful code request starts controlSendCode, which locks the send button through a
 * 60-second countdown. submit posts only the code; on success it posts a BindPhoneSuccessEvent,
 * saves the number and finishes. The isSendCode and isSubmiting flags stop a second request of
 * either kind while one is in flight, and every network callback clears its flag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.BindPhoneSuccessEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own click listener for both buttons, so onClick tells them apart by view id.
 */
public class PersonBindPhone extends BaseWLGActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSendCode;
    private EditText etPhoneNum;
    private EditText etCode;
    private TextView tvBindPhone;
    /**
     * Passed to Util.showRedErrorInfoInTextView with each inline error; it is created on the UI
     * thread along with the activity.
     */
    private Handler handler = new Handler();
    @Deprecated
    private boolean canGetCode = true;
    public static final int SEND_CODE_INTEVERL = 60;
    /**
     * Seconds left in the resend countdown. The countdown Runnable decrements it and puts it back
     * to SEND_CODE_INTEVERL when it reaches zero, so each countdown starts from 60.
     */
    private int second = SEND_CODE_INTEVERL;
    /**
     * Intent extra key; startThis writes it and initViews reads it to pick the top description
     * text.
     */
    public static final String IS_FROM_UNBIND = "is_from_unbind";
    private boolean isFromUnbind;
    private TextView tvTopDesc;
    /**
     * True while a bind request is in flight; set in submit and cleared in both of its callbacks.
     */
    private boolean isSubmiting;
    /**
     * True while a code request is in flight. It only blocks repeat taps until the server answers;
     * the countdown then disables the button itself.
     */
    private boolean isSendCode;
    private LinearLayout llRoot;
    private Toolbar toolbar;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_person_bind_phone);
        assignViews();
        Util.initToolBar(this, toolbar);
        // Defaults to false when the extra is missing, which gives the first-time binding text
        // instead of the after-unbind text.
        isFromUnbind = getIntent().getBooleanExtra(IS_FROM_UNBIND, false);
        String tvTopDescStr = isFromUnbind
                ? "解除绑定成功\n请输入你要绑定的新手机号码"
                : "绑定手机以后\n你可以用此号码直接登录示例应用";
        tvTopDesc.setText(tvTopDescStr);
        setListener();
    }

    private void setListener() {
        // One watcher is shared by both fields, so an edit to either re-checks both and the bind
        // button is enabled only while each is non-empty.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String smsCode = etCode.getText().toString().trim();
                String phoneNum = etPhoneNum.getText().toString().trim();
                // The values are trimmed first, so a field holding only spaces counts as empty and
                // keeps the button disabled.
                if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(smsCode)){
                    tvBindPhone.setEnabled(false);
                }else{
                    tvBindPhone.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etPhoneNum.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
        tvSendCode.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        // 点击外部，软键盘消失
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmileyPickerUtility.hideSoftInput(etCode);
            }
        });
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTopDesc = (TextView) findViewById(R.id.tv_top_desc);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etCode = (EditText) findViewById(R.id.et_code);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_phone:
                String receiveCode = etCode.getText().toString().trim();
                submit(receiveCode);// 只传验证码
                break;
            case R.id.tv_send_code:
                String phoneNum = etPhoneNum.getText().toString().trim();
                // 格式不对，提示
                if (!Util.isMobileNO(phoneNum)) {
                    Util.showRedErrorInfoInTextView(context, etPhoneNum, handler, "手机号格式不正确", 1500);
                    return;
                }
                sendCode(phoneNum);
                break;
        }
    }

    private void sendCode(String phoneNum) {
        if(isSendCode){
            Util.showToast(UIUtils.getString(R.string.is_process));
            return ;
        }
            // Set before the request is posted. Either callback clears it, so if neither runs the
            // button only shows the "in progress" toast.
            isSendCode = true;
            RequestParams params = new RequestParams();
            params.add("mobile", phoneNum);
            Logger.e(TAG, "https://app.example/api/setup/getMobileCodeByMobile");
            Logger.e(TAG, params.toString());

            NetUtil.asyncHttpClientPostUtil("https://app.example/api/setup/getMobileCodeByMobile", params,
                    new MyAsyncHttpResponseHandler(this, false) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Cleared before the body is parsed, so a reply that cannot be read
                            // still lets the user request again.
                            isSendCode = false;
                            String response = new String(responseBody);
                            Logger.e(TAG, response);
                            Gson gson = Util.getGson();
                            BaseDataBean baseDataBean;
                            try {
                                // Gson's JsonSyntaxException extends JsonParseException, so
                                // malformed JSON reaches this catch and shows the server-error
                                // toast.
                                baseDataBean = gson.fromJson(response, BaseDataBean.class);
                            } catch (JsonParseException e) {
                                Util.showToast(UIUtils.getString(R.string.server_error));
                                e.printStackTrace();
                                return;
                            }
                            if (baseDataBean != null) {
                                // Only code 200 starts the countdown. 500 and 501 show inline
                                // errors on the phone and code fields, and -998 shows the
                                // login-invalid toast. Any other code does nothing, and the send
                                // button stays enabled.
                                switch (baseDataBean.getCode()) {
                                    case 200:
                                        controlSendCode();
                                        break;
                                    case 500:
                                        Util.showRedErrorInfoInTextView(context, etPhoneNum, handler, "手机号已经存在", 1500);
                                        canGetCode = true;
                                        break;
                                    case 501:
                                        Util.showRedErrorInfoInTextView(context, etCode, handler, "获取验证码失败", 1500);
                                        canGetCode = true;
                                        break;
                                    case -998:
                                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                                        canGetCode = true;
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Util.showToast(UIUtils.getString(R.string.net_error));
                            isSendCode = false;
                        }
                    }
            );
    }

    /**
     * Disables the send button and reposts a Runnable on it once a second, so the ticks run on the
     * UI thread. Example: second=60 shows "60s", the first tick shows 59, and on the 60th tick
     * second reaches 0 and the button comes back.
     */
    private void controlSendCode() {
        canGetCode = false;
        tvSendCode.setEnabled(false);
        tvSendCode.setText(second + "s 后重发");
        tvSendCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                second--;
                if (second > 0) {
                    tvSendCode.setText(second + "s 后重发");
                    // Reposts the same Runnable through this, so one chain of ticks drives the
                    // whole countdown.
                    tvSendCode.postDelayed(this, 1000);
                } else {
                    tvSendCode.setText(getString(R.string.send_verify_code));
                    tvSendCode.setEnabled(true);
                    // Resets the counter so the next successful request counts down a full 60
                    // seconds again.
                    second = SEND_CODE_INTEVERL;
                    canGetCode = true;
                }
            }
        }, 1000);
    }


    private void submit(String receiveCode) {
        // A second guard besides the disabled button. An empty code is only logged and no request
        // is made.
        if (TextUtils.isEmpty(receiveCode)) {
            Logger.e(TAG, "code is empty");
            return;
        }
        if(isSubmiting){
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        // Blocks a second bind while this one is pending; both callbacks clear it.
        isSubmiting = true;
        RequestParams params = new RequestParams();
        params.add("code", receiveCode);
        Logger.e(TAG, "https://app.example/api/setup/bindMobile");

        NetUtil.asyncHttpClientPostUtil("https://app.example/api/setup/bindMobile", params,
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        isSubmiting = false;
                        String response = new String(responseBody);
                        Logger.e(TAG, response);
                        BaseDataBean baseDataBean = null;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(response);
                        } catch (JsonToBeanException e) {
                            Util.showToast(UIUtils.getString(R.string.server_error));
                            e.printStackTrace();
                            return;
                        }
                            // Codes 500 and 501 show inline errors, and -998 shows the
                            // login-invalid toast. Other codes are ignored and leave the screen
                            // open for another try.
                            switch (baseDataBean.getCode()) {
                                case 200:
                                    // The number is read from the field when the reply arrives,
                                    // not kept from the code request, so it is whatever the field
                                    // holds now.
                                    String phoneNum = etPhoneNum.getText().toString().trim();
                                    // Posting on the default bus does not need this activity to be
                                    // registered, which isRegisterEventBus turns off.
                                    EventBus.getDefault().post(new BindPhoneSuccessEvent().setPhoneNum(phoneNum));
                                    // 保存绑定的手机号
                                    SPUtil.setMyPhoneNum(phoneNum);
                                    // Closes this screen and returns to whichever activity
                                    // launched it.
                                    finish();
                                    break;
                                case 500:
                                    Util.showRedErrorInfoInTextView(context, etPhoneNum, handler, "手机号已经存在", 1500);
                                    break;
                                case 501:
                                    Util.showRedErrorInfoInTextView(context, etCode, handler, "验证码错误", 1500);
                                    break;
                                case -998:
                                    Util.showToast(UIUtils.getString(R.string.login_invalid));
                                    break;
                                default:
                                    break;
                            }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        isSubmiting = false;
                        Util.showToast(UIUtils.getString(R.string.net_error));
                    }
                }
        );
    }

    /**
     * Launcher that sets IS_FROM_UNBIND so initViews can choose the top description for this entry
     * path.
     */
    public static void startThis(Context context, boolean isFromUnbind) {
        Intent intent = new Intent(context, PersonBindPhone.class);
        intent.putExtra(IS_FROM_UNBIND, isFromUnbind);
        context.startActivity(intent);
    }

    /**
     * Returning false keeps the base activity from registering this screen as a subscriber; it
     * only posts events.
     */
    @Override
    public boolean isRegisterEventBus() {
        return false;
    }
}
