/*
 * Lists the companies a user can publish about, filtered by the "which" mode, first from the
 * "work_bg" cache in app_cache preferences and then from a fresh GET_WORK_BG response that
 * overwrites the cache. Tapping the search entry opens AddQunjuCompany for a result. The returned
 * company is forwarded to ShowSalaryActivity in salary mode, or to PublishEditContent with a step
 * bundle otherwise.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.PublishChooseWorkEXPAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 发布前选公司：which 1 工作感受、3 工资福利列出我工作过的公司，2 面试体验列出我面试过的公司；
 * 选一家进入发布页，找不到就去搜索或创建公司。
 */
public class PublishChooseWorkExprienceActivity extends BaseWLGActivity implements OnItemClickListener {
    /**
     * Request code used to recognise the AddQunjuCompany result.
     */
    private static final int ADD_COMPANY = 1;
    private int which;
    private RecyclerView rvWorkExp;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_publish_choose_work_exp);
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        // A missing "which" extra defaults to 1, the work-experience mode.
        which = getIntent().getIntExtra("which", 1);
        rvWorkExp = (RecyclerView) findViewById(R.id.rv_work_exp);
        rvWorkExp.setLayoutManager(new LinearLayoutManager(this));
        // 先显示主页缓存的公司，再取最新的
        showCompanies(getSharedPreferences("app_cache", MODE_PRIVATE).getString("work_bg", ""));
        NetUtil.asyncHttpClientGetUtil(UsedUrls.GET_WORK_BG, null, new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // The fresh response replaces the cache before display, so the next open starts
                // from this data; network failures are ignored and the cached list stays.
                getSharedPreferences("app_cache", MODE_PRIVATE).edit().putString("work_bg", json).commit();
                showCompanies(json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void showCompanies(String json) {
        List<CompanyBean> companies = null;
        try {
            // Mode 2 reads info.interview_company; modes 1 and 3 both read info.work_company.
            String list = new JSONObject(json).getJSONObject("info").getJSONArray(which == 2 ? "interview_company" : "work_company").toString();
            companies = Util.getGson().fromJson(list, new TypeToken<List<CompanyBean>>() {
            }.getType());
            for (CompanyBean bean : companies) {
                // The server's is_on_job string maps to a boolean: only "1" means currently
                // employed.
                bean.setOnJob("1".equals(bean.getIs_on_job()));
            }
        } catch (JSONException e) {
            // 没有缓存或格式不对时只显示标题和查找公司
        }
        // The adapter is rebuilt on each call, so the cached list is fully replaced when the
        // network result arrives.
        PublishChooseWorkEXPAdapter adapter = new PublishChooseWorkEXPAdapter(companies, which, this);
        adapter.setOnItemClickListener(this);
        rvWorkExp.setAdapter(adapter);
    }

    /**
     * 底部的“查找其他公司”
     */
    @Override
    public void onItemclick(int position) {
        // NO_DIALOG is set to true, and the result comes back as a ConcernCompanyBean under the
        // "ConcernCompanyBean" extra.
        startActivityForResult(new Intent(this, AddQunjuCompany.class).putExtra(AddQunjuCompany.TITLE_NAME, "公司名称")
                .putExtra(AddQunjuCompany.NO_DIALOG, true), ADD_COMPANY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is accepted for this request code; resultCode is not
        // checked.
        if (requestCode != ADD_COMPANY || data == null) {
            return;
        }
        ConcernCompanyBean company = (ConcernCompanyBean) data.getSerializableExtra("ConcernCompanyBean");
        // The display name comes from Util.getString with the short name and the full company
        // name.
        String name = Util.getString(company.getShort_name(), company.getCompany_name());
        // Salary mode skips the bundle and passes the id and name as extras to ShowSalaryActivity.
        if (which == 3) {
            ShowSalaryActivity_.intent(this).extra("companyId", company.getCompany_id()).extra("companyName", name)
                    .extra("createThisCompany", false).start();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("companyID", company.getCompany_id());
            bundle.putString("companyName", name);
            bundle.putInt("which", which);
            // The step bundle uses the same keys that PublishMenuActivity sends, with onJob as the
            // literal string "null".
            bundle.putString("onJob", "null");
            // 新找到的工作过的公司，发布后记入我的工作经历
            bundle.putBoolean("putToUserWorkBG", which == 1);
            bundle.putBoolean("createThisCompany", false);
            startActivity(new Intent(this, PublishEditContent.class).putExtra("stepData", bundle));
        }
    }
}
