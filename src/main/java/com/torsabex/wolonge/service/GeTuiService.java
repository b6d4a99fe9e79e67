/*
 * Each start runs one request and parses the reply into NewNoticeCountBean. For every message type
 * with a count above zero, the matching flag in the GeTui preferences is set to true, and then one
 * GeTuiEvent is posted. A null bean or a code other than 200 writes nothing and posts nothing, and
 * failures are ignored. onFinish runs after success or failure and calls stopSelf(startId), which
 * ends the service only once the newest start has finished.
 */
package com.torsabex.wolonge.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.NewNoticeCountBean;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * 收到推送或看完消息后启动：取一次未读消息数，有未读的消息类型打上 ge_tui_info 里的 new* 标记，
 * 再发 GeTuiEvent 让主页刷新红点。标记只在这里置上，由各消息页打开时清除。
 */
public class GeTuiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new AsyncHttpClient().get(this, "https://html5.service.example/api/notice/getNewNoticeCount",
                Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        Logger.e("GeTuiService返回值:" + s);
                        NewNoticeCountBean n = ParseUtil.parseResponse(s);
                        // Both an unparsable reply and a server error code stop here, so flags
                        // already stored stay as they were.
                        if (n == null || n.getCode() != 200) {
                            return;
                        }
                        // All eight flags go into one editor, so they are written together by the
                        // single commit below.
                        SharedPreferences.Editor edit = getSharedPreferences(Constants.GeTui, MODE_PRIVATE).edit();
                        mark(edit, Constants.GeTuiInfo.newSysMsg, n.getSys());
                        mark(edit, Constants.GeTuiInfo.newCtNotif, n.getCt());
                        mark(edit, Constants.GeTuiInfo.newQueAndAns, n.getQa());
                        mark(edit, Constants.GeTuiInfo.newAT, n.getAt());
                        mark(edit, Constants.GeTuiInfo.newRecommend, n.getRecommend());
                        mark(edit, Constants.GeTuiInfo.newLetter, n.getMsg());
                        mark(edit, Constants.GeTuiInfo.newConcerns, n.getNewFan());
                        mark(edit, Constants.GeTuiInfo.newInvite, n.getInvite());
                        // commit writes synchronously, so the flags are stored before the event is
                        // posted and listeners reading the preferences see the new values.
                        edit.commit();
                        EventBus.getDefault().post(new GeTuiEvent());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onFinish() {
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    /**
     * Only ever sets a flag. A count of 0 or below leaves the stored value untouched: sys 3 with
     * qa 0 sets newSysMsg and leaves newQueAndAns as it was.
     */
    private void mark(SharedPreferences.Editor edit, String key, int count) {
        if (count > 0) {
            edit.putBoolean(key, true);
        }
    }
}
