/*
 * Shows a static about screen. It inflates its layout, sets up the toolbar through
 * Util.initToolBar, and returns false from isRegisterEventBus.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.Toolbar;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.util.Util;

public class AboutWGLActivity extends BaseWLGActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_about_wgl);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        Util.initToolBar(this,toolbar);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }
}
