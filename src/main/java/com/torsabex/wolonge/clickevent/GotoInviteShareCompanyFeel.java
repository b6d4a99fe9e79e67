/*
 * On click, opens InviteShareFeelActivity for a company and user, but only when a uid is present.
 * A missing company id is replaced by a placeholder and flagged.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.InviteShareFeelActivity;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;

public class GotoInviteShareCompanyFeel implements View.OnClickListener {
	private Context mContext;
	
	private String companyName,companyID,uid; 
	
	private int position;
	
	private int feelType;
	
	public GotoInviteShareCompanyFeel(Context mContext, String companyName,String companyID,String uid,int position, int feelType){
		this.mContext = mContext;
		this.companyName = companyName;
		this.uid = uid;
		this.companyID = companyID;
		this.position = position;
		this.feelType =  feelType;
	}
	
	/**
	 * This overload takes uid before companyID, the reverse of the main constructor, and swaps
	 * them back when delegating. position defaults to 0.
	 */
	public GotoInviteShareCompanyFeel(Context mContext, String companyName,String uid,String companyID, int feelType){
		this(mContext,companyName,companyID,uid,0, feelType);
	}

	@Override
	public void onClick(View v) {
		// An empty uid shows net_error and nothing opens.
		if (TextUtils.isEmpty(uid)) {
			 Util.showToast(UIUtils.getString(R.string.net_error));
		} else {
			boolean hasCompanyID = false;
			String sendCompanyID = companyID;
			// With no company id the activity receives "0" and hasCompanyID false. With "42" it
			// receives "42" and true.
			if (TextUtils.isEmpty(companyID)) {
				sendCompanyID = "0";
			} else {
				hasCompanyID = true;
			}
			 InviteShareFeelActivity.toActivity( mContext, companyName,  uid, sendCompanyID,  feelType, hasCompanyID,  position) ;
		}
	}
}
