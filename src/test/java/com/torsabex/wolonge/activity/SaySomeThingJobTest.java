package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;

import stubserver.J;

/** J15: post a mood from the toolbar action of the friends tab. */
public class SaySomeThingJobTest extends FeedJobBase {

    @Test
    public void aMoodIsPostedAndTheFriendsFeedReloadsWithIt() throws Exception {
        MainActivity_ main = openMain("10001");
        main.findViewById(R.id.rb_friends_dynamic).performClick();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        SaySomeThingActivity_ say = launch(SaySomeThingActivity_.class, waitForNextScreen(main));

        shadowOf(say).clickMenuItem(R.id.action_publish);
        assertEquals("请先选择今天的工作心情", toast());
        say.findViewById(R.id.ll_face_bad).performClick();
        shadowOf(say).clickMenuItem(R.id.action_publish);
        assertEquals("请输入文字后再发布", toast());

        type(say.getWindow().getDecorView(), R.id.etSay, "周五还在改需求");
        shadowOf(say).clickMenuItem(R.id.action_publish);
        waitForToast("发布成功");
        JsonObject feed = last("feeds");
        assertEquals("10001/mood/3/周五还在改需求", J.s(feed, "uid") + "/" + J.s(feed, "feed_type") + "/" + J.s(feed, "mood_type") + "/" + J.s(feed, "content"));
        assertEquals(3, app.getSharedPreferences("config", 0).getInt("mood", 1));

        WebView wv = dynamic(main).getVPadapter().getDFF().getwvFriend();
        assertEquals("http://app-server.example/api/timeline/follow", url(wv)); // reloaded by SaySomethingEvent
        assertTrue(fetch(url(wv)).contains("周五还在改需求"));
    }
}
