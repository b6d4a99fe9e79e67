/*
 * Profile edit screen. initData fetches the user's profile with a SyncHttpClient, whose callbacks
 * run on the calling thread before get returns, and stores the result in editProfileBean.
 * putDataToView builds the RecyclerView with EditProfileAdapter only when that bean has code 200.
 * After that, event handlers from the sub-editor screens patch parts of the same bean: sign,
 * skills, occupation, base info, work, education and interview companies. Each handler hands the
 * bean back to the adapter and refreshes the whole list. editProfileBean is the one piece of state
 * all handlers share.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.EditProfileAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.event.AddInterviewCompanyEvent;
import com.torsabex.wolonge.event.EduBgAllBeansEvent;
import com.torsabex.wolonge.event.EducationbgEvent;
import com.torsabex.wolonge.event.IhaveInterviewCompanyEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.event.ModifyInterviewCompanyEvent;
import com.torsabex.wolonge.event.SetSignEvent;
import com.torsabex.wolonge.event.SetSkillsEvent;
import com.torsabex.wolonge.event.SetUserBaseInfoEvent;
import com.torsabex.wolonge.event.SetUserOccInfoEvent;
import com.torsabex.wolonge.event.WorkBgEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class EditProfileActivity extends BaseActivity {

    public static final String TAG = "EditProfileActivity";
    private Toolbar toolbar;
    private TextView tvTitle;

    @Override

    public void onGetSuccess(int statusCode, Header[] headers,
                             byte[] responseBody) {

    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers,
                             byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {

    }

    /**
     * Adapter is created only in putDataToView's code-200 branch.
     */
    private RecyclerView rvEditProfile;
    private EditProfileAdapter adapter;
    /**
     * Null until initData's request succeeds and Gson parses it; nearly every event handler reads
     * it.
     */
    private EditProfileBean editProfileBean;

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvEditProfile = (RecyclerView) findViewById(R.id.rv_edit_profile);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_profile);
        assignViews();
        initToolBar(toolbar);
    }

    /**
     * Blocking request with the common headers and no params. On failure nothing is stored,
     * editProfileBean stays null and putDataToView builds no list.
     */
    @Override
    public void initData() {
        SyncHttpClient syncHttpClient = new SyncHttpClient();
        syncHttpClient.get(this, "https://app.example/api/user/editUserInfoPage",
                Util.getCommenHeader(this),
                null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String response = new String(bytes);
                        Logger.e("editpeople:" + response);
                        Util.writeLog(response, "editpeople.txt");
                        try {
                            BaseDataBean baseDataBean = ParseUtil
                                    .getBaseDataBean(response);
                            // A -998 code is handled as an expired login: a toast is shown and
                            // LoginTokenNotActiveEvent is posted. Parsing still continues below.
                            if (-998 == baseDataBean.getCode()) {
                                Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                                EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                            }
                        } catch (Exception e) {
                            // An exception from the base parse is only printed, so the full Gson
                            // parse still runs.
                            e.printStackTrace();
                        }
                        // The whole response is parsed into EditProfileBean whatever its code;
                        // putDataToView checks the code later.
                        Gson gson = new Gson();
                        editProfileBean = gson.fromJson(response, EditProfileBean.class);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });

    }

    /**
     * Layout manager, adapter and FadeInAnimator are set only for a non-null bean with code 200;
     * otherwise the list stays empty.
     */
    @Override
    public void putDataToView() {
        if (editProfileBean != null) {
            if (editProfileBean.getCode() == 200) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditProfileActivity.this);
                rvEditProfile.setLayoutManager(linearLayoutManager);

                adapter = new EditProfileAdapter(EditProfileActivity.this, editProfileBean);
                rvEditProfile.setAdapter(adapter);
                rvEditProfile.setItemAnimator(new FadeInAnimator());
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(Object message) {

    }

    /**
     * The sign is written only when the bean, its uname and an existing user comment are all
     * non-null; otherwise the event is dropped.
     */
    public void onEventMainThread(SetSignEvent setSignEvent) {
        if (editProfileBean != null) {
            if (editProfileBean.getUname() != null) {
                if (editProfileBean.getUname().getUser_comment() != null) {
                    editProfileBean.getUname().setUser_comment(setSignEvent.getSign());
                    adapter.setEditProfileBean(editProfileBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Skill tags are replaced only when the bean already has a non-null tag list.
     */
    public void onEventMainThread(SetSkillsEvent setSkillsEvent) {
        if (editProfileBean != null) {
            if (editProfileBean.getSkillTags() != null) {
                editProfileBean.setSkillTags(setSkillsEvent.getSkills());
                adapter.setEditProfileBean(editProfileBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Numeric ids become strings by concatenation, e.g. city id 12 becomes "12". The city name
     * goes into user_position. clearOccDataList runs before the bean is set again so the adapter
     * rebuilds its occupation rows.
     */
    public void onEventMainThread(SetUserOccInfoEvent setUserOccInfoEvent) {
        if (editProfileBean != null) {
            if (editProfileBean.getUname() != null) {
                if (editProfileBean.getUname().getUser_comment() != null) {
                    editProfileBean.getUname().setCity_id("" + setUserOccInfoEvent.getCityID());
                    editProfileBean.getUname().setProvince_id("" + setUserOccInfoEvent.getProvinceID());
                    editProfileBean.getUname().setProfession_id("" + setUserOccInfoEvent.getProfessionID());
                    editProfileBean.getUname().setIndustry_id("" + setUserOccInfoEvent.getIndustryID());
                    editProfileBean.getUname().setProfession(setUserOccInfoEvent.getProfession());
                    editProfileBean.getUname().setProvince(setUserOccInfoEvent.getProvince());
                    editProfileBean.getUname().setUser_position(setUserOccInfoEvent.getCity());
                    Logger.e("回传的info" + setUserOccInfoEvent.toString());

                    adapter.clearOccDataList();
                    adapter.setEditProfileBean(editProfileBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The profession goes to discipline when the status is "3" and to functions otherwise. The
     * same check then writes user_status to the pre_user_info preferences, where any status other
     * than "3" is stored as "1". commit writes synchronously on the main thread.
     */
    public void onEventMainThread(SetUserBaseInfoEvent setUserBaseInfoEvent) {
        if (editProfileBean != null) {
            if (editProfileBean.getUname() != null) {
                if (editProfileBean.getUname().getUser_comment() != null) {
                    editProfileBean.getUname().setUser_avatar(setUserBaseInfoEvent.getUrl());
                    editProfileBean.getUname().setUser_status(setUserBaseInfoEvent.getUserStatus());
                    if ("3".equals(setUserBaseInfoEvent.getUserStatus())) {
                        editProfileBean.getUname().setDiscipline(setUserBaseInfoEvent.getProfession());
                    } else {
                        editProfileBean.getUname().setFunctions(setUserBaseInfoEvent.getProfession());
                    }
                    editProfileBean.getUname().setWorking_years(setUserBaseInfoEvent.getWorkTime());
                    Logger.e("回传的info" + setUserBaseInfoEvent.toString());

                    adapter.clearBaseDataList();
                    adapter.setEditProfileBean(editProfileBean);
                    adapter.notifyDataSetChanged();

                    //更新sp
                    if ("3".equals(setUserBaseInfoEvent.getUserStatus())) {
                        getSharedPreferences("pre_user_info", MODE_PRIVATE).edit().putString("user_status", "3").commit();
                    } else {
                        getSharedPreferences("pre_user_info", MODE_PRIVATE).edit().putString("user_status", "1").commit();
                    }
                }
            }
        }
    }

    /**
     * With the delete flag, the on-job list is emptied in place; otherwise the whole profession
     * background is replaced by the event's object. The adapter is refreshed in both cases.
     */
    @Deprecated
    public void onEventMainThread(WorkBgEvent workbgAllBeanEvent) {

        if (workbgAllBeanEvent.isDeleteOnJob()) {
            List<EditProfileBean.OnJob> oldOnJobs = editProfileBean.getProfessionBg().getOn_job();
            oldOnJobs.clear();
        } else {
            EditProfileBean.Professionbg workBg = workbgAllBeanEvent.getWorkBg();

            if (workBg.getOn_job() != null) {
            }

            if (workBg.getLeave_job() != null) {
            }
            editProfileBean.setProfessionBg(workBg);
        }
        adapter.setEditProfileBean(editProfileBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Delete clears the list and returns only when the list has entries. A delete event on a null
     * or empty list falls through and adds the event's entry like an add.
     */
    public void onEventMainThread(EducationbgEvent educationbgEvent) {
        //如果返回的是一个删除的，直接删除全部数据
        if (educationbgEvent.isDelete()) {
            List<EditProfileBean.Educationbg> educationBgs = editProfileBean.getEducation_background();
            if (educationBgs != null && educationBgs.size() > 0) {
                educationBgs.clear();
                adapter.setEditProfileBean(editProfileBean);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        EditProfileBean.Educationbg educationbg = educationbgEvent.getEducationbg();
        List<EditProfileBean.Educationbg> educationBgs = editProfileBean.getEducation_background();
        // A missing list is created and attached to the bean before adding, so later events see
        // the same list.
        if (educationBgs == null) {
            educationBgs = new ArrayList<>();
            editProfileBean.setEducation_background(educationBgs);
        }
        educationBgs.add(educationbg);

        // The full education list is posted after the add, so subscribers receive every entry, not
        // just the new one.
        EventBus.getDefault().post(new EduBgAllBeansEvent().setBeans(educationBgs));

        adapter.setEditProfileBean(editProfileBean);
        adapter.notifyDataSetChanged();
    }


    /**
     * Creates the company list when it is missing, appends the new company, and sets the list back
     * on the bean so a newly created list is attached. IhaveInterviewCompanyEvent is posted before
     * the adapter refresh.
     */
    public void onEventMainThread(AddInterviewCompanyEvent addInterviewCompanyEvent) {
        Logger.e(TAG, "AddInterviewCompanyEvent");
        CompanyBean companyBean = addInterviewCompanyEvent.getCompanyBean();
        List<CompanyBean> interviewCompanies = editProfileBean.getInterview_company();
        if (interviewCompanies == null) {
            interviewCompanies = new ArrayList<>();
        }
        interviewCompanies.add(companyBean);
        EventBus.getDefault().post(new IhaveInterviewCompanyEvent());
        editProfileBean.setInterview_company(interviewCompanies);
        adapter.setEditProfileBean(editProfileBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * The event's list replaces the whole interview company list rather than merging with it.
     */
    public void onEventMainThread(ModifyInterviewCompanyEvent modifyInterviewCompanyEvent) {
        Logger.e(TAG, "ModifyInterviewCompanyEvent");
        ArrayList<CompanyBean> companyBeans = modifyInterviewCompanyEvent.getCompanyBeans();
        editProfileBean.setInterview_company(companyBeans);
        adapter.setEditProfileBean(editProfileBean);
        adapter.notifyDataSetChanged();
    }
}
