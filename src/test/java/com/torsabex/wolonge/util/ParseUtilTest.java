/*
 * Runs ParseUtil on stub server answers fetched through the test base and checks, for each parse
 * path, the fields its calling screen reads. The first test logs in by email, saves the answer
 * into shared preferences and reads every field back through SPUtil. The second acts as 10001 to
 * send a letter and follow a company and a user, then as 10003 to read fans, unread counts and the
 * version. The last sets an expired token and expects a null result, a toast and a logout event on
 * EventBus.
 */
package com.torsabex.wolonge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonNull;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.bean.FansDataBean;
import com.torsabex.wolonge.bean.FollowStatusBean;
import com.torsabex.wolonge.bean.GeTuiBean;
import com.torsabex.wolonge.bean.KnowCompanyPeopleDataBean;
import com.torsabex.wolonge.bean.LetterMessage;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.bean.NewNoticeCountBean;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;

import org.junit.Test;

import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** The server's answers as ParseUtil hands them to the screens that call it. */
public class ParseUtilTest extends JobTestBase {

    /**
     * Host prefix for most calls in the second test; the other calls use full URLs.
     */
    private static final String BASE = "http://html5.appserver.example";

    /** J04 rests on it: the login answer, saved by Util.putLoginData, reads back through SPUtil. */
    @Test
    public void loginAnswerIsSavedAndReadBack() throws Exception {
        // Gives 10002 a JSON null avatar, so the save below has to turn it into an empty string.
        StubServer.store().user("10002").add("user_avatar", JsonNull.INSTANCE);
        // The password is sent as Util.getMD5 of the plain text, not the text itself.
        LoginDataBean ldb = ParseUtil.getLoginDataBean(fetch("http://m.app.example/api/login/doEmailLogin?email=lixiaohong@example.com&passwd="
                + Util.getMD5("123456")));
        assertEquals(200, ldb.getCode());
        // Writes the answer into spUInfo, the same preferences the last assert of this test reads
        // directly.
        Util.putLoginData(SPUtil.spUInfo, ldb);

        assertEquals("10002", SPUtil.getMyUid());
        assertEquals("李小红", SPUtil.getMyNickName());
        assertEquals("lixiaohong@example.com", SPUtil.getMyEmail());
        assertEquals("", SPUtil.getMyPhoneNum());
        assertEquals("3", SPUtil.getMyStatus());
        assertEquals("计算机科学与技术", SPUtil.getMyDiscipline());
        assertEquals("a JSON null is saved as empty, not \"null\"", "", SPUtil.spUInfo.getString("user_avatar", "unset"));
        // the saved session is the one the server knows
        assertEquals(200, ParseUtil.getBaseDataBean(fetch("https://html5.app.example/api/ver")).getCode());
    }

    @Test
    public void eachParsePathReadsTheFieldsItsScreenUses() throws Exception {
        loginAs("10001");
        // ChatActivity: the sent letter, then the conversation
        LetterMessage sent = ParseUtil.getLetterMessageBean(ParseUtil.getBaseDataBean(
                fetch(BASE + "/api/msg/sendMsg?to_uid=10003&list_id=&content=hi")).getInfo());
        assertEquals("hi", sent.getContent());
        assertEquals("10003", sent.getTo_uid());
        List<LetterMessage> letters = ParseUtil.getLetterMessage(ParseUtil.getBaseDataBean(
                fetch(BASE + "/api/msg/msgDetail?uid=10003&list_id=")).getInfo());
        assertEquals(1, letters.size());
        // A matching mtime ties the one listed letter to the letter just sent rather than to any
        // other.
        assertEquals(sent.getMtime(), letters.get(0).getMtime());
        // CompanyActivity 围观: follow comes inside info; ConcernCompanyAdapter reads it from info
        assertEquals("1", ParseUtil.getCompanyBean(fetch("http://app-host.example/api/follow/followCompany/?company_id=3")).getFollow());
        assertEquals(0, ParseUtil.getIsFollowCompanyBean(ParseUtil.getBaseDataBean(
                fetch("http://api.example/api/follow/followCompany/2")).getInfo()).getFollow());
        // ConcernPeopleFragment: whom I follow, their users and the follow status
        fetch(BASE + "/api/follow/followUser?uid=10003");
        String follows = fetch(BASE + "/api/user/followUsers/10001");
        // followUsers and follow_status are kept as raw JSON text, so they are compared as strings
        // such as ["10003"].
        assertEquals("[\"10003\"]", ParseUtil.getConcernPeopleDataBean(follows).getFollowUsers());
        // The same answer is parsed again as a fans bean to read the names of the users it lists.
        assertTrue(ParseUtil.getFansDataBean(follows).getUname().contains("王大伟"));
        FollowStatusBean status = ParseUtil.getfollowStatus(ParseUtil.getConcernPeopleDataBean(follows).getFollow_status());
        assertEquals("[\"10003\"]", status.getMy_follows());
        assertEquals("[]", status.getFriends());
        // KnowCompanyPeopleActivity
        KnowCompanyPeopleDataBean know = ParseUtil.getKnowCompanyPeopleDataBean(fetch(BASE + "/api/company/understandCompanyUser/2"));
        assertEquals(200, know.getCode());
        assertTrue(know.getUnames().contains("王大伟"));

        // Switches to 10003, whom 10001 has just followed and written to, so his fans list holds
        // 10001.
        loginAs("10003");
        // MyFransActivity
        FansDataBean fans = ParseUtil.getFansDataBean(fetch(BASE + "/api/user/fans//10003"));
        assertEquals("[\"10001\"]", fans.getFans());
        assertTrue(fans.getUname().contains("张小明"));
        // GeTuiService: the unread counts under info
        NewNoticeCountBean counts = ParseUtil.parseResponse(fetch("https://html5.service.example/api/notice/getNewNoticeCount"));
        assertEquals(200, counts.getCode());
        assertEquals(1, counts.getMsg());
        assertEquals(1, counts.getNewFan());
        // MainActivity / MineFragment: the version to compare with
        assertEquals("1.0", ParseUtil.getVersonBean(fetch("https://html5.app.example/api/ver")).getInfo());
        // PushDemoReceiver: the push payload's goto
        GeTuiBean push = ParseUtil.parseGeTui("{\"goto\":\"7\",\"title\":\"新话题\",\"need_offline\":\"1\"}");
        assertEquals("7", push.getGototo());
        assertEquals("新话题", push.getTitle());
    }

    /** GeTuiService: an expired session shows the re-login toast and logs out, and counts nothing. */
    @Test
    public void unreadCountsOfAnExpiredSessionLogOut() throws Exception {
        // Writes a token the server refuses into spUInfo, in place of a login.
        SPUtil.spUInfo.edit().putString("logintoken", "expired").commit();
        LogoutListener listener = new LogoutListener();
        // Registered before the call, because the asserts that follow read the flag straight away
        // without waiting.
        EventBus.getDefault().register(listener);
        assertNull(ParseUtil.parseResponse(fetch("https://html5.service.example/api/notice/getNewNoticeCount")));
        assertEquals("还没登陆或者登陆已失效了，重新登陆吧", toast());
        assertTrue(listener.loggedOut);
    }

    /**
     * Public, with a public onEvent method, because the de.greenrobot EventBus finds subscriber
     * methods by the name onEvent and by their parameter type.
     */
    public static class LogoutListener {
        boolean loggedOut;

        public void onEvent(LoginTokenNotActiveEvent e) {
            loggedOut = true;
        }
    }
}
