/*
 * Edits the user's signature. The current text comes in as the proSign extra, and save posts the
 * trimmed text as user_comment. On code 200 it posts a SetSignEvent carrying that text, hides the
 * keyboard and closes. Other codes and parse failures show the server error toast and keep the
 * screen open. A network failure shows a network error toast instead.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.event.SetSignEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * 修改个性签名：保存到服务器后发 SetSignEvent，资料页据此更新。
 */
@EActivity(R.layout.activity_set_sign)
public class SetSignActivity extends AppCompatActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.et_sign)
    EditText etSign;
    @Extra
    String proSign;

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
        Util.initToolBar(this, toolbar);
        // The text passes through Util.getString before it is set.
        etSign.setText(Util.getString(proSign));
        // Puts the cursor after the last character.
        etSign.setSelection(etSign.getText().length());
    }

    @Click(R.id.tv_toolbar_save)
    void save() {
        // Final so the success callback posts exactly the text that was sent. Whitespace is
        // trimmed, and an empty result is sent as it is.
        final String sign = etSign.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.add("user_comment", sign);
        NetUtil.asyncHttpClientPostUtil(UsedUrls.SIGNATURE, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                BaseDataBean bdb = null;
                try {
                    // A parse exception leaves bdb null, which leads to the error toast.
                    bdb = ParseUtil.getBaseDataBean(new String(responseBody));
                } catch (JsonToBeanException e) {
                }
                if (bdb != null && bdb.getCode() == 200) {
                    SetSignEvent event = new SetSignEvent();
                    event.setSign(sign);
                    EventBus.getDefault().post(event);
                    // Hides the keyboard before finish() closes the screen.
                    SmileyPickerUtility.hideSoftInput(etSign);
                    finish();
                } else {
                    Util.showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
            }
        });
    }
}
