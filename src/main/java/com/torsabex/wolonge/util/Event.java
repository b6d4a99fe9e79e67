package com.torsabex.wolonge.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AddKnowActivity_;
import com.torsabex.wolonge.activity.AskActivity_;
import com.torsabex.wolonge.activity.ChatActivity_;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.activity.CompanyFeelDetail;
import com.torsabex.wolonge.activity.EditProfileActivity;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.activity.MoodDetailActivity;
import com.torsabex.wolonge.activity.PublishChooseWorkExprienceActivity;
import com.torsabex.wolonge.activity.PublishEditContent;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.activity.ShowSalaryActivity_;
import com.torsabex.wolonge.activity.TopicDetailActivity;
import com.torsabex.wolonge.activity.TopicsActivity_;
import com.torsabex.wolonge.activity.WriteAnswerActivity_;
import com.torsabex.wolonge.activity.WriteCommentActivity_;
import com.torsabex.wolonge.activity.WriteForwordActivity_;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.parallaxviewpager.PersonMyWebView;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  第一步解析：去掉协议前缀（wlgapp:// 的内容需要Base64解码），得到参数串
 *  第二步解析：判断参数串是json还是 key/value 路径形式，封装成EventBean 对象
 *  第三步：getResult 根据event执行对应的跳转或请求
 */

public class Event {
	private static String urls;
					//①解析Url形式，传入URL串进来
	public static String parseUrl(String url) {
		urls=url;
		String result = "";

		// 协议判断
		// 1。
		if (url.startsWith("wlgappnoencode://")) {
			result = url.replace("wlgappnoencode://", "");

		}
		// 2 Base64编码的url
		else if (url.startsWith("wlgapp://")) {
			String encode = url.replace("wlgapp://", "");
			result = new String(Base64.decode(encode.getBytes(),
					Base64.DEFAULT));
		}
		// 3
		else if (url.startsWith("wlgappgodetail://")) {
			result = url.replace("wlgappgodetail://", "");
		}

		// 4 gotouserpager
		else if (url.startsWith("http://")) {
			String replaceurl = url.replace("http://", "");
			String splits[] = replaceurl.split("/");
			String uname = splits[splits.length - 1];
			// 跳入到用户页面 需要先请求uid
			Logger.e("@XXXX解析到的uname"+uname);
			// The lookup is asynchronous and its outcome never reaches the caller; parseUrl
			// returns the empty result at once, and any navigation happens later from the response
			// handler in gotoUserPage.
			gotoUserPage(uname);
		}
		return result;
	}
					//gotoUserpager  取得uid 之后在进行跳转
	private static void gotoUserPage(String uname) {

		// Resolves a user name to a uid with a GET carrying the shared headers from
		// Util.getCommenHeader, then opens that user's page. Everything here uses the application
		// context because parseUrl, the only caller, has no Context to pass in.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("username", uname);
		Header[] headers = Util.getCommenHeader(Util.getAppContext());
		String url = "https://web.example/api/user/getUidByUname";
		client.get(Util.getAppContext(), url, headers, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e(url+"::"+params.toString());
						String json = new String(responseBody);
						Logger.e(json);
						BaseDataBean dataBean = null;
						try {
							dataBean = ParseUtil.getBaseDataBean(json);
						} catch (JsonToBeanException e) {
							Util.showToast(Util.getAppContext().getResources()
									.getString(R.string.server_error));
						}
						// A parse failure leaves dataBean null, so after the server_error toast
						// this else branch also shows its user-not-found toast; a server code
						// other than 200 lands here as well.
						if (statusCode == 200 && dataBean != null
								&& dataBean.getCode() == 200) {

							//判断是不是自己的页面即uid是不是自己的uid
							String uid=dataBean.getInfo();
							// getInfo carries the resolved uid on success. The user's own uid is
							// read from the pre_user_info preferences under the key uid, and when
							// the two match no page is opened, so a link to one's own name does
							// nothing.
							if(!uid.equals(Util.getAppContext().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "")))
								GotoNewPeoplePager.openPeoplePager(Util.getAppContext(), dataBean.getInfo(), false);
							
						}else{
							Util.showToast("没有此用户");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	// 解析url /json串形式
	public static EventBean getEventBean(String url) {
		// 判断url 和json
		EventBean bean = null;
		// A string beginning with { is read as a JSON object; anything else as alternating keys
		// and values separated by /. The two forms fill different fields: only JSON sets img,
		// company_id, company_name, to_uid, orderby, salary_id, type and invite_type, so events
		// that need those, such as gotoCompanyPage, showImg, zanReply, share_salary_in_company and
		// acceptInvite, only work when the link carries JSON.
		if (url.startsWith("{")) {
			bean = new EventBean();
			JSONObject object;
			try {
				object = new JSONObject(url);
				// optString returns an empty string for an absent key, so a JSON bean never holds
				// null in these fields; a missing key simply fails every equals check in
				// getResult.
				bean.setUid(object.optString("uid"));
				bean.setFeed_id(object.optString("feed_id"));
				bean.setFeed_type(object.optString("feed_type"));
				bean.setEvent(object.optString("event"));
				bean.setJsCallBack(object.optString("jsCallBack"));
				bean.setImg(object.optString("img"));
				bean.setCompany_id(object.optString("company_id"));
				bean.setCompany_name(object.optString("company_name"));
				bean.setNotice_id(object.optString("notice_id"));

				bean.setTo_uid(object.optString("to_uid"));
				bean.setAod_id(object.optString("aod_id"));
				bean.setOrderby(object.optString("orderby"));
				bean.setSalary_id(object.optString("salary_id"));// 薪资

				bean.setType(object.optString("type"));
				bean.setInvite_type(object.optString("invite_type"));
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON makes the method return null rather than a partly filled bean.
				bean = null;
			}

		} else {
			// key/value 成对出现
			String str[] = url.split("/");

			// Only the path form sets write_uid, review_level, ori_feed, concat_content,
			// inside_content, replyUid, replyUsername, reply_content, is_reply,
			// trans_at_the_same_time, ct_to_ori_uid, list_id and username, so events such as
			// reply, forwardThisFeed, gotoUserPageInNotice and goToMsgDetail depend on this form.
			// Fields shared by both forms are uid, feed_id, feed_type, event, jsCallBack,
			// notice_id and aod_id.
			bean = new EventBean();
			try {
				// Keys sit at even indexes with their value at the next index:
				// event/reply/feed_id/42 gives event reply and feed_id 42. Unknown keys are
				// skipped together with their value, which keeps later pairs aligned. A key at the
				// last index has no value, so str[i + 1] throws ArrayIndexOutOfBoundsException and
				// the catch below ends the loop, keeping the fields already set:
				// event/reply/feed_id sets event but not feed_id.
				for (int i = 0; i < str.length; i += 2) {

					// Matching is exact and case-sensitive; if a key appears twice the later value
					// wins, because each match just calls the setter again.
					if ("feed_id".equals(str[i])) {
						bean.setFeed_id(str[i + 1]);
					} else if ("feed_type".equals(str[i])) {
						bean.setFeed_type(str[i + 1]);
					} else if ("event".equals(str[i])) {
						bean.setEvent(str[i + 1]);
					} else if ("jsCallBack".equals(str[i])) {
						bean.setJsCallBack(str[i + 1]);
					} else if ("uid".equals(str[i])) {

						bean.setUid(str[i + 1]);
					} else if ("notice_id".equals(str[i])) {

						bean.setNotice_id(str[i + 1]);

					} else if ("write_uid".equals(str[i])) {
						bean.setWrite_uid(str[i + 1]);

					}

					// 评论弹出
					else if ("review_level".equals(str[i])) {

						bean.setReview_level(str[i + 1]);

					}

					// 评论弹出
					else if ("ori_feed".equals(str[i])) {
						bean.setOri_feed(str[i + 1]);
					}

					// 转发弹出
					else if ("concat_content".equals(str[i])) {

						bean.setConcat_content(str[i + 1]);
					} else if ("inside_content".equals(str[i])) {

						// inside_content is the one key checked for a missing value. split drops
						// trailing empty strings, so a path ending in inside_content/ leaves the
						// key as the last element; this guard stores an empty string instead of
						// ending the parse.
						if (str.length > i + 1) {
							bean.setInside_content(str[i + 1]);
						} else {
							bean.setInside_content("");
						}
					}

					else if ("aod_id".equals(str[i])) {
						bean.setAod_id(str[i + 1]);
					}

					else if ("replyUid".equals(str[i])) {
						bean.setReplyUid(str[i + 1]);
					}

					else if ("replyUsername".equals(str[i])) {
						bean.setReplyUsername(str[i + 1]);
					}

					else if ("reply_content".equals(str[i])) {
						bean.setReply_content(str[i + 1]);
					}

					else if ("is_reply".equals(str[i])) {
						bean.setIs_reply(str[i + 1]);
					}

					else if ("trans_at_the_same_time".equals(str[i])) {
						bean.setTrans_at_the_same_time(str[i + 1]);
					} else if ("ct_to_ori_uid".equals(str[i])) {
						bean.setCt_to_ori_uid(str[i + 1]);
					}

					// msg
					else if ("list_id".equals(str[i])) {
						bean.setList_id(str[i + 1]);
					} else if ("username".equals(str[i])) {
						bean.setUsername(str[i + 1]);
					}

				}
			} catch (Exception ex) {

			}
		}
		// The result may be null (malformed JSON) or a bean with only some fields set; no field is
		// checked for presence here.
		return bean;
	}

	// 封装参数可以直接操作的事件eventBean ,mwv=MyWebView
	public static void getResult(EventBean eventBean, Context context,
			final MyWebView mwv) {

		// 查看详情
		if ("gotoFeedDetailCt".equals(eventBean.getEvent())) {

			// Event names are compared in one if/else chain, the first match runs and an unknown
			// or missing name does nothing. The context.startActivity calls add no
			// FLAG_ACTIVITY_NEW_TASK, so context has to be an Activity. Inside this branch
			// feed_type picks the screen; share_salary opens EventBase_ on the salary detail page
			// for feed_id.
			if ("share_salary".equals(eventBean.getFeed_type()))
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			else if ("comQue".equals(eventBean.getFeed_type())) {
				// url and downUpdateUrl always receive the same address, built by appending
				// feed_id: feed_id 42 gives .../companyQa/que/42 for both. detailType repeats the
				// chosen feed type, or normal for the fallback.
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			}

			// 公司感受跳到原生页面上
			else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				// ctSelfOnJob, ctSelfQuitJob and ctInterviewInOne all open the native
				// CompanyFeelDetail screen with only the feed_id extra; the feed type itself is
				// not passed on, so that screen cannot tell the three apart from the intent.
				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}//封装成intent 跳转
			else {
				// Every other feed type, including an empty one, falls back to the generic web
				// detail page. The #ct fragment is what sets this branch apart: gotoFeedDetail
				// uses the bare URL and gotoFeedDetailForward appends #forward.
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#ct")
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#ct")
						.extra("detailType", "normal").start();
			}
			
			
		} else if ("gotoFeedDetailForward".equals(eventBean.getEvent()))// 查看转发详情
		{

			// Routes by feed_type exactly like gotoFeedDetailCt; only the fallback URL differs.
			if ("share_salary".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			} else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();

			} else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} //跳转到新页面中
			else {
				// For feed_id 42 both extras become .../feed/detail/42#forward.
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#forward")
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#forward")
						.extra("detailType", "normal").start();
			}

		} else if ("recommendThisFeed".equals(eventBean.getEvent())) {

			// Sends feed_id by GET to the recommend endpoint. A new AsyncHttpClient is built for
			// every request, and the anonymous handler holds context, eventBean and mwv until the
			// response arrives.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/api/recommend/setRecommendFeed";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String url = "https://web.example/api/recommend/setRecommendFeed";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							// Server code 200 confirms the recommendation and runs jsCallBack in
							// mwv so the page can show it; code 500 means this feed was already
							// recommended and leaves the page as it is. Any other code, or a body
							// that fails to parse, runs no callback.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "推荐成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经推荐过了");

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		} // 查看详情
		else if ("gotoFeedDetail".equals(eventBean.getEvent())) {

			// Same feed_type routing as the two detail events above, with the bare detail URL as
			// fallback.
			if ("share_salary".equals(eventBean.getFeed_type()))
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			} else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}

		} // 查看用户信息
		else if ("gotoUserPage".equals(eventBean.getEvent())) {
			
			// equals is called on getUid, so the bean needs a uid: the JSON form always supplies
			// one through optString, the path form only when a uid pair is present. A uid equal to
			// the stored own uid opens nothing.
			if(!eventBean.getUid().equals(context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "")))
				GotoNewPeoplePager.openOtherPeoplePager(context, eventBean.getUid());//跳转需要进行判断  uid 是不是自己的uid 如果是 就不跳转
		} // 查看公司信息
		else if ("gotoCompanyPage".equals(eventBean.getEvent())) {

			// companyId and companyName come from company_id and company_name, which only the JSON
			// form of getEventBean fills.
			Intent intent = new Intent(context, CompanyActivity.class);
			intent.putExtra("companyId", eventBean.getCompany_id());
			intent.putExtra("companyName", eventBean.getCompany_name());
			context.startActivity(intent);

		} // 同问
		else if ("sameQue".equals(eventBean.getEvent())) {

			// Unlike recommendThisFeed this request is a POST; the null argument before the
			// handler leaves the request content type to the library.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/queSame";
			client.post(context, url, headers, params, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String url = "https://web.example/submit/feed/queSame";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// Code 200 means the same-question mark was stored and runs
							// jsCallBack; 500 means the user already asked the same question; 502
							// means the question is the user's own. Only code 200 changes the
							// page.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {

								Util.showToast(context, "同问成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经同问过了");
							}

							else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {
								Util.showToast(context, "自己的问题，就不用同问了吧.");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		} // 点赞
		else if ("zanThisFeed".equals(eventBean.getEvent())) {

			// Posts feed_id to the zan endpoint; the same request is sent for zanAns below.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/zan";
			client.post(context, url, headers, params, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String url = "https://web.example/submit/feed/zan";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}

							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// Codes as for sameQue: 200 succeeds and runs jsCallBack, 500 means
							// already liked, 502 means liking one's own feed, and only 200 touches
							// the page.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "赞成功");

								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经赞过了");
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {
								Util.showToast(context, "您不可以赞自己");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}
		// 查看大图
		else if ("showImg".equals(eventBean.getEvent())) {

			// img is filled only from the JSON form; it is passed unchanged to ShowImageActivity
			// under url.
			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putExtra("url", eventBean.getImg());
			context.startActivity(intent);

		}
		// 赞回答
		else if ("zanAns".equals(eventBean.getEvent())) {
			// Identical request and response handling to zanThisFeed, with feed_id sent to the
			// same zan endpoint; only the event name differs, so the page can use either.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/zan";
			client.post(context, url, headers, params, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String url = "https://web.example/submit/feed/zan";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "赞成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经赞过了");
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {
								Util.showToast(context, "您不可以赞自己");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}// gotoFeedDetailInNotice

		else if ("gotoFeedDetailInNotice".equals(eventBean.getEvent())) {

			// Same routing as gotoFeedDetail, including the native mood, topic and company-feeling
			// screens.
			if ("share_salary".equals(eventBean.getFeed_type()))
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			} else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}
			
			else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}
		}

		// zanReply
		else if ("zanReply".equals(eventBean.getEvent())) {

			// Likes a reply rather than a feed: aod_id and to_uid go by GET to the comment
			// endpoint. to_uid is read only from the JSON form, while aod_id can come from either
			// form.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("aod_id", eventBean.getAod_id());
			params.add("to_uid", eventBean.getTo_uid());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/comment/setNiceComment";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String url = "https://web.example/submit/comment/setNiceComment";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e("responseBody" + json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// Code 200 runs jsCallBack and 500 reports an existing like; other
							// codes show nothing.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "赞成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经赞过了");
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}
		// gotoUserPageInNotice
		else if ("gotoUserPageInNotice".equals(eventBean.getEvent())) {
			// Uses write_uid, which only the path form fills, and does not compare it with the
			// user's own uid as gotoUserPage does.
			GotoNewPeoplePager.openOtherPeoplePager(context,
					eventBean.getWrite_uid());

		}// share_salary_in_company
		else if ("share_salary_in_company".equals(eventBean.getEvent())) {

			// Uses salary_id, set only from the JSON form, and sets no detailType extra, unlike
			// the salary pages opened by the feed detail events.
			EventBase_
					.intent(context)
					.extra("url",
							"https://web.example/api/salary/salaryIdDetail/"
									+ eventBean.getSalary_id())
					.extra("downUpdateUrl",
							"https://web.example/api/salary/salaryIdDetail/"
									+ eventBean.getSalary_id()).start();

		}// know_company
		else if ("know_company".equals(eventBean.getEvent())) {

			// Sends company_id by GET. This endpoint reports differently from the like endpoints:
			// 502 means the company is already followed and 503 a failed follow, while 200 runs
			// jsCallBack.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("company_id", eventBean.getCompany_id());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/api/user/pushUnderstandCompany";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "关注成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {

								Util.showToast(context, "已经关注");

							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 503) {

								Util.showToast(context, "关注失败");

							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		}// gotoFeedSubmitPage

		else if ("gotoFeedSubmitPage".equals(eventBean.getEvent())) {
			// share_salary opens the native salary screen and comQue the question screen, both
			// keyed by company_id rather than feed_id; other types open the web detail page for
			// feed_id.
			if ("share_salary".equals(eventBean.getFeed_type()))

			{
				ShowSalaryActivity_.intent(context)
						.extra("companyId", eventBean.getCompany_id()).start();

			}

			else if ("comQue".equals(eventBean.getFeed_type())) {
				AskActivity_.intent(context)
						.extra("companyId", eventBean.getCompany_id()).start();

			}

			else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}

		}

		else if ("followUser".equals(eventBean.getEvent())) {
			// Toggles following the user in uid with one GET; whether the result is a follow or an
			// unfollow is read from jsCallBack, not from the response.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("uid", eventBean.getUid());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/api/follow/followUser";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Logger.e("https://web.example/api/follow/followCompany/");
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// jsCallBack 括号中的参数为当前关注状态
							int state = Integer.parseInt(eventBean
									.getJsCallBack().split("\\(")[1].split("\\)")[0]);
							// state is the integer inside the first pair of parentheses of
							// jsCallBack: for f(1), splitting on ( gives f and 1), then splitting
							// on ) gives 1. jsCallBack must hold such a parenthesized integer, or
							// the split or parseInt throws inside onSuccess. With code 200, state
							// 1 reports an unfollow and state 0 a follow, both running the
							// callback; any other number shows nothing.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200 && state == 1) {
								Util.showToast(context, "取消关注成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200 && state == 0) {
								Util.showToast(context, "关注成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		}
		// gotoReportFeed
		else if ("gotoReportFeed".equals(eventBean.getEvent())) {

			eventBean.getFeed_id();
			eventBean.getEvent();
		}
		// reliableYES
		else if ("reliable".equals(eventBean.getEvent())) {

			// reliable and not_reliable call the same endpoint and differ only in the type
			// parameter; code 409 means the user already voted on this feed, whichever way.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			params.add("type", "reliable");
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/reliable";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {

								Util.showToast(context, "已赞");

								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 409) {
								Util.showToast(context, "已经投过票了");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		} else if ("not_reliable".equals(eventBean.getEvent())) {

			// Votes not_reliable on feed_id; a success shows its own toast and runs jsCallBack,
			// 409 reports an earlier vote.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			params.add("type", "not_reliable");
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/reliable";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {

								Util.showToast(context, "已踩");

								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 409) {
								Util.showToast(context, "已经投过票了");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		} else if ("ct".equals(eventBean.getEvent())) {

			// Opens nothing itself: it calls FEED_DETAIL.getCtAndForwardData() in the page loaded
			// in mwv. The getCtAndForwardData event handled next is the native side that opens the
			// comment editor.
			mwv.loadUrl("javascript:FEED_DETAIL.getCtAndForwardData()");

		}

		else if ("getCtAndForwardData".equals(eventBean.getEvent())) {

			// Opens the comment editor for a new comment (param noReply) with review_level and
			// ori_feed from the path form; ori_feed travels under the key oriFeed here but under
			// ori_feed for the forward editor.
			WriteCommentActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("review_level", eventBean.getReview_level())
					.extra("param", "noReply")
					.extra("oriFeed", eventBean.getOri_feed()).start();

		} else if ("reply".equals(eventBean.getEvent())) {

			// Opens the same editor in reply mode. replyUsername arrives percent-encoded and is
			// decoded here; values in the path form must not contain a raw /, because getEventBean
			// splits on it and would shift every later pair.
			WriteCommentActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("review_level", eventBean.getReview_level())
					.extra("aod_id", eventBean.getAod_id())
					.extra("reply_content", eventBean.getReply_content())
					.extra("param", "Reply")
					.extra("inside_content", eventBean.getInside_content())
					.extra("replyUsername", URLDecoder.decode(eventBean.getReplyUsername())).start();

		} else if ("forward".equals(eventBean.getEvent())) {

			// Like ct, this only calls into the page, here FEED_DETAIL.getForwardData().
			mwv.loadUrl("javascript:FEED_DETAIL.getForwardData()");

		} else if ("forwardThisFeed".equals(eventBean.getEvent())) {

			// concat_content is percent-decoded before it reaches the forward editor, while
			// inside_content is passed as received.
			WriteForwordActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("ori_feed", eventBean.getOri_feed())
					.extra("inside_content", eventBean.getInside_content())
					.extra("concat_content", URLDecoder.decode(eventBean.getConcat_content())).start();
		} else if ("IwantAnswer".equals(eventBean.getEvent())) {

			// Opens the answer editor with feed_id as its only extra.
			WriteAnswerActivity_.intent(context).extra("feed_id", eventBean.getFeed_id()).start();

		} else if ("reForward".equals(eventBean.getEvent())) {

			// Same intent and extras as forwardThisFeed, so both events open an identical forward
			// editor.
			WriteForwordActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("ori_feed", eventBean.getOri_feed())
					.extra("inside_content", eventBean.getInside_content())
					.extra("concat_content", URLDecoder.decode(eventBean.getConcat_content())).start();
		} else if ("notice_reply".equals(eventBean.getEvent())) {

			// Reply mode without reply_content or replyUsername, unlike the reply event, so the
			// editor receives only feed_id, review_level, aod_id and inside_content.
			WriteCommentActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("review_level", eventBean.getReview_level())
					.extra("aod_id", eventBean.getAod_id())
					.extra("inside_content", eventBean.getInside_content())
					.extra("param", "Reply").start();

		}

		else if ("gotoQueDetailInNotice".equals(eventBean.getEvent())) {
			// Only share_salary, comQue and companyNews get their own pages here; mood, topic and
			// the company-feeling types fall through to the generic web detail page, unlike the
			// other detail events.
			if ("share_salary".equals(eventBean.getFeed_type())) {

				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();

			}

			else if ("comQue".equals(eventBean.getFeed_type())) {

				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();

			}

			else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			} else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}
		}

		else if ("goToMsgDetail".equals(eventBean.getEvent())) {
			// uid, list_id and username all come from the path form; the chat title wraps the
			// decoded username in fixed text.
			ChatActivity_.intent(context).extra("uid", eventBean.getUid())
					.extra("list_id", eventBean.getList_id()).extra("title","与 "+ URLDecoder.decode(eventBean.getUsername()) +" 的私信").start();
		}
		
		else if("addKnowAboutCompany".equals(eventBean.getEvent())){
			AddKnowActivity_.intent(context).start();
		}else if("addWorkProfile".equals(eventBean.getEvent())){
			// addWorkProfile and addEducationBg both open EditProfileActivity with no extra, so
			// the screen receives the same intent for either event.
			context.startActivity(new Intent(context, EditProfileActivity.class));
		}else if("addEducationBg".equals(eventBean.getEvent())){
			context.startActivity(new Intent(context, EditProfileActivity.class));
		}else if("acceptInvite".equals(eventBean.getEvent())){
			
	// 接受 邀请
			if ("0".equals(eventBean.getCompany_id()))// 如果没有公司 则先选择工作经历
			    {
		    // A company_id of 0 leads to choosing a work experience first, with invite_type 1 or 2
		    // passed as which. Any other invite_type starts nothing. Both fields are read only
		    // from the JSON form, so a path-form link never reaches this screen.
		    if("1".equals(eventBean.getInvite_type()))
			context.startActivity(new Intent(context,
												PublishChooseWorkExprienceActivity.class).putExtra("which", 1));
		    else if("2".equals(eventBean.getInvite_type()))
				context.startActivity(new Intent(context,
							PublishChooseWorkExprienceActivity.class).putExtra("which", 2));
			} else {
				// With a known company the choice step is skipped and shareMyFeeling opens the
				// editor for that company directly, again only for invite_type 1 or 2.
				if ("1".equals(eventBean.getInvite_type()))
						shareMyFeeling(context, eventBean.getCompany_id(),
								eventBean.getCompany_name(), 1);
						else if("2".equals(eventBean.getInvite_type()))
							shareMyFeeling(context, eventBean.getCompany_id(),
			    		       eventBean.getCompany_name(), 2);
					    	}
		
		}else if("gotoCompanyFeelDetail".equals(eventBean.getEvent())){
			
			// Goes straight to CompanyFeelDetail for feed_id without looking at feed_type.
			context.startActivity(new Intent(context,
					CompanyFeelDetail.class).putExtra("feed_id",
					eventBean.getFeed_id()));
		}else if("goToHotTopic".equals(eventBean.getEvent())){
			
			// Opens the topic list with no extras; no bean field is used.
			TopicsActivity_.intent(context).start();
			
		}
	}

	 			//PersonMyWebView 调用getResult
	public static void getResult(EventBean eventBean, Context context,
			final PersonMyWebView mwv) {
		// 查看详情
		if ("gotoFeedDetailCt".equals(eventBean.getEvent())) {

			// Overload for PersonMyWebView with the same event names, routing and requests as the
			// MyWebView version above, so a change to one chain needs the matching change in the
			// other. handleUrl reaches only the MyWebView overload.
			if ("share_salary".equals(eventBean.getFeed_type()))
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			}

			// 公司感受跳到原生页面上
			else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			}else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}
			
			else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else {
				// Fallback with the #ct fragment, as in the other overload.
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#ct")
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#ct")
						.extra("detailType", "normal").start();
			}
		}

		// 查看转发详情
		else if ("gotoFeedDetailForward".equals(eventBean.getEvent())) {

			// Same feed_type routing as gotoFeedDetailCt in this overload; the fallback appends
			// #forward instead.
			if ("share_salary".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			} else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();

			} else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			}else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}
			
			else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#forward")
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id() + "#forward")
						.extra("detailType", "normal").start();
			}

		}

		else if ("recommendThisFeed".equals(eventBean.getEvent())) {

			// GET to the recommend endpoint with feed_id; 200 runs jsCallBack in this
			// PersonMyWebView, 500 reports an earlier recommendation.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/api/recommend/setRecommendFeed";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String url = "https://web.example/api/recommend/setRecommendFeed";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "推荐成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经推荐过了");

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}// 查看详情
		else if ("gotoFeedDetail".equals(eventBean.getEvent())) {

			// Bare detail URL as fallback, matching gotoFeedDetail in the MyWebView overload.
			if ("share_salary".equals(eventBean.getFeed_type()))
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			} else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			}else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}
			
			else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}

		} // 查看用户信息
		else if ("gotoUserPage".equals(eventBean.getEvent())) {
			
			// Opens nothing when the uid equals the own uid stored in pre_user_info.
			if(!eventBean.getUid().equals(context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "")))
				GotoNewPeoplePager.openOtherPeoplePager(context, eventBean.getUid());
		} // 查看公司信息
		else if ("gotoCompanyPage".equals(eventBean.getEvent())) {

			// Depends on company_id and company_name from a JSON-form link.
			Intent intent = new Intent(context, CompanyActivity.class);
			intent.putExtra("companyId", eventBean.getCompany_id());
			intent.putExtra("companyName", eventBean.getCompany_name());
			context.startActivity(intent);

		} // 同问
		else if ("sameQue".equals(eventBean.getEvent())) {

			// POST to queSame; codes 200, 500 and 502 are handled as in the MyWebView overload.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/queSame";
			client.post(context, url, headers, params, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String url = "https://web.example/submit/feed/queSame";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {

								Util.showToast(context, "同问成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经同问过了");
							}

							else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {
								Util.showToast(context, "自己的问题，就不用同问了吧.");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		} // 点赞
		else if ("zanThisFeed".equals(eventBean.getEvent())) {

			// POST to the zan endpoint with feed_id; the callback runs only for server code 200.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/zan";
			client.post(context, url, headers, params, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String url = "https://web.example/submit/feed/zan";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}

							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "赞成功");

								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经赞过了");
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {
								Util.showToast(context, "您不可以赞自己");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}
		// 查看大图
		else if ("showImg".equals(eventBean.getEvent())) {

			// img comes only from the JSON form.
			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putExtra("url", eventBean.getImg());
			context.startActivity(intent);

		}
		// 赞回答
		else if ("zanAns".equals(eventBean.getEvent())) {
			// Same request as zanThisFeed, sharing its endpoint and its codes 200, 500 and 502.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/zan";
			client.post(context, url, headers, params, null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String url = "https://web.example/submit/feed/zan";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "赞成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经赞过了");
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {
								Util.showToast(context, "您不可以赞自己");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}// gotoFeedDetailInNotice

		else if ("gotoFeedDetailInNotice".equals(eventBean.getEvent())) {

			// Same routing as gotoFeedDetail in this overload.
			if ("share_salary".equals(eventBean.getFeed_type()))
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();
			else if ("comQue".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();
			} else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			} else if ("ctSelfOnJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));

			} else if ("ctSelfQuitJob".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			} else if ("ctInterviewInOne".equals(eventBean.getFeed_type())) {

				context.startActivity(new Intent(context,
						CompanyFeelDetail.class).putExtra("feed_id",
						eventBean.getFeed_id()));
			}else if ("mood".equals(eventBean.getFeed_type())) {//解析到mood type 则跳转到mood的界面中
				
				context.startActivity(new Intent(context,
						MoodDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			}
			
			else if ("topic".equals(eventBean.getFeed_type())) {//解析到topic type 则跳转到topic的界面中
				
				context.startActivity(new Intent(context,
						TopicDetailActivity.class).putExtra("feed_id",
						eventBean.getFeed_id()));
				
			} else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}
		}

		// zanReply
		else if ("zanReply".equals(eventBean.getEvent())) {

			// aod_id and to_uid by GET to the comment endpoint; to_uid needs the JSON form.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("aod_id", eventBean.getAod_id());
			params.add("to_uid", eventBean.getTo_uid());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/comment/setNiceComment";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String url = "https://web.example/submit/comment/setNiceComment";
							Logger.e(url);
							String json = new String(responseBody);
							Logger.e("responseBody" + json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "赞成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 500) {
								Util.showToast(context, "您已经赞过了");
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}
		// gotoUserPageInNotice
		else if ("gotoUserPageInNotice".equals(eventBean.getEvent())) {
			// write_uid comes only from the path form, and no own-uid check is made here.
			GotoNewPeoplePager.openOtherPeoplePager(context,
					eventBean.getWrite_uid());

		}// share_salary_in_company
		else if ("share_salary_in_company".equals(eventBean.getEvent())) {

			// Built from salary_id with no detailType extra.
			EventBase_
					.intent(context)
					.extra("url",
							"https://web.example/api/salary/salaryIdDetail/"
									+ eventBean.getSalary_id())
					.extra("downUpdateUrl",
							"https://web.example/api/salary/salaryIdDetail/"
									+ eventBean.getSalary_id()).start();

		}// know_company
		else if ("know_company".equals(eventBean.getEvent())) {

			// company_id by GET; 502 means already followed and 503 a failed follow.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("company_id", eventBean.getCompany_id());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/api/user/pushUnderstandCompany";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {
								Util.showToast(context, "关注成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 502) {

								Util.showToast(context, "已经关注");

							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 503) {

								Util.showToast(context, "关注失败");

							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		}// gotoFeedSubmitPage

		else if ("gotoFeedSubmitPage".equals(eventBean.getEvent())) {
			// Salary and question screens are keyed by company_id; other types open the web detail
			// page for feed_id.
			if ("share_salary".equals(eventBean.getFeed_type()))

			{
				ShowSalaryActivity_.intent(context)
						.extra("companyId", eventBean.getCompany_id()).start();

			}

			else if ("comQue".equals(eventBean.getFeed_type())) {
				AskActivity_.intent(context)
						.extra("companyId", eventBean.getCompany_id()).start();

			}

			else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}

		}

		else if ("followUser".equals(eventBean.getEvent())) {
			// Follow toggle for uid; the direction comes from the number inside jsCallBack.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("uid", eventBean.getUid());
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/api/follow/followUser";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Logger.e("https://web.example/api/follow/followCompany/");
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// jsCallBack 括号中的参数为当前关注状态
							int state = Integer.parseInt(eventBean
									.getJsCallBack().split("\\(")[1].split("\\)")[0]);
							// Parsed the same way as in the other overload: for f(0) state is 0
							// and a follow is reported; jsCallBack must contain a parenthesized
							// integer.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200 && state == 1) {
								Util.showToast(context, "取消关注成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200 && state == 0) {
								Util.showToast(context, "关注成功");
								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		}
		// gotoReportFeed
		else if ("gotoReportFeed".equals(eventBean.getEvent())) {

			eventBean.getFeed_id();
			eventBean.getEvent();
		}
		// reliableYES
		else if ("reliable".equals(eventBean.getEvent())) {

			// Same endpoint and type parameter as the MyWebView version.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			params.add("type", "reliable");
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/reliable";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// On code 200 this overload runs jsCallBack without the success toast
							// that the MyWebView version shows; 409 still reports an earlier vote.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {

								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 409) {
								Util.showToast(context, "已经投过票了");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {


						}
					});

		} else if ("not_reliable".equals(eventBean.getEvent())) {

			// not_reliable vote on the same endpoint as reliable.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("feed_id", eventBean.getFeed_id());
			params.add("type", "not_reliable");
			Logger.e(params.toString());
			Header[] headers = Util.getCommenHeader(context);
			String url = "https://web.example/submit/feed/reliable";
			client.get(context, url, headers, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							Logger.e(json);
							BaseDataBean dataBean = null;
							try {
								dataBean = ParseUtil.getBaseDataBean(json);
							} catch (JsonToBeanException e) {
								Util.showToast(Util
										.getAppContext()
										.getResources()
										.getString(R.string.server_error));
							}
							if (dataBean != null)
								Logger.e(dataBean.getInfo());
							// As with reliable here, success runs only jsCallBack and shows no
							// toast.
							if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 200) {

								mwv.loadUrl("javascript:"
										+ eventBean.getJsCallBack());
							} else if (statusCode == 200 && dataBean != null
									&& dataBean.getCode() == 409) {
								Util.showToast(context, "已经投过票了");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

						}
					});

		} else if ("ct".equals(eventBean.getEvent())) {

			// Asks the page for comment data; the native editor opens on the getCtAndForwardData
			// event.
			mwv.loadUrl("javascript:FEED_DETAIL.getCtAndForwardData()");

		}

		else if ("getCtAndForwardData".equals(eventBean.getEvent())) {

			// New comment (param noReply); ori_feed is passed under the key oriFeed.
			WriteCommentActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("review_level", eventBean.getReview_level())
					.extra("param", "noReply")
					.extra("oriFeed", eventBean.getOri_feed()).start();

		} else if ("reply".equals(eventBean.getEvent())) {

			// Reply mode; replyUsername is percent-decoded before it is passed on.
			WriteCommentActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("review_level", eventBean.getReview_level())
					.extra("aod_id", eventBean.getAod_id())
					.extra("reply_content", eventBean.getReply_content())
					.extra("param", "Reply")
					.extra("inside_content", eventBean.getInside_content())
					.extra("replyUsername", URLDecoder.decode(eventBean.getReplyUsername())).start();

		} else if ("forward".equals(eventBean.getEvent())) {

			// Asks the page for forward data through FEED_DETAIL.getForwardData().
			mwv.loadUrl("javascript:FEED_DETAIL.getForwardData()");

		} else if ("forwardThisFeed".equals(eventBean.getEvent())) {

			// concat_content is decoded, inside_content is passed unchanged.
			WriteForwordActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("ori_feed", eventBean.getOri_feed())
					.extra("inside_content", eventBean.getInside_content())
					.extra("concat_content", URLDecoder.decode(eventBean.getConcat_content())).start();
		} else if ("IwantAnswer".equals(eventBean.getEvent())) {

			// Answer editor keyed by feed_id alone.
			WriteAnswerActivity_.intent(context).extra("feed_id", eventBean.getFeed_id()).start();

		} else if ("reForward".equals(eventBean.getEvent())) {

			// Identical to forwardThisFeed in this overload.
			WriteForwordActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("ori_feed", eventBean.getOri_feed())
					.extra("inside_content", eventBean.getInside_content())
					.extra("concat_content", URLDecoder.decode(eventBean.getConcat_content())).start();
		} else if ("notice_reply".equals(eventBean.getEvent())) {

			// Reply mode without reply_content or replyUsername.
			WriteCommentActivity_.intent(context)
					.extra("feed_id", eventBean.getFeed_id())
					.extra("review_level", eventBean.getReview_level())
					.extra("aod_id", eventBean.getAod_id())
					.extra("inside_content", eventBean.getInside_content()).extra("param", "Reply").start();

		}

		else if ("gotoQueDetailInNotice".equals(eventBean.getEvent())) {
			// Only three feed types get their own pages; all others, mood and topic included, open
			// the generic web detail page.
			if ("share_salary".equals(eventBean.getFeed_type())) {

				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/salary/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "share_salary").start();

			}

			else if ("comQue".equals(eventBean.getFeed_type())) {

				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/companyQa/que/"
										+ eventBean.getFeed_id())
						.extra("detailType", "comQue").start();

			}

			else if ("companyNews".equals(eventBean.getFeed_type())) {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/companyNewsDetail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "companyNews").start();
			} else {
				EventBase_
						.intent(context)
						.extra("url",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("downUpdateUrl",
								"https://web.example/api/feed/detail/"
										+ eventBean.getFeed_id())
						.extra("detailType", "normal").start();
			}
		}

		else if ("goToMsgDetail".equals(eventBean.getEvent())) {
			// Chat keyed by uid and list_id, titled from the decoded username; all three come from
			// the path form.
			ChatActivity_.intent(context).extra("uid", eventBean.getUid())
					.extra("list_id", eventBean.getList_id()).extra("title","与 "+ URLDecoder.decode(eventBean.getUsername()) +" 的私信").start();
		}
		
		else if("addKnowAboutCompany".equals(eventBean.getEvent())){
			AddKnowActivity_.intent(context).start();
		}else if("addWorkProfile".equals(eventBean.getEvent())){
			// Both profile events open EditProfileActivity with no extra.
			context.startActivity(new Intent(context, EditProfileActivity.class));
		}else if("addEducationBg".equals(eventBean.getEvent())){
			context.startActivity(new Intent(context, EditProfileActivity.class));
		}else if("acceptInvite".equals(eventBean.getEvent())){
			
	// 接受 邀请
			if ("0".equals(eventBean.getCompany_id()))// 如果没有公司 则先选择工作经历
			    {
		    // company_id 0 leads to the work-experience choice with which set from invite_type 1
		    // or 2; other values start nothing.
		    if("1".equals(eventBean.getInvite_type()))
			context.startActivity(new Intent(context,
												PublishChooseWorkExprienceActivity.class).putExtra("which", 1));
		    else if("2".equals(eventBean.getInvite_type()))
				context.startActivity(new Intent(context,
							PublishChooseWorkExprienceActivity.class).putExtra("which", 2));
			} else {
				// A known company goes straight to shareMyFeeling with invite_type 1 or 2 as
				// which.
				if ("1".equals(eventBean.getInvite_type()))
						shareMyFeeling(context, eventBean.getCompany_id(),
								eventBean.getCompany_name(), 1);
						else if("2".equals(eventBean.getInvite_type()))
							shareMyFeeling(context, eventBean.getCompany_id(),
			    		       eventBean.getCompany_name(), 2);
					    	}
		
		}else if("gotoCompanyFeelDetail".equals(eventBean.getEvent())){
			
			// Opens CompanyFeelDetail for feed_id whatever feed_type says.
			context.startActivity(new Intent(context,
					CompanyFeelDetail.class).putExtra("feed_id",
					eventBean.getFeed_id()));
		}
		else if ("goToHotTopic".equals(eventBean.getEvent())) {

			// Opens the topic list without extras.
			TopicsActivity_.intent(context).start();

		}
			
	}

	public static void handleUrl(String url, Context context, MyWebView webView) {
		String parsed = parseUrl(url);
		EventBean bean = getEventBean(parsed);
		getResult(
				bean, context,webView);
		Logger.e("解析后的url"+parsed);
		Logger.e(bean.toString());
	}

	/**
	 * Packs the company and step settings into one Bundle for PublishEditContent: which is the
	 * invite type 1 or 2 from acceptInvite, onJob holds the literal text null rather than a null
	 * value, and both boolean flags are false.
	 */
	private static void shareMyFeeling(Context context, String companyId,
			String companyName, int which) {

		Bundle b = new Bundle();
		b.putString("companyID", companyId);
		b.putString("companyName", companyName);
		b.putInt("which", which);
		b.putString("onJob", "null");
		b.putBoolean("putToUserWorkBG", false);
		b.putBoolean("createThisCompany", false);

		// The Bundle travels as the single extra stepData, so PublishEditContent has to read that
		// extra first and then its keys, not the keys from the intent itself.
		Intent intent = new Intent(context, PublishEditContent.class);
		intent.putExtra("stepData", b);
		context.startActivity(intent);
	}
}
