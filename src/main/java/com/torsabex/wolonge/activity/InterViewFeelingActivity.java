/*
 * Collects an interview review for one company and posts it to the feed submission endpoint. The
 * interview month comes from a picker dialog or a SelectWorkTimeEvent received over EventBus, and
 * both paths refuse future months. Publishing checks every field, shows the matching error label
 * and sends only when all checks pass. The boolean flag blocks a second upload while one is
 * pending, and each outcome (validation failure, parse error, server reply, network failure) sets
 * it back to true. The activity registers with EventBus once its views are bound and unregisters
 * in onDestroy.
 */
package com.torsabex.wolonge.activity;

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
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.PublishAskEvent;
import com.torsabex.wolonge.event.SelectWorkTimeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_inter_view_feeling)
public class InterViewFeelingActivity extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etInterviewTitle, etInterviewPosition,etFeeling;
    @ViewById
    RatingBar rbInterview;
    @ViewById
    TextView tvRatingErr, tvTitleErr, tvPositionErr, tvTimeErr, tvInterviewErr;
    @ViewById
    com.rey.material.widget.TextView tvInterviewTime;
    @ViewById
    FrameLayout llRoot;
    @Extra
    String companyId;
    /**
     * True when no upload is in flight; publishing flips it to false before validating so repeated
     * taps can't send twice.
     */
    private boolean flag=true;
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
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        etFeeling.setSingleLine(false);
        // Needed so onEventMainThread receives SelectWorkTimeEvent; the matching unregister
        // happens in onDestroy.
        EventBus.getDefault().register(this);
        rbInterview.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Any rating change clears the "no rating" error shown by a failed publish.
                tvRatingErr.setVisibility(View.GONE);
            }
        });
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // Only ACTION_DOWN hides the keyboard; returning false leaves the touch
                    // unconsumed so child views still get it.
                    SmileyPickerUtility.hideSoftInput(etFeeling);

                }
                return false;
            }
        });
    }

    /**
     * Used by both the toolbar back icon and the hardware back key, so unsaved text is never
     * dropped without confirmation.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this).setTitle("确认退出").setMessage("你确定离开此页面吗？您输入的内容将无法保存").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SmileyPickerUtility.hideSoftInput(etInterviewPosition);

                SmileyPickerUtility.hideSoftInput(etInterviewTitle);
                SmileyPickerUtility.hideSoftInput(etFeeling);
                finish();
             }
        }).setNegativeButton("取消",null).show();


    }


    /**
     * Opening the time picker hides any earlier time error first, since a new choice is about to
     * replace the value.
     */
    @Click({R.id.tv_interview_time, R.id.tv_time_count})
    void timeClick() {
        tvTimeErr.setVisibility(View.GONE);
        showTimeDialog();
    }

    /**
     * Tapping a field or its error label hides only the error paired with that field.
     */
    @Click({R.id.et_interview_title, R.id.tv_title_err, R.id.et_interview_position, R.id.tv_position_err, R.id.et_feeling, R.id.tv_interview_err})
    void etClick(View v) {
        if (v == etInterviewPosition || v == tvPositionErr) {
            tvPositionErr.setVisibility(View.GONE);
        } else if (v == etInterviewTitle || v == tvTitleErr) {
            tvTitleErr.setVisibility(View.GONE);
        } else if (v == etFeeling || v == tvInterviewErr) {
            tvInterviewErr.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inter_view_feeling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_publish){
            if(flag) {
                flag=false;
                // Every check below runs even after one fails, so all missing fields are flagged
                // at once rather than one per tap.
                String pos = etInterviewPosition.getText().toString();
                SmileyPickerUtility.hideSoftInput(etFeeling);
                boolean can = true;
                if (TextUtils.isEmpty(pos)) {
                    can = false;
                    tvPositionErr.setVisibility(View.VISIBLE);
                }
                String time = tvInterviewTime.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    can = false;
                    tvTimeErr.setVisibility(View.VISIBLE);
                }
                // A rating of 0 means no stars were set.
                if (rbInterview.getRating() == 0) {
                    can = false;
                    tvRatingErr.setVisibility(View.VISIBLE);
                }
                String title = etInterviewTitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    can = false;
                    tvTitleErr.setVisibility(View.VISIBLE);
                } else if (title.length() > 25) {
                    Util.showToast(this, "标题太长了，最好在25字以内哟。");
                    can = false;
                }
                String content = etFeeling.getText().toString();
                String temp2 = "";
                // Encoding as gb2312 and decoding as ISO-8859-1 yields one char per byte, so
                // temp2.length() is the gb2312 byte count. If encoding throws, temp2 stays empty
                // and a non-empty text is rejected as too short.
                try {
                    temp2 = new String(content.getBytes("gb2312"), "iso-8859-1");
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(content)) {
                    can = false;
                    tvInterviewErr.setVisibility(View.VISIBLE);
                } else if (temp2.length() <= 100) {
                    Util.showToast(this, "描述太短了，少于50字好像不能描述的很清楚。");
                    can = false;
                }

                // Validation failed, so release the flag and consume the menu event without
                // sending.
                if (!can){
                    flag=true;
                    return true;
                }
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("feed_type", "ctInterviewInOne");
                params.add("job", pos);
                // The time text has the form "面试时间：YYYY年M月". With "面试时间：2016年3月", splitting on 年
                // gives "面试时间：2016" and substring(5) gives "2016". Splitting on 月 gives
                // "面试时间：2016年3" and substring(10) gives "3", which holds only for a four-digit
                // year.
                String temp = time.split("年")[0];
                String mouth = time.split("月")[0];
                params.add("interview_year", temp.substring(5));
                params.add("interview_month", mouth.substring(10));
                params.add("appraise", String.valueOf(rbInterview.getRating()));
                params.add("company_id", companyId);
                params.add("content", content);
                params.add("summaryStr", title);
                Logger.e(params.toString());
                client.post(InterViewFeelingActivity.this, "https://html5.app.example/submit/feed", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String json = new String(bytes);
                        BaseDataBean dataBean = null;
                        try {
                            // A parse failure leaves dataBean null, so only the toast and flag
                            // reset below happen.
                            dataBean = ParseUtil.getBaseDataBean(json);
                        } catch (JsonToBeanException e) {
                            Util.showToast("服务器出错了.");
                            flag=true;
                        }
                        if (dataBean != null) {
                            // Only code 200 closes the page and posts PublishAskEvent. Any other
                            // code just releases the flag without a message.
                            if (dataBean.getCode() == 200) {
                                Util.showToast(InterViewFeelingActivity.this, "发送成功");
                                flag=true;
                                SmileyPickerUtility.hideSoftInput(etFeeling);
                                EventBus.getDefault().post(new PublishAskEvent());
                                finish();


                            } else {
                                flag=true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Util.showToast(InterViewFeelingActivity.this, "发送失败");
                        flag=true;
                    }
                });
                return true;
            }else {
                // A tap while an upload is pending only shows this notice; control then falls
                // through to the superclass handler.
                new AlertDialog.Builder(this).setTitle("").setMessage("消息正在上传，请稍后！").setPositiveButton("确定",null).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showTimeDialog() {
        // Calendar.MONTH is zero-based, hence the +1. A selection is rejected if its year is later
        // than now, or if it is the same year with a later month.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this).setDialogMode(0).setTitle("请选择面试的时间").setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelectChoose(SelectResultBean selectBean) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int nowYear = calendar.get(Calendar.YEAR);
                int nowMonth = calendar.get(Calendar.MONTH) + 1;
                if (selectBean.getSelectYear() > nowYear || (selectBean.getSelectYear() == nowYear && selectBean.getSelectMonth() > nowMonth)) {
                    Util.showToast(InterViewFeelingActivity.this, "选择时间不能超过当前时间！");
                } else {
                    tvInterviewTime.setText("面试时间：" + selectBean.getSelectYear() + "年" + selectBean.getSelectMonth() + "月");
                }
            }


        }).create();
        // The dialog's y offset is a quarter of CustomDialog.getY(this) plus 40.
        dialog.showDialog(0, CustomDialog.getY(this) / 4 + 40, true);
    }

    /**
     * Applies the same future-month rule as the picker dialog, so both sources write the time text
     * in the format that publish parses.
     */
    public void onEventMainThread(SelectWorkTimeEvent event) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        if (event.getYear() > nowYear || (event.getYear() == nowYear && event.getMonth() > nowMonth)) {
            Util.showToast(this, "选择时间不能超过当前时间！");
        } else {
            tvInterviewTime.setText("面试时间：" + event.getYear() + "年" + event.getMonth() + "月");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the confirmation dialog instead of closing the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
