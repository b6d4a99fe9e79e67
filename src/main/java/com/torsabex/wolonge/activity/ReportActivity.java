/*
 * Lets the user report a feed item, either by picking one of five preset reasons or by typing a
 * free-text reason of up to 50 characters, and sends the report to the server. The radio group and
 * the text box share checkedId: choosing a radio button stores that button's tag, and any edit
 * made to the text afterwards clears both the selection and checkedId. A global-layout listener
 * infers the soft keyboard from the root view shrinking and scrolls the form so the input sits
 * just above it. The toolbar's report action validates the input, blocks double submission with
 * flag, and sends the request.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.fragment.SelectOneDataFragment;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_report)
public class ReportActivity extends AppCompatActivity implements
		SelectOneDataFragment.BottomMenuListener {

	@ViewById
	Toolbar toolbar;
	@Extra
	String feed_id;
	@ViewById(R.id.rb_a1)
	RadioButton rbA1;
	@ViewById(R.id.rb_a2)
	RadioButton rbA2;
	@ViewById(R.id.rb_a3)
	RadioButton rbA3;
	@ViewById(R.id.rb_a4)
	RadioButton rbA4;
	@ViewById(R.id.rb_a5)
	RadioButton rbA5;
	@ViewById(R.id.rg)
	RadioGroup rg;
	@ViewById(R.id.report_ed_input)
	EditText reportEdInput;
	@ViewById(R.id.report_tv_surplus)
	TextView reportTvSurplus;
	/**
	 * Tag string of the selected radio button, sent as the report type; null means no preset
	 * reason is chosen and the typed text is sent instead.
	 */
	private String checkedId = null;

	/**
	 * True until the first report request is started; after that, the report action only shows a
	 * wait toast instead of sending again.
	 */
	private boolean flag = true;
	private int length;
	@ViewById
	RelativeLayout rlRoot;
	@ViewById
	ScrollView sv;
	private int windowWidth;
	private int windowHeight;
	/** 当前edit屏幕位置 */
	private int[] location;
	/** 窗口位置 */
	private int x;
	private int y;

	/** view的高度 */
	private int viewHeight;
	/** 窗口中的位置（左上角为原点） */
	private int viewWindowY;
	/** 输入框底部紧贴键盘时的纵坐标 */
	private int newH;
	/** 键盘高度 */
	private int diff;
	/** 键盘弹出后可见区域的高度 */
	private int faceH;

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

	@AfterViews
	void initView() {

		Util.changeStatusColor(getWindow());
		// 设置toolbar
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// Maps the checked button to its view tag, and the tag, not the view id, is what the
		// server receives as the type. clearCheck() also fires this listener with an id that
		// matches no case, so it falls to default and leaves checkedId as the text watcher set it.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rb_a1:
					ReportActivity.this.checkedId = rbA1.getTag().toString();
					break;
				case R.id.rb_a2:
					ReportActivity.this.checkedId = rbA2.getTag().toString();
					break;
				case R.id.rb_a3:
					ReportActivity.this.checkedId = rbA3.getTag().toString();
					break;
				case R.id.rb_a4:
					ReportActivity.this.checkedId = rbA4.getTag().toString();
					break;
				case R.id.rb_a5:
					ReportActivity.this.checkedId = rbA5.getTag().toString();
					break;
				default:
					break;
				}
			}
		});

		reportEdInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Typing after choosing a preset reason drops that choice, so the report carries
				// only one kind of reason.
				if (ReportActivity.this.checkedId != null) {
					ReportActivity.this.checkedId = null;
					rg.clearCheck();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (ReportActivity.this.checkedId != null) {
					ReportActivity.this.checkedId = null;
					rg.clearCheck();
				}

				// The counter shows 50 minus the trimmed length, so leading and trailing spaces do
				// not count. At 53 characters it would show -3, so it is overwritten with 0 and a
				// toast warns the user.
				length = reportEdInput.getText().toString().trim().length();
				reportTvSurplus.setText((50 - length) + "");
				if (length > 50) {
					Util.showToast(ReportActivity.this, "只能50字，不能再多了哟。");
					reportTvSurplus.setText("0");
				}
			}
		});
		Util.setCooike();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		windowHeight = wm.getDefaultDisplay().getHeight();
		// Runs on every layout pass; the keyboard is taken as open when the root view is more than
		// 300 px taller than rlRoot.
		rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					/** 键盘高度 */
					public int diff;

					@Override
					public void onGlobalLayout() {

						// 计算出键盘的高度
						diff = rlRoot.getRootView().getHeight()
								- rlRoot.getHeight();
						if (diff > 300) {
							if (ReportActivity.this.diff == 0) {
								ReportActivity.this.diff = diff;
							}
							// 键盘弹出状态
							viewHeight = reportEdInput.getHeight();
							// faceH is the height left above the keyboard, and newH is the y at
							// which the input's bottom would touch the keyboard. Example: a window
							// of 1920 with a keyboard of 800 gives faceH 1120; an input 200 tall
							// gives newH 920; with the input at y 1200 and a 60 px status bar, the
							// scroll is 1200 - 920 + 60 = 340 px.
							faceH = windowHeight - diff;
							newH = faceH - viewHeight;

							// 输入框在窗口中的位置
							location = new int[2];
							reportEdInput.getLocationInWindow(location);
							x = location[0];
							y = location[1];
							viewWindowY = y;

							sv.smoothScrollBy(
									0,
									viewWindowY
											- newH
											+ SmileyPickerUtility
													.getStatusBarHeight(ReportActivity.this));

						}
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_report, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Nothing is sent when there is neither a chosen reason nor non-blank text.
		if (id == R.id.action_report) {
			if (checkedId == null
					&& TextUtils.isEmpty(reportEdInput.getText().toString()
							.trim())) {
				Util.showToast(ReportActivity.this, "请选择或者输入内容.");
				return true;
			}
			// flag is flipped before the request starts, so a second tap while the first request
			// is in flight is refused.
			if (flag) {
				flag = false;
			} else {
				Util.showToast(ReportActivity.this, "消息正在上传，请稍后");
				return true;
			}
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams rp = new RequestParams();
				rp.add("feed_id", feed_id);
				SharedPreferences pre = getSharedPreferences("pre_user_info",
						MODE_PRIVATE);
				rp.add("uid", pre.getString("uid", ""));
				// A preset reason sends its tag with empty content, and free text is sent with
				// type -1 and the trimmed text. uid is an empty string when no login info is
				// saved.
				if (checkedId != null) {
					rp.add("type", checkedId);
					rp.add("content", "");
				} else {
					rp.add("type", "-1");
					rp.add("content", reportEdInput.getText().toString().trim());
				}
				Logger.e(rp.toString());
				client.get(this, "https://html5.app.example/api/block/send",
						Util.getCommenHeader(this), rp,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] s) {
								String feedStr = new String(s);
								Logger.e("s" + feedStr);

								// A parse failure leaves bdb null, so after the server-error toast
								// the code below also takes the failure branch.
								BaseDataBean bdb = null;
								try {
									bdb = ParseUtil.getBaseDataBean(feedStr);
								} catch (JsonToBeanException e) {
									Util.showToast(Util.getAppContext()
											.getResources()
											.getString(R.string.server_error));
								}
								Logger.e(String.valueOf(bdb));
								// Success needs both the HTTP status and the code in the body to
								// be 200. The dialog closes the screen only when its button is
								// pressed, whereas every failure path closes it at once.
								if (bdb != null && bdb.getCode() == 200
										&& arg0 == 200) {
									new AlertDialog.Builder(ReportActivity.this)
											.setTitle("举报成功")
											.setMessage("我们将在24小时之内处理您的举报，十分感谢您的举报！")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															finish();
														}

													}).show();
								} else {
									Util.showToast(ReportActivity.this, "举报失败!");
									finish();
								}

							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {

								Util.showToast(ReportActivity.this, "举报失败!");
								finish();
							}
						});
			} catch (Exception e) {
				// Only exceptions raised while building or starting the request reach here;
				// network errors arrive in onFailure.
				Util.showToast(this, "连接超时");
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Action-sheet listener callbacks: a dismissal is ignored and a selection is only logged.
	 */
	@Override
	public void onDismiss(SelectOneDataFragment actionSheet, boolean cancel) {

	}

	@Override
	public void onItemSelected(SelectOneDataFragment actionSheet, int index) {

		Logger.e("" + index);
	}
}
