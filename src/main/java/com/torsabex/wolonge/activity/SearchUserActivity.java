/*
 * Collects people-search criteria (name, sex, position, company, city and work experience) and
 * opens the result screen with them as intent extras. City and experience are picked through
 * selection dialogs that fill the text field and keep an ID. The experience ID is remapped into
 * the integer that is sent along. The activity listens on the default event bus once its views are
 * bound, and it empties every field when a clear event arrives, which the result screen posts
 * whenever it finishes.
 */
package com.torsabex.wolonge.activity;

import android.graphics.Color;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.ClearUserConditionEvent;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_user)
public class SearchUserActivity extends ActionBarActivity {
    @ViewById
    Toolbar toolbar;

    @ViewById
    RelativeLayout llRoot;

    @ViewById
    EditText etUser;
    @ViewById
    RadioGroup rgSex;
    @ViewById
    EditText tvPosition;
    @ViewById
    TextView tvCompanyName;
    @ViewById
    TextView tvCity;
    @ViewById
    com.rey.material.widget.TextView tvSearch;

    /**
     * Set from the city dialog and reset to -1 when the form is cleared.
     */
    private int cityID;
    @ViewById
    TextView tvWorkExperience;
    /**
     * Starts at 0 as a field default, is set from the experience dialog and goes back to -1 on
     * clear; search() keeps -1 as the no-choice value.
     */
    private int chooseExperienceID;
    private int color;

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered only after the views are bound, because the clear handler writes to them;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A touch anywhere on the root hides the keyboard; returning false leaves the event
        // unconsumed, so child views still receive it.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etUser);
                }
                return false;
            }
        });
        color = Color.rgb(77, 77, 77);
        etUser.setTextColor(color);
        tvPosition.setTextColor(color);
        tvCompanyName.setTextColor(color);
        tvCity.setTextColor(color);
        tvWorkExperience.setTextColor(color);
    }

    /**
     * Runs for each watched field on every text change. A field with text, or a focused EditText,
     * gets the selector background; otherwise it gets the flat fill. For example, clearing etUser
     * while it has focus keeps the selector.
     */
    @TextChange({R.id.etUser, R.id.tvPosition, R.id.tvCompanyName, R.id.tv_city, R.id.tvWorkExperience})
    void textChange(TextView tv) {
        String content = tv.getText().toString();
        if (!TextUtils.isEmpty(content) || (tv instanceof EditText && tv.isFocused())) {
            tv.setBackgroundResource(R.drawable.selector_register_one_et);
        } else {
            tv.setBackgroundColor(getResources().getColor(R.color.register_select_sex_bg));
        }
    }

    @Click(R.id.tvWorkExperience)
    void workExperience() {
        // The listener writes the chosen label into the field and keeps its ID, which search()
        // turns into the experience integer.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                .setDialogMode(4)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        tvWorkExperience.setText(selectBean.getChooseExperience());
                        chooseExperienceID = selectBean.getChooseExperienceID();
                    }
                })
                .create();
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
    }

    @Click(R.id.tv_city)
    void selectCity() {
        // Follows the same pattern as the experience dialog, with the extra option enabled. The
        // result screen receives the city name shown in tvCity, while the ID stays here.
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
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
    }

    /**
     * Sex is 男, 女 (the result screen turns it into m or f), or an empty string when neither radio
     * button is checked.
     */
    public void search() {
        String sex = "";
        switch (rgSex.getCheckedRadioButtonId()) {
            case R.id.rb_male:
                sex = getString(R.string.male);
                break;
            case R.id.rb_female:
                sex = getString(R.string.female);
                break;
        }
        // Maps the experience ID to the value sent: -1 stays -1, anything else below 1 (including
        // the field default 0) becomes 1, 6 becomes 8 and 7 becomes 10, and the rest pass through.
        // For example, ID 6 gives 8 and ID 3 gives 3.
        int exp = (chooseExperienceID == -1) ? -1 : (chooseExperienceID < 1 ? 1 : chooseExperienceID);
        if (exp == 6)
            exp = 8;
        if (exp == 7)
            exp = 10;
        Logger.e("exp:" + exp);
        // Text fields go across as entered, including the display labels of city and experience,
        // alongside the mapped integer.
        SearchUserResultActivity_.intent(this)
                .extra("uname", etUser.getText().toString())
                .extra(SearchUserResultActivity.SEX, sex)
                .extra(SearchUserResultActivity.JOB, tvPosition.getText().toString())
                .extra("company", tvCompanyName.getText().toString())
                .extra(SearchUserResultActivity.CITY, tvCity.getText().toString())
                .extra(SearchUserResultActivity.EXPERIENCE, tvWorkExperience.getText().toString())
                .extra(SearchUserResultActivity.EXP_INT, exp)
                .start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing the action_clear item runs search(); the call then still falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_clear) {
            search();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread when the result screen finishes, so coming back shows an empty
     * form with chooseExperienceID at -1.
     */
    public void onEventMainThread(ClearUserConditionEvent event) {
        etUser.setText("");
        rgSex.clearCheck();
        tvPosition.setText("");
        tvCompanyName.setText("");
        tvCity.setText("");
        tvWorkExperience.setText("");
        cityID = -1;
        chooseExperienceID = -1;
    }
}
