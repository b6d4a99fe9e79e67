/*
 * Drives the review detail screen through its share popup. openAndShare logs in as 10001, opens
 * review 101, waits until the title is filled, and clicks a grid entry by position. The tests then
 * either follow the picture-share screen, which writes and saves an image, or click a platform
 * straight away. Results are checked through toasts, image files on external storage, and the
 * "shares" rows that StubServer's store holds for user 10001, which lastShare reads back.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;

/** J28, J29: share a review as a picture or save it; share it to the social platforms. */
public class ShareReviewJobTest extends ReviewJobBase {

    /**
     * type is the grid position clicked in the share popup: the tests pass 2 to reach
     * CompanyFeelImgShare and 1 for the platform list. Waiting for a non-empty title makes sure
     * the review has loaded before the share button is pressed.
     */
    private CompanyFeelDetail openAndShare(int type) {
        loginAs("10001");
        CompanyFeelDetail d = launch(CompanyFeelDetail.class, new Intent(app, CompanyFeelDetail.class).putExtra("feed_id", "101"));
        waitFor("the review", () -> !text(d.findViewById(R.id.rl_root), R.id.tv_title).isEmpty());
        d.onWindowFocusChanged(true);
        d.findViewById(R.id.ll_share).performClick();
        grid().performItemClick(null, type, 0);
        return d;
    }

    /**
     * Reads the grid from whichever popup window was shown last, so it must be called after the
     * click that opens the popup it means.
     */
    private GridView grid() {
        return (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
    }

    /**
     * Waits for at least one share row, then returns the last row in the store's order. Each rows
     * call reads the table again.
     */
    private JsonObject lastShare() {
        waitFor("the share recorded", () -> !rows("shares", "uid", "10001").isEmpty());
        return rows("shares", "uid", "10001").get(rows("shares", "uid", "10001").size() - 1);
    }

    /** J28: the review as a picture: saved to the SD card, then sent to WeChat. */
    @Test
    public void shareAsAPictureOrSaveIt() {
        // Marks external storage as mounted, so the cache file and the saved picture have a place
        // to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its SD card
        CompanyFeelDetail d = openAndShare(2);
        CompanyFeelImgShare picture = next(d, CompanyFeelImgShare.class);
        // tmp_share.jpg appearing in the external cache is the sign that the page has been
        // captured, so saving only happens once there is a picture.
        waitFor("its pictures in and the page taken", () -> new File(app.getExternalCacheDir(), "tmp_share.jpg").exists());
        picture.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the picture saved", () -> String.valueOf(toast()).startsWith("已经成功保存到"));
        // The saved path is whatever follows the prefix in the toast. For example, a toast of the
        // prefix followed by /sd/wolonge/wolongeShare/a.jpg gives the file
        // /sd/wolonge/wolongeShare/a.jpg.
        File saved = new File(toast().substring("已经成功保存到".length()));
        assertTrue(saved.getPath().contains("wolonge/wolongeShare") && saved.length() > 0);

        picture.onWindowFocusChanged(true);
        picture.findViewById(R.id.tv_toolbar_share).performClick();
        // Builds row 0 through the adapter and clicks that view, reaching the row's own click
        // handler rather than the grid's item listener.
        grid().getAdapter().getView(0, null, grid()).performClick(); // 微信
        waitForToast("分享成功");
        assertEquals("101", lastShare().get("feed_id").getAsString());
        assertEquals("wechat", lastShare().get("platform").getAsString());
    }

    /** J28: a cover that fails to load still lets the picture be saved. */
    @Test
    public void aReviewWhoseCoverFailsCanStillBeSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives feed 101 a cover URL that the test expects to fail, so the picture screen takes
        // its image-failure path before the capture is checked.
        StubServer.store().find("feeds", "feed_id", "101").addProperty("cover_url", "http://static.covers.example/removed/gone.jpg");
        CompanyFeelImgShare picture = next(openAndShare(2), CompanyFeelImgShare.class);
        waitForToast("图片加载失败");
        waitFor("the page taken", () -> new File(app.getExternalCacheDir(), "tmp_share.jpg").exists());
        picture.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the picture saved", () -> String.valueOf(toast()).startsWith("已经成功保存到"));
    }

    /** J29: the review as a web page to WeChat Moments; the server hears of the share. */
    @Test
    public void shareToMoments() {
        openAndShare(1);
        grid().getAdapter().getView(1, null, grid()).performClick(); // 微信朋友圈
        waitForToast("分享成功");
        waitFor("the share reported", () -> !rows("shares", "uid", "10001").isEmpty());
        assertEquals("101", lastShare().get("feed_id").getAsString());
        assertEquals("wechatGroup", lastShare().get("platform").getAsString());
    }
}
