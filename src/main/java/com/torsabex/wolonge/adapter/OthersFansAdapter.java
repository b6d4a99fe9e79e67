/*
 * Variant of MyFansAdapter for another user's fans that inflates the item_concern_people row and
 * hides the follow view on each holder it creates. The constructor passes its arguments to the
 * parent, then builds an inflater and replaces userMap and friendsList with new empty collections.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OthersFansAdapter extends MyFansAdapter {

    protected final LayoutInflater inflater;
    protected final DisplayImageOptions options;
    private boolean b;

    public OthersFansAdapter(Context c, List<String> list, boolean b) {
        super(c, list, b);
        // mContext is inherited and set by the super constructor, which is why it can be read
        // here.
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
        // Replaces whatever the parent constructor assigned to these two fields.
        userMap = new HashMap<>();
        friendsList = new ArrayList<String>();
        this.b = b;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_concern_people, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    /**
     * tvConcern is hidden once when the holder is created, and nothing here shows it again on
     * later binds.
     */
    public class MyViewHolder extends ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            tvConcern.setVisibility(View.GONE);
        }

    }
}
