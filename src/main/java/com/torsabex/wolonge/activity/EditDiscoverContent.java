/*
 * Shows three groups of chips in flow layouts: discover titles, followed industries and followed
 * jobs, each chip with its delete icon hidden. initView binds the views and gives each flow layout
 * a fade-and-slide entry animation. It fills the titles from Util.getDiscoverTitle and starts a
 * request for the followed jobs and industries; on a 200 code the industry names are filled in
 * from DBHelper and both groups are drawn. The edit buttons open other screens and pass the
 * current lists along. Changes come back through the onEventMainThread handlers, which replace one
 * list and redraw only that group.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernIndusJobs;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.ConcernIndusChangeEvent;
import com.torsabex.wolonge.event.ConcernJobsChangeEvent;
import com.torsabex.wolonge.event.NotifyDiscoverOrderEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能 编辑发现页
 */

@Deprecated
public class EditDiscoverContent extends BaseActivity implements View.OnClickListener{

	private Toolbar toolbar;
	private ImageView ivDelete;
	private RelativeLayout rlTitle;
	private TextView tvTitle;
	private ImageButton tvEditTitle;
	private FlowLayout flTitles;
	private RelativeLayout rlIndustry;
	private TextView tvIndustry;
	private FlowLayout flIndustries;
	private TextView tvJob;
	private ImageButton tvEditJobs;
	private FlowLayout flJobs;
	private RelativeLayout rlJob;
	/**
	 * Parsed server response; stays null until getConcerns gets a 200 code.
	 */
	private ConcernIndusJobs concernIndusJobs;
	/**
	 * Null until getIndusJobs or ConcernIndusChangeEvent sets it; showIndus and onClick both treat
	 * null as no data.
	 */
	private List<ConcernIndusJobs.IndustryEntity> industries;
	private List<ConcernIndusJobs.JobEntity> jobs;
	private ArrayList<String> titleList;
	private ImageButton tvEditIndustry;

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
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvEditTitle = (ImageButton) findViewById(R.id.tv_edit_title);
		flTitles = (FlowLayout) findViewById(R.id.fl_titles);
		rlIndustry = (RelativeLayout) findViewById(R.id.rl_industry);
		tvIndustry = (TextView) findViewById(R.id.tv_industry);
		tvEditIndustry = (ImageButton) findViewById(R.id.tv_edit_industry);
		flIndustries = (FlowLayout) findViewById(R.id.fl_industries);
		rlJob = (RelativeLayout) findViewById(R.id.rl_job);
		tvJob = (TextView) findViewById(R.id.tv_job);
		tvEditJobs = (ImageButton) findViewById(R.id.tv_edit_jobs);
		flJobs = (FlowLayout) findViewById(R.id.fl_jobs);
	}
	
	/**
	 * assignViews must run before initToolBar, initSet and setListener, which read the fields it
	 * fills. The request in getConcerns is asynchronous, so the edit buttons can be tapped while
	 * industries and jobs are still null.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_edit_discover_content);
		assignViews();
		initToolBar(toolbar);
		initSet();
		getConcerns();
		setListener();
		
	}
	
	private void setListener(){
		ivDelete.setOnClickListener(this);
		tvEditIndustry.setOnClickListener(this);
		tvEditJobs.setOnClickListener(this);
		tvEditTitle.setOnClickListener(this);
	}
	
	/**
	 * Each flow layout gets its own controller from a separate getAnimationController call.
	 */
	private void initSet(){
		flTitles.setLayoutAnimation(getAnimationController());
		flJobs.setLayoutAnimation(getAnimationController());
		flIndustries.setLayoutAnimation(getAnimationController());
		titleList = Util.getDiscoverTitle();
		showTitles();
	}
	
	/**
	 * Sends empty params. If parsing throws, a toast is shown and ccdb stays null, so the lists
	 * are left as they were; any code other than 200 shows a toast and also changes nothing.
	 */
	private void getConcerns(){
		RequestParams params = new RequestParams();
		NetUtil.asyncHttpClientGetUtil("https://app.example/api/setup/getFollowJobAndIndustry", params,
				 new MyAsyncHttpResponseHandler(EditDiscoverContent.this){

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = new String(responseBody);
						Logger.e(response);
						Logger.e("update params" + ": " + params.toString());
						Util.writeLog(response, "addProfessionInfo.txt");
						BaseDataBean ccdb = null;
						try {
							ccdb = ParseUtil.getBaseDataBean(response);
						} catch (JsonToBeanException e) {
							Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
						}
						if(ccdb != null){
							switch (ccdb.getCode()) {
						
							case 200:
								// The same response text is parsed again into the specific bean.
								// getIndusJobs must run before showIndusJobs because it sets
								// industries and jobs from that bean.
								concernIndusJobs = ConcernIndusJobs.objectFromData(response);
									getIndusJobs();
									showIndusJobs();
								break;
	
							default:
								Util.showToast("提交失败");
								break;
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Util.showToast("无法访问数据");
					}
		});
	}
	
	//显示title
	private void showTitles(){
		// Clearing first keeps a repeated call, such as after NotifyDiscoverOrderEvent, from
		// adding duplicate chips.
		flTitles.removeAllViews();
		if (titleList != null && titleList.size() > 0) {
			for (int i = 0; i < titleList.size(); i++) {
				String title = titleList.get(i);
				// Inflated without a parent, so the chip takes its layout params from the flow
				// layout when added.
				final View inflateView = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);	
				TextView tvContent = (TextView) inflateView.findViewById(R.id.tv_content);
				ImageView ivDelete = (ImageView) inflateView.findViewById(R.id.iv_delete);
				tvContent.setText(title);
				// Chips here are read-only; the title text is also stored as the view tag.
				ivDelete.setVisibility(View.GONE);
				inflateView.setTag(title);
				flTitles.addView(inflateView);
			}
		}
	}
	
	//显示行业和职业   indus and jobs
	private void showIndusJobs(){
		showIndus();
		showJobs();
	}
	
	private void showJobs() {
		flJobs.removeAllViews();
		if (jobs != null && jobs.size() > 0) {
			for (int i = 0; i < jobs.size(); i++) {
				final ConcernIndusJobs.JobEntity jobEntity = jobs.get(i);
				final View inflateView = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);	
				TextView tvContent = (TextView) inflateView.findViewById(R.id.tv_content);
				ImageView ivDelete = (ImageView) inflateView.findViewById(R.id.iv_delete);
				tvContent.setText(jobEntity.getTag_value());
				ivDelete.setVisibility(View.GONE);
				inflateView.setTag(jobEntity.getTag_value());
				flJobs.addView(inflateView);
			}
		}
	}
	
	private void showIndus() {
		flIndustries.removeAllViews();
		if (industries != null && industries.size() > 0) {
			for (int i = 0; i < industries.size(); i++) {
				final ConcernIndusJobs.IndustryEntity industry = industries.get(i);
				final View inflateView = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
				TextView tvContent = (TextView) inflateView.findViewById(R.id.tv_content);
				ImageView ivDelete = (ImageView) inflateView.findViewById(R.id.iv_delete);
				tvContent.setText(industry.getIndus_name());
				ivDelete.setVisibility(View.GONE);
				inflateView.setTag(industry.getIndus_name());
				flIndustries.addView(inflateView);
			}
		}
	}
	
	/**
	 * The server entities carry only industry ids, so each name is looked up in the local database
	 * and written into the entity itself. The same objects are later passed to EditConcernIndus.
	 * Jobs are taken unchanged because they already carry tag_value for display.
	 */
	private void getIndusJobs(){
		DBHelper helper = DBHelper.getInstance();
		if(concernIndusJobs != null){
			industries = concernIndusJobs.getIndustry();
			if (industries != null && industries.size() > 0) {
				for (int i = 0; i < industries.size(); i++) {
					final ConcernIndusJobs.IndustryEntity industry = industries.get(i);
					String industryById = helper.getIndustryById(industry.getIndustry_id());
					industry.setIndus_name(industryById);
				}
			}
			jobs = concernIndusJobs.getJob();
		}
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

	/**
	 * Only the header iv_delete has this listener; the iv_delete icons inside chips are hidden and
	 * have none.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			this.onBackPressed();
			break;
			
		case R.id.tv_edit_title:
			startActivity(new Intent(this,SortDiscoverTitle.class).putExtra("titleList", titleList));
			break;
			
		case R.id.tv_edit_industry:
			Intent intentIndus = new Intent(this, EditConcernIndus.class);
			// The list is attached only when it is an ArrayList, because it is cast to
			// Serializable; a null list fails the check and the screen opens with no extra.
			if (industries instanceof ArrayList<?>){
				intentIndus.putExtra("industries", (Serializable)industries);
			}
			startActivity(intentIndus);
			break;
			
		case R.id.tv_edit_jobs:
			Intent intentJobs = new Intent(this, EditConcernJobs.class);
			if (jobs instanceof ArrayList<?>){
				intentJobs.putExtra("jobs", (Serializable)jobs);
			}
			startActivity(intentJobs);
			break;
		}
	}
	
	/**
	 * Replaces the industry list with the event's and redraws only that group.
	 */
	public void onEventMainThread(ConcernIndusChangeEvent e){
		industries = e.getConcernIndustries();
		showIndus();
	}
	
	public void onEventMainThread(ConcernJobsChangeEvent e){
		jobs = e.getJobs();
		showJobs();
	}
	
	/**
	 * Titles are read again from Util rather than from the event, then redrawn.
	 */
	public void onEventMainThread(NotifyDiscoverOrderEvent e){
		titleList = Util.getDiscoverTitle(); 
		showTitles();
	}
	
	/**
	 * Each child fades from 0 to 1 alpha while sliding down from one of its own heights above its
	 * place, over 300 ms. A delay of 0.5 means each next child starts 0.5 × 300 = 150 ms after the
	 * previous one, first to last.
	 */
	protected LayoutAnimationController getAnimationController() { 
		int duration = 300;  
		AnimationSet set = new AnimationSet(true); 
		//透明变化  
		Animation animation = new AlphaAnimation(0.0f, 1.0f); 
		animation.setDuration(duration); 
		set.addAnimation(animation); 
		//垂直上方移动  
		animation = new TranslateAnimation(  Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, -1.0f,  Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration); 
		set.addAnimation(animation);  
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f); 
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL); 
		return controller; 
		}
}
