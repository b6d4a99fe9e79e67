/*
 * Shows a list of company experience posts in a RecyclerView, one card per entry, and passes card
 * taps to an OnItemClickListener by adapter position. Entries are added through add, which skips
 * any entry the list already contains. Each bind fills in time, title, rating, counters and an
 * employment-status label. It also sizes the cover image and an overlay image from the window
 * width.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.CompanyFeelListBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CompanyFeelListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private OnItemClickListener itemClickListener;
    private List<CompanyFeelListBean.InfoEntity> list;
    /**
     * Read once when the adapter is built; the cover sizes in onBindViewHolder are derived from
     * it.
     */
    private final int windowWidth;

    public CompanyFeelListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.windowWidth = UIUtils.getWindowWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_company_feel_list, parent, false);
        return new CompanyFeelListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof CompanyFeelListHolder) {
            CompanyFeelListHolder holder = (CompanyFeelListHolder) baseHolder;
            CompanyFeelListBean.InfoEntity entity = getItem(position);
            holder.tvTime.setText(Util.getDate(Util.getString(entity.getAdd_time())));
            holder.tvTitle.setText(Util.getString(entity.getTitle(), "暂无标题"));
            String appraise = entity.getAppraise();
            // The rating string is parsed as a float, e.g. "3.5" gives three and a half stars; a
            // null or empty rating shows a full 5.
            if (!TextUtils.isEmpty(appraise)) {
                holder.rbFeel.setRating(Float.valueOf(appraise));
            } else {
                holder.rbFeel.setRating(5);
            }
            holder.tvCommentCount.setText(Util.getString(entity.getComment_count()));
            holder.tvForwardCount.setText(Util.getString(entity.getForward_count()));
            holder.tvZanCount.setText(Util.getString(entity.getRecommend_count()));
            String option_type = entity.getOption_type();
            // Only the two ctSelf values map to the left-job and on-job labels; any other value,
            // null included, shows the interview label.
            if ("ctSelfQuitJob".equals(option_type)) {
                holder.tvIsOnJob.setText("离职");
            } else if ("ctSelfOnJob".equals(option_type)) {
                holder.tvIsOnJob.setText("在职");
            } else {
                holder.tvIsOnJob.setText("面试");
            }
            // The cover spans the window less 14dp on each side and is 3/4 as tall as it is wide.
            // With a 1080 px window and dpToPx(14) returning 42, the width is 996 and the height
            // 747.
            int coverWidth = windowWidth - UIUtils.dpToPx(14) * 2;
            holder.ivCover.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth, (int) (coverWidth * 0.75)));
            // The overlay takes half the cover height, and its top margin pushes it down by the
            // same amount so it covers the lower half. In the example above both are 747 / 2 = 373
            // px, the cast coming before the division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, (int) (coverWidth * 0.75) / 2);
            params.setMargins(0, (int) (coverWidth * 0.75) / 2, 0, 0);
            holder.ivDetail.setLayoutParams(params);
            imageLoader.displayImage(entity.getCover_url(), holder.ivCover, ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption());
        }
    }

    public CompanyFeelListBean.InfoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends only entries not already present by equals(). The adapter is not notified here, so
     * the caller must refresh the RecyclerView after adding.
     */
    public void add(List<CompanyFeelListBean.InfoEntity> info) {
        if (info != null) {
            for (CompanyFeelListBean.InfoEntity entity : info) {
                if (!list.contains(entity)) {
                    list.add(entity);
                }
            }
        }
    }

    private class CompanyFeelListHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvTitle;
        private RatingBar rbFeel;
        private TextView tvCommentCount;
        private TextView tvForwardCount;
        private TextView tvZanCount;
        private final TextView tvIsOnJob;
        private final ImageView ivCover;
        private final ImageView ivDetail;

        public CompanyFeelListHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            rbFeel = (RatingBar) view.findViewById(R.id.rb_feel);
            tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            tvForwardCount = (TextView) view.findViewById(R.id.tv_forward_count);
            tvZanCount = (TextView) view.findViewById(R.id.tv_zan_count);
            tvIsOnJob = (TextView) view.findViewById(R.id.tv_is_on_job);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            ivDetail = (ImageView) view.findViewById(R.id.iv_detail);
            // The position is read at tap time, not bind time, so it stays correct after items
            // move.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
