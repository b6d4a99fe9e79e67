/*
 * Shows the timeline of followed users in a WebView inside a pull-to-refresh layout, and adds more
 * entries by fetching them over HTTP and handing them to the page's JavaScript. When the view is
 * created, a stored connectivity value chooses between an offline asset page and isEmptyPage.
 * isEmptyPage asks the timeline endpoint whether anything exists, then loads either an empty asset
 * page or the remote timeline. After each page load the page is asked for its first and last feed
 * ids; these come back as intercepted custom-scheme URLs and are kept in firstId and lastId.
 * Scrolling to the bottom calls loadNewFeed with lastId to append entries, and pull-to-refresh
 * calls it with firstId to insert entries at the top.
 */
package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.event.PersonDynamicRefreshEvent;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class DynamicFriendsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	private OnFragmentInteractionListener mListener;

	private MyWebView wv;
	private Dialog prDialog;
	private SwipeRefreshLayout layout;
	private String firstId;
	private String lastId;
	/**
	 * Set when loadNewFeed starts and cleared by its callbacks and by onRefresh. The scroll
	 * listener checks it so that repeated scroll events at the bottom do not start overlapping
	 * requests.
	 */
	private boolean loading;
	/**
	 * Feed id taken from the last gotoReportFeed event, kept until the action sheet's report
	 * button starts the report screen.
	 */
	private String reportFeed;
	/**
	 * Result of the last isEmptyPage check. While true, pull-to-refresh repeats the check instead
	 * of asking for newer entries.
	 */
	private boolean isLoadEmpty = false;
	/**
	 * Keeps the bottom footer from being inserted more than once when later scroll loads also
	 * return an empty body.
	 */
	private boolean hasAddBottom;
	/**
	 * Connectivity value read at the last check. onRefresh compares it with the current value to
	 * notice a change from 0 to 1 or 2.
	 */
	private int preState;

	public Dialog getPrDialog() {
		return prDialog;
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment DynamicFriendsFragment.
	 */
	public static DynamicFriendsFragment newInstance(String param1,
			String param2) {
		DynamicFriendsFragment fragment = new DynamicFriendsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public DynamicFriendsFragment() {
		// Required empty public constructor

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// Registered here and unregistered in onDestroy, so onEventMainThread receives refresh
		// events for the whole life of the fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dynamic_friends, container,
				false);
		layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_friends_dynamic);
		wv = (MyWebView) v.findViewById(R.id.wv_dynamic_friends);
		layout.setOnRefreshListener(this);
		Util.setCooike();
		// 支持js
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置水平滚动条不可见
		wv.setHorizontalScrollBarEnabled(false);

		// The "Connected" preference, defaulting to -1, is read in several places; everywhere in
		// this class -1 and 0 both lead to the offline handling.
		int initState = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
		preState = initState;
		if (initState != -1 && initState != 0) {
			isEmptyPage();
		} else {
			wv.loadUrl("file:///android_asset/nonet.html");
			if (preState != initState) {
				Logger.e("prestate:" + preState + "    state:" + initState);
				Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
				wv.loadUrl("file:///android_asset/nonet.html");
				if (layout.isRefreshing()) {
					layout.setRefreshing(false);
				}
				loading = false;
			}
		}

		wv.setWebViewClient(new WebViewClient() {
			// 重写url，捕获 event
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("friendsfragmenturl:"+url);
				if (url.startsWith("wlgappnoencode://")) {
					String s= url.replace("wlgappnoencode://","");
					try {
						String[] str = s.split("/");
						if (str.length >=4) {
							firstId = str[1];
							lastId =  str[3];
							Logger.e("friendsfragmenturl:"+"firstId"+firstId+"lastId"+lastId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Every intercepted URL, including the id-reporting one, is also turned into an
				// EventBean. Report requests open the action sheet here; all other events are
				// passed to Event.getResult together with the activity and the WebView.
				String end = Event.parseUrl(url);
				Logger.e("DynamicFriendsFragment截获的url" + url);
				Logger.e("Event处理DynamicFriendsFragment截获的url的结果" + end);
				EventBean eb = Event.getEventBean(end);
				Logger.e(eb.toString());
				if ("gotoReportFeed".equals(eb.getEvent())) {
					reportFeed = eb.getFeed_id();
					showActionSheet();
				}else {
					Event.getResult(eb, getActivity(), wv);
				}
				// Returning true stops the WebView from navigating to the intercepted URL itself.
				return true;
			}

			/**
			 * 页面加载完成时，取消显示进度条
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				if (null != prDialog) {
					prDialog.dismiss();
				}
				super.onPageFinished(view, url);
				// When online, the page's FEED_BTN script is asked for its boundary ids. The
				// answer comes back through shouldOverrideUrlLoading, which is what fills firstId
				// and lastId.
				int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
				preState = state;
				if (state != -1 && state !=0) {
					wv.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
				} else {
					if (preState != state) {
						Logger.e("prestate:" + preState + "    state:" + state);
						Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
						wv.loadUrl("file:///android_asset/nonet.html");
						if (layout.isRefreshing()) {
							layout.setRefreshing(false);
						}
						loading = false;
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Any earlier dialog is dismissed before a new one replaces it, so the prDialog
				// field never loses track of a dialog that is still showing; onPageFinished
				// dismisses the current one.
				if (prDialog != null)
					prDialog.dismiss();
				prDialog = UIUtils.createLoadingDialog(getActivity());
				prDialog.show();
				super.onPageStarted(view, url, favicon);
			}

		});

		wv.setWebChromeClient(new WebChromeClient() {
		});

		layout.setOnRefreshListener(this);

		wv.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {

				// Content height is scaled to screen pixels and compared with the bottom edge of
				// the viewport. For example, with content 1000 at scale 2 (2000), height 800 and
				// scrollY 1175, the gap is 2000 - 1975 = 25, which is within 30, so the next page
				// loads.
				if (wv.getContentHeight() * wv.getScale()
						- (wv.getHeight() + wv.getScrollY()) <= 30) {
					// 已经处于底端
					if (!loading) {
						loadNewFeed(lastId, "");
					}
					Logger.e("bottom");
				}

			}
		});

		return v;
	}

	public MyWebView getwvFriend() {
		return wv;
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
		mListener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Callback for interactions in this fragment.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the single other button, the report button, so only that choice opens
		// ReportActivity_ with the stored feed id.
		switch (index) {
			case 0:
				ReportActivity_.intent(getActivity()).extra("feed_id", reportFeed).start();
				break;
		}
	}

	public void showActionSheet() {
		// The theme is applied to the activity before the sheet is built from it.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(getActivity(),
				getActivity().getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("举报")
				.setCancelableOnTouchOutside(true).setListener(this).show();

	}

	@Override
	public void onRefresh() {
		// There are three branches. With -1 or 0 the offline page is shown. A change from 0 to 1
		// or 2 reruns the empty check. Otherwise either the empty check is repeated or newer
		// entries are requested.
		int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
		Logger.e("state:"+state);
		if (state == -1||state==0) {
			wv.loadUrl("file:///android_asset/nonet.html");
			if (layout.isRefreshing()) {
				layout.setRefreshing(false);
			}
			loading = false;
		} else if (preState == 0 && state == 1|| preState == 0 && state==2) {
			isEmptyPage();
			if (layout.isRefreshing()) {
				layout.setRefreshing(false);
			}
			loading = false;
		}else {
			if (isLoadEmpty) {
				isEmptyPage();
				if (layout.isRefreshing()) {
					layout.setRefreshing(false);
				}
				loading = false;
			}else {
				// The request runs asynchronously, so the spinner stops and loading is cleared
				// before its response arrives. The push-notification flag for new followed-user
				// posts is also cleared, and a GeTuiEvent is posted so listeners can update.
				loadNewFeed(firstId, "feed_head_refresh");
				Logger.e("friendsFragment加载最新的内容");
				getActivity()
						.getSharedPreferences("ge_tui_info",
								Context.MODE_PRIVATE)
						.edit()
						.putBoolean(
								"newDynamicFollowUser", false).commit();
				EventBus.getDefault().post(new GeTuiEvent());

				if (layout.isRefreshing()) {
					layout.setRefreshing(false);
				}
				loading = false;
			}
		}
	}

	/**
	 * The timeline is fetched once to decide which page to show, and on success the WebView loads
	 * either the empty asset page or the timeline URL with extra headers.
	 */
	private void isEmptyPage() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.get(getActivity() , "https://html5.feedsite.example/api/timeline/follow",
				Util.getCommenHeader(getActivity()), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// A null activity means the fragment has been detached; the callback only
						// clears the loading flag so it does not touch preferences or views.
						if (getActivity() == null) {
							loading = false;
							return;
						}
						int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
						preState = state;
						if (state==-1||state==0) {
							if (preState != state) {
								Logger.e("prestate:" + preState + "    state:" + state);
								Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
								wv.loadUrl("file:///android_asset/nonet.html");
							}
						}

						if (layout.isRefreshing()) {
							layout.setRefreshing(false);
						}
						loading = false;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String s = new String(responseBody);
						try {
							// -998: login token no longer valid
							if (-998 == ParseUtil.getBaseDataBean(s)
									.getCode()) {
								Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
								EventBus.getDefault().post(
										new LoginTokenNotActiveEvent());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Four characters from 22 to 19 places before the end and five from 14 to
						// 10 places before the end are joined and compared with "body/body". This
						// needs a body of at least 22 characters.
						char cs01[] = s.toCharArray();

						char cs02[] = new char[]{cs01[cs01.length - 22],
								cs01[cs01.length - 21], cs01[cs01.length - 20],
								cs01[cs01.length - 19], cs01[cs01.length - 14],
								cs01[cs01.length - 13], cs01[cs01.length - 12],
								cs01[cs01.length - 11], cs01[cs01.length - 10]};
						String str = String.valueOf(cs02);
						Logger.e(str);
						if ("body/body".equals(str)) {
							wv.loadUrl("file:///android_asset/emptyTopic.html");
							isLoadEmpty = true;

						} else {
							wv.loadUrl("https://html5.feedsite.example/api/timeline/follow",
									Util.getExtraHeader());
							isLoadEmpty = false;

						}
					}

				});
	}

	/**
	 * The lastId parameter is sent as feed_id. A feedHeadRefresh of "feed_head_refresh" sends type
	 * "up" and inserts the result at the top; any other value sends "down" and appends at the end.
	 */
	private void loadNewFeed(String lastId, String feedHeadRefresh) {
		loading = true;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("feed_id", lastId);
		if ("feed_head_refresh".equals(feedHeadRefresh)) {
			params.add("type", "up");
		} else {
			params.add("type", "down");
		}
		Logger.e("friendsfragment" + "https://html5.feedsite.example/api/timeline/follow" + ":" + params.toString());
		Logger.e("uid"+getActivity().getSharedPreferences(
				"pre_user_info", Context.MODE_PRIVATE).getString(
				"uid", ""));
		client.get(getActivity() , "https://html5.feedsite.example/api/timeline/follow",
				Util.getCommenHeader(getActivity()), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						// This mirrors the isEmptyPage failure handling: with no activity only the
						// flag is cleared, and otherwise the spinner stops and loading is reset
						// whatever the connectivity value is.
						if (getActivity() == null) {
							loading = false;
							return;
						}
						int state = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
						preState = state;
						if (state==-1||state==0) {
							if (preState != state) {
								Logger.e("prestate:" + preState + "    state:" + state);
								Util.showToast(getActivity().getApplicationContext(), "当前无网络链接，请重试。");
								wv.loadUrl("file:///android_asset/nonet.html");
								if (layout.isRefreshing()) {
									layout.setRefreshing(false);
								}
								loading = false;
							}
						}

						if (layout.isRefreshing()) {
							layout.setRefreshing(false);
						}
						loading = false;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String s = new String(responseBody);
						try {
							// -998: login token no longer valid
							if (-998 == ParseUtil.getBaseDataBean(s)
									.getCode()) {
								Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
								EventBus.getDefault().post(
										new LoginTokenNotActiveEvent());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Base64 with NO_WRAP gives one line with no quotes or newlines, so the
						// body can sit inside the double-quoted argument of the javascript: URL
						// without breaking it.
						byte[] encode = Base64.encode(s.getBytes(),
								Base64.NO_WRAP);
						String es = new String(encode);
						if (layout.isRefreshing()) {
							layout.setRefreshing(false);
						}
						// The encoded text is empty only when the response body was empty. In that
						// case the constant footer is appended once, through the same insertion
						// function used for entries at the end.
						if (!TextUtils.isEmpty(es)) {
							Logger.e("加载了更多数据");
							if ("feed_head_refresh".equals(feedHeadRefresh)) {

								wv.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\""
										+ es + "\")");
							} else {
								wv.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\""
										+ es + "\")");
							}
							// After inserting, the page is asked again for its boundary ids so
							// that the next refresh or scroll request starts from the new first or
							// last entry.
							wv.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
						} else {
							Logger.e("加载了空的底部");
							if (hasAddBottom) {
								return;
							}
							es = Constants.getTopicBottom();
							wv.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\""
									+ es + "\")");
							hasAddBottom = true;
						}

						loading = false;
					}
				});

	}
	//接收最新的动态刷新事件刷新动态页面
	public void onEventMainThread(PersonDynamicRefreshEvent event) {
		// Runs on the main thread when a PersonDynamicRefreshEvent is posted, and reloads the
		// current page.
		wv.reload();
	}

}
