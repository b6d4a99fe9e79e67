/*
 * Collects a company review from someone outside the company (a star rating, a title, a body and a
 * chosen relationship) and posts them as form fields to a feed endpoint. initViews wires the
 * toolbar, the rating bar and the root touch listener, and registers with EventBus; onDestroy
 * undoes the registration. The publish menu item runs every validation check and sends the request
 * only if all of them pass. The flag field blocks a second send until a failed check or a server
 * reply clears it. The relationship arrives either through the selection dialog or through a
 * SelectRelationEvent, and both write pos and the label.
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
import com.torsabex.wolonge.event.SelectRelationEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_out_feeling)

public class OutFeelingActivity extends AppCompatActivity {

    @Extra
    String companyId;

    @ViewById(R.id.rb_off_work)
    RatingBar rbOffWork;

    @ViewById(R.id.et_out_feeling)
    EditText etOutFeeling;

    @ViewById(R.id.ll_root)
    FrameLayout llRoot;

    @StringRes
    String outFeelingTip;
    @StringRes
    String pleaseInputTitle;

    @ViewById(R.id.tv_out_rating_err)
    TextView tvOutRatingErr;

    @ViewById(R.id.tv_relation_ship)
    com.rey.material.widget.TextView tvRelationShip;

    @ViewById(R.id.et_out_feeling_title)
    EditText etOutFeelingTitle;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    /**
     * True while no upload is pending; onOptionsItemSelected clears it before validating, and
     * every validation failure and every response path sets it back.
     */
    private boolean flag = true;
    /**
     * Relationship code sent as comment_of_relation; it stays 0 until a choice comes through the
     * dialog or a SelectRelationEvent.
     */
    private int pos;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can count time spent on this
        // screen.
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
        // The toolbar back arrow goes through the same confirm-exit dialog as the hardware back
        // key in onKeyDown, so typed text is never dropped without a prompt.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // Needed for onEventMainThread to receive SelectRelationEvent; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        rbOffWork.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change hides the missing-rating error that onOptionsItemSelected
                // shows.
                tvOutRatingErr.setVisibility(View.GONE);
            }
        });
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press hides the keyboards; returning false leaves the touch
                // unconsumed so child views still receive it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etOutFeeling);
                    SmileyPickerUtility.hideSoftInput(etOutFeelingTitle);
                }
                return false;
            }
        });
    }

    /**
     * Asks before leaving because nothing typed here is stored; the null negative listener just
     * dismisses the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("确认退出")
                .setMessage("你确定离开此页面吗？您输入的内容将无法保存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmileyPickerUtility.hideSoftInput(etOutFeeling);
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Click(R.id.tv_relation_ship)
    void workPlaceClick() {
        showRelationShipDialog();
    }

    /**
     * Validation failures replace the field hints with error text; tapping a field restores its
     * normal hint, comparing first so an unchanged hint is not set again.
     */
    @Click({R.id.et_out_feeling_title, R.id.et_out_feeling})
    void etClick(View view) {
        if (view == etOutFeelingTitle) {
            if (!pleaseInputTitle.equals(etOutFeelingTitle.getHint().toString())) {
                etOutFeelingTitle.setHint(pleaseInputTitle);
            }
        } else if (view == etOutFeeling) {
            if (!outFeelingTip.equals(etOutFeeling.getHint().toString())) {
                etOutFeeling.setHint(outFeelingTip);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_out_feeling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            // A second press while a send is pending only shows a please-wait dialog and never
            // starts another request.
            if (flag) {
                flag = false;
            } else {
                new AlertDialog.Builder(this).setTitle("").setMessage("消息正在上传，请稍后！").setPositiveButton("确定", null).show();
                return super.onOptionsItemSelected(item);
            }
            String titile = etOutFeelingTitle.getText().toString();

            SmileyPickerUtility.hideSoftInput(etOutFeelingTitle);

            // Every check runs even after one fails, so all bad fields are marked in a single
            // press.
            boolean can = true;
            if (TextUtils.isEmpty(titile)) {
                etOutFeelingTitle.setHint(Util.getSpannableString(
                        getString(R.string.interview_title_err), OutFeelingActivity.this));
                can = false;
            } else if (titile.length() > 25) {
                Util.showToast(OutFeelingActivity.this, "标题太长了，最好在25字以内哟。");
                can = false;
            }


            String content = etOutFeeling.getText().toString();

            // Length in GB2312 bytes, so each Chinese character counts twice
            String temp = "";
            try {
                // If encoding fails, temp stays empty, so any nonempty content is then treated as
                // too short.
                temp = new String(content.getBytes("gb2312"), "iso-8859-1");
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(content)) {
                etOutFeeling.setHint(Util.getSpannableString(
                        getString(R.string.cannot_null_please_write_some), OutFeelingActivity.this));
                can = false;
            } else if (temp.length() <= 100) {
                Util.showToast(OutFeelingActivity.this, "描述太短了，少于50字好像不能描述的很清楚。");
                can = false;
            }

            // A zero rating means no star was chosen; the error label stays until the rating bar
            // listener hides it.
            if (rbOffWork.getRating() == 0) {
                tvOutRatingErr.setVisibility(View.VISIBLE);
                can = false;
            }
            String relationShip = tvRelationShip.getText().toString();
            if (TextUtils.isEmpty(relationShip)) {
                tvRelationShip.setHint(Util.getSpannableString("请选择关系",OutFeelingActivity.this));
                can = false;
            }

            // Resetting flag here lets the user correct the fields and press publish again.
            if (!can) {
                flag = true;
                return true;
            }
            final AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.add("feed_type", "ctSelfExternalJob");
            params.add("company_id", companyId);
            // The rating is sent as float text, so 4 stars becomes "4.0".
            params.add("company_all", String.valueOf(rbOffWork.getRating()));
            params.add("content", content);
            params.add("summaryStr", titile);
            params.add("comment_of_relation", String.valueOf(pos));
            client.post(OutFeelingActivity.this, "https://api.example/submit/feed",
                    Util.getCommenHeader(OutFeelingActivity.this), params, null, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                            final String s = new String(responseBody);
                            Logger.e(s);
                            BaseDataBean bean = null;
                            try {
                                bean = ParseUtil.getBaseDataBean(s);
                            } catch (JsonToBeanException e) {
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                flag = true;
                            }
                            // A parse failure leaves bean null and falls into the else branch, so
                            // flag is reset on every outcome.
                            if (bean != null && bean.getCode() == 200) {
                                Util.showToast(OutFeelingActivity.this, "发送成功");
                                flag = true;
                                SmileyPickerUtility.hideSoftInput(etOutFeeling);
                                SmileyPickerUtility.hideSoftInput(etOutFeelingTitle);
                                // Listeners of PublishAskEvent learn of the new post before this
                                // screen closes.
                                EventBus.getDefault().post(new PublishAskEvent());
                                finish();
                            } else {
                                flag = true;
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            Util.showToast(OutFeelingActivity.this, "发送失败");
                            flag = true;
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showRelationShipDialog() {
        final CustomSelectDialog dialog = new CustomSelectDialog.Builder(OutFeelingActivity.this)
                .setDialogMode(6).setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelectChoose(SelectResultBean bean) {
                // Dialog IDs are shifted up by one: the first option, ID 0, is sent as
                // comment_of_relation 1.
                pos = bean.getChooseRelationshipID() + 1;
                tvRelationShip.setText("你与公司的关系：" + bean.getChooseRelationship());
            }
        }).create();
        // Shows the dialog at x 0, and at a y of a quarter of CustomSelectDialog.getY plus 180.
        dialog.showDialog(0, CustomSelectDialog.getY(OutFeelingActivity.this) / 4 + 180, true);
    }

    /**
     * EventBus calls this on the main thread for each posted SelectRelationEvent, so updating the
     * view is allowed here; the event's pos is used as given, without the +1 applied in the dialog
     * listener.
     */
    public void onEventMainThread(SelectRelationEvent event) {
        pos = event.getPos();
        tvRelationShip.setText("你与公司的关系：" + event.getRelation());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed to the exit dialog instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
