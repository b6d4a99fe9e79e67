/*
 * Tests the two image viewers. The read-only viewer gets its URLs and a start position in the
 * intent, shows a page counter that starts at 1, hides the delete button and closes on back. The
 * editable viewer reads the topic form's static lists of paths and bitmaps. Deleting the shown
 * picture removes it from those lists and closes the viewer. Those lists are filled before launch
 * because its intent carries only the position and the topic flag.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J94: view images full screen. */
public class ImageViewerJobTest extends JobTestBase {

    @Test
    public void readOnlyViewerOpensAtTheTappedImageAndCountsThePages() {
        String[] urls = {"http://img.example/uploadfiles/a.png", "http://img.example/uploadfiles/b.png", "http://img.example/uploadfiles/c.png"};
        // as the feed image grids open it
        Intent open = new Intent(app, ImageJustShowderActivity.class).putExtra("position", 1).putExtra("list", urls);
        ImageJustShowderActivity viewer = launch(ImageJustShowderActivity.class, open);
        // Position 1 is the second image, shown as 2/3, so the counter is the pager index plus
        // one.
        assertEquals("2/3", text(viewer.getWindow().getDecorView(), R.id.publish_image_num));
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.rl_publish_image_delete).getVisibility());
        ((ViewPager) viewer.findViewById(R.id.v_pager)).setCurrentItem(2);
        assertEquals("3/3", text(viewer.getWindow().getDecorView(), R.id.publish_image_num));
        viewer.findViewById(R.id.publish_image_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void noLoadingDialogStaysOverTheImagesOnceTheyHaveLoaded() {
        String[] urls = {"http://static.service.example/uploadfiles/a.png", "http://static.service.example/uploadfiles/b.png"};
        launch(ImageJustShowderActivity.class, new Intent(app, ImageJustShowderActivity.class).putExtra("list", urls));
        // Loading the images may show dialogs. Every shown dialog must be closed once loading
        // ends, so the wait passes only when none is still showing.
        waitFor("every loading dialog closed", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void beforePostingTheShownPictureCanBeDeleted() {
        // The path list is a mutable ArrayList because the delete removes from it. The two bitmap
        // lists hold one bitmap per path.
        TopicPublishActivity.finalList = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        TopicPublishActivity.finalBitmapList = bitmaps(2);
        TopicPublishActivity.finalContractBitmapList = bitmaps(2);
        // as the topic form's picture grid opens it
        Intent open = new Intent(app, ImageShowderActivity.class).putExtra("position", 1).putExtra("isTopic", true);
        ImageShowderActivity viewer = launch(ImageShowderActivity.class, open);
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.publish_image_num));

        viewer.findViewById(R.id.rl_publish_image_delete).performClick();
        // Idling lets the confirmation appear before its 删除 button is searched for.
        idle();
        findText(viewer.getWindow().getDecorView(), "删除").performClick();
        assertEquals("删除成功", toast());
        // Deleting at position 1 removes b.jpg, leaving only a.jpg, and the bitmap list shrinks to
        // one with it.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), TopicPublishActivity.finalList);
        assertEquals(1, TopicPublishActivity.finalBitmapList.size());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Tiny 4 by 4 bitmaps are enough, since only the lists' sizes are checked.
     */
    private static List<Bitmap> bitmaps(int n) {
        List<Bitmap> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        return out;
    }
}
