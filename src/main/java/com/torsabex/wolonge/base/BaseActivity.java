/*
 * Base screen that loads its data off the main thread and feeds HTTP replies into subclass hooks.
 * onCreate registers with EventBus, reads the saved connection flag and builds views through
 * initView. It then runs initData on a background thread behind a loading dialog and calls
 * putDataToView when that finishes, and pull-to-refresh repeats the pattern with updateData and
 * UpdateData2View. The blocking GET and POST helpers run on the calling thread, so they fit inside
 * initData or updateData. They catch the server code -998 and post LoginTokenNotActiveEvent
 * instead of calling the subclass success hook.
 */
package com.torsabex.wolonge.base;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final Context context = this;
    /**
     * Dialog shown by pullRefresh; it is separate from mLoading so a refresh and the first load
     * each dismiss their own dialog.
     */
    public Dialog loadingDialog;
    /**
     * Connection flag copied in onCreate from the "Connected" key of the "config" preferences; it
     * is -1 when the key was never written.
     */
    public int state = -1;
    public Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so that events posted during the first load reach this screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        state = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
        // initView runs before the background task starts, so putDataToView finds its views
        // already built.
        initView();
        Util.changeStatusColor(getWindow());
        Util.setCooike();
        //获得一些初始数据
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    initData();
                } catch (Exception e) {
                    Util.showToast("网络错误");
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                //开启加载数据的提示框
                mLoading = UIUtils.createLoadingDialog(BaseActivity.this);
                mLoading.show();
                super.onPreExecute();
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // A screen being closed gets no view updates; its loading dialog closes with its
                // window.
                if (isFinishing()) {
                    return;
                }

                putDataToView();
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }

        }.execute();

    }


    /**
     * 初始化toolbar
     *
     * @param tb
     */
    public void initToolBar(Toolbar tb) {
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tb.setNavigationIcon(R.mipmap.back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * 设置刷新布局的状态
     *
     * @param srl
     */
    public void setRefreshState(SwipeRefreshLayout srl) {
        // Only stops a spinner that is running; a layout that isn't refreshing is left as it is.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }


    /**
     * SwipeRefreshLayout calls this when the user pulls down; its spinner keeps turning until
     * setRefreshState is called.
     */
    @Override
    public void onRefresh() {
        pullRefresh();
    }


    public void pullRefresh() {
        // Same dialog-and-background pattern as the first load in onCreate, but it calls
        // updateData on the worker thread and UpdateData2View on the main thread.
        new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = UIUtils.createLoadingDialog(BaseActivity.this);
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                UpdateData2View();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                updateData();
                return null;
            }
        }.execute();
    }


    public abstract void initView();

    public abstract void initData();

    public abstract void updateData();

    public abstract void UpdateData2View();

    public abstract void putDataToView();

    //下面就是一些常用方法的抽取
    public void httpClientGet(final String url, RequestParams params) {
        // Sends a GET with the common headers through SyncHttpClient, which blocks the calling
        // thread and runs the handler there before returning, so the subclass hooks fire inside
        // this call. A reply with code -998 shows a toast, posts LoginTokenNotActiveEvent and
        // skips onGetSuccess. A body that can't be parsed as the base bean still goes to
        // onGetSuccess.
        try {
            SyncHttpClient client = new SyncHttpClient();
            Header[] header = Util.getCommenHeader(this);
            client.get(BaseActivity.this, url, header, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String dataJson = new String(responseBody);
                        int code = ParseUtil.getBaseDataBean(dataJson).getCode();
                        if (-998 == code) {
                            Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                            EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onGetSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // HTTP error statuses and transport failures skip the -998 check and go
                    // straight to the subclass.
                    onGetFailure(statusCode, headers, responseBody, error);
                }
            });
        } catch (Exception e) {
            Util.showToast("请求超时");
        }
    }

    public abstract void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void httpClientPost(String url, RequestParams params) {
        // Blocking POST with the same -998 handling as httpClientGet, routed to onPostSuccess and
        // onPostFailure; the null argument is the content type. There is no outer catch here, so
        // an exception thrown by the client reaches the caller.
        SyncHttpClient client = new SyncHttpClient();
        Header[] hs = Util.getCommenHeader(this);
        client.post(this, url, hs, params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String dataJson = new String(responseBody);
                    int code = ParseUtil.getBaseDataBean(dataJson).getCode();
                    if (-998 == code) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onPostSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onPostFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    public abstract void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty default subscriber. Its Object parameter matches every posted event, and it gives the
     * register call in onCreate a handler method to find. Subclasses override it to react to
     * events on the main thread.
     */
    public void onEventMainThread(Object object) {

    }

    /**
     * 异步的post请求上传数据请求
     *
     * @param url
     * @param params
     * @param asyncHttpResponseHandler
     */
    public void asyncHttpClientPostUtil(String url, RequestParams params,
                                        MyAsyncHttpResponseHandler asyncHttpResponseHandler) {
        // AsyncHttpClient returns at once and calls the handler later on the thread that created
        // it. No -998 check is done here, so the handler can pass the body to isOutOfTime.
        AsyncHttpClient client = new AsyncHttpClient();
        Header[] hs = Util.getCommenHeader(BaseActivity.this);
        client.post(BaseActivity.this, url, hs, params,
                null, asyncHttpResponseHandler);
    }

    /**
     * 判断请求是否超时（是否需要重新登录）
     *
     * @param dataJson
     */
    public void isOutOfTime(String dataJson) {
        // Runs the same -998 check as the blocking helpers, for callers that read the body
        // themselves. It returns nothing, and a body that can't be parsed is only logged.
        try {
            int code = ParseUtil.getBaseDataBean(dataJson).getCode();
            if (-998 == code) {
                Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
