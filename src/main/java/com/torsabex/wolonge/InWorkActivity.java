/*
 * Lets the user write and publish a review of working at the company given by the companyId extra:
 * a title, a body and a star rating. The publish menu item checks all three fields, then POSTs
 * them as form parameters with the common headers. A response with code 200 posts PublishAskEvent
 * on the default EventBus and closes the screen. The flag field blocks a second submit while a
 * request is in flight. Leaving by the toolbar arrow or the back key always goes through a
 * confirmation dialog, because the text is not saved.
 */
package com.torsabex.wolonge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.PublishAskEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_in_work)
public class InWorkActivity extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText etInFeeling;

    @ViewById
    EditText etInFeelingTitle;

    @ViewById
    RatingBar rbInWork;

    /**
     * Supplied by the starting intent and sent unchanged as company_id.
     */
    @Extra
    String companyId;

    @ViewById
    LinearLayout llRoot;

    @ViewById
    TextView tvInWorkRatingErr;

    /**
     * Normal hints that etClick puts back after validation has swapped in an error hint.
     */
    @StringRes
    String pleaseInputTitle;

    @StringRes
    String inWorkTip;

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // Any rating change hides the error text that appears when publishing with zero stars.
        rbInWork.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvInWorkRatingErr.setVisibility(View.GONE);
            }
        });
        // Tapping empty space on the root layout hides the keyboard for both fields. Returning
        // false leaves the touch unconsumed, so normal handling continues.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etInFeeling);
                    SmileyPickerUtility.hideSoftInput(etInFeelingTitle);
                }
                return false;
            }
        });
    }

    /**
     * Shared by the navigation arrow and the back key. Only the positive button hides the keyboard
     * and finishes; the negative button just dismisses the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this).setTitle("确认退出").setMessage("你确定离开此页面吗？您输入的内容将无法保存").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmileyPickerUtility.hideSoftInput(etInFeeling);
                SmileyPickerUtility.hideSoftInput(etInFeelingTitle);
                finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Validation replaces an empty field's hint with a styled error message, and clicking that
     * field puts the normal hint back. The equals check skips setHint when the normal hint is
     * already shown.
     */
    @Click({R.id.et_in_feeling_title, R.id.et_in_feeling})
    void etClick(View v) {
        if (v == etInFeelingTitle) {
            if (!pleaseInputTitle.equals(etInFeelingTitle.getHint().toString())) {
                etInFeelingTitle.setHint(pleaseInputTitle);
            }
        } else {
            if (v == etInFeeling) {
                if (!inWorkTip.equals(etInFeeling.getHint().toString())) {
                    etInFeeling.setHint(inWorkTip);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_in_work, menu);
        return true;
    }

    /**
     * True when no publish request is pending. It is set false before validation and set back to
     * true on failed validation, HTTP failure, parse failure or any parsed response.
     */
    private boolean flag = true;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            if (flag) {
                flag = false;
                // can collects every failed check instead of returning at the first one, so all
                // errors show at once.
                boolean can = true;
                String titile = etInFeelingTitle.getText().toString();
                if (TextUtils.isEmpty(titile)) {
                    etInFeelingTitle.setHint(Util.getSpannableString(getString(R.string.interview_title_err), this));
                    can = false;
                } else {
                    // Measured in chars, so a 26-character title is rejected with a toast while
                    // its text stays in the field.
                    if (titile.length() > 25) {
                        Util.showToast(this, "标题太长了，最好在25字以内哟。");
                        can = false;
                    }
                }
                String content = etInFeeling.getText().toString();
                String temp = "";
                // Encoding to GB2312 and decoding as ISO-8859-1 gives one char per byte, so
                // temp.length() is the GB2312 byte count: each Chinese character counts 2 and each
                // ASCII letter counts 1. If encoding throws, temp stays empty with length 0.
                try {
                    temp = new String(content.getBytes("gb2312"), "iso-8859-1");
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(content)) {
                    etInFeeling.setHint(Util.getSpannableString(getString(R.string.cannot_null_please_write_some), this));
                    can = false;
                } else {
                    // The body must exceed 100 bytes, which is about 50 Chinese characters. For
                    // example, 50 characters give 100 bytes and are rejected, while 51 give 102
                    // and pass.
                    if (temp.length() <= 100) {
                        Util.showToast(this, "描述太短了，少于50字好像不能描述的很清楚。");
                        can = false;
                    }
                }
                // A zero rating means no star was picked; this shows the error text, which the
                // rating listener later clears.
                if (rbInWork.getRating() == 0) {
                    tvInWorkRatingErr.setVisibility(View.VISIBLE);
                    can = false;
                }
                // Publishing is re-enabled before returning, so the user can fix the fields and
                // try again.
                if (!can) {
                    flag = true;
                    return true;
                }
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("feed_type", "ctSelfOnJob");
                params.add("company_id", companyId);
                // getRating returns a float, so the value is sent in a form like "4.0".
                params.add("company_all", String.valueOf(rbInWork.getRating()));
                params.add("content", content);
                params.add("summaryStr", titile);
                Logger.e(params.toString());
                // The request runs asynchronously: this method returns at once, and flag stays
                // false until one of the callbacks resets it.
                client.post(this, "https://html5.service.example/submit/feed", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String i = new String(responseBody);
                        Logger.e(i);
                        try {
                            BaseDataBean baseDataBean = ParseUtil.getBaseDataBean(i);
                            // Reset before the code check, so a null bean or a non-200 code
                            // re-enables publishing without showing any message.
                            flag = true;
                            if (baseDataBean != null) {
                                if (baseDataBean.getCode() == 200) {
                                    Util.showToast(InWorkActivity.this, "发送成功");
                                    flag = true;
                                    SmileyPickerUtility.hideSoftInput(etInFeeling);
                                    SmileyPickerUtility.hideSoftInput(etInFeelingTitle);
                                    // Posted before finish so that subscribers to PublishAskEvent
                                    // learn of the new entry.
                                    EventBus.getDefault().post(new PublishAskEvent());
                                    finish();
                                }
                            }
                        } catch (JsonToBeanException e) {
                            // A body that cannot be parsed shows the generic server error string.
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            flag = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast(InWorkActivity.this, "发送失败");
                        flag = true;
                    }
                });
                return true;
            } else {
                // Reached only while a request is pending; after the dialog, the item falls
                // through to the superclass handler.
                new AlertDialog.Builder(this).setTitle("").setMessage("消息正在上传，请稍后！").setPositiveButton("确定", null).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back so the draft is not dropped without confirmation. Returning true stops
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
