/*
 * Drives two flows end to end against the stub server: asking a question from a company page, and
 * answering a question from its web page with an emoticon. Each test logs in, walks from one
 * screen to the next through the started intents, and checks the form's hints and toasts. The last
 * stored feed is then read back to confirm what the server received.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J21, J22: ask a question about a company; answer one, with an emoticon. */
public class AskAnswerJobTest extends ReviewJobBase {

    /** J21: from the company page; title, description and a type are needed, the title at most 25 characters. */
    @Test
    public void askFromTheCompanyPage() {
        // User 10001 opens company 2. Its id comes back as company_id in the stored question.
        loginAs("10001");
        CompanyActivity page = openCompany("2", "云帆软件");
        page.findViewById(R.id.rb_ask).performClick();
        AskActivity_ ask = next(page, AskActivity_.class);
        // Publishing the empty form changes nothing on the server. It only swaps the field hints
        // to error text and shows the type error.
        shadowOf(ask).clickMenuItem(R.id.action_publish);
        assertEquals("请输入标题", ask.etOutFeelingTitle.getHint().toString());
        assertEquals("你还没有输入问题描述", ask.etAskContent.getHint().toString());
        assertEquals(View.VISIBLE, ask.tvTypeErr.getVisibility());
        // This title is 33 characters long, over the limit of 25. It is typed together with a
        // valid description and type, so the length check is the only one that can fail.
        type(ask.llRoot, R.id.etOutFeelingTitle, "云帆的年终奖一般发几个月？每年什么时候发放？绩效差的话会不会没有？");
        type(ask.llRoot, R.id.et_ask_content, "听说云帆年终奖不错，想了解一下具体情况。");
        ask.rbSalary.setChecked(true);
        shadowOf(ask).clickMenuItem(R.id.action_publish);
        assertEquals("标题太长了，最好在25字以内哟。", toast());
        // The count is taken before the valid publish, so the check below proves that exactly one
        // new comQue feed was added.
        int before = rows("feeds", "feed_type", "comQue").size();
        // At 13 characters this title passes the limit; the description and type stay as they
        // were.
        type(ask.llRoot, R.id.etOutFeelingTitle, "云帆的年终奖一般发几个月？");
        shadowOf(ask).clickMenuItem(R.id.action_publish);
        waitForToast("发送成功");
        assertTrue(ask.isFinishing());
        assertEquals(before + 1, rows("feeds", "feed_type", "comQue").size());
        JsonObject q = lastFeed();
        assertEquals("comQue", q.get("feed_type").getAsString());
        assertEquals("2", q.get("company_id").getAsString());
        assertEquals("云帆的年终奖一般发几个月？", q.get("title").getAsString());
        assertEquals("听说云帆年终奖不错，想了解一下具体情况。", q.get("des").getAsString());
        // The checked salary button is stored as this tags value, and its own label as tags_value.
        assertEquals("40559", q.get("tags").getAsString());
        assertEquals(ask.rbSalary.getText().toString(), q.get("tags_value").getAsString());
    }

    /** J22: from a question's page, its answer bar; the answer with an emoticon goes to the question. */
    @Test
    public void answerWithAnEmoticon() throws Exception {
        loginAs("10001");
        // The same address serves as the page to load and as its refresh address. Its last
        // segment, 103, comes back as the answer's to_feed_id.
        String url = "http://web.example/api/companyQa/que/103";
        EventBase_ question = launch(EventBase_.class, new Intent(app, EventBase_.class).putExtra("url", url)
                .putExtra("downUpdateUrl", url).putExtra("detailType", "comQue"));
        // The page's HTML is fetched straight from the stub server, and the first wlgapp link is
        // taken from it.
        Matcher btn = Pattern.compile("(wlgapp://\\?[A-Za-z0-9+/=]+)").matcher(fetch(url));
        assertTrue(btn.find());
        // the page loaded, its script hands over the answer bar's data
        shadowOf(question.wvEventBase).getWebViewClient().onPageFinished(question.wvEventBase, url);
        // The link goes through the WebView client after the page-finished callback, in the same
        // order a loaded page would see them.
        shadowOf(question.wvEventBase).getWebViewClient().shouldOverrideUrlLoading(question.wvEventBase, btn.group(1));
        question.findViewById(R.id.ll_ask_ans).performClick();

        WriteAnswerActivity_ answer = next(question, WriteAnswerActivity_.class);
        // An empty answer only replaces the hint and keeps the screen open.
        answer.submit.performClick();
        assertEquals("还是写点什么吧。", answer.etAnswer.getHint().toString());
        assertTrue(!answer.isFinishing());
        type(answer.getWindow().getDecorView(), R.id.et_answer, "试用期三个月");
        // Moving the cursor to the end makes the emoticon land after the typed text, not before
        // it.
        answer.etAnswer.setSelection(answer.etAnswer.length());
        // Robolectric does not deliver window focus by itself, so the callback is called before
        // the emoticon button is tapped.
        answer.onWindowFocusChanged(true);
        answer.findViewById(R.id.iv_emotions).performClick();
        GridView faces = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_face);
        // Tapping the first face in the popup's grid inserts its bracketed code at the cursor.
        faces.getAdapter().getView(0, null, faces).performClick();
        assertEquals("试用期三个月[微笑]", answer.etAnswer.getText().toString());
        answer.submit.performClick();
        waitForToast("发布成功");
        assertTrue(answer.isFinishing());
        JsonObject a = lastFeed();
        assertEquals("comAns", a.get("feed_type").getAsString());
        assertEquals("103", a.get("to_feed_id").getAsString());
        assertEquals("试用期三个月[微笑]", a.get("content").getAsString());
        // The question page is fetched again to show that it now lists the new answer.
        assertTrue("the question page lists it", fetch(url).contains("试用期三个月[微笑]"));
    }
}
