/*
 * Runs a form where the user enters a company, a job, an on-the-job flag and a short description,
 * then posts them with the company id to the user interview company endpoint. initViews binds the
 * views, then initSet reads the intent extras, and in modify mode prefills the form from an onJob
 * or leaveJob record and seeds concernCompanyBean. setListener then wires clicks, the
 * remaining-characters counter and a layout listener that scrolls the description into view when
 * the keyboard opens. The company comes back from AddQunjuCompany through onActivityResult, and
 * the job arrives as a SetJobEvent on EventBus. A successful save posts an
 * AddInterviewCompanyEvent and finishes; delete, shown only in modify mode, calls the delete
 * endpoint and posts a WorkBgEvent.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.AddInterviewCompanyEvent;
import com.torsabex.wolonge.event.AddOnWorkCompanyEvent;
import com.torsabex.wolonge.event.SetJobEvent;
import com.torsabex.wolonge.event.WorkBgEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.CheckBox;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 添加面试公司
 * */
public class AddInterviewCompany extends BaseWLGActivity implements View.OnClickListener {
    public static final String TAG = "AddInterviewCompany";

    /**
     * Set before the save request goes out and cleared in both onSuccess and onFailure. While it
     * is true, submit shows a wait toast and returns, so a double tap on save sends only one
     * request.
     */
    private boolean isSubmitting;
    private LinearLayout llRoot;//根元素，监听键盘弹出
    /**
     * Keyboard height recorded the first time the layout listener sees a gap above 300 between the
     * root view and the content. Later gaps do not overwrite it. The listener declares its own
     * field with this name, which shadows this one, so it is reached as
     * AddInterviewCompany.this.diff.
     */
    private int diff;
    /**
     * Filled by getLocationInWindow with the description box's window x and y each time the
     * keyboard layout pass runs; x and y below receive copies of the two values.
     */
    private int[] location;

    private int y;
    private int x;

    /**
     * Of these codes only OFF_JOB_COMPANY is read here. Its value 2 equals the request code that
     * jump2AddQunjuCompany passes to startActivityForResult, so onActivityResult takes that branch
     * for the company picker's result.
     */
    public static final int ON_JOB_COMPANY = 1;
    public static final int OFF_JOB_COMPANY = 2;
    public static final int NO_ON_JOB_COMPANY = 3;
    public static final int ON_JOB_COMPANY_NO_FIND = 4;

    /**
     * Read from the "isModify" extra, and true when that extra is missing. It decides whether the
     * form is prefilled from a record, whether the delete button shows and whether submit sends
     * the record id.
     */
    private boolean isModify;
    private int windowWidth;
    private int windowHeight;
    private ScrollView sv;
    /**
     * Id of the record being edited, read from the onJob or leaveJob extra. submit sends it as
     * "id" in modify mode, and deleteWorkbg sends it to the delete endpoint.
     */
    private String workBgId;

    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarSave;
    private RelativeLayout rlCompany;
    private TextView tvCompany;
    private RelativeLayout rlJob;
    private TextView tvJob;
    private RelativeLayout rlInJobTime;
    private TextView tvInJobTime;
    private RelativeLayout rlOffJobTime;
    private TextView tvOffJobTime;
    private LinearLayout rlOnJob;
    private CheckBox cbOnJob;
    private TextView tvOnJob;
    private EditText etInput;
    private TextView tvWorkSurplus;
    private TextView tvDelete;
    private TextView i_have_leave_job;

    /**
     * The work background from the "workBg" extra, or an empty instance when that extra is absent.
     * In leave-job edit mode the entry being edited is removed from its leave list, and
     * deleteWorkbg posts this object in a WorkBgEvent.
     */
    private EditProfileBean.Professionbg professionBg;
    private String defaultOnJob;
    private boolean isOnJob;
    /**
     * Recomputed on each save. It is false when the company or job text is empty after trimming,
     * which sends the user to the must-fill dialog instead of submit.
     */
    private boolean canSubmit = true;
    /**
     * Supplies the company id that submit posts. It is built from the edited record in modify mode
     * and replaced by whatever the company picker returns.
     */
    private ConcernCompanyBean concernCompanyBean;
    /**
     * faceH, viewHeight and newH are scratch values for the keyboard scroll calculation in
     * setListener.
     */
    private int faceH;
    private int viewHeight;
    private int length;
    private int newH;
    private String companyID;
    /**
     * Index of the leave entry whose company id matches the edited one, or -1 when none matches;
     * with several matches the last one wins.
     */
    private int sameIndex;
    private int viewWindowY;
    /**
     * Set by the two time rows just before showTimeDialog, so the shared select callback knows
     * whether to write the start time or the end time.
     */
    private boolean isIn;
    private boolean isModifyOnJob;

    /**
     * Must run after setContentView, because every lookup searches the inflated
     * activity_add_interview_company layout.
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
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        i_have_leave_job = (TextView) findViewById(R.id.i_have_leave_job);
    }

    /**
     * Order matters: views are bound before initSet fills them from the extras, and setListener
     * runs last. That way its job fallback sees any prefilled job, and calc is not triggered by
     * the prefilled description.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_interview_company);
        assignViews();
        Util.initToolBar(this,toolbar);

        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the scroll view hides the keyboard. Returning false leaves the
                // event to the scroll view, so scrolling still works.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    Logger.e("action_dowm");
                    SmileyPickerUtility.hideSoftInput(etInput);
                }
                return false;
            }
        });


        initSet();
        setListener();
    }

    private void initSet() {
        // With no extras nothing is set up: the form starts empty, isModify stays false and
        // professionBg stays null.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
           professionBg = (EditProfileBean.Professionbg) extras.getSerializable("workBg");
            if(professionBg==null){
                professionBg = new EditProfileBean().new Professionbg();
            }
            isModify = extras.getBoolean("isModify", true);
            defaultOnJob = extras.getString("defaultOnJob");
            isOnJob = extras.getBoolean("isOnJob");
            isModifyOnJob = extras.getBoolean("isModifyOnJob", false);
            // An empty or missing defaultOnJob falls back to the "functions" entry of the
            // "pre_user_info" preferences.
            if(TextUtils.isEmpty(defaultOnJob)){
                defaultOnJob = getSharedPreferences("pre_user_info", 0).getString("functions","");
            }
            if(isOnJob){
                cbOnJob.setChecked(true);
            }else{
                cbOnJob.setChecked(false);
            }
            // The leave-job shortcut appears only when the caller asks for it. It unchecks the
            // on-job box, applies the same must-fill rule as save and asks for confirmation before
            // submitting.
            if(isModifyOnJob){
                i_have_leave_job.setVisibility(View.VISIBLE);
                i_have_leave_job.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cbOnJob.setChecked(false);
                        final String companyName = tvCompany.getText().toString().trim();
                        final String job = tvJob.getText().toString().trim();
                        final String about = etInput.getText().toString().trim();
                        //check
                        if(TextUtils.isEmpty(job) || TextUtils.isEmpty(companyName) ){
                            canSubmit = false;
                        }else{
                            canSubmit = true;
                        }
                        if(canSubmit){
                            if(checkSubmit()){
                                CustomDialog dialog = new CustomDialog.Builder(AddInterviewCompany.this)
                                        .setIcon(R.drawable.my_dialog_sigh)
                                        .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                                        .setMessage("选择“我已离职”\n" + "此家公司将变成你的离职公司")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Cancelling restores the on-job state that the
                                                // shortcut had cleared.
                                                cbOnJob.setChecked(true);
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The box is unchecked right before it is read, so s
                                                // is "0" and the entry is saved as not on the job.
                                                cbOnJob.setChecked(false);
                                                String s;
                                                if(cbOnJob.isChecked()){
                                                    s = "1";
                                                }else{
                                                    s = "0";
                                                }
                                                submit(companyName, job, about, s);

                                            }
                                        }).create();
                                dialog.showDialog(0, 0, true);
                            }
                        }else{
                            showDialog();
                        }
                    }
                });
            }
            // Outside modify mode there is no saved record, so the delete button is hidden.
            if(!isModify){
                tvDelete.setVisibility(View.GONE);
            }
            if(isModify){
                // The record comes from the "onJob" or "leaveJob" extra depending on isOnJob. The
                // company label is built by Util.getString from company_info's short and full
                // names when company_info exists, else from the record's own company name. The
                // same data seeds concernCompanyBean, so an unchanged company can be resubmitted.
                if(isOnJob){
                    //复制界面数据
                    EditProfileBean.OnJob workBg = (EditProfileBean.OnJob) extras.getSerializable("onJob");
                    workBgId = workBg.getId();//修改的时候存在
                    EditProfileBean.CompanyInfo company_info = workBg.getCompany_info();
                    if(company_info!=null){
                        tvCompany.setText(Util.getString(company_info.getShort_name(), company_info.getCompany_name()));
                    }else{
                        tvCompany.setText(Util.getString(workBg.getCompany_name()));
                    }
                    tvJob.setText(Util.getString(workBg.getJob()));
                    etInput.setText(Util.getString(workBg.getAbout_job()));
                    cbOnJob.setChecked(true);
                    //封装ConcernCompanyBean
                    concernCompanyBean = new ConcernCompanyBean();
                    concernCompanyBean.setCompany_name(workBg.getCompany_name());
                    concernCompanyBean.setCompany_id(workBg.getCompany_id());
                    if(company_info!=null){
                        concernCompanyBean.setCompany_logo(company_info.getCompany_logo());
                        concernCompanyBean.setShort_name(company_info.getShort_name());
                    }

                }else{
                    //离职
                    //复制界面数据
                    EditProfileBean.LeaveJob workBg = (EditProfileBean.LeaveJob) extras.getSerializable("leaveJob");
                    workBgId = workBg.getId();//修改的时候存在
                    EditProfileBean.CompanyInfo company_info = workBg.getCompany_info();
                    if(company_info!=null){
                        tvCompany.setText(Util.getString(company_info.getShort_name(), company_info.getCompany_name()));
                    }else{
                        tvCompany.setText(Util.getString(workBg.getCompany_name()));
                    }
                    tvJob.setText(Util.getString(workBg.getJob()));
                    etInput.setText(Util.getString(workBg.getAbout_job()));
                    cbOnJob.setChecked(false);
                    //封装ConcernCompanyBean
                    concernCompanyBean = new ConcernCompanyBean();
                    concernCompanyBean.setCompany_name(workBg.getCompany_name());
                    concernCompanyBean.setCompany_id(workBg.getCompany_id());

                    if(company_info!=null){
                        concernCompanyBean.setCompany_logo(company_info.getCompany_logo());
                        concernCompanyBean.setShort_name(company_info.getShort_name());
                    }
                    //如果有重复的除去
                    sameIndex = -1;
                    // Compares company ids through the LeaveJob overload of isEquals. Only the
                    // last matching index is removed, so the edited company no longer appears as a
                    // separate leave entry in professionBg.
                    List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
                    for(int i=0;i< leave_job.size();i++){
                        EditProfileBean.LeaveJob leaveJob = leave_job.get(i);
                        if(isEquals(leaveJob, workBg)){
                            sameIndex = i;
                        }
                    }
                    if(sameIndex!=-1){
                        leave_job.remove(sameIndex);
                    }
                    Logger.e("hah ");

                }
            }
        }
    }

    private void setListener() {

        // Screen width and height come from the default display; windowHeight is the base for the
        // keyboard offset below.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public int diff;

            @Override
            public void onGlobalLayout() {
                // This gap between the root view's height and the content height grows by roughly
                // the keyboard height when the keyboard opens.
                diff = llRoot.getRootView().getHeight() - llRoot.getHeight();

                //高度差大于300视为软键盘弹出，滚动到输入框
                if(diff>300){
                    if(AddInterviewCompany.this.diff==0){
                        AddInterviewCompany.this.diff = diff;
                    }
                    viewHeight = etInput.getHeight();

                    // Worked example: windowHeight 1920, diff 800 and an input 200 high give faceH
                    // 1120 and newH 920. With the input at window y 1300 and a 60 pixel status
                    // bar, the view scrolls by 1300 - 920 + 60 = 440.
                    faceH = windowHeight - diff;
                    newH = faceH - viewHeight;

                    location = new int[2];
                    etInput.getLocationInWindow(location);

                    AddInterviewCompany.this.x = location[0];
                    AddInterviewCompany.this.y = location[1];

                    viewWindowY = y;
                    sv.smoothScrollBy(0, viewWindowY - newH+ SmileyPickerUtility.getStatusBarHeight(AddInterviewCompany.this));

                }
            }
        });

        // All these rows share the activity's onClick, which switches on the view id.
        rlCompany.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlInJobTime.setOnClickListener(this);
        rlOffJobTime.setOnClickListener(this);
        tvOnJob.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);

        // This runs after initSet, so the saved job from SPUtil fills the job only when no job
        // text was loaded from the record being edited.
        if(TextUtils.isEmpty(tvJob.getText())){
            tvJob.setText(SPUtil.getMyJob());
        }

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calc();
            }
        });


    }

    /**
     * Shows 50 minus the trimmed length of the description: 12 characters give "38", and 55
     * characters show "-5". It runs only on edits made after the watcher is attached.
     */
    private void calc() {
        length = etInput.getText().toString().trim().length();
        tvWorkSurplus.setText(""+(50-length));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On save, the checkbox maps to "1" for on the job and "0" otherwise. With company and
            // job filled, the request goes through submit; otherwise the must-fill dialog shows.
            case R.id.tv_toolbar_save:
                final String companyName = tvCompany.getText().toString().trim();
                final String job = tvJob.getText().toString().trim();
                final String about = etInput.getText().toString().trim();
                //check
                if(TextUtils.isEmpty(job) || TextUtils.isEmpty(companyName) ){
                    canSubmit = false;
                }else{
                    canSubmit = true;
                }
                String is_onjob;
                if(cbOnJob.isChecked()){
                    is_onjob = "1";
                }else{
                    is_onjob = "0";
                }
                if(canSubmit){
                        if(checkSubmit()){
                            submit(companyName, job, about, is_onjob);
                        }
                }else{
                    showDialog();
                }


                break;
            case R.id.tv_delete:
                if(isModify){
                    showDeleteDialog();
                }
                break;
            case R.id.rl_company:
                // Opens the company picker with isShowNoJob false and request code 2; the choice
                // comes back through onActivityResult.
                jump2AddQunjuCompany(false);
                break;
            case R.id.rl_job:
                // Started without a result; the chosen job arrives later through the SetJobEvent
                // handler.
                startActivity(new Intent(this,SetJobActivity.class));
                break;
            case R.id.rl_in_job_time:
                isIn = true;
                showTimeDialog();
                break;
            case R.id.rl_off_job_time:
                isIn = false;
                showTimeDialog();
                break;
            case R.id.tv_on_job:
                // Tapping the label flips the checkbox to the opposite state.
                cbOnJob.setChecked(cbOnJob.isChecked()?false:true);
                break;
                default:
                    break;
        }
    }

    /**
     * Posts the entry with the common headers. company_id always comes from concernCompanyBean, so
     * a company must have been loaded or picked before this runs.
     */
    private void submit(String companyName, String job, String about, String is_onjob) {
        if(isSubmitting){
            Util.showToast("正在处理，请稍后");
            return;
        }
        isSubmitting = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if(isModify){
            params.add("id", workBgId);
        }
        params.add("company_id",concernCompanyBean.getCompany_id());
        params.add("interview_job", job);
        params.add("is_on_job", is_onjob);
        params.add("about_job", about);

        Logger.e(AddInterviewCompany.TAG, params.toString());
        client.post(this, "https://html5.jobapp.example/api/setup/userInterviewCompany", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {



            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The flag is cleared before parsing, so a parse failure or an unhandled code
                // still lets the user retry.
                isSubmitting = false;
                String s = new String(responseBody);
                Logger.e(AddInterviewCompany.TAG, s);
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // A parse error has already shown the server error toast; without a bean there is
                // no code to act on.
                if(baseDataBean==null){
                    return;
                }
                // Codes other than 200, 500 and -998 leave the screen open without a message.
                switch (baseDataBean.getCode()) {
                    case 200:
                        Util.showToast("添加成功");
                        // On 200 the company fields and the submitted job go to listeners through
                        // AddInterviewCompanyEvent before the activity closes.
                        CompanyBean companyBean = new CompanyBean();
                        copyData(companyBean, concernCompanyBean);
                        companyBean.setInterview_job(job);
                        EventBus.getDefault().post(new AddInterviewCompanyEvent().setCompanyBean(companyBean));
                        updateSp();
                        finish();
                        break;
                    case 500:
                        Util.showToast("你已添加该面试公司，无需重复添加");
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误,添加失败");
                isSubmitting =false;
            }
        });
    }

    /**
     * Copies the id, logo, full name and short name; the caller sets the job separately.
     */
    private void copyData(CompanyBean companyBean, ConcernCompanyBean concernCompanyBean) {
        companyBean.setCompany_id(concernCompanyBean.getCompany_id());
        companyBean.setCompany_logo(concernCompanyBean.getCompany_logo());
        companyBean.setCompany_name(concernCompanyBean.getCompany_name());
        companyBean.setShort_name(concernCompanyBean.getShort_name());
    }

    @Deprecated
    private void addId(String info) {

    }

    /**
     * Two entries count as equal when their company ids match; all other fields are ignored.
     */
    private boolean isEquals(EditProfileBean.LeaveJob leaveJobItem, ConcernCompanyBean concernCompanyBean) {

        if(leaveJobItem.getCompany_id().equals(concernCompanyBean.getCompany_id())){
            return true;
        }

        return false;
    }

    @Deprecated
    private boolean checkSubmit() {

        return true;
    }

    /**
     * Only the confirm button runs deleteWorkbg; cancelling just closes the dialog.
     */
    private void showDeleteDialog() {
        new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("提示")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("删除此工作背景后，你的公司群聚也会做相同的变化。你确定删除吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWorkbg();

                    }
                }).create().showDialog(0, 0, true);
    }

    /**
     * Used by initSet to find the edited entry among professionBg's leave entries, matching on
     * company id alone.
     */
    private boolean isEquals(EditProfileBean.LeaveJob leaveJobItem, EditProfileBean.LeaveJob leaveJob) {

        if(leaveJobItem.getCompany_id().equals(leaveJob.getCompany_id())){
            return true;
        }

        return false;
    }

    @Deprecated
    private void deleteWorkbg() {
        // Sends the record id by GET. On code 200 it posts the current professionBg in a
        // WorkBgEvent. For an on-job record it first marks the event as a delete and posts an
        // AddOnWorkCompanyEvent with an empty name, then closes the screen.
        final RequestParams params = new RequestParams();
        params.add("id",workBgId);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobapp.example/api/setup/deleteWorkProfile", params, new MyAsyncHttpResponseHandler(AddInterviewCompany.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: "+params.toString());
                // The raw response is also written to the addProfessionInfo.txt log.
                Util.writeLog(s, "addProfessionInfo.txt");
                //解析data
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if(ccdb!=null){
                    switch (ccdb.getCode()) {
                        case 200:
                            Util.showToast("删除成功");
                            updateWorkBgBean();
                            updateSp();
                            WorkBgEvent event = new WorkBgEvent().setWorkBg(professionBg);
                            if(isOnJob){
                                event.setIsDelete(true);
                                EventBus.getDefault().post(new AddOnWorkCompanyEvent().setCompanyName(""));
                            }
                            EventBus.getDefault().post(event);
                            finish();

                            break;
                        // Any code other than 200 shows only a failure toast and keeps the screen
                        // open.
                        default:
                            Util.showToast("删除失败");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
            }
        });
    }

    @Deprecated
    private void updateSp() {

    }

    @Deprecated
    private void updateWorkBgBean() {

    }

    /**
     * Single-button notice shown when save finds the company or job empty.
     */
    private void showDialog() {

        new CustomDialog.Builder(this)
                .setDialogMode(0)
                .setIcon(R.drawable.my_dialog_sigh)
                .setMessage("你还有必填内容未填写")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().showDialog(0, 0, true);
    }

    private void showTimeDialog() {

        // Both time rows share this dialog. isIn picks which text view receives the result,
        // written as the year, 年, the month and 月.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                .setDialogMode(0)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        if(isIn){
                            tvInJobTime.setText(selectBean.getSelectYear()+"年"+selectBean.getSelectMonth()+"月");
                        }else{
                            tvOffJobTime.setText(selectBean.getSelectYear()+"年"+selectBean.getSelectMonth()+"月");
                        }
                    }
                })
                .create();
        int y = CustomDialog.getY(this);
        // The vertical offset is a quarter of CustomDialog.getY plus 40: a value of 1600 gives
        // 440.
        dialog.showDialog(0, y/4+40, true);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SetJobEvent event) {
        tvJob.setText(event.getJob());

    }


    private void jump2AddQunjuCompany(Boolean isShowNoJob) {

        // Request code 2 matches OFF_JOB_COMPANY, the case that onActivityResult handles.
        startActivityForResult(new Intent(this, AddQunjuCompany.class).putExtra("isShowNoJob", isShowNoJob), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data replaces concernCompanyBean, whatever the request or result
        // code. Only request code 2 also updates the company label.
        if(data!=null){
            concernCompanyBean = (ConcernCompanyBean) data.getExtras().getSerializable("ConcernCompanyBean");
            switch (requestCode) {
                case OFF_JOB_COMPANY:
                    setCompanyName(concernCompanyBean);
                    break;
                default:
                    break;
            }
        }
    }

    private void setCompanyName(ConcernCompanyBean concernCompanyBean) {
        // Stores the id in companyID. The label shows the short name when it is non-empty, else
        // the full name.
        companyID = concernCompanyBean.getCompany_id();

        if (!TextUtils.isEmpty(concernCompanyBean.getShort_name())) {
            tvCompany.setText(concernCompanyBean.getShort_name());
        } else {
            tvCompany.setText(concernCompanyBean.getCompany_name());
        }
    }
}
