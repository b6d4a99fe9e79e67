/*
 * Collects company-search conditions (industry, city and company scale) and starts the company
 * search result screen with them packed into one Bundle. Each condition is a text view that opens
 * a selection dialog on click and stores the picked text, and industry and city also store an ID.
 * When the host is SearchBaseConditionActivity, the fragment registers a callback so the
 * activity's search action runs search(). A ClearConditionEvent resets the texts and IDs.
 */
package com.torsabex.wolonge.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.SearchBaseConditionActivity;
import com.torsabex.wolonge.activity.SearchCompanyResultActivity_;
import com.torsabex.wolonge.base.BaseFragment;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.ClearConditionEvent;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.view.CustomSelectDialog;

public class SearchCompanyBaseConditionFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set by the city dialog and reset to -1 on clear; search() sends the city text rather than
     * this ID.
     */
    private int cityID;
    private RelativeLayout llRoot;
    private TextView tvIndustry;
    private TextView tvCity;
    private TextView tvSelectCompanyScale;
    /**
     * The last scale picked in the dialog; search() reads the scale from the text view instead.
     */
    private String scale;
    /**
     * Starts at 0 and is sent only while the industry text is non-empty.
     */
    private int selectIndustryID;//选中的行业ID
    private int offset;

    public static SearchCompanyBaseConditionFragment newInstance() {
        SearchCompanyBaseConditionFragment fragment = new SearchCompanyBaseConditionFragment();
        return fragment;
    }

    private void assignViews(View view) {
        llRoot = (RelativeLayout) view.findViewById(R.id.ll_root);
        tvIndustry = (TextView) view.findViewById(R.id.tv_industry);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        tvSelectCompanyScale = (TextView) view.findViewById(R.id.tv_select_company_scale);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_search_company_base_condition, null);

        // Views are bound first because initSet and setListener use them.
        assignViews(view);
        initSet();
        setListener();
        return view;
    }

    @Override
    public void initData() {
    }

    private void initSet(){
        int color = Color.rgb(77, 77, 77);
        tvIndustry.setTextColor(color);
        tvCity.setTextColor(color);
        tvSelectCompanyScale.setTextColor(color);
    }

    private void setListener(){
        tvSelectCompanyScale.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvIndustry.setOnClickListener(this);

        FragmentActivity activity = getActivity();
        // Only this host type gets the callback; under any other host the fragment searches only
        // when search() is called directly.
        if (activity instanceof SearchBaseConditionActivity){
            SearchBaseConditionActivity baseConditionActivity = (SearchBaseConditionActivity) activity;
            baseConditionActivity.setSearchCompanyListener(new SearchBaseConditionActivity.SearchListener() {
                @Override
                public void search() {
                    SearchCompanyBaseConditionFragment.this.search();
                }
            });
        }
    }

    /**
     * The local scale is read from the text view, so after a clear event an empty scale is sent.
     */
    public void search(){
        String industry = tvIndustry.getText().toString();
        String city = tvCity.getText().toString();
        String scale = tvSelectCompanyScale.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("industry", industry);
        bundle.putString("city", city);
        bundle.putString("scale", scale);
        // indus_id is sent only with a non-empty industry text, so the -1 set by a clear is never
        // sent. For example, picking an industry with ID 12 adds indus_id "12".
        if (!TextUtils.isEmpty(industry)){
            bundle.putString("indus_id", "" + selectIndustryID);
        }

        // All conditions travel under a single "bundle" extra, with empty strings for unset ones.
        SearchCompanyResultActivity_.intent(this).extra("bundle", bundle).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_industry:
                selectIndustry();
                break;
            case R.id.tv_city:
                selectCity();
                break;
            case R.id.tv_select_company_scale:
                selectScale();
                break;
        }
    }

    //选择公司规模
    void selectScale(){
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(getActivity())
                .setDialogMode(5)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        scale = selectBean.getChooseScale();
                        tvSelectCompanyScale.setText(scale);
                    }
                })
                .create();
        // Placed lower than the city dialog: a getY of 1920 gives 480 plus 180, so y is 660.
        dialog.showDialog(0, CustomSelectDialog.getY(getActivity()) / 4 + 180, true);
    }

    //选择城市
    void selectCity(){
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(getActivity())
                .setDialogMode(1)
                .setHasOtherOption(true)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        tvCity.setText(selectBean.getSelectCity());
                        cityID = selectBean.getSelectCityID();
                    }
                })
                .create();
        dialog.showDialog(0, CustomSelectDialog.getY(getActivity()) / 4 + 40, true);
    }

    //选择行业
    void selectIndustry(){
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(getActivity())
                .setDialogMode(2)
                .setHasOtherOption(true)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        tvIndustry.setText(selectBean.getSelectIndustry());
                        selectIndustryID = selectBean.getSelectIndustryID();
                    }
                })
                .create();
        // No extra offset here, so a getY of 1920 puts the dialog at y 480.
        dialog.showDialog(0, CustomSelectDialog.getY(getActivity()) / 4, true);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The scale field keeps its last value, but search() reads the emptied text view, so that
     * value has no effect.
     */
    public void onEventMainThread(ClearConditionEvent event){
        tvCity.setText("");
        tvIndustry.setText("");
        tvSelectCompanyScale.setText("");
        selectIndustryID = -1;
        cityID = -1;
    }
}
