/*
 * An Android screen for setting a user's occupation grouping: city, industry and profession. Saved
 * values from the "config" preferences fill the rows first. Tapping a row opens a
 * CustomSelectDialog whose callback writes the chosen name and id into this activity's fields. The
 * OK view asks for confirmation, then posts the three ids to the server. On code 200 the ids are
 * written back to preferences, a QunjuSettingCommingEvent is posted on EventBus and the screen
 * closes; on code 401 a dialog shows the times from the server's info array.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.QunjuSettingCommingEvent;
import com.torsabex.wolonge.event.SelectCityEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

public class QunjuOccupationAttr extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlCity;
    private TextView tvCity;
    private RelativeLayout rlIndustry;
    private TextView tvIndustry;
    private RelativeLayout rlFunctions;
    private TextView tvFunctions;
    private TextView tvOk;

    /**
     * Set by submit()'s response handlers: false on a parse error or a network failure, true once
     * any response body has parsed.
     */
    private boolean isSubmitSuccess; //标记是否提交成功
    /**
     * The name and id fields mirror the current choices. They reach preferences only in
     * updateSharedPreferences, so a failed or cancelled submit leaves the saved values unchanged.
     */
    private String city; //  地址 - 名字 eg -- 北京
    private String cityId; // 地址 - id
    private String industryId;  // 职业行业id
    private String functions;   //职业
    private String functionsId; // 职业id
    private SelectCityEvent event;

    private TextView tvTitle;
    private Toolbar toolbar;

    private CustomDialog dialog;

    /**
     * Set to true by each of the three selection callbacks in onClick.
     */
    private  boolean isSelect; // 是否修改了选项
    private boolean isLoadSuccess;  //标记是否拉取成功


    /**
     * These BaseActivity hooks have empty bodies; this screen handles its only request in submit()
     * through its own response handler.
     */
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
    public void initData() {

    }

    @Override
    public void putDataToView() {

    }

    @Override
    public void updateData() {
    }


    @Override
    public void UpdateData2View() {

    }

    @Override
    public void onEventMainThread(Object event) {

    }

    /**
     * Needs the layout from setContentView to be set already, otherwise findViewById finds none of
     * these ids.
     */
    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlCity = (RelativeLayout) findViewById(R.id.rl_city);
        tvCity = (TextView) findViewById(R.id.tv_city);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_industry);
        tvIndustry = (TextView) findViewById(R.id.tv_industry);
        rlFunctions = (RelativeLayout) findViewById(R.id.rl_functions);
        tvFunctions = (TextView) findViewById(R.id.tv_functions);
        tvOk = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_qunju_occupation_attr);
        assignViews();
        initToolBar(toolbar);

        // Reads the screen size in pixels. On screens narrower than 720 pixels (for example 480
        // wide), the industry text is held to 10 ems on one line and cut with an ellipsis at the
        // end; at 720 or wider the layout's defaults stay.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Logger.e("分辨率：" + dm.heightPixels + "*" + dm.widthPixels + "   density: " + dm.density);
        if (dm.widthPixels < 720){// 窄屏时行业名单行省略显示
            tvIndustry.setMaxEms(10);
            tvIndustry.setEllipsize(TextUtils.TruncateAt.END);
            tvIndustry.setSingleLine(true);
        }

        // initSet fills the rows and fields before setListener, so any click already sees the
        // saved values.
        initSet();
        setListener();
    }

    /**
     * Every key falls back to an empty string, so on a first visit the rows are blank and submit()
     * sends empty ids unless the user picks each one. The industry name is not stored; it is
     * rebuilt from the saved id through Util.getIndustry.
     */
    private void initSet() {
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        tvCity.setText(config.getString("city", ""));
        tvIndustry.setText(Util.getIndustry(config.getString("industryId", "")));
        tvFunctions.setText(config.getString("functions", ""));
        cityId = config.getString("cityId", "");
        industryId = config.getString("industryId", "");
        functionsId = config.getString("functionsId", "");
        city = config.getString("city", "");
        functions = config.getString("functions", "");
    }

    /**
     * All four clickable views are routed to onClick below.
     */
    private void setListener() {
        rlCity.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlFunctions.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row click builds a new dialog: mode 1 for city, 2 for industry, 3 for profession,
        // each without the extra option. A choice changes only the TextView and the in-memory
        // fields until a submit succeeds.
        switch (v.getId()){
            case R.id.rl_city:
                CustomSelectDialog cityDialog = new CustomSelectDialog.Builder(this)
                        .setDialogMode(1)
                        .setHasOtherOption(false)
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelectChoose(SelectResultBean selectBean) {
                                tvCity.setText(selectBean.getSelectCity());
                                isSelect = true;
                                // Concatenating with "" turns the id into the String form that the
                                // request params and preferences take.
                                cityId = "" + selectBean.getSelectCityID();
                                city = selectBean.getSelectCity();
                            }
                        }).create();
                // The city dialog is placed at a quarter of CustomSelectDialog.getY(this) plus 40;
                // if that returned 1920 the offset would be 520. The other two dialogs use the
                // quarter without the 40.
                cityDialog.showDialog(0, CustomSelectDialog.getY(this)/4 + 40, true);
                break;
            case R.id.rl_industry:
                CustomSelectDialog industryDialog = new CustomSelectDialog.Builder(this)
                        .setDialogMode(2)
                        .setHasOtherOption(false)
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelectChoose(SelectResultBean selectBean) {
                                isSelect = true;
                                tvIndustry.setText(selectBean.getSelectIndustry());
                                // Only the industry id is kept; the name is rebuilt from it when
                                // the screen loads again.
                                industryId = "" + selectBean.getSelectIndustryID();
                            }
                        }).create();
                industryDialog.showDialog(0, CustomSelectDialog.getY(this)/4, true);
                break;
            case R.id.rl_functions:
                CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
                        .setDialogMode(3)
                        .setHasOtherOption(false)
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelectChoose(SelectResultBean selectBean) {
                                tvFunctions.setText(selectBean.getSelectProfession());
                                isSelect = true;
                                functionsId = "" + selectBean.getSelectProfessionID();
                                functions = selectBean.getSelectProfession();
                            }
                        }).create();
                dialog.showDialog(0, CustomSelectDialog.getY(this)/4, true);
                break;
            case R.id.tv_ok:
                 // OK does not submit at once; it goes through the confirmation dialog first.
                 dialogAndSubmit();
                break;
        }
    }

    /**
     * 弹出确定对话框
     */
    private void dialogAndSubmit() {
        // The cancel handler has an empty body, so only the confirm button reaches submit(). The
        // dialog is stored in the shared dialog field, which dialogCantUpdate also reassigns.
        dialog = new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("提示")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("职业群聚属24小时可修改一次，确定完成设置吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                })
                .create();
        dialog.showDialog(0, 0, true);
    }

    /**
     * 提交
     */
    private void submit() {
        // Sends whatever the id fields hold when the user confirms, including empty strings for
        // rows never set.
        RequestParams params = new RequestParams();
        params.add("city", cityId);
        params.add("industry", industryId);
        params.add("profession", functionsId);
        NetUtil.asyncHttpClientPostUtil(
                "https://html5.app.example/group/group/addProfessionInfo",
                params,
                new MyAsyncHttpResponseHandler(QunjuOccupationAttr.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset, then logged
                        // together with the params and written to addProfessionInfo.txt.
                        String s = new String(responseBody);
                        Logger.e(s);
                        Logger.e("update params: " + params.toString());
                        Util.writeLog(s, "addProfessionInfo.txt");

                        // If parsing throws, ccdb stays null, so the server-error toast shows and
                        // the code switch is skipped.
                        BaseDataBean ccdb = null;
                        try {
                            ccdb = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            isSubmitSuccess = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (ccdb != null) {
                            switch (ccdb.getCode()) {
                                case 200:
                                    Util.showToast("修改成功");
                                    // Preferences are committed, which writes synchronously,
                                    // before the event is posted and the activity finishes, so the
                                    // new values are already saved when the event goes out.
                                    updateSharedPreferences();
                                    EventBus.getDefault().post(new QunjuSettingCommingEvent().setIsOccSetting(true).setIsSettingComming(true));
                                    QunjuOccupationAttr.this.finish();
                                    break;
                                case 501:
                                    Util.showToast("修改失败");
                                    break;
                                // For 401 the info field holds a JSON array of the last and next
                                // change times. Codes other than 200, 501 and 401 get no message.
                                case 401: // 更新时间太短，不能更新
                                    dialogCantUpdate(ccdb.getInfo());
                                    break;
                            }
                            // Reached for any parsed response, whatever its code.
                            isSubmitSuccess = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Called for a request that fails at the network or HTTP level; nothing is
                        // saved.
                        Util.showToast("无法访问数据");
                        isSubmitSuccess = false;
                    }
                });
    }

    /**
     * 将修改写入本地配置
     */
    private void updateSharedPreferences() {
        // Writes the ids plus the city and profession names. The industry name is left out because
        // initSet derives it from industryId.
        SharedPreferences.Editor config = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        config.putString("cityId", cityId);
        config.putString("industryId", industryId);
        config.putString("functionsId", functionsId);
        config.putString("city", city);
        config.putString("functions", functions);
        config.commit();
    }

    /**
     * 弹出不能时间太短无法修改对话框
     * @param jsonString 上次修改时间与下次可修改时间组成的JSON数组
     */
    private void dialogCantUpdate(String jsonString) {
        // Both times default to empty strings. If the info is not a JSON array, or has fewer than
        // two elements, JSONArray throws JSONException, the trace is printed and the message still
        // shows with blank times.
        String lastUpdateTime = "";
        String nextUpateTime = "";

        JSONArray jsonArray = null;
        try {
            // Element 0 is the last change time, formatted with Util.getDate; element 1 is the
            // next allowed time, formatted with Util.getDateWithMinutes.
            jsonArray = new JSONArray(jsonString);
            Object o = jsonArray.get(0);
            Object o2 = jsonArray.get(0);
            lastUpdateTime = o.toString();
            nextUpateTime= jsonArray.get(1).toString();
            lastUpdateTime = Util.getDate(lastUpdateTime);
            nextUpateTime = Util.getDateWithMinutes(nextUpateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both button handlers have empty bodies, so this dialog only informs the user and the
        // screen stays open.
        dialog = new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("职业群聚设置")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("职业群聚设置每24小时可修改一次\n你已经于"+lastUpdateTime+"修改了设置, 下次可修改时间为: "+nextUpateTime)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.showDialog(0, 0, true);
    }

    /**
     * Returns true without inflating a menu resource, so this code adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action; any other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
