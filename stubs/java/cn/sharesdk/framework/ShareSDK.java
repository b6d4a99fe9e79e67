package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry class (not served by any registry). No sharing service is
 * rebuilt: initSDK does nothing and each platform is a plain Platform that reports back.
 */
public class ShareSDK {

    public static void initSDK(Context context, String appKey) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform();
    }
}
