/*
 * Each start issues one GET with the common headers. A reply that parses with code 200 and
 * non-null info is posted as the num of a GeTuiQunJuMessageNumEvent on the default EventBus.
 * Failures and unparsable bodies post nothing. onFinish runs after either outcome and calls
 * stopSelf(startId), which ends the service only if no later start has arrived, so an earlier
 * request finishing does not cut off a newer one.
 */
package com.torsabex.wolonge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.GeTuiQunJuMessageNumEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * 群聚有人评论或点赞时启动：取群聚新消息数，发 GeTuiQunJuMessageNumEvent 给群聚页显示
 */
public class GeTuiQunjuServer extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new AsyncHttpClient().get(this, "https://html5.app.example/group/notice/getNewNoticeCount",
                Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String s = new String(responseBody);
                        Logger.e("GeTuiQunjuService返回值:" + s);
                        BaseDataBean baseDataBean = null;
                        // A parse failure leaves baseDataBean null, which skips the post below
                        // instead of ending the callback with an exception.
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseDataBean != null && baseDataBean.getCode() == 200 && baseDataBean.getInfo() != null) {
                            GeTuiQunJuMessageNumEvent event = new GeTuiQunJuMessageNumEvent();
                            event.setNum(baseDataBean.getInfo());
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onFinish() {
                        stopSelf(startId);
                    }
                });
        // If the process is killed before the reply, the service is not restarted and that count
        // is not fetched.
        return START_NOT_STICKY;
    }
}
