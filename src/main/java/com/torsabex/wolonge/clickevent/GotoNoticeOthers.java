/*
 * Opens NoticeOthersActivity with company, feed, option type, image url and share url extras,
 * either from a click or from the static OpenNoticeOthers, which holds the only check.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.NoticeOthersActivity;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

/**
 * 打通知别人，报名成功或邀请成功
 * 
 *
 */
public class GotoNoticeOthers implements View.OnClickListener {
	private Context context;

	private String companyName, companyID, feedId,optionType;

	private String imgUrl, shareUrl;

	/**
	 * Constructor arguments follow the order of OpenNoticeOthers, so onClick forwards the stored
	 * values in the same positions.
	 */
	public GotoNoticeOthers(Context context, String companyName,
			String companyID, String feedId, String option_type, String imgUrl, String shareUrl) {
		this.companyName = companyName;
		this.companyID = companyID;
		this.feedId = feedId;
		this.context = context;
		this.optionType = option_type;
		this.imgUrl = imgUrl;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View v) {
		OpenNoticeOthers(context, companyName, companyID, feedId, optionType,imgUrl,shareUrl);
	}

	/**
	 * @param companyName
	 *            公司名称
	 * @param companyID
	 *            公司ID
	 */
	public static void OpenNoticeOthers(Context context, String companyName,
			String companyID, String feedId, String option_type,String imgUrl, String shareUrl) {
		// Only company id and name are required; feedId, option_type, imgUrl and shareUrl are not
		// checked and reach the activity even if null. For instance, company id "7", name "A" and
		// a null feedId still open the page with a null "feed_id" extra.
		if (TextUtils.isEmpty(companyID) || TextUtils.isEmpty(companyName)) {
			Util.showToast(UIUtils.getString(R.string.server_error));
		} else {
			Intent intent = new Intent(context, NoticeOthersActivity.class);
			intent.putExtra("company_name", companyName);
			intent.putExtra("company_id", companyID);
			intent.putExtra("feed_id", feedId);
			intent.putExtra("option_type", option_type);
			intent.putExtra("img_url", imgUrl);
			intent.putExtra("share_url", shareUrl);
			context.startActivity(intent);
		}
	}

}
