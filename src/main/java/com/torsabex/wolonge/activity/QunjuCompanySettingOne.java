/*
 * Lets the user set a current company and a list of former companies, then saves both as the work
 * background. On start it loads the saved background from the server into jobCompany and the
 * adapter. Picks made in AddQunjuCompany come back through onActivityResult, and the request code
 * JOB_COMPANY or QUIT_COMPANY says which row to fill. Tapping a former company offers to delete
 * it. Save needs jobCompany to be set and joins the former company ids with commas. On code 200 it
 * sets hasSetQunjuCompany in the config preferences, posts a QunjuSettingCommingEvent and
 * finishes.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.QunjuOffCompanyAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.QunjuCompanysStatusBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.event.QunjuSettingCommingEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * 设置公司群聚：当前公司（或目前没有工作）和离职的公司，先按用户的工作背景填好，提交后进入公司群聚。
 */
public class QunjuCompanySettingOne extends BaseWLGActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * These request codes tell onActivityResult which row started the picker.
     */
    private static final int JOB_COMPANY = 1;
    private static final int QUIT_COMPANY = 2;
    private TextView tvJobCompany;
    /**
     * null 表示还没选，公司名为空表示目前没有工作
     */
    private ConcernCompanyBean jobCompany;
    /**
     * The adapter's list is the only record of the former companies, and submit reads the ids from
     * it.
     */
    private QunjuOffCompanyAdapter adapter;

    @Override
    public boolean isRegisterEventBus() {
        // This screen only posts an event on success and declares no event handlers.
        return false;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_qunju_company_setting);
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        tvJobCompany = (TextView) findViewById(R.id.tv_job_company);
        RecyclerView rvQuitCompany = (RecyclerView) findViewById(R.id.rv_quit_company);
        rvQuitCompany.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QunjuOffCompanyAdapter(this, new ArrayList<ConcernCompanyBean>());
        adapter.setOnItemClickListener(this);
        rvQuitCompany.setAdapter(adapter);
        findViewById(R.id.rl_job_company).setOnClickListener(this);
        findViewById(R.id.tv_add_quit_company).setOnClickListener(this);
        findViewById(R.id.tv_toolbar_save).setOnClickListener(this);
        // Runs last because its callback writes into tvJobCompany and the adapter, which must
        // already exist.
        getWorkBackground();
    }

    private void getWorkBackground() {
        NetUtil.asyncHttpClientGetUtil(UsedUrls.USER_WORK_BACKGROUND, null, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                QunjuCompanysStatusBean bean = QunjuCompanysStatusBean.objectFromData(new String(responseBody));
                // A bad or non-200 reply leaves the screen empty and shows no message.
                if (bean == null || bean.getCode() != 200) {
                    return;
                }
                QunjuCompanysStatusBean.JobCompanyEntity job = bean.getJob_company();
                // With no job entity, jobCompany stays null and save asks the user to pick one.
                if (job != null) {
                    ConcernCompanyBean ccb = new ConcernCompanyBean().setCompany_id(job.getCompany_id()).setCompany_name(job.getCompany_name());
                    setJobCompany(ccb);
                }
                // Former companies are appended to whatever the adapter already holds, and the
                // grid is refreshed once after the loop.
                if (bean.getQuit_companys() != null) {
                    for (QunjuCompanysStatusBean.QuitCompanysEntity quit : bean.getQuit_companys()) {
                        ConcernCompanyBean ccb = new ConcernCompanyBean().setCompany_id(quit.getCompany_id()).setCompany_name(quit.getCompany_name());
                        ccb.setCompany_logo(quit.getCompany_logo());
                        adapter.add(ccb);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
            }
        });
    }

    private void setJobCompany(ConcernCompanyBean ccb) {
        jobCompany = ccb;
        // An empty or null name shows the no-job label. Otherwise the label comes from
        // Util.getString applied to the short name and the full name.
        tvJobCompany.setText(TextUtils.isEmpty(ccb.getCompany_name()) ? "目前没有工作" : Util.getString(ccb.getShort_name(), ccb.getCompany_name()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_job_company:
                // Only the current company picker gets isShowNoJob set to true.
                startActivityForResult(new Intent(this, AddQunjuCompany.class).putExtra("isShowNoJob", true)
                        .putExtra(AddQunjuCompany.TITLE_NAME, "当前公司"), JOB_COMPANY);
                break;
            case R.id.tv_add_quit_company:
                startActivityForResult(new Intent(this, AddQunjuCompany.class).putExtra(AddQunjuCompany.TITLE_NAME, "离职公司"), QUIT_COMPANY);
                break;
            case R.id.tv_toolbar_save:
                submit();
                break;
        }
    }

    /**
     * 点离职公司可以删除它
     */
    @Override
    public void onItemclick(final int position) {
        // The action sheet style is set on the activity theme before the sheet is built.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("删除")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Uses the position captured when the row was clicked. "Delete" is the
                        // only other button, so index is not checked.
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker returns no intent, nothing changes.
        if (data == null) {
            return;
        }
        // Both request codes read the picked company from the same extra key.
        ConcernCompanyBean ccb = (ConcernCompanyBean) data.getSerializableExtra("ConcernCompanyBean");
        if (requestCode == JOB_COMPANY) {
            setJobCompany(ccb);
        } else if (requestCode == QUIT_COMPANY) {
            adapter.add(ccb);
            adapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        // Null means no choice was ever made. A bean with an empty name means no job, and it
        // passes this check.
        if (jobCompany == null) {
            Util.showToast("请选择当前公司");
            return;
        }
        StringBuilder quit = new StringBuilder();
        for (ConcernCompanyBean ccb : adapter.getList()) {
            // Ids 3 and 7 give "3,7". An empty list sends an empty string.
            quit.append(quit.length() > 0 ? "," : "").append(ccb.getCompany_id());
        }
        RequestParams params = new RequestParams();
        params.add("job_company", Util.getString(jobCompany.getCompany_id()));
        params.add("quit_companys", quit.toString());
        NetUtil.asyncHttpClientPostUtil(UsedUrls.ADD_COMPANY_BG_DATA, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                BaseDataBean bdb = null;
                try {
                    // A parse exception leaves bdb null, and that is handled as a failed submit.
                    bdb = ParseUtil.getBaseDataBean(new String(responseBody));
                } catch (JsonToBeanException e) {
                }
                if (bdb != null && bdb.getCode() == 200) {
                    Util.showToast("提交成功");
                    // commit() writes the flag at once, before the screen finishes.
                    getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("hasSetQunjuCompany", true).commit();
                    // Listeners receive isOccSetting false and isSettingComming true.
                    EventBus.getDefault().post(new QunjuSettingCommingEvent().setIsOccSetting(false).setIsSettingComming(true));
                    finish();
                } else {
                    Util.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
            }
        });
    }
}
