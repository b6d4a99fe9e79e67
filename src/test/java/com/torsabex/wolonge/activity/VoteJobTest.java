/*
 * Checks votes made through web pages and native buttons. They are a like on another user's feed,
 * the same like again and one on the user's own feed, a like on a comment reply, a not-reliable
 * vote on a salary, and a same-question on a question. Each first action is checked by its success
 * toast, and for likes and salary votes by a new store row. Each repeat is checked by a refusal
 * toast, so the tests rely on the server keeping earlier votes.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.torsabex.wolonge.FeedJobBase;

import org.junit.Test;

import stubserver.J;
import stubserver.StubServer;

/** J25: likes on feeds and comments, reliable / not-reliable votes, same-question. */
public class VoteJobTest extends FeedJobBase {

    /**
     * Builds the intent with MyDynamicActivity_'s generated builder, setting the uid whose feeds
     * are shown and a fixed title.
     */
    private MyDynamicActivity_ feedsOf(String uid) {
        return launch(MyDynamicActivity_.class, MyDynamicActivity_.intent(app).uid(uid).title("动态").get());
    }

    @Test
    public void aLikeCountsOnceAndNotOnOnesOwn() throws Exception {
        loginAs("10001");
        MyDynamicActivity_ his = feedsOf("10003");
        String page = page(his.wvDynamicMine, "/api/user/dynamic/10003");
        tap(his.wvDynamicMine, link(page, "zanThisFeed", "301"));
        waitForToast("赞成功");
        // After a successful like the app loads a javascript: URL that calls the page's
        // FEED_BTN.up for 'zan301', so the last loaded URL shows it.
        assertEquals("javascript:FEED_BTN.up('zan301')", url(his.wvDynamicMine));
        assertEquals("10001", J.s(last("zans"), "uid"));
        // The same link from the same page is tapped again, and the refusal toast shows that a
        // like counts only once.
        tap(his.wvDynamicMine, link(page, "zanThisFeed", "301"));
        waitForToast("您已经赞过了");

        MyDynamicActivity_ mine = feedsOf("10001");
        tap(mine.wvDynamicMine, link(page(mine.wvDynamicMine, "/api/user/dynamic/10001"), "zanThisFeed", "102"));
        waitForToast("您不可以赞自己");

        // Inserted before the news page loads, so the page has a reply from 10003 whose zanReply
        // link can be tapped.
        StubServer.store().insert("comments", "aod_id", J.o("feed_id", "204", "uid", "10003", "content", "不错", "parent_id", "0", "level", "1", "add_time", "1452920400"));
        String news = "http://web.example/api/feed/companyNewsDetail/204";
        EventBase_ detail = launch(EventBase_.class, EventBase_.intent(app).url(news).downUpdateUrl(news).detailType("companyNews").get());
        tap(detail.wvEventBase, link(page(detail.wvEventBase, "/companyNewsDetail/204"), "zanReply", null));
        waitForToast("赞成功");
        // The second tap uses a freshly fetched page, so the link comes from the server's current
        // render.
        tap(detail.wvEventBase, link(fetch(news), "zanReply", null));
        waitForToast("您已经赞过了");
    }

    @Test
    public void aSalaryTakesOneVoteAndAQuestionOneSameQuestion() throws Exception {
        loginAs("10001");
        String salary = "http://web.example/api/salary/detail/202";
        EventBase_ detail = launch(EventBase_.class, EventBase_.intent(app).url(salary).downUpdateUrl(salary).detailType("share_salary").get());
        loaded(detail.wvEventBase, page(detail.wvEventBase, "/api/salary/detail/202"));
        detail.ll_salary_unzan.performClick();
        // This vote is observed by the not-reliable text turning to a set color rather than by a
        // toast.
        waitFor("the vote", () -> detail.tv_salary_unzan.getCurrentTextColor() == Color.rgb(0x44, 0xbe, 0x64));
        assertEquals("not_reliable", J.s(last("reliables"), "type"));
        // After one vote, the other button only gives the already-voted toast.
        detail.ll_salary_zan.performClick();
        waitForToast("已经投过票了");

        String que = "http://web.example/api/companyQa/que/103";
        EventBase_ ask = launch(EventBase_.class, EventBase_.intent(app).url(que).downUpdateUrl(que).detailType("comQue").get());
        loaded(ask.wvEventBase, page(ask.wvEventBase, "/api/companyQa/que/103"));
        ask.ll_ask_sameask.performClick();
        waitForToast("同问成功");
        ask.ll_ask_sameask.performClick();
        waitForToast("您已经同问过了");
    }
}
