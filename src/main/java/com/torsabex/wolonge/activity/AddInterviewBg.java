/*
 * Runs a screen that adds a new interview company entry or edits an existing one. The user picks a
 * company on a screen that returns a result, and the job text changes when a SetJobEvent arrives;
 * the save button posts both to the server. Intent extras set the mode. In edit mode the edited
 * entry is copied into concernCompanyBean so saving without picking again reuses its company, and
 * a delete action is shown. Results leave this screen only through EventBus: an add event carries
 * the new entry, or a modify event carries the whole updated list, and then finish() runs. The
 * isSubmitting and isDelInterview flags each stop a second request of their kind while one is
 * still in flight.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.event.AddInterviewCompanyEvent;
import com.torsabex.wolonge.event.ModifyInterviewCompanyEvent;
import com.torsabex.wolonge.event.SetJobEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.CheckBox;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddInterviewBg extends BaseWLGActivity implements View.OnClickListener {

    private LinearLayout llRoot;
    private Toolbar toolbar;
    private TextView tvTitle;
    private ScrollView sv;
    private TextView tvToolbarSave;
    /**
     * Keys of the launching intent's extras, read in getExtras. COMPANY_BEANS carries the caller's
     * full list, which is changed in place and sent back in a ModifyInterviewCompanyEvent.
     */
    public static final String IS_MODIFY = "is_modidy";
    public static final String COMPANY_BEANS = "company_beans";
    public static final String MODIFIED_COMPANY = "modified_company";
    public static final int ON_JOB_COMPANY = 1;
    public static final int OFF_JOB_COMPANY = 2;
    public static final int NO_ON_JOB_COMPANY = 3;
    public static final int ON_JOB_COMPANY_NO_FIND = 4;
    private TextView tvCompany;
    private TextView tvJob;
    private RelativeLayout rlInJobTime;
    private TextView tvInJobTime;
    private RelativeLayout rlOffJobTime;
    private TextView tvOffJobTime;
    /**
     * Set once from the extras. It picks the add or modify branch of submit and decides whether
     * delete is offered.
     */
    private boolean isModify;
    /**
     * The entry being edited. Its record id is sent as "id" on save and matched in list lookups,
     * while its company id is what the delete request sends.
     */
    private CompanyBean modifiedCompany;
    private CheckBox cbOnJob;
    private TextView tvOnJob;
    private EditText etInput;
    private TextView tvWorkSurplus;
    private TextView iHaveLeaveJob;
    private TextView tvDelete;
    /**
     * Worked out again from the two text fields on every save click, so it carries nothing from
     * one click to the next.
     */
    private boolean canSubmit;
    /**
     * The caller's list of entries. It is changed in place after a successful modify or delete and
     * then posted whole.
     */
    private ArrayList<CompanyBean> companyBeans;
    private RelativeLayout rlCompany;
    private String companyID;
    private RelativeLayout rlJob;
    /**
     * Set before the save request and cleared in both callbacks, so a tap while a request is in
     * flight only shows a toast.
     */
    private boolean isSubmitting;
    /**
     * The company that save submits. In edit mode it is seeded from the edited entry, and each
     * result from the company picker replaces it.
     */
    private ConcernCompanyBean concernCompanyBean;
    private LinearLayout rlOnJob;
    /**
     * Guards the delete request the same way isSubmitting guards save.
     */
    private boolean isDelInterview;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_interview_bg);
        assignViews();
        Util.initToolBar(this, toolbar);
        // Extras must be read before initSet runs, because initSet branches on isModify and reads
        // modifiedCompany.
        getExtras();
        rlJob.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);

        // Touching the scroll area hides the input field's keyboard. Returning false lets the
        // ScrollView still take the touch and scroll.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.e("action_dowm");
                    SmileyPickerUtility.hideSoftInput(etInput);
                }
                return false;
            }
        });

        initSet();
    }

    private void initSet() {
        if (isModify) {
            tvDelete.setVisibility(View.VISIBLE);
            tvCompany.setText(Util.getString(modifiedCompany.getShort_name(), modifiedCompany.getCompany_name()));
            String interview_job = modifiedCompany.getInterview_job();
            // An entry saved without a job falls back to the user's stored job from SPUtil, the
            // same default the add branch uses.
            if (TextUtils.isEmpty(interview_job)) {
                String myJob = SPUtil.getMyJob();
                tvJob.setText(myJob);
            } else {
                tvJob.setText(interview_job);
            }

            // Copying the four company fields lets save work without the user picking the company
            // again, since submit reads the company id from concernCompanyBean.
            concernCompanyBean = new ConcernCompanyBean();
            copyData2(concernCompanyBean, modifiedCompany);
        } else {
            // Add mode hides delete. Here concernCompanyBean is filled only when a company comes
            // back from the picker.
            tvDelete.setVisibility(View.GONE);
            tvJob.setText(SPUtil.getMyJob());
        }
        checkSubmit();
    }

    private void checkSubmit() {
    }

    @SuppressWarnings("unchecked")
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getBoolean returns false for a missing key, so a launch without IS_MODIFY opens
        // in add mode.
        isModify = extras.getBoolean(IS_MODIFY);
        companyBeans = (ArrayList<CompanyBean>) extras.getSerializable(COMPANY_BEANS);
        modifiedCompany = (CompanyBean) extras.getSerializable(MODIFIED_COMPANY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_save:
                // 点发布时，check公司和职位是否都填写了
                String companyName = tvCompany.getText().toString().trim();
                String job = tvJob.getText().toString().trim();
                // Both texts are trimmed first, so a value of only spaces counts as empty and
                // opens the required-fields dialog instead of submitting.
                if (TextUtils.isEmpty(job) || TextUtils.isEmpty(companyName)) {
                    canSubmit = false;
                } else {
                    canSubmit = true;
                }

                if (canSubmit) {
                    submit(job);

                } else {
                    showDialog();
                }
                break;
            case R.id.tv_delete:
                CustomDialog dialog = new CustomDialog.Builder(context)
                        .setIcon(R.drawable.my_dialog_sigh)
                        .setTitle("提示")
                        .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                        .setMessage("确定删除此面试公司吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finds the index of the edited entry in the caller's list by
                                // record id. For ids [a, b, c] while editing b, position becomes
                                // 1; if nothing matches, it stays 0.
                                int position = 0;
                                for (int i = 0; i < companyBeans.size(); i++) {
                                    CompanyBean companyBean1 = companyBeans.get(i);
                                    if (modifiedCompany.getId().equals(companyBean1.getId())) {
                                        position = i;
                                        break;
                                    }
                                }

                                // While a delete is still waiting for its reply, a tap only shows
                                // a busy toast, so repeated taps send one request.
                                if (isDelInterview) {
                                    Util.showToast(UIUtils.getString(R.string.is_process));
                                } else {
                                    delInterviewCompany(modifiedCompany.getCompany_id(), position);
                                }
                            }
                        })
                        .create();
                dialog.showDialog(0, 0, true);
                break;
            case R.id.rl_company:
                // Request code 2 is the code onActivityResult maps to setCompanyName. The picker
                // receives false under isShowNoJob.
                Intent companyIntent = new Intent(this, AddQunjuCompany.class);
                companyIntent.putExtra("isShowNoJob", false);
                startActivityForResult(companyIntent, 2);
                break;
            case R.id.rl_job:
                // No result is read from this screen. tvJob changes only in onEventMainThread when
                // a SetJobEvent arrives.
                Intent intent = new Intent(this, SetJobActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void submit(String job) {
        if (isSubmitting) {
            Util.showToast("正在处理，请稍后");
        } else {
            isSubmitting = true;
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Only edit mode sends the record id. In add mode the new entry's id is taken from the
            // reply's info field.
            if (isModify) {
                params.add("id", modifiedCompany.getId());
            }
            params.add("company_id", concernCompanyBean.getCompany_id());
            params.add("interview_job", job);

            Logger.e(TAG, params.toString());

            client.post(this, "https://api.example/api/setup/userInterviewCompany", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Cleared before parsing, so every reply, including one that fails to parse,
                    // allows another save.
                    isSubmitting = false;
                    String seccessInfo = new String(responseBody);
                    Logger.e(TAG, seccessInfo);
                    BaseDataBean dataBean = null;
                    try {
                        dataBean = ParseUtil.getBaseDataBean(seccessInfo);
                    } catch (JsonToBeanException e) {
                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        return;
                    }
                    // Only codes -998, 200 and 500 get a response. Any other code shows nothing
                    // and leaves the screen open.
                    switch (dataBean.getCode()) {
                        case -998:
                            Util.showToast(UIUtils.getString(R.string.login_invalid));
                            break;
                        case 200:
                            // Builds a fresh entry from the chosen company plus the submitted job
                            // rather than editing the list item in place.
                            CompanyBean companyBean = new CompanyBean();
                            copyData(companyBean, concernCompanyBean);

                            companyBean.setInterview_job(job);
                            if (!isModify) {
                                companyBean.setId(dataBean.getInfo());
                                EventBus.getDefault().post(new AddInterviewCompanyEvent().setCompanyBean(companyBean));
                            } else {
                                companyBean.setId(modifiedCompany.getId());
                                // The loop does not stop at the first match, so every item with
                                // the edited id is replaced. With ids [a, b] while editing b,
                                // index 1 becomes the new bean.
                                for (int i = 0; i < companyBeans.size(); i++) {
                                    CompanyBean companyBean1 = companyBeans.get(i);
                                    if (modifiedCompany.getId().equals(companyBean1.getId())) {
                                        companyBeans.set(i, companyBean);
                                    }
                                }
                                EventBus.getDefault().post(new ModifyInterviewCompanyEvent().setCompanyBeans(companyBeans));
                            }
                            finish();
                            break;
                        // Code 500 is reported as a company that is already there, with wording
                        // that depends on the mode.
                        case 500:
                            if (isModify) {
                                Util.showToast("该公司已存在，修改失败");
                            } else {
                                Util.showToast("你已添加该面试公司，无需重复添加");
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // Clearing the flag on failure lets the user tap save again to retry.
                    Util.showToast("网络错误,添加失败");
                    isSubmitting = false;
                }

            });
        }
    }

    private void delInterviewCompany(String company_id, final int position) {
        // Set before the request and cleared in both callbacks. The delete dialog checks this
        // flag.
        isDelInterview = true;
        RequestParams params = new RequestParams();
        params.add("company_id", company_id);
        // Sent through NetUtil's GET helper with a MyAsyncHttpResponseHandler built on this
        // screen's context.
        NetUtil.asyncHttpClientGetUtil("https://api.example/api/setup/delInterviewCompany", params, new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isDelInterview = false;
                String content = new String(responseBody);
                Logger.e(TAG, "https://api.example/api/setup/delInterviewCompany");
                Logger.e(TAG, params.toString());
                Logger.e(TAG, content);
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(content);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    Util.showToast(UIUtils.getString(R.string.server_error));
                    return;
                }
                // Only 200 and -998 get a response. Other codes leave the screen open with no
                // message.
                switch (baseDataBean.getCode()) {
                    case 200:
                        // position is the index found when the dialog was confirmed. Removing it
                        // from the shared list and posting that list tells the caller the entry is
                        // gone.
                        companyBeans.remove(position);
                        EventBus.getDefault().post(new ModifyInterviewCompanyEvent().setCompanyBeans(companyBeans));
                        finish();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isDelInterview = false;
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    private void showDialog() {
        // A one-button notice shown when the company or job is empty. Its button handler does no
        // work of its own.
        new CustomDialog.Builder(AddInterviewBg.this)
                .setDialogMode(0)
                .setIcon(R.drawable.my_dialog_sigh)
                .setMessage("你还有必填内容未填写")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().showDialog(0, 0, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the chosen company and its shown name unchanged.
        if (data != null) {
            Bundle extras = data.getExtras();
            ConcernCompanyBean interviewCompanyBean = (ConcernCompanyBean) extras.getSerializable("ConcernCompanyBean");
            // The picked company replaces concernCompanyBean before the request code is checked.
            // Any result with data therefore changes what save submits, but only code 2 updates
            // the shown name.
            concernCompanyBean = interviewCompanyBean;
            switch (requestCode) {
                case 2:
                    setCompanyName(interviewCompanyBean);
                    break;
            }
        }
    }

    private void setCompanyName(ConcernCompanyBean interviewCompanyBean) {
        companyID = interviewCompanyBean.getCompany_id();
        // Shows the short name and falls back to the full name when the short name is null or
        // empty.
        if (!TextUtils.isEmpty(interviewCompanyBean.getShort_name())) {
            tvCompany.setText(interviewCompanyBean.getShort_name());
        } else {
            tvCompany.setText(interviewCompanyBean.getCompany_name());
        }
    }

    /**
     * Turns a picked company into a list entry. Only company id, logo, full name and short name
     * carry over; the caller sets the record id and the job afterwards.
     */
    private void copyData(CompanyBean companyBean, ConcernCompanyBean bean) {
        companyBean.setCompany_id(bean.getCompany_id());
        companyBean.setCompany_logo(bean.getCompany_logo());
        companyBean.setCompany_name(bean.getCompany_name());
        companyBean.setShort_name(bean.getShort_name());
    }

    /**
     * The reverse of copyData, used to seed concernCompanyBean from the entry being edited.
     */
    private void copyData2(ConcernCompanyBean bean, CompanyBean beanCompany) {
        bean.setCompany_id(beanCompany.getCompany_id());
        bean.setCompany_logo(beanCompany.getCompany_logo());
        bean.setCompany_name(beanCompany.getCompany_name());
        bean.setShort_name(beanCompany.getShort_name());
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * greenrobot EventBus finds this method by its name and runs it on the main thread, so
     * updating the view here is allowed.
     */
    public void onEventMainThread(SetJobEvent event) {
        tvJob.setText(event.getJob());
    }

    /**
     * Must run after setContentView, because findViewById searches only the layout currently set.
     */
    private void assignViews() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        sv = (ScrollView) findViewById(R.id.sv);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_company);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        rlJob = (RelativeLayout) findViewById(R.id.rl_job);
        tvJob = (TextView) findViewById(R.id.tv_job);
        rlInJobTime = (RelativeLayout) findViewById(R.id.rl_in_job_time);
        tvInJobTime = (TextView) findViewById(R.id.tv_in_job_time);
        rlOffJobTime = (RelativeLayout) findViewById(R.id.rl_off_job_time);
        tvOffJobTime = (TextView) findViewById(R.id.tv_off_job_time);
        rlOnJob = (LinearLayout) findViewById(R.id.rl_on_job);
        cbOnJob = (CheckBox) findViewById(R.id.cb_on_job);
        tvOnJob = (TextView) findViewById(R.id.tv_on_job);
        etInput = (EditText) findViewById(R.id.et_input);
        tvWorkSurplus = (TextView) findViewById(R.id.tv_work_surplus);
        iHaveLeaveJob = (TextView) findViewById(R.id.i_have_leave_job);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
    }
}
