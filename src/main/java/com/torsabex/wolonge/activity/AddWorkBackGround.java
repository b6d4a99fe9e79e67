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
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.AddOnWorkCompanyEvent;
import com.torsabex.wolonge.event.SetJobEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.event.WorkBgEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.CheckBox;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加工作背景
 */
public class AddWorkBackGround extends BaseWLGActivity implements View.OnClickListener {
    /**
     * Log tag used by submit's Logger calls.
     */
    public static final String TAG = "AddWorkBackGround";

    private Toolbar toolbar;
    private TextView tvToolbarSave;
    private ScrollView sv;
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

    /**
     * Set to true only in the delete branch of onClick. Save and updateSp read it to skip the
     * group-company confirmation and preference.
     */
    private boolean isDelete; // 是否删除
    private boolean isModify; // 是否修改工作背景
    private String workBgId; // 工作背景ID
    /**
     * Company of the entry being edited. initSet builds it from the passed entry, and
     * onActivityResult replaces it when a company is picked. Its company id is what submit sends
     * and what every isEquals match against the lists uses.
     */
    private ConcernCompanyBean concernCompanyBean; // 当前选择的公司
    private boolean isOnJob; // 是否在职
    private TextView tvTitle;
    /**
     * Shared work background. checkSubmit, addId and updateWorkBgBean change its lists in place,
     * and the success handlers post it in WorkBgEvent.
     */
    private EditProfileBean.Professionbg professionBg; // 工作背景实体
    /**
     * Index the edited leave entry had before initSet removed it, or -1 if no entry matched.
     * checkSubmit reinserts the edited entry here so list order is kept.
     */
    private int sameIndex; // 正在修改的离职公司在离职列表中的位置
    /**
     * Read from SPUtil in initSet. While it is false, saving asks for confirmation, and updateSp
     * sets it to true after the first successful non-delete save.
     */
    private boolean hasSetQunjuCompany; // 是否设置过群聚公司
    private boolean isModifyOnJob;// 是否是修改在职
    private String defaultOnJob;// 默认职位
    private LinearLayout llRoot;
    private TextView i_have_leave_job;
    public static final int ON_JOB_COMPANY = 1;
    public static final int OFF_JOB_COMPANY = 2;
    public static final int NO_ON_JOB_COMPANY = 3;
    public static final int ON_JOB_COMPANY_NO_FIND = 4;
    private boolean canSubmit = true;
    /**
     * Tells showTimeDialog's listener whether the chosen month goes to the start-time label or the
     * leave-time label.
     */
    private boolean isIn;
    private String companyID;
    private int length;
    /**
     * Blocks a second submit while a request is pending. It is cleared when the response arrives,
     * on both success and failure.
     */
    private boolean isSubmitting = false;


    /**
     * Looks up every view once. This must run after setContentView, because before that
     * findViewById finds nothing.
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

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_work_back_ground);
        assignViews();
        Util.initToolBar(this, toolbar);
        // ACTION_DOWN on the scroll view hides the keyboard opened for etInput. Returning false
        // lets the ScrollView still handle the touch and scroll normally.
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


        // Order matters. initSet fills tvJob from the extras before setListener, which writes
        // defaultOnJob only into an empty job field. calc then shows the count for any prefilled
        // description.
        initSet();
        setListener();
        calc();
    }

    @Deprecated
    private void setNoWorkBGState() {
        // Counts every on-job and leave-job entry and checks the on-job box when the total is
        // zero.
        int count = 0;
        List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
        List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
        if (on_job != null && on_job.size() > 0) {
            count += on_job.size();
        }
        if (leave_job != null && leave_job.size() > 0) {
            count += leave_job.size();
        }
        if (count == 0) {
            cbOnJob.setChecked(true);
        }
    }

    /**
     * on_job的一个公司：在职公司
     * leave_job:m个公司，离职公司。
     */
    private void initSet() {
        // Cached flag deciding whether saving shows the group-company confirmation dialog.
        hasSetQunjuCompany = SPUtil.getHasSetQunjuCompany();
        Bundle extras = getIntent().getExtras();
        // All initial state comes from the extras; with no extras, the fields keep their layout
        // values.
        if (null != extras) {
            professionBg = (EditProfileBean.Professionbg) extras.getSerializable("workBg");
            if (professionBg == null) {
                // A missing "workBg" extra is replaced by an empty Professionbg. It is created
                // through an EditProfileBean because Professionbg is an inner class and needs an
                // outer instance.
                professionBg = new EditProfileBean().new Professionbg();
            }

            // When absent, isModify defaults to true, while isModifyOnJob and isOnJob default to
            // false.
            isModify = extras.getBoolean("isModify", true);
            defaultOnJob = extras.getString("defaultOnJob");// 默认工作的
            isOnJob = extras.getBoolean("isOnJob");
            isModifyOnJob = extras.getBoolean("isModifyOnJob", false);

            // With no default job passed in, this falls back to the "functions" value in the
            // pre_user_info preferences, or "" if that is missing.
            if (TextUtils.isEmpty(defaultOnJob)) {
                defaultOnJob = getSharedPreferences("pre_user_info", MODE_PRIVATE).getString("functions", "");
            }

            if (isOnJob) {
                tvTitle.setText("在职公司");
                cbOnJob.setChecked(true);
            } else {
                tvTitle.setText("已离职的公司");
                cbOnJob.setChecked(false);
            }

            if (isModifyOnJob) {
                tvDelete.setText("我已离职");
            } else {
                tvDelete.setText("删除此经历");
            }

            // A new entry has nothing to delete, so the bottom button is hidden.
            if (!isModify) {
                tvDelete.setVisibility(View.GONE);
            }

            if (isModify) {
                if (isOnJob) {
                    // The current company is read from the "onJob" extra. Its id is kept in
                    // workBgId for submit and deleteWorkbg.
                    EditProfileBean.OnJob workBg = (EditProfileBean.OnJob) extras.getSerializable("onJob");
                    workBgId = workBg.getId();

                    EditProfileBean.CompanyInfo company_info = workBg.getCompany_info();

                    // When company_info is present, the label is built from its short name and
                    // full name; otherwise only the entry's own company name is used.
                    if (company_info != null) {
                        tvCompany.setText(Util.getString(company_info.getShort_name(), company_info.getCompany_name()));
                    } else {
                        tvCompany.setText(Util.getString(workBg.getCompany_name()));
                    }
                    tvJob.setText(Util.getString(workBg.getJob()));
                    etInput.setText(Util.getString(workBg.getAbout_job()));
                    cbOnJob.setChecked(true);

                    // Rebuilding concernCompanyBean from the entry lets save and delete match by
                    // company id even if the user never opens the company picker.
                    concernCompanyBean = new ConcernCompanyBean();
                    concernCompanyBean.setCompany_name(workBg.getCompany_name());
                    concernCompanyBean.setCompany_id(workBg.getCompany_id());

                    if (company_info != null) {
                        concernCompanyBean.setCompany_logo(company_info.getCompany_logo());
                        concernCompanyBean.setShort_name(company_info.getShort_name());
                    }

                } else {
                    // A left company is read from the "leaveJob" extra and filled the same way as
                    // the current one.
                    EditProfileBean.LeaveJob workBg = (EditProfileBean.LeaveJob) extras.getSerializable("leaveJob");
                    workBgId = workBg.getId();
                    EditProfileBean.CompanyInfo company_info = workBg.getCompany_info();

                    if (company_info != null) {
                        tvCompany.setText(Util.getString(company_info.getShort_name(), company_info.getCompany_name()));
                    } else {
                        tvCompany.setText(Util.getString(workBg.getCompany_name()));
                    }

                    tvJob.setText(Util.getString(workBg.getJob()));
                    etInput.setText(Util.getString(workBg.getAbout_job()));
                    cbOnJob.setChecked(false);

                    concernCompanyBean = new ConcernCompanyBean();
                    concernCompanyBean.setCompany_name(workBg.getCompany_name());
                    concernCompanyBean.setCompany_id(workBg.getCompany_id());

                    if (company_info != null) {
                        concernCompanyBean.setCompany_logo(company_info.getCompany_logo());
                        concernCompanyBean.setShort_name(company_info.getShort_name());
                    }

                    // 隐藏当前点击的离职公司
                    sameIndex = -1;
                    // The edited entry is removed from the shared leave list here, so checkSubmit
                    // can put the new version back at sameIndex. The loop keeps the last matching
                    // index. Example: [A,B,C] while editing B gives sameIndex 1 and a list of
                    // [A,C].
                    List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
                    for (int i = 0; i < leave_job.size(); i++) {
                        EditProfileBean.LeaveJob leaveJob = leave_job.get(i);
                        if (isEquals(leaveJob, workBg)) {
                            sameIndex = i;
                        }
                    }

                    if (sameIndex != -1) {
                        leave_job.remove(sameIndex);
                    }

                    Logger.e("hah ");
                }

            }
        }
    }

    /**
     * Scratch values written by the keyboard listener below for its scroll calculation.
     */
    private int[] location;
    private int x;
    private int y;
    private int viewHeight;
    private int newH;
    private int windowHeight;
    private int windowWidth;
    private int viewWindowY;
    private int faceH;
    private int diff;

    private void setListener() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window size is read once, from the default display; windowHeight feeds the keyboard
        // scroll calculation.
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();

        // Treats a gap of more than 300 px between the root view's height and llRoot's height as
        // the keyboard being open, and scrolls etInput above it. Example: window 1920, gap 820,
        // input 200 tall gives newH = 1920-820-200 = 900. With the input at window y 1100 and a 60
        // px status bar, the view scrolls by 1100-900+60 = 260.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // This field shadows the activity's diff. The activity field is only set from it the
            // first time the keyboard is detected.
            public int diff;

            @Override
            public void onGlobalLayout() {
                diff = llRoot.getRootView().getHeight() - llRoot.getHeight();
                if (diff > 300) {
                    if (AddWorkBackGround.this.diff == 0) {
                        AddWorkBackGround.this.diff = diff;
                    }
                    viewHeight = etInput.getHeight();
                    faceH = windowHeight - diff;
                    newH = faceH - viewHeight;
                    location = new int[2];
                    etInput.getLocationInWindow(location);
                    x = location[0];
                    y = location[1];

                    viewWindowY = y;

                    sv.smoothScrollBy(0, (viewWindowY - newH) + SmileyPickerUtility.getStatusBarHeight(AddWorkBackGround.this));
                }

            }
        });

        rlCompany.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlInJobTime.setOnClickListener(this);
        rlOffJobTime.setOnClickListener(this);
        tvOnJob.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);

        // The default job fills the job field only if initSet left it empty, so an edited entry
        // keeps its own job.
        if (!TextUtils.isEmpty(defaultOnJob)) {
            if (TextUtils.isEmpty(tvJob.getText().toString().trim())) {
                tvJob.setText(defaultOnJob);
            }
        }

        // Only afterTextChanged does work: it recomputes the remaining-character label after every
        // edit.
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
     * Remaining count is 50 minus the trimmed length. Example: "  hello " has length 5 and shows
     * 45. This method does not clamp, so 53 characters would show -3.
     */
    private void calc() {
        length = etInput.getText().toString().trim().length();
        tvWorkSurplus.setText("" + (50 - length));//还剩50个字
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_save:// 保存
                // Save reads the three texts. Company and job must both be non-empty, otherwise
                // showDialog reports missing required fields.
                String companyName = tvCompany.getText().toString().trim();
                String job = tvJob.getText().toString().trim();
                String about = etInput.getText().toString().trim();
                String is_onjob;

                if (!TextUtils.isEmpty(job) && !TextUtils.isEmpty(companyName)) {
                    canSubmit = true;
                } else {
                    canSubmit = false;
                }

                // The checkbox state becomes the "1" or "0" sent as is_on_job.
                if (cbOnJob.isChecked()) {
                    is_onjob = "1";
                } else {
                    is_onjob = "0";
                }

                if (canSubmit) {
                    // checkSubmit rewrites professionBg's lists before any request is made. It
                    // returns false only when a new left company would go past the 99-entry limit,
                    // and then nothing is sent.
                    if (!checkSubmit()) {
                        return;
                    }

                    // Confirmation is asked only when this is not a delete and the group-company
                    // flag has not been set yet. Only the positive button calls submit.
                    if (!isDelete && !hasSetQunjuCompany) {
                        CustomDialog dialog = new CustomDialog.Builder(this)
                                .setIcon(R.drawable.my_dialog_sigh)
                                .setTitle("提示")
                                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                                .setMessage("修改此工作背景信息后，你的公司群聚也会做相同的变化。你确定修改吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submit(companyName, job, about, is_onjob);
                                    }
                                })
                                .create();
                        dialog.showDialog(0, 0, true);
                    } else {
                        submit(companyName, job, about, is_onjob);
                    }

                } else {
                    showDialog();
                }

                break;
            case R.id.tv_delete:// 删除
                if (isModifyOnJob) {// 我已离职
                    String companyName1 = tvCompany.getText().toString().trim();
                    String job1 = tvJob.getText().toString().trim();
                    String about1 = etInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(job1) && !TextUtils.isEmpty(companyName1)) {
                        canSubmit = true;
                    } else {
                        canSubmit = false;
                    }

                    cbOnJob.setChecked(false);

                    if (canSubmit) {
                        if (!checkSubmit()) {
                            return;
                        }
                        CustomDialog dialog = new CustomDialog.Builder(this)
                                .setIcon(R.drawable.my_dialog_sigh)
                                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                                .setMessage("选择“我已离职”\n此家公司将变成你的离职公司")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        cbOnJob.setChecked(true);
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cbOnJob.setChecked(false);
                                        String s = cbOnJob.isChecked() ? "1" : "0";
                                        submit(companyName1, job1, about1, s);
                                    }
                                })
                                .create();
                        dialog.showDialog(0, 0, true);
                    } else {
                        showDialog();
                    }

                } else {// 删除
                    // isDelete is set before the dialog so updateSp will not set the group-company
                    // flag after a successful delete. The dialog appears only when editing an
                    // existing entry.
                    isDelete = true;
                    if (isModify) {
                        showDeleteDialog();
                    }
                }

                break;
            case R.id.rl_company:// 公司
                // Opens the company picker with request code 2; the choice comes back in
                // onActivityResult.
                jump2AddQunjuCompany(false);
                break;
            case R.id.rl_job:// 职位
                // The job picker does not return a result; its choice arrives as a SetJobEvent in
                // onEventMainThread.
                startActivity(new Intent(this, SetJobActivity.class));
                break;
            case R.id.rl_in_job_time:// 入职
                // isIn must be set before the dialog opens, because the dialog's listener reads it
                // when a month is chosen.
                isIn = true;
                showTimeDialog();
                break;
            case R.id.rl_off_job_time:// 离职
                isIn = false;
                showTimeDialog();
                break;
            case R.id.tv_on_job:// 在职
                // Tapping the label toggles the checkbox, which decides the is_on_job value at the
                // next save.
                cbOnJob.setChecked(!cbOnJob.isChecked());
                break;
        }
    }

    private void submit(String companyName, String job, String about, String is_onjob) {
        // Re-entry guard: a second tap while a request is pending only shows a toast.
        if (isSubmitting) {
            Util.showToast("正在处理，请稍后");
            return;
        }
        isSubmitting = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Only edits send the existing entry id; a new entry is posted without one.
        if (isModify) {
            params.add("id", workBgId);
        }

        params.add("company_id", concernCompanyBean.getCompany_id());
        params.add("company_name", companyName);
        params.add("job", job);
        params.add("is_on_job", is_onjob);
        params.add("about_job", about);
        Logger.e(TAG, params.toString());
        // Posts with the common headers from Util and no content type. The handler updates local
        // state only after a reply with code 200.
        client.post(this, "https://api.careers.example/api/workProfile/addWorkProfile", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(TAG, s);
                BaseDataBean baseDataBean = null;
                // A parse failure shows a server-error toast and leaves baseDataBean null, so the
                // "modify failed" toast below also appears.
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    isSubmitting = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (baseDataBean != null && baseDataBean.getCode() == 200) {
                    // The returned info is stored as the entry id before the lists are broadcast,
                    // so listeners receive the saved entry with its server id.
                    addId(baseDataBean.getInfo());
                    updateSp();

                    EventBus.getDefault().post(new WorkBgEvent().setWorkBg(professionBg));
                    // AddOnWorkCompanyEvent, carrying the company's display name, is posted only
                    // when the entry was saved as the current job.
                    if (cbOnJob.isChecked()) {
                        EventBus.getDefault().post(new AddOnWorkCompanyEvent().setCompanyName(Util.getString(concernCompanyBean.getShort_name(),
                                concernCompanyBean.getCompany_name())));
                    }
                    Logger.e(TAG, cbOnJob.isChecked() + "");
                    finish();
                } else {
                    Util.showToast("修改失败");
                }
                isSubmitting = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误,修改失败");
                isSubmitting = false;
            }
        });
    }

    private void addId(String info) {
        // info from the server becomes the saved entry's id. On-job saves write it to the first
        // on_job element, where checkSubmit placed the new entry. Leave saves write it to every
        // leave entry whose company id matches concernCompanyBean.
        if (cbOnJob.isChecked()) {
            List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
            if (on_job == null) {
                on_job = new ArrayList<>();
            }
            on_job.get(0).setId(info);
        } else {
            List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
            if (leave_job == null) {
                leave_job = new ArrayList<>();
            }
            if (leave_job != null && leave_job.size() > 0) {
                for (int i = 0; i < leave_job.size(); i++) {
                    EditProfileBean.LeaveJob leaveJob1 = leave_job.get(i);
                    if (isEquals(leaveJob1, concernCompanyBean)) {
                        leaveJob1.setId(info);
                    }
                }
            }
        }
    }

    private boolean isEquals(EditProfileBean.LeaveJob leaveJob1, ConcernCompanyBean concernCompanyBean) {
        // Entries are matched by company id only; job and description are not compared.
        return leaveJob1.getCompany_id().equals(concernCompanyBean.getCompany_id());
    }

    /**
     * Builds an OnJob or LeaveJob from the screen and concernCompanyBean and puts it into
     * professionBg's lists. Returns false only when the leave list is already full.
     */
    private boolean checkSubmit() {
        String job = tvJob.getText().toString().trim();
        String about = etInput.getText().toString().trim();
        EditProfileBean editProfileBean = new EditProfileBean();

        // A fresh CompanyInfo copy is built from concernCompanyBean, with each field passed
        // through Util.getString.
        EditProfileBean.CompanyInfo company_info = editProfileBean.new CompanyInfo();
        company_info.setCompany_id(Util.getString(concernCompanyBean.getCompany_id()));
        company_info.setCompany_name(Util.getString(concernCompanyBean.getCompany_name()));
        company_info.setCompany_logo(Util.getString(concernCompanyBean.getCompany_logo()));
        company_info.setShort_name(Util.getString(concernCompanyBean.getShort_name()));

        boolean hasSameWorkBg = false;
        int sameWorkBgIndex = 0;

        boolean checked = cbOnJob.isChecked();
        if (checked) { // 在职
            // Adding a new current company demotes the old one. copyData turns it into a LeaveJob,
            // which is appended to the leave list.
            if (!isModify) {// 新增在职：如果新增了一个在职公司，则原来的在职公司变成离职公司
                List<EditProfileBean.OnJob> on_job1 = professionBg.getOn_job();

                if (on_job1 != null && on_job1.size() > 0) {
                    EditProfileBean.OnJob onJob = on_job1.get(0);
                    EditProfileBean.LeaveJob leaveJob = editProfileBean.new LeaveJob();
                    copyData(onJob, leaveJob);
                    List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
                    if (leave_job == null) {
                        leave_job = new ArrayList<>();
                    }

                    leave_job.add(leaveJob);
                }
            }

            EditProfileBean.OnJob onJob = editProfileBean.new OnJob();
            onJob.setCompany_name(Util.getString(concernCompanyBean.getCompany_name()));
            onJob.setCompany_id(Util.getString(concernCompanyBean.getCompany_id()));
            onJob.setCompany_info(company_info);
            onJob.setAbout_job(about);
            onJob.setIs_on_job("1");
            onJob.setJob(job);

            // After this the on-job list holds exactly one entry: the one just built.
            List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
            if (on_job == null) {
                on_job = new ArrayList<>();
            }

            on_job.clear();
            on_job.add(onJob);
            professionBg.setOn_job(on_job);

            // If the new current company also appears among the left companies, its last match is
            // removed so one company is not both current and left. Example: leave [A,B] with new
            // current B gives [A].
            List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
            if (leave_job != null && leave_job.size() > 0) {
                for (int i = 0; i < leave_job.size(); i++) {
                    EditProfileBean.LeaveJob leaveJob1 = leave_job.get(i);
                    if (isEquals(leaveJob1, onJob)) {
                        hasSameWorkBg = true;
                        sameWorkBgIndex = i;
                    }
                }
            }

            if (hasSameWorkBg) {
                leave_job.remove(sameWorkBgIndex);
            }

        } else {
            // Leave branch: the new LeaveJob carries is_on_job "0".
            EditProfileBean.LeaveJob leaveJob = editProfileBean.new LeaveJob();
            leaveJob.setCompany_name(Util.getString(concernCompanyBean.getCompany_name()));
            leaveJob.setCompany_id(Util.getString(concernCompanyBean.getCompany_id()));
            leaveJob.setCompany_info(company_info);
            leaveJob.setAbout_job(about);
            leaveJob.setIs_on_job("0");
            leaveJob.setJob(job);

            List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
            if (leave_job == null) {
                leave_job = new ArrayList<>();
            }
            // Finds the last leave entry with the same company id as the one being saved.
            if (leave_job != null && leave_job.size() > 0) {
                for (int i = 0; i < leave_job.size(); i++) {
                    EditProfileBean.LeaveJob leaveJob1 = leave_job.get(i);
                    if (isEquals(leaveJob1, leaveJob)) {
                        hasSameWorkBg = true;
                        sameWorkBgIndex = i;
                    }
                }
            }

            // A match is replaced. When adding, or converting the current company, the new entry
            // goes to the end. When editing a left company, it goes back to its old position
            // sameIndex.
            if (hasSameWorkBg) {
                leave_job.remove(sameWorkBgIndex);

                if (isOnJob || !isModify) {
                    leave_job.add(leaveJob);
                } else {
                    if (leave_job.size() == sameIndex - 1) {
                        sameIndex--;
                    }
                    leave_job.add(sameIndex, leaveJob);
                }
            } else {

                // The 99-entry cap applies only when the company is not already in the list.
                // Replacing an existing entry never hits it.
                if (leave_job != null && leave_job.size() >= 99) {
                    hasFullLeaveJobDialog();
                    return false;
                }

                if (leave_job == null) {
                    leave_job = new ArrayList<>();
                    leave_job.add(leaveJob);
                } else {
                    // Editing a left company reinserts it at the index initSet freed. Example:
                    // [A,C] with sameIndex 1 and edited B gives [A,B,C].
                    if (!isOnJob && isModify) {
                        leave_job.add(sameIndex, leaveJob);
                    } else {
                        leave_job.add(leaveJob);
                    }
                }
            }

            professionBg.setLeave_job(leave_job);

            List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
            if (on_job == null) {
                on_job = new ArrayList<>();
            }
            if (on_job != null && on_job.size() > 0) {
                if (isEquals(leaveJob, on_job.get(0))) {
                    on_job.clear();
                }
            }
        }
        return true;
    }

    @Deprecated
    private void showDeleteDialog() {
        // Only the positive button calls deleteWorkbg; cancel leaves everything unchanged.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("提示")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("确定删除这家公司吗")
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
                }).create();
        dialog.showDialog(0, 0, true);
    }

    private void hasFullLeaveJobDialog() {
        // Shown by checkSubmit when the leave list is full. Its single button only closes it, and
        // the save stops.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("提示")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("你的离职公司已达上限，无法将此公司设置为离职。请删除一家再做修改。")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        dialog.showDialog(0, 0, true);
    }

    private boolean isEquals(EditProfileBean.LeaveJob leaveJob1, EditProfileBean.LeaveJob leaveJob) {
        // Same company-id comparison as the overloads, used when matching two left entries.
        return leaveJob1.getCompany_id().equals(leaveJob.getCompany_id());
    }

    private boolean isEquals(EditProfileBean.LeaveJob leaveJob1, EditProfileBean.OnJob leaveJob) {
        return leaveJob1.getCompany_id().equals(leaveJob.getCompany_id());
    }

    private void deleteWorkbg() {
        // Sends a GET with only the entry id, and logs the reply to addProfessionInfo.txt. A parse
        // failure shows the server-error toast and changes nothing.
        final RequestParams params = new RequestParams();
        params.add("id", workBgId);
        NetUtil.asyncHttpClientGetUtil("https://api.careers.example/api/setup/deleteWorkProfile", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: " + params.toString());
                Util.writeLog(s, "addProfessionInfo.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }

                if (ccdb != null) {
                    switch (ccdb.getCode()) {
                        case 200:

                            // On code 200 the entry is removed from professionBg, then preferences
                            // are updated and events posted. Deleting the current company also
                            // marks the event as a delete and posts an empty company name.
                            updateWorkBgBean();
                            updateSp();
                            WorkBgEvent event = new WorkBgEvent().setWorkBg(professionBg);
                            if (isOnJob) {
                                event.setIsDelete(true);
                                EventBus.getDefault().post(new AddOnWorkCompanyEvent().setCompanyName(""));
                            }
                            EventBus.getDefault().post(event);

                            finish();
                            break;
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

    private void updateSp() {
        // Count is 1 for any current company plus the number of left companies. Example: one
        // current and two left gives 3.
        int count = 0;
        List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
        List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
        if (on_job != null && on_job.size() > 0) {
            count++;
        }

        if (leave_job != null && leave_job.size() > 0) {
            count += leave_job.size();
        }
        Logger.e("current group: count: " + count);

        // The first successful non-delete save records that the group company was set, so later
        // saves skip the confirmation.
        if (!isDelete && !hasSetQunjuCompany) {
            SPUtil.setHasSetQunjuCompany(true);
        }

        // Only counts of 0 and 1 write the have-work-background preference and post
        // WorkBGChangeEvent; larger counts leave it unchanged.
        if (count == 0) {
            SPUtil.setIhaveWorkbg("0");
            EventBus.getDefault().post(new WorkBGChangeEvent());
        } else if (count == 1) {
            SPUtil.setIhaveWorkbg("1");
            EventBus.getDefault().post(new WorkBGChangeEvent());
        }
    }

    private void updateWorkBgBean() {
        int deleteIndex = 0;
        boolean hasSame = false;
        // With the on-job box checked, deleting empties the current-company list; otherwise a left
        // entry is looked up by concernCompanyBean's company id.
        if (cbOnJob.isChecked()) {// 在职：清空在职公司
            List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
            if (on_job == null) {
                on_job = new ArrayList<>();
            }
            on_job.clear();

            professionBg.setOn_job(on_job);
        } else {
            List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
            if (leave_job != null && leave_job.size() > 0) {
                for (int i = 0; i < leave_job.size(); i++) {
                    EditProfileBean.LeaveJob leaveJob1 = leave_job.get(i);

                    if (isEquals(leaveJob1, concernCompanyBean)) {
                        hasSame = true;
                        deleteIndex = i;
                    } else {
                        hasSame = false;
                    }

                }
            }
            if (hasSame) {
                leave_job.remove(deleteIndex);
            }
            professionBg.setLeave_job(leave_job);
        }
    }


    private void showDialog() {
        // Dialog for missing required fields (company or job); its button only closes it.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setDialogMode(0)
                .setIcon(R.drawable.my_dialog_sigh)
                .setMessage("你还有必填内容未填写")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.showDialog(0, 0, true);
    }

    private void showTimeDialog() {
        // Writes the picked year and month as "year年month月" into whichever label isIn selects. The
        // dialog is offset vertically by a quarter of CustomDialog.getY plus 40.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                .setDialogMode(0)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        if (isIn) {
                            tvInJobTime.setText(selectBean.getSelectYear() + "年" + selectBean.getSelectMonth() + "月");
                        } else {
                            tvOffJobTime.setText(selectBean.getSelectYear() + "年" + selectBean.getSelectMonth() + "月");
                        }
                    }
                })
                .create();
        dialog.showDialog(0, CustomDialog.getY(this) / 4 + 40, true);
    }

    // Eventbus
    @Override
    public boolean isRegisterEventBus() {
        // Returning true registers this screen for EventBus delivery, which onEventMainThread
        // depends on.
        return true;
    }

    /**
     * Receives SetJobEvent on the main thread and shows its job. This is how the job picker's
     * choice reaches the screen.
     */
    public void onEventMainThread(SetJobEvent event) {
        String job = event.getJob();
        tvJob.setText(job);
    }


    private void jump2AddQunjuCompany(Boolean isShowNoJob) {
        // Opens the company picker with a "company name" title and noDialog set to true. onClick
        // always passes false for isShowNoJob.
        Intent intent = new Intent(this, AddQunjuCompany.class).putExtra("isShowNoJob", isShowNoJob);
        intent.putExtra("titleName", "公司名称");
        intent.putExtra("noDialog", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data replaces concernCompanyBean, whatever the request code.
        // Only request code 2 updates the company label.
        if (data != null) {
            concernCompanyBean = (ConcernCompanyBean) data.getExtras().getSerializable("ConcernCompanyBean");
            switch (requestCode) {
                case 2:
                    setCompanyName(concernCompanyBean);
                    break;
            }
        }
    }

    private void setCompanyName(ConcernCompanyBean concernCompanyBean) {
        // The short name is shown when it is non-empty; otherwise the full company name is shown.
        companyID = concernCompanyBean.getCompany_id();
        if (!TextUtils.isEmpty(concernCompanyBean.getShort_name())) {
            tvCompany.setText(concernCompanyBean.getShort_name());
        } else {
            tvCompany.setText(concernCompanyBean.getCompany_name());
        }
    }

    private void copyData(EditProfileBean.OnJob onJob, EditProfileBean.LeaveJob leaveJob) {
        // Copies every field, including the server id, so the demoted current company keeps its id
        // when it moves to the leave list.
        leaveJob.setCompany_info(onJob.getCompany_info());
        leaveJob.setAbout_job(onJob.getAbout_job());
        leaveJob.setId(onJob.getId());
        leaveJob.setAdd_time(onJob.getAdd_time());
        leaveJob.setCompany_name(onJob.getCompany_name());
        leaveJob.setCompany_id(onJob.getCompany_id());
        leaveJob.setFeed_content(onJob.getFeed_content());
        leaveJob.setIs_on_job(onJob.getIs_on_job());
        leaveJob.setJob(onJob.getJob());
    }
}
