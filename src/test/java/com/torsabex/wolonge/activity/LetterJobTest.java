/*
 * Follows one private letter through the app. User 10001 sends it from the chat screen, the stub
 * server stores a messages row, and the sender's letter-box page lists the recipient. The test
 * then logs in as 10003, waits for the unread badge on the message tab and opens the letter box.
 * It follows the detail link scraped from the served page through the WebView client, opens the
 * chat that link starts, and checks that the stored row is marked read.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.fragment.MessageFragment;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** J58: a private letter, sent from the chat, shows in both users' letter boxes and opens from them. */
public class LetterJobTest extends TabJobBase {

    /**
     * fetch returns this page as the currently logged-in user sees it, so the same URL gives
     * different content before and after the second login.
     */
    static final String BOX = "https://m.app.example/api/msg/myMsgBox";

    @Test
    public void aSentLetterReachesBothBoxesAndIsReadFromTheOthersBox() throws Exception {
        loginAs("10001");
        ChatActivity_ chat = launch(ChatActivity_.class, new Intent(app, ChatActivity_.class).putExtra("uid", "10003").putExtra("title", "与 王大伟的私信"));
        chat.etChat.setText("你好，想了解一下云帆的加班情况");
        chat.findViewById(R.id.tvSend).performClick();
        waitFor("the sent letter", () -> chat.rvChat.getAdapter() != null && chat.rvChat.getAdapter().getItemCount() == 1);
        // The cleared input confirms that the send completed, not only that the list grew.
        assertEquals("", chat.etChat.getText().toString());
        JsonObject held = StubServer.store().find("messages", "to_uid", "10003");
        assertEquals("10001", held.get("from_uid").getAsString());
        assertTrue(fetch(BOX).contains("王大伟"));

        loginAs("10003");
        MessageFragment tab = showFragment(new MessageFragment());
        ViewGroup rows = (ViewGroup) tab.getView().findViewById(R.id.ll_entries);
        waitFor("one unread letter", () -> "1".equals(text(rows.getChildAt(0), R.id.tv_entry_red)));
        LetterActivity_ box = launch(LetterActivity_.class, openEntry(tab, "私信"));
        waitForPage(box.wvLetter, BOX);
        String page = fetch(BOX);
        assertTrue(page.contains("你好，想了解一下云帆的加班情况"));
        // The detail link uses the app's custom scheme; passing it to the WebView client mimics a
        // tap in the page, so the box starts the chat screen.
        Matcher link = Pattern.compile("href=\"(wlgappnoencode://event/goToMsgDetail/[^\"]+)\"").matcher(page);
        assertTrue(link.find());
        shadowOf(box.wvLetter).getWebViewClient().shouldOverrideUrlLoading(box.wvLetter, link.group(1));
        Intent open = shadowOf(box).getNextStartedActivity();
        assertEquals("与 张小明 的私信", open.getStringExtra("title"));
        ChatActivity_ reply = launch(ChatActivity_.class, open);
        waitFor("the letter", () -> reply.rvChat.getAdapter() != null && reply.rvChat.getAdapter().getItemCount() == 1);
        // is_read is checked only after the reply chat has loaded the letter, since opening the
        // conversation is what the test expects to mark it read.
        assertEquals("1", held.get("is_read").getAsString());
    }
}
