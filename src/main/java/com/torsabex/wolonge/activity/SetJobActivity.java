/*
 * A search screen for picking a job title. Each edit of the search box clears the suggestion list
 * and, unless the text is empty, fetches matching titles from the server into a RecyclerView.
 * Tapping a suggestion copies it into the box, and a one-shot stopLoading flag stops that
 * programmatic edit from starting another search. The save button posts the current trimmed text
 * in a SetJobEvent through EventBus and closes the screen. Each request keeps the text it was sent
 * with, and its reply is applied only if the box still holds that same text.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SetJobAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.SetJobEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SetJobActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llRoot;
	private Toolbar toolbar;
	private TextView tvTitle ;
	private TextView tvToolbarSave;
	private EditText etSearch;
	private RecyclerView rvJob;
	private SetJobAdapter adapter;
	/**
	 * Last suggestion list parsed from a server reply; it is handed to the adapter rather than
	 * read from here.
	 */
	private List<String> list;
	private LinearLayout llBottom;
	/**
	 * Trimmed box text, refreshed on every edit; it is both the search term sent and the value
	 * posted on save, and stays null if the box was never edited.
	 */
	private String job;
	/**
	 * Set true when a request starts and back to false on every outcome, including a parse
	 * failure.
	 */
	private boolean loading;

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
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvToolbarSave = (com.rey.material.widget.TextView) findViewById(R.id.tv_toolbar_save);
		etSearch = (EditText) findViewById(R.id.et_search);
		rvJob = (RecyclerView) findViewById(R.id.rv_job);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
	}

	@Override
	public void initView() {
        setContentView(R.layout.activity_set_job);
        
        assignViews();
       
        // The caller can ask for the gray toolbar, which also turns the title white; otherwise the
        // base toolbar setup is used.
        boolean ischangetoolbar=getIntent().getBooleanExtra("ischangetoolbar", false);
if(ischangetoolbar){
	Util.initGrayToolBar(this, (Toolbar) findViewById(R.id.toolbar));
	tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white_toolbar_title_color));
}else{
	initToolBar(toolbar);

}
        LinearLayoutManager manager=new LinearLayoutManager(this);
       rvJob.setLayoutManager(manager);
       adapter=new SetJobAdapter(this);
       rvJob.setAdapter(adapter);
      
       // The bottom bar is shown only once a reply brings at least one suggestion.
       llBottom.setVisibility(View.GONE);
       
        setListener();
        
	}

	private void setListener(){
		tvToolbarSave.setOnClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				job=etSearch.getText().toString().trim();
				 // Clearing before the empty-text and stopLoading check means old suggestions
				 // vanish even when no new search is made.
				 adapter.clear();
				adapter.notifyDataSetChanged();
				// Consumes the one-shot flag: tap "Engineer" → stopLoading true → setText fires
				// this callback → flag reset, no request, list left empty.
				if( TextUtils.isEmpty(job)||stopLoading){
					stopLoading=false;
					llBottom.setVisibility(View.GONE);
				}else{
					getJobs();
				}
				
			}
		});
		rvJob.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any change of scroll state hides the keyboard, so dragging the list clears room
				// on screen.
				SmileyPickerUtility.hideSoftInput(etSearch);
			}


			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		} );
		adapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemclick(int position) {
				 llBottom.setVisibility(View.GONE);
				  // Must be set before setText, because setText runs afterTextChanged straight
				  // away.
				  stopLoading=true;
				 etSearch.setText(adapter.getmList().get(position));
			}
		});
		llRoot.setOnClickListener(this);
	}
	 /**
	  * One-shot flag that skips the search caused by filling the box from a tapped suggestion.
	  */
	 private boolean stopLoading;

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
			case R.id.ll_root:
				//点击编辑框外隐藏键盘
				SmileyPickerUtility.hideSoftInput(etSearch);
				break;
			case R.id.tv_toolbar_save:
				// Posts whatever the box last held, either typed text or a chosen suggestion.
				EventBus.getDefault().post(new SetJobEvent().setJob(job));
				finish();
				break;
		}
	}

	private void getJobs( ){

		loading=true;

		RequestParams params=new RequestParams();
		params.add("func", job);
		// Snapshot of the term used later to spot stale replies.
		final String query = job;
		NetUtil.asyncHttpClientGetUtil("https://app.example/api/setup/autoFunc",
				params, new MyAsyncHttpResponseHandler(this,
						false) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String result = new String(responseBody);
						Logger.e("func: "+result);
						Util.writeLog(result, "func.txt");
						BaseDataBean bdb = null;
						try {
							bdb = ParseUtil.getBaseDataBean(result);
						} catch (JsonToBeanException e) {
							// On a parse failure bdb stays null, so the list-update block below is
							// skipped.
							loading=false;
							Util.showToast(Util.getAppContext()
									.getResources().getString(R.string.server_error));

						}
						// Drops stale replies: typing "ab" then "abc" starts two requests, and if
						// the "ab" reply comes last, job is "abc" and that reply is ignored.
						if (bdb != null && bdb.getCode() == 200 && query.equals(job)) {

							Gson gson = Util.getGson();
							// The info field is read as a JSON array of strings.
							list= gson.fromJson(bdb.getInfo(),
									new TypeToken<List<String>>() {
									}.getType());
							Logger.e(String.valueOf(list));
							if (list != null) {
								adapter.add(list);
							}
							// The bar appears only for a non-empty term with at least one
							// suggestion; otherwise it is hidden.
							if(!TextUtils.isEmpty(job)&&list!=null&&list.size()>0){
								llBottom.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}else{
								llBottom.setVisibility(View.GONE);
							}

						}
						loading=false;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						loading=false;
					}
				});
	}

}
