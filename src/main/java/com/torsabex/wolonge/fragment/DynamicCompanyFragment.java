package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ReportActivity_;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.event.AddKnowCompanyEvent;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class DynamicCompanyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener{
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	private String mParam1;
	private String mParam2;
	private MyWebView company;
	private OnFragmentInteractionListener mListener;
	private SwipeRefreshLayout swipe;
	private MyWebView wvCompany;
	private Dialog prDialog;
	public Dialog getPrDialog() {
		return prDialog;
	}
	
	/**
	 * Feed id from the last gotoReportFeed event, passed to ReportActivity_ as "feed_id" when the
	 * report button is tapped.
	 */
	private String reportFeed;
	/**
	 * Cursor for pull-to-refresh ("up"), taken from part 1 of a wlgappnoencode URL; it stays null
	 * until such a URL arrives.
	 */
	private String firstId;
	/**
	 * Cursor for bottom paging ("down"), taken from part 3 of the same URL.
	 */
	private String lastId;
	/**
	 * Set while a loadNewFeed request is pending; the scroll listener starts no bottom load while
	 * it is true.
	 */
	private boolean loading;
	/**
	 * True after isEmptyPage loaded the local empty page, so onRefresh re-runs isEmptyPage instead
	 * of inserting feeds into a page that has no feed script content.
	 */
	private boolean isLoadEmpty = false;
	/**
	 * Last connection state read; onRefresh compares it with the current one to spot a switch from
	 * 0 to 1 or 2.
	 */
	private int preState = -1;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment DynamicCompanyFragment.
	 */
	public static DynamicCompanyFragment newInstance(String param1, String param2) {
		// The arguments bundle is read back in onCreate, so the values survive the fragment being
		// recreated by the system.
		DynamicCompanyFragment fragment = new DynamicCompanyFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public DynamicCompanyFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		
		// Registration lets onEventMainThread receive AddKnowCompanyEvent; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * 刷新webView
	 * @param event
	 */
	public void onEventMainThread(AddKnowCompanyEvent event) {
		// Reloads whatever page is showing, remote timeline or local asset page.
		wvCompany.reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_dynamic_company, container, false);
		
		swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe_company_dynamic);
		wvCompany = (MyWebView) v.findViewById(R.id.wv_dynamic_company);
		swipe.setOnRefreshListener(this);
		
		Util.setCooike();
		// Script must be enabled because paging and id lookup work entirely through javascript:
		// URLs calling FEED_BTN.
		wvCompany.getSettings().setJavaScriptEnabled(true);
		wvCompany.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// A missing "Connected" key reads as -1, which is treated the same as 0, no network.
		int state = getActivity().getSharedPreferences("config", 0).getInt("Connected", -1);
		this.preState = state;
		if (state == -1
				||state==0) {
			wvCompany.loadUrl("file:///android_asset/nonet.html");
			if(preState!=state){
				Logger.e("prestate:"+preState+"    state:"+state);
				Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
				wvCompany.loadUrl("file:///android_asset/nonet.html");
			}
		} else {
			isEmptyPage();
		}
		
		wvCompany.setWebViewClient( new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("原始url"+url);
				if(url.startsWith("wlgappnoencode://")){ // 格式解析
            	 	String bFeedId = url.replace("wlgappnoencode://", "");
						try {
                	 		byte[] decode = Base64.decode(bFeedId, Base64.DEFAULT);
                	 		new String (decode);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						try {
							String[] str = bFeedId.split("/");
							if(str.length>=4){
								firstId = str[1];
								lastId = str[3];
								Logger.e("sssssfirstID"+firstId+"LastID"+lastId);
							}
							 
							 
						} catch (Exception e) {
							e.printStackTrace();
						} 
				 } 
				// Every URL, including a wlgappnoencode one, is also parsed into an EventBean;
				// gotoReportFeed keeps its feed id for the report sheet, and any other event is
				// handed to Event.getResult with the activity and this WebView.
				String eventStr = Event.parseUrl(url);
				Logger.e("Event处理的结果haha"+eventStr);
				 EventBean eb = Event.getEventBean(eventStr);
				 Logger.e(eb.toString());
				 if("gotoReportFeed".equals(eb.getEvent())){
					 reportFeed = eb.getFeed_id();
					 showActionSheet();
				}else{
					Event.getResult(eb, getActivity(), wvCompany);
				}
				
				// Returning true means the WebView never navigates to the URL itself; these
				// handlers decide what happens.
				return true;
			}
			
			public void onPageFinished(android.webkit.WebView view, String url) {
				if(prDialog != null){
					prDialog.dismiss();
				}
				super.onPageFinished(view, url);
				// After every finished page, local asset pages included, the page script is asked
				// for its first and last feed ids so the cursors match the loaded content.
				wvCompany.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
			};
			
			public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};
		});
		
		wvCompany.setWebChromeClient(new WebChromeClient());
		
		swipe.setOnRefreshListener(this);
		
		wvCompany.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
			
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Content height is scaled to screen pixels and compared with the visible bottom
				// edge. Example: content 2000, view height 800 and scrollY 1180 leave 20, which is
				// at most 30, so older feeds load from lastId.
				float webViewContentHeight = wvCompany.getContentHeight()
						* wvCompany.getScale();// webview的高度
				float webViewCurrentHeight = (wvCompany.getHeight() + wvCompany
						.getScrollY());// 当前webview的高度
				float contentViewHeight = (webViewContentHeight - webViewCurrentHeight);
				if (contentViewHeight <= 30) {
					Logger.e("bottom");
					if(!loading)
					loadNewFeed(lastId, "");
				}
			}
		});
		
		
		

		return v;
	}
	
	/**
	 * Fetches the timeline once with the common headers and no parameters, only to decide which
	 * page to show, then lets the WebView load the real page.
	 */
	private void isEmptyPage(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		client.get(getActivity(), "https://html5.timeline.example/api/timeline/company",
				Util.getCommenHeader(getActivity()), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							// A parse failure is caught so a non-JSON response still reaches the
							// page choice below.
							if(-998 == ParseUtil.getBaseDataBean(result).getCode()){
								Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
								// Besides the toast, other listeners are told the login token is
								// no longer active.
								EventBus.getDefault().post(new LoginTokenNotActiveEvent());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Builds a nine-character key from fixed positions counted from the end of
						// the response: four characters at length-22 to length-19, then five at
						// length-14 to length-10, skipping the four between.
						char[] charArray = result.toCharArray();
						String str = "";
						char[] st = new char[9];
						st[0]=charArray[charArray.length-22];
						st[1]=charArray[charArray.length-21];
						st[2]=charArray[charArray.length-20];
						st[3]=charArray[charArray.length-19];
						
						st[4]=charArray[charArray.length-14];
						st[5]=charArray[charArray.length-13];
						st[6]=charArray[charArray.length-12];
						st[7]=charArray[charArray.length-11];
						st[8]=charArray[charArray.length-10];
						
						str = String.valueOf(st);
						Logger.e(str);
						
						// A match loads the local empty page; otherwise the WebView loads the
						// timeline URL itself with the extra headers.
						if("body/body".equals(str)){
							wvCompany.loadUrl("file:///android_asset/nofeeds.html");
							isLoadEmpty = true;
							
						}else{
							wvCompany
									.loadUrl(
											"https://html5.timeline.example/api/timeline/company",
											Util.getExtraHeader());
							isLoadEmpty = false;
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// When the fragment is detached there is no activity to read preferences
						// from, so only the flag is cleared.
						if (getActivity() == null) {
							loading = false;
							return;
						}
						int state = getActivity().getSharedPreferences("config", 0).getInt("Connected", -1);
						preState = state;
						if (state == -1
								||state==0) {
							if(preState!=state){
								Logger.e("prestate:"+preState+"    state:"+state);
								Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
								wvCompany.loadUrl("file:///android_asset/nonet.html");
							}
							

						}
						if (swipe.isRefreshing()) {
							swipe.setRefreshing(false);
						}
						loading = false;
					}

				});
	}
	public MyWebView getwvCompany() {
		return wvCompany;
	}
	public void showActionSheet() {
		// The theme is set on the activity before the builder runs, so the sheet is built with
		// that style.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(getActivity(),
				getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("举报")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the only other button, the report entry.
		switch (index) {
		case 0:
			ReportActivity_.intent(getActivity()).extra("feed_id", reportFeed).start();
			break;
		}
	}
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the listener so the detached activity is not called.
		mListener = null;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	@Override
	public void onRefresh() {
		// Only the final branch asks for newer feeds; the others show the no-network page or rerun
		// isEmptyPage. In every branch the spinner is hidden once the request is sent, not when it
		// returns.
		int state = getActivity().getSharedPreferences("config", 0).getInt("Connected", -1);
		Logger.e("state:"+state);
		if (state == -1
				||state==0) {
			wvCompany.loadUrl("file:///android_asset/nonet.html");
			if (swipe.isRefreshing()) {
				swipe.setRefreshing(false);
			}
			loading = false;
		} else if(preState == 0
				&&state ==1
				||preState == 0
				&&state ==2){
			isEmptyPage();
			if (swipe.isRefreshing()) {
				swipe.setRefreshing(false);
			}
			loading = false;
		
		}else if(isLoadEmpty){
			isEmptyPage();
			if (swipe.isRefreshing()) {
				swipe.setRefreshing(false);
			}
			loading = false;
		}else {
			loadNewFeed(firstId,"feed_head_refresh");
			SharedPreferences shares = getActivity().getSharedPreferences("ge_tui_info", 0);
			final SharedPreferences.Editor editor = shares.edit();
			// commit stores the cleared flag before GeTuiEvent is posted, so receivers that read
			// it see false.
			editor.putBoolean("newDynamicFollowCompany", false).commit();
			EventBus.getDefault().post(new GeTuiEvent());
			if (swipe.isRefreshing()) {
				swipe.setRefreshing(false);
			}
			loading = false;
		}
		
		
	}
	
	/**
	 * 加载新的feed
	 * 
	 * @param feedId
	 * @param event
	 */
	private void loadNewFeed(String feedId,final String event) {
		
		// Set before the request so scrolling cannot start another bottom load until a handler
		// clears it.
		loading = true;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("feed_id", feedId);
		// "up" fetches feeds newer than feedId for the head of the list; any other event fetches
		// older ones with "down".
		if("feed_head_refresh".equals(event)){
			params.add("type", "up");
		}else{
			params.add("type", "down");
		}
			
		Logger.e(params.toString());
		client.get(getActivity(), "https://html5.timeline.example/api/timeline/company",
				Util.getCommenHeader(getActivity()), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							// Here an inactive login only shows the toast; no
							// LoginTokenNotActiveEvent is posted.
							if(-998 == ParseUtil.getBaseDataBean(result).getCode()){
								Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// NO_WRAP Base64 has no quotes or line breaks, so the whole response fits
						// inside the double-quoted script argument.
						byte[] bytes = Base64.encode(result.getBytes(),
								Base64.NO_WRAP);
						String es = new String(bytes);
						if (swipe.isRefreshing()) {
							swipe.setRefreshing(false);
						}
						// An empty response inserts nothing, but the ids are still requested
						// below.
						if (!TextUtils.isEmpty(result)) {
							if("feed_head_refresh".equals(event)){
								wvCompany
								.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\""
										+ es + "\")");
							}else{
								wvCompany
								.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\""
										+ es + "\")");
							}
							
						}
						loading = false;
						// Refreshes the cursors from the page so the next up or down load starts
						// from the newly inserted feeds.
						wvCompany.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (getActivity() == null) {
							loading = false;
							return;
						}
						int state = getActivity().getSharedPreferences("config", 0).getInt("Connected", -1);
						preState = state;
						if (state == -1
								||state==0) {
							if(preState!=state){
								Logger.e("prestate:"+preState+"    state:"+state);
								Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
								wvCompany.loadUrl("file:///android_asset/nonet.html");
							}
							

						}
						if (swipe.isRefreshing()) {
							swipe.setRefreshing(false);
						}
						loading = false;
					}

				});
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus holds no reference to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}
	
}
