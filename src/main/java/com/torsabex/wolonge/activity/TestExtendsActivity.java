/*
 * A test screen built on BaseActivity whose lifecycle hooks mostly just log. A pull-to-refresh
 * bumps a counter text. Five buttons open company screens with fixed extras, load and sort the
 * device contacts into a list with letter headers, or post a fixed crash-log entry. A
 * QuickIndexBar shows the touched letter for two seconds and scrolls to the first contact whose
 * pinyin starts with it. The bar shares the list field with the button that loads it, so it does
 * nothing until that button is pressed.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.ContactInfo;
import com.torsabex.wolonge.engin.ContactEngin;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.QuickIndexBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestExtendsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shown in the refresh text; starts at 10000 and grows by one per refresh.
	 */
	public int count = 10000;
	private Toolbar toolbar;
	private TextView tvTitle;
	private TextView tvcontext;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView tv_center;
	/**
	 * Main-thread handler used only to hide the centred letter after a delay.
	 */
	private Handler mHandler = new Handler();
	private ListView lv;
	/**
	 * Contacts loaded and sorted by btn4; null until then.
	 */
	private ArrayList<ContactInfo> list;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_test_extends, menu);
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
	public void putDataToView() {
		Logger.e("test填充view");
	}

	@Override
	public void updateData() {
		Logger.e("test下拉刷新访问数据");
	}

	/**
	 * Refresh result: the first refresh shows 10000 and the next shows 10001, after the layout is
	 * handed to setRefreshState.
	 */
	@Override
	public void UpdateData2View() {
		Logger.e("test下拉刷新填充view");
		tvcontext.setText("test下拉刷新啦" + count);
		setRefreshState(swipeRefreshLayout);
		count++;
	}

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

	@Override
	public void initView() {
		Logger.e("test 初始化view");
		setContentView(R.layout.activity_test_extends);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolBar(toolbar);
		tvTitle = (TextView) findViewById(R.id.toolbar_title);
		tvcontext = (TextView) findViewById(R.id.content);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperl);
		tv_center = (TextView) findViewById(R.id.tv_center);

		// Passing this as the refresh listener compiles only because BaseActivity supplies the
		// OnRefreshListener type, which is what routes refreshes into the hooks above.
		swipeRefreshLayout.setOnRefreshListener(this);
		toolbar.setTitle("dafasdfasfasfafafafkafkal;skfj;ld;");

		Button btn1 = (Button) findViewById(R.id.btn1);
		Button btn2 = (Button) findViewById(R.id.btn2);
		Button btn3 = (Button) findViewById(R.id.btn3);
		Button btn4 = (Button) findViewById(R.id.btn4);
		Button btn5 = (Button) findViewById(R.id.btn5);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.test_lv);
		QuickIndexBar bar = (QuickIndexBar) findViewById(R.id.bar);
		bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				// 吐出当前字母
				showLetter(letter);
				// 联系人尚未加载
				if (list == null) {
					return;
				}
				// 把listview滚动到相应字母开头的联系人条目
				for (int i = 0; i < list.size(); i++) {
					ContactInfo info = list.get(i);
					String firstLetter = info.getPinyin().charAt(0) + "";
					if (TextUtils.equals(firstLetter, letter)) {
						// 匹配上,就让listview移动到相应的位置
						lv.setSelection(i);
						break;
					}
				}

			}
		});
	}

	@Override
	public void initData() {
		Logger.e("test初始化数据");
	}

	@Override
	public void onEventMainThread(Object object) {

	}

	protected void showLetter(String letter) {

		tv_center.setText(letter);
		tv_center.setVisibility(View.VISIBLE);
		// Drops any pending hide first, so during rapid letter changes the letter stays until two
		// seconds after the last one.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_center.setVisibility(View.GONE);
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		// Toasts the raw id of the clicked view before switching on it.
		Util.showToast(this, "" + v.getId());
		switch (v.getId()) {
			case R.id.btn1:
				Intent intent1 = new Intent(this, CompanyOfficeHow.class);
				intent1.putExtra("companyName", "name1");
				intent1.putExtra("companyId", "533089");
				intent1.putExtra("count", "count1");
				startActivity(intent1);
				break;
			case R.id.btn2:
				Intent intent = new Intent(this, CompanyOfficeInterview.class);
				intent.putExtra("companyName", "name2");
				intent.putExtra("count", "count2");
				intent.putExtra("companyId", "533089");
				startActivity(intent);
				break;
			case R.id.btn3:
				Intent intent2 = new Intent(this, CompanyOfficeAdvise.class);
				intent2.putExtra("companyName", "name3");
				intent2.putExtra("count", "count3");
				startActivity(intent2);
				break;
			case R.id.btn4:
				// Loads, sorts and shows the contacts; the adapter and the index bar then work on
				// this same list object.
				list = ContactEngin.getAllContacts(this);
				Logger.e("size" + list.size());
				fillAndSortData(list);
				for (ContactInfo info : list) {
					Logger.e("contact" + info.toString());
				}
				MyAdapter adapter = new MyAdapter(list);
				lv.setAdapter(adapter);
				break;
			case R.id.btn5:
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("log", "wo shi cuo wu ri zhi ");
				params.add("service", "android");
				// Posts a fixed log text with service android; only a reply whose code is 200
				// shows a toast, and other codes or bad JSON only reach the log.
				client.post(TestExtendsActivity.this, "https://html5.jobapp.example/api/ver/crashLog", Util.getCommenHeader(TestExtendsActivity.this), params, null, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						Logger.e("statusCode" + statusCode);
						String json = new String(responseBody);
						Logger.e("responsebody" + json);
						try {
							JSONObject jsonobj = new JSONObject(json);
							String code = jsonobj.optString("code");
							// optString returns the value as text, so both a numeric and a string
							// 200 match.
							if ("200".equals(code)) {
								Util.showToast(TestExtendsActivity.this, "上传成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Logger.e("statusCode" + statusCode);
						Logger.e("error" + error.toString());
						Logger.e("上传失败");
					}
				});
				break;
		}
	}

	private void fillAndSortData(ArrayList<ContactInfo> list) {
		// Sorts in place by ContactInfo's own ordering; the letter headers need rows with the same
		// first letter to sit next to each other.
		Collections.sort(list);
	}

	/**
	 * List adapter that reuses rows and shows a letter header on each row whose first pinyin
	 * letter differs from the row above.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ContactInfo> list;

		public MyAdapter(List<ContactInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflates a row only when none is offered for reuse; a reused row already carries
				// its ViewHolder in the tag.
				view = View.inflate(TestExtendsActivity.this, R.layout.item_haohan, null);
			} else {
				view = convertView;
			}
			holder = ViewHolder.getHolder(view);
			// 取出当前位置对应的数据
			ContactInfo info = list.get(position);
			// 动态获取当前item的tag
			String indexStr = null;
			// Example: pinyins an, bai, bo give header a on row 0, b on row 1 and none on row 2,
			// because row 2 starts with the same letter as row 1.
			if (position == 0) {
				indexStr = info.getPinyin().charAt(0) + "";
			} else {
				// 1.确定上一条tag的index, 然后去出排列首字母
				String pre = list.get(position - 1).getPinyin().charAt(0) + "";
				// 2.确定当前的tag字母是什么
				String current = list.get(position).getPinyin().charAt(0) + "";
				// 3.进行比较,当前和之前不等,则显示新的tag,否则不显示.
				if (!TextUtils.equals(pre, current)) {
					indexStr = current;
				}
			}
			holder.index.setText(indexStr);
			// 动态地确定每个索引条目是否显示.
			holder.index.setVisibility(indexStr == null ? View.GONE : View.VISIBLE);

			holder.name.setText(info.getName());
			holder.tv_number.setText(info.getPhone());
			return view;
		}
	}

	/**
	 * Caches a row's three text views in its tag, so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView index;
		TextView name;
		TextView tv_number;

		public static ViewHolder getHolder(View view) {
			ViewHolder holder = null;
			if (view.getTag() != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				holder.index = (TextView) view.findViewById(R.id.tv_index);
				holder.name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
				// 把holder设置保存到view中
				view.setTag(holder);
			}
			return holder;
		}
	}
}
