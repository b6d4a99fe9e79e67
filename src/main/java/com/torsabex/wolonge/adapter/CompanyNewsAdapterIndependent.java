/*
 * Lists CompanyNewsBean company news items in a RecyclerView, showing each row's title, relative
 * time, image and a divider. Each bind stores the row's item as the item view's tag. The row click
 * handler reads that tag to start EventBase_ with a detail address built from the item's feed id.
 * Tapping the image instead opens it full-size in ShowImageActivity. The list is the caller's own,
 * changed in place by add and clear.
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
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.bean.CompanyNewsBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CompanyNewsAdapterIndependent extends RecyclerView
        .Adapter<CompanyNewsAdapterIndependent.ViewHolder> {

    private OnItemClickListener listener;
    private final Context mContext;
    private final List<CompanyNewsBean.Companynews> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;

    public CompanyNewsAdapterIndependent(Context c, List<CompanyNewsBean.Companynews> list) {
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
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CompanyNewsBean.Companynews item = getItem(position);

        // The row click handler set in the ViewHolder constructor reads this tag, so it always
        // acts on the item bound most recently, not on the one present when the holder was
        // created.
        holder.getItemView().setTag(item);

        holder.tv_title.setText(Util.getString(item.getPost_title()));
        holder.tv_time.setText(Util.getHotTime(item.getAdd_time()));
        holder.iv_image.setImageResource(R.drawable.hot_default_img);

        // The divider is hidden only on the final row. Its visibility is set on every bind because
        // a recycled holder may have been the last row before.
        if (position != mList.size() - 1) {
            holder.diving.setVisibility(View.VISIBLE);
        } else {
            holder.diving.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(item.getRecommend_img(), holder.iv_image, options, new
                SimpleImageLoadingListener());
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShowImageActivity.class).putExtra("url", item.getRecommend_img()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Empties the shared list without notifying the adapter, so the caller must refresh the
     * RecyclerView.
     */
    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends only entries not already present by equals(), preserving the incoming order.
     */
    public void add(List<CompanyNewsBean.Companynews> list) {
        if (list != null) {
            for (CompanyNewsBean.Companynews bean : list) {
                if (!mList.contains(bean)) {
                    mList.add(bean);
                }
            }
        }
    }

    public CompanyNewsBean.Companynews getItem(int position) {
        return mList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_time;
        private final View diving;
        private ImageView iv_image;
        /**
         * A separate reference to the same view passed to the constructor, returned by getItemView
         * so onBindViewHolder can set the tag.
         */
        private View itemView;

        public ViewHolder(final View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            diving = itemView.findViewById(R.id.diving);
            this.itemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompanyNewsBean.Companynews item = (CompanyNewsBean.Companynews) itemView.getTag();
                    // Both "url" and "downUpdateUrl" get the same detail address for this feed id,
                    // and "detailType" marks the page as company news.
                    EventBase_.intent(mContext)
                            .extra("url",
                                    "https://html5.newsportal.example/api/feed/companyNewsDetail/" + item.getFeed_id())
                            .extra("downUpdateUrl",
                                    "https://html5.newsportal.example/api/feed/companyNewsDetail/" + item.getFeed_id())
                            .extra("detailType", "companyNews").start();
                }
            });
        }

        public View getItemView() {
            return itemView;
        }
    }
}
