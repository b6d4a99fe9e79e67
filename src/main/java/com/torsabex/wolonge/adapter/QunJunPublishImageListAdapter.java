/*
 * Backs the publish grid with a bitmap list that the caller owns, so the caller changes the list
 * and then refreshes the grid. A click handler can spot the add cell by its tag or by getItem
 * returning null.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.UIUtils;

import java.util.List;

/**
 * Thumbnails chosen for a new post, followed by an add cell tagged "show_add" while fewer than
 * nine are chosen.
 */
public class QunJunPublishImageListAdapter extends BaseAdapter {
    private static final int MAX_COUNT = 9;
    private final Context context;
    private final List<Bitmap> bitmaps;

    public QunJunPublishImageListAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // For example, 3 bitmaps give 4 cells with the add cell last, and 9 bitmaps give 9 cells
        // with no add cell.
        return bitmaps.size() < MAX_COUNT ? bitmaps.size() + 1 : bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for the add cell.
        return position < bitmaps.size() ? bitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new view each time instead of reusing convertView, so a cell never keeps the
        // show_add tag from an earlier position.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(80)));
        if (position < bitmaps.size()) {
            imageView.setImageBitmap(bitmaps.get(position));
        } else {
            imageView.setImageResource(R.drawable.discover_add);
            imageView.setTag("show_add");
        }
        return imageView;
    }
}
