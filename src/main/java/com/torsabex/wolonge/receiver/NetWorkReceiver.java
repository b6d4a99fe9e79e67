/*
 * Broadcast receiver that, on each delivery, asks NetUtil for the network state, stores it as an
 * int under "Connected" in the private "config" preferences, shows a toast and, for mobile or
 * wifi, starts or reconnects the push service. Any state other than 2, 1 or 0 changes nothing.
 */
package com.torsabex.wolonge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.Util;
import com.igexin.sdk.PushManager;

public class NetWorkReceiver extends BroadcastReceiver {

    private static String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("state收到了状态改变");

        int state = NetUtil.getNetworkState(context);
        // 2: 移动网络, 1: wifi, 0: 无网络
        if (state == 2) {
            SharedPreferences netSP = context.getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
            // commit() writes synchronously before onReceive returns, so readers of "Connected"
            // see the new value as soon as the broadcast is handled.
            netSP.edit().putInt("Connected", 2).commit();
            Logger.e("state改为NETWORN_MOBILE");
            Util.showToast(context, "切换为移动网络");
            //当network不为空，启动或连接推送服务
            PushManager.getInstance().initialize(context);
        } else if (state == 1) {
            SharedPreferences netSP = context.getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
            netSP.edit().putInt("Connected", 1).commit();
            Util.showToast(context, "wifi已连接");
            Logger.e("state改为NETWORN_wifi");
            //当network不为空，启动或连接推送服务
            PushManager.getInstance().initialize(context);

        }
        // This is a separate if rather than an else-if, but since state holds one value, at most
        // one branch runs.
        if (state == 0) {
            SharedPreferences netSP = context.getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
            netSP.edit().putInt("Connected", 0).commit();
            Util.showToast(context, "当前无网络链接");
            Logger.e("state改为NETWORN_none");
        }

    }
}
