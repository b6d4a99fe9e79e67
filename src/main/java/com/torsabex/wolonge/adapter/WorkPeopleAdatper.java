/*
 * Drives a RecyclerView list of people who work or worked at one company, plus a leading row that
 * lets the current user add that company to their work background. The relationship value decides
 * whether a leading row exists: INTERVIEWED or NONE adds one slot before the list, which
 * getItemCount, getItemViewType and getItem must all apply the same way. Each person row shows
 * avatar, job status and experience, then either an invite action or a link to that person's work
 * feelings, depending on whose row it is and how many feelings they have. The leading-row buttons
 * post the work profile to the server; on success the relationship switches to ON_JOB or OFF_JOB
 * and a row for the current user is put at the top.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyFeelListOnePerson;
import com.torsabex.wolonge.activity.PublishEditContent;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyWorkUserBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoCompanyFeelDetail;
import com.torsabex.wolonge.clickevent.GotoInviteShareCompanyFeel;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.event.AddOnWorkCompanyEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * List positions are offset by one while the relationship is INTERVIEWED or NONE, because position
 * 0 then holds the header or the empty-state row.
 */
public class WorkPeopleAdatper extends RecyclerView.Adapter {

    private static final String TAG = WorkPeopleAdatper.class.getSimpleName();
    /**
     * Set while an add-work-profile request is in flight so a second tap is refused; both response
     * callbacks clear it.
     */
    private boolean isSubmitting;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int HEADER_TYPE = 0;
    private static final int WORK_PEOPLE_TYPE = 1;
    private static final int WORK_PEOPLE_NONE_TYPE = 2;

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * People rows only; the header slot is never stored here, so list index = adapter position
     * minus the header offset.
     */
    private List<CompanyWorkUserBean.Info> mList;
    /**
     * Read on every count, type and item lookup, so changing it without notifying the adapter
     * leaves RecyclerView with a stale item count.
     */
    private Constants.CompanyRelationShip relationShipEnum;
    private final ImageLoader imageLoader;
    /**
     * Read once at construction and compared to row uids to tell the user's own row apart, so a
     * later change of stored uid is not seen here.
     */
    private final String myUid;
    private String companyName;
    private String companyID;

    /**
     * Callers must notify the adapter afterwards, since this can add or remove the leading slot.
     */
    public void setRelationShipEnum(Constants.CompanyRelationShip relationShipEnum) {
        this.relationShipEnum = relationShipEnum;
    }

    /**
     * Returns the live backing list, not a copy, so outside edits change what the adapter shows.
     */
    public List<CompanyWorkUserBean.Info> getmList() {
        return mList;
    }

    /**
     * When true, the "currently working here" button is hidden in the header and empty-state rows.
     */
    private boolean hasOnJobCompany;

    /**
     * Starts with an empty list; rows appear only after addBeans or addBean followed by a notify
     * call.
     */
    public WorkPeopleAdatper(Context context, String company_name, String company_id, Constants
            .CompanyRelationShip relationShipEnum, boolean hasOnJobCompany) {
        this.relationShipEnum = relationShipEnum;
        this.companyName = company_name;
        this.companyID = company_id;
        this.hasOnJobCompany = hasOnJobCompany;
        inflater = LayoutInflater.from(context);
        mContext = context;
        mList = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        myUid = SPUtil.getMyUid();
    }


    /**
     * An unknown view type throws, so getItemViewType must only return the three declared
     * constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER_TYPE:
                holder = new HeaderHolder(inflater.inflate(R.layout.item_work_people_header, parent,
                        false));
                break;
            case WORK_PEOPLE_TYPE:
                holder = new WorkPeopleHolder(inflater.inflate(R.layout.item_work_people, parent,
                        false));
                break;
            case WORK_PEOPLE_NONE_TYPE:
                holder = new NoneHolder(inflater.inflate(R.layout.item_work_people_none, parent,
                        false));
                break;
            default:
                throw new IllegalArgumentException("WorkPeopleAdatper wrong viewType");
        }

        return holder;
    }

    /**
     * Only position 0 can be a non-person row. Example: relationship NONE, empty list gives count
     * 1 and type WORK_PEOPLE_NONE_TYPE; relationship NONE with three people gives count 4,
     * position 0 HEADER_TYPE, positions 1 to 3 people.
     */
    @Override
    public int getItemViewType(int position) {
        int type = WORK_PEOPLE_TYPE;
        // With ON_JOB or OFF_JOB and an empty list the count is 0, so the empty-state row is only
        // reachable when the relationship adds a slot.
        if (position == 0) {
            if (mList.isEmpty()) {
                type = WORK_PEOPLE_NONE_TYPE;
            } else if (relationShipEnum == Constants.CompanyRelationShip.INTERVIEWED ||
                    relationShipEnum == Constants.CompanyRelationShip.NONE) {
                type = HEADER_TYPE;
            }
        }
        return type;
    }

    /**
     * Must use the same offset rule as getItemCount; calling it for position 0 while a header slot
     * exists would ask for index -1.
     */
    public CompanyWorkUserBean.Info getItem(int position) {
        return (relationShipEnum == Constants.CompanyRelationShip.INTERVIEWED ||
                relationShipEnum == Constants.CompanyRelationShip.NONE) ? mList
                .get(position - 1) : mList.get(position);
    }

    /**
     * Type is recomputed from position rather than taken from the holder, so it relies on the list
     * not changing between create and bind without a notify.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case HEADER_TYPE:
                bindHeader(viewHolder, position);
                break;
            case WORK_PEOPLE_TYPE:
                bindWorkPeople((WorkPeopleHolder) viewHolder, position);
                break;
            case WORK_PEOPLE_NONE_TYPE:
                bindNone(viewHolder, position);
                break;
        }
    }

    /**
     * Both buttons post the company with the user's stored job and an empty description; "1" marks
     * currently employed and "0" formerly employed.
     */
    private void bindNone(RecyclerView.ViewHolder viewHolder, int position) {
        NoneHolder holder = (NoneHolder) viewHolder;
        // The button is only hidden here and never made visible again, so a recycled row keeps
        // whatever visibility it had.
        if (hasOnJobCompany) {
            holder.tvInWork.setVisibility(View.GONE);
        }
        String myJob = SPUtil.getMyJob();
        holder.tvInWork.setOnClickListener(new AddWorkBgClickListener(companyName, companyID,
                myJob, "", "1"));
        holder.tvWorked.setOnClickListener(new AddWorkBgClickListener(companyName, companyID,
                myJob, "", "0"));
    }

    /**
     * Same behaviour as bindNone, but shown above a non-empty list.
     */
    private void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderHolder holder = (HeaderHolder) viewHolder;
        if (hasOnJobCompany) {
            holder.tvInWork.setVisibility(View.GONE);
        }
        String myJob = SPUtil.getMyJob();
        holder.tvInWork.setOnClickListener(new AddWorkBgClickListener(companyName, companyID,
                myJob, "", "1"));
        holder.tvWorked.setOnClickListener(new AddWorkBgClickListener(companyName, companyID,
                myJob, "", "0"));
    }

    /**
     * Fills one person row and picks the click target from the owner of the row and its feeling
     * count in ct_nums.
     */
    private void bindWorkPeople(WorkPeopleHolder viewHolder, final int position) {
        WorkPeopleHolder holder = viewHolder;

        CompanyWorkUserBean.Info info = getItem(position);
        // A null item leaves the recycled row showing its previous data.
        if (info == null) return;
        // Zero feelings hides the bottom bar with the count and the view link; otherwise the count
        // is shown as text.
        if (info.getCt_nums() == 0) {
            holder.llBottom.setVisibility(View.GONE);
        } else {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.mTvFeelCount.setText("" + info.getCt_nums());
        }
        int is_invite = info.getIs_invite();

        UserBean userBean = info.getUserInfo();
        if (userBean != null) {
            String uSex = userBean.getUser_sex();
            imageLoader.displayImage(userBean.getUser_avatar(), holder
                            .mCivIcon,
                    ImageLoaderOptionsUtil.getUserIconImageLoaderOption(uSex));
            // Long names are cut to 15 characters plus "...", e.g. a 20-character name shows 18
            // characters.
            String companyNameStr = companyName;
            if (companyName.length() > 15) {
                companyNameStr = companyName.substring(0, 15) + "...";
            }
            // Sex value "1" picks the male pronoun; any other value, including null, picks the
            // female one.
            holder.mTvTitleLeft.setText(("1".equals(uSex) ? "他" : "她") + "在" +
                    companyNameStr + "的工作感受");
            // Is_on_job equal to 1 shows the on-job label, any other value shows the left-company
            // label.
            holder.mTvUserName.setText(userBean.getUser_nick_name() + "   " + (1 == info
                    .getIs_on_job() ? "在职" : "已离职"));
            String yearsAndIndustry = Util.getYearsAndIndustry(userBean.getWorking_years(),
                    userBean.getFunctions());
            // Same 15-character cut as the company name, applied to the combined years and
            // function text.
            if (yearsAndIndustry.length() > 15) {
                yearsAndIndustry = yearsAndIndustry.substring(0, 15) + "...";
            }
            holder.mTvWorkExp.setText(yearsAndIndustry);
            // Sets the invite button look first; the branches below may overwrite its text, colour
            // or visibility.
            if (1 == is_invite) {
                holder.mTvInvite.setText("已邀请");
                holder.mTvInvite.setTextColor(UIUtils.getColor(R.color.app_white));
                holder.mTvInvite.setBackgroundResource(R.drawable.shape_rect_gray_full);
            } else {
                holder.mTvInvite.setText("邀请" + ("1".equals(uSex) ? "他" : "她") + "分享工作感受");
                holder.mTvInvite.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
                holder.mTvInvite.setBackgroundResource(R.drawable.shape_rect_green);
            }

            // On the user's own row the button becomes "record my feelings" when there are none;
            // with one or more it is hidden and the view link opens them.
            if (myUid.equals(userBean.getUid())) {
                if (info.getCt_nums() == 0) {
                    holder.mTvInvite.setVisibility(View.VISIBLE);
                    holder.mTvInvite.setText("记录我的工作感受");
                    holder.mTvInvite.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
                    holder.mTvInvite.setBackgroundResource(R.drawable.shape_rect_green);
                    holder.mTvInvite.setOnClickListener(new WriteFellClickListener(info, position));
                } else {
                    holder.mTvInvite.setVisibility(View.GONE);
                    // A single feeling opens its detail by feed id; more than one opens the
                    // per-person list with feed type "self".
                    if (1 == info.getCt_nums()) {
                        holder.mTvLookFeel.setOnClickListener(new GotoCompanyFeelDetail(mContext,
                                info.getFeed_id()));
                    } else {
                        holder.mTvLookFeel.setOnClickListener(new
                                CompanyFeelListOnePersonClickListener
                                (companyID, companyName, userBean, "self", position));
                    }
                }

            } else {
                // On another person's row the invite listener is set only when they have no
                // feelings; with feelings, navigation matches the own-row case.
                if (info.getCt_nums() == 0) {
                    holder.mTvInvite.setVisibility(View.VISIBLE);
                    // The invite action always targets this row's user. An invited row shows the
                    // grey "invited" state, and the server refuses a second invite ("已经邀请").
                    holder.mTvInvite.setOnClickListener(new GotoInviteShareCompanyFeel(mContext,
                            companyName, companyID, userBean.getUid(), position, 1));
                } else {
                    holder.mTvInvite.setVisibility(View.GONE);
                    if (1 == info.getCt_nums()) {
                        holder.mTvLookFeel.setOnClickListener(new GotoCompanyFeelDetail(mContext,
                                info.getFeed_id()));
                    } else {
                        holder.mTvLookFeel.setOnClickListener(new
                                CompanyFeelListOnePersonClickListener
                                (companyID, companyName, userBean, "self", position));
                    }
                }
            }
        }

        // Avatar and name open the person's page using the item's uid, bound even when user info
        // is null.
        PeoplePageClickListener peoplePageClickListener = new PeoplePageClickListener(info
                .getUid());
        holder.mCivIcon.setOnClickListener(peoplePageClickListener);
        holder.mTvUserName.setOnClickListener(peoplePageClickListener);

    }


    /**
     * One extra slot for the header or empty-state row under INTERVIEWED or NONE, e.g. five people
     * give a count of 6.
     */
    @Override
    public int getItemCount() {
        return (relationShipEnum == Constants.CompanyRelationShip.NONE || relationShipEnum ==
                Constants.CompanyRelationShip.INTERVIEWED) ? mList.size() + 1 : mList.size();
    }

    /**
     * Appends in order, skipping any element mList.contains reports as present, which depends on
     * Info's equals; the caller must notify the adapter.
     */
    public void addBeans(List<CompanyWorkUserBean.Info> lists) {
        for (CompanyWorkUserBean.Info list : lists) {
            if (!mList.contains(list)) {
                mList.add(list);
            }
        }
    }

    /**
     * Inserts at the given list index, not adapter position, unless already present; throws if the
     * index is past the list size.
     */
    public void addBean(CompanyWorkUserBean.Info bean, int add2Position) {
        if (!mList.contains(bean)) {
            mList.add(add2Position, bean);
        }
    }


    /**
     * Empties the people list; the leading slot still counts if the relationship keeps it.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Holds the views of one person row, looked up once per inflated layout.
     */
    class WorkPeopleHolder extends RecyclerView.ViewHolder {
        private CircularImageView mCivIcon;
        private TextView mTvUserName;
        private TextView mTvInvite;
        private TextView mTvWorkExp;
        private TextView mTvTitleLeft;
        private TextView mTvFeelCount;
        private TextView mTvLookFeel;
        private final LinearLayout llBottom;

        public WorkPeopleHolder(View itemView) {
            super(itemView);
            mCivIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvInvite = (TextView) itemView.findViewById(R.id.tv_invite);
            mTvWorkExp = (TextView) itemView.findViewById(R.id.tv_work_exp);
            mTvTitleLeft = (TextView) itemView.findViewById(R.id.tv_title_left);
            mTvFeelCount = (TextView) itemView.findViewById(R.id.tv_feel_count);
            mTvLookFeel = (TextView) itemView.findViewById(R.id.tv_look_feel);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }
    }


    /**
     * Header and empty-state rows expose the same two buttons from different layouts.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView tvWorked;
        private TextView tvInWork;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvWorked = (TextView) itemView.findViewById(R.id.tv_worked);
            tvInWork = (TextView) itemView.findViewById(R.id.tv_in_work);
        }
    }

    class NoneHolder extends RecyclerView.ViewHolder {
        private TextView tvWorked;
        private TextView tvInWork;

        public NoneHolder(View itemView) {
            super(itemView);
            tvWorked = (TextView) itemView.findViewById(R.id.tv_worked);
            tvInWork = (TextView) itemView.findViewById(R.id.tv_in_work);
        }
    }

    /**
     * Opens another user's page; taps on the current user's own avatar or name do nothing.
     */
    public class PeoplePageClickListener implements View.OnClickListener {

        private String uid;

        public PeoplePageClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            if (!myUid.equals(uid)) {
                GotoNewPeoplePager.openOtherPeoplePager(mContext, uid);
            }

        }
    }


    /**
     * Opens the list of one person's feelings at this company, passing along the row position it
     * was bound at.
     */
    public class CompanyFeelListOnePersonClickListener implements View.OnClickListener {

        private UserBean userBean;
        private String companyName;
        private String companyFeedType;
        private String companyID;
        private int position;

        public CompanyFeelListOnePersonClickListener(String companyID, String companyName,
                                                     UserBean userBean, String companyFeedType,
                                                     int position) {
            this.companyID = companyID;
            this.userBean = userBean;
            this.companyName = companyName;
            this.companyFeedType = companyFeedType;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CompanyFeelListOnePerson.toActivity(mContext, companyID, companyName, userBean,
                    companyFeedType, position);
        }
    }

    /**
     * The stored about value is not forwarded; onClick always sends an empty description.
     */
    public class AddWorkBgClickListener implements View.OnClickListener {
        String companyName;
        String companyID;
        String job;
        String about;
        String isOnJob;

        public AddWorkBgClickListener(String companyName, String companyID, String job, String
                about, String isOnJob) {
            this.companyName = companyName;
            this.companyID = companyID;
            this.job = job;
            this.about = about;
            this.isOnJob = isOnJob;
        }

        @Override
        public void onClick(View v) {
            addworkbg(companyName, companyID, job, "", isOnJob);
        }
    }


    /**
     * Posts the work profile with form fields company_id, company_name, job, is_on_job and
     * about_job, then updates local state and the list on success.
     */
    private void addworkbg(final String companyName, final String companyID, String job, String about, final
    String is_onjob) {

        // Only one request at a time per adapter; a tap during a request shows a "processing"
        // toast.
        if (isSubmitting) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        isSubmitting = true;
        // A new client per request; the response handler below runs on the thread that made the
        // call.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("company_id", companyID);
        params.add("company_name", companyName);
        params.add("job", job);
        params.add("is_on_job", is_onjob);
        params.add("about_job", about);
        client.post(mContext, "https://html5.jobfeel.example/api/workProfile/addWorkProfile",
                Util.getCommenHeader(mContext), params,
                null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Decodes the body with the platform default charset before parsing.
                        String result = new String(responseBody);
                        Logger.e("modify success :" + result);
                        BaseDataBean bean = null;
                        // A parse failure leaves bean null, so the error branch below also runs
                        // for it.
                        try {
                            bean = ParseUtil.getBaseDataBean(result);
                        } catch (JsonToBeanException e) {
                            isSubmitting = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R
                                    .string.server_error));
                        }
                        // Only a parsed body with code 200 counts as success, whatever the HTTP
                        // status.
                        if (bean == null || bean.getCode() != 200) {
                            Util.showToast(UIUtils.getString(R.string.server_error));
                        } else {
                            // Marks locally that the user now has a work background, before the
                            // list is updated.
                            updateSp();
                            if ("1".equals(is_onjob)) {
                                EventBus.getDefault().post(new AddOnWorkCompanyEvent()
                                        .setCompanyName(Util.getString(companyName)));
                            }

                            // The relationship change removes the leading slot, so the new row at
                            // index 0 becomes adapter position 0.
                            if ("1".equals(is_onjob)) {
                                relationShipEnum = Constants.CompanyRelationShip.ON_JOB;
                            } else {
                                relationShipEnum = Constants.CompanyRelationShip.OFF_JOB;
                            }
                            // Builds a row for the current user from locally stored profile data
                            // with zero feelings, so it shows the "record my feelings" button.
                            CompanyWorkUserBean.Info info = new CompanyWorkUserBean.Info();
                            info.setCompany_id(companyID);
                            info.setCt_nums(0);
                            info.setIs_on_job(Integer.parseInt(is_onjob));
                            info.setUid(myUid);
                            UserBean userBean = new UserBean();
                            userBean.setUid(SPUtil.getMyUid());
                            userBean.setIs_followed("1");
                            userBean.setCompany(SPUtil.getmyCompany());
                            userBean.setFunctions(SPUtil.getMyJob());
                            userBean.setUser_avatar(SPUtil.getMyAvatar());
                            userBean.setUser_sex(SPUtil.getMySex());
                            userBean.setUser_nick_name(SPUtil.getMyNickName());
                            info.setUserInfo(userBean);
                            // Skipped if an equal item is already in the list.
                            addBean(info, 0);
                            // A full refresh is needed since both the count and the leading-slot
                            // rule changed.
                            notifyDataSetChanged();

                        }
                        // Cleared after both success and server-error paths so the buttons work
                        // again.
                        isSubmitting = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody,
                                          Throwable error) {

                        // Network failure leaves the relationship and the list as they were.
                        Util.showToast(UIUtils.getString(R.string.net_error));
                        isSubmitting = false;

                    }

                });

    }

    /**
     * Flips the stored flag only on its first change from "0" to "1", also setting the company
     * flag; other values are left alone.
     */
    private void updateSp() {
        String ihaveWorkbg = SPUtil.getIhaveWorkbg();
        if ("0".equals(ihaveWorkbg)) {
            SPUtil.setIhaveWorkbg("1");
            SPUtil.setHasSetQunjuCompany(true);
        }
    }

    /**
     * Opens the publish screen for writing a work feeling, passing its settings in a Bundle under
     * the "stepData" extra.
     */
    private class WriteFellClickListener implements View.OnClickListener {
        private final CompanyWorkUserBean.Info info;
        private final int position;

        public WriteFellClickListener(CompanyWorkUserBean.Info info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("companyID", companyID);
            bundle.putString("companyName", companyName);
            bundle.putInt("which", 1);
            // On-job state is passed as the string "true" or "false", not as a boolean.
            if (1 == info.getIs_on_job()) {
                bundle.putString("onJob", "true");
            } else {
                bundle.putString("onJob", "false");
            }
            bundle.putBoolean("putToUserWorkBG", false);
            Intent intent = new Intent(mContext, PublishEditContent.class);
            intent.putExtra("stepData", bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Takes effect only when the header or empty-state row is next bound.
     */
    public void setHasOnJobCompany(boolean hasOnJobCompany) {
        this.hasOnJobCompany = hasOnJobCompany;
    }
}
