/*
 * Form for posting a review of leaving a job at a company: a title, free text, a star rating and a
 * work city, sent with the company id from the launching intent. AndroidAnnotations injects the
 * views, the extra and the string resources, then calls initViews once the layout exists.
 * initViews registers on the default EventBus, and onDestroy unregisters. The city comes from a
 * selection dialog or a SelectCityEvent and must be set before publishing. The publish menu item
 * checks every field, posts the form, and on a 200 reply broadcasts a PublishAskEvent and closes.
 * The flag field blocks a second publish while one is in flight, and both back routes ask for
 * confirmation first.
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
import com.torsabex.wolonge.event.SelectCityEvent;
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

@EActivity(R.layout.activity_off_work)
public class OffWorkActivity extends AppCompatActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etOffWork;
    @ViewById
    EditText etOffWorkTitle;

    /**
     * True when no publish is in flight; cleared when a publish starts and set again by every
     * failure and success path.
     */
    private boolean flag = true;
    @ViewById
    com.rey.material.widget.TextView tvWorkPlace;
    /**
     * Filled from the launching intent and sent unchanged as company_id.
     */
    @Extra
    String companyId;

    @ViewById
    RatingBar rbOffWork;
    @ViewById
    TextView tvTitleErr;
    @ViewById
    TextView tvOffWorkRatingErr;
    @ViewById
    FrameLayout llRoot;
    @ViewById
    TextView tvTimeErr;
    @StringRes
    String pleaseInputTitle;
    @ViewById
    TextView tvInterviewErr;
    @StringRes
    String saySometingTrue;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Null until a city is picked, and publishing refuses to run while it is null.
     */
    private String cityId;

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
        // Needed for onEventMainThread(SelectCityEvent) to be delivered; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);

        rbOffWork.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change hides the missing-rating error shown by a failed publish.
                tvOffWorkRatingErr.setVisibility(View.GONE);
                SmileyPickerUtility.hideSoftInput(etOffWork);
            }
        });
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etOffWork);
                    SmileyPickerUtility.hideSoftInput(etOffWorkTitle);
                }
                // Returning false leaves the touch unconsumed, so child views still receive it
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("确认退出")
                .setMessage("你确定离开此页面吗？您输入的内容将无法保存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keyboard is hidden before finishing so it does not stay over the
                        // next screen.
                        SmileyPickerUtility.hideSoftInput(etOffWork);
                        SmileyPickerUtility.hideSoftInput(etOffWorkTitle);
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Click(R.id.tv_work_place)
    void workPlaceClick() {
        showCityDialog();
    }

    @Click({R.id.et_off_work_title, R.id.et_off_work})
    void etClick(View v) {
        // A failed publish may have swapped in an error hint; tapping the field puts back the
        // normal hint, and only when it differs.
        if (v == etOffWorkTitle && !pleaseInputTitle.equals(etOffWorkTitle.getHint().toString())) {
            etOffWorkTitle.setHint(pleaseInputTitle);
        } else if (v == etOffWork && !saySometingTrue.equals(etOffWork.getHint().toString())) {
            etOffWork.setHint(saySometingTrue);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_off_work, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            // While a request is pending, flag is false and the else branch shows a please-wait
            // dialog instead.
            if (flag) {
                flag = false;
                String titile = etOffWorkTitle.getText().toString();
                SmileyPickerUtility.hideSoftInput(etOffWork);
                boolean can = true;
                if (TextUtils.isEmpty(titile)) {
                    etOffWorkTitle.setHint(Util.getSpannableString(getString(R.string.interview_title_err), this));
                    can = false;
                } else if (titile.length() > 25) {
                    Util.showToast(this, "标题太长了，最好在25字以内哟。");
                    can = false;
                }
                String content = etOffWork.getText().toString();
                String temp = "";
                try{
                    // Reading GB2312 bytes as ISO-8859-1 gives one char per byte, so temp's length
                    // is the GB2312 byte count. A Chinese character counts as 2 and an ASCII
                    // letter as 1. If encoding throws, temp stays empty with length 0.
                    temp = new String (content.getBytes("gb2312"), "iso-8859-1" );
                }catch (Exception e){}
                if (TextUtils.isEmpty(content)){
                    etOffWork.setHint(Util.getSpannableString(getString(R.string.cannot_null_please_write_some), this));
                    can = false;
                }else if(temp.length() <= 100){
                    Util.showToast(this,"描述太短了，少于50字好像不能描述的很清楚。");
                    can = false;
                }
                // A rating of 0 means no star was chosen.
                if (rbOffWork.getRating() == 0) {
                    tvOffWorkRatingErr.setVisibility(View.VISIBLE);
                    can = false;
                }
                if (cityId == null) {
                    can = false;
                    new AlertDialog.Builder(this)
                            .setTitle("")
                            .setMessage("请选择工作地点。")
                            .setPositiveButton("确定",null)
                            .show();
                }
                // Every check has already run, so all failing fields show their errors together;
                // flag is reset so the user can try again.
                if (!can) {
                    flag = true;
                    return true;
                }
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("feed_type", "ctSelfQuitJob");
                params.add("company_id", companyId);
                // The float rating is sent as text, so 4 stars becomes "4.0".
                params.add("company_all", String.valueOf(rbOffWork.getRating()));
                params.add("content", content);
                params.add("summaryStr", titile);
                params.add("workPlace", cityId);
                Logger.e(params.toString());
                // The post carries the shared headers from Util.getCommenHeader and the form
                // params, with no explicit content type.
                client.post(this, "https://html5.app.example/submit/feed", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseStr = new String(responseBody);
                        BaseDataBean baseDataBean = null;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(responseStr);
                        } catch (JsonToBeanException e) {
                            Util.showToast("服务器出错了.");
                            flag = true;
                        }
                        if (baseDataBean != null && baseDataBean.getCode() == 200) {
                            Util.showToast(OffWorkActivity.this, "发送成功");
                            flag = true;
                            SmileyPickerUtility.hideSoftInput(etOffWork);
                            SmileyPickerUtility.hideSoftInput(etOffWorkTitle);
                            // Tells any other EventBus subscribers that a post was published
                            // before this screen closes.
                            EventBus.getDefault().post(new PublishAskEvent());
                            finish();
                        } else {
                            flag = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast(OffWorkActivity.this, "发送失败");
                        flag = true;
                    }
                });
                // flag stays false here until one of the response callbacks resets it.
                return true;
            } else {
                // After this dialog the method falls through to super.onOptionsItemSelected.
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("消息正在上传，请稍后！")
                        .setPositiveButton("确定",null)
                        .show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showCityDialog() {
        // mode 1: city selection
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                .setDialogMode(1)
                .setHasOtherOption(false)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // The int city id is stored as a string, so 8 becomes "8", and it is sent
                        // as workPlace.
                        cityId = "" + selectBean.getSelectCityID();
                        tvWorkPlace.setText("工作地点："+selectBean.getSelectCity());
                    }
                }).create();
        // Placed at x 0 and a quarter of CustomSelectDialog.getY(this) plus 40 down.
        dialog.showDialog(0, CustomSelectDialog.getY(this)/4+40, true);
    }
    /**
     * Another way to set the city, through a SelectCityEvent on the EventBus; it overwrites any
     * earlier dialog choice.
     */
    public void onEventMainThread(SelectCityEvent event){
        cityId = event.getCityId();
        tvWorkPlace.setText("工作地点："+event.getCityName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default finish, so leaving always goes through the
        // confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
