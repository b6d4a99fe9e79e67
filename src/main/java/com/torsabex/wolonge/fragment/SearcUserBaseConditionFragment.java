/*
 * Collects person-search conditions and launches the user search result screen with them: city and
 * sex, plus either work experience and job for a working user or school for a student. The city,
 * sex and experience fields open selection dialogs on click and store the chosen text, and city
 * and experience also store an ID. A radio group switches between the work and student blocks and
 * sets userStatus. When the host is SearchBaseConditionActivity, the fragment registers a callback
 * so the activity can trigger search(), and a ClearUserConditionEvent empties every field. Each
 * watched field repaints its background when its text changes.
 */
package com.torsabex.wolonge.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.SearchBaseConditionActivity;
import com.torsabex.wolonge.activity.SearchUserResultActivity_;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.ClearUserConditionEvent;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.view.CustomSelectDialog;

import java.util.Calendar;

public class SearcUserBaseConditionFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set by the city dialog and reset to -1 on clear; search() sends the city text, not this ID.
     */
    private int cityID;
    /**
     * The experience option picked in the dialog. As an int field it starts at 0, the clear event
     * resets it to -1, and search() turns it into a year.
     */
    private int chooseExperienceID;
    private RelativeLayout llRoot;
    private RadioGroup rgTop;
    private RadioButton rbWorkUser;
    private RadioButton rbStudent;
    private TextView tvCity;
    private TextView tvSex;
    private LinearLayout llStudentBottom;
    private TextView etSchoolName;
    private LinearLayout llWorkBottom;
    private TextView tvWorkExperience;
    private EditText etJob;
    /**
     * "1" for a working user and "3" for a student; it decides which extras search() adds.
     */
    private String userStatus;
    /**
     * Captured once when the fragment is constructed and used as the base year in search().
     */
    private int currYear = Calendar.getInstance().get(Calendar.YEAR);

    public static SearcUserBaseConditionFragment newInstance() {
        SearcUserBaseConditionFragment fragment = new SearcUserBaseConditionFragment();
        return fragment;
    }

    private void assignViews(View view) {
        llRoot = (RelativeLayout) view.findViewById(R.id.ll_root);
        rgTop = (RadioGroup) view.findViewById(R.id.rg_top);
        rbWorkUser = (RadioButton) view.findViewById(R.id.rb_work_user);
        rbStudent = (RadioButton) view.findViewById(R.id.rb_student);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        tvSex = (TextView) view.findViewById(R.id.tv_sex);
        llStudentBottom = (LinearLayout) view.findViewById(R.id.ll_student_bottom);
        etSchoolName = (TextView) view.findViewById(R.id.et_school_name);
        llWorkBottom = (LinearLayout) view.findViewById(R.id.ll_work_bottom);
        tvWorkExperience = (TextView) view.findViewById(R.id.tv_work_experience);
        etJob = (EditText) view.findViewById(R.id.et_job);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_search_user_base_condition, null);

        // Views must be bound before initSet and setListener use them.
        assignViews(view);
        initSet();
        setListener();
        FragmentActivity activity = getActivity();
        // The callback is registered only when the host is SearchBaseConditionActivity; under any
        // other host, search() runs only when called directly.
        if (activity instanceof SearchBaseConditionActivity){
            SearchBaseConditionActivity conditionActivity = (SearchBaseConditionActivity) activity;
            conditionActivity.setSearchPeopleListener(new SearchBaseConditionActivity.SearchListener(){
                @Override
                public void search() {
                    SearcUserBaseConditionFragment.this.search();
                }
            });
        }
        // The radio listener is already attached, so this may fire it. The next two lines set the
        // work-user state anyway, so the starting layout and userStatus are the same whether or
        // not it fires.
        rbWorkUser.setChecked(true);
        llStudentBottom.setVisibility(View.GONE);
        userStatus = "1";
        return view;
    }

    @Override
    public void initData() {

    }

    private void initSet(){
        // One grey shared by all five fields, with red, green and blue each at 77.
        int color = Color.rgb(77, 77, 77);
        etJob.setTextColor(color);
        tvCity.setTextColor(color);
        tvWorkExperience.setTextColor(color);
        tvSex.setTextColor(color);
        etSchoolName.setTextColor(color);
    }

    private void setListener(){
        addTextChangeListener(etJob);
        addTextChangeListener(tvCity);
        addTextChangeListener(tvWorkExperience);
        addTextChangeListener(tvSex);
        addTextChangeListener(etSchoolName);
        tvWorkExperience.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        // Only these two ids are handled; any other checked id, such as -1 when the group is
        // cleared, changes nothing.
        rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_student:
                        showBottom(View.VISIBLE,View.GONE);
                        userStatus = "3";
                        break;
                    case R.id.rb_work_user:
                        showBottom(View.GONE, View.VISIBLE);
                        userStatus = "1";
                        break;
                }
            }
        });
    }

    /**
     * The first argument is for the student block and the second for the work block. Callers pass
     * opposite values so that only one block shows.
     */
    private void showBottom(int stuBottomVisiblity, int workBottomVisiblity){
        llStudentBottom.setVisibility(stuBottomVisiblity);
        llWorkBottom.setVisibility(workBottomVisiblity);
    }

    private void addTextChangeListener(final TextView tv){
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input that is only whitespace counts as empty. Because
                // && binds tighter than ||, the focus check applies only to EditText instances: a
                // focused EditText is highlighted even while it is empty.
                if (!TextUtils.isEmpty(s.toString().trim()) || (tv instanceof EditText) && tv.isFocused()){
                    //有文字或输入框获得焦点时的背景
                    tv.setBackgroundResource(R.drawable.selector_register_one_et);
                }else{
                    tv.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tv.addTextChangedListener(watcher);
    }

    //选择工作经验
    void workExperience(){
        // The chosen text and its ID are stored together, so search() sees them in step.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(getActivity())
                .setDialogMode(4)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        String chooseExperience = selectBean.getChooseExperience();
                        tvWorkExperience.setText(chooseExperience);
                        chooseExperienceID = selectBean.getChooseExperienceID();
                        Logger.e(TAG, "" + chooseExperienceID);
                    }
                })
                .create();
        // Shown at x 0 and at y one quarter of CustomSelectDialog.getY plus 40; for example, a
        // getY of 1920 gives 520.
        dialog.showDialog(0, CustomSelectDialog.getY(getActivity()) / 4 + 40, true);
    }

    //选择城市
    void selectCity(){
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(getActivity())
                .setDialogMode(1)
                .setHasOtherOption(true)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        tvCity.setText(selectBean.getSelectCity());
                        cityID = selectBean.getSelectCityID();
                    }
                })
                .create();
        dialog.showDialog(0, CustomSelectDialog.getY(getActivity()) / 4 + 40, true);
    }

    //选择性别
    void selectSex(){
        CustomSelectDialog sexDialog = new CustomSelectDialog.Builder(context)
                .setDialogMode(12)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        String chooseSex = selectBean.getChooseSex();
                        tvSex.setText(chooseSex);
                    }
                })
                .create();
        // Unlike the other dialogs, this one uses a fixed y of 180 and stores only the text, with
        // no ID.
        sexDialog.showDialog(0, 180, true);
    }

    public void search(){
        Logger.e(TAG, "curr year: " + currYear);
        // -1 means no experience filter. It stays -1 when the experience text is empty or the ID
        // is negative, as it is after a clear.
        int exp = -1;

        String workStr = tvWorkExperience.getText().toString().trim();
        if (!TextUtils.isEmpty(workStr) && chooseExperienceID >= 0){
            // exp is the year work started: with ID 3 it is currYear minus 3. IDs 6 and 7 override
            // this with 8 and 10 years back, so ID 7 gives currYear minus 10.
            exp = currYear - chooseExperienceID;
            if (chooseExperienceID == 6){
                exp = currYear - 8;
            }
            if (chooseExperienceID == 7){
                exp = currYear - 10;
            }
        }
        Logger.e(TAG, "exp:" + exp);

        // City and sex are sent as display text, not as IDs, and are empty strings when nothing
        // was chosen.
        SearchUserResultActivity_.IntentBuilder_ intent = SearchUserResultActivity_.intent(this);
        intent.extra("user_status", userStatus);
        intent.extra("city", tvCity.getText().toString());
        intent.extra("sex", tvSex.getText().toString());
        // Only the extras for the current status are added: the work fields for "1" and the school
        // for any other value.
        if (userStatus.equals("1")){
            //求职者
            intent.extra("exp_int", exp);
            intent.extra("experience", tvWorkExperience.getText().toString());
            intent.extra("job", etJob.getText().toString());
        }else{
            intent.extra("school", etSchoolName.getText().toString());
        }
        intent.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_city:
                selectCity();
                break;
            case R.id.tv_work_experience:
                workExperience();
                break;
            case R.id.tv_sex:
                selectSex();
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Clearing the texts also fires the text watchers, so these fields return to a white
     * background unless an EditText still has focus. Both IDs go to -1, so the next search() sends
     * exp_int of -1. The radio choice and userStatus are left as they were.
     */
    public void onEventMainThread(ClearUserConditionEvent event){
        etJob.setText("");
        tvCity.setText("");
        tvWorkExperience.setText("");
        cityID = -1;
        etSchoolName.setText("");
        chooseExperienceID = -1;
        tvSex.setText("");
    }
}
