package com.torsabex.wolonge.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.EmotionAdapter;
import com.torsabex.wolonge.support.smileypicker.SmileyMap;

/**
 * Singleton that builds the emoticon panel of the write screens. A tap on an emoticon inserts its
 * text, e.g. "[微笑]", at the cursor of the given EditText, drawn as the emoticon image.
 */
public class PopupUtil {
    private static PopupUtil instance;

    public static PopupUtil getInstance() {
        if (instance == null) {
            instance = new PopupUtil();
        }
        return instance;
    }

    private PopupUtil() {
    }

    /**
     * Each call builds a new panel. It takes no focus, so the EditText keeps it, and the caller
     * shows and dismisses it.
     */
    public PopupWindow getPopupWindow(EditText etInput, Activity activity) {
        View popupView = View.inflate(activity, R.layout.popup_face_grid, null);
        GridView gvFace = (GridView) popupView.findViewById(R.id.gv_face);
        SmileyMap smileyMap = SmileyMap.getInstance();
        gvFace.setAdapter(new EmotionAdapter(activity, smileyMap.getGeneral2_name(), smileyMap.getGeneral2_str(), etInput, true));
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        return popupWindow;
    }
}
