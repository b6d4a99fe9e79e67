/*
 * Fragment that shows one material TextView with the fixed text "profession", answers false to
 * isRegisterEventBus and loads no data.
 */
package com.torsabex.wolonge.fragment;

import android.view.View;

import com.torsabex.wolonge.base.BaseFragment;
import com.rey.material.widget.TextView;

public class ProfessionRecommentFragment extends BaseFragment {

    @Override
    public View initView() {
        // The view is built in code rather than inflated from a layout.
        TextView textView = new TextView(context);
        textView.setText("profession");
        return textView;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initData() {

    }
}
