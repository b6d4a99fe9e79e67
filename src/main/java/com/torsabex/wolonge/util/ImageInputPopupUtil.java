package com.torsabex.wolonge.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.PublishEditContent;
import com.torsabex.wolonge.view.RichEditText;

/**
 * Singleton bar shown above the keyboard while the review body has focus. Its image button opens
 * PublishEditContent's picture chooser (camera or album; the result is added to the body), and
 * its finish button closes the keyboard and the bar and tells the FinishListener.
 */
public class ImageInputPopupUtil {
    private static ImageInputPopupUtil instance;
    private FinishListener finishListener;

    public static ImageInputPopupUtil getInstance() {
        if (instance == null) {
            instance = new ImageInputPopupUtil();
        }
        return instance;
    }

    private ImageInputPopupUtil() {
    }

    public PopupWindow getPopupWindow(final RichEditText etInput, final Activity activity) {
        View popupView = View.inflate(activity, R.layout.popup_image_input, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Not focusable but needing the input method: the bar stays above the keyboard while the
        // body keeps the focus.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        final View.OnClickListener showBar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        };
        etInput.setOnClickListener(showBar);
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showBar.onClick(v);
                } else {
                    popupWindow.dismiss();
                }
            }
        });
        popupView.findViewById(R.id.iv_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmileyPickerUtility.hideSoftInput(etInput);
                ((PublishEditContent) activity).showHeadDialog();
            }
        });
        popupView.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmileyPickerUtility.hideSoftInput(etInput);
                popupWindow.dismiss();
                if (finishListener != null) {
                    finishListener.finish();
                }
            }
        });
        return popupWindow;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface FinishListener {
        void finish();
    }
}
