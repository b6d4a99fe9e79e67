/*
 * Shows a user's known companies on a two-page ViewPager, with a RadioGroup tab bar kept in step
 * in both directions. The uid and mine extras go to VpKnowsAdapter. Only when mine equals "mine"
 * are the tab bar and the add menu item shown. A flag set through setIsKnowCompanyChange is
 * checked in onDestroy, which then posts a KonwCompanyChangeEvent.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.KnowCompanyAdapter;
import com.torsabex.wolonge.adapter.VpKnowsAdapter;
import com.torsabex.wolonge.event.KonwCompanyChangeEvent;
import com.torsabex.wolonge.util.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我知道的公司
 */
@EActivity(R.layout.activity_know_company)
public class KnowCompanyActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView rvCompany;
    @ViewById
    TextView tvTitle;
    @ViewById
    RadioGroup rgKnowTop;
    @ViewById
    RadioButton rbKnowCompany;
    @ViewById
    RadioButton rbCheckCompany;
    @ViewById
    ViewPager vpKnows;
    private int offset;
    private KnowCompanyAdapter adapter;
    private boolean loading;
    private LinearLayoutManager manager;
    private boolean isKnowCompanyChange;
    /**
     * uid and title default to empty strings, while mine stays null unless supplied. Every check
     * uses "mine".equals(mine), so null counts as someone else's page.
     */
    @Extra
    String uid="";
    @Extra
    String title="";
    @Extra
    String mine;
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
    /**
     * Runs after the annotated views are bound, so toolbar, tvTitle, vpKnows and rgKnowTop are
     * usable here.
     */
    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        // The default action bar title is hidden; the title extra is shown in tvTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText(title);
        //新建一个viewpager的adapter
        vpKnows.setAdapter(new VpKnowsAdapter(getSupportFragmentManager(),uid,mine));

        vpKnows.addOnPageChangeListener(this);

        rgKnowTop.setOnCheckedChangeListener(this);

        // Hiding the tab bar does not stop swiping, and onPageSelected still updates the hidden
        // buttons.
        if("mine".equals(mine)){
            rgKnowTop.setVisibility(View.VISIBLE);
        }else {
            rgKnowTop.setVisibility(View.GONE);
        }

    }
    /**
     * 只有自己的页面才显示添加菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true even when nothing is inflated leaves the menu empty on other users'
        // pages.
        if("mine".equals(mine)){

            getMenuInflater().inflate(R.menu.menu_know_company,menu);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add) {
            AddKnowActivity_.intent(this).start();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Posted only if the flag was set to true, and before super.onDestroy.
        if(isKnowCompanyChange)
            EventBus.getDefault().post(new KonwCompanyChangeEvent());
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 maps to rbKnowCompany and every other page to rbCheckCompany. Checking a button
        // calls back into onCheckedChanged, which asks for the page already shown.
        if(position==0){
            rbKnowCompany.setChecked(true);
        }else{
            rbCheckCompany.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // There is no default branch, so any other checked id leaves the pager alone.
        switch (checkId){
            case R.id.rb_know_company:
                vpKnows.setCurrentItem(0);
                break;
            case R.id.rb_check_company:
                vpKnows.setCurrentItem(1);
        }
    }

    public boolean isKnowCompanyChange() {
        return isKnowCompanyChange;
    }

    public void setIsKnowCompanyChange(boolean isKnowCompanyChange) {
        this.isKnowCompanyChange = isKnowCompanyChange;
    }
}
