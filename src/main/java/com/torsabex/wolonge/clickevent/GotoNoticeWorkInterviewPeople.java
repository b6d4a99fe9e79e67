/*
 * Starts the screen for notifying colleagues and interviewers about a feed, either from a view
 * click or by a direct call to the static method. The listener stores a context and three
 * identifiers when it is built. onClick passes them unchanged to openNoticeWorkInterviewPeople.
 * That method starts the activity only when all three strings are non-empty, and otherwise shows
 * the server-error toast.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.NoticeWorkInterviewPeopleActivity;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

/**
 * 打开通知同事、面试官的界面
 */
public class GotoNoticeWorkInterviewPeople implements View.OnClickListener {
    private String    companyName;
    private String    companyID;
    private Context   context;
    private String feedId;
    public GotoNoticeWorkInterviewPeople(Context context, String companyName, String companyID,String feedId) {
        this.companyName = companyName;
        this.companyID = companyID;
        this.context = context;
        this.feedId = feedId;
    }

    @Override
    public void onClick(View v) {
        openNoticeWorkInterviewPeople(context, companyName, companyID,feedId);
    }

    public static void openNoticeWorkInterviewPeople(Context context, String companyName, String companyID,String feedId) {
        // TextUtils.isEmpty treats null and "" alike, so a missing company name, company id or
        // feed id each stops the launch.
        if (!TextUtils.isEmpty(companyID) && !TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(feedId)) {
            Intent intent = new Intent(context, NoticeWorkInterviewPeopleActivity.class);
            intent.putExtra("company_name", companyName);
            intent.putExtra("company_id", companyID);
            intent.putExtra("feed_id", feedId);
            context.startActivity(intent);
        } else {
            Util.showToast(UIUtils.getString(R.string.server_error));
        }
    }
}
