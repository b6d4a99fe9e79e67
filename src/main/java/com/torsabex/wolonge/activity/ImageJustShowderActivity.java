/*
 * Full-screen viewer for a set of remote images passed as the "list" string-array extra, opening
 * at the index in the "position" extra. onCreate builds one PhotoView per URL, loads each through
 * ImageLoader, and hands the views to a ViewPager; all loads share one loading dialog. Tapping a
 * photo or pressing back closes the viewer, and a long press on a photo that loaded successfully
 * opens a CustomSelectDialog with that bitmap. The delete control of the shared layout is hidden,
 * and the "n/total" counter follows the selected page.
 */
package com.torsabex.wolonge.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.ShowImageAdapter;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageJustShowderActivity extends AppCompatActivity {

    /**
     * One PhotoView per URL, in the same order as imageUrlStrs; the pager adapter shows these
     * views.
     */
    private List<View> list;
    private ViewPager vPager;
    private TextView publish_image_back;
    private TextView publish_image_num;
    private RelativeLayout rl_publish_image_delete;
    /**
     * Zero-based index of the shown page, updated on each page change.
     */
    private int position;
    private ShowImageAdapter showImageAdapter;
    private String[] imageUrlStrs;
    private Dialog loadingDialog;
    private boolean deletChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE); // full screen
        // Both window settings come before setContentView, because a window feature cannot be
        // requested once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_showder);
        position = this.getIntent().getIntExtra("position", 0);


        // The extra must be present and hold at least one URL, since the log line reads element 0
        // directly.
        imageUrlStrs = this.getIntent().getStringArrayExtra("list");
        Logger.e("imageUrlStrs" + imageUrlStrs[0]);

        list = new ArrayList<View>();
        for (int i = 0; i < imageUrlStrs.length; i++) {


            // Final so the load listener can attach the long-click handler to this same view.
            final PhotoView iv = new PhotoView(this);

            DisplayImageOptions options = ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption();

            ImageLoader.getInstance().displayImage(imageUrlStrs[i], iv, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // All images share one dialog, created on the first load start and reused
                    // by later ones.
                    if (loadingDialog == null) {
                        loadingDialog = UIUtils.createLoadingDialog(ImageJustShowderActivity.this);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure, completion and cancellation each hide the shared dialog if it is
                    // up, so it goes away when any load ends, even if other loads are still
                    // running.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The long-click handler is attached only after a successful load, so it
                    // always has a bitmap; a photo that failed to load has no long-press action.
                    iv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new CustomSelectDialog.Builder(ImageJustShowderActivity.this)
                                    .setDialogMode(9)
                                    .setBitmap(loadedImage)
                                    .create().showDialog(0, 300, true);

                            return true;
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

            // A tap anywhere on the photo closes the viewer.
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            list.add(iv);
            Logger.e("list" + i + ":" + String.valueOf(list.get(i)));
        }

        vPager = (ViewPager) findViewById(R.id.v_pager);
        showImageAdapter = new ShowImageAdapter(list);
        vPager.setAdapter(showImageAdapter);
        vPager.setCurrentItem(position);
        // Pages up to 9 away on either side stay attached, so with up to 19 images no loaded page
        // is dropped while swiping.
        vPager.setOffscreenPageLimit(9);
        publish_image_back = (TextView) findViewById(R.id.publish_image_back);
        publish_image_num = (TextView) findViewById(R.id.publish_image_num);
        rl_publish_image_delete = (RelativeLayout) findViewById(R.id.rl_publish_image_delete);
        // This viewer has no delete action, so the delete control of the shared layout is hidden.
        rl_publish_image_delete.setVisibility(View.INVISIBLE);
        // Converts the zero-based position to a 1-based counter: opening at position 2 with 5 URLs
        // shows 3/5.
        publish_image_num.setText((position + 1) + "/" + imageUrlStrs.length);
        publish_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                position = i;

                Logger.e("onPageSelected" + i);

                publish_image_num.setText((i + 1) + "/" + imageUrlStrs.length);


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Nothing is inflated, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled here, and it closes the viewer; repeats from a
        // held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
