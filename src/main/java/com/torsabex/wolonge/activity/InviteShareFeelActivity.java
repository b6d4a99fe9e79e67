/*
 * Builds an editable invitation that asks another user to share their work or interview
 * experience, and posts it. toActivity packs the company, invited user id, invite type, company
 * flag and list position into Intent extras. initViews reads them back, prefills the text from the
 * current user's nickname, and wires the toolbar send button. The click listener rejects a missing
 * uid or a second tap while a request is pending, then posts the edited text. On code 200 it
 * broadcasts a HasInvitedEvent with the type, position and company id, then closes.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.HasInvitedEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * 邀请分享感受的页面
 * <p>
 * 既是职位的页面邀请 ,也是面试感受页面的邀请 两个都是对用户的邀请
 */
public class InviteShareFeelActivity extends BaseWLGActivity {
	/**
	 * inviteType values: they pick the prefilled wording and are also sent as the invite_type
	 * parameter.
	 */
	public static final int TYPE_WORK_FEEL = 1;
	public static final int TYPE_INTERVIEW = 2;
	/**
	 * Each key names an Intent extra; BE_INVITED_UID, COMPANY_ID and INVITE_TYPE are reused as
	 * request parameter names.
	 */
	public static final String BE_INVITED_UID = "be_invited_uid";
	public static final String COMPANY_NAME = "company_name";
	public static final String COMPANY_ID = "company_id";
	public static final String INVITE_TYPE = "invite_type";
	public static final String HAS_COMAPNY = "has_comapny";
	public static final String POSITION = "position";
	private EditText etContent;
	private String myUserNickName;
	private String beInvitedUid;
	private String companyName;
	private String companyID;
	private int inviteType;
	private Toolbar toolbar;
	private TextView tvToolbarSend;
	private boolean hasComapny;
	private StringBuilder strBuilder;
	/**
	 * Not used here beyond being returned inside HasInvitedEvent on success.
	 */
	private int position;

	/**
	 * @param companyName 公司名字
	 * @param beInvitedUid 被邀请人 id
	 * @param companyID 公司id
	 * @param inviteType 邀请的类型 1为 职位感受,2为面试感受
	 * @param hasComapny 职位信息是否有公司
	 */
	public static void toActivity(Context context, String companyName,
	                              String beInvitedUid, String companyID, int inviteType,
	                              boolean hasComapny, int position) {
		Intent intent = new Intent(context, InviteShareFeelActivity.class);
		intent.putExtra(COMPANY_NAME, companyName);
		intent.putExtra(BE_INVITED_UID, beInvitedUid);
		intent.putExtra(COMPANY_ID, companyID);
		intent.putExtra(INVITE_TYPE, inviteType);
		intent.putExtra(HAS_COMAPNY,hasComapny);
		intent.putExtra(POSITION,position);
		context.startActivity(intent);
	}

	private void assignViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		etContent = (EditText) findViewById(R.id.et_content);
		tvToolbarSend = (TextView) findViewById(R.id.tv_toolbar_send);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_invite_share_feel);
		assignViews();
		Util.initToolBar(this,  toolbar);
		// getextras must run before initData, because the message depends on hasComapny,
		// inviteType and companyName; initValues must run before it too, to supply the nickname.
		getextras();
		initValues();
		setListener();
		initData();
	}

	private void initValues() {
		myUserNickName = SPUtil.getMyNickName();
	}

	private void setListener() {
		tvToolbarSend.setOnClickListener(new InviteClickListener());
	}

	private void initData() {
		// Example: with hasComapny true and inviteType 2, the text is the greeting, the nickname,
		// then the interview sentence naming companyName. If inviteType is neither 1 nor 2, only
		// the greeting and nickname remain.
		strBuilder = new StringBuilder("你好，我是 ");
		strBuilder.append(myUserNickName);
		if (hasComapny) {
			if (TYPE_WORK_FEEL == inviteType) {
				strBuilder.append(" ，我很想知道 ");
				strBuilder.append(companyName);
				strBuilder.append(" 怎么样。期待你的分享，多谢！");

			}
			if (TYPE_INTERVIEW == inviteType) {
				strBuilder.append(" ，关注了你。 我很想知道");
				strBuilder.append(companyName);
				strBuilder.append(" 的面试问题，面试流程，面试整体感觉？期待你的分享，多谢！");
			}
		} else {
			if (TYPE_WORK_FEEL == inviteType) {
				strBuilder.append(" ，关注了你。很想知道你在公司工作时有过哪些感受？ 希望通过你的分享，让我们更好的了解彼此，多谢！ ");

			}
			if (TYPE_INTERVIEW == inviteType) {
				strBuilder.append(" ，关注了你。 很想知道你有过怎么样的面试体验？希望通过你的分享，让我们更好的了解彼此，多谢！");
			}
		}
		etContent.setText(strBuilder.toString());
	}

	private void getextras() {
		Bundle bundle = getIntent().getExtras();
		// Without extras only a toast is shown, and all fields keep their defaults. The empty
		// beInvitedUid then makes every send attempt stop at the uid check.
		if (bundle == null) {
			Util.showToast(UIUtils.getString(R.string.net_error));
		} else {
			companyName = bundle.getString(COMPANY_NAME);
			companyID = bundle.getString(COMPANY_ID);
			beInvitedUid = bundle.getString(BE_INVITED_UID);
			inviteType = bundle.getInt(INVITE_TYPE);
			hasComapny = bundle.getBoolean(HAS_COMAPNY);
			position = bundle.getInt(POSITION);
		}
	}


	@Override
	public boolean isRegisterEventBus() {
		return false;
	}

	private class InviteClickListener implements View.OnClickListener {
		/**
		 * Set before the POST and cleared in both callbacks, so taps during a request only show
		 * the in-progress toast.
		 */
		private boolean isInviting;

		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(beInvitedUid)) {
				Util.showToast(UIUtils.getString(R.string.net_error));
				return;
			}
			if (isInviting) {
				Util.showToast(UIUtils.getString(R.string.is_process));
				return;
			}
			isInviting = true;
			final RequestParams params = new RequestParams();
			params.add(BE_INVITED_UID, beInvitedUid);
			// A missing company id is sent as "0". The field itself is overwritten, so the success
			// event carries "0" as well.
			if (TextUtils.isEmpty(companyID))
				companyID = "0";
			params.add(COMPANY_ID, companyID);
			params.add(INVITE_TYPE, inviteType + "");
			// Sends whatever the user has edited, not necessarily the generated template.
			params.add("content", etContent.getText().toString());
	

			NetUtil.asyncHttpClientPostUtil("https://html5.jobreview.example/api/user/inviteUserWriteCt", params
			,new MyAsyncHttpResponseHandler(context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Cleared before parsing, so a parse failure still allows another attempt.
					isInviting = false;
					String s = new String(responseBody);
					Logger.e(TAG, params.toString());
					Logger.e(TAG, s);
					BaseDataBean baseDataBean = null;
					try {
						baseDataBean = ParseUtil.getBaseDataBean(s);
					} catch (JsonToBeanException e) {
						e.printStackTrace();
						// A parse failure returns without any toast.
						return;
					}

					// Codes other than 200, 500, 501 and -998 fall through with no feedback.
					switch (baseDataBean.getCode()) {
						case 200: {
							Util.showToast("邀请成功");
							//发送邀请成功的事件
							EventBus.getDefault().post(new HasInvitedEvent().setInviteType(inviteType).setPosition(position).setCompanyID(companyID));
							finish();
							break;
						}
						case 500: {
							Util.showToast("已经邀请");
							break;
						}
						case 501: {
							Util.showToast(UIUtils
									.getString(R.string.server_error));
							break;
						}
						case -998: {
							Util.showToast(UIUtils
									.getString(R.string.login_invalid));
							break;
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					isInviting = false;
					Util.showToast(UIUtils.getString(R.string.net_error));
				}

			});
		}


	}
}
