/*
 * Reuses the dynamic screen's layout and logic and only changes which title spinner entry is
 * selected once the views are bound.
 */
package com.torsabex.wolonge.activity;

import com.torsabex.wolonge.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 我的问答：MyDynamicActivity 选中"问答"一栏（/api/user/dynamic/uid/qa），仍可切回全部动态
 */
@EActivity(R.layout.activity_my_dynamic)
public class QuizActivity extends MyDynamicActivity {

    @AfterViews
    void showQa() {
        // The spinner index is zero-based, so 2 selects the third entry.
        spinnerTitle.setSelection(2);
    }
}
