/*
 * Account settings screen with entries for password setup, binding or rebinding a phone number,
 * and logging out. initViews reads the stored phone number and email through SPUtil. It hides the
 * bind-phone row when no email is stored and shows the phone number in tvPhone. onClick dispatches
 * taps by view id. The logout confirmation sends a logout request, and its success and failure
 * callbacks both clear the pre_user_info preferences and post LogOutEvent. The two
 * onEventMainThread handlers rewrite tvPhone when bind or unbind events arrive, and
 * isRegisterEventBus returns true for this screen.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.event.BindPhoneSuccessEvent;
import com.torsabex.wolonge.event.LogOutEvent;
import com.torsabex.wolonge.event.UnbindPhoneSuccessEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class AccountSettingActivity extends BaseWLGActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tvTitle;
    private LinearLayout llTop;
    private TextView tvBindPhone;
    private TextView tvPsdSet;
    private TextView tvAccountLogout;
    /**
     * Phone number read from SPUtil once, at startup. After that, onClick and the event handlers
     * work from tvPhone's text, not from this field.
     */
    private String myPhoneNum;
    private TextView tvPhone;
    private RelativeLayout rlBindPhone;


    @Override
    public void initViews() {
        // The layout must be inflated before assignViews, because findViewById only searches the
        // current content view.
        setContentView(R.layout.activity_account_setting);
        assignViews();
        Util.initToolBar(this,toolbar);
        tvPsdSet.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvAccountLogout.setOnClickListener(this);
        myPhoneNum = SPUtil.getMyPhoneNum();
        String myEmail = SPUtil.getMyEmail();
        // The row's visibility depends on the stored email, not the phone number. With no email
        // saved, the whole bind-phone row is hidden.
        if(TextUtils.isEmpty(myEmail)){
            rlBindPhone.setVisibility(View.GONE);
        }else{
            rlBindPhone.setVisibility(View.VISIBLE);
        }
        // An empty stored number leaves tvPhone blank, and onClick treats a blank tvPhone as "no
        // phone bound".
        tvPhone.setText(myPhoneNum);
    }


    /**
     * Binds the view fields to their layout ids. It is called from initViews right after
     * setContentView.
     */
    private void assignViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        llTop = (LinearLayout)findViewById(R.id.ll_top);
        tvBindPhone = (TextView)findViewById(R.id.tv_bind_phone);
        tvPsdSet = (TextView)findViewById(R.id.tv_psd_set);
        tvAccountLogout = (TextView)findViewById(R.id.tv_account_logout);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        rlBindPhone = (RelativeLayout)findViewById(R.id.rl_bind_phone);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_psd_set:
                Intent in = new Intent(this,PasswordSettingActivity.class);
                startActivity(in);
                break;
            case R.id.tv_bind_phone:
                // The displayed text picks the flow. Empty text opens PersonBindPhone with false;
                // otherwise PersonChangeBindPhone receives the current number. The event handlers
                // keep tvPhone current, so this choice follows binds and unbinds made while the
                // screen is open.
                String phoneNum = tvPhone.getText().toString();
                if(TextUtils.isEmpty(phoneNum)){
                    PersonBindPhone.startThis(this,false);
                }else{
                    PersonChangeBindPhone.startThis(this,phoneNum);
                }

                break;
            case R.id.tv_account_logout:
                // Logout asks for confirmation first. The negative button has a null listener, so
                // cancelling only dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("退出登录")
                        .setMessage("确认退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //请求网络
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The request is asynchronous and sends the common headers from
                                // Util.getCommenHeader with empty params. Its callbacks run only
                                // after the click handler has returned and finish has been called.
                                client.get(AccountSettingActivity.this,"https://html5.jobsite.example/login/logout",
                                        Util.getCommenHeader(AccountSettingActivity.this),params,new

                                                AsyncHttpResponseHandler(){
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                        Logger.e("logout:"+responseBody);
                                                        Util.showToast(AccountSettingActivity.this,"注销成功");
                                                        SharedPreferences sp = AccountSettingActivity.this
                                                                .getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                                                        sp.edit().clear().commit();

                                                        EventBus.getDefault().post(new LogOutEvent());
                                                    }
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                        Logger.e("logout failed:"+statusCode);
                                                        Util.showToast(AccountSettingActivity.this,"注销成功");
                                                        SharedPreferences sp = AccountSettingActivity.this
                                                                .getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                                                        sp.edit().clear().commit();

                                                        EventBus.getDefault().post(new LogOutEvent());
                                                    }
                                                });
                                // finish runs immediately after the request is queued, without
                                // waiting for the response. The callbacks still use
                                // AccountSettingActivity.this as context for toasts and
                                // preferences.
                                finish();
                            }
                })
                .setNegativeButton("取消",null)
                .show();
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Called when a phone bind succeeds on another screen. Showing the new number means the next
     * tap on tvBindPhone opens the change-bind flow.
     */
    public void onEventMainThread(BindPhoneSuccessEvent event){
        String phoneNum = event.getPhoneNum();
        tvPhone.setText(phoneNum);
    }

    /**
     * Clearing the text means the next tap on tvBindPhone opens the bind flow instead of the
     * change-bind flow.
     */
    public void onEventMainThread(UnbindPhoneSuccessEvent event){
        tvPhone.setText("");
    }
}
