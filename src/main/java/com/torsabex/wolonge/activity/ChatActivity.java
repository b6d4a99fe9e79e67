/*
 * Private message thread with the user in extra uid. Once the views are bound, it fetches the
 * thread by uid and list_id and builds the list. Sending posts the trimmed text, appends the
 * message the server returns, and rebuilds the list. Both paths share messages and userMap, and
 * the list is always redrawn by building a new ChatAdapter over them. The sending flag allows only
 * one send request in flight at a time.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.ChatAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.LetterMessage;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 私信：和 uid 的往来私信，底部发送新私信。
 * 私信列表的 info 是私信数组，uname 是 uid 到用户的表（两人都在其中，ChatAdapter 用来取头像）。
 */
@EActivity(R.layout.activity_chat)
public class ChatActivity extends AppCompatActivity {
    /**
     * Both endpoints hang off UsedUrls.BASE; the detail call is a GET and the send call a POST.
     */
    private static final String MSG_DETAIL = UsedUrls.BASE + "/api/msg/msgDetail";
    private static final String SEND_MSG = UsedUrls.BASE + "/api/msg/sendMsg";

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    RecyclerView rvChat;
    @ViewById
    EditText etChat;
    /**
     * 对方的uid
     */
    @Extra
    String uid;
    /**
     * Shown as-is in the toolbar title.
     */
    @Extra
    String title;
    /**
     * 会话id，从个人页、私信箱进来时才有
     */
    @Extra
    String list_id;
    /**
     * Starts empty so that showMessages and tvSend can use it before the first load returns. A
     * successful load replaces it with the parsed list, and each sent message is appended to it.
     */
    private List<LetterMessage> messages = new ArrayList<>();
    /**
     * uid-to-user table used by ChatAdapter for avatars; it stays null until the first successful
     * load parses "uname".
     */
    private Map<String, UserBean> userMap;
    /**
     * True from the moment a send starts until its response or failure arrives. tvSend ignores
     * taps while it is set.
     */
    private boolean sending;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs after the annotated views are injected, so toolbar, tvTitle and rvChat are non-null
     * here. The first fetch is started from here.
     */
    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        Util.initToolBar(this, toolbar);
        tvTitle.setText(title);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        getMessages();
    }

    /**
     * list_id may be null when the thread is not opened from the profile or inbox. Only code 200
     * and -998 are handled; any other code, or a body that fails to parse, leaves the screen
     * unchanged without a message.
     */
    private void getMessages() {
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        params.add("list_id", list_id);
        NetUtil.asyncHttpClientGetUtil(MSG_DETAIL, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    return;
                }
                switch (bdb.getCode()) {
                    case 200:
                        List<LetterMessage> list = ParseUtil.getLetterMessage(bdb.getInfo());
                        // If parsing gives null, the previously held messages are kept rather than
                        // cleared.
                        if (list != null) {
                            messages = list;
                        }
                        try {
                            // "uname" is read from the raw response rather than from info. If its
                            // parse throws, userMap keeps its old value, and the messages are
                            // still shown.
                            userMap = Util.getGson().fromJson(new JSONObject(s).optString("uname"),
                                    new TypeToken<Map<String, UserBean>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showMessages();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    @Click
    void tvSend() {
        // Trimming means a message of only spaces counts as empty and is not sent.
        String content = etChat.getText().toString().trim();
        if (TextUtils.isEmpty(content) || sending) {
            return;
        }
        // Set before the request is built, so a second tap during the network call returns early
        // at the check above.
        sending = true;
        RequestParams params = new RequestParams();
        params.add("to_uid", uid);
        params.add("list_id", list_id);
        params.add("content", content);
        NetUtil.asyncHttpClientPostUtil(SEND_MSG, params, new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared before parsing, so a body that fails to parse still frees the button for
                // another try.
                sending = false;
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    return;
                }
                // 返回刚发出的这条私信
                LetterMessage message = bdb.getCode() == 200 ? ParseUtil.getLetterMessageBean(bdb.getInfo()) : null;
                if (message != null) {
                    // The input is cleared only after the server returns the message, so text that
                    // failed to send stays in place for a retry.
                    etChat.setText("");
                    // Appends to the same list the adapter was built from; showMessages then
                    // rebuilds the adapter so the time separators are computed again.
                    messages.add(message);
                    showMessages();
                } else {
                    Util.showToast("发送失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure also clears the flag; otherwise every later send would be ignored.
                sending = false;
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    /**
     * ChatAdapter 在构造时算好时间分隔，所以每次都新建；它不接受空列表。
     */
    private void showMessages() {
        if (messages.isEmpty()) {
            return;
        }
        ChatAdapter adapter = new ChatAdapter(messages, userMap, this);
        adapter.setOtherUid(uid);
        rvChat.setAdapter(adapter);
        // Scrolls to the last row, for example index 4 when there are 5 messages, so the newest
        // message is visible.
        rvChat.scrollToPosition(messages.size() - 1);
    }
}
