/*
 * Posts to a group as user 10018 with one camera photo, then follows the post into the stub
 * server's group_feeds rows, the group feed list and the user's own posts. The camera step is
 * played by the test: it writes a small JPEG to the path the publish screen asked the camera to
 * fill and hands RESULT_OK back. MediaScanner is registered as the media store provider before
 * launch; its call returns a uri for the scanned file, and its other operations return null, 0 or
 * true.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.J;
import stubserver.StubServer;

/** J66: post to a group, with a photo. */
public class QunJuPublishJobTest extends QunjuJobBase {

    static final String TEXT = "下周张江有测试大会，有人一起去吗？";

    @Test
    public void aPostWithAPhotoShowsInTheGroupFeedAndInMyPosts() throws Exception {
        loginAs("10018");
        // External storage is marked mounted before launch, ahead of the camera output file
        // written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MainActivity_ main = launch(MainActivity_.class);
        View page = openQunju(main);
        shadowOf(main).clickMenuItem(R.id.action_qunju_occupation_edit);
        Intent open = waitForNextScreen(main);
        // The edit menu item must start the publish screen with the which extra set to 0.
        assertEquals(0, open.getIntExtra("which", -1));
        // Built by hand instead of with launch, so that window focus is given after setup; idle
        // then lets pending work run.
        QunJuPublishActivity pub = Robolectric.buildActivity(QunJuPublishActivity.class, open).setup().windowFocusChanged(true).get();
        idle();
        type(pub.getWindow().getDecorView(), R.id.qunju_et_input, TEXT);
        GridView grid = (GridView) pub.findViewById(R.id.qunju_image_list);
        // Position 0 is clicked with a real item view taken from the adapter, and the dialog's
        // my_dialog_ll_delete entry is what starts the camera here.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        dialogView(R.id.my_dialog_ll_delete).performClick();
        Intent camera = shadowOf(pub).getNextStartedActivityForResult().intent;
        // Other activities may have been started for result first, so intents are skipped until
        // the image-capture one. If there is none, getNextStartedActivityForResult returns null
        // and this throws.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(pub).getNextStartedActivityForResult().intent;
        }
        // A blank 40x30 JPEG is written to the EXTRA_OUTPUT path, then RESULT_OK is returned with
        // no data intent.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(pub).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid has one cell before the photo, so two cells means the photo was added.
        waitFor("the photo", () -> grid.getAdapter().getCount() == 2);
        pub.findViewById(R.id.toolbar_publish).performClick();

        waitForToast("发布成功");
        List<JsonObject> posts = StubServer.store().rows("group_feeds");
        // The last group_feeds row is taken as the new post.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals(TEXT, J.s(post, "content"));
        assertEquals("groupCareer", J.s(post, "feed_type"));
        assertEquals("328", J.s(post, "city_id"));
        String image = J.s(post, "image_url");
        // The part of the image url from uploadfiles/ on must name a file the stub store received,
        // which shows the photo was uploaded.
        assertNotNull(StubServer.store().file(image.substring(image.indexOf("uploadfiles/"))));
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.qunju_occupation_rv);
        // The same text must then appear in the group feed list and in the user's own posts.
        waitFor("the post in the group feed", () -> texts(rv, R.id.qunju_feeditem_user_say).contains(TEXT));
        MyQunJuDynamic mine = launch(MyQunJuDynamic.class);
        RecyclerView my = (RecyclerView) mine.findViewById(R.id.my_qunju_dynamic_rv);
        waitFor("the post in my posts", () -> texts(my, R.id.qunju_feeditem_user_say).contains(TEXT));
    }

    /** The device's media store as far as the camera hand-off asks it: a scanned file keeps its own uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns the file uri of the path given, under EXTRA_STREAM, whatever method is called.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded, so the media store authority can be
         * resolved.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
