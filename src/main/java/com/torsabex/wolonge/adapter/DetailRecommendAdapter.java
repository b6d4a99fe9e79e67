/*
 * Shows recommended users in a RecyclerView, one row per UserBean, with a "N 推荐" total on the
 * first row only. Each bind loads the avatar through ImageLoader with sex-based options, fills the
 * name, company and the experience string built by Util.getExp, and sets a tap handler that opens
 * that user's profile page.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 推荐好友adapter
 */

public class DetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserBean> list;
    private Context context;

    public DetailRecommendAdapter(Context context, List<UserBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_detail_recommend,null);
        DetailRecommendHolder holder = new DetailRecommendHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailRecommendHolder detailRecommendHolder = (DetailRecommendHolder) holder;
        final UserBean userBean=list.get(position);
        // Only the first row carries the total; five users give "5 推荐". Other rows hide it because
        // recycled holders may still show it.
        if(position == 0) {
            detailRecommendHolder.tv_title_num.setVisibility(View.VISIBLE);
            detailRecommendHolder.tv_title_num.setText(list.size() + " 推荐");
        }else{
            detailRecommendHolder.tv_title_num.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(userBean.getUser_avatar(), detailRecommendHolder.civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userBean.getUser_sex()),new SimpleImageLoadingListener());
        String exp=Util.getExp(userBean);
        detailRecommendHolder.tv_experience.setText(exp);
        detailRecommendHolder.tv_user_name.setText(userBean.getUser_nick_name());
        detailRecommendHolder.tv_company_name.setText(userBean.getCompany());
        // The listener captures this bind's userBean and is replaced on every bind, so a recycled
        // row opens the right uid.
        detailRecommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoNewPeoplePager.openOtherPeoplePager(context, userBean.getUid());
            }
        });
    }
    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<UserBean> getList() {
        return list;
    }
    /**
     * The old list object is emptied before the reference is swapped, so passing the list already
     * held leaves it empty. No refresh is triggered here, so the caller must notify the adapter.
     */
    public void setList(List<UserBean> list) {
        this.list.clear();
        this.list = list;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class DetailRecommendHolder extends RecyclerView.ViewHolder{
        //用户昵称
        private TextView tv_user_name;
        //用户信息
        private TextView tv_experience;
        //用户公司名
        private TextView tv_company_name;
        //用户icon
        private CircularImageView civ_icon;
        private TextView tv_title_num;
        public DetailRecommendHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_experience = (TextView) itemView.findViewById(R.id.tv_experience);
            tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
            civ_icon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tv_title_num= (TextView) itemView.findViewById(R.id.tv_title_num);
        }
    }
}
