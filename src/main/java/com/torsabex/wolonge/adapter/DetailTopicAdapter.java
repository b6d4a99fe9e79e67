/*
 * Feeds a RecyclerView that shows one topic post as a header row followed by a threaded list of
 * comments. Position 0 binds the post held in the TopicDetailBean. Every later position p binds
 * commentList entry p - 1, so getItemCount is the list size plus one. Comment rows draw their
 * nesting depth by showing or hiding level strips and guide images, based on each Comment's level
 * and line flags. Avatar taps open the commenter's profile by reading the Comment stored as a view
 * tag. Row taps are passed to the listener set with setItemClickListener.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ImageJustShowderActivity;
import com.torsabex.wolonge.bean.Comment;
import com.torsabex.wolonge.bean.TopicDetailBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.myinterface.OnItemClickWithDateListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyGridView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DetailTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Full date-and-time pattern for comment times that are neither today nor yesterday;
     * formatToday supplies only the hour and minute shown after the today and yesterday prefixes.
     */
    private final SimpleDateFormat format;
    private final SimpleDateFormat formatToday;
    /**
     * Rows shown after the header, in display order; setList replaces it and may clear the old
     * list object.
     */
    private ArrayList<Comment> commentList;
    private Context context;
    private TopicDetailBean bean;

    /**
     * Optional; while it is null, row taps are ignored by the check in DetailCommentHolder.
     */
    private OnItemClickWithDateListener itemClickListener;
    private final FaceConversionUtil faceConversionUtil;

    public DetailTopicAdapter(Context context, ArrayList<Comment> commentList, TopicDetailBean bean) {
        this.commentList = commentList;
        this.context = context;
        this.bean = bean;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formatToday = new SimpleDateFormat("HH:mm");
        faceConversionUtil = FaceConversionUtil.getInstace();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header layout and type 0 a comment row; onCreateViewHolder handles exactly
        // these two values.
        int type = 0;
        if (position == 0)
            return 1;

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Any type other than 0 or 1 leaves holder null, but getItemViewType only produces these
        // two.
        switch (type) {
            case 0:
                view = View.inflate(context, R.layout.item_detail_comment, null);
                holder = new DetailCommentHolder(view);
                break;
            case 1:
                view = View.inflate(context, R.layout.topic_header, null);
                holder = new HeaderCommentHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the post header, and its content comes from bean rather than commentList.
        if (position == 0) {
            HeaderCommentHolder headerCommentHolder = (HeaderCommentHolder) holder;
            UserBean cur = bean.getCur();
            Util.setUserIcon(cur.getUser_avatar(), headerCommentHolder.userIcon, cur.getUser_sex());
            //设置用户昵称
            headerCommentHolder.tvUserName.setText(cur.getUser_nick_name());
            //设置用户信息（职位，年经验，行业）
            Util.setYearAndIndustry(headerCommentHolder.userWorkExp, cur.getUser_status(), cur.getDiscipline(), cur.getWorking_years(), cur.getFunctions());

            Calendar calendar = Calendar.getInstance();
            // This local pattern hides the format field; the prefix shows the current day's month
            // and day, not the post's own time.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            headerCommentHolder.tvTopic.setText(format.format(new Date()) + "每日说：" + bean.getFeed_info().getData().getTopic_name());
            Util.setFaceAndATString(headerCommentHolder.content, bean.getFeed_info().getData().getContent(), context);
            headerCommentHolder.time.setText(Util.getHotTime(bean.getFeed_info().getAdd_time()));

            // image_url holds comma-separated URLs: "a.jpg,b.jpg" gives a two-cell grid, and
            // tapping the second cell starts the viewer with position 1 and the whole array.
            if (!TextUtils.isEmpty(bean.getFeed_info().getData().getImage_url())) {
                final String[] imageUrl = bean.getFeed_info().getData().getImage_url().split(",");
                Logger.e("lenght: " + imageUrl.length + " first:" + imageUrl[0]);
                QunJuFeedItemImageListAdatper qunJuFeedItemImageListAdatper = new QunJuFeedItemImageListAdatper(context, imageUrl);
                headerCommentHolder.imageList.setAdapter(qunJuFeedItemImageListAdatper);
                headerCommentHolder.imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent imageShow = new Intent(context, ImageJustShowderActivity.class);
                        imageShow.putExtra("position", position);
                        Logger.e("putextra" + imageUrl[0]);
                        Logger.e("putextra" + imageUrl);
                        imageShow.putExtra("list", imageUrl);
                        context.startActivity(imageShow);
                    }
                });
            }
            // The count comes from bean's own comment list, not from the adapter's commentList, so
            // the two can differ after setList.
            if (bean.getCommentList().size() > 0) {
                headerCommentHolder.tvTitleNum.setVisibility(View.VISIBLE);
                headerCommentHolder.tvTitleNum.setText(bean.getCommentList().size() + " 评论");
            } else {
                headerCommentHolder.tvTitleNum.setVisibility(View.GONE);
            }

        } else {
            DetailCommentHolder commentHolder = (DetailCommentHolder) holder;
            // Shift by one because the header occupies position 0.
            Comment comment = commentList.get(position - 1);
            // The divider above a row shows only for level-1 comments, and the second check hides
            // it for the first comment directly under the header.
            if (comment.getLevel() == 1) {
                commentHolder.diving_fooder.setVisibility(View.VISIBLE);
            } else {
                commentHolder.diving_fooder.setVisibility(View.GONE);
            }
            if (position == 1) {
                commentHolder.diving_fooder.setVisibility(View.GONE);
            }
            // Avatar guide images: the downward one marks a comment with replies, the left one
            // marks any comment above level 1, and the lower-left one is hidden for comments
            // flagged isLast.
            if (comment.isHasChilder()) {
                commentHolder.touxiang_xia.setVisibility(View.VISIBLE);
            } else {
                commentHolder.touxiang_xia.setVisibility(View.GONE);
            }
            if (comment.getLevel() == 1) {
                commentHolder.touxiang_zou.setVisibility(View.GONE);
            } else {
                commentHolder.touxiang_zou.setVisibility(View.VISIBLE);
            }

            if (comment.isLast()) {
                commentHolder.touxiang_zuo_xia.setVisibility(View.GONE);
            } else {
                commentHolder.touxiang_zuo_xia.setVisibility(View.VISIBLE);
            }
            // Holders are reused, so all seven strips are reset first; then level_2 up to level_L
            // are shown for a comment at level L. For example, level 3 shows level_2 and level_3,
            // and level 1 shows none. Levels above 7 reach getll's default branch, which returns a
            // detached view.
            for (int i = 1; i <= 7; i++) {
                commentHolder.getll(i).setVisibility(View.GONE);
            }
            if (comment.getLevel() > 0) {
                for (int i = comment.getLevel(); i > 1; i--) {
                    commentHolder.getll(i).setVisibility(View.VISIBLE);
                }
            }
            // The guide images get the same reset, then image_3 up to image_L are shown; a level-4
            // comment shows image_3 and image_4.
            for (int i = 1; i <= 7; i++) {
                commentHolder.getIV(i).setVisibility(View.GONE);
            }
            if (comment.getLevel() > 0) {
                for (int i = comment.getLevel(); i > 2; i--) {
                    commentHolder.getIV(i).setVisibility(View.VISIBLE);
                }
            }
            // These per-line flags are applied last, so they set the final visibility of image_3
            // through image_7.
            if (comment.isLine2()) {
                commentHolder.image_3.setVisibility(View.VISIBLE);
            } else {
                commentHolder.image_3.setVisibility(View.GONE);
            }
            if (comment.isLine3()) {
                commentHolder.image_4.setVisibility(View.VISIBLE);
            } else {
                commentHolder.image_4.setVisibility(View.GONE);
            }
            if (comment.isLine4()) {
                commentHolder.image_5.setVisibility(View.VISIBLE);
            } else {
                commentHolder.image_5.setVisibility(View.GONE);
            }
            if (comment.isLine5()) {
                commentHolder.image_6.setVisibility(View.VISIBLE);
            } else {
                commentHolder.image_6.setVisibility(View.GONE);
            }
            if (comment.isLine6()) {
                commentHolder.image_7.setVisibility(View.VISIBLE);
            } else {
                commentHolder.image_7.setVisibility(View.GONE);
            }
            // The comment is stored as a tag on the row, the name and the avatar so click handlers
            // can read it back; UserListener depends on the avatar's tag.
            commentHolder.itemView.setTag(comment);
            ImageLoader.getInstance().displayImage(comment.getUserInfo().getUser_avatar(), commentHolder.civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(comment.getUserInfo().getUser_sex()), new SimpleImageLoadingListener());
            commentHolder.tv_user_name.setText(comment.getUserInfo().getUser_nick_name());
            commentHolder.tv_user_name.setTag(comment);
            commentHolder.civ_icon.setTag(comment);
            //设置时间
            if (Util.isToday(new Date(Long.parseLong(comment.getAdd_time() + "000")))) {
                commentHolder.tv_time.setText("今天 " + formatToday.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            } else if (Util.isYesterday(new Date(Long.parseLong(comment.getAdd_time() + "000")))) {
                commentHolder.tv_time.setText("昨天 " + formatToday.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            } else {
                commentHolder.tv_time.setText(format.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            }
            String data = comment.getContent();
            // Line-break tags in the stored content become real newlines before the spannable text
            // is built.
            data = data.replace("<br />", "\n");
            SpannableString sp = faceConversionUtil.getATAndExpressionString(context, Util.getString(data));
            commentHolder.tv_content.setText(sp);
            // A new listener is created on each bind; it reads the comment from the tag set above.
            commentHolder.civ_icon.setOnClickListener(new UserListener());
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty comment list still shows the post.
        return commentList.size() + 1;
    }

    public void setItemClickListener(OnItemClickWithDateListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * When a different list is passed, the old list object is emptied in place before the
     * reference is swapped, so a caller still holding it sees it cleared.
     */
    public void setList(ArrayList<Comment> list) {
        if (commentList != list) {
            commentList.clear();
        }
        commentList = list;
        Logger.e("adapter commetnlist" + commentList.size());
        // Rebinds every row, including the header.
        notifyDataSetChanged();
    }

    /**
     * 点赞 成功,对 comment id做操作
     */
    public void upDateZanComment(String aod_id) {
        // aod_id must parse as an int, otherwise NumberFormatException is thrown. Each comment
        // with that id is marked as liked and its like count is raised by one. No notify call is
        // made here, so rows on screen change only when they are rebound.
        int id = Integer.parseInt(aod_id);
        for (int i = 0; i < commentList.size(); i++) {
            if (id == commentList.get(i).getAod_id()) {
                commentList.get(i).setIs_zan(1);
                commentList.get(i).setZan(commentList.get(i).getZan() + 1);
            }
        }
    }

    /**
     * 点击头像进入个人中心
     */
    class UserListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Relies on the Comment tag set on civ_icon in onBindViewHolder.
            Comment comment = (Comment) v.getTag();
            GotoNewPeoplePager.openOtherPeoplePager(context, comment.getUserInfo().getUid());
        }
    }

    /**
     * Holds the post header views; it is created for the single type-1 row and bound at position
     * 0.
     */
    class HeaderCommentHolder extends RecyclerView.ViewHolder {

        private CircularImageView userIcon;
        private TextView tvUserName;
        private TextView userWorkExp;
        private TextView tvTopic;
        private TextView content;
        private TextView time;
        private MyGridView imageList;
        private TextView tvTitleNum;

        public HeaderCommentHolder(View itemView) {
            super(itemView);
            userIcon = (CircularImageView) itemView.findViewById(R.id.user_icon);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            userWorkExp = (TextView) itemView.findViewById(R.id.user_work_exp);
            tvTopic = (TextView) itemView.findViewById(R.id.tv_topic);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            imageList = (MyGridView) itemView.findViewById(R.id.image_list);
            tvTitleNum = (TextView) itemView.findViewById(R.id.tv_title_num);
        }
    }

    /**
     * Holds one comment row, including the seven level strips and seven guide images that draw
     * thread nesting.
     */
    class DetailCommentHolder extends RecyclerView.ViewHolder {

        private TextView tv_user_name;
        private TextView tv_content;
        private TextView tv_time;
        private CircularImageView civ_icon;
        private View diving_fooder;

        private LinearLayout ll_item_root;
        private LinearLayout level_1, level_2, level_3, level_4, level_5, level_6, level_7;
        private ImageView image_1, image_2, image_3, image_4, image_5, image_6, image_7;
        private ImageView touxiang_xia;
        private ImageView touxiang_zou;
        private ImageView touxiang_zuo_xia;

        public DetailCommentHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            // Lets clickable spans in the comment text respond to taps.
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
            touxiang_zou = (ImageView) itemView.findViewById(R.id.touxiang_zuo);
            touxiang_zuo_xia = (ImageView) itemView.findViewById(R.id.touxiang_zuo_xia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed includes the header row, so the matching commentList
                    // index is position - 1.
                    if (itemClickListener != null) {
                        itemClickListener.onItemclick(v, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Maps 1 to 7 onto level_1 through level_7. Any other index gets a new, unattached
         * LinearLayout, so visibility changes made on it never reach the screen.
         */
        private LinearLayout getll(int i) {
            LinearLayout targetView;
            switch (i) {
                case 1:
                    targetView = level_1;
                    break;
                case 2:
                    targetView = level_2;
                    break;
                case 3:
                    targetView = level_3;
                    break;
                case 4:
                    targetView = level_4;
                    break;
                case 5:
                    targetView = level_5;
                    break;
                case 6:
                    targetView = level_6;
                    break;
                case 7:
                    targetView = level_7;
                    break;
                default:
                    targetView = new LinearLayout(context);
                    break;
            }
            return targetView;
        }

        /**
         * Same mapping for image_1 through image_7, with a detached ImageView returned for any
         * other index.
         */
        private ImageView getIV(int i) {
            ImageView targetView;
            switch (i) {
                case 1:
                    targetView = image_1;
                    break;
                case 2:
                    targetView = image_2;
                    break;
                case 3:
                    targetView = image_3;
                    break;
                case 4:
                    targetView = image_4;
                    break;
                case 5:
                    targetView = image_5;
                    break;
                case 6:
                    targetView = image_6;
                    break;
                case 7:
                    targetView = image_7;
                    break;
                default:
                    targetView = new ImageView(context);
                    break;
            }
            return targetView;
        }
    }
}
