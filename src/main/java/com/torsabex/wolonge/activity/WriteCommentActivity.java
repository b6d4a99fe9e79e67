/*
 * Lets the user write a comment or a reply on a feed and posts it to the server. Intent extras
 * fill the fields, and initView wires the toolbar, the forward checkbox and the click handlers.
 * Clicks on the emoji icon and the text field switch between the soft keyboard and an emoji popup.
 * That popup is only built in onWindowFocusChanged, so the emoji toggle depends on window focus
 * having arrived first. submit picks one of two parameter sets from the param extra, guards
 * against double posting with flag, and finishes the activity once the request ends either way.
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
import com.torsabex.wolonge.event.WriteCommentAndForwordEvent;
import com.torsabex.wolonge.event.WriteCommentEvent;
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
 * 写评论的activity。
 * @see PopupUtil
 */
@EActivity(R.layout.activity_write_comment)
public class WriteCommentActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView submit;
    @ViewById
    CheckBox cbForword;
    @ViewById
    EditText etCommend;
    @Extra
    String feed_id;
    @Extra
    String oriFeed;
    /**
     * Only compared with "noReply": that value selects the plain comment request, and any other
     * value, null included, selects the reply request.
     */
    @Extra
    String param;
    @Extra
    String review_level;
    @Extra
    String inside_content;
    @Extra
    String concat_content;
    /**
     * 当前要回复的用户名
     */
    @Extra
    String replyUsername;
    /**
     * Sent only in the reply request, never in the "noReply" one.
     */
    @Extra
    String aod_id;
    /**评论的同时是否转发，0or1*/
    String forwordSameTime;
    private ImageView ivEmotions;
    /**
     * Null until the window first gains focus, because onWindowFocusChanged builds it then.
     */
    private PopupWindow popupWindow;
    /**
     * True while the emoji popup is showing in place of the soft keyboard; every toggle path flips
     * it together with the icon.
     */
    private boolean isShowPop;
    private boolean isFaceButton = true;
    /**
     * 是否正在提交，防止重复提交
     */
    boolean flag = false;

    /**
     * Paired with the MobclickAgent.onPause call in onPause so the analytics session for this
     * screen is opened and closed.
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

    /**
     * Runs after the annotated views are injected, so toolbar, submit, cbForword and etCommend are
     * non-null here.
     */
    @AfterViews
    void initView() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_gray);
        toolbar.setBackgroundColor(Color.rgb(0xff,0xff,0xff));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving asks for confirmation because the typed text is discarded; "取消" closes
                // only the dialog.
                new AlertDialog.Builder(WriteCommentActivity.this)
                        .setTitle("确认返回")
                        .setMessage("返回将不会保存已编辑的信息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                SmileyPickerUtility.hideSoftInput(etCommend);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // With a reply target the hint becomes, for example, "回复:" followed by that username.
        if (!TextUtils.isEmpty(replyUsername)) {
            etCommend.setHint("回复:" + replyUsername);
        }
        // Maps the checkbox state to the strings "1" and "0" that the server request and the
        // success event choice expect.
        cbForword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.e(isChecked+"");
                if (isChecked) {
                    forwordSameTime = "1";
                } else {
                    forwordSameTime = "0";
                }
            }
        });
        cbForword.setChecked(false);
        ivEmotions = (ImageView) findViewById(R.id.iv_emotions);
        // setListener dereferences ivEmotions, so it must run after the lookup above.
        setListener();
    }

    private void setListener() {
        etCommend.setOnClickListener(this);
        ivEmotions.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_emotions:
                if(!isShowPop){
                    isShowPop = true;
                    SmileyPickerUtility.hideSoftInput(etCommend);
                    ivEmotions.setImageResource(R.drawable.keyboard);
                    // The popup is anchored to the bottom of the root layout after the keyboard is
                    // hidden, so it takes the keyboard's place.
                    popupWindow.showAtLocation(findViewById(R.id.rl_write_comment), Gravity.BOTTOM, 0, 0);
                }else if (isShowPop){
                    isShowPop = false;
                    SmileyPickerUtility.showKeyBoard(etCommend);
                    ivEmotions.setImageResource(R.drawable.face_button);
                    popupWindow.dismiss();
                }
                break;
            case R.id.submit:
                submit();
                break;
            // Tapping the text field while the popup is open dismisses it and brings the keyboard
            // back; R.id.et_answer shares this branch.
            case R.id.et_commend:
            case R.id.et_answer:
                if(isShowPop) {
                    isShowPop = false;
                    SmileyPickerUtility.showKeyBoard(etCommend);
                    ivEmotions.setImageResource(R.drawable.face_button);
                    popupWindow.dismiss();
                }
                break;
        }
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty: the field is cleared and a prompt
        // hint is shown instead of sending.
        if(TextUtils.isEmpty(etCommend.getText().toString().trim())){
            etCommend.setText("");
            etCommend.setHint(Util.getSpannableString("还是写点什么吧。", this));
        }else {
            // flag stays true from here until a response handler resets it, so a second tap only
            // shows the "please wait" toast.
            if (!flag) {
                flag = true;
                //二级评论的时候的请求参数
                RequestParams params2 = new RequestParams();
                params2.add("feed_id", feed_id);
                params2.add("review_level", review_level);
                params2.add("ori_content", etCommend.getText().toString().trim());
                params2.add("trans_at_the_same_time", forwordSameTime);
                params2.add("aod_id", aod_id);
                params2.add("is_reply", "1");

                params2.add("inside_content", inside_content);
                //不是回复的，不用传AOD_ID
                RequestParams params = new RequestParams();
                params.add("feed_id", feed_id);
                params.add("review_level", review_level);
                params.add("ori_content", etCommend.getText().toString().trim());
                params.add("trans_at_the_same_time", forwordSameTime);
                params.add("ori_feed_id", oriFeed);
                AsyncHttpClient client = new AsyncHttpClient();
                Logger.e("noReply".equals(param) ? params.toString() : params2.toString());
                Header[] header = Util.getCommenHeader(this);
                // For example, param "noReply" posts params with ori_feed_id, while param null
                // posts params2 with is_reply=1.
                client.post(this, "https://html5.example/submit/comment/submitCtUnifiedInterface", header, "noReply".equals(param) ? params : params2, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("https://html5.example/submit/comment/submitCtUnifiedInterface");
                        String result = new String(responseBody);
                        Logger.e(result);
                        BaseDataBean baseDataBean = null;
                        // If parsing fails, baseDataBean stays null, so after the server-error
                        // toast the code also takes the failure branch below.
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(result);
                        } catch (JsonToBeanException e) {
                            flag = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (baseDataBean != null) {
                            Logger.e(baseDataBean.getInfo());
                        }

                        // Success needs both HTTP 200 and a code of 200 inside the parsed body;
                        // anything else counts as a failure.
                        if (statusCode == 200 && baseDataBean != null && baseDataBean.getCode() == 200) {
                            Util.showToast(WriteCommentActivity.this, "发布成功");
                            //发送评论已发布的事件
                            if ("1".equals(forwordSameTime)) {
                                EventBus.getDefault().post(new WriteCommentAndForwordEvent());
                            } else {
                                EventBus.getDefault().post(new WriteCommentEvent());
                            }
                            flag = false;
                            SmileyPickerUtility.hideSoftInput(etCommend);
                            finish();
                        } else {
                            Util.showToast(WriteCommentActivity.this, "发布失败");
                            SmileyPickerUtility.hideSoftInput(etCommend);
                            flag = false;
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast(WriteCommentActivity.this, "发布失败");
                        SmileyPickerUtility.hideSoftInput(etCommend);
                        flag = false;
                        finish();
                    }
                });
            } else {
                Util.showToast(this, "请稍后，您的消息正在上传!");
            }
        }
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_writeComment) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && popupWindow == null){
            //窗口获得焦点后再生成表情弹窗
            popupWindow = PopupUtil.getInstance().getPopupWindow(etCommend,this);
        }
    }
}
