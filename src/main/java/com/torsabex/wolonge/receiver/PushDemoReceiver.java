/*
 * Turns broadcasts from the push SDK into stored flags, background service starts and system
 * notifications. onReceive reads the stored login token and then handles one of two cases. For a
 * pass-through payload it sends a delivery receipt and hands the text to handleMessage. For a
 * client-id broadcast it saves the new id and posts it to the server with the login token.
 * handleMessage sets fields such as feed_id, company_id, isQunJu and isWealthy, which
 * createNotification then reads to fill the launch intent, so it must run before
 * createNotification.
 */
package com.torsabex.wolonge.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AtMeActivity_;
import com.torsabex.wolonge.activity.CommentActivity_;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.activity.CompanyFeelDetail;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.activity.InvitationActivity_;
import com.torsabex.wolonge.activity.LetterActivity_;
import com.torsabex.wolonge.activity.MoodDetailActivity;
import com.torsabex.wolonge.activity.NewFriendsActivity_;
import com.torsabex.wolonge.activity.PeoplePage2Activity;
import com.torsabex.wolonge.activity.TopicDetailActivity;
import com.torsabex.wolonge.bean.GeTuiBean;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.PushEvent;
import com.torsabex.wolonge.service.GeTuiQunjuServer;
import com.torsabex.wolonge.service.GeTuiService;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * 累积收到的透传数据
	 */
	public static StringBuilder payloadData = new StringBuilder();

	/**
	 * Saved by onReceive so that createNotification, which takes no context argument, can build
	 * the notification; onReceive must run before it.
	 */
	private Context context;

	private String company_name;

	private String company_id;

	private String feed_id;

	private String subject_url;

	private String wealthy_company_url;

	private String feed_type;

	private String recommendUid;

	private boolean isWealthy;

	private boolean isSubject;

	private boolean isQunJu;

	private boolean isTopic;

	private boolean login;

	/**
	 * Target code parsed from the payload; it is -1 when that value is missing or not numeric,
	 * which reaches the default branch.
	 */
	private int key;

	/**
	 * Used both as the PendingIntent request code and as the notification id, and increased after
	 * each notify so that a new notification does not replace the last one.
	 */
	private static int NOTIFICATION_ID = 196609;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Logger.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		SharedPreferences mSharedPref = context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);

		String currentLoginToken = mSharedPref.getString("logintoken", "");

		Logger.e("pushreceiver loggedIn=" + !TextUtils.isEmpty(currentLoginToken));

		// login is true only when a non-empty logintoken is stored; nearly every notifying branch
		// in handleMessage checks it.
		if (!TextUtils.isEmpty(mSharedPref.getString("logintoken", "")) && mSharedPref.getString("logintoken", "") != null)
			login = true;
		else
			login = false;

		switch (bundle.getInt("action")) {

		// Branch for broadcasts that carry a payload byte array together with taskid and
		// messageid.
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			Logger.e("第三方回执接口调用" + (result ? "成功" : "失败") + "   taskid:" + taskid + "   messageid" + messageid);

			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);

				Logger.e("GetuiSdkDemo", "receiver payload : " + data);

				// 处理透传消息
				handleMessage(context, data);

				// Appended only after handleMessage returns, so a payload whose handling throws is
				// not recorded.
				payloadData.append(data);
				payloadData.append("\n");
			}
			break;

		// Branch for broadcasts that carry the device's client id.
		case 10002:
			String cid = bundle.getString("clientid");
			Logger.e("loginfo", cid);
			SharedPreferences sp = context.getSharedPreferences("pre_session", Context.MODE_PRIVATE);
			String prevCid = sp.getString("client_id", "");
			// Nothing is sent when the id is empty or equals the one already stored. The id is
			// saved before the request, and onFailure does nothing, so a later broadcast with the
			// same id sends nothing again.
			if (!TextUtils.isEmpty(cid) && !cid.equals(prevCid)) {
				sp.edit().putString("client_id", cid).apply();
				String token = context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("logintoken", "");

				// The client id is only uploaded when a login token exists; without one, only the
				// local value is updated.
				if (!TextUtils.isEmpty(token)) {
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.add("clientId", cid);
					params.add("loginToken", token);
					String url = "https://html5.service.example/api/user/flushClientId";
					// Posted with the shared header set from Util; the response body is only
					// logged.
					client.post(context, url, Util.getCommenHeader(context), params, null, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String result = new String(responseBody);
							Logger.e(result);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						}
					});
				}
				
			}
			break;

		default:
			break;
		}
	}

	private void handleMessage(Context context, String data) {
		GeTuiBean gtb = ParseUtil.parseGeTui(data);
		Logger.e(gtb.getGototo());

		// Every flag set in the switch below is written through this editor and committed once
		// after the switch.
		SharedPreferences sp = context.getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
		Editor edit = sp.edit();

		try {
			// Example: a gototo of "6" gives key 6, which sets newLetter, starts GeTuiService and
			// shows a notification opening LetterActivity_. A value of "abc" or null gives -1, so
			// only the commit and the event post run.
			key = Integer.parseInt(gtb.getGototo());
		} catch (Exception e) {
			key = -1;
		}
		switch (key) {
		// Cases 1, 3, 4, 5 and 11 follow one pattern: set a flag and, when logged in, start
		// GeTuiService without showing a notification.
		case 1:
			edit.putBoolean("newSysMsg", true);
			if (login)
				startGetuiServer(context);
			break;

		case 2:
			edit.putBoolean("newCtNotif", true);
			if (login) {
				startGetuiServer(context);
				createNotification("卧龙阁：你有一条新的评论！", "卧龙阁", "你有一条新的评论！", CommentActivity_.class);
			}
			break;

		case 3:
			edit.putBoolean("newQueAndAns", true);
			if (login)
				startGetuiServer(context);
			break;

		case 4:
			edit.putBoolean("newAT", true);
			if (login)
				startGetuiServer(context);
			break;

		case 5:
			edit.putBoolean("newRecommend", true);
			if (login)
				startGetuiServer(context);
			break;

		case 6:
			edit.putBoolean("newLetter", true);
			if (login) {
				startGetuiServer(context);
				createNotification("卧龙阁：你有一条新的私信！", "卧龙阁", "你有一条新的私信！", LetterActivity_.class);
			}
			break;

		case 7:
			edit.putBoolean("newConcerns", true);
			if (login) {
				startGetuiServer(context);
				createNotification("卧龙阁：你有一个新的好友！", "卧龙阁", "你有一个新的好友！", NewFriendsActivity_.class);
			}
			break;

		// Sets its flag even when logged out and neither starts a service nor notifies.
		case 8:
			edit.putBoolean("newHot", true);

			break;
		case 9:
			edit.putBoolean("newQueOnYouKnow", true);
			// The notification is skipped when the sender uid in the payload equals the current
			// user's uid, so users are not told about their own posts.
			if (login
					&& !gtb.getUid().equals(
							context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
				startGetuiServer(context);
				createNotification("卧龙阁：你了解的公司有了一条新的提问！", "卧龙阁", "你了解的公司有了一条新的提问！", MainActivity_.class);
			}

			break;
		case 10:
			edit.putBoolean("newDynamicFollowCompany", true);
			if (login
					&& !context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "")
							.equals(gtb.getUid())) {
				// Notifies only when need_offline is "1" and, unlike most branches, starts no
				// service.
				if ("1".equals(gtb.getNeed_offline()))
					createNotification("卧龙阁：你关注的公司有了新的动态！", "卧龙阁", "你关注的公司有了新的动态！", MainActivity_.class);
			}

			break;

		case 11:
			edit.putBoolean("newDynamicFollowUser", true);
			if (login)
				startGetuiServer(context);
			break;

		case 14:
			edit.putBoolean("newSmallSeriesRecommendation", true);
			if (login) {
				startGetuiServer(context);
				createNotification("卧龙阁：你发表的内容上了热门！", "卧龙阁", "你发表的内容上了热门！", MainActivity_.class);

			}
			break;

		case 15:
			// isQunJu is set before the login check, so createNotification adds gotoqunju to the
			// MainActivity_ intent. The preference flag is set only when the sender is not the
			// current user.
			isQunJu = true;
			if (login)
				if (!gtb.getUid().equals(
						context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
					edit.putBoolean("newOccupationQunjuFeed", true);
					createNotification("卧龙阁：你的职业群聚有了新的动态！", "卧龙阁", "你的职业群聚有了新的动态！", MainActivity_.class);
				}

			break;

		case 16:
			isQunJu = true;

			if (login)
				if (!gtb.getUid().equals(
						context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
					edit.putBoolean("newCompanyQunjuFeed", true);
					createNotification("卧龙阁：你的公司群聚有了新的动态！", "卧龙阁", "你的公司群聚有了新的动态！", MainActivity_.class);
				}

			break;

		case 17:
			isQunJu = true;

			if (login)
				if (!gtb.getUid().equals(
						context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
					edit.putBoolean("newctOnYourQunjuFeed", true);
					createNotification("卧龙阁：有人评论了你发布的群聚信息，快来回复吧~", "卧龙阁", "有人评论了你发布的群聚信息，快来回复吧~",
							MainActivity_.class);
					// Cases 17 and 18 also start GeTuiQunjuServer, in addition to setting the flag
					// and notifying.
					Intent service = new Intent(context, GeTuiQunjuServer.class);
					context.startService(service);
				}

			break;
		case 18:
			isQunJu = true;
			if (login)
				if (!gtb.getUid().equals(
						context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
					edit.putBoolean("newSomeoneLickYourQunJuFeed", true);
					createNotification("卧龙阁：有人赞了你发布的群聚信息，快来看看吧~", "卧龙阁", "有人赞了你发布的群聚信息，快来看看吧~",
							MainActivity_.class);
					Intent service = new Intent(context, GeTuiQunjuServer.class);
					context.startService(service);
				}
			break;
		case 19:
			String title = gtb.getTitle();
			// feed_id and feed_type are kept in fields because createNotification reads them to
			// build its extras. Example: feed_type "mood" opens MoodDetailActivity with feed_id,
			// while "share_salary" falls through to EventBase_, where a salary detail URL is built
			// from feed_id.
			feed_id = gtb.getFeed_id();
			feed_type = gtb.getFeed_type();
			Logger.e(feed_id + ":::" + feed_type);

			if (login) {
				if ("ctSelfOnJob".equals(feed_type)) {
					createNotification("卧龙阁：" + title, "卧龙阁", title, CompanyFeelDetail.class);
				} else if ("ctSelfQuitJob".equals(feed_type)) {
					createNotification("卧龙阁：" + title, "卧龙阁", title, CompanyFeelDetail.class);
				} else if ("ctInterviewInOne".equals(feed_type)) {
					createNotification("卧龙阁：" + title, "卧龙阁", title, CompanyFeelDetail.class);
				} else if ("mood".equals(feed_type)) {
					createNotification("卧龙阁：" + title, "卧龙阁", title, MoodDetailActivity.class);
				} else if ("topic".equals(feed_type)) {
					createNotification("卧龙阁：" + title, "卧龙阁", title, TopicDetailActivity.class);
				} else {
					createNotification("卧龙阁：" + title, "卧龙阁", title, EventBase_.class);

				}

			}

			break;

		case 20:
			edit.putBoolean("newInvite", true);
			if (login) {
				startGetuiServer(context);
				createNotification("卧龙阁：你有一个新的邀请！", "卧龙阁", "你有一个新的邀请！", InvitationActivity_.class);
			}

			break;

		case 21:
			edit.putBoolean("newInvite", true);
			if (login) {
				startGetuiServer(context);
				createNotification("卧龙阁：有人接受了你的邀请！", "卧龙阁", "有人接受了你的邀请！", InvitationActivity_.class);
			}

			break;
		case 22:
			edit.putBoolean("newAT", true);
			if (login) {
				startGetuiServer(context);
				// The feed type only selects the message text; both messages open AtMeActivity_.
				if ("ctInterviewInOne".equals(gtb.getFeed_type())) {
					createNotification("卧龙阁：有人提醒你查看面试体验！", "卧龙阁", "有人提醒你查看面试体验！", AtMeActivity_.class);
				} else {

					createNotification("卧龙阁：有人提醒你查看公司感受！", "卧龙阁", "有人提醒你查看公司感受！", AtMeActivity_.class);
				}

			}
			break;

		case 23:
			String companytitle = gtb.getTitle();
			// Stored so that createNotification can pass companyName and companyId to
			// CompanyActivity.
			company_id = gtb.getCompany_id();
			company_name = gtb.getCompany_name();
			Logger.e(companytitle + ":::" + company_id);
			if (login) {
				createNotification("卧龙阁：" + companytitle, "卧龙阁", companytitle, CompanyActivity.class);

			}
			break;

		case 24:
			String peopleTitle = gtb.getTitle();
			// The payload uid is stored here as the profile to open, and createNotification passes
			// it on as the uid extra.
			recommendUid = gtb.getUid();
			Logger.e(peopleTitle + ":::" + recommendUid);
			if (login) {
				createNotification("卧龙阁：" + peopleTitle, "卧龙阁", peopleTitle, PeoplePage2Activity.class);

			}
			break;

		case 25:
			// isWealthy must be set before createNotification, whose EventBase_ branch prefers the
			// wealthy URL over the subject and feed URLs.
			isWealthy = true;
			String wealthyTitle = gtb.getTitle();
			wealthy_company_url = gtb.getWealthy_company_url();
			edit.putBoolean("newWealthy", true);
			if (login)
				createNotification("卧龙阁：" + wealthyTitle, "卧龙阁", wealthyTitle, EventBase_.class);
			break;

		case 26:
			// Chooses the subject URL in createNotification, unless isWealthy is already true on
			// this instance.
			isSubject = true;
			String subjectTitle = gtb.getTitle();
			subject_url = gtb.getSubject_url();
			edit.putBoolean("newSubject", true);
			if (login)
				createNotification("卧龙阁：" + subjectTitle, "卧龙阁", subjectTitle, EventBase_.class);
			break;

		case 27:
			String topicTitle = gtb.getTitle();
			// Makes createNotification add gotoFriendDynamic; that check comes before the one for
			// isQunJu.
			isTopic = true;
			if (login)
				createNotification("卧龙阁：" + topicTitle, "卧龙阁", topicTitle, MainActivity_.class);
			break;
		default:
			break;
		}

		// commit writes synchronously, so all the flags are saved before GeTuiEvent is posted and
		// subscribers that read ge_tui_info see them.
		edit.commit();

		// Posted for every payload, including unknown codes, so subscribers refresh whatever flags
		// changed.
		EventBus.getDefault().post(new GeTuiEvent());
	}

	/**
	 * Starts GeTuiService with no extras; each call to startGetuiServer makes one startService
	 * call.
	 */
	private void startGetuiServer(Context context) {
		Intent service = new Intent(context, GeTuiService.class);
		context.startService(service);
	}

	/**
	 * Builds the notification and an intent for targetClazz, then adds extras chosen by the target
	 * class and the fields set by handleMessage. The intent is wrapped in a PendingIntent and
	 * posted under the current NOTIFICATION_ID.
	 */
	public void createNotification(String stateMsg, String title, String content, Class targetClazz) {

		Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		// 创建通知对象builder
		Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setDefaults(Notification.DEFAULT_ALL).setContentText(content);
		// The ticker takes stateMsg, the "卧龙阁："-prefixed text, while the expanded view shows title
		// and content.
		mBuilder.setTicker(stateMsg);

		mBuilder.setLargeIcon(btm);

		// Removes the notification when the user taps it.
		mBuilder.setAutoCancel(true);

		// 创建intent, 启动另一个activity
		Intent resultIntent = new Intent(context, targetClazz);
		// Lets the opened activity tell that it was launched from a notification.
		resultIntent.putExtra("startFromNotification", true);
		// The PushEvent is posted as soon as the notification is built, not when it is tapped.
		// When both isTopic and isQunJu are true, only the topic extra is added.
		if (targetClazz == MainActivity_.class) {
			if (isTopic) {
				resultIntent.putExtra("gotoFriendDynamic", true);
				EventBus.getDefault().post(new PushEvent().setType("gotoFriendDynamic"));
			} else if (isQunJu) {
				resultIntent.putExtra("gotoqunju", true);
				EventBus.getDefault().post(new PushEvent().setType("gotoqunju"));
			}
		}
		// Picks the web detail URL in this order: wealthy, then subject, then by feed_type.
		// Example: feed_type "comQue" with feed_id "42" gives the companyQa que URL ending in /42
		// and detailType "comQue". Any unlisted type, including null, gets the general feed detail
		// URL with detailType "normal".
		if (targetClazz == EventBase_.class) {
			if (isWealthy) {
				resultIntent.putExtra("url", wealthy_company_url);
				resultIntent.putExtra("url", wealthy_company_url);

				resultIntent.putExtra("detailType", "wealthy");
			} else if (isSubject) {
				resultIntent.putExtra("url", subject_url);
				resultIntent.putExtra("url", subject_url);
				resultIntent.putExtra("detailType", "subject");
			} else {
				Logger.e("getui 19" + feed_id + "    " + feed_type);
				if ("share_salary".equals(feed_type)) {
					resultIntent.putExtra("url", "https://html5.service.example/api/salary/detail/" + feed_id);
					resultIntent.putExtra("url", "https://html5.service.example/api/salary/detail/" + feed_id);
					resultIntent.putExtra("detailType", "share_salary");
				} else if ("comQue".equals(feed_type)) {
					resultIntent.putExtra("url", "https://html5.service.example/api/companyQa/que/" + feed_id);
					resultIntent.putExtra("url", "https://html5.service.example/api/companyQa/que/" + feed_id);
					resultIntent.putExtra("detailType", "comQue");
				} else if ("companyNews".equals(feed_type)) {
					resultIntent.putExtra("url", "https://html5.service.example/api/feed/companyNewsDetail/" + feed_id);
					resultIntent.putExtra("url", "https://html5.service.example/api/feed/companyNewsDetail/" + feed_id);
					resultIntent.putExtra("detailType", "companyNews");
				} else {
					resultIntent.putExtra("url", "https://html5.service.example/api/feed/detail/" + feed_id);
					resultIntent.putExtra("url", "https://html5.service.example/api/feed/detail/" + feed_id);
					resultIntent.putExtra("detailType", "normal");
				}

			}
		}
		// These three detail screens take only feed_id, the value saved by case 19.
		if (targetClazz == CompanyFeelDetail.class) {
			resultIntent.putExtra("feed_id", feed_id);
		} else if (targetClazz == MoodDetailActivity.class) {
			resultIntent.putExtra("feed_id", feed_id);
		} else if (targetClazz == TopicDetailActivity.class) {
			resultIntent.putExtra("feed_id", feed_id);
		}
		if (targetClazz == CompanyActivity.class) {
			resultIntent.putExtra("companyName", company_name);
			resultIntent.putExtra("companyId", company_id);
		}
		// recommendUid is set only by case 24, which is the case that targets PeoplePage2Activity.
		if (targetClazz == PeoplePage2Activity.class) {
			resultIntent.putExtra("uid", recommendUid);
			Logger.e("resultintent extra:" + recommendUid);
		}
		// PendingIntent类似于代理的角色，将真正的intent进行封装，点击时，才响应
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Logger.e("new pendingintent");

		// The PendingIntent uses the pre-increment NOTIFICATION_ID as its request code with
		// FLAG_UPDATE_CURRENT. An existing pending intent with the same code and an equal intent
		// has its extras replaced instead of a new one being created.
		mBuilder.setContentIntent(resultPendingIntent);

		// 从系统服务中获取通知管理器
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 发送通知
		mNotificationManager.notify(NOTIFICATION_ID++, mBuilder.build());
		if (NOTIFICATION_ID == 10)
			mNotificationManager.cancel(NOTIFICATION_ID - 10);
	}

	public void notification(String stateMsg, String title, String content, Class targetClazz) {
	}

}
