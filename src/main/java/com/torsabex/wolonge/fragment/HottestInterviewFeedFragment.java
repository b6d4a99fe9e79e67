/*
 * Lists one company's interview feeds (type "ctInterviewInOne") in a RecyclerView tab; tab 0 sorts
 * by recommendCount and other tabs by add_time. getHottestFeeds builds the query from the shared
 * offset, appraise, job and sort fields and appends the results through bindView. Scrolling near
 * the end, pull-to-refresh and CompanyFeelSelectionBean events from EventBus all go through it,
 * the last two after resetting offset to 0 and clearing the adapter. The fragment registers on the
 * bus in onCreateView and unregisters in onDestroy.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecyclerAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyFeelSelectionBean;
import com.torsabex.wolonge.bean.CompanyWorkFeelBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.parallaxviewpager.RecyclerViewFragment;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HottestInterviewFeedFragment extends RecyclerViewFragment implements SwipeRefreshLayout.OnRefreshListener{
	public static final String TAG = HottestInterviewFeedFragment.class.getSimpleName();
	private static final String COMPANY_ID = "company_id";
	private static final String COMPANY_NAME = "company_name";
	private LinearLayoutManager mLayoutMgr;
	private RecyclerAdapter recyclerAdapter;

	private String companyID;
	private String companyName;
	private SwipeRefreshLayout swipeContainer;
	/**
	 * Number of items already shown, sent as "offset"; reset to 0 whenever the list is cleared.
	 */
	private int offset;
	private String job;
	/**
	 * Guards paging and pull-to-refresh against overlapping requests; cleared in both response
	 * callbacks.
	 */
	private boolean isLoading;
	private String sort;
	/**
	 * Appraise filter; 0 means none and leaves the parameter out of the request.
	 */
	private int appraise;
	private String type;
	private CompanyWorkFeelBean workFeelBean;

	/**
	 * onCreateView reads these arguments without a null check, so the fragment must be built
	 * through this factory.
	 */
	public static Fragment newInstance(int position, String companyID, String companyName) {
		HottestInterviewFeedFragment f = new HottestInterviewFeedFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putString(COMPANY_ID, companyID);
		b.putString(COMPANY_NAME, companyName);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The check keeps a repeated onCreateView from registering the same instance twice;
		// onDestroy removes it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		Bundle args = getArguments();
		// mPosition is inherited; it picks the sort order below and the log file name for
		// responses.
		mPosition = args.getInt("position");
		companyID = args.getString(COMPANY_ID);
		companyName = args.getString(COMPANY_NAME);
		type = "ctInterviewInOne";
		if (mPosition == 0) {
			sort = "recommendCount";
		}else {
			sort = "add_time";
		}
		View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		setupRecyclerView();
		setListener();
		getHottestFeeds();
		return view;
	}

	private void setupRecyclerView() {
		mLayoutMgr = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutMgr);
		recyclerAdapter = new RecyclerAdapter(getActivity(), true, companyName, companyID);
		// Twenty placeholder strings from createItemList go in before any feeds arrive.
		recyclerAdapter.addItems(createItemList());
		mRecyclerView.setAdapter(recyclerAdapter);
		setRecyclerViewOnScrollListener();

	}

 private void setListener(){
	  swipeContainer.setOnRefreshListener(this);
	  mRecyclerView.addOnScrollListener(new MyOnScrollListener(mLayoutMgr,swipeContainer) { @Override
												 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
															super.onScrolled(recyclerView, dx, dy);
															// offset is moved to the item count whenever the end
															// is near, even while loading or scrolling up; a
															// request is sent only if none is running and dy >
															// 0. With 25 items and last visible position 24, 25
															// - 24 = 1 < 2, so offset becomes 25.
															int pos = mLayoutMgr.findLastVisibleItemPosition();
															int totalItemCount = recyclerAdapter.getItemCount();
															if (totalItemCount - pos < 2) {
																 offset = totalItemCount;
																 if (!isLoading && dy > 0) {
																		getHottestFeeds();
																 }
															} } });
	  }

 private void getHottestFeeds(){
	  isLoading = true;
	  final RequestParams params = new RequestParams();
	  params.add("company_id", companyID);
	  params.add("type", type);
	  params.add("sort", sort);
	  // Optional filters are sent only when set: appraise when non-zero, job when non-empty.
	  if (!(appraise==0)){
			params.add("appraise", ""+appraise);
	  }
	  if (!TextUtils.isEmpty(job)){
		params.add("job", job);
	  }
	  params.add("offset", "" + offset);
	  NetUtil.asyncHttpClientGetUtil("https://html5.service.example/api/search/companyFeeds", params, new MyAsyncHttpResponseHandler(getContext()) {
		 @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The flag is cleared before parsing, so it stays false even if parsing throws.
			isLoading = false;
			stopRefreshAnim();
			String s = new String(responseBody);
			Logger.d(TAG, "https://html5.service.example/api/search/companyFeeds");
			Logger.d(TAG, params.toString());
			if (mPosition == 0) {
			   Util.writeLog(s, "wlgTest00.txt");
			}else {
			   Util.writeLog(s, "wlgTest01.txt");
			}
			Logger.d(TAG, s);
			BaseDataBean baseDataBean;
			try {
			   baseDataBean = ParseUtil.getBaseDataBean(s);
			   // Only 200 adds feeds and -998 shows the login-invalid toast; any other code leaves
			   // the list as it is.
			   switch (baseDataBean.getCode()) {
					 case 200:
						  workFeelBean = CompanyWorkFeelBean.objectFromData(s);
						  bindView();
						  break;
					 case -998:
						  Util.showToast(UIUtils.getString(R.string.login_invalid));
						  break;
			   }
			}catch (JsonToBeanException e) {
			   e.printStackTrace();
			}
		 }

		 @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			stopRefreshAnim();
			Util.showToast(UIUtils.getString(R.string.net_error));
			isLoading = false;
		 }
	  });
 }

 private void bindView(){
	  List<CompanyWorkFeelBean.Feeds> feeds = workFeelBean.getFeeds();
	  // Adds the new page through addBeans and then redraws the whole list.
	  recyclerAdapter.addBeans(feeds);
	  recyclerAdapter.notifyDataSetChanged();
 }

	@Override
	protected void setScrollOnLayoutManager(int scrollY) {
		// Places item 0 scrollY pixels above the top of the list; with scrollY 120 the first row's
		// top sits at -120.
		mLayoutMgr.scrollToPositionWithOffset(0, -scrollY);
	}

	/**
	 * create some test items
	 */
	@Deprecated
	private List<String> createItemList() {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			ret.add("Item " + i);
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Called on the main thread for each CompanyFeelSelectionBean posted to the bus, with the list
	 * reloaded from offset 0. A non-zero appraise becomes the only filter and clears job;
	 * otherwise the event's job is used and appraise goes back to 0. For example, appraise 3 sends
	 * appraise=3 with no job parameter.
	 */
	public void onEventMainThread(CompanyFeelSelectionBean companyFeelSelectionBean) {
		Logger.e(TAG, companyFeelSelectionBean.toString());
		offset = 0;
		if (!(companyFeelSelectionBean.getAppraise()==0)){
			appraise = companyFeelSelectionBean.getAppraise();
			type = "ctInterviewInOne";
			job = "";
			recyclerAdapter.clear();
			getHottestFeeds();
		}else {
			job = companyFeelSelectionBean.getJob();
			type = "ctInterviewInOne";
			appraise = 0;
			recyclerAdapter.clear();
			getHottestFeeds();
		}
	}

	private void stopRefreshAnim(){
		// Called from both response callbacks, so the spinner stops whether the request succeeded
		// or failed.
		if (swipeContainer.isRefreshing()) {
			 swipeContainer.setRefreshing(false);
		}
	}

	@Override public void onRefresh() {
	  // Ignored while a request is running. Status -1 and 0 only show the no-network toast, 1 and
	  // 2 reload from offset 0, and any other value does nothing.
	  if (!isLoading) {
		 int state = SPUtil.getNetStatus();
		 switch (state){
			case -1:
			case 0:
				 Util.showToast(UIUtils.getString(R.string.no_net_work));
				 break;
			case 2:
			case 1:
				 offset=0;
				 recyclerAdapter.clear();
				 getHottestFeeds();
				 break;
		 }
	  }

	}
}
