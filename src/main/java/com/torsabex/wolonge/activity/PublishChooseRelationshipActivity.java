/*
 * One step of publishing a feed about a company: it collects a star rating, a job title and either
 * on-job/left-job status or an interview year and month. It then forwards the form fields and a
 * step bundle to the preview screen. initViews binds the views, reads the incoming "stepData"
 * bundle and a saved rating from the "draftSP" preferences, may create the company on the server,
 * and fetches a default job. checkSubmit re-reads the text views after every change and decides
 * whether "next" is enabled. SetJobEvent replaces the job text, and FinishEvent closes the screen.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.FinishEvent;
import com.torsabex.wolonge.event.SetJobEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishChooseRelationshipActivity extends BaseWLGActivity {

    /**
     * Kept in step with tvProfession by checkSubmit and the job callbacks, so the text view is the
     * real source of the value sent as "job".
     */
    private String profession;
    private Toolbar toolbar;
    private TextView tvTitle;//title
    private TextView tvTitleRight;//title右边的
    private TextView tvNext;
    private LinearLayout llRating;//星星评级
    private TextView tvRatingTitle;//星星评级的标题
    private RatingBar rbInWork;//星星评级
    private TextView tvRating;//星星旁边的评语
    private RelativeLayout rlProfession;//职业
    private TextView tvProfession;
    private RelativeLayout rlRelationship;//在职离职
    private TextView tvRelationTitle;//在职离职的标题
    private TextView tvRelationship;//在职离职

    /**
     * Trimmed text of tvRelationship. For an interview feed it holds the chosen time text instead
     * of a status, and it is only used for the non-empty check and the status comparison.
     */
    private String relation;
    /**
     * Taken from stepData as the strings "true" or "false"; any other value leaves the
     * relationship row empty.
     */
    private String onJob;//是否在职
    private String companyID;
    private String companyName;
    private String title;
    private String content;
    /**
     * Copied from stepData "which": 1 is a work-experience feed and 2 an interview feed. With no
     * stepData it stays 0, and neither feed_type branch runs.
     */
    private int feedTypeInt;
    /**
     * Recomputed by every checkSubmit call. The createCompany failure path clears it too, but only
     * until the next checkSubmit.
     */
    private boolean canNext;
    private boolean isSubmitting = false;//防止连点
    /**
     * Whole stars from the RatingBar float, truncated by the cast; for example 3.5 becomes 3.
     */
    private int rating;//星星评级的数值
    private boolean isRatingOk;//是否星星评级操作了，用于校验是否显示下一步可点
    private int selectMonth;//面试时间中的月
    private int selectYear;//面试时间中的年
    private int position;//在职离职选项的序号
    /**
     * Server id of a company created here, cached in draftSP under companyName +
     * "**createCompanyID" so a revisit does not create it again.
     */
    private String createCompanyID;//创建的公司的ID
    boolean putToUserWorkBG ;//是否加入到用户的工作经历中去
    private boolean createThisCompany = false;//是否需要创建该公司
    private boolean isCreatingCompany;
    private String myUid;//用户的UID
    private SharedPreferences draftSP;
    /**
     * Bundle carried between publishing steps. This step adds "job", "feed_type" and, for
     * interviews, the year and month, then passes it on.
     */
    private Bundle stepData;

    @Override
    public void initViews() {
        // Order matters. Views must be bound before anything touches them. The first checkSubmit
        // greys "next" because no rating is known yet. initData must fill companyID and stepData
        // before getJob reads them.
        setContentView(R.layout.activity_publish_choose_relationship);
        assignViews();
        Util.initGrayToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkSubmit();
        initData();
        getJob();
        setListener();
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNext = (TextView) findViewById(R.id.tv_next);
        llRating = (LinearLayout) findViewById(R.id.ll_rating);
        tvRatingTitle = (TextView) findViewById(R.id.tv_rating_title);
        rbInWork = (RatingBar) findViewById(R.id.rb_in_work);
        tvRating = (TextView) findViewById(R.id.tv_rating);
        rlProfession = (RelativeLayout) findViewById(R.id.rl_profession);
        tvProfession = (TextView) findViewById(R.id.tv_profession);
        rlRelationship = (RelativeLayout) findViewById(R.id.rl_relationship);
        tvRelationTitle = (TextView) findViewById(R.id.tv_relation_title);
        tvRelationship = (TextView) findViewById(R.id.tv_relationship);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

    }

    private void setListener() {

        rlProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen job comes back through SetJobEvent, handled by onEventMainThread
                // below, not through an activity result.
                startActivity(new Intent(context, SetJobActivity.class)
                        .putExtra("ischangetoolbar", true));
            }
        });

        //下一步，提交部分

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes profession and relation from the text views, so the params below carry
                // what is currently on screen.
                checkSubmit();
                if (canNext) {
                    RequestParams params = new RequestParams();
                    // A created company's id is sent; companyID stays the draft key the other steps use.
                    params.add("company_id", TextUtils.isEmpty(createCompanyID) ? companyID : createCompanyID);
                    params.add("title", title);
                    params.add("content", content);
                    params.add("job", profession);
                    stepData.putString("job", profession);
                    if (isSubmitting) {
                        Util.showToast("正在处理，请稍后。");
                    } else {//防止连点
                        isSubmitting = true;
                        switch (feedTypeInt) {
                            //工作经历
                            case 1:

                                // Work experience sends the rating as company_all. The feed type
                                // follows the relationship label, and a label that is neither
                                // status adds no feed_type.
                                params.add("company_all", rating + "");
                                if ("在职".equals(relation)) {
                                    params.add("feed_type", "ctSelfOnJob");
                                    stepData.putString("feed_type","ctSelfOnJob");
                                } else if ("离职".equals(relation)) {
                                    params.add("feed_type", "ctSelfQuitJob");
                                    stepData.putString("feed_type","ctSelfQuitJob");
                                }
                                Logger.e(TAG+"relation:"+relation);
                                break;
                            //面试体验
                            case 2:

                                // Interview feeds send the rating as appraise, plus the year and
                                // month accepted in showTimeDialog.
                                params.add("appraise", rating + "");

                                params.add("feed_type", "ctInterviewInOne");
                                params.add("interview_year", selectYear + "");
                                params.add("interview_month", selectMonth + "");
                                stepData.putString("feed_type", "ctInterviewInOne");
                                stepData.putString("interview_year",selectYear+"");
                                stepData.putString("interview_month",selectMonth+"");

                                break;
                        }

                        // RequestParams travels as a Serializable extra, so the preview screen
                        // gets both the request fields and the updated stepData bundle.
                        Intent intent = new Intent(context, PublishPreviewActivity.class)
                                .putExtra("params", params)
                                .putExtra("stepData", stepData);
                        context.startActivity(intent);
                        isSubmitting = false;
                    }
                }

            }
        });


        //星级部分

        rbInWork.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The float is kept as-is for the draft below, while the label and request use the
                // truncated int.
                rating = (int) v;

                // Draft key is uid + companyID + feedTypeInt + "rating". For uid "u1", company
                // "c9" and type 1 this gives "u1c91rating", the same key initData reads back.
                draftSP.edit().putFloat(myUid + companyID + feedTypeInt + "rating", v).apply();


                // Maps 1 to 5 stars to a label. A value of 0 matches no case and leaves the
                // previous label in place.
                switch (rating) {
                    case 1:
                        tvRating.setText("很差");
                        break;
                    case 2:
                        tvRating.setText("差");
                        break;
                    case 3:
                        tvRating.setText("一般");
                        break;
                    case 4:
                        tvRating.setText("好");
                        break;
                    case 5:
                        tvRating.setText("很好");
                        break;
                }

                // initData hides the label until a rating exists, so the first rating has to
                // reveal it.
                if (tvRating.getVisibility() == View.INVISIBLE) {
                    tvRating.setVisibility(View.VISIBLE);
                }
                isRatingOk = true;
                checkSubmit();

            }
        });
    }

    //检查提交按钮能否点，是否变色
    private void checkSubmit() {
        // "next" is enabled only when the job text and relationship text are both non-empty and a
        // rating was made or restored. For example, an interview feed rated 4 with no time picked
        // still has empty relation, so it stays grey.
        profession = tvProfession.getText().toString().trim();
        relation = tvRelationship.getText().toString().trim();
        if (TextUtils.isEmpty(profession) || TextUtils.isEmpty(relation) || !isRatingOk) {
            canNext = false;
        } else {
            canNext = true;
        }
        if (canNext) {
            tvNext.setTextColor(ContextCompat.getColor(context, R.color.can_submit));
        } else {
            tvNext.setTextColor(ContextCompat.getColor(context, R.color.can_not_submit));
        }
    }

    private void initData() {
        // Appends a separator to the log tag. initViews runs this once per activity instance.
        TAG = TAG + " : ";
        tvRating.setVisibility(View.INVISIBLE);//星星旁边的文字

        draftSP = getSharedPreferences("draftSP", MODE_PRIVATE);

        // Bundle filled by the previous step; every field below stays null, 0 or false when it is
        // absent.
        stepData = getIntent().getBundleExtra("stepData");

        if (stepData != null) {
            companyID = stepData.getString("companyID");
            companyName = stepData.getString("companyName");
            onJob = stepData.getString("onJob");
            title = stepData.getString("title");
            content = stepData.getString("content");
            feedTypeInt = stepData.getInt("which");
            createThisCompany = stepData.getBoolean("createThisCompany");
            putToUserWorkBG = stepData.getBoolean("putToUserWorkBG");
        }

        //评级星星接着之前设置的
        myUid = SPUtil.getMyUid();
        // A stored 0, or no entry at all, means no rating was saved. The bar then stays empty and
        // isRatingOk stays false.
        float rating1 = draftSP.getFloat(myUid + companyID + feedTypeInt + "rating", 0);
        if (rating1 > 0) {
            rating = (int) rating1;
            rbInWork.setRating(rating1);
            isRatingOk = true;
            switch (rating) {
                case 1:
                    tvRating.setText("很差");
                    break;
                case 2:
                    tvRating.setText("差");
                    break;
                case 3:
                    tvRating.setText("一般");
                    break;
                case 4:
                    tvRating.setText("好");
                    break;
                case 5:
                    tvRating.setText("很好");
                    break;
                default:

                    break;
            }

            if(tvRating.getVisibility() == View.INVISIBLE){
                tvRating.setVisibility(View.VISIBLE);
            }

        }

        //需要创建公司且本地没有保存它的ID时，调用接口创建
        if (createThisCompany) {
            // createCompany is only called when no id was cached for this company name, so
            // reopening the step reuses the earlier id.
            createCompanyID = draftSP.getString(companyName + "**createCompanyID", "");

            if (TextUtils.isEmpty(createCompanyID)) {
                createCompany();
            }
        }

        // Read again with a -1 default, separate from feedTypeInt whose default is 0; -1 skips the
        // title switch below.
        int which = stepData.getInt("which", -1);

        //切换title
        if (which != -1) {

            switch (which) {
                //工作经历
                case 1:
                    tvTitleRight.setText("的工作感受");
                    tvRatingTitle.setText("你的工作感受是怎样的？");
                    break;
                //面试体验
                case 2:

                    tvRatingTitle.setText("你的面试体验是怎样的？");
                    tvTitleRight.setText("的面试体验");
                    break;
            }
        }
        tvTitle.setText(Util.getString(companyName));
        // Pre-fills the status from the earlier step's "true"/"false" string.
        if ("true".equals(onJob)) {
            tvRelationship.setText("在职");
        } else if ("false".equals(onJob)) {
            tvRelationship.setText("离职");
        } else {
            tvRelationship.setText("");
        }


        // For interviews the relationship row becomes a time picker, and its text is cleared so
        // the user must pick a time. Every other type opens the status chooser.
        switch (which) {
            //面试时间
            case 2:
                tvRelationTitle.setText("面试时间");
                tvRelationship.setText("");
                rlRelationship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimeDialog();
                    }
                });
                break;
            default:

                rlRelationship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomSelectDialog dialog = new CustomSelectDialog.Builder(context)
                                .setDialogMode(6)
                                .setOnSelectListener(new OnSelectListener() {
                                    @Override
                                    public void onSelectChoose(SelectResultBean selectBean) {
                                        // Stores the dialog's choice index plus one; the label
                                        // shown comes from the same result bean.
                                        position = selectBean.getChooseRelationshipID() + 1;
                                        tvRelationship.setText(selectBean.getChooseRelationship());
                                        checkSubmit();
                                    }
                                })
                                .create();
                        dialog.showDialog(0, CustomSelectDialog.getY(context) / 4 + 180, true);
                    }
                });

                break;
        }

        // Final check after the rating and relationship text have been restored, so a complete
        // draft shows "next" as enabled.
        checkSubmit();

    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    //创建公司，取得它的ID
    private void createCompany() {
        // True only while the create request is in flight; both callbacks reset it.
        isCreatingCompany = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("company_name", companyName);
        // Posts company_name with the common headers; the new id arrives in the info field of the
        // base response.
        client.post(this, "https://html5.app.example/api/company/createCompany", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("https://html5.app.example/api/company/createCompany");
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bean = null;
                try {
                    bean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    canNext = false;
                }
                // bean stays null when parsing failed. The id is cached only on code 200 with a
                // non-empty id, so a failed create leaves no cache and the next visit tries again.
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        createCompanyID = bean.getInfo();
                        Logger.e("createCompanyID" + createCompanyID);
                        if (!TextUtils.isEmpty(createCompanyID)) {
                            draftSP.edit().putString(companyName + "**createCompanyID", createCompanyID).apply();
                        }
                    }
                }

                isCreatingCompany = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                // Greys nothing itself: the colour only changes at the next checkSubmit, which
                // also recomputes canNext from the views.
                canNext = false;
                isCreatingCompany = false;
            }
        });
    }


    //显示选择年月的dialog
    private void showTimeDialog() {
        CustomSelectDialog dialog = new CustomSelectDialog
                .Builder(this)
                .setDialogMode(0)
                .setTitle("请选择面试的时间")
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // Calendar months are zero-based, hence the +1. With the current month as
                        // 6 of year Y, picking Y/7 is rejected, while Y/6 or (Y-1)/12 is accepted.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        int nowYear = calendar.get(Calendar.YEAR);
                        int nowMonth = calendar.get(Calendar.MONTH) + 1;
                        int pickYear = selectBean.getSelectYear();
                        int pickMonth = selectBean.getSelectMonth();
                        if (!(pickYear > nowYear || (pickYear == nowYear && pickMonth > nowMonth))) {
                            selectYear = pickYear;
                            selectMonth = pickMonth;
                            tvRelationship.setText(selectYear + "年" + selectMonth + "月");
                        } else {
                            Util.showToast(PublishChooseRelationshipActivity.this, "选择时间不能超过当前时间！");
                        }

                        // Runs even after a rejected pick; the text and the stored year and month
                        // then keep their earlier values.
                        checkSubmit();

                    }
                }).create();
        dialog.showDialog(0, CustomDialog.getY(this) / 4 + 40, true);
    }


    /**
     * Posts the feed fields to the submit endpoint and only reports the outcome with a toast;
     * isSubmitting is not reset here.
     */
    private void submit(final RequestParams params) {
        isSubmitting = true;
        NetUtil.asyncHttpClientPostUtil("https://html5.app.example/submit/feed", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(TAG + s);
                Logger.e(TAG + params.toString());
                // Appends the raw response to a local log file named after the profession step.
                Util.writeLog(s, "addProfessionInfo.txt");

                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(getResources().getString(R.string.server_error));
                }

                if (ccdb != null) {
                    // Only code 200 counts as published; any other code shows the generic server
                    // error.
                    switch (ccdb.getCode()) {
                        case 200://提交成功

                            Util.showToast("发布成功");
                            break;
                        default:
                            Util.showToast(getResources().getString(R.string.server_error));
                            break;
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(getResources().getString(R.string.server_error));
            }
        });
    }

    //获取岗位信息
    private void getJob() {
        // Asks the server for the default job for this company and falls back to SPUtil.getMyJob
        // whenever the answer is unusable.
        RequestParams params = new RequestParams();
        params.add("company_id", companyID);
        Logger.e(TAG, params.toString());
        Logger.e(TAG, "https://html5.app.example/api/company/getDefaultCompanyFeelInputRelationship");
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/api/company/getDefaultCompanyFeelInputRelationship",
                params,
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        Logger.e(TAG, s);

                        BaseDataBean baseDataBean = null;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            e.printStackTrace();
                            //没有就使用用户信息里的工作经历
                            profession = SPUtil.getMyJob();
                            tvProfession.setText(profession);
                            checkSubmit();
                            return;
                        }
                        // Code 200 carries a JSON string in info. -998 only shows the
                        // login-invalid toast and leaves the job as it was. Any other code uses
                        // the user's own job.
                        switch (baseDataBean.getCode()) {
                            case 200:


                                try {
                                    JSONObject jsonObject = new JSONObject(baseDataBean.getInfo());
                                    String workprofileJob = jsonObject.optString("workprofile_job");
                                    String interviewJob = jsonObject.optString("interview_job");


                                    // Picks the job matching the feed type: workprofile_job for
                                    // work experience, interview_job for interviews.
                                    int which = stepData.getInt("which", -1);
                                    if(which != -1) {

                                        switch (which) {
                                            case 1:
                                                profession = workprofileJob;
                                                break;
                                            case 2:
                                                profession = interviewJob;
                                                break;
                                        }
                                    }
                                    // optString returns an empty string for a missing key, so an
                                    // absent field also falls back to the user's stored job.
                                    if(TextUtils.isEmpty(profession)){
                                        profession = SPUtil.getMyJob();
                                    }
                                    tvProfession.setText(profession);
                                    checkSubmit();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    //没有就使用用户信息里的工作经历
                                    profession = SPUtil.getMyJob();
                                    tvProfession.setText(profession);
                                    checkSubmit();
                                }

                                break;
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                            default:
                                //没有就使用用户信息里的工作经历
                                profession = SPUtil.getMyJob();
                                tvProfession.setText(profession);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //没有就使用用户信息里的工作经历
                        profession = SPUtil.getMyJob();
                        tvProfession.setText(profession);
                        checkSubmit();

                    }
                });

    }

    //设置工作后的岗位
    public void onEventMainThread(SetJobEvent event) {
        // The new text becomes profession on the following checkSubmit, which also re-evaluates
        // "next".
        tvProfession.setText(event.getJob());
        checkSubmit();
    }

    public void onEventMainThread(FinishEvent event) {
        // Closes this step whenever a FinishEvent is posted, with no check of which screen posted
        // it.
        finish();
    }


}
