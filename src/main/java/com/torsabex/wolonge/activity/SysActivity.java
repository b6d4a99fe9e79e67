package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.event.GeTuiTwoEvent;
import com.torsabex.wolonge.myinterface.OnLoadStateChangeListener;
import com.torsabex.wolonge.service.GeTuiService;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sys)
public class SysActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
	@ViewById
	Toolbar toolbar;
	@ViewById
	MyWebView wvSys;
	@ViewById
	SwipeRefreshLayout swipeSys;
	@Extra
	String sys;
	private String lastId;
	private String firstId;
	private Context context;
	private CustomDialog dialog;
	private Util.LoadState state;


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent records when this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 防止重复加载数据
	private boolean loading;


	@AfterViews
	void initViews() {

		Util.changeStatusColor(getWindow());
		context = this;
		// Clearing newSysMsg and posting the event that carries sys marks system notices as read
		// for listeners elsewhere.
		getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit().putBoolean("newSysMsg", false).commit();
		GeTuiTwoEvent event = new GeTuiTwoEvent();
		event.setRead(sys);
		EventBus.getDefault().post(event);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		swipeSys.setOnRefreshListener(this);
		Util.setCooike();
		wvSys.getSettings().setJavaScriptEnabled(true);
		wvSys.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Only loadNormal loads the live feed, with extra headers; any unlisted state leaves the
		// WebView unchanged.
		Util.isEmptyPage("https://html5.jobapp.example/api/notice/sys", this, new OnLoadStateChangeListener() {
			@Override
			public void onLoadStateSuccess(int statusCode) {
				state = Util.getState(statusCode);
				Logger.e("state" + state.toString());
				switch (state) {
					case loadEmpty:
						wvSys.loadUrl("file:///android_asset/empty.html");
						break;
					case loadNormal:
						wvSys.loadUrl("https://html5.jobapp.example/api/notice/sys", Util.getExtraHeader());
						break;
					case loadNotNetwork:
						wvSys.loadUrl("file:///android_asset/nonet.html");
						break;
					default:
						break;
				}
			}
		});
		wvSys.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e(url);
				if (url.startsWith("wlgappnoencode://")){
					String realurl = url.replace("wlgappnoencode://", "");
					try {
						String[] split = realurl.split("/");
						if (split.length >= 4){
							SysActivity.this.firstId = split[1];
							SysActivity.this.lastId = split[3];
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				// Checked against the whole URL, and wealthy is tested first. The URL is passed as
				// both url and downUpdateUrl.
				if (url.contains("wealthy")) {
					Logger.e("富公司");

					EventBase_.intent(context)
							.extra("url", url)
							.extra("downUpdateUrl", url)
							.extra("detailType", "wealthy")
							.start();
				} else if (url.contains("subject")) {
					Logger.e("专题");
					EventBase_.intent(context)
							.extra("url", url)
							.extra("downUpdateUrl", url)
							.extra("detailType", "subject")
							.start();
				}

				// Returning true for every URL keeps the WebView from navigating by itself, so
				// links are handled only by the code above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//加载完之后，获取首尾id
				wvSys.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
			}
		});
		wvSys.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Gap below the viewport in pixels. For example, content 1000 at scale 2 gives
				// 2000; with height 800 and scrollY 1180 the gap is 20, which is within 30 and
				// triggers a load.
				if (wvSys.getContentHeight() * wvSys.getScale() - (wvSys.getHeight() + wvSys.getScrollY()) <= 30) {
					Logger.e("bottom");
					if (!loading){
						loadNewSys(lastId, "");
					}
				}
			}
		});
	}


	/**
	 * Requests notices relative to feedId. When what is feed_head_refresh it asks for newer ones
	 * (up) and inserts them at the top. Anything else asks for older ones (down) and appends them.
	 */
	private void loadNewSys(String feedId, final String what) {
		loading = true;
		String url = "https://html5.jobapp.example/api/notice/sys";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("notice_id", feedId);
		//为指定加载方向
		if ("feed_head_refresh".equals(what)) {
			params.add("notice_id_type", "up");
		} else {
			params.add("notice_id_type", "down");
		}
		Logger.e(params.toString());

		client.get(SysActivity.this, url, Util.getCommenHeader(SysActivity.this), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				// NO_WRAP Base64 uses only letters, digits, +, / and =, so the JSON fits inside
				// the double-quoted JavaScript argument.
				String encode = new String( Base64.encode(json.getBytes(),Base64.NO_WRAP));
				Logger.e(encode);
				// A scroll-triggered load has no spinner, so this check only ends a
				// pull-to-refresh.
				if (swipeSys.isRefreshing()) {
					swipeSys.setRefreshing(false);
				}

				if (!TextUtils.isEmpty(json)) {
					if ("feed_head_refresh".equals(what)) {
						wvSys.loadUrl("javascript:NOTICE_BTN.insert_first_notice_html(\"" +  encode + "\")");
					}else{
						wvSys.loadUrl("javascript:NOTICE_BTN.insert_last_notice_html(\"" +  encode + "\")");
					}
				}
				// Inserted notices shift the anchors, so the ids are requested again before the
				// next load.
				wvSys.loadUrl("javascript:NOTICE_BTN.get_first_and_last_notice_id()");
				// Cleared after the inserts are queued, so the scroll listener cannot start an
				// overlapping request.
				loading = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 结束下拉刷新
				if (swipeSys.isRefreshing()) {
					swipeSys.setRefreshing(false);
				}
				// Clearing the flag on failure lets the next scroll to the bottom retry.
				loading = false;
			}
		});



	}

	@Override
	protected void onDestroy() {
		// On leaving, this clears newRecommend, posts an event without a read value and starts
		// GeTuiService.
		getSharedPreferences("ge_tui_info", MODE_PRIVATE).edit().putBoolean("newRecommend", false).commit();
		GeTuiTwoEvent event = new GeTuiTwoEvent();
		EventBus.getDefault().post(event);
		Intent intent = new Intent(this, GeTuiService.class);
		startService(intent);
		super.onDestroy();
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

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh asks for notices newer than the first one shown.
		loadNewSys(firstId, "feed_head_refresh");
	}

	public void test1(View view) {
		startActivity(new Intent(this, NoticeOthersActivity.class));
	}
}
