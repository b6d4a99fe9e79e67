/*
 * Shows the signed-in user's company group status: the current employer and each company they
 * left, each with a group count. Every time the screen resumes it sends two independent GET
 * requests. The status response is parsed into qunjuCompanysStatusBean, flattened by
 * processGetData into ConcernCompanyBean rows, and rendered through the adapter. The
 * modify-permission response is stored in qunjuCanModifyBean, which the settings menu item reads
 * to choose between a confirm dialog that opens QunjuWorkBackground and a dialog showing the last
 * and next allowed change times. The isLoadingSuccess flag, shared by the callbacks, decides
 * whether putDataToView renders anything.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.QunjuCompanyStateAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.QunjuCanModifyBean;
import com.torsabex.wolonge.bean.QunjuCompanysStatusBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class QunjuCompanyState extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvRecentCountDesc1;
    private TextView tvRecentCountDesc;
    private TextView tvRecentCountDesc3;
    private TextView tvRecentCountDesc4;
    private TextView isOnJob;
    private TextView companyShortName;
    private TextView sameCompanyCount;
    private RecyclerView rvQunjuStatusCompany;

    /**
     * Holds the last status response whose envelope code was 200. It is replaced on each such
     * response and read by putDataToView and processGetData.
     */
    private QunjuCompanysStatusBean qunjuCompanysStatusBean;
    private boolean isLoading;
    /**
     * Set true only after a code-200 status response, and set false on parse errors or failed
     * requests. It is checked by putDataToView before it touches qunjuCompanysStatusBean.
     */
    private boolean isLoadingSuccess;

    /**
     * Stays null until a permission response with code 200 arrives. dialogCanUpdate treats null as
     * a network failure.
     */
    private QunjuCanModifyBean qunjuCanModifyBean;
    /**
     * Holds only the "cannot change yet" dialog; the confirm dialog in onOptionsItemSelected is a
     * local variable.
     */
    private CustomDialog dialog;

    /**
     * Starts with an empty list so the RecyclerView has an adapter before any data arrives.
     */
    private QunjuCompanyStateAdapter adapter;

    @Override
    public void initView() {
        // The layout must be set before assignViews, because findViewById searches the current
        // content view.
        setContentView(R.layout.activity_qunju_company_state);
        assignViews();
        // The toolbar field is filled by assignViews, so this call must come after it.
        initToolBar(toolbar);
        // Without a layout manager the RecyclerView lays out and shows no rows.
        rvQunjuStatusCompany.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QunjuCompanyStateAdapter(this, new ArrayList<ConcernCompanyBean>());
        rvQunjuStatusCompany.setAdapter(adapter);
        rvQunjuStatusCompany.setItemAnimator(new DefaultItemAnimator());
        setListener();
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRecentCountDesc1 = (TextView) findViewById(R.id.tv_recent_count_desc1);
        tvRecentCountDesc = (TextView) findViewById(R.id.tv_recent_count_desc);
        tvRecentCountDesc3 = (TextView) findViewById(R.id.tv_recent_count_desc3);
        tvRecentCountDesc4 = (TextView) findViewById(R.id.tv_recent_count_desc4);
        isOnJob = (TextView) findViewById(R.id.tv_is_on_job);
        companyShortName = (TextView) findViewById(R.id.company_short_name);
        sameCompanyCount = (TextView) findViewById(R.id.same_company_count);
        rvQunjuStatusCompany = (RecyclerView) findViewById(R.id.rv_qunju_status_company);
    }

    private void getCanModify() {
        // Sends the permission request with empty RequestParams.
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/group/professionAndCompanyBgInfo", new RequestParams(), new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] twoheaders, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String str = new String(bytes);
                Logger.e(str);
                Logger.e("current group: " + str);
                Util.writeLog(str, "canModify.txt");
                BaseDataBean ccdb = null;
                try {
                    // Reads the shared envelope first to get its code. On JsonToBeanException ccdb
                    // stays null, a server-error toast is shown, and the stored bean is left
                    // unchanged.
                    ccdb = ParseUtil.getBaseDataBean(str);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 stores the full response. Any other code keeps the previous value,
                // which is null on first load.
                if (ccdb != null && ccdb.getCode() == 200) {
                    switch (ccdb.getCode()) {
                        case 200:
                            qunjuCanModifyBean = QunjuCanModifyBean.objectFromData(str);
                            break;
                        default:
                            Util.showToast("网络错误" + ccdb.getCode());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only logs the failure. If no earlier response succeeded, the bean stays null and
                // the settings item later shows the network-error toast.
                Logger.e("访问接口：https://html5.app.example/group/group/professionAndCompanyBgInfo出错");
            }
        });
    }

    private void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String str = new String(responseBody);
        Logger.e(str);
        Util.writeLog(str, "groupCompanysStatus.txt");
        BaseDataBean ccdb = null;
        try {
            ccdb = ParseUtil.getBaseDataBean(str);
        } catch (JsonToBeanException e) {
            isLoadingSuccess = false;
            isLoading = false;
            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
        }
        if (ccdb != null && ccdb.getCode() == 200) {
            isLoadingSuccess = true;
            qunjuCompanysStatusBean = QunjuCompanysStatusBean.objectFromData(str);
        }
        isLoading = false;
    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        isLoadingSuccess = false;
        isLoading = false;
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from QunjuWorkBackground reloads both
        // the status and the permission. Their responses can arrive in either order and do not
        // depend on each other.
        getCompanyStatus();
        getCanModify();
        super.onResume();
    }

    // 获取公司群聚状态
    private void getCompanyStatus() {
        // Unlike getCanModify, this request passes null params.
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/user/groupCompanysStatus", null, new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                Util.writeLog(str, "groupCompanysStatus.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(str);
                } catch (JsonToBeanException e) {
                    isLoadingSuccess = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // The flag must be set to true before putDataToView runs, because that method does
                // nothing while the flag is false.
                if (ccdb != null && ccdb.getCode() == 200) {
                    isLoadingSuccess = true;
                    qunjuCompanysStatusBean = QunjuCompanysStatusBean.objectFromData(str);
                    putDataToView();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Clearing the flag blocks later renders, but rows already shown stay in the list.
                isLoadingSuccess = false;
                Util.showToast("无法访问数据");
            }
        });
    }

    @Override
    public void putDataToView() {
        // This guard keeps qunjuCompanysStatusBean from being dereferenced before the first
        // successful load.
        if (isLoadingSuccess) {
            // Must run first, because it rebuilds concernCompanyBeans, which the next lines read.
            processGetData();
            // Clear then add replaces the whole list instead of merging it, so no row is
            // duplicated across resumes.
            adapter.clear();
            adapter.add(concernCompanyBeans);
            adapter.notifyDataSetChanged();
            // The total count is turned into a string by appending "", then passed through
            // Util.getString.
            tvRecentCountDesc.setText(Util.getString(qunjuCompanysStatusBean.getAllCount() + ""));
        }
    }

    /**
     * Rebuilt as a new list on each processGetData call and then handed to the adapter.
     */
    private ArrayList<ConcernCompanyBean> concernCompanyBeans;

    /**
     * Puts the current employer, if present, first, followed by the quit companies in response
     * order. For example, job company A with group_job_count 5 and quit companies B and C give
     * rows A (on job, 5), B (not on job, its quit count), C (not on job, its quit count).
     */
    private void processGetData() {
        concernCompanyBeans = new ArrayList<>();
        // With no job company the list holds only quit entries. If both parts are missing, the
        // list is empty and the RecyclerView is cleared.
        if (qunjuCompanysStatusBean.getJobCompany() != null) {
            ConcernCompanyBean concernCompanyBean = new ConcernCompanyBean();
            QunjuCompanysStatusBean.JobCompanyEntity jobCompany = qunjuCompanysStatusBean.getJobCompany();
            concernCompanyBean.setCompany_name(jobCompany.getCompany_name());
            concernCompanyBean.setIsOnJob(true);
            concernCompanyBean.setCompany_id(jobCompany.getCompany_id());
            concernCompanyBean.setQunjuCount(jobCompany.getGroup_job_count());
            concernCompanyBeans.add(concernCompanyBean);
        }
        if (qunjuCompanysStatusBean.getQuitCompanys() != null &&
                qunjuCompanysStatusBean.getQuitCompanys().size() > 0) {
            for (QunjuCompanysStatusBean.QuitCompanysEntity quitCompanysEntity : qunjuCompanysStatusBean.getQuitCompanys()) {
                ConcernCompanyBean concernCompanyBean = new ConcernCompanyBean();
                concernCompanyBean.setCompany_name(quitCompanysEntity.getCompany_name());
                concernCompanyBean.setIsOnJob(false);
                concernCompanyBean.setCompany_id(quitCompanysEntity.getCompany_id());
                concernCompanyBean.setQunjuCount(quitCompanysEntity.getGroup_quit_count());
                concernCompanyBeans.add(concernCompanyBean);
            }
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qunju_company_state, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Any other item is ignored but still reported as handled, since the method returns true.
        if (id == R.id.action_settings) {
            // When this returns false it may already have shown a toast or the time dialog itself.
            if(dialogCanUpdate()){
                CustomDialog dialog = new CustomDialog.Builder(QunjuCompanyState.this)
                        .setIcon(R.drawable.my_dialog_setting)
                        .setTitle("工作背景设置")
                        .setTitleBackgroundColor(Color.rgb(0x43, 0xbf, 0x62))
                        .setMessage("工作背景设置每24小时可以修改一次，确定现在修改吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button opens the background settings screen; the
                                // cancel listener is empty.
                                jump2QunjuWorkBackGround();
                            }
                        })
                        .create();
                dialog.showDialog(0, 0, true);
            }
        }
        return true;
    }

    /**
     * Returns true only when company_time.getModify() is true. A null bean shows a toast and
     * returns false. A null info or company_time returns false silently. A modify value of false
     * shows the last/next-time dialog and returns false.
     */
    private boolean dialogCanUpdate() {
        if (qunjuCanModifyBean != null) {
            if (qunjuCanModifyBean.getInfo() != null) {
                QunjuCanModifyBean.InfoEntity.CompanyTimeEntity company_time = qunjuCanModifyBean.getInfo().getCompany_time();
                if (company_time != null) {
                    if (company_time.getModify())
                        return true;
                    dialogCantUpdate(company_time);
                }
            }
        } else {
            Util.showToast("网络错误，无法设置");
        }
        return false;
    }

    private void dialogCantUpdate(QunjuCanModifyBean.InfoEntity.CompanyTimeEntity professionTimeEntity) {
        // Both timestamps are turned into strings and formatted by two different Util helpers
        // before being placed in the message.
        String lastUpdateTime = Util.getDate(professionTimeEntity.getLast_updata_time() + "");
        String nextUpateTime = Util.getDateWithMinutes(professionTimeEntity.getNext_update_time() + "");

        // Kept in the field dialog. Both buttons have empty listeners, so this dialog only informs
        // the user.
        dialog = new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("公司群聚设置")
                .setTitleBackgroundColor(Color.rgb(0xeb, 0xed, 0xec))
                .setMessage("公司群聚设置24小时可修改一次\n你已经于" + lastUpdateTime + "修改了设置, 下次可修改时间为: " + nextUpateTime)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.showDialog(0, 0, true);
    }

    private void jump2QunjuWorkBackGround() {
        // An explicit intent with no extras; the target screen receives no data from this one.
        Intent intentGroupJob = new Intent(this, QunjuWorkBackground.class);
        startActivity(intentGroupJob);
    }

    /**
     * The POST callbacks and the event hook below are left empty, since this screen only sends GET
     * requests.
     */
    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onEventMainThread(Object obj) {

    }


}
