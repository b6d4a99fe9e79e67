/*
 * Every option set except the splash ones starts from getBuilder, which caches in memory and on
 * disk, applies EXIF orientation and decodes to RGB_565. The overloads taking a drawable add it as
 * the loading, empty-address and failure image. The splash options skip the disk cache, decode
 * EXACTLY at RGB_565, and cache in memory only when asked.
 */
package com.torsabex.wolonge.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torsabex.wolonge.R;

/**
 * ImageLoader 的显示选项
 */
public class ImageLoaderOptionsUtil {

    /**
     * 不设默认图，加载前控件上的图片保持不变
     */
    public static DisplayImageOptions getImageLoaderOption() {
        return getBuilder().build();
    }

    /**
     * 加载中、地址为空和加载失败时显示 defaultImage
     */
    public static DisplayImageOptions getImageLoaderOption(int defaultImage) {
        return getBuilder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .build();
    }

    /**
     * 性别 "0" 是女
     */
    public static DisplayImageOptions getUserIconImageLoaderOption(String sex) {
        // Any value other than "0", null included, picks the man icon.
        return getImageLoaderOption("0".equals(sex) ? R.drawable.default_woman_icon : R.drawable.default_man_icon);
    }

    public static DisplayImageOptions getCompanyLogoImageLoaderOption() {
        return getImageLoaderOption(R.drawable.default_company_logo);
    }

    public static DisplayImageOptions getQunJuFeedImageLoaderOption() {
        return getImageLoaderOption(R.drawable.hot_default_img);
    }

    /**
     * 封面图
     */
    public static DisplayImageOptions getfengmianImageLoaderOption() {
        // Uses the same placeholder as getQunJuFeedImageLoaderOption.
        return getImageLoaderOption(R.drawable.hot_default_img);
    }

    public static DisplayImageOptions getImageLoaderSplashOption() {
        // Without the memory cache by default.
        return getImageLoaderSplashOption(false);
    }

    /**
     * 本地大图（drawable://），不做磁盘缓存
     */
    public static DisplayImageOptions getImageLoaderSplashOption(boolean cacheInMemory) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * RGB_565 takes 2 bytes a pixel instead of 4 for ARGB_8888, halving memory at the cost of the
     * alpha channel.
     */
    private static DisplayImageOptions.Builder getBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
