/*
 * Shows the currently bound phone number passed in by startThis, and offers a button that opens
 * PersonUnbindPhone with the same number. The screen subscribes to the event bus. When the unbind
 * flow posts UnbindPhoneSuccessEvent, this screen closes itself, so it does not stay behind the
 * rebind screen that the unbind flow opens.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.event.UnbindPhoneSuccessEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;

/**
 * 个人中心——更换绑定手机界面
 *
 */
public class PersonChangeBindPhone extends BaseWLGActivity {

    public static final String PHONE_NUM = "phone_num";

    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvPhone;
    private TextView tvChangePhone;
    private String phoneNum;

    /**
     * A null or empty number is only logged, so this entry point never opens the screen without a
     * number to show.
     */
    public static void startThis(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Logger.e("PersonChangeBindPhone", "phone num is empty");
            return;
        }
        Intent intent = new Intent(context, PersonChangeBindPhone.class);
        intent.putExtra(PHONE_NUM, phoneNum);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_person_change_bind_phone);
        assignViews();

        Util.initToolBar(this, toolbar);

        // Read after assignViews because tvPhone must already be bound; kept in a field so the
        // click listener can forward it.
        phoneNum = getIntent().getStringExtra(PHONE_NUM);
        tvPhone.setText("你的手机号码：" + phoneNum);

        tvChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonUnbindPhone.startThis(PersonChangeBindPhone.this, phoneNum);
            }
        });
    }


    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
    }

    /**
     * Returning true makes the base class register this activity, which is how onEventMainThread
     * below receives the unbind event.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    public void onEventMainThread(UnbindPhoneSuccessEvent event) {
        // 解绑成功返回时，结束此界面
        finish();
    }
}
