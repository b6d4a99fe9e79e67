/*
 * Collects company search criteria (scale, industry, city and a keyword) and opens the result
 * screen with them. Each picker opens a CustomSelectDialog whose listener writes the chosen label
 * into its TextView. For industry and city, the listener also stores the matching ID in a field.
 * search() reads the labels back from the views and takes the industry ID from its field. The
 * activity registers with EventBus in initViews and unregisters in onDestroy, so a
 * ClearConditionEvent posted by the result screen empties the form while this activity exists.
 */
package com.torsabex.wolonge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.ClearConditionEvent;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_company)
public class SearchCompanyActivity extends ActionBarActivity {

    /**
     * Set by the scale dialog; search() reads the scale from the view into a local of the same
     * name instead.
     */
    private String scale;
    /**
     * Stays 0 until an industry is picked and is set to -1 by a clear event; search() only sends
     * it while the industry label is non-blank.
     */
    private int selectIndustryID;
    private int cityID;
    private int color;
    @ViewById
    RelativeLayout llRoot;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvSelectCompanyScale;
    @ViewById
    TextView tvIndustry;
    @ViewById
    TextView tvCity;
    @ViewById
    TextView etCompanyKeyWords;

    @ViewById
    com.rey.material.widget.TextView tvSearch;

    /**
     * Not assigned anywhere in this class, so search() always sends it as 0.
     */
    private int offset;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        Util.changeStatusColor(this.getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EventBus.getDefault().register(this);

        // Hides the keyboard on any touch-down on the root, then returns false so the touch still
        // reaches other handlers.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etCompanyKeyWords);
                }
                return false;
            }
        });

        // Applies the same dark grey to all four fields.
        color = Color.rgb(0x4d, 0x4d, 0x4d);
        tvIndustry.setTextColor(color);
        tvCity.setTextColor(color);
        tvSelectCompanyScale.setTextColor(color);
        etCompanyKeyWords.setTextColor(color);
    }

    @Click(R.id.tv_select_company_scale)
    void selectScale() {
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                .setDialogMode(5)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        scale = selectBean.getChooseScale();
                        tvSelectCompanyScale.setText(scale);
                    }
                })
                .create();
        // The dialog's vertical position is a quarter of CustomSelectDialog.getY plus 180; for a
        // getY of 1920 that is 480 + 180 = 660.
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 180, true);
    }

    @Click(R.id.tv_city)
    void selectCity() {
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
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

        // Same placement rule as the scale dialog, but offset by 40 instead of 180.
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
    }

    @Click(R.id.tv_industry)
    void selectIndustry() {
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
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
        // Same placement rule, with no extra offset.
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4, true);
    }

    @TextChange({R.id.tv_industry, R.id.tv_city, R.id.tv_select_company_scale, R.id.et_company_key_words})
    void textChange(TextView tv) {
        final String content = tv.getText().toString();
        // An empty field gets the flat colour unless it is a focused EditText. For example, an
        // empty keyword box being typed in keeps the selector background, while an empty city
        // label turns flat.
        if (TextUtils.isEmpty(content) && (!(tv instanceof EditText) || !tv.isFocused())) {
            tv.setBackgroundColor(getResources().getColor(R.color.register_select_sex_bg));
        } else {
            tv.setBackgroundResource(R.drawable.selector_register_one_et);

        }

    }

    /**
     * 搜索控制
     */
    public void search() {
        // Reads all four criteria from the views at call time. The dialog fields matter only for
        // the numeric IDs.
        String keyWords = etCompanyKeyWords.getText().toString();
        String industry = tvIndustry.getText().toString();
        String city = tvCity.getText().toString();
        String scale = tvSelectCompanyScale.getText().toString();

        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        if (keyWords != null) {
            params.add("q", keyWords);
        }
        // The industry and city IDs are added only when their labels are non-blank after trimming,
        // so a cleared label omits the stale ID.
        if (!TextUtils.isEmpty(tvIndustry.getText().toString().trim())) {
            params.add("industry", selectIndustryID + "");
        }
        if (!TextUtils.isEmpty(tvCity.getText().toString().trim())) {
            params.add("city", cityID + "");
        }
        if (!TextUtils.isEmpty(scale)) {
            params.add("scale", scale);
        }
        // The result screen receives the raw labels. indus_id is present only when an industry
        // label exists, and the result screen then uses it as its industry filter.
        Bundle bundle = new Bundle();
        bundle.putString("keyWords", keyWords);
        bundle.putString("industry", industry);
        bundle.putString("city", city);
        bundle.putString("scale", scale);
        if (!TextUtils.isEmpty(industry)) {
            bundle.putString("indus_id", selectIndustryID + "");
        }
        // Uses the annotation-generated SearchCompanyResultActivity_ launcher and passes the
        // Bundle under the result screen's BUNDLE key.
        SearchCompanyResultActivity_.intent(this).extra(SearchCompanyResultActivity.BUNDLE, bundle).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_company, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_clear) {
            // The clear menu item runs the search.
            search();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Called by EventBus on the main thread, so views can be changed here. Clearing the texts also
     * fires textChange, which restores the flat backgrounds, and both IDs go back to -1.
     */
    public void onEventMainThread(ClearConditionEvent event) {
        tvCity.setText("");
        tvIndustry.setText("");
        tvSelectCompanyScale.setText("");
        etCompanyKeyWords.setText("");
        selectIndustryID = -1;
        cityID = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
}
