/*
 * Runs the app's main screen, where five bottom tabs switch between fragments declared in the
 * layout by showing one and hiding the rest. checkedChange and the sub-tab listener keep the shown
 * fragment, the top sub-tab radio buttons and the ToolbarManager menu group in step. After view
 * injection, initWebView wires the listeners, registers with EventBus and a connectivity receiver
 * (both released in onDestroy), and starts requests for the daily topic, group-setup flags, login
 * state, app version and crash-log upload. EventBus events from other screens drive the badge
 * dots, sub-tab switches, logout and reloads. The "config", "pre_user_info" and "ge_tui_info"
 * preference files hold the state these paths share, such as the tutorial step and whether group
 * occupation and company info are set.
 */
package com.torsabex.wolonge;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torsabex.wolonge.activity.LoginActivity_;
import com.torsabex.wolonge.activity.OccupationSettingPageOne;
import com.torsabex.wolonge.activity.PublishChooseWorkExprienceActivity;
import com.torsabex.wolonge.activity.QunJuPublishActivity;
import com.torsabex.wolonge.activity.QunjuCompanySettingOne;
import com.torsabex.wolonge.activity.SaySomeThingActivity_;
import com.torsabex.wolonge.activity.SearchActivity;
import com.torsabex.wolonge.activity.TopicPublishActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.DiscoverOrder;
import com.torsabex.wolonge.bean.VersonBean;
import com.torsabex.wolonge.event.DynamicPageChangeEvent;
import com.torsabex.wolonge.event.DynamicTabChangeEvent;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.GeTuiTwoEvent;
import com.torsabex.wolonge.event.HasLoginEvent;
import com.torsabex.wolonge.event.LogOutEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.event.MoodChangeEvent;
import com.torsabex.wolonge.event.NotityTopicTodayEvent;
import com.torsabex.wolonge.event.OccupationDataEvent;
import com.torsabex.wolonge.event.PushEvent;
import com.torsabex.wolonge.event.QunjuPageChangeEvent;
import com.torsabex.wolonge.event.QunjuTabChangeEvent;
import com.torsabex.wolonge.event.SaySomethingEvent;
import com.torsabex.wolonge.event.SetUserBaseInfoEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.fragment.DiscoverFragment;
import com.torsabex.wolonge.fragment.DynamicFragment;
import com.torsabex.wolonge.fragment.MessageFragment;
import com.torsabex.wolonge.fragment.MineFragment;
import com.torsabex.wolonge.fragment.QunjuFragment;
import com.torsabex.wolonge.receiver.NetWorkReceiver;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends ActionBarActivity implements
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Kinds of feeling a user can share. onClick passes the same values as literals in the "which"
	 * extra: 1 for work, 2 for interview and 3 for salary.
	 */
	public static final int WORK_FEELING = 1;
	public static final int INTEVIEW_FEELING = 2;
	public static final int SALARY_FEELING = 3;
	public static final String TAG ="MainActivity";
	@ViewById
	CircularImageView userIcon;
	@ViewById
	TextView tvTitle;
	@ViewById
	Toolbar toolbar;
	@ViewById
	RadioButton ctvDiscover;
	@ViewById
	RadioButton ctvDynamic;
	@ViewById
	RadioButton ctvMessage;
	@ViewById
	RadioButton ctvMine;
	@ViewById
	RadioButton ctvQunju;
	@ViewById
	ImageView ivMain2;
	@ViewById
	ImageView ivMain3;
	@ViewById
	ImageView iv_main2_2;
	@ViewById
	RelativeLayout rlMask;
	@ViewById
	RelativeLayout rlMain1;
	@ViewById
	TextView tvIknow;
	@ViewById
	RadioGroup rgTop;
	@ViewById
	RadioGroup rgTopQunju;
	@ViewById
	RadioButton rbConcernCompany;
	@ViewById
	RadioButton rbFriendsDynamic;
	@ViewById
	RadioButton rbQunjuOccupation;
	@ViewById
	RadioButton rbQunjuCompany;
	/**
	 * Badge views. notifyRedPoint hides every one of them and then re-shows each badge whose flag
	 * is set in "ge_tui_info".
	 */
	@ViewById
	TextView tvRedMessage;
	@ViewById
	TextView tvRedQunju;
	@ViewById
	TextView tvRedDynamic;
	@ViewById
	TextView tvRedDiscover;
	@ViewById
	TextView tvRedVer;
	@ViewById
	TextView tvRedQunjuOccupation;
	@ViewById
	TextView tvRedQunjuCompany;
	@ViewById
	ImageButton ibSearch;
	@ViewById
	TextView tvRedFriendsDynamic;
	@ViewById
	TextView tvRedCompanyDynamic;
	/**
	 * Daily-topic header views, filled by getWorkBg from the server's dailyTopicInfo or with
	 * placeholders when that fails.
	 */
	@ViewById
	CircularImageView civDailyTopicHeaderUserIcon;
	@ViewById
	TextView tvTopicTodayTime;
	@ViewById
	TextView tvTopicTodayContent;
	@ViewById
	TextView tv_daily_topic_header_i_say;
	@ViewById
	LinearLayout llTopicTodayTop;
	@ViewById
	LinearLayout llTopicTodayBottom;
	@ViewById
	LinearLayout llTopicSay;
	/**
	 * Clickable rows around each bottom radio button. menuClick turns a tap on a row into a check
	 * of its button.
	 */
	@ViewById
	LinearLayout llDiscover;
	@ViewById
	LinearLayout llDynamic;
	@ViewById
	LinearLayout llMessage;
	@ViewById
	LinearLayout llMine;
	@ViewById
	LinearLayout llQunju;
	/**
	 * currentFragment and targetFragment keep the last pair used in a tab switch, so
	 * ResumeBeforeOccupation and onResume can repeat that show/hide. curr holds the layout id of
	 * the fragment now shown, and each switch hides findFragmentById(curr).
	 */
	private Fragment currentFragment;
	private FragmentTransaction tr;
	int curr;
	private Fragment targetFragment;
	/**
	 * Intent extra read once in onCreateOptionsMenu, which then resets it so later menu rebuilds
	 * do not jump to the friends sub-tab again.
	 */
	@Extra
	boolean gotoFriendDynamic=false;
	/**
	 * Last push event received. onResume acts on it and clears it, but only when its type is
	 * non-empty.
	 */
	private PushEvent mPushEvent;

	@Extra
	boolean gotoqunju = false;
	/**
	 * Bottom tab to return to when the user leaves the group tab without finishing occupation
	 * setup. It starts as ctvDynamic and becomes ctvQunju only once hasSetOccupation finds the
	 * occupation set.
	 */
	private RadioButton currCtv;
	private NetWorkReceiver netWorkReceiver;
	/**
	 * Keeps checkHasSetQunjuCompany from stacking a second company dialog. Both dialog buttons
	 * clear it.
	 */
	private boolean isQunjuCompanyDialogShowing;
	private boolean isOccupationBack = false;
	/**
	 * Last sub-page reported by the dynamic and group fragments, replayed when their bottom tab is
	 * picked again.
	 */
	private DynamicPageChangeEvent pageEvent;
	private QunjuPageChangeEvent pageEventQunju;

	private String defaultJs;


	/**
	 * True while the group company sub-tab is the active one. The group branch of checkedChange
	 * reads it to fall back to the occupation sub-tab when company info is missing.
	 */
	private boolean isQunjuCompanyShow = false;
	private OccupationDataEvent occupationEvent;
	/**
	 * Set only when the group-settings request succeeds. The occupation setup screen receives it,
	 * and it is null before that.
	 */
	private String city_id;
	private String mUrl;

	@Click(2131689614)
	void searchCompany() {
	}

	/**
	 * Runs once the injected views exist. The order matters: ToolbarManager must exist before
	 * anything calls setChecked, because checkedChange and onCheckedChanged both call
	 * manager.setCurrentGroup.
	 */
	@AfterViews
	void initWebView() {
		// Initializes the share and push SDKs before any other startup work.
		showShare();
		getAndSaveQunjuGuide();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Logger.e("分辨率：" + dm.heightPixels + "*" + dm.widthPixels + "   density: " + dm.density);
		Util.changeStatusColor(getWindow());
		// Matches the fragment that the transaction below leaves visible.
		currCtv = ctvDynamic;
		SharedPreferences uInfoSP = this.getSharedPreferences(
				"pre_user_info", Context.MODE_PRIVATE);
		uid = uInfoSP.getString("uid", "");
		Logger.e("myUID" + uid);
		netWorkReceiver = new NetWorkReceiver();
		// At this point total is still "0", so the message badge stays hidden even when a message
		// flag is set. Only a later GeTuiTwoEvent can supply a count.
		notifyRedPoint();


		manager = new ToolbarManager(this, toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		checkIsActive();

		UIUtils.dpToPx(0);

		// All five fragments come from the layout. Any lookup may be null and is then skipped. The
		// start transaction shows only the dynamic fragment.
		Fragment discoverF = getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
		Fragment dynamicF = getSupportFragmentManager().findFragmentById(R.id.fragment_dynamic);
		Fragment messageF = getSupportFragmentManager().findFragmentById(R.id.fragment_message);
		Fragment mineF = getSupportFragmentManager().findFragmentById(R.id.fragment_mine);
		Fragment qunjuF = getSupportFragmentManager().findFragmentById(R.id.fragment_qunju);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (discoverF != null)
			ft.hide(discoverF);
		if (messageF != null)
			ft.hide(messageF);
		if (dynamicF != null)
			ft.show(dynamicF);
		if (mineF != null)
			ft.hide(mineF);
		if (qunjuF != null)
			ft.hide(qunjuF);
		ft.commitAllowingStateLoss();
		// Later switches hide the fragment with this id, so it must match the fragment shown
		// above.
		curr = R.id.fragment_dynamic;
		rbConcernCompany.setOnCheckedChangeListener(this);
		rbFriendsDynamic.setOnCheckedChangeListener(this);
		rbQunjuOccupation.setOnCheckedChangeListener(this);
		rbQunjuCompany.setOnCheckedChangeListener(this);

        // Double-tap detection shared by both dynamic sub-tabs through one time field. A tap at
        // t=1000 ms stores 1000. A second tap at 1300 ms is 300 ms later, under 500, so the
        // company web view scrolls to the top. The double-tap branch does not reset time, so a
        // third tap within 500 ms of the first also scrolls.
        rbConcernCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on one sub-tab followed within 500 ms by a tap on the other also counts as
                // a double tap, because time is shared between them.
                if (System.currentTimeMillis() - time > 500) {
                    //第一次点，或者间隔大于500ms
                    time = System.currentTimeMillis();
                } else {
                    //双击
                    DynamicFragment df = (DynamicFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_dynamic);
                    df.getVPadapter().getDCF().getwvCompany().scrollTo(0, 0);
                }
            }
        });
        rbFriendsDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - time > 500) {
                    //第一次点，或者间隔大于500ms
                    time = System.currentTimeMillis();
                } else {
                    //双击
                    DynamicFragment df = (DynamicFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_dynamic);
                    df.getVPadapter().getDFF().getwvFriend().scrollTo(0, 0);
                }
            }
        });

		// Registered before any request callback can post events. onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// 网络连接状态
		int iscon = this.getSharedPreferences("config",
				Context.MODE_PRIVATE).getInt("Connected", -1);
		if (iscon == 0) {
			Util.showToast(MainActivity.this, "当前无网络链接");
		}

		checkUpdate();

		// createTools loads userAvatar and userSex, which createFriendsDynamicHeader then reuses,
		// so this order is required.
		createTools();
		createFriendsDynamicHeader();

		// Restores the tutorial step that exit() saved, 0 on first launch.
		position = this.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("mainMaskPosition", 0);

		playMask();

		// The receiver was created above, so this branch runs on every start. onDestroy
		// unregisters it under the same null check.
		if (netWorkReceiver != null) {
			Logger.e("注册了networkreceiver");
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netWorkReceiver, intentFilter);
		}
		EventBus.getDefault().post(new HasLoginEvent());
		uploadError();

		// currCtv was set to ctvDynamic above and nothing in between changes it, so the first
		// branch runs here. It applies the same header rules as checkedChange: the share bar for
		// the company sub-tab, the friends header otherwise.
		if (currCtv == ctvDynamic) {
			if (rbConcernCompany.isChecked()) {
				llShareExp.setVisibility(View.VISIBLE);
				llFriendsDynamicHeader.setVisibility(View.GONE);
			} else {
				llShareExp.setVisibility(View.GONE);
				llFriendsDynamicHeader.setVisibility(View.VISIBLE);
			}
			shareFeelTouying.setVisibility(View.VISIBLE);
		} else {
			llShareExp.setVisibility(View.GONE);
			shareFeelTouying.setVisibility(View.GONE);
			llFriendsDynamicHeader.setVisibility(View.GONE);
		}
		getWorkBg();
	}

	/**
	 * Fetches the feel-company list, caches the raw JSON under "work_bg" in "app_cache", and fills
	 * the daily-topic header from its dailyTopicInfo object. Also re-run by NotityTopicTodayEvent
	 * when the shown date label is stale.
	 */
	private void getWorkBg() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(this, "https://app-server.example/api/companyFeel/getFeelCompanyList", Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				Logger.e(TAG, "chooswork"+json);
				getSharedPreferences("app_cache", Context.MODE_PRIVATE).edit()
						.putString("work_bg", json).commit();

                try {
                    JSONObject object = new JSONObject(json);
                    final String dayliyTopicContent;
                    final String s1;
                    final String dayliyTopicId;
                    // If dailyTopicInfo is missing, info is null and the next line throws. The
                    // catch below then shows today's date with the "no topic" text and a click
                    // that only toasts.
                    JSONObject info = object.optJSONObject("dailyTopicInfo");
                    dayliyTopicContent = info.optString("content");
                    dayliyTopicId = info.optString("id");
                    String show_time = info.optString("show_time");
                    // show_time is expected as year-month-day with dashes, so split[1] is the
                    // month and split[2] the day. With fewer than three parts, today's date
                    // formatted the same way is used instead.
                    String[] split = show_time.split("-");
                    if (split.length < 3) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 每日说");
                        s1 = sdf.format(Calendar.getInstance().getTime());


                    } else {
                        s1 = split[1]
                                + "月" + split[2]
                                + "日" + " 每日说";
                    }
                    tvTopicTodayTime.setText(s1);
                    tvTopicTodayContent.setText(Util.getString(dayliyTopicContent));
                    // The click captures the parsed id, label and content so the publish screen
                    // opens on this exact topic.
                    llTopicSay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicPublishActivity.startThis(MainActivity.this, dayliyTopicId, s1, dayliyTopicContent);
                        }
                    });

                }catch (Exception e){
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 每日说");
                    tvTopicTodayTime.setText(sdf.format(Calendar.getInstance().getTime()));
                    tvTopicTodayContent.setText("暂无每日说");
                    llTopicSay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.showToast("暂无每日说，先去看看别的页面吧。");
                        }
                    });
                    e.printStackTrace();
                }

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// On network failure only a toast appears, and the header keeps whatever it showed
				// before.
				Util.showToast("网络错误");
			}
		});
	}

	/**
	 * Asks the server whether the user has set group occupation and company info. It stores both
	 * answers as booleans in "config" and in fields, and keeps city_id for the occupation setup
	 * screen.
	 */
	private void getAndSaveQunjuGuide() {
		NetUtil.asyncHttpClientGetUtil("https://app-server.example/group/group/getGroupSetInfo", null, new
				MyAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String s = new String(bytes);
						Logger.e("ifGuide:" + s);
						Util.writeLog(s, "ifGuide.txt");
						BaseDataBean ccdb = null;
						try {
							ccdb = ParseUtil.getBaseDataBean(s);
						} catch (JsonToBeanException e) {
							Util.showToast("服务器出错了.");
						}
						// Nothing is written unless parsing succeeded and the code is 200. A
						// failed parse has already toasted and left ccdb null.
						if (ccdb != null && ccdb.getCode() == 200) {
							SharedPreferences sp = MainActivity.this
									.getSharedPreferences("config", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							// Only the exact string "1" counts as set. Any other value, including
							// null, stores false.
							if ("1".equals(ccdb.getIsSetCareerInfo())) {
								edit.putBoolean("hasSetQunjuOccupation", true);
								hasSetQunjuOccupation = true;

							} else {
								edit.putBoolean("hasSetQunjuOccupation", false);
								hasSetQunjuOccupation = false;
							}
							if ("1".equals(ccdb.getIsSetCompanyInfo())) {
								edit.putBoolean("hasSetQunjuCompany", true);
								hasSetQunjuCompany = true;
							} else {
								edit.putBoolean("hasSetQunjuCompany", false);
								hasSetQunjuCompany = false;
							}
							edit.commit();
							city_id = ccdb.getCity_id();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						// Only a failure that still carries status 200, as when the success
						// handling throws, logs the body. Other failures are silent.
						if (i == 200) {
							String s = new String(bytes);
							Logger.e("ifGuideError:" + s);
						}
					}
				});
	}

	private String userAvatar;
	private String userSex;

	/**
	 * Loads the cached avatar into the toolbar icon. ImageLoaderOptionsUtil picks the options from
	 * the sex value, which defaults to "0". SetUserBaseInfoEvent calls this again after saving a
	 * new avatar.
	 */
	private void createTools() {
		SharedPreferences uInfoSP = this.getSharedPreferences(
				"pre_user_info", Context.MODE_PRIVATE);
		userAvatar = uInfoSP.getString("user_avatar", "");
		userSex = uInfoSP.getString("user_sex", "0");
		ImageLoader.getInstance().displayImage(userAvatar, userIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userSex), new SimpleImageLoadingListener());

		llShareExp.setOnClickListener(this);
	}

	@ViewById
	LinearLayout llFriendsDynamicHeader;
	@ViewById
	LinearLayout llShareExp;
	@ViewById
	ImageView shareFeelTouying;
	private void createFriendsDynamicHeader(){
		//头像
		ImageLoader.getInstance().displayImage(userAvatar, civDailyTopicHeaderUserIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userSex), new SimpleImageLoadingListener());

	}



	/**
	 * Handles the share bar and the items of the share popup. Each share item opens the experience
	 * chooser with its kind in "which" and then closes the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_share_exp:
				showToolsPopupWindow();
				break;
			case R.id.share_work_feeling:
				startActivity(new Intent(this, PublishChooseWorkExprienceActivity.class).putExtra("which", 1));
				closeToolsPop();
				break;
			case R.id.share_interview_feeling:
				startActivity(new Intent(this, PublishChooseWorkExprienceActivity.class).putExtra("which", 2));
				closeToolsPop();
				break;
			case R.id.share_salary_feeling:
				startActivity(new Intent(this, PublishChooseWorkExprienceActivity.class).putExtra("which", 3));
				closeToolsPop();
				break;
			case R.id.pop_iv_back:
				closeToolsPop();
				break;
			default:
				break;
		}
	}
	/*************************
	 * 列表工具
	 **********************/

	private PopupWindow toolsPopupWindow;

	/**
	 * Safe to call when the popup was never created or is already closed.
	 */
	private void closeToolsPop(){
		if (toolsPopupWindow!=null&& toolsPopupWindow.isShowing()){
			toolsPopupWindow.dismiss();

		}
	}
	/**
	 * Builds a new popup on each call. It dims the window to 0.3 and animates the rows with
	 * translationY: the share row moves up 60 dp, the interview row down 48 dp, and the work row
	 * stays at 0. Its own click handlers are this activity's onClick.
	 */
	private void showToolsPopupWindow() {
		backgroundAlpha(0.3f);
		View toolsPopupWindowView = LayoutInflater.from(this).inflate(R.layout.share_feeling_pop_window, null);
		CircularImageView pop_user_icon = (CircularImageView) toolsPopupWindowView.findViewById(R.id.pop_user_icon);
		final LinearLayout ll_work_feeling = (LinearLayout) toolsPopupWindowView.findViewById(R.id.ll_work_feeling);
		final LinearLayout ll_interview_feeling = (LinearLayout) toolsPopupWindowView.findViewById(R.id.ll_interview_feeling);
		LinearLayout ll_salary_feeling = (LinearLayout) toolsPopupWindowView.findViewById(R.id.ll_salary_feeling);
		LinearLayout ll_share_exp = (LinearLayout) toolsPopupWindowView.findViewById(R.id.ll_share_exp);
        ImageView pop_iv_back = (ImageView) toolsPopupWindowView.findViewById(R.id.pop_iv_back);
        com.rey.material.widget.TextView share_work_feeling = (com.rey.material.widget.TextView) toolsPopupWindowView.findViewById(R.id.share_work_feeling);
        com.rey.material.widget.TextView share_salary_feeling = (com.rey.material.widget.TextView) toolsPopupWindowView.findViewById(R.id.share_salary_feeling);
		com.rey.material.widget.TextView share_interview_feeling = (com.rey.material.widget.TextView) toolsPopupWindowView.findViewById(R.id.share_interview_feeling);
		ImageLoader.getInstance().displayImage(userAvatar, pop_user_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userSex), new SimpleImageLoadingListener());

		share_work_feeling.setOnClickListener(this);

		share_salary_feeling.setOnClickListener(this);

		share_interview_feeling.setOnClickListener(this);

		pop_iv_back.setOnClickListener(this);
        pop_iv_back.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_tools_add_rotate));
		ObjectAnimator animShareExp = ObjectAnimator.ofFloat(ll_share_exp, "translationY", -UIUtils.dpToPx(60));
		animShareExp.setDuration(400);
		animShareExp.start();
		ObjectAnimator animInterview = ObjectAnimator.ofFloat(ll_interview_feeling, "translationY", UIUtils.dpToPx(48));
		animInterview.setDuration(400);
		animInterview.start();
		ObjectAnimator animWork = ObjectAnimator.ofFloat(ll_work_feeling, "translationY", UIUtils.dpToPx(0));
		animWork.setDuration(400);
		animWork.start();
		// The third argument makes the popup focusable, so it takes key and touch focus while it
		// is open. Its height is fixed at 162 dp.
		toolsPopupWindow = new PopupWindow(toolsPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(162), true);
		toolsPopupWindow.setTouchable(true);
		toolsPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// A background drawable is needed for touches outside the popup to dismiss it. The touch
		// interceptor above returns false so those touches still reach the popup.
		toolsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The negative y offset of the toolbar's height lays the popup over the toolbar instead of
		// below it.
		toolsPopupWindow.showAsDropDown(toolbar, 0, -toolbar.getHeight());
		toolsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Every dismissal path, outside touch, back button or closeToolsPop, restores full
				// window brightness here.
				backgroundAlpha(1f);
			}
		});

	}

	/**
	 * Changes the alpha of the whole activity window, with 0 as fully transparent and 1 as opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}


	/**
	 * 新功能引导
	 *
	 */
	private int position = 0;
	AlphaAnimation animation = null;

	/**
	 * Step 3 waits for the user to pick the friends sub-tab, where onCheckedChanged calls
	 * nextMask. A saved position of 3 therefore starts nothing here. Otherwise the overlay runs
	 * only while firstInMain is unset or true.
	 */
	private void playMask() {
		if (position != 3) {
			if (getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("firstInMain", true)) {
				SPUtil.setContact("");
				nextMask(position);
			}
		}
	}

	/**
	 * Forwards a row tap to its radio button, and checkedChange does the switching.
	 */
	@Click({R.id.ll_discover, R.id.ll_dynamic, R.id.ll_message, R.id.ll_mine, R.id.ll_qunju})
	void menuClick(View v) {
		if (v == llDiscover)
			ctvDiscover.setChecked(true);
		else if (v == llDynamic)
			ctvDynamic.setChecked(true);
		else if (v == llMessage)
			ctvMessage.setChecked(true);
		else if (v == llMine)
			ctvMine.setChecked(true);
		else if (v == llQunju)
			ctvQunju.setChecked(true);
	}


	private View.OnTouchListener maskTouchListener;
	private View.OnClickListener  iKnowClickListener;
	private void nextMask(int position) {
		if (getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("firstInMain", true)) {
		// The listeners are created once and reuse the field position, so each tap moves on from
		// the current step.
		if (iKnowClickListener==null) {
			iKnowClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextMask(MainActivity.this.position);
				}
			};
			tvIknow.setOnClickListener(iKnowClickListener);
		}
		if (maskTouchListener==null) {
			maskTouchListener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true swallows every touch on the overlay, so the screen under it
					// cannot be used until the step is dismissed.
					return true;
				}
			};
			rlMask.setOnTouchListener(maskTouchListener);
		}
			switch (position) {
				case 0:
					rlMask.setVisibility(View.VISIBLE);
					rlMain1.setVisibility(View.VISIBLE);

					playAnimation(rlMain1);
					MainActivity.this.position++;
					break;
				case 1:
					rlMain1.setVisibility(View.GONE);
					iv_main2_2.setVisibility(View.VISIBLE);
					playAnimation(iv_main2_2);
					MainActivity.this.position++;
					break;
				case 2:
					rlMask.setVisibility(View.GONE);
					MainActivity.this.position++;
					break;
				case 3:
					rlMask.setVisibility(View.VISIBLE);
					iv_main2_2.setVisibility(View.GONE);
					ivMain3.setVisibility(View.VISIBLE);

					playAnimation(ivMain3);
					MainActivity.this.position++;
					break;
				case 4:
					rlMask.setVisibility(View.GONE);
					recordFirstInMain();
					break;
			}
		}
	}

	/**
	 * Once this is false, playMask and nextMask do nothing on later starts.
	 */
	private void recordFirstInMain() {
		getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("firstInMain", false).commit();

	}

	private void hideMask() {
		rlMask.setVisibility(View.GONE);
	}

	/**
	 * Fades the given view in over one second. The shared animation field is replaced on each
	 * call.
	 */
	private void playAnimation(View ivMask) {
		animation = new AlphaAnimation(0.0f, 1.0f);
		// 设置动画执行的时间
		animation.setDuration(1000);
		ivMask.startAnimation(animation);
	}

	private SharedPreferences preferences;
	private String uid;
	private String verName;
	private String serverVerCode;
	/**
	 * Unread message count as text from GeTuiTwoEvent. notifyRedPoint shows it only when it is
	 * non-empty and not "0".
	 */
	String total = "0";
	/**
	 * Time of the last single tap on a dynamic sub-tab, used for double-tap detection.
	 */
	private long time=0;
	private ToolbarManager manager;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}


	/**
	 * Bound to the five bottom tabs. Clearing the other four by hand leaves exactly one checked.
	 * Each setChecked(false) re-enters this method with isChecked false and does nothing. Each tab
	 * branch sets the title bar and menu group, hides the fragment at curr, shows its own, and
	 * updates curr.
	 */
	@CheckedChange(value={R.id.ctv_discover, R.id.ctv_dynamic, R.id.ctv_message, R.id.ctv_mine, R.id.ctv_qunju})
	void checkedChange(CompoundButton v, boolean isChecked) {
		if (isChecked) {
			ctvDiscover.setChecked(v == ctvDiscover);
			ctvDynamic.setChecked(v == ctvDynamic);
			ctvMessage.setChecked(v == ctvMessage);
			ctvMine.setChecked(v == ctvMine);
			ctvQunju.setChecked(v == ctvQunju);
			// Search is offered only on the dynamic tab.
			if (v == ctvDynamic) {

				ibSearch.setVisibility(View.VISIBLE);
			} else
				ibSearch.setVisibility(View.GONE);

			if (v == ctvDynamic) {
				if (rbConcernCompany.isChecked()) {
					llShareExp.setVisibility(View.VISIBLE);
					llFriendsDynamicHeader.setVisibility(View.GONE);
				} else {
					llShareExp.setVisibility(View.GONE);
					llFriendsDynamicHeader.setVisibility(View.VISIBLE);
				}
				shareFeelTouying.setVisibility(View.VISIBLE);
			}else {
				llShareExp.setVisibility(View.GONE);
				shareFeelTouying.setVisibility(View.GONE);
				llFriendsDynamicHeader.setVisibility(View.GONE);
			}
			switch (v.getId()) {
				case R.id.ctv_discover:
					tvTitle.setText(R.string.discover);
					manager.setCurrentGroup(R.id.group_none);
					setTitleBar(false);
					setTitleBarQunju(false);
					targetFragment = (DiscoverFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
					currentFragment = getSupportFragmentManager().findFragmentById(curr);
					tr = getSupportFragmentManager().beginTransaction();
					if (currentFragment != null)
						tr.hide(currentFragment);
					if (targetFragment != null)
						tr.show(targetFragment);
					tr.commitAllowingStateLoss();
					curr = R.id.fragment_discover;
					currCtv = ctvDiscover;
					break;

				case R.id.ctv_dynamic:
					// Restores the sub-tab last reported by DynamicPageChangeEvent. If that radio
					// button is already checked, setChecked(true) fires no listener, so the
					// explicit setCurrentGroup here is what restores the matching toolbar menu.
					if (pageEvent != null) {
						switch (pageEvent.getPage()) {
							case 0:
								manager.setCurrentGroup(0);
								rbConcernCompany.setChecked(true);
								break;
							case 1:

								final int mood = SPUtil.getMood();
								// Mood 1 to 3 selects one of three friends menu groups. Any other
								// value leaves the current group unchanged.
								switch (mood) {
									case 1:
										manager.setCurrentGroup(R.id.group_friends_dynamic);
										break;
									case 2:
										manager.setCurrentGroup(R.id.group_friends_dynamic1);
										break;
									case 3:
										manager.setCurrentGroup(R.id.group_friends_dynamic2);
										break;
								}
								rbFriendsDynamic.setChecked(true);
								break;
							default:
								break;
						}

					} else {

						manager.setCurrentGroup(0);
						rbConcernCompany.setChecked(true);
					}
					// Order matters, because both helpers set tvTitle. setTitleBar(true) runs
					// last, so the title ends hidden behind the sub-tab bar.
					setTitleBarQunju(false);
					setTitleBar(true);
					targetFragment = (DynamicFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_dynamic);
					currentFragment = getSupportFragmentManager().findFragmentById(curr);
					tr = getSupportFragmentManager().beginTransaction();
					if (targetFragment != null)
						tr.show(targetFragment);
					if (currentFragment != null)
						tr.hide(currentFragment);
					tr.commitAllowingStateLoss();
					curr = R.id.fragment_dynamic;
					currCtv = ctvDynamic;
					break;

				case R.id.ctv_message:
					tvTitle.setText(R.string.message);
					manager.setCurrentGroup(R.id.group_none);
					setTitleBar(false);
					setTitleBarQunju(false);
					targetFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(
							R.id.fragment_message);
					currentFragment = getSupportFragmentManager().findFragmentById(curr);
					tr = getSupportFragmentManager().beginTransaction();
					if (targetFragment != null)
						tr.show(targetFragment);
					if (currentFragment != null)
						tr.hide(currentFragment);
					tr.commitAllowingStateLoss();
					curr = R.id.fragment_message;
					currCtv = ctvMessage;
					break;
				case R.id.ctv_mine:
					if (name == null)
						name = getSharedPreferences("pre_user_info", MODE_PRIVATE
						).getString("user_nick_name", "");
					tvTitle.setText("我的");
					manager.setCurrentGroup(R.id.group_none);
					setTitleBar(false);
					setTitleBarQunju(false);
					targetFragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_mine);
					currentFragment = getSupportFragmentManager().findFragmentById(curr);
					tr = getSupportFragmentManager().beginTransaction();
					if (targetFragment != null)
						tr.show(targetFragment);
					if (currentFragment != null)
						tr.hide(currentFragment);
					tr.commitAllowingStateLoss();
					curr = R.id.fragment_mine;
					currCtv = ctvMine;
					break;
				case R.id.ctv_qunju:
					Logger.e("current group: " + isQunjuCompanyShow);
					// When the company sub-tab was showing but company info is not set in
					// "config", the view falls back to the occupation sub-tab and tells the
					// fragment with tab 0.
					if (isQunjuCompanyShow) {
						boolean aBoolean = getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("hasSetQunjuCompany", false);
						Logger.e("current group: aBoolean : " + aBoolean);
						if (!aBoolean) {
							manager.setCurrentGroup(R.id.qunju_occupation);
							isQunjuCompanyShow = false;
							rbQunjuOccupation.setChecked(true);
							EventBus.getDefault().post(new QunjuTabChangeEvent(0));
						}
					}
					// Page 1 goes back to the company sub-tab only when company info is set.
					// Otherwise, like a null page event, the occupation sub-tab is used. Page
					// values other than 0 and 1 change nothing.
					if (pageEventQunju != null)
						switch (pageEventQunju.getPage()) {
							case 0:
								manager.setCurrentGroup(R.id.qunju_occupation);
								isQunjuCompanyShow = false;
								rbQunjuOccupation.setChecked(true);
								break;
							case 1:
								boolean hasSetQunjuCompany = getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("hasSetQunjuCompany", false);
								if (hasSetQunjuCompany) {
									isQunjuCompanyShow = true;
									manager.setCurrentGroup(R.id.qunju_company);
									rbQunjuCompany.setChecked(true);
								} else {
									manager.setCurrentGroup(R.id.qunju_occupation);
									isQunjuCompanyShow = false;
									rbQunjuOccupation.setChecked(true);
									EventBus.getDefault().post(new QunjuTabChangeEvent(0));

								}
								break;
						}
					else {
						manager.setCurrentGroup(R.id.qunju_occupation);
						isQunjuCompanyShow = false;
						rbQunjuOccupation.setChecked(true);
						EventBus.getDefault().post(new QunjuTabChangeEvent(0));
					}

					setTitleBar(false);
					setTitleBarQunju(true);
					targetFragment = (QunjuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_qunju);
					currentFragment = getSupportFragmentManager().findFragmentById(curr);
					tr = getSupportFragmentManager().beginTransaction();
					if (targetFragment != null)
						tr.show(targetFragment);
					if (currentFragment != null)
						tr.hide(currentFragment);

					tr.commitAllowingStateLoss();

					// Runs before curr changes, but the dialog's buttons act later, after curr
					// already points at the group fragment. currCtv is updated only inside
					// hasSetOccupation, when occupation is set.
					hasSetOccupation();
					curr = R.id.fragment_qunju;
					break;
			}
		}
	}

	private boolean hasSetQunjuCompany;

	private CustomDialog qunjuCompanyDialog;

	/**
	 * Prompts once for group company setup when the "config" flag is false. The dialog cannot be
	 * cancelled, so one of its two buttons must close it. "Later" moves back to the occupation
	 * sub-tab, and "Continue" opens the company setup screen.
	 */
	private void checkHasSetQunjuCompany() {
		if (!isQunjuCompanyDialogShowing) {
			SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
			hasSetQunjuCompany = sharedPreferences.getBoolean("hasSetQunjuCompany", false);
			if (!hasSetQunjuCompany) {
				qunjuCompanyDialog = new CustomDialog.Builder(this).setDialogMode(2).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rbQunjuOccupation.setChecked(true);
						EventBus.getDefault().post(new QunjuTabChangeEvent(0));
						isQunjuCompanyDialogShowing = false;
					}
				}).setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isQunjuCompanyDialogShowing = false;
						startActivity(new Intent(MainActivity.this, QunjuCompanySettingOne.class));
					}
				}).create();
				qunjuCompanyDialog.setCancelable(false);

				qunjuCompanyDialog.showDialog(0, 0, false);
				isQunjuCompanyDialogShowing = true;
			}
		}
	}

	private CustomDialog occupationDialog;
	private boolean hasSetQunjuOccupation;

	/**
	 * Reads the occupation flag fresh on every group-tab visit. When it is unset, a
	 * non-cancellable dialog offers to go back or open occupation setup with city_id, which is
	 * null until the group-settings request succeeds. When it is set, the group tab becomes the
	 * tab to return to.
	 */
	private void hasSetOccupation() {
		SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		hasSetQunjuOccupation = sharedPreferences.getBoolean("hasSetQunjuOccupation", false);
		if (!hasSetQunjuOccupation) {
			occupationDialog = new CustomDialog.Builder(this)
					.setDialogMode(1)
					.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ResumeBeforeOccupation();
						}
					}).setPositiveButton("继续", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(MainActivity.this, OccupationSettingPageOne.class).putExtra("city_id", city_id));
						}
					}).create();
			occupationDialog.setCancelable(false);
			occupationDialog.showDialog(0, 0, false);
		} else {
			currCtv = ctvQunju;
		}
	}

	/**
	 * Leaves the group tab for currCtv. setChecked(true) re-enters checkedChange, which shows that
	 * tab, hides the group fragment at curr and refreshes targetFragment and currentFragment. The
	 * transaction below then repeats that same show/hide.
	 */
	private void ResumeBeforeOccupation() {
		Logger.e("back pressed");
		if (occupationDialog != null && occupationDialog.isShowing()) {
			isOccupationBack = true;
			currCtv.setChecked(true);
			tr = getSupportFragmentManager().beginTransaction();
			if (targetFragment != null)
				tr.show(targetFragment);
			if (currentFragment != null)
				tr.hide(currentFragment);
			tr.commitAllowingStateLoss();

		}
	}

	/**
	 * Both title helpers write tvTitle, so the later call wins. When both get false, as on
	 * discover, message and mine, the plain title stays visible.
	 */
	private void setTitleBar(boolean b) {
		rgTop.setVisibility(b ? View.VISIBLE : View.GONE);
		tvTitle.setVisibility(b ? View.GONE : View.VISIBLE);
	}

	private void setTitleBarQunju(boolean b) {
		rgTopQunju.setVisibility(b ? View.VISIBLE : View.GONE);
		tvTitle.setVisibility(b ? View.GONE : View.VISIBLE);
	}

	/**
	 * Starts from all badges hidden and re-shows each one whose flag in "ge_tui_info" is true.
	 * Missing flags count as false. The group and dynamic bottom badges appear when any of their
	 * sub-flags is set.
	 */
	public void notifyRedPoint() {
		tvRedCompanyDynamic.setVisibility(View.GONE);
		tvRedDiscover.setVisibility(View.GONE);
		tvRedDynamic.setVisibility(View.GONE);
		tvRedFriendsDynamic.setVisibility(View.GONE);
		tvRedMessage.setVisibility(View.GONE);
		tvRedQunju.setVisibility(View.GONE);
		tvRedQunjuCompany.setVisibility(View.GONE);
		tvRedQunjuOccupation.setVisibility(View.GONE);
		tvRedVer.setVisibility(View.GONE);
		SharedPreferences sp = this.getSharedPreferences("ge_tui_info",
				Context.MODE_PRIVATE);

		if (sp.getBoolean("newver", false)) {
			tvRedVer.setVisibility(View.VISIBLE);
		}
		if (sp.getBoolean("newCompanyQunjuFeed", false)) {
			tvRedQunju.setVisibility(View.VISIBLE);
			tvRedQunjuCompany.setVisibility(View.VISIBLE);
		}


		if (sp.getBoolean("newOccupationQunjuFeed", false)) {
			tvRedQunju.setVisibility(View.VISIBLE);
			tvRedQunjuOccupation.setVisibility(View.VISIBLE);
		}

		if (sp.getBoolean("newSomeoneLickYourQunJuFeed", false)) {
			tvRedQunju.setVisibility(View.VISIBLE);
		}

		if (sp.getBoolean("newctOnYourQunjuFeed", false)) {
			tvRedQunju.setVisibility(View.VISIBLE);
		}

		if (sp.getBoolean("newDynamicFollowCompany", false)) {
			tvRedCompanyDynamic.setVisibility(View.VISIBLE);
			tvRedDynamic.setVisibility(View.VISIBLE);
		}
		if (sp.getBoolean("newDynamicFollowUser", false)) {
			tvRedFriendsDynamic.setVisibility(View.VISIBLE);
			tvRedDynamic.setVisibility(View.VISIBLE);
		}

		if (sp.getBoolean("newHot", false)) {
			tvRedDiscover.setVisibility(View.VISIBLE);
		}
		if (sp.getBoolean("newWealthy", false)) {
			tvRedDiscover.setVisibility(View.VISIBLE);
		}
		if (sp.getBoolean("newSubject", false)) {
			tvRedDiscover.setVisibility(View.VISIBLE);
		}

		// The nine message flags share one test. With total "5" and newLetter true, the badge
		// shows "5". With total "0" or empty, it stays hidden whatever flags are set.
		if (sp.getBoolean("newSysMsg", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);

			}

		}
		if (sp.getBoolean("newCtNotif", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newQueAndAns", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newAT", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newRecommend", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newLetter", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newConcerns", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newSmallSeriesRecommendation", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}

		if (sp.getBoolean("newQueOnYouKnow", false)) {
			if (!("0".equals(total)) && !TextUtils.isEmpty(total)) {
				tvRedMessage.setVisibility(View.VISIBLE);
				tvRedMessage.setText(total);
			}
		}


	}

	private String name;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		manager.createMenu(R.menu.menu_main);
		// Switch once the menu is built (ToolbarManager.setCurrentGroup animates its views); clear the flag, as each group change rebuilds the menu
		if (gotoFriendDynamic) {
			gotoFriendDynamic = false;
			ctvDynamic.setChecked(true);
			rbFriendsDynamic.setChecked(true);
		}
		// Checking the group tab runs checkedChange's group branch, including the occupation
		// dialog when that info is missing.
		if (gotoqunju) {
			gotoqunju = false;
			ctvQunju.setChecked(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The three friends menu groups (one per mood) each have their own edit item, and all open
		// the same posting screen. The two group edit items pass 0 for occupation or 1 for company
		// and then fall through to super.
		if (id == R.id.action_edit || id == R.id.action_edit1 || id==R.id.action_edit2) {
			SaySomeThingActivity_.intent(this).start();
			return true;
		}else if (id==R.id.action_qunju_occupation_edit){
			startActivity(new Intent(this,QunJuPublishActivity.class).putExtra("which", 0));
		}else if (id==R.id.action_qunju_company_edit){
			startActivity(new Intent(this,QunJuPublishActivity.class).putExtra("which", 1));
		}

		return super.onOptionsItemSelected(item);

	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		manager.onPrepareMenu();
		return true;
	}

	/**
	 * Stored so that picking the dynamic tab again restores this sub-page. Page 1 picks the menu
	 * group by mood, with values outside 1 to 3 ignored.
	 */
	public void onEventMainThread(DynamicPageChangeEvent event) {
		//1 表示朋友动态动态按钮前进了
		//0 表示动态最新页面选中了
		pageEvent = event;
		switch (pageEvent.getPage()) {
			case 0:
				manager.setCurrentGroup(0);
				rbConcernCompany.setChecked(true);
				break;
			case 1:
				final int mood = SPUtil.getMood();
				switch (mood) {
					case 1:
						manager.setCurrentGroup(R.id.group_friends_dynamic);
						break;
					case 2:
						manager.setCurrentGroup(R.id.group_friends_dynamic1);
						break;
					case 3:
						manager.setCurrentGroup(R.id.group_friends_dynamic2);
						break;
				}
				rbFriendsDynamic.setChecked(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Unlike the group branch of checkedChange, page 1 selects the company sub-tab without reading
	 * the flag first. checkHasSetQunjuCompany then prompts when company info is missing.
	 */
	public void onEventMainThread(QunjuPageChangeEvent event) {
		pageEventQunju = event;
		switch (pageEventQunju.getPage()) {
			case 0:
				manager.setCurrentGroup(R.id.qunju_occupation);
				isQunjuCompanyShow = false;
				rbQunjuOccupation.setChecked(true);
				break;
			case 1:
				manager.setCurrentGroup(R.id.qunju_company);
				isQunjuCompanyShow = true;
				rbQunjuCompany.setChecked(true);
				checkHasSetQunjuCompany();
				break;
		}
	}

	/**
	 * Opens login marked as a logout and closes the main screen. logout() reaches here by posting
	 * LogOutEvent.
	 */
	public void onEventMainThread(LogOutEvent event) {
		LoginActivity_.intent(this).extra("islogout", true).start();
		finish();
	}

	/**
	 * Reloads the friends timeline in the web view held by the dynamic fragment's pager adapter,
	 * with the extra headers from Util.getExtraHeader.
	 */
	public void onEventMainThread(SaySomethingEvent event) {
		DynamicFragment df = (DynamicFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_dynamic);
		df.getVPadapter().getDFF().getwvFriend()
				.loadUrl("https://app-server.example/api/timeline/follow", Util.getExtraHeader());

	}

	public void onEventMainThread(GeTuiEvent event) {
		notifyRedPoint();

	}

	/**
	 * total must be updated before notifyRedPoint, which reads it for the message badge.
	 */
	public void onEventMainThread(GeTuiTwoEvent event) {
		total = event.getTotal();
		Logger.e(total + "total");
		notifyRedPoint();

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (netWorkReceiver != null) {
			Logger.e("解除了networkreceiver");
			unregisterReceiver(netWorkReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Handles the four sub-tab buttons across the dynamic and group bars. Clearing the other three
	 * keeps one checked, and the unchecked callbacks fall through. Each case sets the menu group,
	 * posts the tab change so the fragment follows, clears a badge flag and redraws the badges.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			rbFriendsDynamic.setChecked(buttonView == rbFriendsDynamic);
			rbConcernCompany.setChecked(buttonView == rbConcernCompany);
			rbQunjuOccupation.setChecked(buttonView == rbQunjuOccupation);
			rbQunjuCompany.setChecked(buttonView == rbQunjuCompany);
			switch (buttonView.getId()) {
				case R.id.rb_friends_dynamic:
					// Selecting the friends sub-tab advances the tutorial. This is where step 3 is
					// shown after playMask left position at 3.
					nextMask(position);
					final int mood = SPUtil.getMood();
					switch (mood) {
						case 1:
							manager.setCurrentGroup(R.id.group_friends_dynamic);
							break;
						case 2:
							manager.setCurrentGroup(R.id.group_friends_dynamic1);
							break;
						case 3:
							manager.setCurrentGroup(R.id.group_friends_dynamic2);
							break;
					}
					// The fragment learns about the sub-tab switch through DynamicTabChangeEvent,
					// so that event must follow every sub-tab change.
					EventBus.getDefault().post(new DynamicTabChangeEvent(1));
					getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE)
							.edit().putBoolean("newDynamicFollowUser", false).commit();
					notifyRedPoint();
					llShareExp.setVisibility(View.GONE);
					shareFeelTouying.setVisibility(View.VISIBLE);
					llFriendsDynamicHeader.setVisibility(View.VISIBLE);
					break;
				case R.id.rb_concern_company:
					manager.setCurrentGroup(0);
					EventBus.getDefault().post(new DynamicTabChangeEvent(0));
					getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE)
							.edit().putBoolean("newDynamicFollowCompany", false).commit();
					notifyRedPoint();
					llShareExp.setVisibility(View.VISIBLE);
					shareFeelTouying.setVisibility(View.VISIBLE);
					llFriendsDynamicHeader.setVisibility(View.GONE);
					break;
				case R.id.rb_qunju_occupation:
					manager.setCurrentGroup(R.id.qunju_occupation);
					isQunjuCompanyShow = false;
					EventBus.getDefault().post(new QunjuTabChangeEvent(0));
					getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE)
							.edit().putBoolean("newDynamicFollowCompany", false).commit();
					notifyRedPoint();
					break;
				case R.id.rb_qunju_company:
					manager.setCurrentGroup(R.id.qunju_company);
					isQunjuCompanyShow = true;

					EventBus.getDefault().post(new QunjuTabChangeEvent(1));
					// Posting tab 1 comes first, so the fragment switches even when the setup
					// prompt then appears and "Later" moves back to tab 0.
					checkHasSetQunjuCompany();
					getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE)
							.edit().putBoolean("newDynamicFollowCompany", false).commit();
					notifyRedPoint();
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DynamicFragment df = (DynamicFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_dynamic);
		boolean consumed = true;
		// Back goes to exit(), which needs two presses. All other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			consumed = false;
		} else
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}


	private long exitTime = 0;


	/**
	 * Back must be pressed twice within 2000 ms to quit. A press at 10000 ms toasts and records
	 * the time. A press at 11500 ms is 1500 ms later, so it saves the tutorial step, finishes and
	 * ends the process. A press at 12500 ms would be 2500 ms later and only toast again.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Util.showToast(getApplicationContext(), "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			getSharedPreferences("config", Context.MODE_PRIVATE).edit().
				putInt("mainMaskPosition",position).commit();
			finish();
			// This writes to the preferences file named "Config", which is separate from the
			// lowercase "config" file used elsewhere in this class.
			getSharedPreferences("Config", Context.MODE_PRIVATE).edit()
					.putBoolean("firstCheckUpdate", true).commit();
		// Ends the whole process, not only this activity, so any pending async callbacks are
		// dropped.
		System.exit(0);
		}
	}


	// 版本更新
	private void checkUpdate() {
		// An empty version name becomes "1.0", so newVersion always has a string to parse.
		verName = Util.getVersionName(this);
		if (TextUtils.isEmpty(verName)) {
			verName = "1.0";
		}
		newVersion();

	}



	/**
	 * Requests the company timeline only to read its code. -998 means the login is missing or
	 * expired, so the user is told and logged out. Parse errors and network failures are ignored.
	 */
	public void checkIsActive() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(this, "https://app-server.example/api/timeline/company", Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				try {
					BaseDataBean ccdb = ParseUtil.getBaseDataBean(json);
					if (-998 == ccdb.getCode()) {
						Logger.e("mianactivity");
						Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
						logout();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			}
		});

	}
	/************************************
	 *
	 * 退出登陆
	 *
	 *****************************************/
	private void logout() {
		// SyncHttpClient blocks the calling thread, so the request runs in doInBackground. On
		// success, LogOutEvent is posted from that thread, EventBus delivers it to
		// onEventMainThread on the main thread, and the user preferences are cleared.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				SyncHttpClient client = new SyncHttpClient();
				RequestParams params = new RequestParams();
				client.get(MainActivity.this, "https://app-server.example/login/logout", Util.getCommenHeader(MainActivity.this), params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						Logger.e("logout:" + bytes);
						EventBus.getDefault().post(new LogOutEvent());
						getSharedPreferences("pre_user_info", MODE_PRIVATE).edit().clear().apply();
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					}
				});
				return null;
			}
		}.execute();
	}





	/**
	 * Fetches the server's version info. A -998 code opens login without finishing this screen.
	 * With code 200, info is the server version as a number string, compared as doubles with
	 * verName. For server "1.5" and local "1.4", 1.5 > 1.4 shows the update dialog. A non-numeric
	 * server value returns silently.
	 */
	public void newVersion() {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(this, "https://app-server.example/api/ver", Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String json =new String(bytes);
				Logger.e("mainactivity newVersion"+json);
				try {
					BaseDataBean ccdb = ParseUtil.getBaseDataBean(json);
					if (-998 == ccdb.getCode()) {
						Logger.e("mianactivity");
						Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
						LoginActivity_.intent(MainActivity.this).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				VersonBean vb = ParseUtil.getVersonBean(json);
				if (vb!=null&&vb.getCode()==200) {
					serverVerCode = vb.getInfo();
					String desc = vb.getVersion_desc();
					final double serverVer;
					try {
						serverVer = Double.parseDouble(serverVerCode);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					if (serverVer > Double.parseDouble(verName)) {
						SimpleDialog.Builder builder = new SimpleDialog.Builder() {
							@Override
							public void onPositiveActionClicked(DialogFragment fragment) {
								super.onPositiveActionClicked(fragment);
								// Confirming starts the download through getAPK, which reads the
								// serverVerCode field set above.
								getAPK();
							}

							@Override
							public void onNegativeActionClicked(DialogFragment fragment) {
								super.onNegativeActionClicked(fragment);

							}
						};
						builder.message(desc).title("发现新的版本").positiveAction(getString(R.string.sure)).negativeAction(getString(R.string.cancel1));
						DialogFragment fragment = DialogFragment.newInstance(builder);
						fragment.show(getSupportFragmentManager(), null);
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			}
		});
	}

	/**
	 * Queues the new version's package with the system DownloadManager. The file name in the app's
	 * external files directory includes serverVerCode, and a notification stays after completion.
	 */
	protected void getAPK() {
		Util.showToast(this, "开始下载");
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://static-server.example/download/app" + serverVerCode + ".apk"));
		request.setDestinationInExternalFilesDir(this, null, "wolonge" + serverVerCode + ".apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		downloadManager.enqueue(request);
	}



	/**
	 * getCount returns 0, so any list using this adapter shows no rows and never calls getView.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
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
			View view = View.inflate(MainActivity.this,
					R.layout.item_welfare_back, null);
			return view;
		}

	}


	/**
	 * Only stored here, because switching tabs is left to onResume.
	 */
	public void onEventMainThread(PushEvent event) {
		this.mPushEvent =event;
	}

	/**
	 * Acts on a stored push target, clearing it only when its type is non-empty. It then re-reads
	 * the group flags, since a setup screen may have just changed them. If the group tab is
	 * showing without occupation info, the view goes back to currCtv. With occupation info but no
	 * company info, it forces the occupation sub-tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mPushEvent != null) {
			if (!TextUtils.isEmpty(mPushEvent.getType())) {
				if ("gotoqunju".equals(mPushEvent.getType())) {
					ctvQunju.setChecked(true);

				}
				else if ("gotoFriendDynamic".equals(mPushEvent.getType())) {
					ctvDynamic.setChecked(true);
					rbFriendsDynamic.setChecked(true);
				}
				mPushEvent = null;
			}
		}
		SharedPreferences mConfig = getSharedPreferences("config", Context.MODE_PRIVATE);
		hasSetQunjuOccupation = mConfig.getBoolean("hasSetQunjuOccupation", false);
		hasSetQunjuCompany = mConfig.getBoolean("hasSetQunjuCompany", false);

		if (ctvQunju.isChecked()) {
			if (!hasSetQunjuOccupation) {
				isOccupationBack = true;
				// Re-enters checkedChange for the earlier tab, then repeats its show/hide, the
				// same as ResumeBeforeOccupation.
				currCtv.setChecked(true);
				tr = getSupportFragmentManager().beginTransaction();
				if (targetFragment != null)
					tr.show(targetFragment);
				if (currentFragment != null)
					tr.hide(currentFragment);

				tr.commitAllowingStateLoss();
			}else if (hasSetQunjuOccupation&&!hasSetQunjuCompany) {
				rbQunjuOccupation.setChecked(true);
				EventBus.getDefault().post(new QunjuTabChangeEvent(0));
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void onEventMainThread(OccupationDataEvent event) {
		occupationEvent = event;
	}

	/**
	 * An expired token takes the same logout path as a -998 code from checkIsActive.
	 */
	public void onEventMainThread(LoginTokenNotActiveEvent event) {
		logout();
	}
	File file=null;
	/**
	 * Uploads the crash log from wolonge/log/log.log on external storage when it is mounted, or
	 * under the cache directory otherwise. It creates the directory when it is missing and returns
	 * when there is no log. Lines are joined with CRLF: lines "a" and "b" give "a\r\nb\r\n". The
	 * finally block still runs on the early return, with reader null.
	 */
	private void uploadError() {

			String result = "";
			BufferedReader reader = null;
			try {
			File path;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

					path = Environment.getExternalStorageDirectory();
			} else {
					path = this.getCacheDir();

			}


			File logPath = new File(path, "/wolonge/log/");

			if (!logPath.isDirectory()) {
				logPath.mkdirs();
			}

				file = new File(logPath, "log.log");
				if (!file.exists()) {
					return;
				}
				file =new File(path+"/wolonge/log/log.log");
				reader = new BufferedReader(new FileReader(file));

				String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				result += tempString;
				result += "\r\n";
			}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}

			// An empty or absent log sends nothing.
			if (!"".equals(result)) {


			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();

				params.add("log", result);
			params.add("service", "android");


			asyncHttpClient.post(this, "https://app-server.example/api/ver/crashLog", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Logger.e("statusCode"+statusCode);
					String body = new String(responseBody);
					Logger.e("responsebody" + body);

					try {
						JSONObject jsonObject = new JSONObject(body);
						String code = jsonObject.optString("code");
						// The code is read as a string, so a numeric 200 and a string "200" both
						// match. Only then is the file, held in the field for this callback,
						// deleted, so a failed upload leaves it for the next start.
						if ("200".equals(code)) {

							if (file!=null)
								file.delete();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}



					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
			}
	}
	/**
	 * Initializes ShareSDK and the push SDK, the latter with the application context so it does
	 * not hold this activity.
	 */
	private void showShare() {
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		// 初始化个推SDK
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Click(R.id.ib_search)
	void search() {
		startActivity(new Intent(this, SearchActivity.class));
	}

	/**
	 * Orders the discover tab titles by the server's order numbers and stores them comma-joined
	 * under "titlelist" in "discover". The TreeMap sorts by key: hot 2, industry 1, job 3 gives
	 * "按行业发现,热门推荐,按职位发现". Equal numbers collide, and the later put wins. With industry and hot
	 * both 1, only "热门推荐,按职位发现" remains. Any exception is swallowed.
	 */
	private void getDiscoverOrder(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		Header[] header = Util.getCommenHeader(Util.getAppContext());
		client.get(Util.getAppContext(), "https://app-server.example/api/setup/getDisCoveryOrder", header, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String info=new String(responseBody);
				Logger.e("order"+info);
				try {
				if (statusCode==200){
					Gson gson=new Gson();
					DiscoverOrder or=gson.fromJson(info, DiscoverOrder.class);
					if (or!=null)
						if (or.getCode()==200){
								int hot_tab=or.getInfo().getHot_tab();
								int industry_tab=or.getInfo().getIndustry_tab();
								int job_tab=or.getInfo().getJob_tab();
								StringBuffer sb=new StringBuffer();
								ArrayList<String> result = new ArrayList<>();

								Map<Integer, String> map = new TreeMap<>();
								map.put(industry_tab,"按行业发现");
								map.put(hot_tab,"热门推荐");
								map.put(job_tab,"按职位发现");
								Iterator iter = map.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									Logger.e(entry.getKey() + ":" + entry.getValue());
									result.add((String) entry.getValue());
								}
								for (int i = 0; i < result.size(); i++) {
									if (i < result.size() - 1) {
										sb.append(result.get(i) + ",");
									} else
										sb.append(result.get(i));
								}

							Logger.e(sb.toString());
							getSharedPreferences("discover", Context.MODE_PRIVATE)
									.edit().putString("titlelist", sb.toString()).commit();
						}
				}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				try{
					Util.showToast("网络错误");
				} catch (Exception e){
					Util.showToast("网络错误");
				}
			}
		});
	}
	public void test(View view){

	}


	/**
	 * Saves the new avatar URL and reloads the toolbar icon through createTools. A user_status of
	 * "3" is kept. Any other value, null included, is stored as "1".
	 */
	public void onEventMainThread(SetUserBaseInfoEvent event){
		SharedPreferences uInfoSP = this.getSharedPreferences(
				"pre_user_info", Context.MODE_PRIVATE);
		uInfoSP.edit().putString("user_avatar", event.getUrl()).apply();
		createTools();
		if ("3".equals(event.getUserStatus())) {
			getSharedPreferences(
					"pre_user_info", Context.MODE_PRIVATE).edit()
					.putString("user_status", "3")
					.commit();
		} else {
			getSharedPreferences(
					"pre_user_info", Context.MODE_PRIVATE).edit()
					.putString("user_status", "1")
					.commit();
		}
	}

	/**
	 * Swaps among the three friends menu groups by mood. Values outside 1 to 3 leave the menu
	 * unchanged. This runs whatever tab is showing.
	 */
	public void onEventMainThread(MoodChangeEvent event){
		Logger.e("MainActivity","mood");
		int moodType = event.getMoodType();
		switch (moodType) {
			case 1:
				manager.setCurrentGroup(R.id.group_friends_dynamic);
				break;
			case 2:
				manager.setCurrentGroup(R.id.group_friends_dynamic1);
				break;
			case 3:
				manager.setCurrentGroup(R.id.group_friends_dynamic2);
				break;
		}
	}

	public void onEventMainThread(NotityTopicTodayEvent event){

		// Refetches only when the shown label differs from today's label in the same "MM月dd日 每日说"
		// format, so repeated events on the same day do not reload once the label matches.
		if (!tvTopicTodayTime.getText().toString().equals(new SimpleDateFormat("MM月dd日 每日说").format(Calendar.getInstance().getTime()))){
			Logger.e(tvTopicTodayTime.getText().toString());
			Logger.e(new SimpleDateFormat("MM月dd日 每日说").format(Calendar.getInstance().getTime()));
			Logger.e(""+!tvTopicTodayTime.getText().toString().equals(new SimpleDateFormat("MM月dd日 每日说").format(Calendar.getInstance().getTime())));
			Logger.e("notity topic today");
			getWorkBg();
		}
	}
}
