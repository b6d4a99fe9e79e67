/*
 * Shows a choice of how to share a feed item: repost to the in-app feed, share as a web link, or
 * share as an image. showSharePop stores the content in the singleton and shows the popup, and a
 * grid tap closes it and passes the choice on. Repost and image share go to listeners set by the
 * caller. Web sharing reopens the same content in ShareSdkPopupUtil, which then shows its
 * five-platform grid.
 */
package com.torsabex.wolonge.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.view.MyGridView;

public class ShareTypePopupUtil {
	private static ShareTypePopupUtil instance;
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
	 * typeName and typeImgRes run in parallel by grid position: 0 is repost, 1 is web and 2 is
	 * image.
	 */
	String[] typeName = { "  卧龙阁\n个人动态", "以网页形式\n      分享", "以图片形式\n      分享" };
	private boolean isCansee;
	private ShareSdkPopupUtil sdkPopupUtil;
	private String feedId;
	private ForwordListener forwordListener;
	private ImgShareListener imgShareListener;
	private TextView tvCancel;
	View view;
	int[] typeImgRes = { R.drawable.share_to_wolonge,R.drawable.share_with_web,R.drawable.share_with_picture };

	public static ShareTypePopupUtil getInstance() {
		if (instance == null) {
			instance = new ShareTypePopupUtil();
		}
		return instance;
	}

	private ShareTypePopupUtil() {
	}

	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}

	public static void showFace(EditText etAnswer) {
	}

	/**
	 * Builds a new three-column popup on each call and attaches the click listeners to that new
	 * grid and cancel button.
	 */
	public PopupWindow getPopupWindow(EditText etAnswer, Context context) {
		this.context = context;
		this.etAnswer = etAnswer;
		View popupView = View.inflate(context, R.layout.sharesdk_popup_view, null);
		gv = (MyGridView) popupView.findViewById(R.id.gv);
		gv.setNumColumns(3);
		tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow
				.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		gv.setAdapter(new MyBaseAdapter());
		setListener();
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		return mPopupWindow;
	}

	/**
	 * The fields are set before the popup is built because the adapter's count reads isCansee; the
	 * ShareSdkPopupUtil singleton is fetched on the first show, before any tap can use it.
	 */
	public void showSharePop(Context context, String feed_id, View view, String title, String text, String imgUrl,
			String imgPath, boolean isCanSee) {
		feedId = feed_id;
		this.text = text;
		this.imgUrl = imgUrl;
		this.title = title;
		// The anchor is kept so the web-share path can show the next popup at the same view.
		this.view = view;
		this.imgPath = imgPath;
		this.isCansee = isCanSee;
		Logger.e("shareurl" + this.text);
		mPopupWindow = getPopupWindow(new EditText(context), context);
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		if (sdkPopupUtil == null) {
			sdkPopupUtil = ShareSdkPopupUtil.getInstance();
		}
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
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The popup is closed first on every tap, so the later dismiss() for positions 1
				// and 2 runs on a window that is already closed.
				mPopupWindow.dismiss();
					if (position == 0) {// 个人动态转发
						if (forwordListener != null) {
							forwordListener.forword(position);
						}
					} else {
						if (position == 1) {// 网页转发
							// Passes isCompanyFeel true, so the text goes through without the
							// prefix, and since handleURL is false the target grid is the
							// five-cell one without the in-app entry. ShareTypePopupUtil.this.view
							// is needed because the view parameter here is the tapped cell.
							sdkPopupUtil.showSharePop(context, feedId, ShareTypePopupUtil.this.view, title,
									text, imgUrl, imgPath, true);
						} else if (position == 2) {// 图片转发
							if (imgShareListener != null) {
								imgShareListener.imgShare(position);
							}
						}
						dismiss();
					}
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
	 * With isCansee false only two cells show, so the image option cannot be tapped.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return isCansee ? 3 : 2;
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
			ivSdk.setImageResource(typeImgRes[position]);
			tvSdk.setText(typeName[position]);
			return view;
		}
	}

	public class NoImageShareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 2;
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
			ivSdk.setImageResource(typeImgRes[position]);
			tvSdk.setText(typeName[position]);
			return view;
		}
	}

	/**
	 * Called with position 2 when the image option is tapped; the caller builds the image share
	 * itself.
	 */
	public interface ImgShareListener {
		void imgShare(int position);
	}

	public void setImgShareListener(ImgShareListener imgShareListener) {
		this.imgShareListener = imgShareListener;
	}
}
