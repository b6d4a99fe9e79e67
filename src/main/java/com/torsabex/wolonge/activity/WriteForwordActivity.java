/*
 * Lets the user forward a feed with optional text and posts it to the server as a "forward" feed.
 * Intent extras give the feed ids and the quoted original text; initViews pre-fills the editor
 * with "//" plus that text and ticks the comment-at-the-same-time box. The emoji icon and the text
 * field switch between the keyboard and an emoji popup, which is created on the first window
 * focus. submit guards against double posting with flag, sends the request, posts a completion
 * event that depends on the checkbox, and always finishes the activity after the response.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.WriteForwordAndCommentEvent;
import com.torsabex.wolonge.event.WriteForwordEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.PopupUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 写转发的activity。
 * @see PopupUtil
 */
@EActivity(R.layout.activity_write_forword)
public class WriteForwordActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "WriteForwordActivity";
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView submit;
    @ViewById
    CheckBox cbComment;
    @ViewById
    EditText etForword;
    @Extra
    String feed_id;
    @Extra
    String ori_feed;
    /**
     * 原文的内容，作为转发内容中"//"后面的部分
     */
    @Extra
    String concat_content;
    @Extra
    String inside_content;
    /**转发的同时是否评论，0or1*/
    private String commentSameTime;
    private ImageView ivEmotions;
    /**
     * Null until the window first gains focus; the emoji toggle in onClick depends on it having
     * been created.
     */
    private PopupWindow popupWindow;
    /**
     * True while the emoji popup is showing in place of the soft keyboard.
     */
    private boolean isShowPop;
    /**
     * 是否正在提交，防止重复提交
     */
    boolean flag = false;
    /**
     * Paired with MobclickAgent.onPause so analytics sees a matching session start and end for
     * this screen.
     */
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
        toolbar.setNavigationIcon(R.drawable.back_gray);
        toolbar.setBackgroundColor(Color.rgb(0xff,0xff,0xff));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation is needed because leaving drops the edited text; the negative
                // button only closes the dialog.
                new AlertDialog.Builder(WriteForwordActivity.this)
                        .setTitle("确认返回")
                        .setMessage("返回将不会保存已编辑的信息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        //concat_content是"@:"的时候就不加了
        if (!"@:".equals(concat_content))
            etForword.setText("//" + concat_content);
        cbComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.e(isChecked+"");
                if (isChecked) {
                    commentSameTime = "1";
                } else {
                    commentSameTime = "0";
                }
            }
        });
        // Called after the listener is attached, so a state change caused here is recorded in
        // commentSameTime.
        cbComment.setChecked(true);
        ivEmotions = (ImageView) findViewById(R.id.iv_emotions);
        // setListener dereferences ivEmotions, so it must run after the lookup.
        setListener();
    }

    private void setListener() {
        etForword.setOnClickListener(this);
        ivEmotions.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The null check limits creation to the first focus gain; later focus changes reuse the
        // same popup.
        if (hasFocus && popupWindow == null) {
            //窗口获得焦点后再生成表情弹窗
            popupWindow = PopupUtil.getInstance().getPopupWindow(etForword, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_forword) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emotions:
                if (!isShowPop) {
                    isShowPop = true;
                    SmileyPickerUtility.hideSoftInput(etForword);
                    ivEmotions.setImageResource(R.drawable.keyboard);
                    // Hides the keyboard first and anchors the popup to the bottom of the root
                    // layout, so it takes the keyboard's place.
                    popupWindow.showAtLocation(findViewById(R.id.rl_write_forword), Gravity.BOTTOM, 0, 0);
                } else if (isShowPop) {
                    isShowPop = false;
                    SmileyPickerUtility.showKeyBoard(etForword);
                    ivEmotions.setImageResource(R.drawable.face_button);
                    popupWindow.dismiss();
                }
                break;
            case R.id.submit:
                submit();
                break;
            // Tapping the editor while the popup is open dismisses it and brings the keyboard
            // back.
            case R.id.et_forword:
                if (isShowPop) {
                    isShowPop = false;
                    SmileyPickerUtility.showKeyBoard(etForword);
                    ivEmotions.setImageResource(R.drawable.face_button);
                    popupWindow.dismiss();
                }
                break;
        }
    }

    private void submit() {
        String forward_content = etForword.getText().toString();
        // Only a truly empty editor is refused; the value sent below is trimmed separately.
        if (TextUtils.isEmpty(forward_content)) {
            etForword.setText("");
            etForword.setHint(Util.getSpannableString("还是写点什么吧。", this));
        } else {
            // flag stays true until a response handler resets it, so repeated taps meanwhile only
            // show a toast.
            if (!flag) {
                flag = true;
                RequestParams params = new RequestParams();
                params.add("feed_type", "forward");
                params.add("feed_id", feed_id);
                params.add("ori_feed", ori_feed);
                params.add("content", etForword.getText().toString().trim());
                params.add("inside_content",inside_content);
                // Sends the checkbox state as "1" or "0"; to_ori_flag is always "0".
                params.add("to_flag", commentSameTime);
                params.add("to_ori_flag", "0");
                AsyncHttpClient client = new AsyncHttpClient();
                Logger.e(params.toString());
                Header[] header = Util.getCommenHeader(this);
                client.post(this, "https://html5.example/submit/feed", header, params, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("https://html5.example/submit/feed");
                        String result = new String(responseBody);
                        Logger.e(result);
                        BaseDataBean baseDataBean = null;
                        try {
                            // If parsing fails, baseDataBean stays null, so after the server-error
                            // toast the failure branch below runs as well.
                            baseDataBean = ParseUtil.getBaseDataBean(result);
                        } catch (JsonToBeanException e) {
                            flag = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }

                        // Both the HTTP status and the code inside the body must be 200 for the
                        // forward to count as published.
                        if (statusCode == 200 && baseDataBean != null && baseDataBean.getCode() == 200) {
                            Util.showToast(WriteForwordActivity.this, "发布成功");
                            //发送转发已发布的事件
                            if ("1".equals(commentSameTime)) {
                                EventBus.getDefault().post(new WriteForwordAndCommentEvent());
                            } else {
                                EventBus.getDefault().post(new WriteForwordEvent());
                            }
                            flag = false;
                            finish();
                        } else {
                            Util.showToast(WriteForwordActivity.this, "发布失败");
                            flag = false;
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast(WriteForwordActivity.this, "发布失败");
                        flag = false;
                        finish();
                    }
                });
            } else {
                Util.showToast(this, "请稍后，您的消息正在上传!");
            }
        }
    }
}
