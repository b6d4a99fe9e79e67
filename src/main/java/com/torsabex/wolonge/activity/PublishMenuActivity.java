/*
 * Offers four actions for the company given in the companyId extra: work feeling, interview
 * experience, salary, or a question. Once views are bound, it fetches raw company info to show the
 * name. The first two actions send PublishEditContent a step bundle, the other two pass only
 * companyId, and every action closes this menu.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.RawCompanyBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import cz.msebera.android.httpclient.Header;

/**
 * 评价一家公司：写工作感受、面试体验，分享工资福利，或者提问。
 */
@EActivity(R.layout.activity_publish_menu)
public class PublishMenuActivity extends AppCompatActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.tv_company_name)
    TextView tvCompanyName;
    /**
     * Injected from the launching intent by AndroidAnnotations before initViews runs.
     */
    @Extra
    String companyId;
    /**
     * Stays null until the company request succeeds, so a tap before then sends a null companyName
     * in the bundle.
     */
    private String companyName;

    @Override
    public void onResume() {
        super.onResume();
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
        Util.initToolBar(this, toolbar);
        // 发布页的标题要用公司名
        NetUtil.asyncHttpClientGetUtil(UsedUrls.RAW_COMPANY_INFO + companyId, new RequestParams("company_id", companyId),
                new MyAsyncHttpResponseHandler(this, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A non-200 code or a missing cpinfo leaves the title and companyName
                        // untouched.
                        RawCompanyBean bean = new Gson().fromJson(new String(responseBody), RawCompanyBean.class);
                        if (bean != null && bean.getCode() == 200 && bean.getCpinfo() != null) {
                            RawCompanyBean.Cpinfo cpinfo = bean.getCpinfo();
                            // A non-empty short name is preferred; otherwise the full company name
                            // is used.
                            companyName = TextUtils.isEmpty(cpinfo.getShortName()) ? cpinfo.getCompanyName() : cpinfo.getShortName();
                            tvCompanyName.setText(Util.getString(companyName));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast("网络错误");
                    }
                });
    }

    @Click({R.id.tv_publish_work, R.id.tv_publish_interview, R.id.tv_publish_salary, R.id.tv_publish_ask})
    void choose(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_work:
                shareMyFeeling(1);
                break;
            case R.id.tv_publish_interview:
                shareMyFeeling(2);
                break;
            case R.id.tv_publish_salary:
                ShowSalaryActivity_.intent(this).extra("companyId", companyId).extra("createThisCompany", false).start();
                break;
            case R.id.tv_publish_ask:
                AskActivity_.intent(this).extra("companyId", companyId).start();
                break;
        }
        // Runs after every branch, so the menu closes once a target screen is started.
        finish();
    }

    /**
     * @param which 1 工作感受，2 面试体验
     */
    private void shareMyFeeling(int which) {
        Bundle bundle = new Bundle();
        bundle.putString("companyID", companyId);
        bundle.putString("companyName", companyName);
        bundle.putInt("which", which);
        bundle.putString("onJob", "null");
        // Always false here, unlike the company chooser, which sets it only for mode 1.
        bundle.putBoolean("putToUserWorkBG", false);
        bundle.putBoolean("createThisCompany", false);
        startActivity(new Intent(this, PublishEditContent.class).putExtra("stepData", bundle));
    }
}
