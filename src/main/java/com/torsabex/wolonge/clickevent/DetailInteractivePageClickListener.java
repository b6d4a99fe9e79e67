/*
 * Starts DetailInteractivePage on each click, passing the feed id and subtitle fixed at
 * construction as the "feed_id" and "inside_content" extras. Unlike its sibling listeners it
 * checks neither value, so null or empty strings are sent as they are.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torsabex.wolonge.activity.DetailInteractivePage;

public class DetailInteractivePageClickListener implements View.OnClickListener {
	private final Context context;
	private final String feedId,subTitle;

	public DetailInteractivePageClickListener(Context context,
			String feed_id, String subTitle) {
		this.feedId = feed_id;
		this.subTitle = subTitle;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context,
				DetailInteractivePage.class).putExtra(
				"feed_id", feedId).putExtra("inside_content", subTitle);
		context.startActivity(intent);

	}
}
