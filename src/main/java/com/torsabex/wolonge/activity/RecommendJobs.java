/*
 * Lets the user pick up to six job functions to follow, then sends the chosen names to the server.
 * Choices come from preset hot chips, from server autocomplete results for the search text, or
 * from the typed text itself. Every path goes through addJob, which records the choice in
 * concernMap, draws a removable chip and refreshes the submit state. The negative counter
 * defaultKey gives keys to the preset and typed entries, and stopLoading links a result click to
 * the text watcher. On a 200 reply, submit posts ConcernProfessionEvent and closes the screen.
 */
package com.torsabex.wolonge.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.JobWithIdAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.JobWithIdBean;
import com.torsabex.wolonge.bean.JobWithIdBean.InfoEntity;
import com.torsabex.wolonge.event.ConcernProfessionEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐职位页面
 */
public class RecommendJobs extends BaseActivity implements OnClickListener {

	private ArrayList<String> concernList;
	private FlowLayout flConcernFunctions;
	private ArrayList<String> hotList;
	private FlowLayout flHotFunctions;
	/**
	 * Preset labels keyed by negative integers from addDefaultHotMap; the hot chips are built from
	 * this map.
	 */
	private HashMap<Integer, String> hotMap;
	/**
	 * Current selections, key to label; holds at most six entries, and addJob keeps the labels
	 * unique.
	 */
	private HashMap<Integer, String> concernMap;
	/**
	 * Counts down so locally made entries get distinct keys: presets take -30 to -40, and typed
	 * entries then take -41, -42 and so on.
	 */
	private int defaultKey = -30;
	/**
	 * Mirrors whether concernMap is non-empty; checkSubmit keeps it in step.
	 */
	private boolean canSubmit;
	private Button btnOk;
	private LinearLayout llSearch;
	private ImageView ivSearchLeft;
	private EditText etSearch;
	private ImageView ivSearchRight;
	private RecyclerView rvFunc;
	private List<JobWithIdBean.InfoEntity> list;
	private JobWithIdAdapter adapter;
	private String func;
	private boolean loading;
	/**
	 * Set by a result click so the text change it causes does not start a new lookup;
	 * afterTextChanged resets it in its non-fetching branch.
	 */
	private boolean stopLoading;
	private TextView tvMost;
	private RelativeLayout rlRoot;
	private TextView recommendFunctionsTitle;
	private LinearLayout llBottom;
	/**
	 * Blocks a second submit while a request is in flight; cleared in both the success and failure
	 * handlers.
	 */
	private boolean isSubmitting;

	/**
	 * The base-class HTTP callbacks below are empty; this screen handles its replies in inline
	 * handlers inside getfuncs and submit.
	 */
	@Override
	public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

	}

	@Override
	public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

	@Override
	public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

	@Override
	public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

	}

	private void assignViews() {
		rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
		recommendFunctionsTitle = (TextView) findViewById(R.id.recommend_functions_title);
		tvMost = (TextView) findViewById(R.id.tv_most);
		llSearch = (LinearLayout) findViewById(R.id.ll_search);
		ivSearchLeft = (ImageView) findViewById(R.id.iv_search_left);
		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearchRight = (ImageView) findViewById(R.id.iv_search_right);
		flConcernFunctions = (FlowLayout) findViewById(R.id.fl_concern_functions);
		flHotFunctions = (FlowLayout) findViewById(R.id.fl_hot_functions);
		btnOk = (Button) findViewById(R.id.btn_ok);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		rvFunc = (RecyclerView) findViewById(R.id.rv_func);
	}

	@Override
	public void initView() {

		// The layout must be set before assignViews, because findViewById returns nothing until it
		// is inflated.
		setContentView(R.layout.activity_recommend_jobs);
		assignViews();
		initSet();
		//rv
		LinearLayoutManager manager = new LinearLayoutManager(this);
		rvFunc.setLayoutManager(manager);
		// The adapter must exist before setListener runs, since that method registers the item
		// click listener on it.
		adapter = new JobWithIdAdapter(this);
		rvFunc.setAdapter(adapter);
		llBottom.setVisibility(View.GONE);
		setListener();

	}

	private void initSet() {

		ivSearchLeft.setVisibility(View.GONE);
		hotList = new ArrayList<String>();
		concernList = new ArrayList<String>();
		// Plays the staggered fade-and-slide from getAnimationController as the hot chips are laid
		// out.
		flHotFunctions.setLayoutAnimation(getAnimationController());
		flHotFunctions.removeAllViews();
		hotList.add("销售,");
		hotList.add("设计师");
		hotList.add("市场");
		hotList.add("软件工程师");
		hotList.add("产品经理");
		hotList.add("文案");
		hotList.add("招聘经理");
		hotMap = new HashMap<Integer, String>();
		concernMap = new HashMap<Integer, String>();
		ivSearchLeft.setVisibility(View.GONE);
		addDefaultHotMap();
		// Chips follow HashMap iteration order, not the order of the label string.
		for (Entry<Integer, String> entry : hotMap.entrySet()) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			tvContent.setText(entry.getValue());
			// Hot chips only add a selection, so their delete icon is hidden.
			ivDelete.setVisibility(View.GONE);
			view.setTag(entry.getValue());
			flHotFunctions.addView(view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addJob(entry);
				}

			});

		}

	}

	private void addDefaultHotMap() {
		// Splitting on commas gives 11 labels, which take keys -30 down to -40 and leave
		// defaultKey at -41.
		String labels = "销售,设计师,市场,软件工程师,产品经理,文案,招聘经理," + "活动策划,游戏策划,公关经理,运营";
		String[] split = labels.split(",");
		for (int i = 0; i < split.length; i++) {
			hotMap.put(defaultKey, split[i]);
			defaultKey--;
		}
	}

	private void addJob(final Entry<Integer, String> entry) {
		// Duplicates are detected by label, not key, so a typed entry matching a preset or server
		// label is also rejected.
		if (concernMap.containsValue(entry.getValue())) {
			Util.showToast(RecommendJobs.this, "请勿重复添加");
		} else if (concernMap.size() == 6) {
			Util.showToast("最多可选择6个");
		} else {
			// The selection is recorded under the entry's key; the delete handler removes it by
			// that same key.
			concernMap.put(entry.getKey(), entry.getValue());
			final View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			tvContent.setText(entry.getValue());
			view.setTag(entry.getValue());
			flConcernFunctions.addView(view);
			checkSubmit();

			ivDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					flConcernFunctions.removeView(view);
					concernMap.remove(entry.getKey());
					checkSubmit();
				}
			});
			// Clearing the search box fires afterTextChanged with empty text, which empties the
			// results, hides the bottom panel and resets stopLoading.
			SmileyPickerUtility.hideSoftInput(etSearch);
			llBottom.setVisibility(View.GONE);
			etSearch.setText("");

		}
	}

	/**
	 * Dark green marks the button as active when something is selected; the paler green marks it
	 * as inactive when nothing is.
	 */
	private void checkSubmit() {
		if (concernMap.size() > 0) {
			canSubmit = true;
			btnOk.setBackgroundColor(Color.rgb(0, 154, 92));
		} else {
			canSubmit = false;
			btnOk.setBackgroundColor(Color.rgb(112, 188, 148));
		}
	}

	private void setListener() {
		etSearch.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				String trim = s.toString().trim();

				// Newlines are removed by rewriting the field, which triggers the watcher
				// callbacks again with the cleaned text.
				if (trim.contains("\n")) {
					String replace = trim.replace("\n", "");
					etSearch.setText(replace);
				}

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void afterTextChanged(Editable s) {
				func = etSearch.getText().toString().trim();
				// Earlier results are cleared on every edit, so the list only ever shows replies
				// fetched for the current text.
				adapter.clear();
				adapter.notifyDataSetChanged();
				// A lookup runs only for non-empty text when no result click is pending. Otherwise
				// stopLoading is cleared, so at most one change is skipped.
				if (!TextUtils.isEmpty(func) && !stopLoading) {
					getfuncs();
				} else {
					stopLoading = false;
					llBottom.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(func)) {
					// With text present, the right icon becomes an add button that turns the typed
					// text into a selection, as handled below.
					ivSearchRight.setImageResource(R.drawable.discover_add);
				} else {
					ivSearchRight.setImageResource(R.drawable.job_search);
				}

				// This runs after the branch above, so the bottom panel is always shown while
				// there is text, even if that branch just hid it.
				if (!TextUtils.isEmpty(func)) {
					llBottom.setVisibility(View.VISIBLE);
				}
			}

		});

		rvFunc.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any scroll of the result list hides the keyboard.
				SmileyPickerUtility.hideSoftInput(etSearch);
			}

			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		adapter.setItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemclick(int position) {
				stopLoading = true;
				// 通过点击切入此处，拿到点击的实体，然后获取position拿到具体数据
				InfoEntity infoEntity = adapter.getmList().get(position);
				// A one-entry map is built only to get an Entry for addJob, keyed by the server id
				// and holding the tag text.
				HashMap<Integer, String> hashMap = new HashMap<>();
				hashMap.put(Integer.valueOf(infoEntity.getId()), infoEntity.getTag_value());

				for (Entry<Integer, String> entry : hashMap.entrySet()) {
					addJob(entry);
				}
			}
		});
		

		rlRoot.setOnClickListener(this);
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (canSubmit) {
					if (isSubmitting) {
						Util.showToast("正在提交，请稍候");
						return;
					}
					submit();
				} else {
					Util.showToast("请至少选择一个职位");
				}
			}
		});

		ivSearchRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(func)) {
					HashMap<Integer, String> hashMap = new HashMap<>();
					// The typed text takes the current defaultKey, and the counter then moves down
					// so the next typed entry gets a new key.
					hashMap.put(defaultKey, func);
					for (Entry<Integer, String> entry : hashMap.entrySet()) {
						addJob(entry);
					}
					defaultKey--;
				}

			}
		});
	}

	private void getfuncs() {
		loading = true;
		RequestParams params = new RequestParams();
		params.add("func", func);
		// Autocomplete request for the current func text; the reply fills the adapter and sets
		// whether the bottom panel is visible.
		NetUtil.asyncHttpClientGetUtil("https://html5.jobsapp.example/api/setup/autoFuncWithId", params, new MyAsyncHttpResponseHandler(RecommendJobs.this, false) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] result) {
				String s = new String(result);
				Logger.e("func: " + s);
				Util.writeLog(s, "func.txt");
				BaseDataBean bdb = null;
				try {
					// On a parse error bdb stays null, so only the server-error toast is shown and
					// loading is cleared.
					bdb = ParseUtil.getBaseDataBean(s);
				} catch (JsonToBeanException e1) {
					loading = false;
					Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
				}

				if (bdb != null) {
					if (bdb.getCode() == 200) {
						JobWithIdBean jobWithIdBean = JobWithIdBean.objectFromData(s);
						list = jobWithIdBean.getInfo();
						Logger.e(String.valueOf(list));
						if (list != null) {
							adapter.add(list);
						}

						if (!TextUtils.isEmpty(func) && list != null && list.size() > 0) {
							llBottom.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();

						} else {
							// This hide only lasts when func is empty and there are no results,
							// because the next check shows the panel again if either is present.
							llBottom.setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(func) || (list != null && list.size() != 0)) {
							llBottom.setVisibility(View.VISIBLE);
						}

					}
				}
				loading = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
				loading = false;
			}
		});
	}

	/**
	 * Builds a JSON-style array of the selected labels, not their keys. For example, selecting 设计师
	 * and 市场 gives ["设计师","市场"], in HashMap order.
	 */
	private void submit() {
		isSubmitting = true;
		int i = 0;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		for (Entry<Integer, String> entry : concernMap.entrySet()) {
			if (i < concernMap.size()) {
				stringBuilder.append("" + "\"" + entry.getValue() + "\"");
				// A comma goes after every element except the last, so two entries give exactly
				// one comma.
				if (i < concernMap.size() - 1) {
					stringBuilder.append(",");
				}
			}
			i++;
		}
		stringBuilder.append("]");

		String jobString = stringBuilder.toString();

		RequestParams params = new RequestParams();
		// The array text is sent under job_id even though it holds labels.
		params.add("job_id", jobString);


		NetUtil.asyncHttpClientGetUtil("https://html5.jobsapp.example/api/setup/addFollowJob", params, new MyAsyncHttpResponseHandler(this) {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				isSubmitting = false;
				String s = new String(responseBody);
				Logger.e(s);
				Logger.e("job_id params: " + params.toString());

				BaseDataBean ccdb = null;
				try {
					ccdb = ParseUtil.getBaseDataBean(s);
				} catch (JsonToBeanException e1) {
					isSubmitting = false;
					Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
				}

				if (ccdb != null) {
					// Only code 200 counts as success: it notifies listeners through EventBus and
					// closes the screen, while any other code shows a toast.
					switch (ccdb.getCode()) {
						case 200:
							EventBus.getDefault().post(new ConcernProfessionEvent());
							finish();
							break;
						default:
							Util.showToast("服务器出错了");
							break;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Util.showToast("网络错误");
				isSubmitting = false;
			}
		});

	}

	/**
	 * Produces the selection keys, not labels, as JSON array text, such as [-41,-30], and logs it.
	 */
	private String getJson() {
		String jsonresult = "";
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray concernFunctions = new JSONArray();
			for (Entry<Integer, String> entry : concernMap.entrySet()) {
				concernFunctions.put(entry.getKey());
			}
			jsonresult = concernFunctions.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("生成的json串为:" + jsonresult);
		return jsonresult;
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_recommend_funcitons, menu);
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
	public void initData() {

	}
	/**
	 * Each chip fades in from transparent and slides down from one chip-height above its place
	 * over 300 ms.
	 */
	protected LayoutAnimationController getAnimationController() {
        int duration = 300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        // A delay of 0.5 makes each child start half the duration (150 ms) after the one before
        // it, in layout order.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the background hides the keyboard.
			case R.id.rl_root:
				SmileyPickerUtility.hideSoftInput(etSearch);
				break;
			default:
				break;
		}

	}

}
