/*
 * Shows a post's comments as a threaded list in a RecyclerView, with one header row above them.
 * Adapter position 0 is the header holding the comment count, and each later position p binds
 * comment p - 1, so getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount all
 * depend on that one-row offset. For each comment, its level and its line flags decide which
 * indent layouts and connector images are visible. Its seconds-based add_time becomes a today,
 * yesterday or full date-time label. Avatar clicks open the author's profile, and row clicks go to
 * the listener given through setItemClickListener.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.Comment;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.myinterface.OnItemClickWithDateListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Comment> commentList;
    private Context context;
    private OnItemClickWithDateListener itemClickListener;
    /**
     * Both formatters are built once and reused on every bind: format gives the full date and
     * minute, and formatToday gives only the hour and minute used after the today and yesterday
     * labels.
     */
    private final SimpleDateFormat format;
    private final SimpleDateFormat formatToday;
    private final FaceConversionUtil faceConversionUtil;

    public DetailCommentAdapter(Context context, ArrayList<Comment> commentList) {
        this.commentList = commentList;
        this.context = context;
        this.format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.formatToday = new SimpleDateFormat("HH:mm");
        faceConversionUtil = FaceConversionUtil.getInstace();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header, which exists only at position 0, and type 0 is every comment
        // row; onCreateViewHolder switches on these same two values.
        int type = 0;
        if (position == 0) {
            type = 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = View.inflate(context, R.layout.item_detail_comment, null);
                holder = new DetailCommentHolder(view);
                break;
            case 1:
                View header = View.inflate(context, R.layout.comment_header, null);
                HeaderCommentHolder headerCommentHolder = new HeaderCommentHolder(header);
                holder = headerCommentHolder;
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderCommentHolder headerCommentHolder = (HeaderCommentHolder) holder;
            // The header counts only the comments, so it is one less than getItemCount; the
            // notifyDataSetChanged in setList is what redraws this number.
            headerCommentHolder.tv_title_num.setText(commentList.size() + " 评论");
        } else {
            DetailCommentHolder detailHolder = (DetailCommentHolder) holder;
            // Shift by one for the header: position 1 binds commentList index 0, and position 5
            // binds index 4.
            Comment comment = commentList.get(position - 1);
            // Every view's visibility is set on both branches because holders are recycled, and a
            // view left untouched would keep the state of the comment it showed last.
            if (comment.getLevel() == 1) {
                detailHolder.diving_fooder.setVisibility(View.VISIBLE);
            } else {
                detailHolder.diving_fooder.setVisibility(View.GONE);
            }
            // The first comment never shows diving_fooder, even at level 1, because this check
            // runs after the level check above and overrides it.
            if (position == 1) {
                detailHolder.diving_fooder.setVisibility(View.GONE);
            }
            if (comment.isHasChilder())
                detailHolder.touxiang_xia.setVisibility(View.VISIBLE);
            else
                detailHolder.touxiang_xia.setVisibility(View.GONE);
            if (comment.getLevel() == 1) {
                detailHolder.touxiang_zou.setVisibility(View.GONE);
            } else {
                detailHolder.touxiang_zou.setVisibility(View.VISIBLE);
            }
            if (comment.isLast()) {
                detailHolder.touxiang_zuo_xia.setVisibility(View.GONE);
            } else {
                detailHolder.touxiang_zuo_xia.setVisibility(View.VISIBLE);
            }

            //处理level_data
            for (int i = 1; i <= 7; i++) {
                detailHolder.getll(i).setVisibility(View.GONE);
            }
            if( comment.getLevel() > 0){
                for( int i = comment.getLevel(); i > 1; i--){
                        detailHolder.getll(i).setVisibility(View.VISIBLE);
                }
            }
            // The same reset is done for the images, but the showing loop stops above 2, so
            // image_1 and image_2 stay hidden at every level; for level 5 it shows image_5,
            // image_4 and image_3.
            for( int i = 1; i <= 7; i++){
                    detailHolder.getIV(i).setVisibility(View.GONE);
            }
            if( comment.getLevel() > 0){
                for( int i = comment.getLevel(); i > 2; i--){
                    detailHolder.getIV(i).setVisibility(View.VISIBLE);
                }
            }
            // The isLine2 to isLine6 flags then set image_3 to image_7 directly, so the final
            // visibility of those five follows these flags and not the level loop above.
            if( comment.isLine2()){
                detailHolder.image_3.setVisibility(View.VISIBLE);
            }else{
                detailHolder.image_3.setVisibility(View.GONE);
            }
            if( comment.isLine3()){
                detailHolder.image_4.setVisibility(View.VISIBLE);
            }else{
                detailHolder.image_4.setVisibility(View.GONE);
            }
            if( comment.isLine4()){
                detailHolder.image_5.setVisibility(View.VISIBLE);
            }else{
                detailHolder.image_5.setVisibility(View.GONE);
            }
            if( comment.isLine5()){
                detailHolder.image_6.setVisibility(View.VISIBLE);
            }else{
                detailHolder.image_6.setVisibility(View.GONE);
            }
            if( comment.isLine6()){
                detailHolder.image_7.setVisibility(View.VISIBLE);
            }else{
                detailHolder.image_7.setVisibility(View.GONE);
            }

            // Tags hold the Comment so that click handlers can read it back from the clicked view;
            // UserListener reads the tag of civ_icon.
            detailHolder.itemView.setTag(comment);
            // The image options are chosen by the author's sex through ImageLoaderOptionsUtil, and
            // the SimpleImageLoadingListener adds no behaviour of its own.
            ImageLoader.getInstance().displayImage(comment.getUserInfo().getUser_avatar(), detailHolder.civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(comment.getUserInfo().getUser_sex()), new SimpleImageLoadingListener());
            detailHolder.tv_user_name.setText(comment.getUserInfo().getUser_nick_name());
            detailHolder.tv_user_name.setTag(comment);
            detailHolder.civ_icon.setTag(comment);
            // add_time is seconds held as a numeric string, and appending "000" multiplies it by
            // 1000 to give the milliseconds Date expects, so "1700000000" becomes 1700000000000. A
            // non-numeric value makes Long.parseLong throw NumberFormatException out of the bind.
            if (Util.isToday(new Date(Long.parseLong(comment.getAdd_time() + "000")))) {
                detailHolder.tv_time.setText("今天 " + formatToday.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            } else if (Util.isYesterday(new Date(Long.parseLong(comment.getAdd_time() + "000")))) {
                detailHolder.tv_time.setText("昨天 " + formatToday.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            } else {
                detailHolder.tv_time.setText(format.format(new Date(Long.parseLong(comment.getAdd_time() + "000"))));
            }
            // Every "<br />" in the content becomes a newline before getATAndExpressionString
            // turns the text into a SpannableString; the LinkMovementMethod set in the holder lets
            // clickable spans in it react to taps.
            String filter = comment.getContent().replace("<br />", "\n");
            SpannableString spannableString = faceConversionUtil.getATAndExpressionString(context, Util.getString(filter));
            detailHolder.tv_content.setText(spannableString);

            // A new listener is made on every bind. It finds the comment through the avatar's tag,
            // so only the avatar opens a profile here.
            UserListener listener = new UserListener();
            detailHolder.civ_icon.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still gives a count of 1 and the header
        // shows 0.
        return commentList.size() + 1;
    }

    /**
     * Holds one comment row's views, looked up once per holder, and maps level numbers to the
     * matching indent layout or image.
     */
    class DetailCommentHolder extends RecyclerView.ViewHolder {

        private CircularImageView civ_icon;
        private TextView tv_time;
        private TextView tv_user_name;
        private TextView tv_content;
        private View diving_fooder;

        private LinearLayout level_1, level_2, level_3, level_4, level_5,
                level_6, level_7, ll_item_root;
        private ImageView image_1, image_2, image_3, image_4, image_5, image_6,
                image_7, touxiang_xia, touxiang_zou, touxiang_zuo_xia;


        public DetailCommentHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            civ_icon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            diving_fooder = (View)itemView.findViewById(R.id.diving_fooder);
            // level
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




            // getAdapterPosition counts the header, so the listener gets position p for
            // commentList index p - 1. A click while the holder has no adapter position passes
            // RecyclerView.NO_POSITION (-1).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemclick(v, getAdapterPosition());
                    }
                }
            });

        }
        /**
         * Maps 1 to 7 onto level_1 to level_7. Any other number gets a new LinearLayout that is
         * not in the row, so a caller can set its visibility without any visible effect.
         */
        private LinearLayout getll(int level_num) {
            LinearLayout l;
            switch (level_num) {
                case 1:
                    l = level_1;
                    break;
                case 2:
                    l = level_2;
                    break;
                case 3:
                    l = level_3;
                    break;
                case 4:
                    l = level_4;
                    break;
                case 5:
                    l = level_5;
                    break;
                case 6:
                    l = level_6;
                    break;
                case 7:
                    l = level_7;
                    break;
                default:
                    l = new LinearLayout(context);
                    break;
            }
            return l;
        }
        /**
         * Maps 1 to 7 onto image_1 to image_7 in the same way, with the same detached fallback for
         * any other number.
         */
        private ImageView getIV(int level_num) {
            ImageView iv;
            switch (level_num) {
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

    /**
     * Holder for the header row, whose only view in use is the count text.
     */
    class HeaderCommentHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title_num;

        public HeaderCommentHolder(View itemView) {
            super(itemView);
            tv_title_num = (TextView) itemView.findViewById(R.id.tv_title_num);
        }
    }

    /**
     * Opens the profile of the user in the Comment stored in the clicked view's tag, so the view
     * must carry the Comment tag set in onBindViewHolder.
     */
    class UserListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Comment comment = (Comment) v.getTag();
            GotoNewPeoplePager.openOtherPeoplePager(context, comment.getUserInfo().getUid());
        }
    }

    /**
     * The listener may stay null, and then row clicks do nothing.
     */
    public void setItemClickListener(OnItemClickWithDateListener listener) {
        this.itemClickListener = listener;
    }

    public void setList(ArrayList<Comment> list) {
        // The old list is emptied before the switch, so the list passed to the constructor is
        // cleared too. Passing the instance already held keeps its contents.
        if (this.commentList != list) {
            this.commentList.clear();
        }
        this.commentList = list;
        // Logs the new size at error level through Logger before the redraw.
        Logger.e("adapter commetnlist" + commentList.size());
        notifyDataSetChanged();
    }

    /**
     * Sets is_zan to 1 and raises zan by one on every comment whose aod_id equals the parsed id,
     * not just the first match. The id must parse as an int or Integer.parseInt throws
     * NumberFormatException. The list is changed in place and no change notification is sent.
     */
    public void upDateZanComment(String aod_id) {
        int a_id = Integer.parseInt(aod_id);
        for (int i = 0; i < commentList.size(); i++) {
            if (a_id == commentList.get(i).getAod_id()) {
                commentList.get(i).setIs_zan(1);
                commentList.get(i).setZan(commentList.get(i).getZan() + 1);
            }
        }
    }
}
