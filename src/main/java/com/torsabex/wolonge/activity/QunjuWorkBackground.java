/*
 * Shows the same company background screen as its parent and only changes the tv_title text after
 * the parent builds the views.
 */
package com.torsabex.wolonge.activity;

import android.widget.TextView;

import com.torsabex.wolonge.R;

/**
 * 从公司群聚状态页修改工作背景（每 24 小时一次），与首次设置公司群聚相同。
 */
public class QunjuWorkBackground extends QunjuCompanySettingOne {

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("工作背景设置");
    }
}
