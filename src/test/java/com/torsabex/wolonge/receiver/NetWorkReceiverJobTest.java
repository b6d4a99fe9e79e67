/*
 * Runs Main while faking connectivity changes. change sets the shadow ConnectivityManager's active
 * network, sends the connectivity broadcast, idles, and returns the last toast together with the
 * stored Connected value. Wi-Fi is expected to store 1, mobile 2 and no network 0, each with its
 * own toast. After Main is destroyed, a change to Wi-Fi must leave both unchanged, so the receiver
 * acts only while Main runs.
 */
package com.torsabex.wolonge.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J92: track the network state while Main runs. */
public class NetWorkReceiverJobTest extends JobTestBase {

    private ConnectivityManager cm;

    /** The system's connectivity broadcast after the active network changed to type (-1: none). */
    private String change(int type) {
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The default of -1 shows in the result when the flag was never written.
        return toast() + " " + app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
    }

    @Test
    public void toastsAndTheConnectedFlagFollowTheNetwork() throws Exception {
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        loginAs("10001");
        // Starting with Connected at 0 is why the first toast after launch reports no network.
        app.getSharedPreferences("config", 0).edit().putInt("Connected", 0).putBoolean("firstInMain", false).commit();
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        assertEquals("当前无网络链接", toast()); // as the last run left it

        assertEquals("wifi已连接 1", change(ConnectivityManager.TYPE_WIFI));
        assertEquals("切换为移动网络 2", change(ConnectivityManager.TYPE_MOBILE));
        assertEquals("当前无网络链接 0", change(-1));

        letRequestsFinish(); // Main's own requests answer before it closes
        main.pause().stop().destroy();
        assertEquals("当前无网络链接 0", change(ConnectivityManager.TYPE_WIFI)); // no longer listening
    }
}
