/*
 * Lists company news items from a RawCompanyBean in a RecyclerView. Each row shows title, relative
 * time and a recommended image. Tapping the image opens that image in ShowImageActivity, and
 * tapping anywhere else in the row reports the adapter position to the OnItemClickListener. The
 * adapter keeps the caller's list, and add appends to that same list.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.bean.RawCompanyBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CompanyNewsAdapter extends RecyclerView.Adapter<CompanyNewsAdapter.ViewHolder> {

    private OnItemClickListener listener;
    private final Context mContext;
    /**
     * The list passed to the constructor; add mutates it, so the caller sees the same entries.
     */
    private final List<RawCompanyBean.CompanyNews> mList;
    private final LayoutInflater inflater;
    /**
     * The placeholder drawable is built into these options, matching the reset done in
     * onBindViewHolder.
     */
    private final DisplayImageOptions options;

    public CompanyNewsAdapter(Context c, List<RawCompanyBean.CompanyNews> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption(R.drawable.hot_default_img);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_feed_company_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RawCompanyBean.CompanyNews item = getItem(position);

        holder.tv_title.setText(Util.getString(item.getPostTitle()));
        holder.tv_time.setText(Util.getHotTime(item.getAddTime()));
        // Resets a recycled ImageView to the placeholder before the async load, so a previous
        // row's picture doesn't show while the new one downloads.
        holder.iv_image.setImageResource(R.drawable.hot_default_img);
        ImageLoader.getInstance().displayImage(item.getRecommendImg(), holder.iv_image, options, new
                SimpleImageLoadingListener());
        // A new listener per bind captures this row's item, so the image opened is always the one
        // currently shown.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShowImageActivity.class).putExtra("url", item
                        .getRecommendImg()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Skips entries already present by equals() and does not notify the adapter; the caller must
     * refresh afterwards.
     */
    public void add(List<RawCompanyBean.CompanyNews> list) {
        if (list != null) {
            for (RawCompanyBean.CompanyNews bean : list) {
                if (!mList.contains(bean)) {
                    mList.add(bean);
                }
            }
        }
    }

    public RawCompanyBean.CompanyNews getItem(int position) {
        return mList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_time;
        private ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, row taps do nothing.
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
