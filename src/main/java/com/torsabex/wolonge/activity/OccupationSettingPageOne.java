/*
 * Lets the user pick a city as the first step of the occupation setting flow, and shows how many
 * users may share that occupation group. A city_id extra in the intent preselects the city;
 * otherwise the city dialog sets it. The count is fetched in two ways. The base-class GET path
 * (initData, then onGetSuccess, then putDataToView) fills default_same_num, and each dialog pick
 * calls updateSameNum directly, which fills update_same_num. Next only works once a city is
 * chosen, and it forwards cityId and the city name to OccupationSettingPageTwo; a FinishEvent
 * closes this page.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.torsabex.wolonge.db.DBHelper;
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

public class OccupationSettingPageOne extends BaseActivity implements
		View.OnClickListener {

	Toolbar toolbar;
	TextView tvtitle, tvtopdesc, tvselectcity, tvcity;
	LinearLayout rlcity;
	TextView tvback, tvnext;
	/**
	 * Set true once a city is known, from the intent or from the dialog; tv_next ignores clicks
	 * while it is false.
	 */
	private boolean isSelect;
	/**
	 * City id kept as a string; it is sent as city_id in count requests and passed on as the
	 * cityId extra.
	 */
	private String cityId;
	private String cityName;

	/**
	 * Singleton DB helper, fetched and initialised only when a city id arrives in the intent.
	 */
	private DBHelper helper;
	private String city;

	// 是否加载成功
	private boolean isLoadSuccess;
	// 默认的同业人数
	private String default_same_num = "";

	// 是否更新成功
	private boolean isUpdateSuccess;
	// 更新的同业人数
	private String update_same_num = "";

	@Override
	public void initView() {

		setContentView(R.layout.activity_occupation_setting_page_one);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolBar(toolbar);

		tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtopdesc = (TextView) findViewById(R.id.tv_top_desc);
		tvselectcity = (TextView) findViewById(R.id.tv_select_city);
		tvcity = (TextView) findViewById(R.id.tv_city);
		rlcity = (LinearLayout) findViewById(R.id.rl_city);
		tvback = (TextView) findViewById(R.id.tv_back);
		tvnext = (TextView) findViewById(R.id.tv_next);

		initSet();
		setListener();
	}

	/**
	 * Reads the optional city_id extra. With no extras or an empty id nothing is preselected, and
	 * the page waits for the dialog.
	 */
	private void initSet() {

		// 获得用户选择的城市id
		Bundle b = getIntent().getExtras();
		String city_id = b == null ? null : b.getString("city_id");
		if (!TextUtils.isEmpty(city_id)) {
			helper = DBHelper.getInstance();
			helper.init(this);
			city = helper.getCityById(city_id);

			// Integer.valueOf throws NumberFormatException for a non-numeric id, so the extra must
			// hold digits only.
			Integer cid = Integer.valueOf(city_id);

			// Ids inside the fixed ranges below get one fixed name for the whole range instead of
			// the database name. For example, id 470 falls in 468–485 and shows 香港, while id 100
			// matches no range and shows the looked-up name.
			if(cid >= 468 && cid <= 485){
				// 香港
				tvcity.setText("香港");
				cityName = "香港";
			}else if(cid >= 486 && cid <= 492){
				// 澳门
				tvcity.setText("澳门");
				cityName = "澳门";
			}else if(cid >= 38 && cid <= 79){
				// 重庆
				tvcity.setText("重庆");
				cityName = "重庆";
			}else if(cid >= 328 && cid <= 346){
				// 上海
				tvcity.setText("上海");
				cityName = "上海";
			}else if(cid >= 367 && cid <= 385){
				// 天津
				tvcity.setText("天津");
				cityName = "天津";
			}else if(cid >= 20 && cid <= 37){
				// 北京
				tvcity.setText("北京");
				cityName = "北京";
			}else{
				tvcity.setText(city);
				cityName = city;
			}

			// Turning tv_next green marks it as usable, in step with isSelect below.
			tvnext.setTextColor(getResources().getColor(R.color.green_4BCF62));
			isSelect = true;
			cityId = city_id;
		}
	}

	private void setListener() {
		rlcity.setOnClickListener(this);
		tvcity.setOnClickListener(this);
		tvback.setOnClickListener(this);
		tvnext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The row and its text both open the same city picker.
		case R.id.rl_city:
		case R.id.tv_city:
			// 选择城市
			CustomSelectDialog dialog = new CustomSelectDialog.Builder(this)
					.setDialogMode(1)
					.setHasOtherOption(false)
					.setOnSelectListener(new OnSelectListener() {

						@Override
						public void onSelectChoose(SelectResultBean selectBean) {
							cityName = selectBean.getSelectCity();
							tvcity.setText(cityName);
							tvnext.setTextColor(getResources().getColor(
									R.color.green_4BCF62));
							isSelect = true;
							// The numeric id from the dialog becomes a string by concatenation, so
							// 12 becomes "12".
							cityId = "" + selectBean.getSelectCityID();
							// Refreshes the count for the newly picked city; industry and
							// profession stay 0.
							updateSameNum(cityId);
						}
					}).create();

			// The dialog's vertical offset is a quarter of CustomSelectDialog.getY plus 40.
			dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);

			break;
		case R.id.tv_back:
			onBackPressed();
			overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_scale_out_left);

			break;
		case R.id.tv_next:
			// Without a chosen city the click does nothing.
			if (isSelect) {
				startActivity(new Intent(this, OccupationSettingPageTwo.class)
						.putExtra("cityId", cityId).putExtra("city", cityName));
				overridePendingTransition(R.anim.anim_scale_in,
						R.anim.anim_scale_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the same request as initData but handles it inline, so the result goes straight to
	 * update_same_num and the header text instead of through putDataToView.
	 */
	private void updateSameNum(String cityId) {
		RequestParams params = new RequestParams();
		params.add("city_id", cityId);
		params.add("industry_id", "0");
		params.add("profession_id", "0");

		NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/user/getSameAboutUserCount",
				params, new MyAsyncHttpResponseHandler(OccupationSettingPageOne.this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String s = new String(responseBody);
						Logger.e(s);
						Util.writeLog(s, "getSameAboutUserCount.txt");

						BaseDataBean ccdb = null;
						try {
							ccdb = ParseUtil.getBaseDataBean(s);
						} catch (JsonToBeanException e) {
							// A parse failure leaves ccdb null, so the success branch below is
							// skipped.
							isUpdateSuccess = false;
							Util.showToast(Util
									.getAppContext()
									.getResources()
									.getString(R.string.server_error));
						}
						// Only code 200 counts; any other code leaves the header text as it was.
						if (ccdb != null && ccdb.getCode() == 200) {
							isUpdateSuccess = true;
							update_same_num = ccdb.getInfo();
							tvtopdesc
									.setText("在这里，可能有 " + update_same_num + " 人和你属于\n相同的职业群聚");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Util.showToast("无法访问数据");
						isUpdateSuccess = false;
					}
				});
		
	}

	@Override
	public void onPostFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void onPostSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
	}

	@Override
	public void UpdateData2View() {

	}

	@Override
	public void initData() {
		// Loads the starting count for cityId; the reply comes back through the base class to
		// onGetSuccess or onGetFailure.
		RequestParams params = new RequestParams();
		params.add("city_id", cityId);
		params.add("industry_id", "0");
		params.add("profession_id", "0");
		httpClientGet("https://html5.app.example/group/user/getSameAboutUserCount", params);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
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
			Util.showToast(Util.getAppContext().getResources()
					.getString(R.string.server_error));
			isLoadSuccess = false;
		}
		// Code 200 stores the count for putDataToView; other codes leave isLoadSuccess as it was.
		if (ccdb != null && ccdb.getCode() == 200) {
			isLoadSuccess = true;
			default_same_num = ccdb.getInfo();
		}
	}

	@Override
	public void onGetFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Util.showToast("无法访问数据");
		isLoadSuccess = false;
	}

	@Override
	public void updateData() {

	}

	@Override
	public void putDataToView() {
		// The header text changes only after a successful load; otherwise the layout's text stays.
		if (isLoadSuccess) {
			tvtopdesc.setText("在这里，可能有 " + default_same_num + " 人和你属于\n相同的职业群聚");
		}
	}

	@Override
	public void onEventMainThread(Object event) {
	}

	/**
	 * Handles FinishEvent, such as the one OccupationSettingPageThree posts after a successful
	 * submit, by closing this page.
	 */
	public void onEventMainThread(FinishEvent event){
		finish();
	}
}
