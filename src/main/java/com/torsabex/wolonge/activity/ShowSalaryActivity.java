/*
 * Collects salary details for a company: the position and salary are typed in, and the work
 * property, year, work place and profession are picked in CustomSelectDialog dialogs. Each pick
 * arrives either through the dialog's OnSelectListener or through an EventBus event handled by an
 * onEventMainThread overload. Both paths write the same text view and id field. The bus is
 * registered in initViews and unregistered in onDestroy. When the createThisCompany extra is true
 * and a company name is given, a POST creates the company and keeps its id. The next-step menu
 * item checks all six fields, packs them into a Bundle and starts WelfareActivity_ with a company
 * id.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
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

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ProfessionBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.SelectCityEvent;
import com.torsabex.wolonge.event.SelectPropertyEvent;
import com.torsabex.wolonge.event.SelectWorkTimeEvent;
import com.torsabex.wolonge.event.WelfareActivityEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_show_salary)
public class ShowSalaryActivity extends AppCompatActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    FrameLayout llRoot;
    @ViewById
    EditText etSalaryPosition;
    @ViewById
    EditText etInputSalary;
    @ViewById
    TextView tvWorkProperty;
    @ViewById
    TextView tvSalaryYear;
    @ViewById
    TextView tvWorkPlace;
    @ViewById
    TextView tvProfile;

    /**
     * Injected from the launching intent; used only as the name sent when creating a company.
     */
    @Extra
    String companyName;

    /**
     * Boxed, so an absent extra is null; each check tests for null before unboxing.
     */
    @Extra
    Boolean createThisCompany;
    /**
     * Profession id taken from either the dialog or a ProfessionBean event; sent as 'profile'.
     */
    private String professionID;

    /**
     * Normal hints, injected as string resources. The click handlers compare the current hint with
     * these to undo the error hint that validation sets.
     */
    @StringRes
    String salaryPosition;
    @StringRes
    String inputSalary;
    @StringRes
    String welfareTime;
    @StringRes
    String workPlace;
    //工作性质
    @StringRes
    String workProperty;
    @StringRes
    String belongProfile;

    /**
     * Picked year, sent as 'welfareYear'; it is 0 until a year is chosen.
     */
    private int year;

    //企业id
    private String createCompanyID;
    @Extra
    String companyId;
    /**
     * -1 means no city has been chosen; the bundle then carries '0'.
     */
    int city = -1;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the session to the Umeng analytics agent, paired with the call in onPause.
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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // Registering here lets the onEventMainThread overloads below receive pick events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);


        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etInputSalary);
                    SmileyPickerUtility.hideSoftInput(etSalaryPosition);

                }
                // Returning false lets the touch carry on to other handlers, so a tap on the root
                // only hides the keyboards.
                return false;
            }
        });
        // Tests for null first, since unboxing a missing Boolean extra would throw.
        if (createThisCompany != null && createThisCompany && !TextUtils.isEmpty(this.companyName)) {
            createCompany();
        }
    }

    /**
     * 创建企业
     */
    private void createCompany() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("company_name", this.companyName);
        client.post(this, "https://html5.example/api/company/createCompany", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("https://html5.example/api/company/createCompany");
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bean = null;
                try {
                    // A parse error leaves bean null, so only a toast is shown and createCompanyID
                    // stays null.
                    bean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (bean != null && bean.getCode() == 200) {
                    // info holds the new company id that the next step passes on.
                    createCompanyID = bean.getInfo();
                    Logger.e("createCompanyID" + createCompanyID);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
            }
        });
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // Both the toolbar back arrow and the back key lead here. Only the positive button leaves,
        // and it hides both keyboards first; the negative button just closes the dialog.
        new CustomDialog.Builder(this).setIcon(R.drawable.my_dialog_sigh)
                .setTitle("提示")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("你确定离开此页面吗？您输入的内容将无法保存")
                .setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("离开此页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmileyPickerUtility.hideSoftInput(etInputSalary);
                        SmileyPickerUtility.hideSoftInput(etSalaryPosition);
                        finish();
                    }
                })
                .create()
                .showDialog(0, 0, true);
    }

    @Click({R.id.et_salary_position, R.id.et_input_salary})
    void etClick(View view) {
        // Validation may have replaced the hint with an error text; tapping the field puts the
        // normal hint back only if the two differ.
        if (view == etSalaryPosition && !salaryPosition.equals(etSalaryPosition.getHint().toString())) {
            etSalaryPosition.setHint(salaryPosition);
        } else if (view == etInputSalary && !inputSalary.equals(etInputSalary.getHint().toString())) {
            etInputSalary.setHint(inputSalary);
        }
    }

    @Click(R.id.tv_work_place)
    void cityClick() {
        if (!workPlace.equals(tvWorkPlace.getHint().toString())) {
            tvWorkPlace.setHint(workPlace);
        }
        showCityDialog();
    }

    private void showCityDialog() {
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this).setDialogMode(1)
                .setHasOtherOption(true)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // city is stored whichever label is shown. Ids in the listed ranges show
                        // only the province; all other ids show the province and city separated by
                        // two spaces.
                        city = selectBean.getSelectCityID();
                        int cid = city;
                        if (cid >= 20 && cid <= 37 || cid >= 468 && cid <= 485 || cid >= 486 && cid <= 492 || cid >= 38 && cid <= 79 || cid >= 328 && cid <= 346 || cid >= 367 && cid <= 385) {
                            tvWorkPlace.setText(selectBean.getSelectProvince());
                        } else {
                            tvWorkPlace.setText(selectBean.getSelectProvince() + "  " + selectBean.getSelectCity());
                        }
                    }
                })
                .create();
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
    }

    public void onEventMainThread(SelectCityEvent event) {
        tvWorkPlace.setText(event.getProvinceName() + "  " + event.getCityName());
        // Integer.parseInt throws NumberFormatException if the event carries a non-numeric id. The
        // text set just above is then replaced using the same id ranges as the dialog.
        city = Integer.parseInt(event.getCityId());

        int cid = Integer.parseInt(event.getCityId());
        if (cid >= 20 && cid <= 37 || cid >= 468 && cid <= 485 || cid >= 486 && cid <= 492 || cid >= 38 && cid <= 79 || cid >= 328 && cid <= 346 || cid >= 367 && cid <= 385) {
            tvWorkPlace.setText(event.getProvinceName());
        } else {
            tvWorkPlace.setText(event.getProvinceName() + "  " + event.getCityName());
        }
    }

    private void showYearDialog() {
        CustomSelectDialog dialog;
        dialog = new CustomSelectDialog.Builder(this).setDialogMode(8)
                .setHasOtherOption(false)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // The label gets the 年 suffix, while year keeps only the number for the
                        // bundle.
                        tvSalaryYear.setText(selectBean.getChooseNoMonthYear() + "年");
                        year = Integer.valueOf(selectBean.getChooseNoMonthYear());
                    }
                })
                .create();
        dialog.showDialog(0, CustomDialog.getY(this) / 4, true);
    }

    public void onEventMainThread(SelectWorkTimeEvent event) {
        tvSalaryYear.setText(event.getYear() + "年");
        year = event.getYear();
    }

    @Click(R.id.tv_work_property)
    void propertyClick() {
        if (!workProperty.equals(tvWorkProperty.getHint().toString())) {
            tvWorkProperty.setHint(workProperty);
        }
        showWorkPropertyDialog();
    }

    private void showWorkPropertyDialog() {
        CustomSelectDialog dialog;
        dialog = new CustomSelectDialog.Builder(this).setDialogMode(7)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // Only the label is kept; the next step reads the property back from this
                        // text view.
                        tvWorkProperty.setText(selectBean.getChooseWorkType());
                    }
                })
                .create();
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 220, true);
    }

    public void onEventMainThread(SelectPropertyEvent event) {
        tvWorkProperty.setText(event.getItem());
    }

    @Click(R.id.tv_profile)
    void profileClick() {
        if (!belongProfile.equals(tvProfile.getHint().toString())) {
            tvProfile.setHint(belongProfile);
        }
        showFunctionsDialog();
    }

    private void showFunctionsDialog() {
        CustomSelectDialog dialog;
        dialog = new CustomSelectDialog.Builder(this).setDialogMode(3)
                .setHasOtherOption(false)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        tvProfile.setText(selectBean.getSelectProfession());
                        // Concatenating with an empty string turns the id into the String kept in
                        // professionID.
                        professionID = "" + selectBean.getSelectProfessionID();
                    }
                })
                .create();
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4, true);
    }

    public void onEventMainThread(ProfessionBean bean) {
        tvProfile.setText(bean.getPro_name());
        professionID = bean.getId();
    }

    public void onEventMainThread(WelfareActivityEvent event) {
        finish();
    }

    @Click(R.id.tv_salary_year)
    void yearOnClick() {
        if (!welfareTime.equals(tvSalaryYear.getHint().toString())) {
            tvSalaryYear.setHint(welfareTime);
        }
        showYearDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_salary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_next_step) {
            boolean can = true;

            String position = etSalaryPosition.getText().toString();
            SmileyPickerUtility.hideSoftInput(etSalaryPosition);

            if (TextUtils.isEmpty(position)) {
                // The error text is set as the hint, which shows because the field is empty; the
                // click handlers later restore the normal hint.
                etSalaryPosition.setHint(Util.getSpannableString(getString(R.string.not_input_position), this));
                can = false;
            }
            String salary = etInputSalary.getText().toString();
            if (TextUtils.isEmpty(salary)) {
                etInputSalary.setHint(Util.getSpannableString(getString(R.string.not_input_salary), this));
                can = false;
            }
            String property = tvWorkProperty.getText().toString();
            if (TextUtils.isEmpty(property)) {
                tvWorkProperty.setHint(Util.getSpannableString(getString(R.string.not_select_work_property), this));
                can = false;
            }
            String welfareYear = tvSalaryYear.getText().toString();
            if (TextUtils.isEmpty(welfareYear)) {
                tvSalaryYear.setHint(Util.getSpannableString(getString(R.string.not_select_welfare_year), this));
                can = false;
            }
            String workPlace = tvWorkPlace.getText().toString();
            if (TextUtils.isEmpty(workPlace)) {
                tvWorkPlace.setHint(Util.getSpannableString(getString(R.string.not_select_work_place), this));
                can = false;
            }
            String profile = tvProfile.getText().toString();
            if (TextUtils.isEmpty(profile)) {
                tvProfile.setHint(Util.getSpannableString(getString(R.string.not_select_belongs_profile), this));
                can = false;
            }
            if (!can) {
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putString("position", position);
            bundle.putString("salary", salary);
            bundle.putString("property", property);
            // Year and city come from the fields, not the labels, and city falls back to '0' while
            // it is still -1. Example: picking city 120 sends '120'.
            bundle.putString("welfareYear", year + "");
            bundle.putString("workPlace", city != -1 ? city + "" : "0");
            bundle.putString("profile", professionID);
            // For a new company nothing starts until createCompanyID is set by createCompany.
            // While that request is pending or after it failed, the item is still consumed and the
            // form stays open.
            if (createThisCompany != null && createThisCompany) {
                if (createCompanyID != null && !TextUtils.isEmpty(createCompanyID)) {
                    Logger.e("chooseWelfare");
                    WelfareActivity_.intent(this).extra("companyId", createCompanyID)
                            .extra("bundle", bundle)
                            .start();
                }
            } else {
                // For an existing company, the companyId extra is passed on as given.
                WelfareActivity_.intent(this).extra("companyId", companyId)
                        .extra("bundle", bundle)
                        .start();
            }
            // Returning true marks the item as handled, whether or not the next screen started.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Ends the EventBus registration made in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // consume the back key so the dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
