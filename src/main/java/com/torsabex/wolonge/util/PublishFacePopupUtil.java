package com.torsabex.wolonge.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * The emoticon panel of PopupUtil for the publish screens. The toggle listener hears show() when
 * the panel appears and hide() when setFaceGone closes the input area.
 */
public class PublishFacePopupUtil {
    private static PublishFacePopupUtil instance;
    private InputMethodToggleListener toggleListener;

    public static PublishFacePopupUtil getInstance() {
        if (instance == null) {
            instance = new PublishFacePopupUtil();
        }
        return instance;
    }

    private PublishFacePopupUtil() {
    }

    public PopupWindow getPopupWindow(EditText etInput, Activity activity) {
        // A listener set by an earlier screen must not hear this screen's panel.
        toggleListener = null;
        PopupWindow popupWindow = PopupUtil.getInstance().getPopupWindow(etInput, activity);
        popupWindow.getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (toggleListener != null) {
                    toggleListener.show();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return popupWindow;
    }

    public void setFaceGone() {
        if (toggleListener != null) {
            toggleListener.hide();
        }
    }

    public void setToggleListener(InputMethodToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public interface InputMethodToggleListener {
        void show();

        void hide();
    }
}
