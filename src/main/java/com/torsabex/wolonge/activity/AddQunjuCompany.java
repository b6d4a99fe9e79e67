/*
 * Lets the user pick a company by typing a keyword, and returns the choice to the caller as a
 * ConcernCompanyBean in a result Intent. Each text change clears the adapter and starts a paged
 * GET search. Scrolling near the bottom fetches the next page, using the current item count as the
 * offset. When a search finds nothing at all, a row offers to create the typed keyword as a
 * company through a POST. Picking a list item, the no-job row, or a created company sets the
 * result and finishes. searchSeq drops stale replies, and loading blocks overlapping page
 * requests.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.AddQunjuCompanyAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class AddQunjuCompany extends BaseWLGActivity implements OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	public static final String TITLE_NAME = "titleName";
	public static final String NO_DIALOG = "noDialog";
	private Toolbar toolbar;
	private EditText etSearch;
	private SwipeRefreshLayout swipeKnowCompany;
	private RecyclerView rvKnowCompany;
	private RelativeLayout rlCanNotFindCompany;
	private RelativeLayout rlINoJob;
	private TextView tvINoJob;
	private TextView tvCompanyName;
	private TextView tvTitle;
	private AddQunjuCompanyAdapter adapter;
	/**
	 * Sent as the search offset; reset to 0 for each new keyword and set to the adapter item count
	 * when paging.
	 */
	private int offset;
	private LinearLayoutManager manager;
	/**
	 * True while a search request is pending, so scroll events do not start a second page load.
	 */
	private boolean loading;
	/**
	 * Incremented per search; each reply compares its captured value, e.g. typing "ab" then "abc"
	 * issues requests 1 and 2, and a late reply 1 is ignored because 1 != 2.
	 */
	private int searchSeq;
	private List<ConcernCompanyBean> list;
	private List<String> knowList;
	private CustomDialog dialog;
	/**
	 * When true, the create action skips the confirmation dialog.
	 */
	private boolean noDialog;
	private boolean isGetOffJobCompany;
	private FrameLayout rootLayout;
	private TextView tvToolbarSave;
	/**
	 * Controls the no-job row's visibility and whether a created company returns result code 4
	 * instead of 0.
	 */
	private Boolean isShowNoJob=false;
	private boolean isGetOnJobCompany;
	private LinearLayout llRoot;

	@Override
	public void onRefresh() {
		if (swipeKnowCompany.isRefreshing()) {
			swipeKnowCompany.setRefreshing(false);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_add_qunju_company);
		assignViews();
		Util.initToolBar(this, toolbar);
		manager = new LinearLayoutManager(this);
		rvKnowCompany.setLayoutManager(manager);
		rvKnowCompany.setItemAnimator(new FadeInAnimator());
		adapter = new AddQunjuCompanyAdapter(this, new ArrayList<ConcernCompanyBean>());
		adapter.setNoDialog(true);
		rvKnowCompany.setAdapter(adapter);
		rvKnowCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (SmileyPickerUtility.isKeyBoardShow(AddQunjuCompany.this)) {
					SmileyPickerUtility.hideSoftInput(etSearch);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls can trigger paging.
				if (dy > 0) {
					if (!loading) {
						// 判断是否滚动到了底部
						int pos = manager.findLastVisibleItemPosition();
						int count = adapter.getItemCount();

						// E.g. count 20 and last visible position 19 gives 1 < 2, so offset
						// becomes 20 and the same keyword is searched again.
						if ((count - pos) < 2) {
							offset = count;
							searchCompany(etSearch.getText().toString());
						}
					}
				}
			}
		});
		adapter.setOnItemClickListener(this);
		initSet();
		setListener();
		swipeKnowCompany.setEnabled(false);
	}

	private void initSet() {
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			 // The same flag is copied into the adapter so list rows and this screen agree.
			 isShowNoJob = extras.getBoolean("isShowNoJob", false);
			adapter.isShowNoJob=isShowNoJob;
			noDialog = extras.getBoolean(NO_DIALOG, false);
			String titleName = extras.getString(TITLE_NAME);
			if (!TextUtils.isEmpty(titleName)) {
				tvTitle.setText(titleName);
			}
		}
		if(isShowNoJob){
			rlINoJob.setVisibility(View.VISIBLE);
		}else{
			rlINoJob.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		rlCanNotFindCompany.setOnClickListener(this);
		etSearch.setOnClickListener(this);
		rlINoJob.setOnClickListener(this);
		tvINoJob.setOnClickListener(this);
		tvToolbarSave.setOnClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit first empties the list and hides the adapter's bottom row, so results
				// of the old keyword never mix with the new one.
				String search = etSearch.getText().toString();
				
				adapter.clear();
				adapter.notifyDataSetChanged();
				adapter.setShowButtom(false);
				if(!TextUtils.isEmpty(search)){
					adapter.setNewCompanyName(search);	
					adapter.clear();
					// Restarting at offset 0 makes the new keyword begin from its first page.
					offset=0;
					searchCompany(search);
				}else{
					// An empty keyword sends no request and only hides the create row.
					hideCreateCompany();
				}
			}
		});
		llRoot.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to child views after the keyboard is
				// hidden.
				SmileyPickerUtility.hideSoftInput(etSearch);
				return false;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_save:
			// Needs non-blank text after trimming, but the created name later uses the untrimmed
			// text.
			if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
				Util.showToast("您还没有输入任何公司");
			} else {
				SetResultForNoFind();
			}
			break;
		case R.id.rl_i_no_job:
		case R.id.tv_i_no_job:
			setINoJob();
			break;
		case R.id.rl_can_not_find_company:
			SetResultForNoFind();
			break;
		}
	}

	private void setINoJob() {
		// No-job is reported as a bean with an empty company name and result code 0.
		Intent intent = new Intent().putExtra("ConcernCompanyBean", new ConcernCompanyBean().setCompany_name(""));
		setResult(0, intent);
		finish();
	}

	private void SetResultForNoFind() {
		Logger.e("noDialog"+noDialog);
		// With noDialog the company is created at once with false, so the result code is always 0
		// on this path; the dialog path passes isShowNoJob instead.
		if (noDialog) {
			createThisCompany(false);
		} else {
			dialog = new CustomDialog.Builder(this).setIcon(R.drawable.my_dialog_sigh).setTitle("提示").setTitleBackgroundColor(Color.rgb(235, 237, 236))
					.setMessage("以关键字作为公司，将只能在群聚中收到相同关键字用户发布的信息").setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							createThisCompany(isShowNoJob);
						}
					}).create();
			dialog.showDialog(0, 0, true);
		}
	}

	private void hideCreateCompany() {
		rlCanNotFindCompany.setVisibility(View.GONE);
		tvCompanyName.setVisibility(View.GONE);
	}

	private void showCreateCompany() {
		rlCanNotFindCompany.setVisibility(View.VISIBLE);
		tvCompanyName.setVisibility(View.VISIBLE);
		tvCompanyName.setText(etSearch.getText().toString());
	}

	/**
	 * The isShowNoJob parameter shadows the field and only selects the result code.
	 */
	private void createThisCompany(final boolean isShowNoJob) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The company name is read from the search box at request time, and again on success for
		// the returned bean.
		params.add("company_name", etSearch.getText().toString());
		client.post(this, "https://html5.wolonge.example/api/company/createCompany", Util.getCommenHeader(this), params, null, new MyAsyncHttpResponseHandler(this, true){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.e("https://html5.wolonge.example/api/company/createCompany");
				String s = new String(responseBody);
				Logger.e(s);
				BaseDataBean bean = null;
				try {
					bean = ParseUtil.getBaseDataBean(s);
				} catch (JsonToBeanException e) {
					// 获取失败
					Logger.e(Util.getAppContext().getResources().getString(R.string.server_error));
				}
				// A parse failure or a non-200 code leaves the screen open and only logs; the
				// caller gets no result.
				if (bean != null) {
					if (bean.getCode() == 200) {
						Logger.e("isshowjob"+isShowNoJob);
						// The new company's id is taken from the response info field; code 4 is
						// used only when the no-job option was enabled.
						if(isShowNoJob){
							setResult(4, new Intent().putExtra("ConcernCompanyBean", new ConcernCompanyBean().setCompany_name(etSearch.getText().toString()).setCompany_id(bean.getInfo())));
						}else{
							setResult(0, new Intent().putExtra("ConcernCompanyBean", new ConcernCompanyBean().setCompany_name(etSearch.getText().toString()).setCompany_id(bean.getInfo())));
						}
						finish();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 网络错误
				Util.showToast("网络错误，请重新选择公司。");
			}
		});
	}

	private void searchCompany(String search) {
		// Captured per request so the callbacks can tell whether a newer search has started.
		final int seq = ++searchSeq;
		loading = true;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("offset", String.valueOf(offset));
		params.add("isReMyUc", "1");
		if (!TextUtils.isEmpty(search)) {
			params.add("q", search);
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		// The page buffers are emptied before the request, so if parsing fails list stays empty
		// and the code below treats it as a page with no results.
		list.clear();
		if (knowList == null) {
			knowList = new ArrayList<>();
		}
		knowList.clear();
		Logger.e("search company " + params.toString());
		client.get(this, "https://html5.wolonge.example/api/search/searchCompany", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A reply for an outdated keyword or page is discarded without touching loading or
				// the adapter.
				if (seq != searchSeq) {
					return;
				}
				String s = new String(responseBody);
				Logger.e(s);
				Util.writeLog(s, "searchCompany.txt");
				BaseDataBean bdb = null;
				try {
					bdb = ParseUtil.getBaseDataBean(s);
				} catch (JsonToBeanException e) {
					// loading is reset here as well, so paging is not blocked after a bad reply.
					loading = false;
					Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
				}
				if (bdb != null) {
					if (bdb.getCode() == 200) {
						Gson gson = Util.getGson();
						// info holds the page of companies, and myUc a list of strings that is
						// handed to the adapter through addKnow.
						list = gson.fromJson(bdb.getInfo(), new TypeToken<List<ConcernCompanyBean>>() {
						}.getType());
						knowList = gson.fromJson(bdb.getMyUc(), new TypeToken<List<String>>() {
						}.getType());
						Logger.e(String.valueOf(list));
						Logger.e(String.valueOf(list));
						adapter.add(list);
						adapter.addKnow(knowList);
						adapter.notifyDataSetChanged();
					}
				}
				loading = false;
				if (swipeKnowCompany.isRefreshing()) {
					swipeKnowCompany.setRefreshing(false);
				}
				// A page with results hides the create row; a page shorter than 10 items turns on
				// the adapter's bottom row.
				if(list!=null&&list.size()>0){
					hideCreateCompany();
					if(list.size()<10){
						adapter.setShowButtom(true);
						adapter.notifyDataSetChanged();
					}
				}else{
					// An empty page after earlier pages only shows the bottom row; with no items
					// at all, the create row is shown with the typed text.
					if(adapter.getItemCount()>0){
						adapter.setShowButtom(true);
						adapter.notifyDataSetChanged();
					}else{						
						adapter.setShowButtom(false);
						showCreateCompany();
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Stale failures are ignored; a current failure only resets loading and the
				// spinner, without a message.
				if (seq != searchSeq) {
					return;
				}
				loading = false;
				if (swipeKnowCompany.isRefreshing()) {
					swipeKnowCompany.setRefreshing(false);
				}
			}
		});
	}

	@Override
	public boolean isRegisterEventBus() {
		return false;
	}

	private void assignViews() {
		// The root handles touches so that tapping outside the field hides the keyboard.
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etSearch = (EditText) findViewById(R.id.et_search);
		rlINoJob = (RelativeLayout) findViewById(R.id.rl_i_no_job);
		tvINoJob = (TextView) findViewById(R.id.tv_i_no_job);
		rlCanNotFindCompany = (RelativeLayout) findViewById(R.id.rl_can_not_find_company);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		rootLayout = (FrameLayout) findViewById(R.id.root_layout);
		swipeKnowCompany = (SwipeRefreshLayout) findViewById(R.id.swipe_know_company);
		// The listener is registered, but the gesture is disabled later in initViews.
		swipeKnowCompany.setOnRefreshListener(this);
		rvKnowCompany = (RecyclerView) findViewById(R.id.rv_know_company);
		tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
	}

	@Override
	public void onItemclick(int position) {
		// 点某一条，直接设置
		ConcernCompanyBean item = adapter.getItem(position);
		setResult(0, new Intent().putExtra("ConcernCompanyBean", item));
		finish();
	}
}
