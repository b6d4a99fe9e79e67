/*
 * Grid adapter that shows each URL as a center-cropped thumbnail, loaded through the shared
 * ImageLoader with the qunju feed options. Cells are reused through convertView.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Thumbnail grid of a qunju feed, one cell per image URL.
 */
public class QunJuFeedItemImageListAdatper extends BaseAdapter {
    private final Context context;
    /**
     * Held as given. The cell count is its length, so it must not be null.
     */
    private final String[] imageUrls;

    public QunJuFeedItemImageListAdatper(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is expected to be an ImageView made here. A new one is built only when there
        // is nothing to reuse.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells are 90dp high.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(90)));
        }
        // Also runs for reused cells, so a recycled view switches to this position's URL.
        ImageLoader.getInstance().displayImage(imageUrls[position], imageView, ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption());
        return imageView;
    }
}
