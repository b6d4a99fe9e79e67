/*
 * Opens the company-feel writing flow when its view is clicked. Without a company id it starts the
 * work-experience chooser and passes only which. With an id it bundles the company id, name, which
 * and fixed flags and opens the editor directly, skipping the choosing step.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.activity.PublishChooseWorkExprienceActivity;
import com.torsabex.wolonge.activity.PublishEditContent;

public class UpdateMyCompanyFeelClickListener implements View.OnClickListener {

    private final String companyName;
    private final String companyId;
    private final int    which;
    private final String onJob;
    private       Context context;

    public UpdateMyCompanyFeelClickListener(Context context, String companyId, String companyName, int which, String onJob) {
        this.context = context;
        this.companyId = companyId;
        this.companyName = companyName;
        this.which = which;
        this.onJob = onJob;
    }

    @Override
    public void onClick(View view) {
        // The editor receives these values inside one Bundle under the "stepData" extra, not as
        // top-level extras, so it must unpack that Bundle to read them.
        Bundle data = new Bundle();
        data.putString("companyID", companyId);
        data.putString("companyName", companyName);
        data.putInt("which", which);
        data.putString("onJob", "null");
        data.putBoolean("putToUserWorkBG", false);
        data.putBoolean("createThisCompany", false);
        // An empty or null companyId both take the chooser path; the Bundle built above is then
        // not passed on.
        if (TextUtils.isEmpty(companyId)) {
            context.startActivity(new Intent(context, PublishChooseWorkExprienceActivity.class).putExtra("which", which));
        } else {
            Intent intent = new Intent(context, PublishEditContent.class);
            intent.putExtra("stepData", data);
            context.startActivity(intent);
        }
    }
}
