/*
 * Posts moods through the friends tab's edit action and checks each post in the stub server's
 * feeds table, in the config preferences and in the friends web view. The first post walks the
 * refusals in order: no mood chosen, then no text. The second attaches a camera photo. That one
 * needs mounted external storage and a media content provider registered before the screen opens.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.J;

/** J15: post a mood from the toolbar action of the friends tab, then one with a photo. */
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
        // Joining the four fields into one string checks them in a single assertion; the bad face
        // chosen above is stored as mood_type 3, and the preference holds the same number.
        assertEquals("10001/mood/3/周五还在改需求", J.s(feed, "uid") + "/" + J.s(feed, "feed_type") + "/" + J.s(feed, "mood_type") + "/" + J.s(feed, "content"));
        assertEquals(3, app.getSharedPreferences("config", 0).getInt("mood", 1));

        WebView wv = dynamic(main).getVPadapter().getDFF().getwvFriend();
        assertEquals("https://app-server.example/api/timeline/follow", url(wv)); // reloaded by SaySomethingEvent
        assertTrue(fetch(url(wv)).contains("周五还在改需求"));

        // a mood with a photo switches the mood too
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(QunJuPublishJobTest.MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(main).clickMenuItem(R.id.action_edit);
        SaySomeThingActivity_ again = launch(SaySomeThingActivity_.class, waitForNextScreen(main));
        again.findViewById(R.id.ll_face_happy).performClick();
        again.findViewById(R.id.ivDefault).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ll_delete).performClick(); // camera
        Intent camera = shadowOf(again).getNextStartedActivityForResult().intent;
        // The picture is written to the path the camera intent named as its output, as a camera
        // would, before the result comes back with no data intent.
        TopicPublishJobTest.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff33aa66);
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        type(again.getWindow().getDecorView(), R.id.etSay, "终于上线了");
        shadowOf(again).clickMenuItem(R.id.action_publish);
        waitFor("the photo mood posted", again::isFinishing);
        assertTrue(J.s(last("feeds"), "imageurl").contains("uploadfiles/feedsubmitimg/"));
        // The happy face maps to 1, so the mood preference moves from 3 to 1 after the photo post.
        assertEquals(1, app.getSharedPreferences("config", 0).getInt("mood", 3));
    }
}
