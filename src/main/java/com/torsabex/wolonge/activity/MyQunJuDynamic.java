/*
 * Shows the signed-in user's own feed posts in a pull-to-refresh list that pages further as the
 * user scrolls down. getData runs loadNewFeed on a background task with a blocking HTTP client, so
 * the response handler has already stored the parsed page in qunJuBean (head refresh) or
 * qunJuBeanNew (next page) by the time onPostExecute reads those fields. onPostExecute picks the
 * UI case by whether qunJuBeanNew is null, so every head refresh must clear it first. Bus events
 * from other screens patch single items or trigger a full reload; registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.torsabex.wolonge.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.QunjuDynamicAdapter;
import com.torsabex.wolonge.bean.QunJuBean;
import com.torsabex.wolonge.event.BlackOptionNotificationEvent;
import com.torsabex.wolonge.event.DeleteOptionNotificationEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.event.MyQunJuDynamicHasCommentEvent;
import com.torsabex.wolonge.event.MyQunJuDynamicHasReadEvent;
import com.torsabex.wolonge.event.MyQunJuDynamicHasZanEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.event.ZanOptionNotificationEvent;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/**
 * 群聚动态
 */
public class MyQunJuDynamic extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private LinearLayoutManager manager;
	private QunjuDynamicAdapter myQunJuDynamicAdapter;
	private Toolbar toolbar;
	private SwipeRefreshLayout refresh;
	/**
	 * Page from the latest head refresh, with its items sorted; the adapter is built on it and
	 * later pages are appended through the adapter.
	 */
	private QunJuBean qunJuBean;
	private RecyclerView my_qunju_dynamic_rv;
	private MyOnScrollListener myOnScrollListener;
	/**
	 * Set by getData and cleared in onPostExecute, so the scroll listener does not start a second
	 * page load while one is running.
	 */
	private boolean loading;
	/**
	 * Id of the last item shown, sent as feed_id when the next page is requested.
	 */
	private String lastId;
	private RelativeLayout ll_qunju_welcome_page;
	/**
	 * Page from the latest "down" request; null means the next result is treated as a first page.
	 */
	private QunJuBean qunJuBeanNew;
	private Dialog loadingDialog;
	private GestureDetector mGestureDetector;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.changeStatusColor(this.getWindow());
		setContentView(R.layout.activity_my_qun_ju_dynamic);
		// A "Connected" value of -1 or 0 counts as no network; the toast appears only when that
		// value differs from preState, e.g. preState -1 and state 0 shows it, while state -1 on
		// first launch does not.
		SharedPreferences sharedPreferences = getSharedPreferences("config", 0);
		final int state = sharedPreferences.getInt("Connected", -1);
		if (state == -1 || state == 0) {
			if (preState != state) {
				Logger.e("prestate:" + preState + "    state:" + state);
				Util.showToast(getApplicationContext(), "当前无网络链接，请重试。");
			}
		}
		// remember the connection state for the next comparison
		preState = state;
		// Subscribes this activity's onEventMainThread methods; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		my_qunju_dynamic_rv = (RecyclerView) this
				.findViewById(R.id.my_qunju_dynamic_rv);
		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		ll_qunju_welcome_page = (RelativeLayout) findViewById(R.id.ll_qunju_welcome_page);
		ll_qunju_welcome_page.setVisibility(View.GONE);
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyQunJuDynamic.this.finish();
			}
		});

		refresh.setOnRefreshListener(this);

		my_qunju_dynamic_rv.setItemAnimator(new DefaultItemAnimator());
		manager = new LinearLayoutManager(this);
		my_qunju_dynamic_rv.setLayoutManager(manager);

		// firstId is still "0" here, so the first request is a head refresh starting from id 0.
		getData(firstId, "feed_head_refresh");

		myOnScrollListener = new MyOnScrollListener();
		my_qunju_dynamic_rv.addOnScrollListener(myOnScrollListener);

		// Returning false leaves every touch to the RecyclerView's own scrolling and to the scroll
		// listener.
		my_qunju_dynamic_rv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

	}

	/**
	 * Last seen connection state, compared on create and on request failure so the offline toast
	 * shows once per change.
	 */
	private int preState = -1;

	private class MyGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent motionEvent) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent motionEvent) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent motionEvent) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > 50) {
				Util.showToast("zuohua");
			} else {
				Util.showToast("youhua");
			}
			return false;
		}
	}

	private String firstId = "0";

	private void getData(final String feedId, final String type) {
		// Raised before the task starts, so a scroll event arriving before the task runs still
		// sees a load in progress.
		loading = true;
		AsyncTask task = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created on the UI thread and dismissed in onPostExecute once the
				// request has finished.
				loadingDialog = UIUtils.createLoadingDialog(MyQunJuDynamic.this);
				loadingDialog.show();
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				// Nothing is drawn unless the head page exists and its code is 200; refresh and
				// loading are still reset below.
				if (qunJuBean != null) {
					if (qunJuBean.getCode() == 200) {

						// First page with data: the list is shown, the scroll listener is re-added
						// in case an earlier empty result removed it, and a new adapter replaces
						// any old one.
						if ((qunJuBean.getInfo() != null)
								&& (qunJuBean.getInfo().size() > 0)
								&& (qunJuBeanNew == null)) {
							Logger.e("第一次有数据。");
							my_qunju_dynamic_rv.setVisibility(View.VISIBLE);
							my_qunju_dynamic_rv
									.addOnScrollListener(myOnScrollListener);
							ll_qunju_welcome_page.setVisibility(View.GONE);
							for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
								Logger.e(qunJuBean.toString() + ":"
										+ qunJuBean.getInfo().get(i).getUserInfo().getUser_nick_name() + ":"
										+ qunJuBean.getInfo().get(i).getFeed_content().getContent());
							}
							myQunJuDynamicAdapter = new QunjuDynamicAdapter(
									qunJuBean, MyQunJuDynamic.this, false);
							myQunJuDynamicAdapter
									.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemclick(int position) {
											Intent intent = new Intent(
													MyQunJuDynamic.this,
													QunjuDetailActivity.class);
											intent.putExtra(
													"feedId",
													""
															+ qunJuBean
																	.getInfo()
																	.get(position)
																	.getId());
											intent.putExtra("position",
													position);
											intent.putExtra("isMyDynamicComming", true);
											Logger.e("has  feedid " + qunJuBean
																	.getInfo()
																	.get(position)
																	.getId() + " position " +position + " isMyDynamicComming" + "true" );
											startActivity(intent);
										}
									});
							my_qunju_dynamic_rv
									.setAdapter(myQunJuDynamicAdapter);
							// The ids are taken after sorting, so firstId and lastId are the first
							// and last items in the sorted order.
							firstId = "" + qunJuBean.getInfo().get(0).getId();
							lastId = ""
									+ qunJuBean
											.getInfo()
											.get(qunJuBean.getInfo().size() - 1)
											.getId();

						} else if ((qunJuBean.getInfo() != null)
								&& (qunJuBean.getInfo().size() == 0)
								&& (qunJuBeanNew == null)) {
							Logger.e("第一次没有数据");
							my_qunju_dynamic_rv.setVisibility(View.GONE);
							my_qunju_dynamic_rv
									.removeOnScrollListener(myOnScrollListener);
							ll_qunju_welcome_page.setVisibility(View.VISIBLE);
						} else if ((qunJuBean.getInfo() != null)
								&& (qunJuBean.getInfo().size() > 0)
								&& (qunJuBeanNew != null)
								&& (qunJuBeanNew.getInfo() != null)
								&& (qunJuBeanNew.getInfo().size() == 0)) {
							Logger.e("加载更多 。没数据");
							Util.showToast(MyQunJuDynamic.this, "没有更多数据了.");
						} else if ((qunJuBean.getInfo() != null)
								&& (qunJuBean.getInfo().size() > 0)
								&& (qunJuBeanNew != null)
								&& (qunJuBeanNew.getInfo() != null)
								&& (qunJuBeanNew.getInfo().size() > 0)) {
							Logger.e("加载更多。有数据");
							if (qunJuBeanNew.getCode() == 200) {
								myQunJuDynamicAdapter.addData(qunJuBeanNew);
								myQunJuDynamicAdapter.notifyDataSetChanged();
								lastId = ""
										+ qunJuBeanNew
												.getInfo()
												.get(qunJuBeanNew.getInfo()
														.size() - 1).getId();
							}
						}
					}
				}
				if (refresh.isRefreshing()) {
					refresh.setRefreshing(false);
				}

				loading = false;

				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			protected Object doInBackground(Object[] params) {
				// Blocks until the HTTP request has finished and its callback has set the bean
				// fields.
				loadNewFeed(feedId, type);
				return null;
			}
		};
		task.execute();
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
	public void onRefresh() {
		// Unlike onCreate, this toast shows every time while offline, and no reload is started.
		SharedPreferences sharedPreferences = getSharedPreferences("config", 0);
		final int state = sharedPreferences.getInt("Connected", -1);
		Logger.e("state:" + state);
		if (state == -1 || state == 0) {
			Util.showToast(MyQunJuDynamic.this, "无网络链接");
		} else if ((preState == 0 && state == 1)
				|| (preState == 0 && state == 2)) {
			// Clearing qunJuBeanNew makes onPostExecute take the first-page branch and rebuild the
			// adapter from id "0".
			qunJuBeanNew = null;
			getData("0", "feed_head_refresh");
		} else {
			qunJuBeanNew = null;
			getData("0", "feed_head_refresh");
		}
	}

	/**
	 * Handles two jobs: paging at the bottom of the list and enabling pull-to-refresh only at its
	 * top.
	 */
	public class MyOnScrollListener extends RecyclerView.OnScrollListener {

		private int lastVisibleItem;
		private int dy;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
				int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			// load the next page once scrolling down stops at the last item
			if ((newState == RecyclerView.SCROLL_STATE_IDLE)
					&& (lastVisibleItem + 1 == myQunJuDynamicAdapter
							.getItemCount())) {
				if (!loading && dy > 0) {
					// An empty type makes loadNewFeed send type "down".
					getData(lastId, "");
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// Stores the values that onScrollStateChanged reads when the scroll comes to rest.
			lastVisibleItem = manager.findLastVisibleItemPosition();
			this.dy = dy;

			// The first child's top is negative once the list has scrolled past its start, e.g.
			// -40 disables the swipe refresh; an empty list gives 0 and keeps it enabled.
			int topRowVerticalPosition = (recyclerView == null || recyclerView
					.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0)
					.getTop();
			refresh.setEnabled(topRowVerticalPosition >= 0);

		}
	}

	private void loadNewFeed(String feedId, final String event) {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		// feed_id is the paging anchor: "0" or firstId for a head refresh, lastId for the next
		// page.
		params.add("feed_id", feedId);

		// "feed_head_refresh" asks for type "up"; any other event string asks for type "down".
		if ("feed_head_refresh".equals(event)) {
			params.add("type", "up");
		} else {
			params.add("type", "down");
		}
		Logger.e(params.toString());
		client.get(this,
				"https://html5.qunju.example/group/user/getMyGroupFeed",
				Util.getCommenHeader(this), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A code of -998 posts LoginTokenNotActiveEvent; parse errors in this
						// check are caught so the body is still parsed below.
						String s1 = new String(responseBody);
						try {
							if (-998 == ParseUtil.getBaseDataBean(s1).getCode()) {
								Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
								EventBus.getDefault().post(
										new LoginTokenNotActiveEvent());

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						String s = new String(responseBody);
						Logger.e("s:" + s);
						Gson gson = new Gson();
						// The body goes into qunJuBean for a head refresh or qunJuBeanNew for a
						// next page, and the items are sorted by their own compareTo before
						// onPostExecute uses them.
						if ("feed_head_refresh".equals(event)) {
							qunJuBean = gson.fromJson(s, QunJuBean.class);
							if (qunJuBean != null
									&& qunJuBean.getInfo() != null
									&& qunJuBean.getInfo().size() > 0) {
								Collections.sort(qunJuBean.getInfo());
							}
						} else {
							qunJuBeanNew = gson.fromJson(s, QunJuBean.class);
							if (qunJuBeanNew != null
									&& qunJuBeanNew.getInfo() != null
									&& qunJuBeanNew.getInfo().size() > 0) {
								Collections.sort(qunJuBeanNew.getInfo());
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// a failed page load leaves an empty page, so nothing is appended
						if (!"feed_head_refresh".equals(event)) {
							// A failed head refresh leaves qunJuBean as it was.
							qunJuBeanNew = new QunJuBean();
						}
						// Same connection check as in onCreate, so a failed request toasts only
						// when the offline state is new.
						SharedPreferences sharedPreferences = getSharedPreferences(
								"config", 0);
						final int state = sharedPreferences.getInt("Connected",
								-1);
						if (state == -1 || state == 0) {
							if (preState != state) {
								Logger.e("prestate:" + preState + "    state:"
										+ state);
								Util.showToast(getApplicationContext(),
										"当前无网络链接，请重试。");
							}
						}
						preState = state;
					}
				});
	}

	/**
	 * A follow change elsewhere only needs the visible rows redrawn.
	 */
	public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
		if (myQunJuDynamicAdapter != null) {
			myQunJuDynamicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 拉黑
	 * 
	 * @param event
	 */
	public void onEventMainThread(BlackOptionNotificationEvent event) {
		// After blocking a user the whole list is reloaded from id "0" as a first page.
		qunJuBeanNew = null;
		getData("0", "feed_head_refresh");
	}

	/**
	 * 发布评论后,回来的Event
	 * 
	 * @param event
	 */
	public void onEventMainThread(MyQunJuDynamicHasCommentEvent event) {
		if (myQunJuDynamicAdapter != null) {
			Logger.e("hasCommentEVENT" + event.getPosition());
			// Passes the new comment count for the row at the position sent by the detail screen.
			myQunJuDynamicAdapter.updateCommentPosition(event.getPosition(),
					event.getCommentNum());
		}
	}

	/**
	 * 点赞后,回来target的Event
	 * 
	 * @param event
	 */
	public void onEventMainThread(MyQunJuDynamicHasZanEvent event) {
		// An event for position 0 is ignored.
		if (event.getPosition() != 0) {
			if (myQunJuDynamicAdapter != null) {
				Logger.e("hasZanEVENT" + event.getPosition());
				myQunJuDynamicAdapter.updateZanPosition(event.getPosition());
			}
		}
	}

	/**
	 * 更新对应条目的已读状态
	 * 
	 * @param event
	 */
	public void onEventMainThread(MyQunJuDynamicHasReadEvent event) {
		if (myQunJuDynamicAdapter != null) {
			Logger.e("hasReadEVENT" + event.getPosition());
			// Marks the row at the event's position as read through the adapter.
			myQunJuDynamicAdapter.updateReadPosition(event.getPosition());
		}
	}

	public void onEventMainThread(DeleteOptionNotificationEvent event) {
		if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
			for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
				// Feed ids arrive as strings, so each item id is turned into a string before
				// comparing.
				if (event.getFeed_id().equals("" + qunJuBean.getInfo().get(i).getId())) {

					qunJuBean.getInfo().remove(i);
					if (myQunJuDynamicAdapter != null) {
						myQunJuDynamicAdapter.notifyDataSetChanged();
					}
				}

			}
		}

	}

	public void onEventMainThread(ZanOptionNotificationEvent event) {
		if (qunJuBean.getInfo() != null && qunJuBean.getInfo().size() > 0) {
			for (int i = 0; i < qunJuBean.getInfo().size(); i++) {
				if (event.getFeed_id().equals("" + qunJuBean.getInfo().get(i).getId())) {
					// The zan list gets the feed id only when the bean already has a list.
					if (qunJuBean.getZanList() != null) {
						qunJuBean.getZanList().add(event.getFeed_id());
					}

					// zan_count is kept as a string, so it is parsed, incremented and stored back,
					// e.g. "4" becomes "5".
					qunJuBean.getInfo()
							.get(i)
							.setZan_count(
									""
											+ (Integer.parseInt(qunJuBean.getInfo().get(i).getZan_count()) + 1));
					if (myQunJuDynamicAdapter != null) {
						myQunJuDynamicAdapter.notifyDataSetChanged();
					}
				}

			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to, and holding on to, the destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
