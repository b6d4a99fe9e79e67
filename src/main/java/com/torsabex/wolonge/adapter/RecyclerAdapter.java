/*
 * Shows a company's feed posts in a RecyclerView below a fixed header row: position 0 is the
 * header, and each later position maps to mList at that position minus one. The isInterview flag,
 * set at construction, picks one row layout (work or interview) for every non-header row.
 * onBindViewHolder routes each row to bindWorkFeel or bindInterviewFeel, which fill the same views
 * from a Feeds bean; the interview row also shows the job. Each bind attaches fresh click
 * listeners that open the post detail, the comment page, the author's profile or a report action
 * sheet. Rows change only through addBeans and clear, and no notify call is made inside the
 * adapter.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyFeelDetail;
import com.torsabex.wolonge.activity.DetailInteractivePage;
import com.torsabex.wolonge.activity.ReportActivity_;
import com.torsabex.wolonge.bean.CompanyWorkFeelBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Deprecated
    private List<String> mItemList = new ArrayList<>();
    /**
     * Backing rows for positions 1 and up; it is initialized here and only cleared, never
     * replaced.
     */
    private List<CompanyWorkFeelBean.Feeds> mList = new ArrayList<>();

    /**
     * Full year-month-day-time format, used for dates outside the current year; noYearFormat drops
     * the year for dates within it.
     */
    private final SimpleDateFormat format;
    private final SimpleDateFormat noYearFormat;
    private final ImageLoader imageLoader;
    /**
     * Current user's id, read once from SPUtil when the adapter is built; PeoplePageClickListener
     * compares against it to ignore taps on one's own posts.
     */
    private final String myUid;
    /**
     * Shown in every row's company-name view after Util.getShortString cuts it to 8.
     */
    private final String companyName;

    /**
     * View type codes; TYPE_HEADER is returned only for position 0.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_INTERVIEW = 2;
    private final Context mContext;
    private final String companyID;
    /**
     * Chosen once in the constructor; true makes every non-header row use the interview layout and
     * binder.
     */
    private boolean isInterview;

    /**
     * Defaults to work-feel rows.
     */
    public RecyclerAdapter(Context context, String companyName, String companyID) {
        this(context, false, companyName, companyID);
    }

    public RecyclerAdapter(Context context, boolean isInterview, String companyName, String companyID) {
        this.companyName = companyName;
        mContext = context;
        this.companyID = companyID;
        this.isInterview = isInterview;
        format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        noYearFormat = new SimpleDateFormat("MM月dd日 HH:mm");

        imageLoader = ImageLoader.getInstance();

        myUid = SPUtil.getMyUid();
    }

    /**
     * Appends to the deprecated string list only; the rows shown come from mList through addBeans.
     */
    public void addItems(List<String> list){
        mItemList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.recycler_header, parent, false);
            holder = new RecyclerHeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_feed_work, parent, false);
            holder = new RecyclerItemViewHolder(view);
        } else if (viewType == TYPE_INTERVIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.item_feed_interview_2, parent, false);
            holder = new InterviewViewHolder(view);
        } else {
            throw new RuntimeException("Invalid view type " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                bindWorkFeel((RecyclerItemViewHolder) holder, position);
                break;
            case TYPE_INTERVIEW:
                bindInterviewFeel((InterviewViewHolder) holder, position);
                break;
        }
    }

    /**
     * Same steps as bindWorkFeel plus the interview job line; a null bean leaves the recycled
     * views showing whatever they held before.
     */
    private void bindInterviewFeel(InterviewViewHolder holder, int position) {
        InterviewViewHolder matchedHolder = holder;
        CompanyWorkFeelBean.Feeds bean = getItem(position);
        if (bean != null) {
            matchedHolder.divider.setVisibility(View.VISIBLE);
            // The rating string is parsed to a float, with "5.0" given to Util.getString as the
            // default for a missing appraisal; a non-numeric value makes Float.valueOf throw
            // NumberFormatException.
            matchedHolder.rbFeel.setRating(Float.valueOf(Util.getString(bean.getAppraise(), "5.0")));
            matchedHolder.tvCname.setText(Util.getShortString(companyName, 8));
            matchedHolder.tvTitle.setText(Util.getString(bean.getTitle()));
            matchedHolder.tvContent.setText(Util.getString(Util.getString(bean.getContent()).replace("<br />", "")));
            matchedHolder.tvInterviewJob.setText("面试职位：" + Util.getString(bean.getJob()));

            // add_time is in seconds
            long time = Long.parseLong(bean.getAdd_time() + "000");
            // The "000" appended as text turns seconds into milliseconds, e.g. 1700000000 becomes
            // 1700000000000; a null add_time gives "null000", and parseLong then throws.
            Date date = new Date(time);
            // isNowYear picks the shorter month-day-time format for posts from the current year.
            if (Util.isNowYear(date)) {
                matchedHolder.tvTime.setText(noYearFormat.format(date));
            } else {
                matchedHolder.tvTime.setText(format.format(date));
            }

            // Author fields are skipped when the bean has no user, leaving the recycled row's
            // previous avatar, name and experience.
            UserBean userBean = bean.getUname();
            if (userBean != null) {
                // The avatar placeholder options depend on the user's sex.
                imageLoader.displayImage(userBean.getUser_avatar(),
                        matchedHolder.civIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userBean.getUser_sex()));
                matchedHolder.tvName.setText(Util.getString(userBean.getUser_nick_name()));
                matchedHolder.tvExpWork.setText(Util.getYearsAndIndustry(userBean.getWorking_years(), userBean.getFunctions()));
            }

            // New listeners are built on every bind so each captures this row's feed id and uid
            // rather than a position that may shift.
            matchedHolder.llFeed.setOnClickListener(new CompanyFeelDetailClickListener(bean.getFeed_id()));
            matchedHolder.ivThreePoint.setOnClickListener(new ReportClickerListener(bean.getFeed_id()));
            PeoplePageClickListener peoplePageClickListener = new PeoplePageClickListener(bean.getUid());
            matchedHolder.civIcon.setOnClickListener(peoplePageClickListener);
            // The company-name view opens the author's profile, the same as the avatar.
            matchedHolder.tvCname.setOnClickListener(peoplePageClickListener);
            // The title, cut to 15 by getShortString, is passed to the comment page as its
            // subtitle.
            matchedHolder.ivComment.setOnClickListener(new DetailInteractivePageClickListener(bean.getFeed_id(), Util.getShortString(bean.getTitle(), 15)));
        }
    }

    /**
     * Opens the post detail for a feed id, or shows the server-error toast when the id is empty or
     * null.
     */
    private class CompanyFeelDetailClickListener implements View.OnClickListener {
        private final String feedId;

        public CompanyFeelDetailClickListener(String feed_id) {
            feedId = feed_id;
        }

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(feedId)) {
                Util.showToast(UIUtils.getString(R.string.server_error));
            } else {
                CompanyFeelDetail.toActivity(mContext, feedId);
            }
        }
    }

    /**
     * Starts DetailInteractivePage with the feed id under "feed_id" and the short title under
     * "inside_content"; unlike the other listeners, it does not check the id for empty.
     */
    private class DetailInteractivePageClickListener implements View.OnClickListener {
        private final String feedId;
        private final String subTitle;

        public DetailInteractivePageClickListener(String feed_id, String subTitle) {
            feedId = feed_id;
            this.subTitle = subTitle;
        }

        @Override
        public void onClick(View view) {
            mContext.startActivity(new Intent(mContext, DetailInteractivePage.class)
                    .putExtra("feed_id", feedId)
                    .putExtra("inside_content", subTitle)
            );
        }
    }

    /**
     * Fills a work-feel row from the bean at position, with the same steps as bindInterviewFeel
     * minus the job line, so changes to shared fields need to be made in both.
     */
    private void bindWorkFeel(RecyclerItemViewHolder holder, int position) {
        RecyclerItemViewHolder mHolder = holder;
        CompanyWorkFeelBean.Feeds bean = getItem(position);
        if (bean != null) {
            mHolder.divider.setVisibility(View.VISIBLE);
            mHolder.rbFeel.setRating(Float.valueOf(Util.getString(bean.getAppraise(), "5.0")));
            mHolder.tvCname.setText(Util.getShortString(companyName, 8));
            mHolder.tvTitle.setText(Util.getString(bean.getTitle()));
            String content = Util.getString(bean.getContent());
            // Literal "<br />" tags are stripped from the content; other markup is shown as plain
            // text.
            mHolder.tvContent.setText(Util.getString(content.replace("<br />", "")));
            // add_time is in seconds
            long time = Long.parseLong(bean.getAdd_time() + "000");
            Date date = new Date(time);
            if (Util.isNowYear(date)) {
                mHolder.tvTime.setText(noYearFormat.format(date));
            } else {
                mHolder.tvTime.setText(format.format(date));
            }

            UserBean userBean = bean.getUname();
            if (userBean != null) {
                imageLoader.displayImage(userBean.getUser_avatar(),
                        mHolder.civIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userBean.getUser_sex()));
                mHolder.tvName.setText(Util.getString(userBean.getUser_nick_name()));
                mHolder.tvExpWork.setText(Util.getYearsAndIndustry(userBean.getWorking_years(), userBean.getFunctions()));
            }

            mHolder.llFeed.setOnClickListener(new CompanyFeelDetailClickListener(bean.getFeed_id()));
            mHolder.ivThreePoint.setOnClickListener(new ReportClickerListener(bean.getFeed_id()));
            PeoplePageClickListener peoplePageClickListener = new PeoplePageClickListener(bean.getUid());
            mHolder.civIcon.setOnClickListener(peoplePageClickListener);
            mHolder.tvCname.setOnClickListener(peoplePageClickListener);
            mHolder.ivComment.setOnClickListener(new DetailInteractivePageClickListener(bean.getFeed_id(), Util.getShortString(bean.getTitle(), 15)));
        }
    }

    // position 0 is the header
    public CompanyWorkFeelBean.Feeds getItem(int position){
        // Shifts by one for the header, e.g. position 1 returns mList index 0; position 0 must not
        // be passed here.
        return mList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1 and only the
        // header shows.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return isInterview ? TYPE_INTERVIEW : TYPE_ITEM;
    }

    /**
     * Caches the work-row views found by id once, so binding avoids repeated findViewById.
     */
    private static class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView civIcon;
        private TextView tvName;
        private RatingBar rbFeel;
        private TextView tvRating;
        private TextView tvExpWork;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvCommentCount;
        private TextView tvForwardCount;
        private TextView tvZanCount;
        private TextView tvTime;
        private final View divider;
        private final ImageView ivComment;
        private final TextView tvCname;
        private final ImageView ivThreePoint;
        private final LinearLayout llFeed;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rbFeel = (RatingBar) itemView.findViewById(R.id.rb_feel);
            tvRating = (TextView) itemView.findViewById(R.id.tv_rating);
            tvExpWork = (TextView) itemView.findViewById(R.id.tv_exp_work);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvForwardCount = (TextView) itemView.findViewById(R.id.tv_forward_count);
            tvZanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.divider);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvCname = (TextView) itemView.findViewById(R.id.tv_cname);
            ivThreePoint = (ImageView) itemView.findViewById(R.id.iv_three_point);
            llFeed = (LinearLayout) itemView.findViewById(R.id.ll_feed);
        }
    }

    /**
     * The header row has no dynamic content, so the holder keeps only the item view.
     */
    private static class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {

        public RecyclerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Same view ids as RecyclerItemViewHolder plus tv_interview_job, matching the
     * item_feed_interview_2 layout.
     */
    private static class InterviewViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView civIcon;
        private TextView tvName;
        private RatingBar rbFeel;
        private TextView tvRating;
        private TextView tvExpWork;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvCommentCount;
        private TextView tvForwardCount;
        private TextView tvZanCount;
        private TextView tvTime;
        private final View divider;
        private final ImageView ivComment;
        private final TextView tvCname;
        private final ImageView ivThreePoint;
        private final LinearLayout llFeed;
        private final TextView tvInterviewJob;

        public InterviewViewHolder(View itemView) {
            super(itemView);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rbFeel = (RatingBar) itemView.findViewById(R.id.rb_feel);
            tvRating = (TextView) itemView.findViewById(R.id.tv_rating);
            tvExpWork = (TextView) itemView.findViewById(R.id.tv_exp_work);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvForwardCount = (TextView) itemView.findViewById(R.id.tv_forward_count);
            tvZanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.divider);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvCname = (TextView) itemView.findViewById(R.id.tv_cname);
            ivThreePoint = (ImageView) itemView.findViewById(R.id.iv_three_point);
            llFeed = (LinearLayout) itemView.findViewById(R.id.ll_feed);
            tvInterviewJob = (TextView) itemView.findViewById(R.id.tv_interview_job);
        }
    }

    /**
     * Appends beans not already present, using the bean's equals for the check; nothing is
     * notified here, so the caller must call a notify method afterwards for the rows to appear.
     */
    public void addBeans(List<CompanyWorkFeelBean.Feeds> list) {
        for (CompanyWorkFeelBean.Feeds feeds : list) {
            if (!mList.contains(feeds)) {
                mList.add(feeds);
            }
        }
    }

    /**
     * Empties the rows, leaving only the header; the caller also needs to notify afterwards.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Opens another user's profile page; a tap on the current user's own uid does nothing, and an
     * empty uid shows the server-error toast.
     */
    public class PeoplePageClickListener implements View.OnClickListener {
        private String uid;

        public PeoplePageClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View view) {
            // equals is called on myUid, so a null uid passes this test and reaches the isEmpty
            // check, which shows the toast.
            if (!myUid.equals(uid)) {
                if (TextUtils.isEmpty(uid)) {
                    Util.showToast(UIUtils.getString(R.string.server_error));
                } else {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, uid);
                }
            }
        }
    }

    /**
     * Shows an action sheet for a feed with cancel and a single report button; picking report
     * opens ReportActivity_ with the feed id under "feed_id".
     */
    public class ReportClickerListener implements View.OnClickListener {
        private final String feedId;

        public ReportClickerListener(String feed_id) {
            feedId = feed_id;
        }

        @Override
        public void onClick(View view) {
            if(TextUtils.isEmpty(feedId)){
                Util.showToast(UIUtils.getString(R.string.server_error));
            }else {
                // The context must be a FragmentActivity, because act supplies the support
                // fragment manager for the sheet.
                FragmentActivity act = null;
                if (mContext instanceof FragmentActivity) {
                    act = (FragmentActivity) mContext;
                }

                mContext.setTheme(R.style.ActionSheetStyleIOS7);
                ActionSheet.createBuilder(act, act.getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("举报")
                        .setCancelableOnTouchOutside(true).setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Only one other button exists, so the index is ignored and any
                                // choice means report.
                                ReportActivity_.intent(mContext).extra("feed_id", feedId).start();
                            }
                        }).show();
            }
        }
    }

}
