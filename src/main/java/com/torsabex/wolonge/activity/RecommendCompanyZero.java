/*
 * Lets the user pick up to three industries from a list read from the local database and submits
 * them to the server as followed industries. initData loads SectionBean rows through DBHelper, and
 * putDataToView binds them to a RecommendIndustryAdapter. Each item click toggles a row's checked
 * flag while checkList records the checked positions. The flag field is true whenever checkList is
 * non-empty; it sets the confirm button's colour and lets onClick build a bracketed,
 * comma-separated id string for submit. A 200 reply posts ConcernIndustryEvent on EventBus and
 * closes the activity, and isSubmitting blocks a second submit while one is pending.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecommendIndustryAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.ConcernIndustryEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统推荐的行业
 */
public class RecommendCompanyZero extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RecommendCompanyZero";
    private ListView recommend_company_zero_lv;
    private Button recommend_people_ok;
    private TextView recommend_people_step;
    private List<SectionBean> list;
    private RecommendIndustryAdapter recommendIndustryAdapter;
    private DBHelper helper;
    /**
     * True while at least one row is checked; recomputed on every item click and tested by onClick
     * before submitting.
     */
    private boolean flag;
    /**
     * Set when submit starts and cleared when the response or failure arrives.
     */
    private boolean isSubmitting;

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommend_company_zero);
        recommend_company_zero_lv = (ListView) findViewById(R.id.recommend_company_zero_lv);
        recommend_people_ok = (Button) findViewById(R.id.recommend_people_ok);
        recommend_people_step = (TextView) findViewById(R.id.recommend_people_step);
        recommend_people_ok.setOnClickListener(this);
        recommend_people_step.setOnClickListener(this);
        // checkList must exist before the first item click, because the click handler reads and
        // changes it.
        checkList = new ArrayList<>();

        recommend_company_zero_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("position" + position);
                // Clicking a checked row unchecks it and drops its position from checkList;
                // clicking an unchecked row checks it, subject to the limit of three.
                if (list.get(position).isChecked()) {
                    //如果已经被选中，取消
                    list.get(position).setIsChecked(false);
                    //从记录中移除
                    checkList.remove(Integer.valueOf(position));

                } else {
                    //如果没有被选中，选中
                    if (checkList.size() == 3) {
                        // A fourth selection stops here, before the row, checkList or button
                        // colour change.
                        Util.showToast("最多可选3个");
                        return;
                    }
                    list.get(position).setIsChecked(true);
                    checkList.add(position);
                }
                // flag follows checkList's size after every toggle, so unchecking the last row
                // disables submitting again.
                if (checkList.size() > 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (flag) {
                    // A darker green marks the button as usable when something is selected, and a
                    // lighter green when nothing is.
                    recommend_people_ok.setBackgroundColor(Color.rgb(0, 154, 92));
                } else {
                    recommend_people_ok.setBackgroundColor(Color.rgb(112, 188, 148));
                }
                recommendIndustryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        // The shared DBHelper is initialised with this context before selectIndustry reads the
        // industry rows.
        helper = DBHelper.getInstance();
        helper.init(this);

        list = helper.selectIndustry();

    }

    @Override
    public void putDataToView() {
        recommendIndustryAdapter = new RecommendIndustryAdapter(list, this);
        recommend_company_zero_lv.setAdapter(recommendIndustryAdapter);


    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommend_company_zero, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(Object event) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_people_ok:
                if (flag == true) {
                    if (isSubmitting) {
                        Util.showToast("正在提交，稍候");
                        return;
                    }
                    // The first pass counts the checked rows, so the second pass can tell which
                    // one is last and leave the comma off it.
                    int checkedCout = 0;
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("[");
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            checkedCout++;

                        }
                    }
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            count++;
                            // Checked ids 5, 9 and 12 give checkedCout 3: counts 1 and 2 append
                            // "5," and "9,", and count 3 appends "12", producing "[5,9,12]". The
                            // order follows list, not the order of clicks.
                            if (count < checkedCout) {
                                stringBuffer.append(list.get(i).getIndustry_id() + (checkedCout > 0 ? "," : ""));
                            } else {
                                stringBuffer.append(list.get(i).getIndustry_id());
                            }
                        }
                    }
                    stringBuffer.append("]");
                    submit(stringBuffer.toString());
                    Logger.e(TAG + ": " + stringBuffer.toString());

                } else {
                    Util.showToast(this, "至少选择一个行业");
                }
                break;
            case R.id.recommend_people_step:
                // Skipping opens RecommendPeople without submitting anything and closes this
                // screen.
                Intent intent = new Intent(this, RecommendPeople.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void submit(String id) {
        // Cleared in onSuccess before parsing and in onFailure, so a new submit is possible after
        // any response.
        isSubmitting = true;
        String funcs = id;
        RequestParams params = new RequestParams();
        // The bracketed id string built in onClick is sent as the single "industry_id" parameter.
        params.add("industry_id", funcs);

        NetUtil.asyncHttpClientGetUtil("https://html5.example/api/setup/addFollowIndustry",
                params, new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        isSubmitting = false;
                        String json = new String(responseBody);
                        Logger.e(json);
                        Logger.e("job_id params: " + params.toString());

                        BaseDataBean ccdb = null;
                        try {
                            ccdb = ParseUtil.getBaseDataBean(json);
                        } catch (JsonToBeanException e) {
                            isSubmitting = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (ccdb == null) {
                            return;
                        }
                        switch (ccdb.getCode()) {
                            case 200:
                                // On success the event is posted before finishing; unlike skip,
                                // this path closes the screen without opening RecommendPeople.
                                EventBus.getDefault().post(new ConcernIndustryEvent());
                                RecommendCompanyZero.this.finish();
                                return;
                            default:
                                // Any code other than 200 only shows a toast and leaves the screen
                                // open, so the user can submit again.
                                Util.showToast("服务器出错了");
                                return;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast("网络错误");
                        isSubmitting = false;
                    }
                });
    }

    /**
     * Holds the list positions of checked rows, at most three. remove(Integer.valueOf(position))
     * removes that position as a value, not the element at that index.
     */
    List<Integer> checkList = null;

}
