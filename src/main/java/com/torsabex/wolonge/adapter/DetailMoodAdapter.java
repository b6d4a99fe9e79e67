/*
 * Feeds a RecyclerView that shows one mood post as a header row followed by a threaded comment
 * list. Position 0 maps to view type 1 and a HeaderCommentHolder bound from the MoodDetailBean.
 * Every later position maps to type 0 and a DetailCommentHolder bound from commentList at position
 * minus one, which is why getItemCount is the list size plus one. Comment rows draw their nesting
 * by showing or hiding fixed sets of indent layouts and line images according to the comment's
 * level and line flags. setList swaps the list and refreshes; clicks leave through the listener
 * from setItemClickListener and through UserListener.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.bean.Comment;
import com.torsabex.wolonge.bean.MoodDetailBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.myinterface.OnItemClickWithDateListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 评论列表adapter
 */

public class DetailMoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Comment> commentList;
    private Context context;
    private OnItemClickWithDateListener itemClickListener;
    /**
     * Full date and time pattern, used for comments older than yesterday; formatToday keeps only
     * the time for the today and yesterday labels.
     */
    private final SimpleDateFormat format;
    private final SimpleDateFormat formatToday;
   /**
    * Source of all header data, including its own comment list, which drives the header's count
    * label separately from commentList.
    */
   private MoodDetailBean bean;
    public DetailMoodAdapter(Context context, ArrayList<Comment> commentList,MoodDetailBean bean2){
        this.commentList = commentList;
        this.context = context;
        this.bean=bean2;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formatToday = new SimpleDateFormat("HH:mm");
    }
    @Override
    public int getItemViewType(int position) {
        // Only the first adapter position is the header (type 1) and every other position is a
        // comment row (type 0), matching the two cases in onCreateViewHolder.
        return position == 0 ? 1 : 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, but getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
            // Inflated with a null parent, so the row's root layout attributes are not resolved
            // against the RecyclerView.
            View view = View.inflate(context, R.layout.item_detail_comment,null);
            holder = new DetailCommentHolder(view);
            break;

            case 1:
                View view2 = View.inflate(context, R.layout.mood_header,null);
                HeaderCommentHolder holder1 = new HeaderCommentHolder(view2);
                holder = holder1;
                break;
        }
        return holder;

   }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the header, so this cast matches the holder that onCreateViewHolder
        // built for type 1.
        if (position==0){
            final HeaderCommentHolder detailCommentHolder = (HeaderCommentHolder) holder;
            UserBean curBean=bean.getCur();
            Util.setUserIcon(curBean.getUser_avatar(), detailCommentHolder.userIcon, curBean.getUser_sex());
            detailCommentHolder.tvUserName.setText(curBean.getUser_nick_name());
            Util.setYearAndIndustry(detailCommentHolder.userWorkExp, curBean.getUser_status(), curBean.getDiscipline(), curBean.getWorking_years(), curBean.getFunctions());
            Util.setFaceAndATString(detailCommentHolder.content,bean.getFeed_info().getData().getMood_content(), context);
            String mood_type=bean.getFeed_info().getData().getMood_type();
            // The string codes "1", "2" and "3" pick the icon and label; any other value leaves
            // the drawable and text untouched.
            if ("1".equals(mood_type)){
                detailCommentHolder.moodType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mood_good,0,0,0);
                detailCommentHolder.moodType.setCompoundDrawablePadding(UIUtils.dpToPx(4));
                detailCommentHolder.moodType.setText("开心");
            }else if ("2".equals(mood_type)){
                detailCommentHolder.moodType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mood_normal,0,0,0);
                detailCommentHolder.moodType.setCompoundDrawablePadding(UIUtils.dpToPx(4));
                detailCommentHolder.moodType.setText("一般");
            }else if ("3".equals(mood_type)){
                detailCommentHolder.moodType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mood_bad,0,0,0);
                detailCommentHolder.moodType.setCompoundDrawablePadding(UIUtils.dpToPx(4));
                detailCommentHolder.moodType.setText("不开心");
            }
            detailCommentHolder.time.setText(Util.getHotTime(bean.getFeed_info().getAdd_time()));
            // Only an exactly empty URL hides the image; otherwise the image is loaded and a tap
            // opens ShowImageActivity with the same URL under the "url" extra.
            if ("".equals(bean.getFeed_info().getData().getImage_url())) {
                detailCommentHolder.imageList.setVisibility(View.GONE);
            } else {
                Util.setOneNormalImage(bean.getFeed_info().getData().getImage_url(), detailCommentHolder.imageList);
                detailCommentHolder.imageList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ShowImageActivity.class);
                        intent.putExtra("url",bean.getFeed_info().getData().getImage_url());
                        context.startActivity(intent);
                    }
                });
            }
           // The count comes from the bean's comment list, not commentList; for example three
           // comments give "3 评论", and zero hides the label.
           if (bean.getCommentList().size()>0){
               detailCommentHolder.tvTitleNum.setVisibility(View.VISIBLE);
               detailCommentHolder.tvTitleNum.setText(bean.getCommentList().size()+" 评论");
           }else {
               detailCommentHolder.tvTitleNum.setVisibility(View.GONE);
           }

        }else {
            DetailCommentHolder detailCommentHolder = (DetailCommentHolder) holder;
            // The header takes position 0, so position 1 reads commentList index 0.
            Comment comment = commentList.get(position -1);
            // The divider shows only for level 1 comments, but the check below hides it on the
            // first comment row regardless of level.
            if (comment.getLevel() == 1) {
                detailCommentHolder.diving_fooder.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.diving_fooder.setVisibility(View.GONE);
            }
            if (position==1){
                detailCommentHolder.diving_fooder.setVisibility(View.GONE);
            }
            // Each indicator is set both ways because holders are recycled and would otherwise
            // keep the previous row's state.
            if (comment.isHasChilder()) {
                detailCommentHolder.touxiang_xia.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.touxiang_xia.setVisibility(View.GONE);
            }
            if (comment.getLevel() == 1) {
                detailCommentHolder.touxiang_zou.setVisibility(View.GONE);
            } else {
                detailCommentHolder.touxiang_zou.setVisibility(View.VISIBLE);
            }
            if (comment.isLast()) {
                detailCommentHolder.touxiang_zuo_xia.setVisibility(View.GONE);
            } else {
                detailCommentHolder.touxiang_zuo_xia.setVisibility(View.VISIBLE);
            }
            // All seven indent layouts are hidden first, then levels 2 up to the comment's level
            // are shown; for example level 4 shows level_2, level_3 and level_4, and level 1 shows
            // none. Levels above 7 reach getll's default, a detached LinearLayout, so nothing
            // visible changes for them.
            for (int i = 1; i <= 7; i++) {
                detailCommentHolder.getll(i).setVisibility(View.GONE);
            }
            if (comment.getLevel() > 0) {
                for (int i = comment.getLevel(); i > 1; i--) {
                    detailCommentHolder.getll(i).setVisibility(View.VISIBLE);
                }
            }
            // Same reset for the line images, but the loop stops above 2: level 4 shows image_4
            // and image_3.
            for (int i = 1; i <= 7; i++) {
                detailCommentHolder.getIV(i).setVisibility(View.GONE);
            }
            if (comment.getLevel() > 0) {
                for (int i = comment.getLevel(); i > 2; i--) {
                    detailCommentHolder.getIV(i).setVisibility(View.VISIBLE);
                }
            }
            // These flags set image_3 through image_7 after the level loop, so they decide those
            // images' final visibility; image_1 and image_2 stay hidden.
            if (comment.isLine2()) {
                detailCommentHolder.image_3.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.image_3.setVisibility(View.GONE);
            }
            if (comment.isLine3()) {
                detailCommentHolder.image_4.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.image_4.setVisibility(View.GONE);
            }
            if (comment.isLine4()) {
                detailCommentHolder.image_5.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.image_5.setVisibility(View.GONE);
            }
            if (comment.isLine5()) {
                detailCommentHolder.image_6.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.image_6.setVisibility(View.GONE);
            }
            if (comment.isLine6()) {
                detailCommentHolder.image_7.setVisibility(View.VISIBLE);
            } else {
                detailCommentHolder.image_7.setVisibility(View.GONE);
            }
            // The comment is stored as a tag on the row, name and avatar so click handlers such as
            // UserListener can recover it from the clicked view.
            detailCommentHolder.itemView.setTag(comment);
            ImageLoader.getInstance().displayImage(comment.getUserInfo().getUser_avatar(),
                    detailCommentHolder.civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(comment.getUserInfo().getUser_sex()), new SimpleImageLoadingListener());
            detailCommentHolder.tv_user_name.setText(comment.getUserInfo().getUser_nick_name());
            detailCommentHolder.tv_user_name.setTag(comment);
            detailCommentHolder.civ_icon.setTag(comment);
            // add_time holds seconds; appending "000" to the string turns it into milliseconds
            // before parsing, e.g. "1500000000" becomes 1500000000000. A non-numeric value throws
            // NumberFormatException. Today gives "今天 HH:mm", yesterday "昨天 HH:mm", and anything
            // else the full date.
            if (Util.isToday(new Date(Long.parseLong(comment.getAdd_time() + "000")))) {
                detailCommentHolder.tv_time.setText("今天 " + formatToday.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            } else if (Util.isYesterday(new Date(Long.parseLong(comment.getAdd_time() + "000")))) {
                detailCommentHolder.tv_time.setText("昨天 " + formatToday.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            } else {
                detailCommentHolder.tv_time.setText(format.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            }
            //这里处理@的字符
            Util.setFaceAndATString(detailCommentHolder.tv_content, comment.getContent(),context);
            // A new listener is created on each bind; it reads the comment from the avatar's tag
            // set above.
            UserListener userListener = new UserListener();
            detailCommentHolder.civ_icon.setOnClickListener(userListener);
        }
    }
    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty comment list still shows the post.
        return commentList.size() + 1;
    }
    /**
     * Caches the views of one comment row; the row click forwards its adapter position, which
     * includes the header offset.
     */
    class DetailCommentHolder extends RecyclerView.ViewHolder {
        private TextView tv_user_name;
        private TextView tv_content;
        private TextView tv_time;
        private CircularImageView civ_icon;
        private LinearLayout ll_item_root;
        private View diving_fooder;//分割线
        private LinearLayout level_1;
        private LinearLayout level_2;
        private LinearLayout level_3;
        private LinearLayout level_4;
        private LinearLayout level_5;
        private LinearLayout level_6;
        private LinearLayout level_7;
        private ImageView image_1;
        private ImageView image_2;
        private ImageView image_3;
        private ImageView image_4;
        private ImageView image_5;
        private ImageView image_6;
        private ImageView image_7;
        private ImageView touxiang_xia;
        private ImageView touxiang_zou;
        private ImageView touxiang_zuo_xia;
        public DetailCommentHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            // Lets clickable spans in the content text respond to taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            civ_icon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            diving_fooder = itemView.findViewById(R.id.diving_fooder);
            ll_item_root = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
            level_1 = (LinearLayout) itemView.findViewById(R.id.level_1);
            level_2 = (LinearLayout) itemView.findViewById(R.id.level_2);
            level_3 = (LinearLayout) itemView.findViewById(R.id.level_3);
            level_4 = (LinearLayout) itemView.findViewById(R.id.level_4);
            level_5 = (LinearLayout) itemView.findViewById(R.id.level_5);
            level_6 = (LinearLayout) itemView.findViewById(R.id.level_6);
            level_7 = (LinearLayout) itemView.findViewById(R.id.level_7);
            image_1 = (ImageView) itemView.findViewById(R.id.image_1);
            image_2 = (ImageView) itemView.findViewById(R.id.image_2);
            image_3 = (ImageView) itemView.findViewById(R.id.image_3);
            image_4 = (ImageView) itemView.findViewById(R.id.image_4);
            image_5 = (ImageView) itemView.findViewById(R.id.image_5);
            image_6 = (ImageView) itemView.findViewById(R.id.image_6);
            image_7 = (ImageView) itemView.findViewById(R.id.image_7);
            touxiang_xia = (ImageView) itemView.findViewById(R.id.touxiang_xia);
            // Bound to the id touxiang_zuo even though the field is named touxiang_zou.
            touxiang_zou = (ImageView) itemView.findViewById(R.id.touxiang_zuo);
            touxiang_zuo_xia = (ImageView) itemView.findViewById(R.id.touxiang_zuo_xia);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition counts the header, so the comment at list index 0
                        // reports 1; it can be RecyclerView.NO_POSITION while the holder is not
                        // bound to a position. The listener field is read at click time, so one
                        // set later still applies.
                        itemClickListener.onItemclick(v, getAdapterPosition());
                    }
                }
            });
        }
        /**
         * Maps indices 1 to 7 onto the indent layouts; any other index gets a new LinearLayout
         * that is not in the row, so calls on it change nothing on screen.
         */
        private LinearLayout getll(int i) {
            LinearLayout linearLayout;
            switch (i) {
                case 1:
                    linearLayout = level_1;
                    break;
                case 2:
                    linearLayout = level_2;
                    break;
                case 3:
                    linearLayout = level_3;
                    break;
                case 4:
                    linearLayout = level_4;
                    break;
                case 5:
                    linearLayout = level_5;
                    break;
                case 6:
                    linearLayout = level_6;
                    break;
                case 7:
                    linearLayout = level_7;
                    break;
                default:
                    linearLayout = new LinearLayout(context);
                    break;
            }
            return linearLayout;
        }
        /**
         * Same mapping for the line images, with a detached new ImageView for out-of-range
         * indices.
         */
        private ImageView getIV(int i) {
            ImageView iv = null;
            switch (i) {
                case 1:
                    iv = image_1;
                    break;
                case 2:
                    iv = image_2;
                    break;
                case 3:
                    iv = image_3;
                    break;
                case 4:
                    iv = image_4;
                    break;
                case 5:
                    iv = image_5;
                    break;
                case 6:
                    iv = image_6;
                    break;
                case 7:
                    iv = image_7;
                    break;
                default:
                    iv = new ImageView(context);
                    break;
            }
            return iv;
        }
    }
    public void setItemClickListener(OnItemClickWithDateListener listener) {
        this.itemClickListener = listener;
    }
    /**
     * The old list object, when it is not the list passed in, is emptied before the reference is
     * swapped, so any other holder of that object sees it empty.
     */
    public void setList(ArrayList<Comment> list) {
        if (commentList != list) {
            commentList.clear();
        }
        commentList = list;
        Logger.e("adapter commetnlist"+commentList.size());
        // Rebinds every row, header included, so the count label and indices follow the new list.
        notifyDataSetChanged();
    }
    /**
     * The id is parsed as an int, so a non-numeric value throws NumberFormatException. Every
     * comment with that aod_id is marked liked and its count raised by one; no notify call is
     * made, so the screen shows it only when those rows are next bound.
     */
    public void upDateZanComment(String aod_id) {
        int aodID = Integer.parseInt(aod_id);
        for (int i = 0; i < commentList.size(); i++) {
            if (aodID == commentList.get(i).getAod_id()) {
                commentList.get(i).setIs_zan(1);
                commentList.get(i).setZan(commentList.get(i).getZan() + 1);
            }
        }
    }

    /**
     * Relies on the avatar's tag from onBindViewHolder to find which user's page to open by uid.
     */
    class UserListener implements View.OnClickListener {//头像的监听  去个人主页

        @Override
        public void onClick(View v) {
            Comment comment = (Comment) v.getTag();
            GotoNewPeoplePager.openOtherPeoplePager(context, comment.getUserInfo().getUid());
        }
    }

    /**
     * Caches the header views that onBindViewHolder fills from the MoodDetailBean.
     */
    class HeaderCommentHolder extends RecyclerView.ViewHolder{
        private CircularImageView userIcon;
        private TextView tvUserName;
        private TextView userWorkExp;
        private TextView tvTopic;
        private TextView content;
        private TextView time;
        private ImageView imageList;
        private TextView tvTitleNum;
        private TextView moodType;
        public HeaderCommentHolder(View itemView) {
            super(itemView);
            userIcon = (CircularImageView) itemView.findViewById(R.id.user_icon);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            userWorkExp = (TextView) itemView.findViewById(R.id.user_work_exp);
            tvTopic = (TextView) itemView.findViewById(R.id.tv_topic);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            imageList = (ImageView) itemView.findViewById(R.id.image_list);
            tvTitleNum= (TextView) itemView.findViewById(R.id.tv_title_num);
            moodType= (TextView) itemView.findViewById(R.id.mood_type);
        }
    }
}
