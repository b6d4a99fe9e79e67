/*
 * View helpers built on the application context from Util: resource lookups, dp-to-pixel
 * conversion, screen sizes, a loading dialog built in code, ScrollView snapshots and JPEG saving.
 * getBitmapByView and saveToSD or saveToCache form a chain. The snapshot bitmap goes to
 * saveBitmap, which creates the folder, writes the JPEG and returns the absolute path.
 * Util.saveImageToGallery uses that path for its media scan.
 */
package com.torsabex.wolonge.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 资源、尺寸、加载框和截图的工具类
 */
public class UIUtils {

    public static String getString(int resId) {
        return Util.getAppContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Util.getAppContext(), resId);
    }

    public static int dpToPx(int dp) {
        return dip2px(Util.getAppContext(), dp);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 5dp at density 1.5
        // is 7.5, plus 0.5 gives 8.0, which casts to 8 instead of truncating to 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return Util.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度减去状态栏高度
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getMetrics, unlike getRealMetrics, leaves out a navigation bar, so the result is the
        // usable height below the status bar.
        return dm.heightPixels - SmileyPickerUtility.getStatusBarHeight(activity);
    }

    /**
     * 加载中的提示框，由调用者 show 和 dismiss
     */
    public static Dialog createLoadingDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // The 0xCC alpha makes the black about 80% opaque. The dialog window is made transparent
        // below, so only this rounded box shows.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dip2px(context, 8));
        layout.setBackgroundDrawable(bg);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        tv.setTextColor(Color.WHITE);
        layout.addView(tv);

        Dialog dialog = new Dialog(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A touch outside does not close it. The back key still cancels it, because setCancelable
        // is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * ScrollView 的全部内容截成一张图
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        // ScrollView accepts at most one child, so the sum is that child's full content height,
        // not the visible viewport height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // A ScrollView that has not been laid out has width 0, and createBitmap then throws.
        // RGB_565 has no alpha and uses 2 bytes per pixel. The white fill keeps parts the view
        // does not paint from showing black.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 存到 SD 卡下的 dir 目录，返回文件路径
     */
    public static String saveToSD(Bitmap bitmap, String dir, String name) throws IOException {
        // getExternalStorageDirectory is the shared storage root, so dir becomes a top-level
        // folder there.
        return saveBitmap(bitmap, new File(Environment.getExternalStorageDirectory(), dir), name);
    }

    /**
     * 存到缓存目录（dir 为 null 时直接放在缓存目录下），返回文件路径
     */
    public static String saveToCache(Bitmap bitmap, String dir, String name) throws IOException {
        Context context = Util.getAppContext();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache is used in that case.
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return saveBitmap(bitmap, dir == null ? cache : new File(cache, dir), name);
    }

    private static String saveBitmap(Bitmap bitmap, File dir, String name) throws IOException {
        // mkdirs also creates missing parents. Its result is not checked, so a folder that cannot
        // be created shows up as the FileNotFoundException from the stream below.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // A file with the same name is overwritten, because the stream is not opened for
        // appending.
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the highest JPEG setting. The file is JPEG whatever extension name
            // has, and any alpha is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compress throws, and an IOException from close
            // reaches the caller.
            out.close();
        }
        return file.getAbsolutePath();
    }

    public static void playShowAlphaAnim(TextView tv, int duration) {
        // The animation only changes how tv is drawn while it runs. fillAfter is not set, so
        // afterwards tv returns to its real alpha, and the caller sets the final visibility.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(duration);
        tv.startAnimation(animation);
    }

    public static void playHiddenAlphaAnim(TextView tv, int duration) {
        // Like the fade-in, tv becomes fully visible again when this ends unless the caller hides
        // it.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(duration);
        tv.startAnimation(animation);
    }
}
