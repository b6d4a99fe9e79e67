/*
 * Lists users with avatar, nickname and a shortened working-years and functions line, and hides
 * the bottom section of the shared row layout. Each row other than the current user's gets a
 * remind button. Its look and click handling depend on whether the row's uid is in
 * mRemindedUidList. Rows come from mUserList, filled by addUsers, and reminded uids come from
 * addRemindedUids. Both methods only add, skipping entries already present.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.clickevent.NoticeUserReadCtClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeWLGFriendsAdapter extends RecyclerView.Adapter
{

    private Context context;
    private String feedId;
    private final LayoutInflater inflater;
    private final List<String> mRemindedUidList;
    private final List<UserBean> mUserList;
    private final ImageLoader imageLoader;
    /**
     * Read once from SPUtil at construction. Rows whose uid equals it hide the remind button.
     */
    private final String myUid;

    public NoticeWLGFriendsAdapter(Context context, String feedId)
    {
        this.context = context;
        this.feedId = feedId;
        this.inflater = LayoutInflater.from(context);
        this.mRemindedUidList = new ArrayList<>();
        this.mUserList = new ArrayList<>();
        this.imageLoader = ImageLoader.getInstance();
        this.myUid = SPUtil.getMyUid();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new WorkPeopleHolder(inflater.inflate(R.layout.item_notice_work_people, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
    {
        // Reads mUserList directly, so a position outside the list throws
        // IndexOutOfBoundsException.
        UserBean userBean = mUserList.get(position);
        // The cast holds because onCreateViewHolder creates only WorkPeopleHolder instances.
        WorkPeopleHolder holder = (WorkPeopleHolder) holder1;
        if(userBean != null)
        {
            // This list hides the bottom section, while NoticeInterviewPeopleAdapter shows it in
            // the same layout.
            holder.llBottom.setVisibility(View.GONE);
            UserBean userInfo = userBean;
            String user_sex = userInfo.getUser_sex();
            imageLoader.displayImage(userInfo.getUser_avatar(), holder.mCivIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(user_sex));
            holder.mTvUserName.setText(userInfo.getUser_nick_name());
            String yearsJob = Util.getYearsAndIndustry(userInfo.getWorking_years(), userInfo.getFunctions());
            // A 16-character string keeps its first 15 characters plus "...", 18 in all. Strings
            // of 15 characters or fewer are left as they are.
            if(yearsJob.length() > 15)
            {
                yearsJob = yearsJob.substring(0, 15) + "...";
            }

            holder.mTvWorkExp.setText(yearsJob);

            // 不是自己才能显示提醒按钮
            if(myUid.equals(userInfo.getUid()))
            {
                holder.mTvNotice.setVisibility(View.GONE);
            } else
            {
                holder.mTvNotice.setVisibility(View.VISIBLE);
                // Only the not-yet-reminded state installs a click listener. The reminded branch
                // sets the look and clears any listener the reused holder already has.
                if(this.mRemindedUidList.contains(userInfo.getUid()))
                {
                    holder.mTvNotice.setOnClickListener(null);
                    holder.mTvNotice.setText("已提醒");
                    holder.mTvNotice.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
                    holder.mTvNotice.setBackgroundResource(R.drawable.shape_rect_gray);
                } else
                {
                    holder.mTvNotice.setText("提醒");
                    holder.mTvNotice.setTextColor(UIUtils.getColor(R.color.green_69B98C));
                    holder.mTvNotice.setBackgroundResource(R.drawable.shape_rect_green);
                    holder.mTvNotice.setOnClickListener(new NoticeUserReadCtClickListener(context, userInfo.getUid(), feedId));
                }
            }

            // 头像的点击事件
            GotoNewPeoplePager peoplePageClickListener = new GotoNewPeoplePager(context, userInfo.getUid());
            // The same listener instance also serves the nickname, so both views open this uid's
            // page.
            holder.mCivIcon.setOnClickListener(peoplePageClickListener);
            holder.mTvUserName.setOnClickListener(peoplePageClickListener);
        }
    }


    @Override
    public int getItemCount()
    {
        return mUserList.size();
    }

    /**
     * Adds uids without duplicates and never removes them. The reminded look applies only to rows
     * bound after the uid is added.
     */
    public void addRemindedUids(List<String> list)
    {
        for(String s : list)
        {
            if(!this.mRemindedUidList.contains(s))
            {
                this.mRemindedUidList.add(s);
            }
        }
    }

    /**
     * Duplicates are found with List.contains, which calls UserBean.equals. Nothing is notified,
     * so new rows appear only once the adapter is told of the change.
     */
    public void addUsers(List<UserBean> list)
    {
        for(UserBean ub : list)
        {
            if(!this.mUserList.contains(ub))
            {
                this.mUserList.add(ub);
            }
        }
    }

    class WorkPeopleHolder extends RecyclerView.ViewHolder
    {

        private CircularImageView mCivIcon;
        private TextView mTvUserName;
        private TextView mTvNotice;
        private TextView mTvWorkExp;
        private TextView mTvTitleLeft;
        private TextView mTvFeelCount;
        private TextView mTvLookFeel;
        private final LinearLayout llBottom;
        public WorkPeopleHolder(View itemView)
        {
            super(itemView);

            mCivIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
            mTvWorkExp = (TextView) itemView.findViewById(R.id.tv_work_exp);
            mTvTitleLeft = (TextView) itemView.findViewById(R.id.tv_title_left);
            mTvFeelCount = (TextView) itemView.findViewById(R.id.tv_feel_count);
            mTvLookFeel = (TextView) itemView.findViewById(R.id.tv_look_feel);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);

        }
    }

    /**
     * Returns the live list, not a copy. A caller that changes it changes what the next bind
     * shows.
     */
    public List<String> getRemindedUidList()
    {
        return mRemindedUidList;
    }

    /**
     * The live row list. Changes made through it shift positions without notifying the adapter.
     */
    public List<UserBean> getUserList()
    {
        return mUserList;
    }
}
