/*
 * Posts today's topic with two pictures, one returned for a camera intent and one picked in
 * ChoosePictureActivity. The camera photo is then deleted in the preview, and the test checks the
 * stored feed and its single uploaded image. The Pictures provider, registered under the "media"
 * authority, answers every query with the one path in galleryPicture, and answers call with a file
 * Uri for the given path. picture writes small single-color PNGs for both sources. A second test
 * empties "topics" and checks the header text and toast shown when there is no topic.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.FeedJobBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.J;
import stubserver.StubServer;

/** J14: post today's topic with pictures from the gallery and the camera, one deleted in the preview. */
public class TopicPublishJobTest extends FeedJobBase {

    /**
     * Static so the provider, which Robolectric creates, can read the path the test set. It must
     * be assigned before the gallery queries.
     */
    static String galleryPicture;

    /** The phone's picture store, holding one picture. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Ignores the uri, projection and selection, and always returns one row whose DATA
            // column is galleryPicture.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {galleryPicture});
            return c;
        }
        /**
         * Puts the file Uri of the given path under EXTRA_STREAM, so the scan hands back a Uri for
         * the same file.
         */
        @Override public Bundle call(String method, String path, Bundle in) { // MediaStore.scanFile: the file keeps its Uri
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates parent directories first, so a camera output path in a new folder can be written.
     * The picture is a 40x30 PNG filled with one ARGB color.
     */
    static void picture(File f, int color) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void addPicture(TopicPublishActivity topic, GridView grid, int button) {
        // The last grid item is the add cell, so clicking position count-1 opens the source
        // dialog. The count is 1 at first and 2 after the photo.
        grid.performItemClick(grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid), grid.getAdapter().getCount() - 1, 0);
        // The button chooses the source: the tests use my_dialog_ll_delete for the camera and
        // my_dialog_ll_shield for the gallery.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void aTopicPostCarriesTheKeptPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        galleryPicture = new File(app.getExternalCacheDir(), "DCIM/gallery.png").getPath();
        picture(new File(galleryPicture), 0xff3366cc);
        Robolectric.setupContentProvider(Pictures.class, "media");

        MainActivity_ main = openMain("10001");
        waitFor("today's topic", () -> "你的第一份工作教会了你什么？".equals(text(main.getWindow().getDecorView(), R.id.tvTopicTodayContent)));
        main.findViewById(R.id.llTopicSay).performClick();
        TopicPublishActivity topic = launch(TopicPublishActivity.class, waitForNextScreen(main));
        topic.onWindowFocusChanged(true);
        GridView grid = (GridView) topic.findViewById(R.id.qunju_image_list);

        addPicture(topic, grid, R.id.my_dialog_ll_delete); // camera
        Intent camera = shadowOf(topic).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT in the camera intent names where the photo is expected, so the test writes
        // a picture there before returning RESULT_OK with no data.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xffcc3333);
        shadowOf(topic).receiveResult(camera, Activity.RESULT_OK, null);
        // Two grid items means the photo plus the add cell.
        waitFor("the photo", () -> grid.getAdapter().getCount() == 2);

        addPicture(topic, grid, R.id.my_dialog_ll_shield); // gallery
        ChoosePictureActivity choose = launch(ChoosePictureActivity.class, waitForNextScreen(topic));
        GridView pictures = (GridView) choose.findViewById(R.id.gv_pictures);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.id_item_select).performClick();
        choose.findViewById(R.id.tv_toolbar_save).performClick();
        // Three means the photo, the gallery picture and the add cell.
        waitFor("two pictures", () -> grid.getAdapter().getCount() == 3);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // preview the photo
        ImageShowderActivity preview = launch(ImageShowderActivity.class, waitForNextScreen(topic));
        preview.findViewById(R.id.rl_publish_image_delete).performClick();
        // Sheet button 1 confirms the delete. The toast checked next is read straight after the
        // click.
        sheetButton(preview, 1);
        assertEquals("删除成功", toast());
        // Back to two items: the gallery picture and the add cell.
        waitFor("one picture", () -> grid.getAdapter().getCount() == 2);

        type(topic.getWindow().getDecorView(), R.id.qunju_et_input, "学会了先听再说");
        topic.findViewById(R.id.toolbar_publish).performClick();
        waitForToast("发布成功");
        JsonObject feed = last("feeds");
        // Joins four fields with "/" so that user 10001, type "topic", topic 1 and the text are
        // compared in one assert.
        assertEquals("10001/topic/1/学会了先听再说", J.s(feed, "uid") + "/" + J.s(feed, "feed_type") + "/" + J.s(feed, "topic_id") + "/" + J.s(feed, "content"));
        // Removing the URL prefix leaves the upload key. No comma means one image remained, and a
        // stored file under that key shows it was uploaded.
        String key = J.s(feed, "imageurl").replace("https://static.publish.example/", "");
        assertTrue(key, !key.contains(",") && StubServer.store().file(key) != null);
        // The topic list page, fetched afresh, must include the new post's text.
        assertTrue(fetch("http://html5.topics.example/api/topic/getTopicList").contains("学会了先听再说"));
    }

    @Test
    public void withoutATopicTheHeaderSaysSo() {
        // Removes every topic row, so the main screen's request finds none.
        for (JsonObject t : StubServer.store().rows("topics")) {
            StubServer.store().remove("topics", t);
        }
        MainActivity_ main = openMain("10001");
        // the layout already says so: wait for the server's answer, which the screen caches first
        waitFor("the answer", () -> !app.getSharedPreferences("app_cache", 0).getString("work_bg", "").isEmpty());
        assertEquals("暂无每日说", text(main.getWindow().getDecorView(), R.id.tvTopicTodayContent));
        main.findViewById(R.id.llTopicSay).performClick();
        assertEquals("暂无每日说，先去看看别的页面吧。", toast());
    }
}
