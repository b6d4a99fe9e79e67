/*
 * Opens NoticeWLGFriends with a single "feed_id" extra, either on click or through the static
 * openNoticeWLGFriends.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.NoticeWLGFriends;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

/** 打开分享到我先关注 */
public class GotoNoticeWLGFriends implements View.OnClickListener {
	private Context context;

	private String feedId;

	public GotoNoticeWLGFriends(Context context, String feedId) {
		this.feedId = feedId;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		openNoticeWLGFriends(context, feedId);
	}

	public static void openNoticeWLGFriends(Context context, String feedId) {
		// A null or empty feed id shows a server_error toast instead of starting the activity. Any
		// other value, even whitespace, is accepted as is.
		if (TextUtils.isEmpty(feedId)) {
			Util.showToast(UIUtils.getString(R.string.server_error));
		} else {
			Intent intent = new Intent(context, NoticeWLGFriends.class);
			intent.putExtra("feed_id", feedId);
			context.startActivity(intent);
		}
	}
}
