/*
 * Fetches unread-notice counts from the server and hands them, as a map from category name to
 * count, to a MessageFragment when one was supplied. getNewNoticeCount starts an asynchronous GET
 * and returns at once with whatever map an earlier successful response left, which is null on the
 * first call. A new map reaches callers only through the fragment's setMap or a later call. A
 * failed request leaves the previous map unchanged.
 */
package com.torsabex.wolonge.util;

import android.content.Context;

import com.torsabex.wolonge.bean.NewNoticeCountBean;
import com.torsabex.wolonge.fragment.MessageFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class NewNoticeCount {

	public Context context;
	private MessageFragment message;
	private Map<String, Integer> map;

	/**
	 * Without a fragment, results are only stored in map and become visible on the next
	 * getNewNoticeCount call.
	 */
	public NewNoticeCount(Context c) {
		context = c;
	}

	public NewNoticeCount(Context c, MessageFragment m) {
		this.context = c;
		this.message = m;
		
	}

	public Map<String, Integer> getNewNoticeCount() {

		final AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		// The context supplies the request headers and is passed to the client with the request.
		Header[] header = Util.getCommenHeader(context);
		client.get(context, "https://html5.service.example/api/notice/getNewNoticeCount", header, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonStr = new String(responseBody);
						NewNoticeCountBean n = ParseUtil
								.parseResponse(jsonStr);
						// null: an expired session (logged out already) or a broken answer
						if (n == null) {
							return;
						}
						// A new map replaces the old one on every success, with the keys all, sys,
						// recommend, at, ct, msg, newFan, qa and invite.
						map = new HashMap<String, Integer>();
						map.put("all", n.getAll());
						map.put("sys", n.getSys());
						map.put("recommend", n.getRecommend());
						map.put("at", n.getAt());
						map.put("ct", n.getCt());
						map.put("msg", n.getMsg());
						map.put("newFan", n.getNewFan());
						map.put("qa", n.getQa());
						map.put("invite", n.getInvite());
						if (message != null) {
							message.setMap(map);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
		// Runs before the response arrives, so this returns the previous result or null.
		return map;
	}

}
