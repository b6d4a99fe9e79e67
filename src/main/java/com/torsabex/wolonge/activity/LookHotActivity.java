/*
 * Shows a pageable, pull-to-refresh list of recommended items from the recommend endpoint, and
 * opens a detail screen for a tapped item based on its recommend type. initViews wires the
 * toolbar, list, scroll paging and click handling, then starts the first fetch. getHots requests a
 * page at the current offset and appends the result to the adapter, while the loading flag keeps
 * scroll paging from firing a second request meanwhile. The newHot flag in the ge_tui_info
 * preferences is cleared, and a GeTuiEvent posted, both on setup and on destroy; a HasLoginEvent
 * closes the screen.
 */
package com.torsabex.wolonge.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.HotAdapter;
import com.torsabex.wolonge.bean.HotBean;
import com.torsabex.wolonge.clickevent.GotoCompanyFeelDetail;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.HasLoginEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.ShareSdkPopupUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.look_hot_activity)
public class LookHotActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{

	private HotAdapter adapter;
	private LinearLayoutManager manager;
	/**
	 * Paging offset sent with each request; set to the adapter's item count before loading more
	 * and reset to 0 on refresh.
	 */
	private int offset=0;
	/**
	 * True while a request started by getHots is pending; onScrolled skips paging while it is set.
	 */
	private boolean loading;
	@ViewById
	TextView button_login;
	
	@ViewById
	Toolbar toolbar;
	
	@ViewById
    SwipeRefreshLayout swipeContainer;
	@ViewById 
	RelativeLayout llRoot;
	
	@ViewById
    RecyclerView rvHot;
	
	@ViewById
	FrameLayout flMask;
	
	private Dialog prDialog;
	/**
	 * Connection state last read from the config preferences, where -1 (unset) and 0 are treated
	 * as offline.
	 */
	private int preState;
	private ShareSdkPopupUtil sdkPopupUtil;
	private PopupWindow popupWindow;
	
	/**
	 * Reports session start and end to the Umeng analytics agent in step with the activity
	 * lifecycle.
	 */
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
    
	@AfterViews
	void initViews(){
		Util.changeStatusColor(getWindow());
		
		final SharedPreferences settings = getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("newHot", false);
		editor.commit();
		// Registration lets onEventMainThread receive HasLoginEvent; the GeTuiEvent is posted
		// after the newHot marker is committed as false.
		EventBus.getDefault().register(this);
		EventBus.getDefault().post(new GeTuiEvent());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		manager=new LinearLayoutManager(this);
		rvHot.setItemAnimator(new FadeInAnimator());
		rvHot.setLayoutManager(manager);
		rvHot.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				
				// load the next page when scrolling down near the end of the list
				if(dy > 0){
					if(!loading){
						int pos=manager.findLastVisibleItemPosition();
						int count=adapter.getItemCount();
						// Loads the next page when fewer than two items lie past the last visible
						// one: with 20 items and last visible position 19, 20-19=1 triggers a
						// fetch at offset 20, while position 18 gives 2 and does not.
						if((count-pos)<2){
							offset=count;
							getHots();
						}
					}
					
				}
				
			}
			
		});
		
		button_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LookHotActivity.this,LoginActivity_.class);
				startActivity(intent);
				
			}
		});
		
		
		// The request completes asynchronously, so the adapter created just below is in place when
		// its response handler appends items.
		getHots();
		adapter=new HotAdapter(this,new ArrayList<HotBean.RecommendsEntity>(),true);
		rvHot.setAdapter(adapter);
		
		swipeContainer.setOnRefreshListener(this);
		
		
		adapter.setListener(new OnItemClickListener() {
			
			@Override
			public void onItemclick(int position) {
				HotBean.RecommendsEntity re=adapter.getItem(position);
				if(re!=null){
					String type=re.getRecommend_type();
					// An item without a recommend type can't be routed, so a toast is shown
					// instead of opening anything.
					if(TextUtils.isEmpty(type)){
						Util.showToast("数据错误，无法跳转");
						return;
					}
					
					// Salary shares, company news and the default case open the same detail screen
					// with identical url and downUpdateUrl values; only salary shares pass
					// detailType share_salary, and the default case adds a #ct fragment to the
					// feed detail URL.
					if("share_salary".equals(type)){//跳晒薪详情页
						LookHotEventBase_.intent(LookHotActivity.this).extra("url", "https://html5.app.example/api/salary/detail/"+re.getFeed_id()).extra("downUpdateUrl", "https://html5.app.example/api/salary/detail/"+re.getFeed_id()).extra("detailType", "share_salary").start();
					}else if("companyNews".equals(re.getRecommend_type())){
						LookHotEventBase_.intent(LookHotActivity.this).extra("url", "https://html5.app.example/api/feed/companyNewsDetail/"+re.getFeed_id())
						.extra("downUpdateUrl", "https://html5.app.example/api/feed/companyNewsDetail/"+re.getFeed_id())
						.extra("detailType", "normal").start();
					}else if("ctSelfOnJob".equals(re.getRecommend_type())){
						// The three ct types all open the company-feel detail with the same
						// arguments.
						GotoCompanyFeelDetail.openCompanyFeelDetail(LookHotActivity.this, re.getFeed_id(), true);
					}else if("ctSelfQuitJob".equals(re.getRecommend_type())){
						GotoCompanyFeelDetail.openCompanyFeelDetail(LookHotActivity.this, re.getFeed_id(), true);
					}else if("ctInterviewInOne".equals(re.getRecommend_type())){
						GotoCompanyFeelDetail.openCompanyFeelDetail(LookHotActivity.this, re.getFeed_id(), true);
					}else{
						LookHotEventBase_.intent(LookHotActivity.this).extra("url", "https://html5.app.example/api/feed/detail/"+re.getFeed_id()+"#ct")
						.extra("downUpdateUrl", "https://html5.app.example/api/feed/detail/"+re.getFeed_id()+"#ct")
						.extra("detailType", "normal").start();
					}
				}
			}
		});
	
		// Stores the current connection state in preState, which onRefresh compares against.
		int state = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
		preState = state;
		if (state == -1 || state==0) {
			if (preState!=state) {
				Logger.e("prestate:"+preState+"    state:"+state);
				Util.showToast(getApplicationContext(), "当前无网络链接");
			}
		}
		
	}
	
	/**
	 * Fetches one page at the current offset with the common headers; both success and failure
	 * clear loading, and onStart and onFinish show and dismiss a loading dialog around the
	 * request.
	 */
	private void getHots(){
		loading=true;
		AsyncHttpClient client=new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.add("offset", String.valueOf(offset));
		client.get(LookHotActivity.this,"https://html5.app.example/api/recommend" , Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
	
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("https://html5.app.example/api/recommend"+params.toString());
				String str=new String(responseBody);
				try {
					// A -998 code means the login token is no longer valid, so the user is told to
					// log in again and LoginTokenNotActiveEvent is posted; a parse failure here is
					// only printed and the page is still processed.
					int code = ParseUtil.getBaseDataBean(str).getCode();
					if(-998 == code) {
						Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
						EventBus.getDefault().post(new LoginTokenNotActiveEvent());
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Logger.e("gethots"+str);
				Util.writeLog(str, "hot.txt");
				// Parsed items are appended to those already shown; a null parse leaves the list
				// unchanged but still stops refreshing and clears loading.
				HotBean tb=HotBean.objectFromData(str);
				if(tb!=null){
					List<HotBean.RecommendsEntity> list= tb.getRecommends();
					adapter.addRecommends(list);
					adapter.notifyDataSetChanged();
				}
				if(swipeContainer.isRefreshing())
					swipeContainer.setRefreshing(false);
				loading=false;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading=false;
				if(swipeContainer.isRefreshing())
					swipeContainer.setRefreshing(false);
				int state = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
				preState = state;
				if (state == -1 || state==0) {
					if (preState!=state) {
						Logger.e("prestate:"+preState+"    state:"+state);
						Util.showToast(getApplicationContext(), "当前无网络链接");
					}
				}
			}
			@Override
			public void onStart() {
				// A new loading dialog is created per request and dismissed in onFinish.
				prDialog = UIUtils.createLoadingDialog(LookHotActivity.this);
				prDialog.show();
				super.onStart();
			}
			@Override
			public void onFinish() {
				if(prDialog != null) {
					prDialog.dismiss();
				}
				super.onFinish();
			}
		});
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the newHot marker and posts GeTuiEvent again on exit, then unregisters so
		// EventBus holds no reference to the destroyed activity.
		final SharedPreferences settings = getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("newHot", false);
		editor.commit();
		EventBus.getDefault().post(new GeTuiEvent());
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Closes this screen once a login completes; EventBus delivers this handler on the main thread
	 * because of its onEventMainThread name.
	 */
	public void onEventMainThread(HasLoginEvent event){
		finish();
	}

	@Override
	public void onRefresh() {
		int state = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
		Logger.e("state:"+state);
		// With no connection (state -1 or 0) only a toast is shown; otherwise every branch
		// restarts from offset 0 and fetches.
		if (state == -1 || state==0) {
				Util.showToast("当前无网络链接");
		}else{
			if(preState==0 && state==1){
				offset=0;
				getHots();
			}else if(preState==0 && state==2){
				offset=0;
				getHots();
			}else{
				offset=0;
				getHots();
			}
		}
		
		// The spinner is stopped and loading cleared right away, not when the response arrives.
		if(swipeContainer.isRefreshing())
			swipeContainer.setRefreshing(false);
		loading=false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Caches the ShareSdkPopupUtil instance whenever the window gains focus, so onBackPressed
		// can check it.
		if(hasFocus) {
			sdkPopupUtil = ShareSdkPopupUtil.getInstance();
		}
	}
	
	@Override
    public void onBackPressed() {
		// Back first closes an open share popup and only leaves the activity when none is showing.
		if(sdkPopupUtil != null && sdkPopupUtil.isShowing()) {
			sdkPopupUtil.dismiss();
		} else {
			super.onBackPressed();
		}
    }
	
}
