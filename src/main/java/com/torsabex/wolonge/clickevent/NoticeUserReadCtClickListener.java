/*
 * Asks the server to remind one user to read a feed, then posts an event on the default EventBus
 * that carries that user's id. The isLoading flag is shared between the click handler and the two
 * response callbacks. It is set before the POST and cleared in both onSuccess and onFailure. While
 * a request is pending, a second tap only shows the "processing" toast and sends nothing.
 */
package com.torsabex.wolonge.clickevent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.HasRemindEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * 提醒指定用户查看该动态
 */
public class NoticeUserReadCtClickListener implements View.OnClickListener {
    public static final String TAG = NoticeUserReadCtClickListener.class.getSimpleName();
    private Context context;
    private String  uid;
    private String  feedId;
    /**
     * True from the moment a request is sent until its success or failure callback runs, which
     * blocks duplicate requests from repeated taps.
     */
    private boolean isLoading;

    public NoticeUserReadCtClickListener(Context context, String uid, String feedID) {
        this.context = context;
        this.uid = uid;
        this.feedId = feedID;
    }

    @Override
    public void onClick(View v) {
        // An empty or null uid is rejected before the busy check, so no request is sent and
        // isLoading is left unchanged.
        if (TextUtils.isEmpty(uid)) {
            Util.showToast(UIUtils.getString(R.string.server_error));
        } else if (isLoading) {
            Util.showToast(UIUtils.getString(R.string.is_process));
        } else {
            isLoading = true;
            RequestParams params = new RequestParams();
            params.add("be_remind_uid", uid);
            params.add("feed_id", feedId);
            Logger.e(TAG, params.toString());
            Logger.e(TAG, "https://html5.app.example/api/remind/remindUserReadCt");
            NetUtil.asyncHttpClientPostUtil("https://html5.app.example/api/remind/remindUserReadCt", params, new MyAsyncHttpResponseHandler(context) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Cleared first, so the listener accepts new taps even when parsing below
                    // fails and the method returns early.
                    isLoading = false;
                    // The body bytes are decoded with the platform default charset, which is UTF-8
                    // on Android.
                    String content = new String(responseBody);
                    Logger.e(TAG, content);
                    BaseDataBean dataBean = null;
                    try {
                        dataBean = ParseUtil.getBaseDataBean(content);
                    } catch (JsonToBeanException e) {
                        e.printStackTrace();
                        Util.showToast(UIUtils.getString(R.string.server_error));
                        return;
                    }
                    // Only three codes have a branch. -998 shows the login-invalid toast, while
                    // 200 and 401 post the same event, so an earlier reminder and a new one look
                    // alike to subscribers. Any other code produces no toast and no event.
                    switch (dataBean.getCode()) {
                        // 登录失效
                        case -998:
                            Util.showToast(UIUtils.getString(R.string.login_invalid));
                            break;
                        // 提醒成功或已经提醒过
                        case 200:
                        case 401:
                            // The uid placed on the event lets subscribers tell which user's
                            // reminder state changed.
                            EventBus.getDefault().post(new HasRemindEvent().setUid(uid));
                            break;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    isLoading = false;
                    Util.showToast(UIUtils.getString(R.string.server_error));
                }
            });
        }
    }
}
