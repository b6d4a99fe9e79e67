/*
 * Small soft-keyboard helpers. They hide the keyboard for a view's window, open it for an
 * EditText, and judge from the visible frame whether it is open. The status bar height comes from
 * CustomDialog, and UIUtils.getScreenHeight subtracts it.
 */
package com.torsabex.wolonge.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torsabex.wolonge.view.CustomDialog;

/**
 * 软键盘相关的工具类
 */
public class SmileyPickerUtility {

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 等输入框挂到窗口上后再弹出键盘
     */
    public static void showKeyBoard(final EditText editText) {
        editText.requestFocus();
        // Posting runs the request on a later turn of the UI thread, after the requestFocus above
        // has been handled. SHOW_IMPLICIT lets the system decline to open the keyboard.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static int getStatusBarHeight(Activity activity) {
        return CustomDialog.getStatusBarHeight(activity);
    }

    /**
     * 可见区域比窗口矮四分之一以上时认为键盘已弹出
     */
    public static boolean isKeyBoardShow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getRootView().getHeight();
        // Example: a root height of 1920 with a visible bottom of 1200 gives 720 > 480, so the
        // keyboard counts as open. A gap of 144 for a navigation bar stays under the quarter and
        // does not count.
        return height - rect.bottom > height / 4;
    }
}
