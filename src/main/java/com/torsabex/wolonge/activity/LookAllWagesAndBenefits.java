/*
 * Shows a company's salary and benefit page: welfare tags in a flow layout and a paged
 * RecyclerView of salary entries. initData sends a GET through BaseActivity.httpClientGet, and
 * onGetSuccess parses the body with Gson into rawCompanySalaryBean. putDataToView builds the tags
 * and creates the adapter with the first page. Later responses reach onGetSuccess with the adapter
 * already set and are appended there. Paging starts from a touch listener that detects the scroll
 * view's bottom, sets offset to the current item count and calls initData on a new thread, with
 * loading blocking repeats until the appended page is applied.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.CompanySalaryAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.RawCompanyBean;
import com.torsabex.wolonge.bean.RawCompanySalaryBean;
import com.torsabex.wolonge.customview.FullyLinearLayoutManager;
import com.torsabex.wolonge.customview.MyScrollView;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class LookAllWagesAndBenefits extends BaseActivity {

	private MyScrollView sv;
	private FlowLayout flWagesBenefits;
	private RecyclerView rvWagesBenefits;

	/**
	 * True while every tag plus the back view is shown; it decides which toggle view
	 * noticeIsShowAllWelfareChanged gives a click listener.
	 */
	private boolean isShowAllWelfare;
	private TextView tvShowAll;
	private TextView tvWagesLookMore;
	private TextView tvWagesBack;
	private RawCompanySalaryBean rawCompanySalaryBean;
	private TextView tvBack;
	/**
	 * Holds only the page from the most recent successful response; the adapter holds the
	 * accumulated entries.
	 */
	private List<RawCompanyBean.Salarybenefitlist> salarybenefitlist;
	private List<RawCompanyBean.Companytags> companytags;
	private CompanySalaryAdapter salaryAdapter;
	/**
	 * Sent with each request: 0 for the first load, then the adapter's item count before each
	 * further page (e.g. 10 entries shown gives offset 10).
	 */
	private int offset = 0;
	private String companyId;
	private int mLastY;
	/**
	 * Set when the bottom is reached and cleared on the UI thread after a page is appended; touch
	 * moves return early while it is set.
	 */
	private boolean loading;
	/**
	 * Cleared by a parse error or a failed request; putDataToView builds nothing while it is
	 * false.
	 */
	private boolean isLoadSuccess = true;
	private LinearLayoutManager manager;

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

	@Override
	public void initView() {
		setContentView(R.layout.activity_look_all_wages_and_benefits);

		// Requires extras containing "companyId"; the value goes into both the request path and
		// its parameters.
		companyId = getIntent().getExtras().getString("companyId");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolBar(toolbar);
		flWagesBenefits = (FlowLayout)findViewById(R.id.fl_wages_benefits);
		tvWagesLookMore = (TextView)findViewById(R.id.tv_wages_look_more);
		tvWagesBack = (TextView)findViewById(R.id.tv_wages_back);
		sv = (MyScrollView)findViewById(R.id.sv);
		rvWagesBenefits = (RecyclerView)findViewById(R.id.rv_wages_benefits);
	}

	@Override
	public void UpdateData2View() {

	}

	/**
	 * Also called by updateData and by the paging thread; each call uses the offset held at that
	 * moment.
	 */
	@Override
	public void initData() {
		RequestParams params = new RequestParams();
		params.add("offset", String.valueOf(offset));
		params.add("companyId", companyId);
		Logger.e(String.valueOf(offset));
		Logger.e(String.valueOf(companyId));
		httpClientGet("https://html5.portal.example/api/rawCompany/companySalary/"+companyId, params);
	}
	
	@Override
	public void onGetSuccess(int statusCode, Header[] headers,byte[] responseBody) {
		String s = new String(responseBody);
		Logger.e("https://html5.portal.example/api/rawCompany/companySalary/"+"/"+companyId);
		Logger.e(s);
		Gson gson = new Gson();
		// Success requires a parsed bean whose code field is 200. A null result, which Gson
		// returns for an empty body, or any other code shows a toast with the code, or with
		// nothing when it is null.
		rawCompanySalaryBean = gson.fromJson(s, RawCompanySalaryBean.class);

		if (rawCompanySalaryBean != null && rawCompanySalaryBean.getCode() == 200) {
			salarybenefitlist = rawCompanySalaryBean.getSalarybenefitlist();
			// The adapter is still null on the first response because putDataToView creates it, so
			// only later pages are appended here.
			if(salarybenefitlist != null && salaryAdapter != null) {
				salaryAdapter.add(salarybenefitlist);
				// The refresh and the loading reset are posted to the UI thread, whichever thread
				// delivers the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						salaryAdapter.notifyDataSetChanged();
						loading = false;
					}
				});
			}
		} else {
			isLoadSuccess = false;
			Util.showToast(this, "解析数据失败" + ", 错误码为：" + (rawCompanySalaryBean == null ? "" : String.valueOf(rawCompanySalaryBean.getCode())));
		}
	}

	@Override
	public void putDataToView() {
		if(isLoadSuccess) {
			if (rawCompanySalaryBean != null) {
				companytags = rawCompanySalaryBean.getCompanytags();
				if (rawCompanySalaryBean != null) {

					// companytags must be non-null here, since showDefaultWelfare and the size
					// check both read it.
					showDefaultWelfare();
					isShowAllWelfare = false;

					// The list is set up only when both the first salary page and the tag list are
					// non-empty; otherwise the RecyclerView's visibility is left unchanged.
					if (salarybenefitlist.size() != 0 && companytags.size() != 0) {
						rvWagesBenefits.setVisibility(View.VISIBLE);

						manager = new FullyLinearLayoutManager(this);
						rvWagesBenefits.setLayoutManager(manager);
						rvWagesBenefits.setItemAnimator(new DefaultItemAnimator());
						// The adapter starts empty and receives the first page; later pages are
						// appended in onGetSuccess.
						salaryAdapter = new CompanySalaryAdapter(this, new ArrayList<RawCompanyBean.Salarybenefitlist>(),true);
						salaryAdapter.add(salarybenefitlist);
						rvWagesBenefits.setAdapter(salaryAdapter);
						salaryAdapter.notifyDataSetChanged();
						salaryAdapter.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemclick(int position) {
								RawCompanyBean.Salarybenefitlist item = salaryAdapter.getItem(position);
								// The detail page URL is built from the entry's salaryId and
								// passed as both url and downUpdateUrl, with detailType
								// share_salary.
								EventBase_.intent(LookAllWagesAndBenefits.this).extra("url", "https://html5.portal.example/api/salary/salaryIdDetail/" + item.getSalaryId()).extra("downUpdateUrl", "https://html5.portal.example/api/salary/salaryIdDetail/" + item.getSalaryId()).extra("detailType", "share_salary").start();
							}
						});
						// Load the next page once the scroll view has been dragged to its bottom
						sv.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Only move events are examined, and false is always returned, so
								// the ScrollView still handles scrolling.
								switch (event.getAction()) {
									case MotionEvent.ACTION_MOVE:
										if (loading)
											return false;
										mLastY = sv.getScrollY();
										// The bottom is reached when scrollY equals the child
										// height minus the view height (e.g. 3000 − 1200 = 1800);
										// a move that stops short of that exact value does not
										// trigger a load.
										if (mLastY == sv.getChildAt(0).getHeight() - sv.getHeight()) {
											// Set before the thread starts, so further move events
											// return early and cannot start a second request.
											loading = true;
											int count = salaryAdapter.getItemCount();
											offset = count;
											new Thread(new Runnable() {
												@Override
												public void run() {
													initData();
												}
											}).start();
										}
										break;
								}
								return false;
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Both toggle views are inflated anew by the show methods, so the listener must be attached to
	 * the newly created view after each rebuild.
	 */
	private void noticeIsShowAllWelfareChanged() {
		if (isShowAllWelfare == true) {
			tvBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDefaultWelfare();
				}
			});
		} else {
			tvShowAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAllWelfare();
				}
			});
		}
	}

	/**
	 * Rebuilds the flow layout with one view per tag and then the back view. Each view gets a 10dp
	 * right and bottom margin.
	 */
	private void showAllWelfare() {
		flWagesBenefits.removeAllViews();

		for (int i = 0; i < companytags.size(); i++) {
			com.rey.material.widget.TextView tv = (com.rey.material.widget.TextView) View
					.inflate(
							this,
							R.layout.item_welfare_company, null);
			tv.setText(companytags.get(i).getTagValue());
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
			flWagesBenefits.addView(tv,params);
		}

		tvBack = (TextView) View.inflate(this, R.layout.item_welfare_back, null);

        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
		flWagesBenefits.addView(tvBack, params);
		isShowAllWelfare = true;
		noticeIsShowAllWelfareChanged();

	}

	/**
	 * Shows at most the first six tags, then the show-all view; for example, 9 tags give 6 tag
	 * views and the show-all view.
	 */
	private void showDefaultWelfare() {
		flWagesBenefits.removeAllViews();
		for (int i = 0; i < companytags.size()&&i<6; i++) {
			com.rey.material.widget.TextView tv = (com.rey.material.widget.TextView) View
					.inflate(
							this,
							R.layout.item_welfare_company, null);
			tv.setText(companytags.get(i).getTagValue());
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
			flWagesBenefits.addView(tv,params);
		}

		tvShowAll = (TextView) View.inflate(this,
				R.layout.item_welfare_showall, null);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
        flWagesBenefits.addView(tvShowAll, params);
		isShowAllWelfare = false;
		noticeIsShowAllWelfareChanged();

	}

	/**
	 * Re-fetches using the current offset, not from 0.
	 */
	@Override
	public void updateData() {
		initData();
	}

	@Override
	public void onGetFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		isLoadSuccess = false;
		Util.showToast(this,"访问数据失败");
	}

	@Override
	public void onPostSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

	}

	@Override
	public void onPostFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}
	
	private void loadMore(int offset) {
        loading = true;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("offset", String.valueOf(offset));
		client.get(this, "https://html5.portal.example/api/company/companySalary/"+companyId, Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = new String(responseBody);
				Logger.e("offset" + params.toString());
				Logger.e("s  " + s);
				if (!"empty".equals(s)) {
					byte[] bytes = Base64.encode(s.getBytes(), Base64.DEFAULT);
					new String(bytes);
					LookAllWagesAndBenefits.this.offset += 10;
				}
                loading = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					Logger.e(new String(responseBody));
				}
                loading = false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_look_all_wages_and_benefits, menu);
		return true;
	}

	/**
	 * The share-salary action opens ShowSalaryActivity with this company's id; any other item is
	 * passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_shareSalary) {
			ShowSalaryActivity_.intent(LookAllWagesAndBenefits.this).extra("companyId", companyId).start();
		} else
			handled = super.onOptionsItemSelected(item);

		return handled;
	}



	@Override
	public void onEventMainThread(Object event) {
		
	}
}
