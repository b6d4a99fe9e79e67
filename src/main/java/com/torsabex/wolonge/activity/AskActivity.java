/*
 * Runs a form for posting a question about a company: a title, a description and exactly one of
 * six category buttons. The publish menu item checks all three inputs, then posts them with the
 * company id to the server through AsyncHttpClient. On a 200 result code it posts a
 * PublishAskEvent on EventBus and closes. The `flag` field blocks a second submit while a request
 * is pending; validation failure, a parse error, a non-200 code and a network failure each set it
 * back to true. The back key and the toolbar arrow both open a confirm dialog before leaving.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.PublishAskEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * AndroidAnnotations generates a subclass that inflates this layout and fills the annotated
 * fields, so the activity must be started through that generated class for the fields to be set.
 */
@EActivity(R.layout.activity_ask)
public class AskActivity extends AppCompatActivity {
    /**
     * View fields are bound by name to layout ids and are only usable from initViews onward.
     */
    @ViewById
    EditText etAskContent;
    @ViewById
    EditText etOutFeelingTitle;
    @ViewById
    RadioButton rbSalary;
    @ViewById
    RadioButton rbInterview;
    @ViewById
    RadioButton rbWorkFeeling;
    @ViewById
    RadioButton rbProduct;
    @ViewById
    RadioButton rbDevelop;
    @ViewById
    RadioButton rbCompanyNews;
    @ViewById
    Toolbar toolbar;
    @ViewById
    LinearLayout llRoot;
    @ViewById
    TextView tvTypeErr;
    /**
     * Filled from the string resource of the same name; etClick uses it to restore the normal
     * title hint.
     */
    @StringRes
    String pleaseInputTitle;


    /**
     * Becomes true on the first category check and is never cleared here; publish refuses to send
     * while it is false.
     */
    boolean checked;


    /**
     * Sent as company_id; it stays null if the caller passes no such extra.
     */
    @Extra
    String companyId;

    String[] tagid = new String[]{"20431","20432","20434","20434","20435","20436"};
    /**
     * Attached to the radio buttons in initViews, one value per button, and read back through the
     * checked button's tag when sending.
     */
    String[] tagid_net = new String[]{"40559","40560","40562","40561","40563","40564"};

    /**
     * The last checked category button, null until one is checked; its tag and label become the
     * tags and tags_value parameters.
     */
    RadioButton rb;


    /**
     * Analytics session tracking is paired with onPause.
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
     * 初始化页面相关
     */
    @AfterViews
    void initViews() {
        // Runs after view injection, so every @ViewById field is non-null here.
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

        // Each button carries its tag value, so submit reads rb.getTag() and needs no mapping from
        // button to index.
        rbSalary.setTag(tagid_net[0]);
        rbInterview.setTag(tagid_net[1]);
        rbWorkFeeling.setTag(tagid_net[2]);
        rbCompanyNews.setTag(tagid_net[3]);
        rbProduct.setTag(tagid_net[4]);
        rbDevelop.setTag(tagid_net[5]);

        // A tap anywhere on the root hides the keyboard for both inputs; returning false leaves
        // the touch unconsumed, so other handling still happens.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etAskContent);
                    SmileyPickerUtility.hideSoftInput(etOutFeelingTitle);
                }
                return false;
            }
        });
    }

    /**
     * Keeps single selection by hand. When a button turns on, every other button is set off, and
     * the `cb` it fired for is set on. Those off-changes call this method again with ischecked
     * false, and the if skips them.
     */
    @CheckedChange({R.id.rb_salary, R.id.rb_interview, R.id.rb_work_feeling, R.id.rb_company_news, R.id.rb_product, R.id.rb_develop})
    void rbChecked(CompoundButton cb, boolean ischecked) {
        if (ischecked) {
            rbCompanyNews.setChecked(cb == rbCompanyNews);
            rbDevelop.setChecked(cb == rbDevelop);
            rbInterview.setChecked(cb == rbInterview);
            rbProduct.setChecked(cb == rbProduct);
            rbSalary.setChecked(cb == rbSalary);
            rbWorkFeeling.setChecked(cb == rbWorkFeeling);
            checked = true;
            // Hides the category error that a failed publish attempt may have shown.
            tvTypeErr.setVisibility(View.GONE);
            rb = (RadioButton) cb;
        }

    }

    /**
     * 布局中输入框的点击事件
     */
    @Click({R.id.et_outsourced_feeling_title, R.id.et_ask_content})
    void etClick(View v) {
        // A title tap brings back the resource hint if a failed publish swapped in the error hint.
        if (v == etOutFeelingTitle) {
            if (!pleaseInputTitle.equals(etOutFeelingTitle.getHint().toString())) {
                etOutFeelingTitle.setHint(pleaseInputTitle);
            }
        } else if (v == etAskContent) {
            // The content hint is cleared only when text is already present. An empty field keeps
            // its error hint.
            if (!TextUtils.isEmpty(etAskContent.getText().toString())) {
                etAskContent.setHint("");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the publish action handled below.
        getMenuInflater().inflate(R.menu.menu_ask, menu);
        return true;
    }

    //标志是否可以开始上传
    private boolean flag = true;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_publish) {
            if (flag) {
                // Cleared before validation, so a second tap during a pending request reaches the
                // wait dialog instead of sending again.
                flag = false;
                //点击发布后隐藏输入文本框
                SmileyPickerUtility.hideSoftInput(etAskContent);
                // Every check runs even after one fails, so all invalid inputs show their hint or
                // error in one pass.
                boolean can = true;

                //输入字数提示
                String title = etOutFeelingTitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    etOutFeelingTitle.setHint(Util.getSpannableString("请输入标题", this));
                    can = false;
                } else if (title.length() > 25) {
                    Util.showToast(this, "标题太长了，最好在25字以内哟。");
                    can = false;
                }

                //输入字数提示
                String content = etAskContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    etAskContent.setHint(Util.getSpannableString("你还没有输入问题描述", this));
                    can = false;
                }

                if (!checked){
                    tvTypeErr.setVisibility(View.VISIBLE);
                    can = false;
                }
                // The flag is restored here, so the user can fix the inputs and tap publish again.
                if (!can){
                    flag = true;
                    return true;
                }

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("feed_type", "comQue");
                params.add("des", content);
                params.add("title", title);
                params.add("company_id", companyId);
                // rb is non-null here, because `checked` only becomes true in the same branch that
                // assigns rb.
                params.add("tags", (String) rb.getTag());
                params.add("tags_value",rb.getText().toString().trim());
                Logger.e(params.toString());
                // The handler is created on the UI thread, so its callbacks run there and may
                // touch views and finish().
                client.post(AskActivity.this, "https://html5.app.example/submit/feed", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        Logger.e(s);
                        BaseDataBean bean = null;
                        // If parsing fails, the server-error toast shows and bean stays null, so
                        // the code below does nothing.
                        try {
                            bean = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            flag = true;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (bean != null){
                            // This checks the code inside the response body, not the HTTP status
                            // that already passed to onSuccess.
                            if (bean.getCode() == 200) {
                                Util.showToast(AskActivity.this, "发送成功");
                                // Subscribers to PublishAskEvent learn that a question was posted
                                // before this screen closes.
                                EventBus.getDefault().post(new PublishAskEvent());
                                SmileyPickerUtility.hideSoftInput(etAskContent);
                                SmileyPickerUtility.hideSoftInput(etOutFeelingTitle);
                                flag = true;
                                finish();
                            } else {
                                // With a non-200 body code the form stays open with no message,
                                // and it can be resubmitted.
                                flag = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Only transport or HTTP failures arrive here. The input stays, and the
                        // restored flag allows a retry.
                        Util.showToast(AskActivity.this, "发送失败");
                        flag = true;
                    }
                });

                return true;
            }
            // Reached only while the flag is false, meaning an earlier submit is still pending.
            // After the dialog, control falls through to super.
            new android.app.AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("消息正在上传，请稍后！")
                    .setPositiveButton("确定", null)
                    .show();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it never closes the screen directly; leaving goes through
        // the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both exit paths use this dialog. The negative button does nothing, and the positive one
     * hides the keyboard and finishes, which drops the typed text.
     */
    private void showExitDialog() {
        CustomDialog.Builder builder;
        CustomDialog customDialog;
        builder = new CustomDialog.Builder(this);
        customDialog = builder.setIcon(R.drawable.my_dialog_sigh)
                .setTitle("提示")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("你确定离开此页面吗？您输入的内容将无法保存")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmileyPickerUtility.hideSoftInput(etAskContent);
                        SmileyPickerUtility.hideSoftInput(etOutFeelingTitle);
                        finish();
                    }
                })
                .create();
        customDialog.showDialog(0, 0, true);
    }
}
