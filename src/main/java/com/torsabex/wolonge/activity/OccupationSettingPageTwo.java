/*
 * Second step of an occupation setup flow: it takes a city id from the launching intent, lets the
 * user pick an industry, and shows how many users match. initData asks for the match count with
 * industry and profession both 0. onGetSuccess stores that count, and putDataToView writes it into
 * the top description only if the load succeeded. Picking an industry in the dialog marks the next
 * button as active and sends a second count request for that industry, whose handler rewrites the
 * description itself. Next forwards city id, industry id and city name to the third page, and a
 * FinishEvent closes this screen.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.FinishEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class OccupationSettingPageTwo extends BaseActivity implements View.OnClickListener{
    Toolbar toolbar;
    TextView tvtitle;
    TextView tvtopdesc;
    TextView tvselectcity;
    TextView tvcity;
    LinearLayout rlcity;
    private TextView tvindustry;
    private LinearLayout rlindustry;

    private String city = "";

    TextView tvback;
    TextView tvnext;
    private String cityId;

    /**
     * Count text from initData's request with industry 0; update_same_num below holds the count
     * for the chosen industry.
     */
    private String default_same_num = "";
    private boolean isLoadSuccess;
    private boolean isUpdateSuccess;
    private String update_same_num = "";
    /**
     * Set only by a dialog selection; until then the next button does nothing.
     */
    private boolean isSelect;
    /**
     * Stays 0 until the dialog reports an industry, which is why onClick checks isSelect rather
     * than this value.
     */
    private int industryID;

    @Override
    public void initView() {
        // Read before the layout is set; both count requests read the same extra again from the
        // intent.
        cityId = getIntent().getExtras().getString("cityId");

        setContentView(R.layout.activity_occupation_setting_page_two);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolBar(toolbar);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvtopdesc = (TextView) findViewById(R.id.tv_top_desc);

        tvselectcity = (TextView) findViewById(R.id.tv_select_city);
        tvindustry = (TextView) findViewById(R.id.tv_industry);
        rlindustry = (LinearLayout) findViewById(R.id.rl_industry);
        tvback = (TextView) findViewById(R.id.tv_back);
        tvnext = (TextView) findViewById(R.id.tv_next);


        setListener();
    }

    private void setListener() {
        tvindustry.setOnClickListener(this);
        rlindustry.setOnClickListener(this);
        tvback.setOnClickListener(this);
        tvnext.setOnClickListener(this);
    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_industry:
            case R.id.tv_industry:
                // mode 2: industry selection
                CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                        .setDialogMode(2)
                        .setHasOtherOption(false)
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelectChoose(SelectResultBean selectBean) {
                                isSelect = true;
                                tvindustry.setText(selectBean.getSelectIndustry());
                                // The color change is the only visible sign that next now works,
                                // since onClick gates it on isSelect.
                                tvnext.setTextColor(getResources().getColor(R.color.green_4BCF62));
                                industryID = selectBean.getSelectIndustryID();
                                // Every selection sends a new request, so picking twice gives two
                                // requests and the text is set by whichever reply is handled last.
                                updateSameNum(selectBean.getSelectIndustryID()+"");
                            }
                        }).create();
                // Dialog placed at x 0 and a quarter of CustomSelectDialog.getY(this) down.
                dialog.showDialog(0, CustomSelectDialog.getY(this)/4, true);
                break;
            case R.id.tv_back:
                onBackPressed();
                overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_scale_out_left);
                break;
            case R.id.tv_next:
                if (isSelect) {
                    // The city name comes from this activity's intent; the city field is never
                    // assigned here.
                    String city = getIntent().getExtras().getString("city");
                    startActivity(new Intent(this,OccupationSettingPageThree.class)
                            .putExtra("cityId",cityId)
                            .putExtra("industryId",industryID+"")
                            .putExtra("city",city));
                    overridePendingTransition(R.anim.anim_scale_in,R.anim.anim_scale_out);
                }

                break;
            default:
                break;
        }
    }

    private void updateSameNum(String industry_id) {
        final RequestParams params = new RequestParams();
        params.add("city_id", getIntent().getExtras().getString("cityId"));
        params.add("industry_id", industry_id);
        // Profession stays 0, so only city and industry narrow this count.
        params.add("profession_id", "0");
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/user/getSameAboutUserCount", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: "+params.toString());
                Util.writeLog(s, "getSameAboutUserCount.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    // On a parse failure ccdb stays null, so the block below is skipped and the
                    // previous text stays.
                    isUpdateSuccess = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Any code other than 200 leaves the earlier count shown and gives no message.
                if (ccdb != null && ccdb.getCode() == 200) {
                    isUpdateSuccess = true;
                    update_same_num = ccdb.getInfo();
                    tvtopdesc.setText("在这里，可能有 "+update_same_num+" 人和你属于\n相同的职业群聚");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
                isUpdateSuccess = false;
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams();
        params.add("city_id", getIntent().getExtras().getString("cityId"));
        // Industry 0 asks for the count before an industry is chosen.
        params.add("industry_id", "0");
        params.add("profession_id", "0");
        httpClientGet("https://html5.app.example/group/user/getSameAboutUserCount", params);
    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String s = new String(responseBody);
        Logger.e(s);
        Util.writeLog(s, "getSameAboutUserCount.txt");
        BaseDataBean ccdb = null;
        try {
            ccdb = ParseUtil.getBaseDataBean(s);
        } catch (JsonToBeanException e) {
            // ccdb remains null here, so isLoadSuccess stays false and putDataToView will not
            // touch the text.
            isLoadSuccess = false;
            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
        }
        if (ccdb != null && ccdb.getCode() == 200) {
            isLoadSuccess = true;
            default_same_num = ccdb.getInfo();
        }
    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Util.showToast("无法访问数据");
        isLoadSuccess = false;
    }

    @Override
    public void putDataToView() {
        // Only the initial count is shown here; if loading failed, the layout's own text stays.
        if (isLoadSuccess) {
            tvtopdesc.setText("在这里，可能有 "+default_same_num+" 人和你属于\n相同的职业群聚");
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    /**
     * Closes this page when a FinishEvent is delivered to it.
     */
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

}
