/*
 * Shows the user's occupation grouping (city, industry, profession) and how many others share it,
 * and controls whether the user may open the screen that edits it. Each onResume sends two
 * independent GET requests. One fills bean and, through putDataToView_, turns ids into names with
 * DBHelper, writes them to the views and caches ids and names in the "config" preferences. The
 * other stores qunjuCanModifyBean, which the settings menu item reads through dialogCanUpdate to
 * show either a confirm dialog that opens QunjuOccupationAttr or a dialog with the last and next
 * allowed edit times. The two responses may arrive in either order.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuCanModifyBean;
import com.torsabex.wolonge.bean.QunjuOccupationStateBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class QunjuOccupationState extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvTitle;

    private CustomDialog dialog;
    /**
     * Stays null until the permission request answers with code 200; while it is null, tapping the
     * settings item shows no dialog at all.
     */
    private QunjuCanModifyBean qunjuCanModifyBean;
    private TextView tvRecentCountDesc1;
    private TextView tvRecentCountDesc;
    private TextView tvRecentCountDesc3;
    private TextView tvRecentCountDesc4;
    private TextView tvMyOccupationAttr;
    private TextView tvCity;
    private TextView tvIndustry;
    private TextView tvFunctions;
    private boolean isLoading = false;
    private QunjuOccupationStateBean bean;
    private String city,industry,functions;
    private int sameCount;
    private DBHelper helper;
    /**
     * Set true only by a code 200 response and false only by a transport failure; putDataToView_
     * does nothing unless it is true.
     */
    private boolean isLoadSuccess;

    @Override
    public void initView() {
        setContentView(R.layout.activity_qunju_occupation_state);
        assignViews();
        initToolBar(toolbar);
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRecentCountDesc1 = (TextView) findViewById(R.id.tv_recent_count_desc1);
        tvRecentCountDesc = (TextView) findViewById(R.id.tv_recent_count_desc);
        tvRecentCountDesc3 = (TextView) findViewById(R.id.tv_recent_count_desc3);
        tvRecentCountDesc4 = (TextView) findViewById(R.id.tv_recent_count_desc4);

        tvMyOccupationAttr= (TextView) findViewById(R.id.tv_my_occupation_attr);
        tvCity= (TextView) findViewById(R.id.tv_city);
        tvIndustry= (TextView) findViewById(R.id.tv_industry);
        tvFunctions= (TextView) findViewById(R.id.tv_functions);
    }

    /**
     * Parses only the response envelope first, then builds the full bean from the same text only
     * when code is 200. Any other code or a parse error keeps the previous value, which is null on
     * the first load.
     */
    private void getCanModify() {
        NetUtil.asyncHttpClientGetUtil("https://html5.jobboard.example/group/group/professionAndCompanyBgInfo", new RequestParams(), new MyAsyncHttpResponseHandler(this,false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                BaseDataBean ccdb = null;
                String result = new String(responseBytes);
                Logger.e(result);
                Util.writeLog(result, "canModify.txt");
                try {
                    ccdb = ParseUtil.getBaseDataBean(result);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb != null && ccdb.getCode() == 200) {
                    qunjuCanModifyBean = QunjuCanModifyBean.objectFromData(result);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                Logger.e("访问接口：https://html5.jobboard.example/group/group/professionAndCompanyBgInfo出错");
            }
        });
    }


    @Override
    public void initData() {

    }

    /**
     * Only codes 200 and -998 are acted on; any other code is ignored without a message. A parse
     * error shows the server-error toast and leaves bdb null, so nothing else happens.
     */
    private void getOccupationInfo() {
        NetUtil.asyncHttpClientGetUtil("https://html5.jobboard.example/group/user/getUserProfileBackground", null, new MyAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Logger.e("getUserProfileBackground：" + result);
                Util.writeLog(result, "getUserProfileBackground.txt");

                BaseDataBean bdb = null;

                try {
                    bdb = ParseUtil.getBaseDataBean(result);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (bdb != null) {
                    int code = bdb.getCode();
                    switch (code) {
                        case 200:// 成功
                            // Must be set before putDataToView_ runs, because that method returns
                            // early when the flag is false.
                            isLoadSuccess = true;
                            bean = QunjuOccupationStateBean.objectFromData(result);
                            putDataToView_();
                            break;
                        case -998:// 还没登录或者登陆已失效了，重新登陆吧
                            Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                            // Login recovery is left to whichever subscriber handles
                            // LoginTokenNotActiveEvent.
                            EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                            break;
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
                isLoadSuccess=false;
            }
        });
    }

    /**
     * Runs inside the 200 response callback and needs bean to be non-null. DBHelper is initialised
     * with this activity before the three id-to-name lookups. A null info leaves the views and the
     * cache unchanged.
     */
    private void putDataToView_() {
        if (isLoadSuccess) {
            helper = DBHelper.getInstance();
            helper.init(this);

            QunjuOccupationStateBean.InfoEntity info = bean.getInfo();
            if (info != null) {
                String cityId = Util.getString(info.getCity());
                city = helper.getCityById(cityId);

                industry = helper.getSectionById(Util.getString(info.getIndustry()));
                functions = helper.getProfessionById(Util.getString(info.getProfession()));
                // The count is displayed as received, with no formatting.
                sameCount = bean.getCount();

                /**
                 * 设置显示内容
                 */
                tvRecentCountDesc.setText(""+sameCount);
                tvIndustry.setText(industry);
                tvFunctions.setText(functions);

                // An empty id becomes -1, which falls in none of the ranges below, so the database
                // name is shown. A non-empty id is parsed as an integer.
                Integer cid="".equals(cityId) ? -1 : Integer.valueOf(cityId);

                // Ids inside each listed range display a fixed name literal instead of the
                // database result, and city is overwritten so the cached name matches what is
                // shown. For example, id "470" falls in 468..485 and shows the first literal,
                // while id "100" matches no range and shows helper's name.
                if (cid>=468 && cid<=485) {
                    tvCity.setText("香港");
                    city="香港";
                }
                else if (cid>=486 && cid<=492) {
                    tvCity.setText("澳门");
                    city="澳门";
                }
                else if (cid>=38 && cid<=79) {
                    tvCity.setText("重庆");
                    city="重庆";
                }
                else if (cid>=328 && cid<=346) {
                    tvCity.setText("上海");
                    city="上海";
                }
                else if (cid>=367 && cid<=385) {
                    tvCity.setText("天津");
                    city="天津";
                }
                else if (cid>=20 && cid<=37) {
                    tvCity.setText("北京");
                    city="北京";
                }
                else {
                    tvCity.setText(city); // city ==>地级
                }

                // Stores ids and names in the "config" file. Only the industry id is stored, not
                // its name, and commit writes synchronously before returning.
                SharedPreferences config=getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor=config.edit();
                // cityID, industryID, functionID,函数需要的数据
                editor.putString("cityId", cityId);
                editor.putString("industryId", Util.getString(info.getIndustry()));
                // Stored without passing through Util.getString, unlike the other two ids.
                editor.putString("functionsId", info.getProfession());

                editor.putString("city", city);
                editor.putString("functions", functions);

                editor.commit();
            }
        }
    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void putDataToView() {

    }

    /**
     * 从sp中更新用户信息
     */
    private void updateDataFromSP() {
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        tvCity.setText(config.getString("city", ""));

        tvRecentCountDesc.setText(config.getString("sameNum", ""));
        tvIndustry.setText(Util.getIndustry(config.getString("industryId", "")));
        tvFunctions.setText(config.getString("functions", ""));
    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qunju_occupation_state, menu);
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
            // dialogCanUpdate may itself show the cannot-modify dialog, so a false result does not
            // mean nothing appeared. The item is consumed either way.
            if (dialogCanUpdate()) {
                CustomDialog qunjuDialog = new CustomDialog.Builder(this)
                        .setIcon(R.drawable.my_dialog_setting)
                        .setTitle("职业群聚设置")
                        .setTitleBackgroundColor(Color.rgb(67, 191, 98))
                        .setMessage("职业群聚属性每24小时可以修改一次，确定现在修改吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the edit screen; when the user returns, onResume reloads
                                // both the displayed values and the permission.
                                jump2QunjuOccupationAttr();
                            }
                        }).create();
                qunjuDialog.showDialog(0, 0, true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * @return true:能修改, false:不能修改
     */
    private boolean dialogCanUpdate() {
        if (qunjuCanModifyBean != null) {
            QunjuCanModifyBean.InfoEntity infoEntity = qunjuCanModifyBean.getInfo();
            if (infoEntity != null) {
                QunjuCanModifyBean.InfoEntity.ProfessionTimeEntity company_time = infoEntity.getProfession_time();
                if (company_time != null) {
                    boolean modify = company_time.getModify();
                    if (modify) {
                        return true;
                    } else {
                        dialogCantUpdate(company_time);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both timestamps are turned into strings with "" + value before formatting: the last update
     * with Util.getDate and the next allowed time with Util.getDateWithMinutes. Both button
     * listeners are empty, and the dialog is kept in the field dialog.
     */
    private void dialogCantUpdate(QunjuCanModifyBean.InfoEntity.ProfessionTimeEntity company_time) {
        String lastUpdateTime = Util.getDate(Util.getString("" + company_time.getLast_updata_time()));
        String nextUpateTime = Util.getDateWithMinutes(Util.getString("" + company_time.getNext_update_time()));
        dialog = new CustomDialog.Builder(this)
                .setIcon(R.drawable.my_dialog_sigh)
                .setTitle("职业群聚设置")
                .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                .setMessage("职业群聚设置每24小时可修改一次\n你已经于" + lastUpdateTime + "修改了设置, 下次可修改时间为: " + nextUpateTime)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

    private void jump2QunjuOccupationAttr() {
        startActivity(new Intent(this, QunjuOccupationAttr.class));
    }

    @Override
    public void onEventMainThread(Object obj) {

    }

    /**
     * Both requests are sent again on every resume, including the first one after initView, so the
     * screen always reflects the server's latest values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOccupationInfo();
        getCanModify();
    }
}
