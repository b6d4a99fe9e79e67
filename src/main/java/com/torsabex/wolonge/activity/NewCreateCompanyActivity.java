/*
 * Shows a read-only profile screen for a company that is still under review. initView reads
 * newCompanyId and companyName from the launching intent and binds the views. initData sends one
 * GET for that id, and onGetSuccess or onGetFailure records the outcome in isLoadingSuccess and,
 * on success, in cpinfo. putDataToView reads both of those fields, so it depends on a response
 * having been handled first. On success it fills the header, forces every content section into its
 * empty state and wires the click targets, each of which opens the same "under review" dialog, as
 * does the edit menu item.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.RawCompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

public class NewCreateCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 公司Id
     */
    private String newCompanyId;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 顶部标题
     */
    private TextView tvTitle;
    /**
     * 公司LOGO
     */
    private ImageView ivCompanyLogo;
    /**
     * 公司短名称
     */
    private com.rey.material.widget.TextView tvCompanyName;
    /**
     * 公司全名
     */
    private com.rey.material.widget.TextView tvFullCompanyName;
    /**
     * 我知道
     */
    private com.rey.material.widget.TextView tvIKnow;
    /**
     * 我要提问
     */
    private com.rey.material.widget.TextView tvCompanyIAsk;
    /**
     * “面试经历”标签
     */
    private com.rey.material.widget.TextView tvCompanyHowCount;
    /**
     * “面试感受”标签
     */
    private com.rey.material.widget.TextView tvFeelingsCount;
    /**
     * “给公司建议”标签
     */
    private com.rey.material.widget.TextView tvAdvicesCount;
    /**
     * 查看全部提问
     */
    private TextView lookAllQuestion;
    /**
     * 提问数量
     */
    private com.rey.material.widget.TextView tvCompanyUseraskCount;
    /**
     * 面试经历标题
     */
    private com.rey.material.widget.TextView tvHow;
    /**
     * 面试感受标题
     */
    private com.rey.material.widget.TextView tvFeelings;
    /**
     * 面试建议
     */
    private com.rey.material.widget.TextView tvCompanyAdvices;
    /**
     * 面试提问recyclerview
     */
    private RecyclerView rvCompanyUserask;
    /**
     * “面试薪酬”标签
     */
    private LinearLayout llSalaryTags;
    /**
     * 暂无人分享薪资
     */
    private LinearLayout ll_none_people_share_salary;
    /**
     * 列表
     */
    private RecyclerView rvCompanySalary;
    /**
     * RawCompanyBean API 返回数据的解析类
     */
    private RawCompanyBean.Cpinfo cpinfo;
    /**
     * 上面公司类型
     */
    private com.rey.material.widget.TextView tvCompanyType;
    /**
     * 上面公司规模
     */
    private com.rey.material.widget.TextView tvLocScaleLink;
    /**
     * 点击面试经历
     */
    private com.rey.material.widget.TextView tvHowTheCompany;
    /**
     * 面试经历全部
     */
    private RelativeLayout rlCompanyHow;
    /**
     * 面试感受全部
     */
    private RelativeLayout rlCompanyInterview;
    /**
     * 给公司建议全部
     */
    private RelativeLayout rlCompanyAdvices;
    /**
     * 判断是否加载成功
     */
    private boolean isLoadingSuccess;
    /**
     * 薪资待遇全部
     */
    private RelativeLayout rlLookAllSalaryWelfare;
    /**
     * 薪资待遇 查看全部
     */
    private com.rey.material.widget.TextView tvLookAllSalaryWelfare;
    /**
     * Row that leads to the full question list; registered in setListener, so tapping it opens the
     * review dialog.
     */
    private RelativeLayout rlLookAllQuestion;
    /**
     * 查看全部评价
     */
    private RelativeLayout rlCompanyLookAllAppraise;
    private TextView tvCompanyLookAllAppraise;
    /**
     * Placeholder row shown by putData2view_ in place of llPeopleKnowCompany.
     */
    private RelativeLayout rlNoPeopleKnow;
    private com.rey.material.widget.TextView tvLookAllCompanyNews;
    /**
     * List of people who know the company; putData2view_ always hides it.
     */
    private LinearLayout llPeopleKnowCompany;
    private RelativeLayout rlLookAllCompanyNews;
    /**
     * 暂无公司动态
     */
    private com.rey.material.widget.TextView tvNoneCompanyNews;
    /**
     * 上面提示我要/暂无面试求助
     */
    private com.rey.material.widget.TextView tvAsk;
    /**
     * 上面提示我要/暂无面试评价
     */
    private com.rey.material.widget.TextView tvConcern;
    /**
     * 情况 我要评价 面试感受
     */
    private com.rey.material.widget.TextView tvCompanyIValuation;
    /**
     * 情况 我要评价 薪资薪酬 我要分享
     */
    private com.rey.material.widget.TextView tv_companyIShowSalary;

    /**
     * Precondition: the launching intent must carry extras with "newCompanyId" and "companyName",
     * because getExtras() returns null when no extras were put, and the next line would then
     * throw.
     */
    @Override
    public void initView() {
        //设置布局
        setContentView(R.layout.activity_new_create_company);
        newCompanyId = getIntent().getExtras().getString("newCompanyId");
        companyName = getIntent().getExtras().getString("companyName");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolBar(toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title comes from the intent extra rather than the server response, so it is already
        // filled before the request finishes.
        tvTitle.setText(companyName);
        ivCompanyLogo = (ImageView) findViewById(R.id.iv_company_logo);
        tvCompanyName = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_name);
        tvFullCompanyName = (com.rey.material.widget.TextView) findViewById(R.id.tv_full_company_name);
        tvIKnow = (com.rey.material.widget.TextView) findViewById(R.id.tv_i_know);
        tvCompanyIAsk = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_i_ask);
        tvCompanyHowCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_how_count_);
        tvFeelingsCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_feelings_count);
        tvAdvicesCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_advices_count);
        lookAllQuestion = (com.rey.material.widget.TextView) findViewById(R.id.look_all_question);
        rvCompanyUserask = (RecyclerView) findViewById(R.id.rv_company_userask);
        tvCompanyUseraskCount = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_userask_count);
        tvHow = (com.rey.material.widget.TextView) findViewById(R.id.tv_how);
        tvFeelings = (com.rey.material.widget.TextView) findViewById(R.id.tv_feelings);
        tvCompanyAdvices = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_advices);
        rlCompanyAdvices = (RelativeLayout) findViewById(R.id.rl_company_advices);
        rlCompanyHow = (RelativeLayout) findViewById(R.id.rl_company_how);
        rlCompanyInterview = (RelativeLayout) findViewById(R.id.rl_company_interview);
        rlLookAllQuestion = (RelativeLayout) findViewById(R.id.rl_look_all_question);
        tvCompanyIValuation = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_i_valuation);

        tvHowTheCompany = (com.rey.material.widget.TextView) findViewById(R.id.tv_how_the_company);
        llSalaryTags = (LinearLayout) findViewById(R.id.ll_salary_tags);
        ll_none_people_share_salary = (LinearLayout) findViewById(R.id.ll_none_people_share_salary);
        rvCompanySalary = (RecyclerView) findViewById(R.id.rv_company_salary);
        tvNoneCompanyNews = (com.rey.material.widget.TextView) findViewById(R.id.tv_none_company_news);
        rlLookAllCompanyNews = (RelativeLayout) findViewById(R.id.rl_look_all_company_news);
        tvLookAllCompanyNews = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_all_company_news);
        rlNoPeopleKnow = (RelativeLayout) findViewById(R.id.rl_no_people_know);
        llPeopleKnowCompany = (LinearLayout) findViewById(R.id.ll_people_know_company);
        tv_companyIShowSalary = (com.rey.material.widget.TextView) findViewById(R.id.tv_company_i_show_salary);
        tvLookAllSalaryWelfare = (com.rey.material.widget.TextView) findViewById(R.id.tv_look_all_salary_welfare);
        rlLookAllSalaryWelfare = (RelativeLayout) findViewById(R.id.rl_look_all_salary_welfare);
        rlCompanyLookAllAppraise = (RelativeLayout) findViewById(R.id.rl_company_look_all_appraise);
        // This view is cast to the platform TextView, unlike most neighbouring labels, which use
        // the rey material TextView.
        tvCompanyLookAllAppraise = (TextView) findViewById(R.id.tv_company_look_all_appraise);

    }

    /**
     * The company id goes both into the URL path and into an "id" query parameter; the reply
     * arrives in onGetSuccess or onGetFailure below.
     */
    @Override
    public void initData() {
        Logger.e(newCompanyId + "*******" + companyName);
        httpClientGet("https://html5.app-host.example/api/rawCompany/getUnpassCompanyInfo/" +
                newCompanyId,
                new RequestParams("id", newCompanyId));
    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset.
        String s = new String(responseBody);
        // The raw response is written to "addCompany.txt" through Util.writeLog, in addition to
        // the two log lines below.
        Util.writeLog(s, "addCompany.txt");
        Logger.e("https://html5.app-host.example/api/rawCompany/getUnpassCompanyInfo/    newCompanyId:" + newCompanyId);
        Logger.e("response:" + s);
        // bdb stays null when parsing throws, so after a parse error the else branch below also
        // runs. The user then sees two toasts: the server_error string and then "访问数据错误".
        BaseDataBean bdb = null;
        try {
            bdb = ParseUtil.getBaseDataBean(s);
        } catch (JsonToBeanException e) {
            isLoadingSuccess = false;
            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
        }
        // Success needs both a parsed bean and code 200. Any other code in the body, for example
        // 500, takes the else branch and leaves cpinfo as it was.
        if (bdb != null && bdb.getCode() == 200) {
            isLoadingSuccess = true;
            Gson gson = Util.getGson();
            // The cpInfo part of the envelope is mapped onto RawCompanyBean.Cpinfo with the shared
            // Gson instance from Util.
            cpinfo = gson.fromJson(bdb.getCpInfo(), RawCompanyBean.Cpinfo.class);
        } else {
            isLoadingSuccess = false;
            Util.showToast("访问数据错误");
        }
    }

    /**
     * Transport or HTTP failure: only the flag and a toast change, and cpinfo is left untouched.
     */
    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        isLoadingSuccess = false;
        Util.showToast("无法访问数据");
    }

    /**
     * This activity issues no POST request itself, so both POST callbacks are left empty.
     */
    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onEventMainThread(Object bean) {

    }

    @Override
    public void updateData() {

    }

    /**
     * When loading failed, nothing is filled in and no listeners are attached, so the layout keeps
     * its XML defaults and taps do nothing.
     */
    @Override
    public void putDataToView() {
        if (isLoadingSuccess) {
            putData2view_();
            setListener();
        }
    }

    /**
     * Registers this activity as the click handler for the action labels and the "view all" rows
     * and labels. onClick sends every one of them to alertDialog.
     */
    private void setListener() {
        tvIKnow.setOnClickListener(this);
        tvCompanyIAsk.setOnClickListener(this);
        tvCompanyIAsk.setOnClickListener(this);
        lookAllQuestion.setOnClickListener(this);
        tvCompanyIValuation.setOnClickListener(this);
        tv_companyIShowSalary.setOnClickListener(this);
        tvLookAllSalaryWelfare.setOnClickListener(this);
        rlCompanyAdvices.setOnClickListener(this);
        rlCompanyHow.setOnClickListener(this);
        rlCompanyInterview.setOnClickListener(this);
        rlLookAllQuestion.setOnClickListener(this);
        rlLookAllSalaryWelfare.setOnClickListener(this);
        rlCompanyLookAllAppraise.setOnClickListener(this);
        tvCompanyLookAllAppraise.setOnClickListener(this);
        rlLookAllCompanyNews.setOnClickListener(this);
        tvLookAllCompanyNews.setOnClickListener(this);
    }

    /**
     * All listed ids lead to the same dialog, because a company under review allows no action; any
     * id not listed falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_i_know:
            case R.id.tv_look_company_info:
            case R.id.look_all_question:
            case R.id.tv_look_point_all:
            case R.id.tv_look_all_know_people:
            case R.id.tv_look_all_company_news:
            case R.id.tv_look_all_salary_welfare:
            case R.id.tv_company_i_ask:
            case R.id.tv_ask:
            case R.id.tv_concern:
            case R.id.tv_company_look_all_appraise:
            case R.id.tv_company_i_valuation:
            case R.id.tv_company_i_show_salary:
            case R.id.rl_company_how:
            case R.id.rl_company_interview:
            case R.id.rl_company_advices:
            case R.id.rl_look_all_question:
            case R.id.rl_company_look_all_appraise:
            case R.id.rl_look_all_salary_welfare:
            case R.id.rl_look_all_company_news:
                alertDialog();
                break;
        }
    }

    /**
     * Modal notice: the title reads "Notice" and the message says the company is under review and
     * cannot be acted on. The negative button has a null listener, so pressing it only dismisses
     * the dialog.
     */
    private void alertDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此公司正在审核中，你还不能对他进行任何操作。")
                .setNegativeButton("我知道了", null)
                .show();
    }

    /**
     * Requires a non-null cpinfo, which putDataToView ensures only in the sense that it calls this
     * after a code-200 response. It fills the logo, name and section titles, then sets fixed empty
     * states that do not depend on the data.
     */
    private void putData2view_() {
        //公司LOGO
        ImageLoader.getInstance().displayImage(Util.getString(cpinfo.getCompanyLogo()),
                ivCompanyLogo,
                ImageLoaderOptionsUtil.getImageLoaderOption(),
                new SimpleImageLoadingListener());
        //公司全名
        if (!TextUtils.isEmpty(cpinfo.getShortName())) {
            // With a short name, the short name is shown bold on top and the full name below. For
            // example, short "ABC" and full "ABC Technology Co." give a bold "ABC" with "ABC
            // Technology Co." underneath.
            tvFullCompanyName.setVisibility(View.VISIBLE);
            tvCompanyName.setText(cpinfo.getShortName());
            tvCompanyName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFullCompanyName.setText(Util.getString(cpinfo.getCompanyName()));
        } else {//如果没有填写简称
            // Without a short name, the second line is removed with GONE and the full name takes
            // the top line in normal weight.
            tvFullCompanyName.setVisibility(View.GONE);
            tvCompanyName.setText(Util.getString(cpinfo.getCompanyName()));
            tvCompanyName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //公司标签
        StringBuilder sb = new StringBuilder();
        // Each present part is followed by " | " except the link. For example, city "Shenzhen",
        // scale "100-499" and no link give "Shenzhen | 100-499 | ".
        if (!TextUtils.isEmpty(cpinfo.getCity())) {
            sb.append(cpinfo.getCity() + " | ");
        }
        if (!TextUtils.isEmpty(cpinfo.getScale())) {
            sb.append(cpinfo.getScale() + " | ");
        }
        if (!TextUtils.isEmpty(cpinfo.getLink())) {
            sb.append(cpinfo.getLink());
        }
        tvIKnow.setVisibility(View.GONE);
        // This heading uses the server's short name, while the three questions below use
        // companyName from the intent extra.
        tvHowTheCompany.setText(TextUtils.isEmpty(cpinfo.getShortName()) ? "该公司怎么样" : cpinfo.getShortName() + "怎么样");
        tvHow.setText("你觉得" + Util.getString(companyName, "该公司") + "怎么样？");
        tvFeelings.setText("你觉得" + Util.getString(companyName, "该公司") + "的面试感受怎么样？");
        tvCompanyAdvices.setText("你对" + Util.getString(companyName, "该公司") + "有什么建议或意见？");
        // The salary section shows only its "nobody has shared salary" state: tags and list are
        // hidden and the placeholder is visible.
        llSalaryTags.setVisibility(View.GONE);
        ll_none_people_share_salary.setVisibility(View.VISIBLE);
        rvCompanySalary.setVisibility(View.GONE);
        // The news and "people who know" sections are also forced into their empty placeholders.
        tvNoneCompanyNews.setVisibility(View.VISIBLE);
        llPeopleKnowCompany.setVisibility(View.GONE);
        rlNoPeopleKnow.setVisibility(View.VISIBLE);
    }


    @Override
    public void UpdateData2View() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_company, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The edit item shows the review dialog and consumes the click; any other item, for example
     * Home/Up, is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean isClicked;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_edit) {
            alertDialog();
            isClicked = true;
        } else {
            isClicked = super.onOptionsItemSelected(item);
        }
        return isClicked;
    }

}
