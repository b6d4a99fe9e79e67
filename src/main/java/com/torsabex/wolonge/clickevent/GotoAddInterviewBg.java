/*
 * Opens AddInterviewBg either as a click listener, whose onClick forwards the constructor values,
 * or directly through the static OpenAddInterviewBg. Values travel as extras under "is_modidy",
 * "company_beans" and "modified_company", so the receiving activity must read those exact keys.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AddInterviewBg;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

import java.util.ArrayList;

/**
 * 打开添加面邀绑定的activity
 * 
 *
 */
public class GotoAddInterviewBg implements View.OnClickListener {
	private Context context;

	private boolean isModity;
	
	private ArrayList<CompanyBean>companyBeans;
	
	private CompanyBean modifiedCompany;

	public GotoAddInterviewBg(Context context, boolean isModity, ArrayList<CompanyBean> companyBeans,CompanyBean modifiedCompany) {
		this.context = context;
		this.isModity = isModity;
		this.companyBeans = companyBeans;
		this.modifiedCompany = modifiedCompany;
	}

	@Override
	public void onClick(View v) {
		OpenAddInterviewBg(context, isModity,companyBeans, modifiedCompany);
	}

	/**
	 * context上下文
	 * 
	 * @param isModity
	 *            是否为修改
	 * @param companyBeans
	 *            公司列表
	 * @param modifiedCompany
	 *            被修改的公司
	 */
	public static void OpenAddInterviewBg(Context context, boolean isModity, ArrayList<CompanyBean> companyBeans,
			CompanyBean modifiedCompany) {
		// Only modify mode is checked: it needs a non-empty company list and a company to modify,
		// otherwise a server_error toast appears and nothing opens. For example, isModity true
		// with an empty list shows the toast, while isModity false with a null list still starts
		// the activity with null extras.
		if (isModity&& (companyBeans==null||companyBeans.size()==0||modifiedCompany==null)) {
			Util.showToast(UIUtils.getString(R.string.server_error));
		} else {
			Intent intent = new Intent(context, AddInterviewBg.class);
			intent.putExtra("is_modidy", isModity);
			intent.putExtra("company_beans",companyBeans);
			intent.putExtra("modified_company",modifiedCompany);
			context.startActivity(intent);
		}
	}
}
