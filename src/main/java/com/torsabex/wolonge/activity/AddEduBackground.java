/*
 * Form for adding or editing one education-background entry: school, discipline, start and end
 * year/month, and a comment. initSet picks the mode from the intent extras. A serialized
 * Educationbg under "educationBg" fills the form and sets a non-zero id (edit mode); otherwise the
 * entry is new and the delete button is hidden. School and discipline come back from
 * SetSchoolActivity and SetProActivity as SetSchoolEvent and SetProEvent, and dates come from
 * CustomSelectDialog. Save validates with checkCommit, then commit posts to the add or update
 * endpoint; on code 200 it broadcasts the result over EventBus and finishes the screen.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.AddEduSchoolEvent;
import com.torsabex.wolonge.event.EduBGChangeEvent;
import com.torsabex.wolonge.event.EducationbgEvent;
import com.torsabex.wolonge.event.SetProEvent;
import com.torsabex.wolonge.event.SetSchoolEvent;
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
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class AddEduBackground extends BaseWLGActivity implements View.OnClickListener {
    /**
     * Intent extra key for a discipline to prefill when a new entry is being added.
     */
    public static final String DEFAULT_PRO = "defaultPro";
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarSave;
    private LinearLayout llRoot;
    private ScrollView sv;
    private RelativeLayout rlSchool;
    private TextView tvSchool;
    private RelativeLayout rlPro;
    private TextView tvPro;
    private RelativeLayout rlInSchoolTime;
    private TextView tvInSchoolTime;
    private RelativeLayout rlOffSchoolTime;
    private TextView tvOffSchoolTime;
    private EditText etInput;
    private TextView tvDescSurplus;
    private TextView tvDelete;

    /**
     * Current school and discipline. checkCommit requires both to be non-empty, and commit sends
     * them unchanged.
     */
    private String school;
    private String pro;
    /**
     * Start date as year and month, where 0 means not chosen, which checkCommit rejects. These are
     * filled from the edit extras or from the time dialog.
     */
    private int startYear;
    private int startMonth;
    /**
     * End date, 0 until chosen. Unlike the start date, it is not validated, and commit sends it
     * even when it is 0.
     */
    private int endMonth;
    private int endYear;
    /**
     * Server id of the entry being edited. A value of 0 means add mode: commit uses the add
     * endpoint and the delete tap does nothing.
     */
    private int id;
    /**
     * Trimmed text of etInput, kept current by calc and sent as the comment.
     */
    private String remark;
    private int length;
    /**
     * Blocks duplicate saves. It is set when commit starts and cleared on network failure, a parse
     * error or a non-200 code; on code 200 the screen finishes instead.
     */
    private boolean isSubmitting;
    /**
     * Screen size captured once in setListener. windowHeight is used to work out how much space is
     * left above the keyboard.
     */
    private int windowWidth;
    private int windowHeight;
    /**
     * First keyboard height seen, stored by the layout listener only while this is still 0.
     */
    private int diff;
    /**
     * Working values for the layout listener: etInput's height, the visible height above the
     * keyboard, the target top for etInput, and its position in the window.
     */
    private int viewHeight;
    private int faceH;
    private int newH;
    private int[] location;
    private int x;
    private int y;
    private int viewWindowY;
    //添加教育经历的时候使用，如果是编辑模式，该字段用不到
    private int eduBgSize;
    /**
     * Tells the shared time-dialog callback whether to fill the start date (true) or the end date
     * (false).
     */
    private boolean isIn;

    /**
     * Binds the view fields. It must run after setContentView so the ids resolve.
     */
    private void assignViews() {
        llRoot = (LinearLayout)findViewById(R.id.ll_root);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvToolbarSave = (TextView)findViewById(R.id.tv_toolbar_save);
        sv = (ScrollView)findViewById(R.id.sv);
        rlSchool = (RelativeLayout)findViewById(R.id.rl_school);
        tvSchool = (TextView)findViewById(R.id.tv_school);
        rlPro = (RelativeLayout)findViewById(R.id.rl_pro);
        tvPro = (TextView)findViewById(R.id.tv_pro);
        rlInSchoolTime = (RelativeLayout)findViewById(R.id.rl_in_school_time);
        tvInSchoolTime = (TextView)findViewById(R.id.tv_in_school_time);
        rlOffSchoolTime = (RelativeLayout)findViewById(R.id.rl_off_school_time);
        tvOffSchoolTime = (TextView)findViewById(R.id.tv_off_school_time);
        etInput = (EditText)findViewById(R.id.et_input);
        tvDescSurplus = (TextView)findViewById(R.id.tv_desc_surplus);
        tvDelete = (TextView)findViewById(R.id.tv_delete);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_edu_background);
        assignViews();
        Util.initToolBar(this,toolbar);

        // A touch on the scroll view hides the keyboard on ACTION_DOWN (0). Returning false lets
        // the ScrollView still handle the gesture.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 0){
                    SmileyPickerUtility.hideSoftInput(etInput);
                }
                return false;
            }
        });
        // initSet runs before setListener, so the TextWatcher is not yet attached when edit mode
        // fills etInput. That is why initSet calls calc itself.
        initSet();
        setListener();
    }

    private void initSet() {
        // With no extras, every field stays empty, id stays 0 and the delete button stays visible
        // but does nothing.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            EditProfileBean.Educationbg educationBg = (EditProfileBean.Educationbg)extras.getSerializable("educationBg");
            if(educationBg!=null){
                school = Util.getString(educationBg.getSchool_name());
                tvSchool.setText(school);
                pro = Util.getString(educationBg.getDiscipline());
                tvPro.setText(pro);
                remark = Util.getString(educationBg.getComment());
                etInput.setText(remark);
                id = educationBg.getId();
                // start_year is stored as "year.month", with "0" given to Util.getString as the
                // fallback. The dot is escaped because split takes a regex. For example, "2015.9"
                // gives startYear 2015 and startMonth 9, while "2015" gives month 0, which
                // checkCommit rejects until a month is picked.
                String[] ym = Util.getString(educationBg.getStart_year(), "0").trim().split("\\.");
                startYear = Integer.parseInt(ym[0]);
                startMonth = ym.length > 1 ? Integer.parseInt(ym[1]) : 0;
                tvInSchoolTime.setText(Util.getInSchoolTime(educationBg.getStart_year(), ""));

                calc();
            }else{
                // Add mode: an optional default discipline fills both the label and pro, so it
                // also counts for validation. Delete is hidden because the entry does not exist
                // yet.
                String defaultPro = extras.getString(DEFAULT_PRO);
                eduBgSize = extras.getInt("eduBgSize");
                if(!TextUtils.isEmpty(defaultPro)){
                    tvPro.setText(defaultPro);
                    pro = defaultPro;
                }
                tvDelete.setVisibility(View.GONE);
            }
        }
    }

    private void setListener() {
        // Captures the full display size once, using Display's getWidth and getHeight.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();

        // Runs on every layout pass. A gap of more than 300 px between the root view and the
        // content height is treated as the soft keyboard being open. The listener's own diff field
        // shadows the activity's field of the same name.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public int diff;

            @Override
            public void onGlobalLayout() {
                diff = llRoot.getRootView().getHeight() - llRoot.getHeight();

                if (diff > 300) {//键盘弹起
                    if(AddEduBackground.this.diff == 0){
                        AddEduBackground.this.diff = diff;
                    }
                    viewHeight = etInput.getHeight();
                    // Example: windowHeight 1920 and diff 800 give faceH 1120. With etInput 200
                    // tall, newH is 920. If etInput's top is at y 1300, the view scrolls by 1300 -
                    // 920 plus the status bar height, which brings the bottom of etInput up to the
                    // keyboard's edge.
                    faceH = windowHeight - diff;
                    newH = faceH-viewHeight;
                    location = new int[2];
                    //获取在当前窗口内的绝对坐标
                    etInput.getLocationInWindow(location);
                    x = location[0];
                    y = location[1];

                    viewWindowY = y;
                    // smoothScrollBy takes a relative offset. When etInput is already above newH,
                    // the value is negative and the content scrolls the other way.
                    sv.smoothScrollBy(0,viewWindowY-newH+ SmileyPickerUtility.getStatusBarHeight(AddEduBackground.this));;
                }
            }
        });

        rlSchool.setOnClickListener(this);
        rlPro.setOnClickListener(this);
        rlInSchoolTime.setOnClickListener(this);
        rlOffSchoolTime.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // Every edit re-trims the text and refreshes the remaining-character counter through calc.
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
     * Updates remark and shows 50 minus its trimmed length; for example, 12 characters show 38.
     * Leading and trailing spaces are not counted, and the number shown goes negative beyond 50
     * characters.
     */
    private void calc(){
        remark = etInput.getText().toString().trim();
        length = remark.length();
        tvDescSurplus.setText(""+(50-length));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_toolbar_save:
                // Validation runs before the duplicate check, so an incomplete form shows the
                // missing-field dialog even while a submit is in flight.
                if(checkCommit()){
                    if(isSubmitting){
                        Util.showToast("正在处理，请稍后");
                    }else{
                        commit();
                    }
                }
                break;
            case R.id.rl_school:
                // The school and discipline pickers return their choice as SetSchoolEvent and
                // SetProEvent, not as activity results.
                Intent fillSchoolIntent = new Intent(this,SetSchoolActivity.class);
                startActivity(fillSchoolIntent);
                break;
            case R.id.rl_pro:
                Intent fillProIntent = new Intent(this,SetProActivity.class);
                startActivity(fillProIntent);
                break;
            case R.id.rl_in_school_time:
                // Both date rows share one dialog; isIn records which row was tapped before the
                // dialog opens.
                isIn = true;
                showTimeDialog();
                break;
            case R.id.rl_off_school_time:
                isIn = false;
                showTimeDialog();
                break;
            case R.id.tv_delete:
                //如果id不为0，那么久是编辑模式，走删除，否则不走，也就是说，在添加模式下是不会走到这里的
                if(id!=0){
                    deleteEduBg();
                }

                break;
        }
    }

    @Deprecated
    private void deleteEduBg(){
        RequestParams params = new RequestParams();
        params.add("id",""+id);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/setup/deleteEducation",params,new MyAsyncHttpResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: "+params.toString());
                Util.writeLog(s, "addProfessionInfo.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if(ccdb!=null){
                    switch (ccdb.getCode()){
                        case 200:
                            Util.showToast("删除成功");
                            SharedPreferences sp = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                            sp.edit().putString("iHaveEdubg","0").commit();//是否有教育经历
                            EventBus.getDefault().post(new EduBGChangeEvent());
                            EventBus.getDefault().post(new AddEduSchoolEvent().setSchoolName(""));
                            finish();//结束自己
                            break;
                        default:
                            Util.showToast("删除失败");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
            }
        });
    }

    /**
     * Requires school, discipline and a full start date, and every failure shows the same generic
     * dialog. End date and comment are optional here.
     */
    private boolean checkCommit() {
        if(TextUtils.isEmpty(school)){
            showDialog();
            return false;
        }else if(TextUtils.isEmpty(pro)){
            showDialog();
            return false;
        }else if(startYear==0||startMonth==0){
            showDialog();
            return false;
        }else{
            return true;
        }
    }

    private void showDialog() {
        // A single-button notice with a do-nothing listener; tapping it only closes the dialog.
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


    private void commit(){
        // Set before the request so that a second save tap only shows a toast.
        isSubmitting = true;

        RequestParams params = new RequestParams();
        params.add("school_name",school);
        params.add("discipline",pro);
        params.add("start_year",""+startYear);
        params.add("start_month",""+startMonth);
        //在编辑模式和新增模式中，路径和参数不同
        String url = null;
        if(id!=0){
            url = "https://html5.jobsite.example/api/setup/updateEducation";
            params.add("id",""+id);
        }else{
            url = "https://html5.jobsite.example/api/setup/educationBackground";
        }
        // End date and comment are sent in both modes; an unset end date goes as 0 and 0.
        params.add("end_year",""+endYear);
        params.add("end_month",""+endMonth);
        params.add("comment",remark);

        NetUtil.asyncHttpClientPostUtil(url,params,new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e("edu: "+s);
                Logger.e("edu: "+params.toString());

                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    isSubmitting = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if(ccdb!=null){
                    switch (ccdb.getCode()){
                        case 200:



                            // Builds the saved entry locally instead of reloading it. Educationbg
                            // is an inner class, so it has to be created through an
                            // EditProfileBean instance.
                            EditProfileBean editProfileBean = new EditProfileBean();

                            EditProfileBean.Educationbg educationbg = editProfileBean.new Educationbg();

                            // For a new entry, the server's info string is parsed as the new id.
                            // If it is not a number, the exception is printed and the id is left
                            // unset.
                            if(id==0){
                                try {
                                    educationbg.setId(Integer.parseInt(ccdb.getInfo()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                educationbg.setId(id);
                            }
                            educationbg.setComment(remark);
                            educationbg.setDiscipline(pro);
                            educationbg.setSchool_name(school);
                            // The start date is re-encoded as "year.month", the same format
                            // initSet splits; for example, 2015 and 9 give "2015.9".
                            educationbg.setStart_year(""+startYear+"."+startMonth);

                            EventBus.getDefault().post(new EducationbgEvent().setEducationbg(educationbg));
                            // Only add mode records that an education background now exists and
                            // posts EduBGChangeEvent. Edits are reported through EducationbgEvent
                            // alone.
                            if(id==0){
                                SPUtil.setIhaveEduBg("1");
                                EventBus.getDefault().post(new EduBGChangeEvent());
                            }
                            finish();
                            break;
                        default:
                            isSubmitting = false;
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
                isSubmitting = false;
            }
        });

    }

    /**
     * One year/month picker serves both date rows. The listener writes either the start or the end
     * fields depending on isIn and shows them as year年month月. The dialog is placed at a quarter of
     * CustomDialog.getY plus 40.
     */
    private void showTimeDialog() {
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                .setDialogMode(0)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        if(isIn){
                            startYear = selectBean.getSelectYear();
                            startMonth = selectBean.getSelectMonth();
                            tvInSchoolTime.setText(""+startYear+"年"+startMonth+"月");
                        }else{
                            endYear = selectBean.getSelectYear();
                            endMonth = selectBean.getSelectMonth();
                            tvOffSchoolTime.setText(""+endYear+"年"+endMonth+"月");
                        }
                    }
                })
                .create();
           dialog.showDialog(0,CustomDialog.getY(this)/4+40,true);


    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Receives the school chosen in SetSchoolActivity and updates both the field checked by
     * checkCommit and its label.
     */
    public void onEventMainThread(SetSchoolEvent event){
        school = event.getSchool();
        tvSchool.setText(school);
    }

    /**
     * Receives the discipline chosen in SetProActivity, replacing any default that initSet
     * prefilled.
     */
    public void onEventMainThread(SetProEvent event){
        pro = event.getPro();
        tvPro.setText(pro);
    }

}
