/*
 * Company profile web page: it reuses ServerItemActivity's web view setup and points url at
 * UsedUrls.COMPANY_INTRODUCTION followed by the companyId extra.
 */
package com.torsabex.wolonge.activity;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.constants.UsedUrls;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 公司简介网页
 */
@EActivity(R.layout.activity_server_item)
public class CompanyIntroduction extends ServerItemActivity {
    @Extra
    String companyId;

    @Override
    protected void setWebView() {
        super.setWebView();
        url = UsedUrls.COMPANY_INTRODUCTION + companyId;
    }
}
