/*
 * Lets callers write only onSuccess and onFailure. The one-argument constructor shows the dialog,
 * and the two-argument one can turn it off.
 */
package com.torsabex.wolonge.base;

import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torsabex.wolonge.util.UIUtils;

/**
 * 请求开始时显示加载框（isShowDialog 为 false 时不显示），结束时关闭。
 * 返回码和失败都由子类的 onSuccess/onFailure 自己处理。
 */
public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private Context context;
    private boolean isShowDialog;
    private Dialog loadingDialog;

    public MyAsyncHttpResponseHandler(Context context) {
        this(context, true);
    }

    public MyAsyncHttpResponseHandler(Context context, boolean isShowDialog) {
        this.context = context;
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShowDialog) {
            // A new dialog is made for each start, from the context passed in.
            loadingDialog = UIUtils.createLoadingDialog(context);
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        // Null means no dialog was made. isShowing skips a dialog that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The dialog is closed before the base handler finishes.
        super.onFinish();
    }
}
