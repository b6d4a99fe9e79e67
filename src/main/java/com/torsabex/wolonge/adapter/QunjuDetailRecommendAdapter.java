/*
 * Lists comments on a detail page, each with the commenter's avatar and nickname, the comment
 * text, and a time shown as today, yesterday or a full date. onBindViewHolder turns each comment's
 * add_time into a Date and checks it against the current day with isToday, then isYesterday. The
 * list passed in is kept and grown in place by the add methods, and row taps go to an optional
 * OnItemClickListener.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.QunjuDetailCommentBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QunjuDetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<QunjuDetailCommentBean.InfoEntity> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private OnItemClickListener listener;
    public QunjuDetailRecommendAdapter(Context c, List<QunjuDetailCommentBean.InfoEntity> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.item_qunju_detail_comment,parent,false));
    }

    @Override
    public  void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CommentViewHolder is ever created, so this check always passes.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            QunjuDetailCommentBean.InfoEntity commentBean = getItem(position);
            QunjuDetailCommentBean.InfoEntity.UserInfoEntity userInfo = commentBean.getUserInfo();
            if (userInfo != null) {
                // Avatar options are chosen from the user's sex, so the placeholder shown while
                // loading can differ from the shared options field.
                DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userInfo.getUser_sex());
                // Without user info no image is requested, and a recycled row keeps the previous
                // avatar.
                ImageLoader.getInstance().displayImage(userInfo.getUser_avatar(), commentViewHolder.civIcon, options, new SimpleImageLoadingListener());
            }
            // A missing user clears the name instead of leaving a recycled row's nickname.
            commentViewHolder.tvName.setText(userInfo != null ? Util.getString(userInfo.getUser_nick_name()) : "");
            commentViewHolder.tvContent.setText(Util.getString(commentBean.getComment_content()));
            // Built on every bind and formatted in the device's default time zone, the same one
            // the Calendar checks below use.
            SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // add_time is a count of seconds; appending three zeros as text turns it into
            // milliseconds for Date. For example, "60" becomes 60000 ms. The value must be digits
            // only, or parseLong throws.
            Date date = new Date(Long.parseLong(commentBean.getAdd_time()  + "000"));
            // Today is checked first, so a time matching the current day never reaches the
            // yesterday check.
            if(isToday(date)){
                commentViewHolder.tvTime.setText("今天 " + formatToday.format(date));
            }else if(isYesterday(date)){
                commentViewHolder.tvTime.setText("昨天 " + formatToday.format(date));
            }else{
                commentViewHolder.tvTime.setText(format.format(date));
            }
        }
    }

    /**
     * 判断是否是今天
     */
    public boolean isToday(Date date) {
        // The fields are read in the default time zone, so "today" means the device's local
        // calendar day, not a 24-hour window.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 = c1.get(Calendar.YEAR);
        // Adding 1 to the zero-based month has no effect on the result, since both sides are
        // shifted the same way.
        int month1 = c1.get(Calendar.MONTH) + 1;
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int day2 = c2.get(Calendar.DAY_OF_MONTH);

        // Equal only when year, month and day all match; a different year with the same month and
        // day gives false.
        if(year1 == year2 && month1 == month2 && day1 == day2)
            return true;
        return false;
    }

    public boolean isYesterday(Date date) {
        // The comment's date is read the same way as in isToday, then compared with the local day
        // before the current one.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH) + 1;
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        // step back one day so month and year roll over correctly
        c2.add(Calendar.DAY_OF_MONTH, -1);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int day2 = c2.get(Calendar.DAY_OF_MONTH);

        if(year1 == year2 && month1 == month2 && day1 == day2)
            return true;
        return false;
    }

    public QunjuDetailCommentBean.InfoEntity getItem(int position){
        // Position maps straight to the list index; there are no header rows.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private final CircularImageView civIcon;
        private final TextView tvName;
        private final TextView tvContent;
        private final TextView tvTime;
        private final RelativeLayout rlMesssage;
        private final RelativeLayout rlRight;
        private final ImageView ivRecommend;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rlMesssage = (RelativeLayout) itemView.findViewById(R.id.rl_messsage);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            rlRight = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivRecommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // The adapter position is passed through unchanged, so it can be used with
                        // getItem in the listener.
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * Appends every comment in order, duplicates included; a null list is ignored, and the
     * RecyclerView is not notified.
     */
    public void add(List<QunjuDetailCommentBean.InfoEntity> list) {
        if (list!=null) {
            for (QunjuDetailCommentBean.InfoEntity bean : list) {
                mList.add(bean);
            }
        }
    }
    /**
     * Adds the comment only if the list has no equal element, using the entity's equals.
     */
    public void add(QunjuDetailCommentBean.InfoEntity CommentBean) {
        if (!mList.contains(CommentBean)) {
            mList.add(CommentBean);
        }
    }
    /**
     * Read at click time, so setting it after rows are shown still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
