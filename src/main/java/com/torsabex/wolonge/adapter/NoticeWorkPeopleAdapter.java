/*
 * Shows the users linked to one feed in a RecyclerView. Each row has an avatar, the nick name with
 * a job-status label, a shortened years-and-industry line and a remind button. Callers fill the
 * adapter through addUsers and addRemindedUids, and both skip entries the adapter already holds.
 * onBindViewHolder reads both lists: the user list supplies the row, and the reminded-uid list
 * decides whether the button shows as done or as clickable. The current user's uid, read once at
 * construction, hides the button on that user's own row, and no notify call is made here after
 * adding.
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

public class NoticeWorkPeopleAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Uids that were already reminded; each uid appears at most once because addRemindedUids
     * checks contains before adding.
     */
    private final List<String> mRemindedUidList;
    private final ImageLoader imageLoader;
    /**
     * Source of the rows; display order is insertion order, and users equal by UserBean.equals are
     * added only once.
     */
    private final List<UserBean> mUserList;
    /**
     * Read once in the constructor, so a later uid change is not seen by this adapter.
     */
    private final String myUid;

    /**
     * feedId is handed to every remind click listener built in onBindViewHolder.
     */
    private String feedId;
    private String companyID;
    private String companyName;

    public NoticeWorkPeopleAdapter(Context context, String companyName, String companyID, String feedId) {
        this.companyName = companyName;
        this.companyID = companyID;
        this.feedId = feedId;
        inflater = LayoutInflater.from(context);
        mContext = context;
        mRemindedUidList = new ArrayList<>();
        mUserList = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        myUid = SPUtil.getMyUid();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkPeopleHolder(inflater.inflate(R.layout.item_notice_work_people, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WorkPeopleHolder holder = (WorkPeopleHolder) viewHolder;
        // The bottom bar of the shared row layout is hidden on every bind.
        holder.llBottom.setVisibility(View.GONE);
        final UserBean userInfo = getItem(position);
        if (userInfo != null) {
            String user_sex = userInfo.getUser_sex();
            imageLoader.displayImage(userInfo.getUser_avatar(), holder.mCivIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(user_sex));

            // Three spaces separate the name from a status label chosen by whether getIs_on_job()
            // equals 1; any other value, 0 included, gives the second label.
            holder.mTvUserName.setText(userInfo.getUser_nick_name() + "   " + (1 == userInfo.getIs_on_job() ? "在职" : "已离职"));

            // Text longer than 15 characters keeps its first 15 and gains "...", so a 20-character
            // text is shown as 18 characters.
            String yearsJob = Util.getYearsAndIndustry(userInfo.getWorking_years(), userInfo.getFunctions());
            if (yearsJob.length() > 15) {
                yearsJob = yearsJob.substring(0, 15) + "...";
            }
            holder.mTvWorkExp.setText(yearsJob);
            //自己
            if (myUid.equals(userInfo.getUid()))
                holder.mTvNotice.setVisibility(View.GONE);
            else {
                // Holders are reused, so each branch sets text, color, background and listener,
                // and nothing carries over from a previously bound row.
                holder.mTvNotice.setVisibility(View.VISIBLE);
                // An already-reminded uid gets the gray style and its click listener cleared. Others
                // get the green style and a listener carrying uid and feedId.
                if (mRemindedUidList.contains(userInfo.getUid())) {
                    holder.mTvNotice.setOnClickListener(null);
                    holder.mTvNotice.setText("已提醒");
                    holder.mTvNotice.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
                    holder.mTvNotice.setBackgroundResource(R.drawable.shape_rect_gray);
                } else {
                    holder.mTvNotice.setText("提醒");
                    holder.mTvNotice.setTextColor(UIUtils.getColor(R.color.green_69B98C));
                    holder.mTvNotice.setBackgroundResource(R.drawable.shape_rect_green);
                    holder.mTvNotice.setOnClickListener(new NoticeUserReadCtClickListener(mContext, userInfo.getUid(), feedId));
                }
            }
            // One listener instance serves both the avatar and the name, and both open the same
            // user's page.
            GotoNewPeoplePager peoplePageClickListener = new GotoNewPeoplePager(mContext, userInfo.getUid());
            holder.mCivIcon.setOnClickListener(peoplePageClickListener);
            holder.mTvUserName.setOnClickListener(peoplePageClickListener);
        }
    }

    /**
     * Appends in the given order and skips uids already held; a null list throws
     * NullPointerException in the for-each.
     */
    public void addRemindedUids(List<String> list) {
        for (String s : list) {
            if (!mRemindedUidList.contains(s))
                mRemindedUidList.add(s);
        }
    }

    /**
     * Same de-duplication as addRemindedUids, with List.contains relying on UserBean.equals; each
     * item costs a scan of the whole list.
     */
    public void addUsers(List<UserBean> list) {
        for (UserBean userBean : list) {
            if (!mUserList.contains(userBean))
                mUserList.add(userBean);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to getItemCount() - 1.
     */
    private UserBean getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up on later
     * binds.
     */
    public List<String> getRemindedUidList() {
        return mRemindedUidList;
    }

    public List<UserBean> getUserList() {
        return mUserList;
    }

    /**
     * Looks up every view once per inflated row, so binds only set their content.
     */
    class WorkPeopleHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llBottom;
        private CircularImageView mCivIcon;
        private TextView mTvUserName, mTvNotice, mTvWorkExp, mTvTitleLeft, mTvFeelCount, mTvLookFeel;

        public WorkPeopleHolder(View itemView) {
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
}
