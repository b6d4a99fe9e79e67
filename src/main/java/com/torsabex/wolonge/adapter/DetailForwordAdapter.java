/*
 * Lists a post's forwards in a RecyclerView, one row per DetailForwordBean.Info, with no separate
 * header view type. The first row also shows tv_title_num with the total forward count, so list
 * index and adapter position are the same and click positions need no offset. Each bind fills the
 * author's avatar, nickname, seconds-based add_time and content. It also tags the row and the
 * author views with the Info so that click handlers can read it back.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.DetailForwordBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.myinterface.OnItemClickWithDateListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailForwordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<DetailForwordBean.Info> list;
    private final SimpleDateFormat format;
    private final SimpleDateFormat formatToday;
    private OnItemClickWithDateListener itemClickListener;
    private final FaceConversionUtil faceConversionUtil;

    public DetailForwordAdapter(Context context, List<DetailForwordBean.Info> list) {
        this.context = context;
        this.list = list;
        this.format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.formatToday = new SimpleDateFormat("HH:mm");
        faceConversionUtil = FaceConversionUtil.getInstace();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_detail_forword,null);
        DetailRecommendHolder detailRecommendHolder = new DetailRecommendHolder(view);
        return detailRecommendHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailRecommendHolder recommendHolder = (DetailRecommendHolder)holder;
        DetailForwordBean.Info info = list.get(position);
        // The count sits inside the first item's own layout, and every other row hides it, which
        // also resets recycled holders that were once bound at position 0.
        if( position == 0){
            recommendHolder.tv_title_num.setVisibility(View.VISIBLE);
            recommendHolder.tv_title_num.setText( list.size() +" 转发" );
        }else{
            recommendHolder.tv_title_num.setVisibility(View.GONE);
        }
        recommendHolder.itemView.setTag(info);
        ImageLoader.getInstance().displayImage(info.getUid().getUser_avatar(), recommendHolder.civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(info.getUid().getUser_sex()), new SimpleImageLoadingListener());
        recommendHolder.tv_user_name.setText(info.getUid().getUser_nick_name());
        recommendHolder.tv_user_name.setTag(info);
        recommendHolder.civ_icon.setTag(info);
        // add_time is seconds held as a string, and appending "000" turns it into milliseconds, so
        // "1700000000" becomes 1700000000000; a non-numeric value makes Long.parseLong throw
        // NumberFormatException. Today and yesterday get a label plus HH:mm, and older items get
        // the full yyyy-MM-dd HH:mm.
        if( Util.isToday(new Date(Long.parseLong(info.getAdd_time()+"000")))){
            recommendHolder.tv_time.setText("今天 "+formatToday.format(new Date(Long.parseLong(info.getAdd_time()+"000"))));
        }else if(Util.isYesterday(new Date(Long.parseLong(info.getAdd_time()+"000")))){
            recommendHolder.tv_time.setText("昨天 "+formatToday.format(new Date(Long.parseLong(info.getAdd_time()+"000"))));
        }else{
            recommendHolder.tv_time.setText(format.format(new Date(Long.parseLong(info.getAdd_time()+"000"))));
        }
        // Every "<br />" becomes a newline before getATAndExpressionString builds the
        // SpannableString, and the LinkMovementMethod on tv_content lets clickable spans react to
        // taps.
        String filter = info.getContent().replace("<br />", "\n");
        SpannableString spannableString = faceConversionUtil.getATAndExpressionString(context, Util.getString(filter));
        recommendHolder.tv_content.setText(spannableString);
        // The name and the avatar share one listener, and both carry the Info tag it reads.
        UserListener listener = new UserListener();
        recommendHolder.tv_user_name.setOnClickListener(listener);
        recommendHolder.civ_icon.setOnClickListener(listener);
    }

    public List<DetailForwordBean.Info> getList() {
        return list;
    }

    /**
     * Empties the list currently held before switching to the new one, so the list given to the
     * constructor is cleared as well. This method sends no change notification.
     */
    public void setList(List<DetailForwordBean.Info> list) {
        this.list.clear();
        this.list = list;
    }

    /**
     * The item is inserted at index 0 and everything is refreshed, so the new forward takes the
     * first row, which carries the count, and the count grows by one.
     */
    public void addInfo( DetailForwordBean.Info info){
        this.list.add( 0,info);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setItemClickListener(OnItemClickWithDateListener itemClickClistener){
        this.itemClickListener = itemClickClistener;
    }

    class DetailRecommendHolder extends RecyclerView.ViewHolder{

        private CircularImageView civ_icon;
        private TextView tv_user_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_title_num;

        public DetailRecommendHolder(View view) {
            super(view);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            civ_icon = (CircularImageView) view.findViewById(R.id.civ_icon);
            tv_title_num = ((TextView)view.findViewById(R.id.tv_title_num));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no header row, getAdapterPosition is the list index directly.
                    if(itemClickListener!= null)
                        itemClickListener.onItemclick(v,getAdapterPosition());
                }
            });
        }
    }

    /**
     * Reads the Info from the clicked view's tag. Its getUid() returns the user object, whose own
     * getUid() is the id passed on to open that profile.
     */
    class UserListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            DetailForwordBean.Info info = (DetailForwordBean.Info)v.getTag();
            GotoNewPeoplePager.openOtherPeoplePager(context, info.getUid().getUid());
        }
    }
}
