/*
 * Final step of the occupation setting flow: the user picks a profession, sees the matching count,
 * and submits city, industry and profession to the server. City and industry ids come from the
 * intent extras, which must carry cityId, city and industryId. initData loads the count for
 * profession 0, and each profession pick refreshes it. On the submit reply, 200 saves the choice
 * to the config SharedPreferences, posts FinishEvent and a QunjuSettingCommingEvent, then closes
 * the page. A 401 reply shows a dialog with the last and next allowed change times, and 501 shows
 * a failure toast.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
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
import com.torsabex.wolonge.event.QunjuSettingCommingEvent;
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

public class OccupationSettingPageThree extends BaseActivity implements
		View.OnClickListener {

	Toolbar toolbar;
	TextView tvtitle, tvtopdesc, tvselectcity;
	TextView tvback, tvnext;
	/**
	 * Becomes true after a profession is chosen; only then does tv_next submit.
	 */
	private boolean isSelect;

	TextView tvcity;
	LinearLayout rlcity;
	private TextView tvfunctions;
	private LinearLayout rlfunctions;
	/**
	 * These ids and names are filled from the intent extras in submit, then written to
	 * SharedPreferences by updateSharedPreferences.
	 */
	private String cityId;
	private String city = "";
	private String industryId;
	private String industry = "";
	private String functionsId;

	/**
	 * Holds the dialog built by dialogCantUpdate.
	 */
	private CustomDialog dialog;

	// 是否加载成功
	private boolean isLoadSuccess;
	// 默认的同业人数
	private String default_same_num = "";

	// 是否更新成功
	private boolean isUpdateSuccess;
	// 更新的同业人数
	private String update_same_num = "";
	// 是否提交成功
	private boolean isSubmitSuccess;
	
	/**
	 * Name and id of the last profession picked in the dialog. The id is sent as profession on
	 * submit, and the name is saved under functions.
	 */
	private String selectProfession;
	private String selectProfessionId;

	@Override
	public void initView() {

		setContentView(R.layout.activity_occupation_setting_page_three);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolBar(toolbar);

		tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtopdesc = (TextView) findViewById(R.id.tv_top_desc);
		tvselectcity = (TextView) findViewById(R.id.tv_select_city);
		tvfunctions = (TextView) findViewById(R.id.tv_functions);
		rlfunctions = (LinearLayout) findViewById(R.id.rl_functions);
		tvback = (TextView) findViewById(R.id.tv_back);
		tvnext = (TextView) findViewById(R.id.tv_next);

		setListener();
	}

	private void setListener() {
		tvback.setOnClickListener(this);
		tvnext.setOnClickListener(this);
		tvfunctions.setOnClickListener(this);
		rlfunctions.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_functions:
		case R.id.tv_functions:
			// 选择职业
			CustomSelectDialog dialog1 = new CustomSelectDialog.Builder(this)
					.setDialogMode(3)
					.setHasOtherOption(false)
					.setOnSelectListener(new OnSelectListener() {

						@Override
						public void onSelectChoose(SelectResultBean selectBean) {
							tvfunctions.setText(selectBean.getSelectProfession());
							isSelect = true;
							tvnext.setTextColor(getResources().getColor(
									R.color.green_4BCF62));
							// Refreshes the count for the picked profession together with the city
							// and industry ids from the intent.
							updateSameNum(selectBean.getSelectProfessionID()+"");
							// Both values are set in the same callback that sets isSelect, so
							// submit can always read selectProfessionId once tv_next is active.
							selectProfession=selectBean.getSelectProfession();
							selectProfessionId=selectBean.getSelectProfessionID()+"";
						}
					}).create();

			// The offset is a quarter of getY, without the extra 40 that page one adds.
			dialog1.showDialog(0, CustomSelectDialog.getY(this) / 4, true);
			break;
		case R.id.tv_back:
			onBackPressed();
			overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_scale_out_left);
			break;
		case R.id.tv_next:
			if (isSelect) {
				// 上传职业数据
				submit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the ids from the intent at submit time. This request's keys are city, industry and
	 * profession, unlike the city_id, industry_id and profession_id keys of the count requests.
	 */
	private void submit() {
		// The launching intent must carry extras with cityId, city and industryId; getExtras() is
		// dereferenced directly.
		cityId = getIntent().getExtras().getString("cityId");
		city = getIntent().getExtras().getString("city");
		industryId = getIntent().getExtras().getString("industryId");
		functionsId = selectProfessionId;

		RequestParams params = new RequestParams();
		params.add("city", cityId);
		params.add("industry", industryId);
		params.add("profession", functionsId);

		NetUtil.asyncHttpClientPostUtil("https://html5.app.example/group/group/addProfessionInfo", params,
				new MyAsyncHttpResponseHandler(OccupationSettingPageThree.this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String s = new String(responseBody);
						Logger.e(s);
						Logger.e("update params: " + params.toString());
						Util.writeLog(s, "addProfessionInfo.txt");

						BaseDataBean ccdb = null;
						try {
							ccdb = ParseUtil.getBaseDataBean(s);
						} catch (JsonToBeanException e) {
							isSubmitSuccess = false;
							Util.showToast(Util
									.getAppContext()
									.getResources()
									.getString(R.string.server_error));
						}
						// Every parsed reply reaches the switch, whatever its code; a parse
						// failure leaves ccdb null and skips it.
						if (ccdb != null) {
							switch (ccdb.getCode()) {
							case 200:
								// 修改成功
								Util.showToast("提交成功");
								// 更新SharedPreferences中的数据
								updateSharedPreferences();
								// FinishEvent closes the earlier pages that handle it, such as
								// OccupationSettingPageOne. The second event carries both of its
								// flags set to true.
								EventBus.getDefault().post(new FinishEvent());
								EventBus.getDefault().post(new QunjuSettingCommingEvent().setIsOccSetting(true).setIsSettingComming(true));
								// Two 200 ms pauses, 400 ms together, come before finish().
								SystemClock.sleep(200L);
								SystemClock.sleep(200L);
								finish();
								
								
								break;
							case 401:
								// 暂时不能修改，提示上次和下次修改时间
								String info = ccdb.getInfo();
								// info is read as a JSON array whose first two elements are the
								// last and next change times.
								dialogCantUpdate(info);

								break;
							case 501:
								Util.showToast("提交失败");
								break;

							default:
								break;
							}

							// Set after every parsed reply, whatever its code, including 401 and
							// 501.
							isSubmitSuccess = true;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Util.showToast("无法访问数据");
						isSubmitSuccess = false;
					}
				});
	}

	/**
	 * 更新SharedPreferences中的数据
	 */
	private void updateSharedPreferences() {
        // Writes hasSetQunjuOccupation plus the ids and names under fixed keys in the private
        // config file.
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
		// 创建出编辑器
		SharedPreferences.Editor config = sharedPreferences.edit();
		config.putBoolean("hasSetQunjuOccupation", true);
		config.putString("cityId", cityId);
		config.putString("industryId", industryId);
		config.putString("functionsId", functionsId);

		// city comes from the intent and functions from the dialog's profession name, so both
		// names match the ids saved above.
		config.putString("city", city);
		config.putString("functions", selectProfession);
		// 提交你所创建的编辑器中的修改
		config.commit();
	}

	/**
	 * 如果三个月内修改过
	 * 
	 * @param jsonString
	 */
	private void dialogCantUpdate(String jsonString) {

		// These stay empty if parsing fails, and the message then shows blanks where the times go.
		String lastUpdateTime = "";
		String nextUpateTime = "";
		try {
			// Element 0 is formatted by Util.getDate as the last change time, and element 1 by
			// Util.getDateWithMinutes as the next allowed time.
			JSONArray jsonArray = new JSONArray(jsonString);

			lastUpdateTime = ((Object) jsonArray.get(0)).toString();
			nextUpateTime = jsonArray.get(1).toString();

			lastUpdateTime = Util.getDate(lastUpdateTime);
			nextUpateTime = Util.getDateWithMinutes(nextUpateTime);
		} catch (JSONException e) {
			// Parse errors are only printed; the dialog is still built and shown.
			e.printStackTrace();
		}

		dialog = new CustomDialog.Builder(this)
				.setIcon(R.drawable.my_dialog_sigh).setTitle("职业群聚设置")
				.setTitleBackgroundColor(Color.rgb(235, 237, 236))
				.setMessage("职业群聚设置每三个月可修改一次\n你已经于" + lastUpdateTime + "修改了设置, 下次可修改时间为: " + nextUpateTime)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				})

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		dialog.showDialog(0, 0, true);
	}

	/**
	 * Count request for the picked profession within the city and industry from the intent; the
	 * result replaces the header text at once.
	 */
	private void updateSameNum(String id) {
		RequestParams params = new RequestParams();
		params.add("city_id", getIntent().getExtras().getString("cityId"));
		params.add("industry_id", getIntent().getExtras().getString("industryId"));
		params.add("profession_id", id);

		NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/user/getSameAboutUserCount",
				params, new MyAsyncHttpResponseHandler(OccupationSettingPageThree.this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String s = new String(responseBody);
						Logger.e(s);
						Logger.e("update params: " + params.toString());
						Util.writeLog(s, "getSameAboutUserCount.txt");

						BaseDataBean ccdb = null;
						try {
							ccdb = ParseUtil.getBaseDataBean(s);
						} catch (JsonToBeanException e) {
							isUpdateSuccess = false;
							Util.showToast(Util
									.getAppContext()
									.getResources()
									.getString(R.string.server_error));
						}
						// Only code 200 updates the text; other codes change nothing.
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
		// Starting count for the city and industry with profession 0, delivered to onGetSuccess
		// and shown by putDataToView.
		RequestParams params = new RequestParams();
		params.add("city_id", getIntent().getExtras().getString("cityId"));
		params.add("industry_id", getIntent().getExtras().getString("industryId"));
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
		// Stores the starting count; putDataToView shows it only when isLoadSuccess ends up true.
		String s = new String(responseBody);
		Logger.e(s);
		Util.writeLog(s, "getSameAboutUserCount.txt");

		BaseDataBean ccdb = null;
		try {
			ccdb = ParseUtil.getBaseDataBean(s);
		} catch (JsonToBeanException e) {
			isLoadSuccess = false;
			Util.showToast(Util.getAppContext().getResources()
					.getString(R.string.server_error));
		}
		if (ccdb != null && ccdb.getCode() == 200) {
			isLoadSuccess = true;
			default_same_num = ccdb.getInfo();
		}
	}

	@Override
	public void onGetFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// A network failure clears isLoadSuccess, so putDataToView leaves the header untouched.
		Util.showToast("无法访问数据");
		isLoadSuccess = false;
	}

	@Override
	public void updateData() {

	}

	@Override
	public void putDataToView() {
		if (isLoadSuccess) {
			tvtopdesc.setText("在这里，可能有 " + default_same_num + " 人和你属于\n相同的职业群聚");
		}
	}

	/**
	 * Events are ignored here; this page closes itself in submit instead of waiting for
	 * FinishEvent.
	 */
	@Override
	public void onEventMainThread(Object event) {

	}

}
