/*
 * Sends HTTP requests through the loopj clients with the headers from Util.getCommenHeader, so
 * each request carries the fixed service headers and, once a login token is stored, the logintoken
 * cookie. Each call builds a fresh client, so requests share no client state. The get and post
 * calls return at once, and their result reaches the given MyAsyncHttpResponseHandler later. The
 * sync post runs the handler before it returns. getNetworkState reduces the active connection to
 * 0, 1 or 2.
 */
package com.torsabex.wolonge.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;

/**
 * 带公共请求头（含登录的 logintoken cookie）的网络请求
 */
public class NetUtil {

    public static void asyncHttpClientGetUtil(String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
        Context context = Util.getAppContext();
        new AsyncHttpClient().get(context, url, Util.getCommenHeader(context), params, handler);
    }

    public static void asyncHttpClientPostUtil(String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
        Context context = Util.getAppContext();
        // The null argument is the content type, so the client uses its default encoding for
        // params.
        new AsyncHttpClient().post(context, url, Util.getCommenHeader(context), params, null, handler);
    }

    /**
     * 同步请求，回调在调用线程执行，不能在主线程调用
     */
    public static void syncHttpClientPostUtil(String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
        Context context = Util.getAppContext();
        new SyncHttpClient().post(context, url, Util.getCommenHeader(context), params, null, handler);
    }

    /**
     * 2: 移动网络, 1: wifi, 0: 无网络
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
