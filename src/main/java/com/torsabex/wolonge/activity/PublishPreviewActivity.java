/*
 * Shows a two-screen preview of a work or interview feeling post built from intent step data, then
 * publishes it. initViews reads the extras and the draft preferences and picks a cover: either the
 * saved draft URL or a random default drawable chosen by rating. It then fetches the company's
 * feeling count and renders the content text, turning image tags into inline spans that load
 * asynchronously. Cover changes arrive as EventBus events: a default pick sets titlePageUrl
 * directly, while a cropped picture is uploaded with a fetched token. Publishing posts the
 * intent's RequestParams plus cover_url; isSubmitting and isUploadSuccess decide when that is
 * allowed.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.AddOnWorkCompanyEvent;
import com.torsabex.wolonge.event.ChooseDefaultTitlePageEvent;
import com.torsabex.wolonge.event.ChooseTitlePageEvent;
import com.torsabex.wolonge.event.FinishEvent;
import com.torsabex.wolonge.event.HasPublishFeelEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ImageDispose;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.VerticalImageSpan;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PublishPreviewActivity extends BaseWLGActivity implements
		View.OnClickListener {

	private LinearLayout llToolbar;
	private Toolbar toolbar;
	private TextView tvPublish;
	/**
	 * Screen size in pixels, read in initSet; it sizes the cover, the two full-screen panels and
	 * the inline content images.
	 */
	private int windowWidth;
	private int windowHeight;

	private LinearLayout llTop;
	// 面试预览视图
	private ImageView ivTitlePage;
	private ImageButton ibEditTitlePage;
	private TextView tvTitle;
	private TextView tvCnameBefore;
	private TextView tvCname;
	private TextView tvCnameBehind;
	private TextView tvInterviewJob;
	private TextView tvInterviewTime;
	private CircularImageView civIcon;
	private TextView tvName;
	private LinearLayout llCenter;
	private TextView tvPreview;

	private LinearLayout llBottom;
	private ScrollView scroll_view;
	private CircularImageView civIconBottom;
	private TextView tvNameBottom;
	private TextView tvExpWork;
	private TextView tvCnameBeforeBottom;
	private TextView tvCnameBottom;
	private TextView tvCnameBehindBottom;
	private TextView tvCount;
	private TextView tvIsOnJob;

	private LinearLayout llOptions;
	private ImageView ivHome;
	private ImageView ivConcern;
	private ImageView ivMessage;
	private RatingBar rbFeel;

	/**
	 * Incremented by each loadImage call and only read in log lines.
	 */
	private int count = 0;
	/**
	 * Request parameters handed over in the intent extras; submit adds cover_url to them and posts
	 * them as the feed.
	 */
	private RequestParams params;
	/**
	 * Fixed cache path where the cropped cover picture is expected; it is decoded and uploaded
	 * when a ChooseTitlePageEvent carries resource id 0.
	 */
	private File tiltePageFile;
	private Bitmap titlePageResult;
	private String title;
	private String content;
	private String job;
	private String myUid;
	private SharedPreferences draftSP;
	private String companyID;
	/**
	 * Set when a publish starts and cleared in both response callbacks, and on the early return
	 * when the cover isn't ready, so onClick refuses a second request while one is pending.
	 */
	private boolean isSubmitting;
	private Bundle stepData;
	private String interview_year;
	private String interview_month;
	/**
	 * 1 selects the work-feeling labels and 2 the interview labels. It is also part of every draft
	 * key, built as uid + companyID + feedTypeInt + suffix.
	 */
	private int feedTypeInt;
	private String companyName;
	private int defaultChooseTitlePageIndex;
	private List<Integer> imgResWorkList;
	private List<Integer> imgResInterviewList;
	private List<String> imgResNameworkList;
	private List<String> imgResNameinterviewList;
	/**
	 * Cover URL sent as cover_url. It can be set from the draft, from a default choice, from
	 * ChooseDefaultTitlePageEvent or by a finished upload, and it is emptied when a cropped cover
	 * is chosen.
	 */
	private String titlePageUrl;
	private LinkedHashMap<Integer, String> titlePageWorkMap;
	private LinkedHashMap<Integer, String> titlePageInterviewMap;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	DisplayImageOptions qunJuFeedImageLoaderOption = ImageLoaderOptionsUtil
			.getQunJuFeedImageLoaderOption();
	private String feed_type;
	/**
	 * Becomes true only in the upload completion handler after a successful upload, and is reset
	 * on each new cropped choice.
	 */
	private boolean isUploadSuccess;
	/**
	 * When true, a successful publish also marks the user as having a work background, through
	 * updateSp.
	 */
	private boolean putToUserWorkBG;

	// 初始化
	private void assignViews() {

		// These lookups must run after setContentView in initViews, otherwise findViewById returns
		// null for every view.
		llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tvPublish = (TextView) findViewById(R.id.tv_publish);

		llTop = (LinearLayout) findViewById(R.id.ll_top);
		ivTitlePage = (ImageView) findViewById(R.id.iv_title_page);
		ibEditTitlePage = (ImageButton) findViewById(R.id.ib_edit_title_page);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCnameBefore = (TextView) findViewById(R.id.tv_cname_before);
		tvCname = (TextView) findViewById(R.id.tv_cname);
		tvCnameBehind = (TextView) findViewById(R.id.tv_cname_behind);
		tvInterviewJob = (TextView) findViewById(R.id.tv_interview_job);
		tvInterviewTime = (TextView) findViewById(R.id.tv_interview_time);
		civIcon = (CircularImageView) findViewById(R.id.civ_icon);
		tvName = (TextView) findViewById(R.id.tv_name);
		llCenter = (LinearLayout) findViewById(R.id.ll_center);
		tvPreview = (TextView) findViewById(R.id.tv_preview);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		civIconBottom = (CircularImageView) findViewById(R.id.civ_icon_bottom);
		tvNameBottom = (TextView) findViewById(R.id.tv_name_bottom);
		tvExpWork = (TextView) findViewById(R.id.tv_exp_work);
		tvCnameBeforeBottom = (TextView) findViewById(R.id.tv_cname_before_bottom);
		tvCnameBottom = (TextView) findViewById(R.id.tv_cname_bottom);
		tvCnameBehindBottom = (TextView) findViewById(R.id.tv_cname_behind_bottom);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvIsOnJob = (TextView) findViewById(R.id.tv_is_on_job);

		llOptions = (LinearLayout) findViewById(R.id.ll_options);
		ivHome = (ImageView) findViewById(R.id.iv_home);
		ivConcern = (ImageView) findViewById(R.id.iv_concern);
		ivMessage = (ImageView) findViewById(R.id.iv_message);

		rbFeel = (RatingBar) findViewById(R.id.rb_feel);

	}

	@Override
	public void initViews() {
		// The order matters: views must exist before initSet touches them, and initSet fills
		// content and companyID, which previewContent and getFeelingCount read next.
		setContentView(R.layout.activity_publish_preview);
		assignViews();
		Util.initGrayToolBar(this, toolbar);
		initSet();
		previewContent();
		getFeelingCount();
		initUploadTitlePage();
		setListener();
	}

	private void setListener() {
		ibEditTitlePage.setOnClickListener(this);
		tvPublish.setOnClickListener(this);
		// Without LinkMovementMethod, the ClickableSpans that loadImage adds over the images would
		// never receive taps.
		tvPreview.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initSet() {
		draftSP = getSharedPreferences("draftSP", Context.MODE_PRIVATE);
		llOptions.setVisibility(View.INVISIBLE);
		myUid = SPUtil.getMyUid();
		// Same cache file the cover chooser is expected to write the cropped picture to; the event
		// handler and uploadTitlePage read it from here.
		tiltePageFile = new File(getExternalCacheDir(), "clip_picture.jpg");
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		windowWidth = outMetrics.widthPixels;
		windowHeight = outMetrics.heightPixels;
		TAG = TAG + " : ";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// params is only assigned when extras exist; submit adds to it directly.
			params = (RequestParams) extras.getSerializable("params");
			stepData = extras.getBundle("stepData");
			if (null != stepData) {

				content = stepData.getString("content");
				companyID = stepData.getString("companyID");
				companyName = stepData.getString("companyName");
				title = stepData.getString("title");
				content = stepData.getString("content");
				feedTypeInt = stepData.getInt("which");
				job = stepData.getString("job");
				putToUserWorkBG = stepData.getBoolean("putToUserWorkBG");
				feed_type = stepData.getString("feed_type");

				// Any other value of "which" leaves the labels at their layout defaults and only
				// skips this setup.
				switch (feedTypeInt) {
				case 1:
					tvInterviewJob.setText("职位：" + job);
					tvCnameBefore.setText("记在");
					tvCnameBehind.setText("的工作感受");
					tvCnameBeforeBottom.setText("记在");
					tvCnameBehindBottom.setText("的工作感受");
					// For work feelings, the record time shown is today's date in year/month/day
					// form.
					SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");// 设置日期格式
					tvInterviewTime.setText(df.format(new Date()));// new Date()为获取当前系统时间

					// Only the exact value "ctSelfOnJob" shows the on-job label; any other value,
					// including null, shows the left-job label.
					if ("ctSelfOnJob".equals(feed_type)) {
						tvIsOnJob.setText("在职");
					} else {
						tvIsOnJob.setText("已离职");
					}

					break;
				case 2:
					// 面试
					tvIsOnJob.setVisibility(View.GONE);
					interview_year = stepData.getString("interview_year");
					interview_month = stepData.getString("interview_month");

					tvCnameBefore.setText("记面试");
					tvCnameBehind.setText("的体验");
					tvCnameBeforeBottom.setText("记面试");
					tvCnameBehindBottom.setText("的体验");
					tvInterviewJob.setText("面试职位：" + job);
					tvInterviewTime.setText(interview_year + "年" + interview_month
							+ "月");
					break;
				}
			}
		}

		Logger.e(TAG, "feedTypeInt" + feedTypeInt);
		// Maps type 1 to chooser type 0 and type 2 to chooser type 1, so the chooser screen and
		// the lists read below match this post type.
		if (feedTypeInt == 1) {
			PublishChooseTitlePage.setFeelType(0);
		} else if (feedTypeInt == 2) {
			PublishChooseTitlePage.setFeelType(1);
		}

		// 设置封面图片大小
		ivTitlePage.post(new Runnable() {
			@Override
			public void run() {

				int width = windowWidth - UIUtils.dpToPx(25) * 2;
				int height = (int) (width * 0.75 + 0.5);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, height);
				ivTitlePage.setLayoutParams(params);
				Logger.e(TAG + "titlePageSize: " + ivTitlePage.getWidth() + " "
						+ ivTitlePage.getHeight());
			}
		});

		imageLoader = ImageLoader.getInstance();
		options = ImageLoaderOptionsUtil.getfengmianImageLoaderOption();

		// Restores the draft rating (default 0). iRating truncates it, so 3.5 becomes 3 and
		// selects the middle band of covers below.
		float rating = draftSP.getFloat(myUid + companyID + feedTypeInt
				+ "rating", 0);
		rbFeel.setRating(rating);
		int iRating = (int) rating;
		// The lists and maps come from static getters on PublishChooseTitlePage; the name lists
		// are indexed by defaultChooseTitlePageIndex below.
		imgResWorkList = PublishChooseTitlePage.getImgResWorkList();
		imgResInterviewList = PublishChooseTitlePage.getImgResInterviewList();
		titlePageWorkMap = PublishChooseTitlePage.getTitlePageWorkMap();
		titlePageInterviewMap = PublishChooseTitlePage
				.getTitlePageInterviewMap();
		imgResNameworkList = PublishChooseTitlePage.getImgResNameworkList();
		imgResNameinterviewList = PublishChooseTitlePage
				.getImgResNameinterviewList();

		Random random = new Random();

		// 获取草稿封面图路径
		int index;
		String myuid = SPUtil.getMyUid();
		Logger.e(TAG + "myuid: " + myuid);
		// A saved draft cover URL wins over any default choice and is shown as is.
		titlePageUrl = draftSP.getString(myuid + companyID + feedTypeInt
				+ "titlePageUrl", "");
		if (!TextUtils.isEmpty(titlePageUrl)) {
			imageLoader.displayImage(titlePageUrl, ivTitlePage,
					ImageLoaderOptionsUtil.getfengmianImageLoaderOption());
		} else {

			// Work covers are picked as band start plus a random 0..2. Ratings 1–2 give 1..3,
			// rating 3 gives 4..6, and ratings 4–5 give 7..9; for example, rating 4.0 with random
			// 2 gives 9. A rating of 0 matches no case, so the index keeps its current value.
			if (1 == feedTypeInt) {
				int[] startIndexs = new int[] { 1, 4, 7 };
				index = random.nextInt(3);
				switch (iRating) {
				case 1:
				case 2:
					defaultChooseTitlePageIndex = startIndexs[0] + index;
					break;
				case 3:
					defaultChooseTitlePageIndex = startIndexs[1] + index;
					break;
				case 4:
				case 5:
					defaultChooseTitlePageIndex = startIndexs[2] + index;
					break;
				}

				// The same resource name gives both the drawable shown locally (through
				// getResource) and the cover URL path sent on publish.
				String resName = imgResNameworkList
						.get(defaultChooseTitlePageIndex);
				Integer resource = getResource(resName);
				ivTitlePage.setImageResource(resource);
				titlePageUrl = "https://static.portal-cdn.example/cover/" + resName
						+ ".jpg";

				Logger.e(TAG, feedTypeInt + "  " + rating + "  "
						+ defaultChooseTitlePageIndex + "  " + resource);

			}

			// Interview covers use band starts 1, 4 and 6. Ratings 1–2 give 1..3, rating 3 redraws
			// with nextInt(2) to give 4..5, and ratings 4–5 give 6..8.
			if (2 == feedTypeInt) {
				int[] startIndexs = new int[] { 1, 4, 6 };
				index = random.nextInt(3);
				switch (iRating) {
				case 1:
				case 2:
					defaultChooseTitlePageIndex = startIndexs[0] + index;
					break;
				case 3:
					index = random.nextInt(2);
					defaultChooseTitlePageIndex = startIndexs[1] + index;
					break;
				case 4:
				case 5:
					defaultChooseTitlePageIndex = startIndexs[2] + index;
					break;
				}
				String resName = imgResNameinterviewList
						.get(defaultChooseTitlePageIndex);
				Integer resource = getResource(resName);
				ivTitlePage.setImageResource(resource);
				titlePageUrl = "https://static.portal-cdn.example/cover/" + resName
						+ ".jpg";
				Logger.e(TAG, feedTypeInt + "  " + rating + "  "
						+ defaultChooseTitlePageIndex + "  " + resource);
			}

		}

		// After layout, each panel gets the screen height minus the toolbar height, so each fills
		// one screen below the toolbar. For example, 1920 − 168 = 1752 px. Both panels share the
		// same LayoutParams object.
		llToolbar.post(new Runnable() {
			@Override
			public void run() {
				int toolbarWindowHeight = llToolbar.getHeight();
				int llTopHeight = windowHeight - toolbarWindowHeight;
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, llTopHeight);
				llTop.setLayoutParams(p);
				llBottom.setLayoutParams(p);
			}
		});

		tvTitle.setText(title);

		String iconUrl = SPUtil.getMyIcon();
		String mySex = SPUtil.getMySex();
		// The same avatar and sex-dependent placeholder options are used for the top and bottom
		// author blocks.
		imageLoader.displayImage(iconUrl, civIcon,
				ImageLoaderOptionsUtil.getUserIconImageLoaderOption(mySex));
		imageLoader.displayImage(iconUrl, civIconBottom,
				ImageLoaderOptionsUtil.getUserIconImageLoaderOption(mySex));
		String myUname = SPUtil.getMyNickName();
		tvName.setText(myUname);
		tvNameBottom.setText(myUname);
		String myWorkingYears = SPUtil.getMyWorkingYears();
		String myJob = SPUtil.getMyJob();
		tvExpWork.setText(Util.getYearsAndIndustry(myWorkingYears, myJob));
		// The spaces separate the company name from the fixed labels set on either side of it.
		tvCname.setText(" "+companyName+" ");
		tvCnameBottom.setText(" "+companyName+" ");

	}

	private void initUploadTitlePage() {
	}

	private void getFeelingCount() {
		RequestParams params = new RequestParams();
		// Without a company id, only a toast is shown and the count request is skipped.
		if (TextUtils.isEmpty(companyID)) {

			Util.showToast("无公司id");
		} else {
			params.add("company_id", companyID);
			Logger.e(TAG + "feeling count params: " + params.toString());
			NetUtil.asyncHttpClientGetUtil("https://html5.portal.example/api/companyFeel/companyFeelCount", params,
					new MyAsyncHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String s = new String(responseBody);
							Logger.e(TAG + "feeling count result " + s);
							Util.writeLog(s, "addProfessionInfo.txt");

							// A parse failure shows a toast and leaves ccdb null, so the code
							// switch below is skipped.
							BaseDataBean ccdb = null;
							try {
								ccdb = ParseUtil.getBaseDataBean(s);
							} catch (JsonToBeanException e) {
								Util.showToast(getResources().getString(
										R.string.server_error));
							}
							if (null != ccdb) {
								switch (ccdb.getCode()) {
								case 200:
									String info = ccdb.getInfo();
									// info is read as a decimal count, and one is added to include
									// the post being previewed. For example, "12" shows 13.
									tvCount.setText((Integer.valueOf(info) + 1)
											+ "");
									break;
								default:
									Util.showToast(getResources().getString(
											R.string.server_error));
									break;
								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Util.showToast(getResources().getString(
									R.string.server_error));
						}
					});
		}
	}

	private void previewContent() {
		// Empty content leaves the preview text unchanged. Otherwise the returned string carries
		// image spans, and loadImage keeps updating those spans after this setText.
		if (!TextUtils.isEmpty(content)) {
			Logger.e(TAG + "content:" + content);
			SpannableString expressionString = getExpressionString(this,
					content);

			Logger.e("展示内容" + content);
			tvPreview.setText(expressionString);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean isRegisterEventBus() {

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish:
			// A tap while a publish request is pending only shows a toast.
			if (isSubmitting) {
				Util.showToast(getString(R.string.is_process));
				return;
			}
			submit();

			break;
		case R.id.ib_edit_title_page:
			// The chooser reports its result back through EventBus, handled in the
			// onEventMainThread methods, not through an activity result.
			startActivity(new Intent(this, PublishChooseTitlePage.class));
			break;
		}
	}

	private void submit() {
		isSubmitting = true;

		// Publishing is blocked only when no cover URL exists and no upload has succeeded.
		// Choosing a cropped cover empties titlePageUrl, so this waits until the upload handler
		// fills it.
		if (TextUtils.isEmpty(titlePageUrl)&&!isUploadSuccess) {
			Util.showToast("封面图片正在上传，请稍候发布");
			isSubmitting = false;
			return;
		}

		// cover_url is added to the params object from the intent, so the same object carries all
		// the fields passed in plus the cover.
		params.add("cover_url", titlePageUrl);
		Logger.e(TAG + params.toString());
		NetUtil.asyncHttpClientPostUtil("https://html5.portal.example/submit/feed", params,
				new MyAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The flag is cleared before parsing, so every response, parsed or not,
						// allows a new attempt.
						isSubmitting = false;
						String s = new String(responseBody);
						Logger.e(TAG, "https://html5.portal.example/submit/feed");
						Logger.e(TAG + s);
						Util.writeLog(s, "addProfessionInfo.txt");
						BaseDataBean ccdb = null;
						try {
							ccdb = ParseUtil.getBaseDataBean(s);
						} catch (JsonToBeanException e) {
							Util.showToast(getResources().getString(
									R.string.server_error));
						}
						if (null != ccdb) {
							switch (ccdb.getCode()) {
							case 200:
								Util.showToast("发布成功");

								// Only with putToUserWorkBG does the user info get updated; the
								// on-job company event is additionally limited to "ctSelfOnJob"
								// posts.
								if (putToUserWorkBG) {
									updateSp();
									if ("ctSelfOnJob".equals(feed_type)) {
										EventBus.getDefault()
												.post(new AddOnWorkCompanyEvent()
														.setCompanyName(Util
																.getString(companyName)));
									}
								}

								// The draft is cleared before the events are posted and the
								// activity finishes, so a reopened editor starts empty.
								clearLocalDraft();

								EventBus.getDefault().post(
										new HasPublishFeelEvent());

								EventBus.getDefault().post(new FinishEvent());
								finish();
								break;
							// Any non-200 code only shows a toast, and the activity stays open so
							// the user can retry.
							default:
								Util.showToast(getString(R.string.net_error));
								break;
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						isSubmitting = false;
						Util.showToast(getResources().getString(
								R.string.net_error));
					}
				});

	}

	private void clearLocalDraft() {
		// 清除本地草稿
		SharedPreferences.Editor edit = draftSP.edit();
		edit.putString(myUid + companyID + feedTypeInt + "title", "");
		edit.putString(myUid + companyID + feedTypeInt + "content", "");
		edit.putFloat(myUid + companyID + feedTypeInt + "rating", 0);
		edit.putString(myUid + companyID + feedTypeInt + "titlePageUrl", "");
		edit.commit();
	}

	private void updateSp() {
		// Marks in two preference files that the user now has a work background, then posts
		// WorkBGChangeEvent so listeners can refresh.
		SharedPreferences sharedPre = getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPre.edit();
		edit.putString("iHaveWorkbg", "1");
		edit.commit();

		// get preferences
		SharedPreferences prefs = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("hasSetQunjuCompany", true).commit();

		EventBus.getDefault().post(new WorkBGChangeEvent());
	}

	/**
	 * Catch-all EventBus handler; only ChooseTitlePageEvent is acted on here.
	 */
	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof ChooseTitlePageEvent) {
			// A new cover choice drops the previous URL and upload mark first, so while the
			// cropped upload runs, submit holds back instead of publishing an old or empty
			// cover. Only a zero resource id, meaning a cropped picture in tiltePageFile, is
			// decoded and uploaded here; any other id leaves titlePageUrl empty.
			titlePageUrl = "";
			isUploadSuccess = false;
			ChooseTitlePageEvent titlePageEvent = (ChooseTitlePageEvent) event;
			if (titlePageEvent.getResDrawableId() == 0) {
				// Decodes the cropped file at full size just for display; uploadTitlePage
				// compresses and rotates its own copy for the upload.
				Bitmap bm = BitmapFactory.decodeFile(tiltePageFile.getPath());
				ivTitlePage.setImageBitmap(bm);
				Logger.e(TAG + "titlePagePath: "
						+ tiltePageFile.getAbsolutePath());
				uploadTitlePage();
			}
		}

	}

	public void onEventMainThread(ChooseDefaultTitlePageEvent event) {
		Logger.e(TAG, event.toString());
		// A default cover needs no upload: the drawable is shown and the URL is taken from the
		// event as is. isUploadSuccess is left untouched.
		int chooseTitlePageRes = event.getResId();
		ivTitlePage.setImageResource(chooseTitlePageRes);

		titlePageUrl = event.getUrl();
	}

	/**
	 * 将文本中的图片标记转换为图片
	 * 
	 * @param context
	 * @param str
	 * @return
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		// Matches tags such as "[img=uploadfiles/feedsubmitimg/a.jpg?640,480]", ignoring case; the
		// "feed" prefix is optional.
		String zhengze = "\\[img=uploadfiles/(feed)?submitimg/[a-zA-Z0-9\\.\\?,_\\-\\&\\/]+\\]";
		// 根据正则表达式生成一个pattern
		Pattern sinaPatten = Pattern.compile(zhengze,
				Pattern.CASE_INSENSITIVE);
		try {
			int count = dealExpression(context, spannableString, sinaPatten, 0);
			Logger.e("count: " + count);
		} catch (Exception e) {
			// Any exception from parsing a tag ends the scan here, and the string is returned with
			// whatever spans were set so far.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	private int dealExpression(Context context, SpannableString spannableString,
			Pattern patten, int start) throws Exception {
		int count = 0;
		// Each call builds a fresh matcher from the start of the text, so tags before start are
		// matched again, parsed and then skipped by the check below.
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			count++;
			String key = matcher.group();
			Logger.e(TAG + "key: " + key);
			// Traced with the example tag: brackets are stripped and the text is split on "?" into
			// "img=uploadfiles/feedsubmitimg/a.jpg" and "640,480". That gives urlTag
			// "uploadfiles/feedsubmitimg/a.jpg" and metrics {"640","480"}. A tag without "?" or
			// "," throws here, and the exception is caught in getExpressionString.
			String[] splitStrings = key.substring(1, key.length() - 1).split(
					"\\?");
			String urlTag = splitStrings[0].split("=")[1];
			String[] metrics = splitStrings[1].split(",");

			String showUrl = "https://static.portal-cdn.example/"  + urlTag;
			Logger.e(TAG + "showurl:" + showUrl);
			Logger.e(TAG + "metrics:" + metrics[0] + "," + metrics[1]);
			matcher.groupCount();
			if (matcher.start() < start) {
				continue;
			}
			// end is exclusive, so the span covers exactly the tag text.
			int end = matcher.start() + key.length();

				// 在加载完之后重新设置资源
				loadImage(spannableString, showUrl, matcher.start(), end,
						metrics);

			// Only one tag is handled per call: the next tag is reached by recursing from end, and
			// the break stops this loop. The returned count therefore only counts matches seen at
			// this level.
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。。
				dealExpression(context, spannableString, patten, end);
			}
			break;
		}
		return count;
	}

	private void loadImage(final SpannableString spannableString,
			final String showUrl, final int start, final int end,
			final String[] metrics) {
		// The same start, end and metrics are captured by every callback, so each callback sets
		// its span over exactly this tag's text range.
		count++;
		// 采用异步联网加载图片
		imageLoader.loadImage(showUrl, qunJuFeedImageLoaderOption,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						Logger.e("开始加载：" + count + "start: " + start + "end:" + end);

						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.hot_default_img);

						int paddingLeft = tvPreview.getPaddingLeft();
						int paddingRight = tvPreview.getPaddingRight();
						// The image is as wide as the preview's content area and keeps the tag's
						// width-to-height ratio. For example, with a zoom width of 1040 and
						// metrics 640,480, the height is 1040 / 640 × 480 = 780.
						int zoomWidth = windowWidth - (paddingLeft + paddingRight);
						int zoomHeight = (int) (zoomWidth
								/ Float.valueOf(metrics[0]) * Float
								.valueOf(metrics[1]));

						// 在显示默认图片的时候就调整图片大小
						bitmap = zoomImage(bitmap, zoomWidth, zoomHeight);

						// The placeholder is scaled to the final size first, so the text layout
						// does not jump when the real image replaces it.
						ImageSpan imgSpan = new VerticalImageSpan(context, bitmap);

						spannableString.setSpan(imgSpan, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// On failure the placeholder span stays and there is no click span.
						Util.showToast("图片加载失败");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						Logger.e("加载成功：" + count + "start: " + start + "end:" + end);

						int paddingLeft = tvPreview.getPaddingLeft();
						int paddingRight = tvPreview.getPaddingRight();
						int zoomWidth = windowWidth - (paddingLeft + paddingRight);
						
						int zoomHeight = (int) (zoomWidth
								/ Float.valueOf(metrics[0]) * Float
								.valueOf(metrics[1]));

						bitmap = zoomImage(bitmap, zoomWidth, zoomHeight);
						ImageSpan imgSpan = new VerticalImageSpan(context,
								bitmap);
						// The real image span is set over the same range as the placeholder. The
						// ClickableSpan then opens ShowImageActivity with the full image URL.
						spannableString.setSpan(imgSpan, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// 给图片添加点击事件
						ClickableSpan click_span = new ClickableSpan() {

							@Override
							public void onClick(View widget) {

								Intent intent = new Intent(context,
										ShowImageActivity.class);
								intent.putExtra("url", showUrl);
								context.startActivity(intent);

							}
						};
						spannableString.setSpan(click_span, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// Setting the text again makes the preview show the spans changed after
						// the first setText.
						tvPreview.setText(spannableString);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// On cancellation the image is fetched again synchronously on the
						// callback's thread, then handled like a completed load. That thread is
						// the main one, where a fetch that needs the network fails and gives
						// null; the placeholder then stays.
						Bitmap loadImageSync = imageLoader
								.loadImageSync(showUrl,
										qunJuFeedImageLoaderOption);
						if (loadImageSync == null) {
							return;
						}
						Logger.e("加载成功：" + count + "start: " + start + "end:" + end);
						int paddingLeft = tvPreview.getPaddingLeft();
						int paddingRight = tvPreview.getPaddingRight();
						int zoomWidth = windowWidth
								- (paddingLeft + paddingRight);
						int zoomHeight = (int) (zoomWidth
								/ Float.valueOf(metrics[0]) * Float
								.valueOf(metrics[1]));

						loadImageSync = zoomImage(loadImageSync, zoomWidth,
								zoomHeight);
						ImageSpan imgSpan = new VerticalImageSpan(context,
								loadImageSync);
						spannableString.setSpan(imgSpan, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 给图片添加点击事件
						ClickableSpan click_span = new ClickableSpan() {

							@Override
							public void onClick(View widget) {

								Intent intent = new Intent(context,
										ShowImageActivity.class);
								intent.putExtra("url", showUrl);
								context.startActivity(intent);

							}
						};
						spannableString.setSpan(click_span, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						tvPreview.setText(spannableString);

					}
				});
	}

	/**
	 * Scales the bitmap through a Matrix to exactly the requested size, so differing ratios
	 * stretch it. A new width of 0 keeps the original size, with a scale of 1. For example, a
	 * 200×150 bitmap scaled to 1040×780 uses a factor of 5.2 on both axes.
	 */
	private Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		if (newWidth == 0) {
			newWidth = width;
			newHeight = height;
		}
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Fetches an upload token first, then uploads the cropped cover. On a successful upload it
	 * fills titlePageUrl, marks the upload done and stores the URL in the draft, so reopening the
	 * preview shows that cover; a failed token request or upload only shows a toast.
	 */
	private void uploadTitlePage() {
		// The cropped file path is turned into a file URL, and later back into a File, inside the
		// token callback.
		final String fileUriString = "file://" + tiltePageFile.getPath();

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(this, "https://html5.portal.example/api/qiniu/token",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(final int statusCode,
							Header[] headers, byte[] responseBody) {
						File file = null;
						try {
							URL url = new URL(fileUriString);
							Logger.e(TAG + "fileUrl:" + fileUriString);
							Logger.e(TAG + "url:" + url);
							file = new File(url.toURI());
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
						String s = new String(responseBody);
						Logger.e("response" + s);
						Gson gson = Util.getGson();
						try {
							// The token response is read as a string map, and the first value is
							// used as the token whatever its key. An empty map skips the upload
							// with no message.
							Map<String, String> map = gson.fromJson(s,
									new TypeToken<Map<String, String>>() {
									}.getType());
							if (map != null && map.size() > 0) {
								String token = map.values().iterator().next();
								UploadManager manager = ((WolongeApplication) getApplication())
										.getUploadManager();
								// The picture is compressed, then rotated by its EXIF orientation
								// so the uploaded pixels are upright, then re-encoded as JPEG at
								// quality 100.
								Bitmap result = Util.compressBigImage(file
										.getPath());
								Logger.e("file.getPath()" + file.getPath());
								Logger.e("file.getPath()"
										+ file.getAbsolutePath());
								int degree = ImageDispose
										.readPictureDegree(fileUriString
												.replace("file://", ""));
								result = ImageDispose.rotaingImageView(degree,
										result);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								result.compress(Bitmap.CompressFormat.JPEG,
										100, baos);
								Logger.e(token);
								// The storage key is built from the Qiniu Etag hash of the cropped
								// file, so the same picture always maps to the same key and URL.
								final String tag = "uploadfiles/feedsubmitimg/"
										+ Etag.file(file)+".jpg";
								manager.put(baos.toByteArray(), tag, token,
										new UpCompletionHandler() {
											@Override
											public void complete(
													String key,
													ResponseInfo info,
													JSONObject response) {
												Logger.e(TAG + ": tag: " + tag);
												// On a failed upload titlePageUrl stays empty and
												// isUploadSuccess stays false, so submit keeps
												// refusing to publish.
												if (!info.isOK()) {
													Util.showToast("封面图片上传失败");
													return;
												}
												titlePageUrl = "https://html5.static.portal-cdn.example/"
														+ tag;
												isUploadSuccess = true;
												
												// The draft stores the uploaded URL under the same
												// key that initSet reads, and apply writes it
												// asynchronously.
												String myuid = SPUtil.getMyUid();
												draftSP.edit()
														.putString(
																myuid
																		+ companyID
																		+ feedTypeInt
																		+ "titlePageUrl",
																titlePageUrl)
														.apply();
											}
										}, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						Logger.e("" + statusCode);
						// A failed token request leaves the cover state unchanged, so publishing
						// stays blocked until another cover is chosen.
						Util.showToast("封面图片上传失败");

					}
				});
	}

	/**
	 * Resolves a drawable name to its resource id through the inherited context field;
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	public int getResource(String imageName) {
		Context mContext = context;
		int resId = mContext.getResources().getIdentifier(imageName,
				"drawable", mContext.getPackageName());
		return resId;
	}

}
