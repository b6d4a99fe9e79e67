/*
 * Opens ContactActivity with company name, feed id, feed type and url extras, either from a click
 * or from the static openContactActivity, which holds the checks.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ContactActivity;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

public class GotoContactActivity implements View.OnClickListener {
	private Context context;

	private String url, feedId,companyName,feedType;

	/**
	 * Arguments come in the same order openContactActivity takes them: type, id, company name,
	 * url.
	 */
	public GotoContactActivity(Context context, String feed_type,
			String feed_id, String companyName, String url) {
		this.context = context;
		this.feedType = feed_type;
		this.feedId = feed_id;
		this.companyName = companyName;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		openContactActivity(context, feedType, feedId, companyName, url);
	}

	/**
	 * @param feedType
	 *            act batch interview
	 */
	public static void openContactActivity(Context context, String feedType,
			String feedId, String companyName, String url) {
		// Feed id, company name and feed type must all be non-empty, or a server_error toast is
		// shown. The url is not checked, so null or "" is passed on.
		if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(companyName)
				|| TextUtils.isEmpty(feedType)) {
			Util.showToast(UIUtils.getString(R.string.server_error));
		} else {
			Intent intent = new Intent(context, ContactActivity.class);
			intent.putExtra("company_name", companyName);
			intent.putExtra("feed_id", feedId);
			// The feed type travels under the key "option_type".
			intent.putExtra("option_type", feedType);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}
}
