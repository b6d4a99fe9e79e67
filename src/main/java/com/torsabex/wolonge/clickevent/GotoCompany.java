/*
 * Opens CompanyActivity with "companyName" and "companyId" extras, either when the listener is
 * clicked or through the static OpenCompany, which performs the checks for both paths.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

/**
 * 打开公司首页
 * 
 *
 */
public class GotoCompany implements View.OnClickListener {
	public static final String TAG = "GotoCompany";
	private final Context context;

	private String companyName, companyId;

	public GotoCompany(Context context, String companyName,
			String companyId) {
		this.companyName = companyName;
		this.companyId = companyId;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		OpenCompany(context, companyName, companyId);
	}

	/**
	 * @param companyName
	 *            公司名称
	 * @param selectCompanyID
	 *            公司ID
	 */
	public static void OpenCompany(Context context, String companyName,
			String selectCompanyID) {
		// A null or empty company id shows a server_error toast and logs an error instead of
		// opening the page.
		if (TextUtils.isEmpty(selectCompanyID)) {
			Util.showToast(UIUtils.getString(R.string.server_error));
			Logger.e(TAG, "companyid is empty");
		} else {
			// A null name becomes "" so the receiver always gets a string. OpenCompany(ctx, null,
			// "15") thus opens with companyName "" and companyId "15".
			companyName = TextUtils.isEmpty(companyName) ? "" : companyName;
			Intent intent = new Intent(context, CompanyActivity.class)
					.putExtra("companyName", companyName).putExtra("companyId",
							selectCompanyID);
			context.startActivity(intent);
		}
	}
}
