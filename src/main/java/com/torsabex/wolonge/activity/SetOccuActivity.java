/*
 * An edit screen for a user's city and province, industry and profession. It starts from an
 * eight-item string list passed in the intent, and each row opens a selection dialog whose
 * callback overwrites the shown name and its ID. The four IDs start at -1 and are filled by
 * putDataToView and the dialogs. Save sends them to the server only when none is -1, and otherwise
 * shows a warning dialog. On success it sets a flag in the "config" preferences, posts two
 * EventBus events and closes, while isSubmitting blocks repeat taps during the request.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.torsabex.wolonge.event.QunjuOccuRefreshEvent;
import com.torsabex.wolonge.event.SetUserOccInfoEvent;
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

import java.util.ArrayList;

public class SetOccuActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout llRoot;
	private Toolbar toolbar;
	private TextView tvTitle ;
	private TextView tvToolbarSave;
	private RelativeLayout rlCity;
	private TextView tvCity;
	
	private RelativeLayout rlIndustry;
	private TextView tvIndustry;
	
	private RelativeLayout rlFunctions;
	private TextView  tvFunctions;
	
	/**
	 * Fixed layout: 0 city name, 1 province name, 2 province ID, 3 city ID, 4 industry name, 5
	 * industry ID, 6 profession name, 7 profession ID; the IDs must be numeric strings for
	 * Integer.parseInt.
	 */
	private ArrayList<String> occDatalist;
	
	/**
	 * -1 marks a value not yet chosen, and submit refuses while any ID is still -1.
	 */
	private int professionID = -1;
	private int industryID = -1;

	
	private int cityID = -1;
	private int provinceID = -1;
	/**
	 * Names are kept apart from the views because tvCity may only show a hint, and the success
	 * event needs both names.
	 */
	private String city;
	private String province;
	/**
	 * True from the moment a request is sent until any reply or failure, so save taps in between
	 * get a toast instead.
	 */
	private boolean isSubmitting;
	

	@Override
	public void UpdateData2View() {

	}

	@Override
	public void onEventMainThread(Object event) {

	}

	@Override
	public void onGetSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

	}

	@Override
	public void onGetFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	@Override
	public void onPostFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	@Override
	public void onPostSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

	}
	
	
	
	private void assignViews(){
		llRoot = (RelativeLayout) findViewById(R.id.ll_root);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
		rlCity = (RelativeLayout) findViewById(R.id.rl_city);
		tvCity = (TextView) findViewById(R.id.tv_city);
		rlIndustry = (RelativeLayout) findViewById(R.id.rl_industry);
		tvIndustry = (TextView) findViewById(R.id.tv_industry);
		rlFunctions = (RelativeLayout) findViewById(R.id.rl_functions);
		tvFunctions = (TextView) findViewById(R.id.tv_functions);
	}

	@Override
	public void initView() {
        setContentView(R.layout.activity_set_occu);
        
        occDatalist = getIntent().getStringArrayListExtra("occDataList");
        assignViews();
        
       
        
        initToolBar(toolbar);
       	
        setListener();
	}

	private void setListener(){
		rlCity.setOnClickListener(this);
		rlIndustry.setOnClickListener(this);
		rlFunctions.setOnClickListener(this);
		tvToolbarSave.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void putDataToView() {

		for (int i = 0; i < occDatalist.size(); i++) {
			Logger.e("occDatalist：" + occDatalist.get(i));
		}
		// An empty city shows a hint instead of text, yet city below is still set to that empty
		// string.
		if(TextUtils.isEmpty(occDatalist.get(0))) {
			tvCity.setHint("未填写");
		}
		else{
			tvCity.setText(occDatalist.get(0));
		}
		city=occDatalist.get(0);
		province=occDatalist.get(1);
		// parseInt throws NumberFormatException if an ID item is not an integer string, for
		// example an empty one.
		provinceID=Integer.parseInt(occDatalist.get(2));
		cityID=Integer.parseInt(occDatalist.get(3));
		tvIndustry.setText(occDatalist.get(4));
		industryID=Integer.parseInt(occDatalist.get(5));
		tvFunctions.setText(occDatalist.get(6));
		professionID=Integer.parseInt(occDatalist.get(7));
		
	}

	@Override
	public void updateData() {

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
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_toolbar_save:
				if(isSubmitting) {
					Util.showToast("正在处理，请稍后。");
					return;
				}
				submit();
				break;
			case R.id.rl_functions:
				showFunctionsDialog();
				break;
			case R.id.rl_industry:
				showIndustryDiaglog();
				break;
			case R.id.rl_city:
				showCityDialog();
				break;
		}
	}


	private void submit(){
		// All four IDs are required; if any is still -1 the warning dialog is shown and nothing is
		// sent.
		if(professionID != -1 && industryID != -1 && cityID != -1 && provinceID != -1){
			isSubmitting = true;
				RequestParams params=new RequestParams();

				// IDs go out as decimal strings, e.g. provinceID 11 becomes "11".
				params.add("province", ""+provinceID);
				params.add("city", ""+cityID);
				params.add("industry", ""+industryID);
				params.add("profession", ""+professionID);
				NetUtil.asyncHttpClientPostUtil("https://app.example/api/setup/updateUserJobInfo", params, new MyAsyncHttpResponseHandler(this, false) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						BaseDataBean bdb = null;
						try {
							bdb = ParseUtil.getBaseDataBean(result);
						} catch (JsonToBeanException e) {
							// Leaves bdb null, so the else branch below also runs and clears the
							// flag.
							isSubmitting = false;
							Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
						}
						if (bdb != null && bdb.getCode() == 200) {//修改成功
							Logger.e("成功");
							SharedPreferences config= getSharedPreferences("config", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit=config.edit();
							// The flag is persisted in the private "config" preferences before the
							// events are posted.
							edit.putBoolean("hasSetQunjuOccupation", true);
							edit.commit();
							// One event signals a refresh, and the second carries the full new
							// selection.
							EventBus.getDefault().post(new QunjuOccuRefreshEvent());
							
							SetUserOccInfoEvent event = new SetUserOccInfoEvent();
							event.setCityID(cityID);
							event.setProvinceID(provinceID);
							event.setProfessionID(professionID);
							event.setIndustryID(industryID);
							event.setCity(city);
							event.setProvince(province);
							// Industry and profession names come from the trimmed view text, while
							// city and province come from the fields.
							event.setIndustry(tvIndustry.getText().toString().trim());
							event.setProfession(tvFunctions.getText().toString().trim());
							EventBus.getDefault().post(event);
								finish();
							// Cleared after finish() as well, in case the activity is still
							// handling clicks.
							isSubmitting = false;
						}else{
							Util.showToast("修改失败");
							isSubmitting = false;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						isSubmitting = false;
						// Both paths show the same network-error toast.
						try {
							Util.showToast("网络错误");
						}catch (Exception e){
							Util.showToast("网络错误");
						}
					}
				});
		}else{
			showDialog();
		}
	}

	private void showFunctionsDialog() {
		// Mode 3 goes with a callback that reads the profession name and ID from the result.
		CustomSelectDialog dialog =new CustomSelectDialog.Builder(this)
				.setDialogMode(3)
				.setHasOtherOption(false)
				.setOnSelectListener(new OnSelectListener() {

					@Override
					public void onSelectChoose(SelectResultBean selectBean) {

						tvFunctions.setText(selectBean.getSelectProfession());
						professionID = selectBean.getSelectProfessionID();

					}
				})
				.create();
		// The dialog's vertical offset is a quarter of CustomSelectDialog.getY; with 1600 that is
		// 400, and the city dialog uses 440.
		int y = CustomSelectDialog.getY(this);
		dialog.showDialog(0, y / 4, true);
	}
	private void showIndustryDiaglog() {
		// Mode 2 goes with a callback that reads the industry name and ID.
		CustomSelectDialog dialog =new CustomSelectDialog.Builder(this)
				.setDialogMode(2)
				.setHasOtherOption(false)
				.setOnSelectListener(new OnSelectListener() {

					@Override
					public void onSelectChoose(SelectResultBean selectBean) {

								tvIndustry.setText(selectBean.getSelectIndustry());
								industryID=selectBean.getSelectIndustryID();

					}
				})
				.create();
		int y = CustomSelectDialog.getY(this);
		dialog.showDialog(0, y / 4, true);
	}
	private void showCityDialog() {
		// Mode 1 goes with a callback that reads both city and province, so the two always change
		// together.
		CustomSelectDialog dialog =new CustomSelectDialog.Builder(this)
				.setDialogMode(1)
				.setHasOtherOption(false)
				.setOnSelectListener(new OnSelectListener() {

					@Override
					public void onSelectChoose(SelectResultBean selectBean) {

						tvCity.setText(selectBean.getSelectCity());
						cityID=selectBean.getSelectCityID();
						provinceID=selectBean.getSelectProvinceID();
						city=selectBean.getSelectCity();
						province=selectBean.getSelectProvince();
					}
				})
				.create();
		int y = CustomSelectDialog.getY(this);

		// Unlike the other two dialogs, this one is placed 40 lower.
		dialog.showDialog(0, (y / 4) + 40, true);
	}



	/**
	 * Warning shown by submit when a required ID is missing; the button's callback does nothing
	 * itself.
	 */
	private void showDialog(){
		CustomDialog dialog = new CustomDialog.Builder(this)
				.setDialogMode(0)
				.setIcon(R.drawable.my_dialog_sigh)
				.setMessage("你还有必填内容未填写")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create();
		dialog.showDialog(0, 0, true);
	}
}
