/*
 * Binds TopicBean items to item_topics rows in a RecyclerView. Each row shows the topic's
 * description text and loads its image URL through the shared Universal Image Loader instance,
 * using display options built once in the constructor. Taps reach an optional listener as the
 * row's adapter position, which callers can turn back into a bean with getItem.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.TopicBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is kept as given, and addList appends into it.
     */
    private final List<TopicBean> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;

    public TopicsAdapter(Context c, List<TopicBean> list){
        mContext = c;
        mList = list;

        inflater  = LayoutInflater.from(mContext);

        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_topics,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TopicBean topicBean = getItem(position);
        // A null element leaves the recycled row showing whatever it held before.
        if (topicBean!=null){

            holder.tvContent.setText(topicBean.getSubject_desc());
            // The image loads asynchronously. SimpleImageLoadingListener has empty callbacks, so
            // nothing runs when loading ends.
            ImageLoader.getInstance().displayImage(topicBean.getSubject_img(),holder.ivImg,options,new SimpleImageLoadingListener());
        }
    }

    public TopicBean getItem(int pos){
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Skips beans the list already contains, compared by equals, so repeated items from a reload
     * are not added twice. The adapter is not notified here.
     */
    public void addList(List<TopicBean> list){
        for (TopicBean b:list){
            if (!mList.contains(b)){
                mList.add(b);
            }
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView ivImg;
        private final TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView)itemView.findViewById(R.id.iv_topic_img);
            tvContent = (TextView)itemView.findViewById(R.id.tv_topic_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after rows exist still
                    // receives taps.
                    if (listener!=null)
                        listener.onItemclick(getAdapterPosition());
                }
            });
        }
    }
}
