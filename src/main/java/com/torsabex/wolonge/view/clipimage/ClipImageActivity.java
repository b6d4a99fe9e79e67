/*
 * Lets the user pan and zoom a picture in a fixed frame, then saves what the frame shows.
 * initViews reads the path from the intent, downsizes it with Util.compressBigImage and turns it
 * by the degree ImageDispose reads for that path. The toolbar save button is the only view wired
 * to onClick; it snapshots the view to a JPEG and posts the file's Uri over EventBus.
 */
package com.torsabex.wolonge.view.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.PublishChooseTitlePage;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.event.ChooseTitlePageEvent;
import com.torsabex.wolonge.util.ImageDispose;
import com.torsabex.wolonge.util.Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * 裁剪封面：图片可拖动、缩放，4:3 框内的部分存到 getExternalCacheDir()/clip_picture.jpg，
 * 发出 ChooseTitlePageEvent（资源 id 为 0，即用这张图）后以 RESULT_OK 返回。
 */
public class ClipImageActivity extends BaseWLGActivity implements View.OnClickListener {
    /**
     * Intent extra key: startActivity stores the picture path under it and initViews reads the
     * path back.
     */
    private static final String PATH = "path";
    private PhotoView ivClip;

    public static void startActivity(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ClipImageActivity.class).putExtra(PATH, path), requestCode);
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning false keeps this screen off the EventBus. It only posts, and posting needs no
        // registration.
        return false;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_clip_image);
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tv_toolbar_save).setOnClickListener(this);
        ivClip = (PhotoView) findViewById(R.id.iv_clip);
        // 与封面同比例：宽是屏幕宽，高是宽的 3/4
        ivClip.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        // CENTER_CROP fills the frame with no empty bars, so the saved snapshot holds picture
        // only.
        ivClip.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = getIntent().getStringExtra(PATH);
        Bitmap bitmap = Util.compressBigImage(path);
        // A null bitmap ends the screen at once. The return stops initViews before the rotation
        // step, which would otherwise receive null.
        if (bitmap == null) {
            Util.showToast("无法读取该图片");
            finish();
            return;
        }
        ivClip.setImageBitmap(ImageDispose.rotaingImageView(ImageDispose.readPictureDegree(path), bitmap));
    }

    @Override
    public void onClick(View v) {
        // The view draws itself into a bitmap of its own size, with its current zoom and pan, so
        // the bitmap is exactly what the frame shows. RGB_565 drops alpha, which JPEG cannot store
        // anyway.
        Bitmap clip = Bitmap.createBitmap(ivClip.getWidth(), ivClip.getHeight(), Bitmap.Config.RGB_565);
        ivClip.draw(new Canvas(clip));
        // The file name comes from PublishChooseTitlePage.TMP_PATH, so both screens use the same
        // name; each save overwrites the previous clip.
        File file = new File(getExternalCacheDir(), PublishChooseTitlePage.TMP_PATH);
        try {
            FileOutputStream out = new FileOutputStream(file);
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // On an IOException no event is posted and the screen stays open, so the user can tap
            // save again.
            Util.showToast("保存图片失败");
            return;
        }
        // setResult adds no data, so the picture reaches listeners only through this event's Uri.
        EventBus.getDefault().post(new ChooseTitlePageEvent().setImageUri(Uri.fromFile(file)));
        setResult(RESULT_OK);
        finish();
    }
}
