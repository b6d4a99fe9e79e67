/*
 * A form that creates or completes a company record with full name, short name, industry, city and
 * scale. The two names are typed in; the other three fields are filled from CustomSelectDialog
 * pickers, whose callbacks store the display text and the IDs in fields. If the intent carries a
 * ConcernCompanyBean, the form is prefilled from it. Every text change runs checkInput to restyle
 * the submit button. On submit, a valid form becomes RequestParams and is posted; a 200 reply
 * broadcasts the new company on EventBus, opens a success screen and finishes this one, and an
 * invalid form gets hint messages instead.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

@Deprecated
public class CompleteCompanyInfoActivity extends BaseWLGActivity {

    private EditText add_companyinfo_cname;
    private EditText add_companyinfo_sname;
    private TextView add_companyinfo_industry;
    private TextView add_companyinfo_location;
    private TextView add_companyinfo_scale;
    private Button add_companyinfo_submit;
    private Toolbar toolbar;
    /**
     * Read from the serializable extra "ConcernCompanyBean" and used only by
     * initDataAfterGetBundle to prefill the form.
     */
    private ConcernCompanyBean ExtraconcernCompanyBean;
    private String understandCompanyid = ""; //不传就是""，传了就带着这个id。

    private String selectIndustry = "";
    /**
     * -1 and the empty string mean nothing has been chosen yet. The IDs are what gets sent to the
     * server, and the names are only shown.
     */
    private int selectIndustryID = -1;
    private String selectProvince = "";
    private int selectProvinceID = -1;
    private String selectCity = "";
    private int selectCityID = -1;
    private String selectScale = "";
    /**
     * Rebuilt on each valid submit click and then read by submit for both the request and the log.
     */
    private RequestParams params;
    /**
     * Set true just before the post and set false once a success or failure callback runs, so
     * clicks made meanwhile send nothing.
     */
    private boolean loading;
    private LinearLayout ll_root_ll;
    /**
     * Holds an over-long short name while the field is briefly cleared so its error hint can show.
     */
    private String string;

    /**
     * The handler is created on the activity's thread. It runs 2000 ms after showError and puts
     * the over-long short name back, so the user can edit it instead of retyping it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            add_companyinfo_sname.setText(string);
        }
    };
    @Override
    public void initViews() {
        setContentView(R.layout.activity_complete_company_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        ll_root_ll = (LinearLayout) findViewById(R.id.ll_root_ll);
        // A touch-down on the root hides the keyboard for both name fields. Returning false leaves
        // the touch to normal handling.
        ll_root_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(add_companyinfo_cname);
                    SmileyPickerUtility.hideSoftInput(add_companyinfo_sname);
                }
                return false;
            }
        });
        add_companyinfo_cname = (EditText) findViewById(R.id.add_companyinfo_cname);
        add_companyinfo_sname = (EditText) findViewById(R.id.add_companyinfo_sname);
        add_companyinfo_industry = (TextView) findViewById(R.id.add_companyinfo_industry);
        add_companyinfo_location = (TextView) findViewById(R.id.add_companyinfo_location);
        add_companyinfo_scale = (TextView) findViewById(R.id.add_companyinfo_scale);
        add_companyinfo_submit = (Button) findViewById(R.id.add_companyinfo_submit);
        // Each watcher restyles its own field and the submit button after every change. This
        // includes setText calls made by the pickers and by the prefill.
        add_companyinfo_cname.addTextChangedListener(new CompleteCompanyTextWatcher(add_companyinfo_cname));
        add_companyinfo_sname.addTextChangedListener(new CompleteCompanyTextWatcher(add_companyinfo_sname));
        add_companyinfo_industry.addTextChangedListener(new CompleteCompanyTextWatcher(add_companyinfo_industry));
        add_companyinfo_location.addTextChangedListener(new CompleteCompanyTextWatcher(add_companyinfo_location));
        add_companyinfo_scale.addTextChangedListener(new CompleteCompanyTextWatcher(add_companyinfo_scale));

        add_companyinfo_cname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_companyinfo_cname.setFocusable(true);
            }
        });
        add_companyinfo_sname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_companyinfo_sname.setFocusable(true);
            }
        });
        add_companyinfo_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_companyinfo_cname.clearFocus();
                add_companyinfo_sname.clearFocus();
                // The mode 2 dialog is the one whose result is read for industry; it gives both
                // the ID that is sent and the name that is shown.
                CustomSelectDialog dialog = new CustomSelectDialog.Builder(CompleteCompanyInfoActivity.this).setDialogMode(
                        2).setHasOtherOption(false).setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        selectIndustryID = selectBean.getSelectIndustryID(); //给接口传递参数
                        selectIndustry = selectBean.getSelectIndustry();
                        add_companyinfo_industry.setText(selectBean.getSelectIndustry());
                        // color is the dark grey rgb(77, 77, 77) set for chosen values.
                        add_companyinfo_industry.setTextColor(color);
                    }
                }).create();
                // Each picker opens at a quarter of CustomSelectDialog.getY plus a per-field
                // offset: 0 here, 40 for city and 180 for scale.
                dialog.showDialog(0, CustomSelectDialog.getY(CompleteCompanyInfoActivity.this) / 4, true);
            }
        });

        add_companyinfo_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_companyinfo_cname.clearFocus();
                add_companyinfo_sname.clearFocus();
                CustomSelectDialog dialog = new CustomSelectDialog.Builder(CompleteCompanyInfoActivity.this).setDialogMode(
                        1).setHasOtherOption(false).setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // Province name and ID are stored too, but only the city ID is sent and
                        // only the city name is shown.
                        selectProvince = selectBean.getSelectProvince();
                        selectProvinceID = selectBean.getSelectProvinceID();
                        selectCity = selectBean.getSelectCity();
                        selectCityID = selectBean.getSelectCityID();
                        add_companyinfo_location.setText(selectBean.getSelectCity());
                        add_companyinfo_location.setTextColor(color);
                    }
                }).create();
                dialog.showDialog(0, CustomSelectDialog.getY(CompleteCompanyInfoActivity.this) / 4 + 40, true);
            }
        });
        add_companyinfo_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_companyinfo_cname.clearFocus();
                add_companyinfo_sname.clearFocus();
                CustomSelectDialog dialog = new CustomSelectDialog.Builder(CompleteCompanyInfoActivity.this).setDialogMode(
                        5).setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // Scale is kept as text, and that text is what gets sent, not an ID.
                        selectScale = selectBean.getChooseScale();
                        add_companyinfo_scale.setText(selectScale);
                        add_companyinfo_scale.setTextColor(color);

                    }
                }).create();
                dialog.showDialog(0, CustomSelectDialog.getY(CompleteCompanyInfoActivity.this) / 4 + 180, true);
            }
        });

        add_companyinfo_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkInput decides between sending and showing hints; showError then marks every
                // invalid field, not just the first one.
                if (checkInput()) {
                    params = new RequestParams();
                    params.add("company_name", add_companyinfo_cname.getText().toString().trim());
                    params.add("short_name", add_companyinfo_sname.getText().toString().trim());
                    // -1 means neither the dialog nor the intent's bean gave an ID, so the field is
                    // not sent.
                    if (selectIndustryID != -1) {
                        params.add("industry", selectIndustryID + "");
                    }
                    if (selectCityID != -1) {
                        params.add("city", selectCityID + "");
                    }
                    // Scale is taken from the view's text, so a prefilled scale is sent even if
                    // the picker was never opened.
                    params.add("scale", add_companyinfo_scale.getText().toString().trim());
                    if (!TextUtils.isEmpty(understandCompanyid)) {
                        params.add("understand_companyid", understandCompanyid);
                    }
                    Logger.e("CompleteCompanyParams:" + params.toString());
                    // A click while a request is pending still rebuilds params but does not post
                    // again.
                    if (!loading) {
                        submit();
                    }
                } else {
                    showError();
                }
            }
        });

        // Prefill runs last, after every listener is attached, so the watchers and renderTextView
        // set the backgrounds and the button state for the prefilled values.
        initDataAfterGetBundle();

    }

    private void submit() {
        // Set before the asynchronous post so that a second submit click is dropped at the loading
        // check.
        loading = true;
        NetUtil.asyncHttpClientPostUtil("https://html5.app.example/api/rawCompany/addCompany", params, new MyAsyncHttpResponseHandler(CompleteCompanyInfoActivity.this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // The raw response text is also written to addCompany.txt through Util.writeLog.
                Util.writeLog(s,"addCompany.txt");
                Logger.e("https://html5.app.example/api/rawCompany/addCompany" + params.toString());
                Logger.e("response: " + s);
                BaseDataBean bdb = null;
                try {
                    // If parsing fails, bdb stays null, so after the server-error toast the code
                    // also falls through to the failure toast below.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));

                }
                // Only code 200 counts as success, and the bean's info field carries the new
                // company id.
                if (bdb != null && bdb.getCode() == 200) {
                    Util.showToast("创建或补全公司成功");
                    String newCompanyId = bdb.getInfo();
                    // Industry and city are posted as ID strings, so an unchosen one arrives as
                    // "-1".
                    ConcernCompanyBean concernCompanyBean = new ConcernCompanyBean();
                    concernCompanyBean.setCompany_id(newCompanyId);
                    concernCompanyBean.setCompany_name(add_companyinfo_cname.getText().toString().trim());
                    concernCompanyBean.setShort_name(add_companyinfo_sname.getText().toString().trim());
                    concernCompanyBean.setIndustry(selectIndustryID + "");
                    concernCompanyBean.setCity(selectCityID + "");
                    concernCompanyBean.setScale(add_companyinfo_scale.getText().toString().trim());
                    // Posted on the default bus, so any registered subscriber receives the created
                    // or completed company.
                    EventBus.getDefault().post(concernCompanyBean);
                    startActivity(new Intent(CompleteCompanyInfoActivity.this, CompleteCompanySuccessActivity.class)
                            .putExtra("newCompanyId", newCompanyId)
                            .putExtra("companyName", add_companyinfo_cname.getText().toString()));
                    // Finishing means that pressing back on the success screen does not return to
                    // this form.
                    finish();
                } else {
                    Util.showToast("创建或补全公司失败");
                }
                loading = false;


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Clearing the flag here lets the user resubmit after a network failure.
                loading = false;
                Util.showToast("网络错误");
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Instance field, so it is set at construction, before initViews and any picker callback use
     * it.
     */
    int color = Color.rgb(77, 77, 77);

    /**
     * Each setText fires that field's watcher, and renderTextView then forces the filled style.
     * Industry arrives as an ID: a stored "3" is shown as the text Util.getIndustry gives for it,
     * and selectIndustryID becomes 3.
     */
    private void initDataAfterGetBundle() {
        if (getIntent().getExtras() != null) {
            ExtraconcernCompanyBean = (ConcernCompanyBean) getIntent().getExtras().getSerializable("ConcernCompanyBean");
            understandCompanyid = Util.getString(ExtraconcernCompanyBean.getUnderstandCompanyid());
            add_companyinfo_cname.setText(Util.getString(ExtraconcernCompanyBean.getCompany_name()));
            renderTextView(add_companyinfo_cname);

            // Industry arrives as its ID and is turned into display text by Util.getIndustry.
            // City is shown as stored (its name). Both IDs are kept so that a submit without
            // reopening the pickers still sends them.
            add_companyinfo_industry.setText(Util.getIndustry(Util.getString(ExtraconcernCompanyBean.getIndustry())));
            renderTextView(add_companyinfo_industry);
            // The ID is parsed only when Util.getIndustry produced some text for it; otherwise
            // selectIndustryID stays -1 and no industry is sent.
            if (!TextUtils.isEmpty(add_companyinfo_industry.getText())) {
                selectIndustryID = Integer.parseInt(ExtraconcernCompanyBean.getIndustry());
            }

            add_companyinfo_sname.setText(Util.getString(ExtraconcernCompanyBean.getShort_name()));
            renderTextView(add_companyinfo_sname);

            add_companyinfo_location.setText(Util.getString(ExtraconcernCompanyBean.getCity()));
            renderTextView(add_companyinfo_location);
            // The city is stored by name, so its ID is looked up from that name with
            // Util.getCityId.
            selectCityID = Util.getCityId(Util.getString(ExtraconcernCompanyBean.getCity()));

            add_companyinfo_scale.setText(Util.getString(ExtraconcernCompanyBean.getScale()));
            renderTextView(add_companyinfo_scale);
        }
    }

    /**
     * Each check is independent, so several empty fields get their hints in one pass.
     */
    private void showError() {

        if (TextUtils.isEmpty(add_companyinfo_cname.getText().toString())) {
            showErrorMsg(add_companyinfo_cname, "请填写公司名称");
        }
        if (TextUtils.isEmpty(add_companyinfo_sname.getText().toString())) {
            showErrorMsg(add_companyinfo_sname, "请填写公司简称");
        } else if (add_companyinfo_sname.getText().toString().length() > 6) {
            string = add_companyinfo_sname.getText().toString();
            add_companyinfo_sname.setText("");
            showErrorMsg(add_companyinfo_sname, "公司简称不能超过6个字");
            handler.sendEmptyMessageDelayed(0, 2000);
        }
        if (TextUtils.isEmpty(add_companyinfo_industry.getText().toString())) {
            showErrorMsg(add_companyinfo_industry, "请选择公司行业");
        }

        if (TextUtils.isEmpty(add_companyinfo_location.getText().toString())) {
            showErrorMsg(add_companyinfo_location, "请选择公司所在城市");
        }

        if (TextUtils.isEmpty(add_companyinfo_scale.getText().toString())) {
            showErrorMsg(add_companyinfo_scale, "请选择公司规模");
        }


    }

    /**
     * True only when both names are non-empty, the short name has at most 6 chars, and industry,
     * city and scale all have text. Length counts Java chars, not trimmed text.
     */
    private boolean checkInput() {
        return !(TextUtils.isEmpty(add_companyinfo_cname.getText().toString()) || TextUtils.isEmpty(add_companyinfo_sname.getText().toString()) ||
                add_companyinfo_sname.getText().toString().length() > 6 || TextUtils.isEmpty(add_companyinfo_industry.getText().toString()) ||
                TextUtils.isEmpty(add_companyinfo_location.getText().toString()) ||
                TextUtils.isEmpty(add_companyinfo_scale.getText().toString()));
    }

    /**
     * The message is set as the hint, so it is visible only while the field is empty. The
     * background turns white to mark the field.
     */
    private void showErrorMsg(android.widget.TextView editText, String tip) {
        editText.setHint(Util.getSpannableString(tip, this));
        editText.setBackgroundColor(Color.rgb(255, 255, 255));
    }

    /**
     * Keeps one field's background and the submit button's look in step with the form after each
     * edit.
     */
    class CompleteCompanyTextWatcher implements TextWatcher {

        private android.widget.TextView tv;

        public CompleteCompanyTextWatcher(android.widget.TextView tv) {
            this.tv = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String ss = tv.getText().toString();
            // Empty text gets the grey unfilled background if the view is not an EditText or is an
            // EditText without focus; a focused empty EditText keeps the selector drawable.
            if (TextUtils.isEmpty(ss) && (!(tv instanceof EditText) || !tv.isFocused())) {
                tv.setBackgroundColor(getResources().getColor(R.color.register_select_sex_bg));
            } else {
                tv.setBackgroundResource(R.drawable.selector_register_one_et);
            }
            // Only the look of the button changes: grey when invalid, white text on the chosen
            // drawable when valid. Clicks are always handled, and an invalid form shows its hints.
            if (!checkInput()) {
                add_companyinfo_submit.setBackgroundResource(R.drawable.complete_company_info);
                add_companyinfo_submit.setTextColor(Color.rgb(160, 160, 160));
            } else {
                add_companyinfo_submit.setBackgroundResource(R.drawable.complete_company_info_choose);
                add_companyinfo_submit.setTextColor(Color.rgb(255, 255, 255));
            }
        }
    }

    /**
     * Forces the filled background whatever the content, then applies the same button styling rule
     * as the watcher; used only by the prefill.
     */
    public void renderTextView(android.widget.TextView tv){
        tv.setBackgroundResource(R.drawable.selector_register_one_et);
        if (!checkInput()) {
            add_companyinfo_submit.setBackgroundResource(R.drawable.complete_company_info);
            add_companyinfo_submit.setTextColor(Color.rgb(160, 160, 160));
        } else {
            add_companyinfo_submit.setBackgroundResource(R.drawable.complete_company_info_choose);
            add_companyinfo_submit.setTextColor(Color.rgb(255, 255, 255));
        }
    }
}
