/*
 * Routes a click, or a static call, to CompanyFeelDetail.toActivity for one feed id. It refuses
 * with a server_error toast and an error log when the id is null or empty.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyFeelDetail;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

public class GotoCompanyFeelDetail implements View.OnClickListener {
	public static final String TAG = "GotoCompanyFeelDetail";
	private Context context;

	private String feedId;

	public GotoCompanyFeelDetail(Context context, String feedId) {
		this.context = context;
		this.feedId = feedId;
	}

	@Override
	public void onClick(View v) {
		openCompanyFeelDetail(context, feedId);
	}

	/**
	 * The two-argument form fixes isJustLook to false, which is also what onClick uses.
	 */
	public static void openCompanyFeelDetail(Context context, String feedId) {
		openCompanyFeelDetail(context, feedId, false);
	}

	public static void openCompanyFeelDetail(Context context, String feedId,
			boolean isJustLook) {
		if (TextUtils.isEmpty(feedId)) {
			Util.showToast(UIUtils.getString(R.string.server_error));
			Logger.e(TAG, "feedid is empty");
		} else {
			// isJustLook is passed through unchanged; this method does not interpret it.
			CompanyFeelDetail.toActivity(context, feedId, isJustLook);
		}
	}
}
