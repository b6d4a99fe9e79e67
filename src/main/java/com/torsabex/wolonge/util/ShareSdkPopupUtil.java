/*
 * Shows a bottom popup grid of social share targets, starts a ShareSDK share for the chosen target
 * and, when a feed id is set, reports that share to the server. A showSharePop call rebuilds the
 * popup, then stores the title, link text, image URL and image path in the one shared instance and
 * shows it. The grid adapters read those fields when a cell is tapped, so each share uses the
 * values from the latest show call. A tap goes either to a ForwordListener for the in-app feed
 * cell or to showShare, and direct platform shares report back through this object's
 * PlatformActionListener callbacks, which only show toasts.
 */
package com.torsabex.wolonge.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.view.MyGridView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ShareSdkPopupUtil implements PlatformActionListener {
	public static final String TAG = "ShareSdkPopupUtil";
	/**
	 * Created lazily and shared by all callers, so its fields always hold the state of the most
	 * recent popup.
	 */
	private static ShareSdkPopupUtil instance;
	private PopupWindow mPopupWindow;
	private Context context;
	private EditText etAnswer;
	private ImageView ivEmotions;
	private MyGridView gv;
	String imgUrl;
	String imgPath;
	String text;
	String title;
	/**
	 * sdkName and sdkImageResource each have eight entries and run in parallel by index; platform
	 * holds ShareSDK platform names, and the share methods pick from it by fixed index.
	 */
	String[] sdkName = { "微信", "微信朋友圈", "手机QQ", "QQ空间", "微博", "豆瓣", "人人网", "个人动态" };
	int[] sdkImageResource = { R.drawable.share_to_weichat, R.drawable.share_to_weichatfriend,
			R.drawable.share_to_moblieqq,R.drawable.share_to_qqznoe,R.drawable.share_to_weibo,R.drawable.share_to_douban, R.drawable.ic_launcher,R.drawable.share_to_wolonge};
	String[] platform = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME
			, SinaWeibo.NAME, Douban.NAME ,Renren.NAME,"个人动态"};
	private String feedId;
	private ForwordListener forwordListener;
	boolean isCompanyFeel;
	View view;
	private TextView tvCancel;
	private String qzoneLink;
	/**
	 * Set only by the seven-argument showSharePop and cleared at the end of the eight-argument
	 * one, so it affects just the call it was set for.
	 */
	private boolean handleURL;

	public static ShareSdkPopupUtil getInstance() {
		if (instance == null) {
			instance = new ShareSdkPopupUtil();
		}
		return instance;
	}

	private ShareSdkPopupUtil() {
	}

	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}

	public static void showFace(EditText etAnswer) {
	}

	/**
	 * Builds a fresh popup and grid on every call, replacing gv, tvCancel and mPopupWindow, and
	 * installs the default six-cell adapter; the EditText is only stored.
	 */
	public PopupWindow getPopupWindow(EditText etAnswer, Context context) {
		this.context = context;
		this.etAnswer = etAnswer;
		View popupView = View.inflate(context, R.layout.sharesdk_popup_view, null);
		gv = (MyGridView) popupView.findViewById(R.id.gv);
		tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow
				.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		gv.setAdapter(new MyBaseAdapter());
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		setListener();
		return mPopupWindow;
	}

	public void showSharePop(Context context, String feed_id, View view, String title, String text, String imgUrl) {
		showSharePop(context, feed_id, view, title, text, imgUrl, "", false);
	}

	/**
	 * Company share whose text is used as the full link; with justHandleURL true the six-cell grid
	 * with the in-app feed cell is kept, otherwise the five-cell grid replaces it.
	 */
	public void showSharePop(Context context, String feed_id, View view, String title, String text, String imgUrl, boolean justHandleURL) {
		handleURL = justHandleURL;
		showSharePop(context, feed_id, view, title, text, imgUrl, "", true);
	}

	public void showSharePop(Context context, String feed_id, View view, String title, String wapUrl,
			String imgUrl, String imgPth, boolean isCompanyFeel) {
		// The popup is rebuilt before anything else, so gv is already the new grid when the
		// adapter swap below runs.
		mPopupWindow = getPopupWindow(new EditText(context), context);
		feedId = feed_id;
		this.isCompanyFeel = isCompanyFeel;
		// handleURL has to be read here, before it is cleared at the end of this method.
		if (isCompanyFeel) {
			if (!handleURL){
				gv.setAdapter(new MyImgShareAdapter());
			}
			this.text = wapUrl;
		} else {
			this.text = "https://www.app.example" + wapUrl;
		}
		this.imgUrl = imgUrl;
		this.context = context;
		this.title = title;
		this.imgPath = imgPth;
		Logger.e("shareurl" + text);
		this.isCompanyFeel = true;
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Clearing the flag means a later call through another overload starts from false.
		handleURL = false;
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return mPopupWindow != null ? mPopupWindow.isShowing() : false;
	}

	private void setListener() {
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	public interface ForwordListener {
		void forword(int position);
	}

	public void setForwordListener(ForwordListener forwordListener) {
		this.forwordListener = forwordListener;
	}

	/**
	 * Default grid: cell 0 is the in-app feed entry, and cell n from 1 up shows array entry n-1
	 * and shares through showShare(n-1). With a count of six, cells 1 to 5 reach WeChat, Moments,
	 * QQ, Qzone and Weibo.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 6;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_sharesdk_gridview, null);
			ImageView ivSdk = (ImageView) view.findViewById(R.id.iv_sdk);
			TextView tvSdk = (TextView) view.findViewById(R.id.tv_sdk);
			if (position == 0) {// 代表是内部动态的分享
				ivSdk.setImageResource(R.drawable.share_to_wolonge);
				tvSdk.setText("个人动态");
			} else {
				ivSdk.setImageResource(sdkImageResource[position - 1]);
				tvSdk.setText(sdkName[position - 1]);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The in-app cell closes the popup only when a listener is set; without one
					// the tap does nothing.
					if (position == 0) {// 内部个人动态转发
						if (forwordListener != null) {
							forwordListener.forword(position);
							dismiss();
						}
					} else {
						showShare(position - 1);
						dismiss();
					}
				}
			});
			return view;
		}
	}

	/**
	 * Grid without the in-app cell: cell n maps straight to array entry n and to showShare(n), so
	 * its five cells are WeChat through Weibo. Its click handler does not dismiss the popup.
	 */
	public class MyImgShareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 5;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_sharesdk_gridview, null);
			ImageView ivSdk = (ImageView) view.findViewById(R.id.iv_sdk);
			TextView tvSdk = (TextView) view.findViewById(R.id.tv_sdk);
			ivSdk.setImageResource(sdkImageResource[position]);
			tvSdk.setText(sdkName[position]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShare(position);
				}
			});
			return view;
		}
	}

	/**
	 * Maps the index to a share method and a platform label; an index outside 0 to 5 starts no
	 * share and leaves the label empty, yet the report below still goes out when feedId is set.
	 */
	private void showShare(int position) {
		String platform = "";
		switch (position) {
		case 0:
			platform = "wechat";
			weChat();
			break;
		case 1:
			platform = "wechatGroup";
			wechatMoments();
			break;
		case 2:
			platform = "qq";
			qq();
			break;
		case 3:
			platform = "qzone";
			qzone();
			break;
		case 4:
			platform = "weibo";
			sinaweibo();
			break;
		case 5:
			platform = "douban";
			douban();
			break;

		default:
			break;
		}
		// The report does not wait for the share callbacks, so it is sent whatever the share's
		// outcome.
		if (!TextUtils.isEmpty(feedId)) {// 向服务器上报动态的分享
			final RequestParams params = new RequestParams();
			params.add("feed_id", feedId);
			params.add("platform", platform);
			NetUtil.asyncHttpClientPostUtil("https://html5.app.example/api/share/shareThisFeed", params,
					new MyAsyncHttpResponseHandler(context, false) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String s = new String(responseBody);
							Logger.e(TAG, params.toString());
							Logger.e(TAG, s);
							// A parse failure shows the server-error toast and leaves ccdb null,
							// so the code check is skipped; code 200 is logged and every other
							// code is ignored.
							BaseDataBean ccdb = null;
							try {
								ccdb = ParseUtil.getBaseDataBean(s);
							} catch (JsonToBeanException e) {
								Util.showToast(Util.getAppContext().getResources()
										.getString(R.string.server_error));
							}
							if (ccdb != null) {
								switch (ccdb.getCode()) {
								case 200:
									Logger.e(TAG, "分享回调成功");
									break;

								default:
									break;
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							Util.showToast(UIUtils.getString(R.string.net_error));
						}
					});
		}
	}

	/**
	 * One-key share of the title plus the link on a new line, in silent mode, with SSO turned off
	 * before authorization.
	 */
	private void douban() {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText(title + "\n" + text);
		oks.setTitleUrl(text);
		oks.setImageUrl(imgUrl);
		oks.setSite("卧龙阁");
		oks.setSilent(true);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		if (platform != null) {
			oks.setPlatform(platform[6]);
		}
		oks.setImagePath(imgPath);
		oks.show(context);
	}

	/**
	 * Direct Weibo share with the title and link joined without a separator; the image URL is used
	 * when set, otherwise the local image path.
	 */
	private void sinaweibo() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setText(title + text);
		if(TextUtils.isEmpty(imgUrl)){
			sp.setImagePath(imgPath);
		}else{
			sp.setImageUrl(imgUrl);
		}
		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);
	}

	/**
	 * An empty text falls back to the link from setQzoneLink, and that value is written into the
	 * text field, so it stays for later shares.
	 */
	private void qzone() {
		OnekeyShare oks = new OnekeyShare();
		if(TextUtils.isEmpty(text)){
			text = qzoneLink;
		}
		Logger.e("qzone: titleUrl: " + text + "  text: " + title + "  imagePath: " + imgPath + "  imageUrl: " + imgUrl);
		oks.setTitle("");
		oks.setTitleUrl(Util.getString(text,"www.app.example")); // 标题的超链接
		oks.setText(Util.getString(title,"分享图片"));
		oks.setImagePath(Util.getString(imgPath));
		oks.setImageUrl(Util.getString(imgUrl));
		oks.setSite("卧龙阁");
		oks.setSiteUrl(Util.getString(text,"www.app.example"));
		if (platform != null) {
			oks.setPlatform(platform[3]);
		}
		oks.show(context);
	}

	/**
	 * Unlike the Weibo share, a local image path takes priority over the image URL here.
	 */
	private void qq() {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("");
		oks.setTitleUrl(text); // 标题的超链接
		oks.setText(title);
		oks.setSite("卧龙阁");
		oks.setSiteUrl(text);
		if(!TextUtils.isEmpty(imgPath)){
			oks.setImagePath(imgPath);
		}else {
			oks.setImageUrl(imgUrl);
		}
		if (platform != null) {
			oks.setPlatform(platform[2]);
		}
		oks.show(context);
	}

	/**
	 * A non-empty local image path switches the share type from webpage to image and is used
	 * instead of the image URL; image data is set to null.
	 */
	private void wechatMoments() {
		Platform circle = ShareSDK.getPlatform(context, WechatMoments.NAME);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		if(!TextUtils.isEmpty(imgPath)){
			sp.setShareType(Platform.SHARE_IMAGE);
		}else {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		sp.setTitle(title);
		sp.setText(text);
		sp.setImageData(null);
		sp.setUrl(text);
		sp.setSite("卧龙阁");
		if(!TextUtils.isEmpty(imgPath)){
			sp.setImagePath(imgPath);
		}else {
			sp.setImageUrl(imgUrl);
		}
		circle.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		circle.share(sp);
	}

	/**
	 * Follows the same image-path rules as the Moments share, but the title is empty and the feed
	 * title is sent as the text.
	 */
	private void weChat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if(!TextUtils.isEmpty(imgPath)){
			sp.setShareType(Platform.SHARE_IMAGE);
		}else {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		sp.setTitle("");
		sp.setText(title);
		sp.setImageData(null);
		sp.setUrl(text);
		sp.setSite("卧龙阁");
		if(!TextUtils.isEmpty(imgPath)){
			sp.setImagePath(imgPath);
		}else {
			sp.setImageUrl(imgUrl);
		}
		Platform circle = ShareSDK.getPlatform(context, Wechat.NAME);
		circle.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		circle.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Util.showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Logger.e(throwable.toString());
		if("cn.sharesdk.wechat.utils.WechatClientNotExistException".equals(throwable.toString()))
			Util.showToast("请先安装微信");
		else
			Util.showToast("分享出错");
	}

	/**
	 * Read only by qzone(), and only when the text field is empty.
	 */
	public void setQzoneLink(String qzoneLink) {
		this.qzoneLink = qzoneLink;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Util.showToast("取消分享");
	}
}
