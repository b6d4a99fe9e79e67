package com.torsabex.wolonge.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsabex.wolonge.R;

/**
 * Singleton comment bar of the qunju detail screen. Send passes the typed text with the uid, id
 * and feedId last set to OnSendListener.send and empties the field; nothing is sent while the
 * text is blank or a send is loading.
 */
public class InputPopupUtil {
    private static InputPopupUtil instance;
    private EditText etChat;
    private TextView tvSend;
    private OnSendListener onSendListener;
    private String uid;
    private String uName;
    private String id;
    private String feedId;

    public static InputPopupUtil getInstance() {
        if (instance == null) {
            instance = new InputPopupUtil();
        }
        return instance;
    }

    private InputPopupUtil() {
    }

    /**
     * The bar takes focus and sits above the keyboard.
     */
    public PopupWindow getPopupWindow(Activity activity) {
        View popupView = View.inflate(activity, R.layout.popup_comment_input, null);
        etChat = (EditText) popupView.findViewById(R.id.et_chat);
        tvSend = (TextView) popupView.findViewById(R.id.tv_send);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etChat.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Util.showToast("请输入评论内容");
                    return;
                }
                if (onSendListener != null) {
                    onSendListener.send(content, uid, id, feedId);
                }
                etChat.setText("");
            }
        });
        return popupWindow;
    }

    public EditText getEtChat() {
        return etChat;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * A comment on the feed hints "写评论..."; a reply hints "回复" and the name set by setUName.
     */
    public void setIsComment(boolean isComment) {
        etChat.setHint(isComment ? "写评论..." : "回复" + uName + ":");
    }

    /**
     * Send is disabled while loading.
     */
    public void setLoading(boolean loading) {
        tvSend.setEnabled(!loading);
    }

    /**
     * Forgets whom the last send replied to; the feed stays.
     */
    public void clearToidAndUid() {
        id = null;
        uid = null;
    }

    public interface OnSendListener {
        void send(String content, String uid, String id, String feedId);
    }
}
