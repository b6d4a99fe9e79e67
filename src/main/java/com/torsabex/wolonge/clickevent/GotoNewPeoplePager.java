/*
 * Opens PeoplePage2Activity for a uid through three static entry points that differ in which uids
 * they let through. The click listener uses the one that skips the signed-in user's own uid. Each
 * entry point logs and returns, without a toast, when the uid is empty.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.activity.PeoplePage2Activity;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SPUtil;

public class GotoNewPeoplePager implements View.OnClickListener {
	public static final String TAG = "GotoNewPeoplePager";
	private final Context context;

	private String uid;

	public GotoNewPeoplePager(Context context, String uid) {
		this.uid = uid;
		this.context = context;
	}

	/**
	 * @param uid
	 *            用户ID
	 */
	public static void openOtherPeoplePager(Context context, String uid) {
		if (TextUtils.isEmpty(uid)) {
			Logger.e(TAG, "uid is empty");
		} else {
			String mUid = SPUtil.getMyUid();
			// Compares against SPUtil.getMyUid(). If that is null, equals is false, so the page
			// still opens.
			if (!uid.equals(mUid)) {
				Intent intent = new Intent(context,
						PeoplePage2Activity.class).putExtra(
						"uid", uid);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * @param uid
	 *            用户ID
	 */
	public static void openMyPeoplePager(Context context, String uid) {
		if (TextUtils.isEmpty(uid)) {
			Logger.e(TAG, "uid is empty");
		} else {
			String mUid = SPUtil.getMyUid();
			// The mirror of openOtherPeoplePager: nothing happens unless the uid is the signed-in
			// user's.
			if (uid.equals(mUid)) {
				Intent intent = new Intent(context,
						PeoplePage2Activity.class).putExtra(
						"uid", uid);
				context.startActivity(intent);
			}
		}
	}

	public static void openPeoplePager(Context context, String uid, boolean newTask) {
		if (TextUtils.isEmpty(uid)) {
			Logger.e(TAG, "uid is empty");
		} else {
			Intent intent = new Intent(context,
					PeoplePage2Activity.class).putExtra(
					"uid", uid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		openOtherPeoplePager(context, uid);
	}
}
