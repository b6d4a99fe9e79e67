/*
 * Feeds a RecyclerView with the people who interviewed at one company, plus an optional first row
 * that lets the current user add this company as one they interviewed at. The hasInterviewed flag
 * decides both the layout of row 0 and the offset between rows and list items, so getItemViewType,
 * getItemCount and getItem must all read it the same way. onBindViewHolder re-derives the view
 * type to pick the bind method and holder cast. AddInterviewClickListener builds the user's own
 * row locally once the server accepts the add request, flips the flag and refreshes the whole
 * list. Each person row wires its own click listeners, which open profile, feelings, invite or
 * writing screens.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyFeelListOnePerson;
import com.torsabex.wolonge.activity.InviteShareFeelActivity;
import com.torsabex.wolonge.activity.PublishEditContent;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyInterviewUserBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoCompanyFeelDetail;
import com.torsabex.wolonge.clickevent.GotoInviteShareCompanyFeel;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class InterViewPeopleAdatper extends RecyclerView.Adapter {
    private static final String TAG = "InterViewPeopleAdatper";

    /**
     * View type of row 0 when the current user has not yet added this company; its button starts
     * the add request.
     */
    private static final int HEADER_TYPE = 0;//点击或输入查看
    private static final int INTERVIEW_PEOPLE_TYPE = 1;//面试过该公司的人
    /**
     * View type of row 0 when the list holds no people; it carries the same add button as the
     * header.
     */
    private static final int INTERVIEW_PEOPLE_TYPE_NONE = 2;//没人 面试过该公司

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final List<CompanyInterviewUserBean.Info> mList;
    private final Context mContext;

    /**
     * Fixed at construction; used in row titles, in the add request and in every screen opened
     * from a row.
     */
    private String companyName, companyID;
    /**
     * When false, row 0 is the header (or the none row) and list items start at row 1; when true,
     * rows map one to one onto list items.
     */
    private boolean hasInterviewed = false;
    /**
     * Read once from saved preferences; it decides which rows are the user's own and which avatar
     * clicks open a profile.
     */
    private String myUid;


    /**
     * Changing the flag moves the row-to-item offset used by getItem and getItemCount, so the view
     * has to be refreshed afterwards for the rows to line up.
     */
    public void setHasInterviewed(boolean hasInterviewed) {
        this.hasInterviewed = hasInterviewed;
    }

    public InterViewPeopleAdatper(Context context, String companyName, String companyID, boolean hasInterviewed) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.companyName = companyName;
        this.companyID = companyID;
        this.hasInterviewed = hasInterviewed;

        mList = new ArrayList<>();
        myUid = SPUtil.getMyUid();

        imageLoader = ImageLoader.getInstance();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER_TYPE:
                holder = new HeaderHolder(inflater.inflate(R.layout.item_interview_people_header, parent, false));
                break;
            case INTERVIEW_PEOPLE_TYPE:
                holder = new InterviewPeopleHolder(inflater.inflate(R.layout.item_work_people, parent, false));
                break;
            case INTERVIEW_PEOPLE_TYPE_NONE:
                holder = new NoneHolder(inflater.inflate(R.layout.item_interview_people_none, parent, false));
                break;
            default:
                throw new IllegalArgumentException("InterViewPeopleAdatper wrong viewType");

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (mList.isEmpty()) {
                return INTERVIEW_PEOPLE_TYPE_NONE;
            }
            if (!hasInterviewed) {
                return HEADER_TYPE;
            }
        }
        return INTERVIEW_PEOPLE_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEADER_TYPE:
                bindHeader((HeaderHolder) holder);
                break;
            case INTERVIEW_PEOPLE_TYPE:
                bindInterview((InterviewPeopleHolder) holder, position);
                break;
            case INTERVIEW_PEOPLE_TYPE_NONE:
                bindNone((NoneHolder) holder);
                break;

        }


    }

    /**
     * Fills a person row from getItem(position), which already accounts for the header offset.
     * Which listeners are set depends on whether the row is the current user's and on the feelings
     * count: none gives a write or invite action, exactly one opens that feeling by feed id, more
     * opens the person's feelings list.
     */
    private void bindInterview(InterviewPeopleHolder viewHolder, final int position) {
        final InterviewPeopleHolder holder = (InterviewPeopleHolder) viewHolder;
        final CompanyInterviewUserBean.Info item = getItem(position);
        if (item != null) {
            if (item.getCt_nums() == 0) {
                holder.llBottom.setVisibility(View.GONE);
            } else {
                holder.llBottom.setVisibility(View.VISIBLE);
                holder.mTvFeelCount.setText(item.getCt_nums() + "");
            }

            final int is_invite = item.getIs_invite();

            UserBean userInfo = item.getUserInfo();
            if (userInfo != null) {
                String user_sex = userInfo.getUser_sex();
                imageLoader.displayImage(userInfo.getUser_avatar(), holder.mCivIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(user_sex));

                // A 20-character company name becomes its first 15 characters plus "...", 18
                // characters in all; names of 15 or fewer stay whole.
                String fixedCname = companyName;
                if (companyName.length() > 15) {
                    fixedCname = companyName.substring(0, 15) + "...";
                }
                // A user_sex of "1" picks 他; any other value, null included, picks 她.
                holder.mTvTitleLeft.setText(("1".equals(user_sex) ? "他" : "她") + "面试" + fixedCname + "的体验");
                holder.mTvUserName.setText(userInfo.getUser_nick_name());

                // The same 15-character cut applies to the combined years and industry text.
                String yearsJob = Util.getYearsAndIndustry(userInfo.getWorking_years(), userInfo.getFunctions());
                if (yearsJob.length() > 15) {
                    yearsJob = yearsJob.substring(0, 15) + "...";
                }
                holder.mTvWorkExp.setText(yearsJob);
                // An invited row gets grey 已邀请 styling and others a green invite prompt; the
                // own-row branch below may then override text, colour and visibility.
                if (1 == item.getIs_invite()) {
                    holder.mTvInvite.setText("已邀请");
                    holder.mTvInvite.setTextColor(UIUtils.getColor(R.color.app_white));
                    holder.mTvInvite.setBackgroundResource(R.drawable.shape_rect_gray_full);
                } else {
                    holder.mTvInvite.setText("邀请" + ("1".equals(user_sex) ? "他" : "她") + "分享面试体验");
                    holder.mTvInvite.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
                    holder.mTvInvite.setBackgroundResource(R.drawable.shape_rect_green);
                }
                //自己的id
                if (myUid.equals(userInfo.getUid())) {
                    if (item.getCt_nums() == 0) {
                        holder.mTvInvite.setVisibility(View.VISIBLE);
                        holder.mTvInvite.setText("记录我的工作感受");
                        holder.mTvInvite.setTextColor(UIUtils.getColor(R.color.green_4BCF62));
                        holder.mTvInvite.setBackgroundResource(R.drawable.shape_rect_green);
                        holder.mTvInvite.setOnClickListener(new WriteFellClickListener(item, position));
                    } else {
                        holder.mTvInvite.setVisibility(View.GONE);
                        if (1 == item.getCt_nums()) {
                            // With exactly one feeling the row opens that feeling's detail by the
                            // item's feed id; with two or more it opens this person's feelings
                            // list for the company, tagged "interview".
                            holder.mTvLookFeel.setOnClickListener(new GotoCompanyFeelDetail(mContext, item.getFeed_id()));
                        } else {
                            holder.mTvLookFeel.setOnClickListener(new CompanyFeelListOnePersonClickListener(companyID, companyName, userInfo, "interview", position));
                        }
                    }
                } else {
                    // For other users, the invite button shows only when they have no feelings. It
                    // always invites this row's user; an invited row keeps the grey 已邀请 style
                    // set above, and the server refuses a second invite.
                    if (item.getCt_nums() == 0) {
                        holder.mTvInvite.setVisibility(View.VISIBLE);
                        holder.mTvInvite.setOnClickListener(new GotoInviteShareCompanyFeel(mContext,companyName,companyID,userInfo.getUid(),position,2));

                    } else {
                        holder.mTvInvite.setVisibility(View.GONE);
                        if (1 == item.getCt_nums()) {
                            holder.mTvLookFeel.setOnClickListener(new GotoCompanyFeelDetail(mContext, item.getFeed_id()));
                        } else {
                            holder.mTvLookFeel.setOnClickListener(new CompanyFeelListOnePersonClickListener(companyID, companyName, userInfo, "interview", position));
                        }
                    }
                }

            }

            // The profile listener takes the uid from the item, not from userInfo, and is set even
            // when userInfo is null; clicks on the user's own avatar or name do nothing, because
            // PeoplePageClickListener skips the own uid.
            PeoplePageClickListener peoplePageClickListener = new PeoplePageClickListener(item.getUid());
            holder.mCivIcon.setOnClickListener(peoplePageClickListener);
            holder.mTvUserName.setOnClickListener(peoplePageClickListener);


        }
    }

    /**
     * The none row and the header share one behaviour: a fresh AddInterviewClickListener per bind,
     * so its busy flag starts false each time the row is bound.
     */
    private void bindNone(NoneHolder viewHolder) {
        NoneHolder holder = (NoneHolder) viewHolder;

        holder.tvInterviewed.setOnClickListener(new AddInterviewClickListener());
    }

    private void bindHeader(HeaderHolder viewHolder) {
        HeaderHolder holder = (HeaderHolder) viewHolder;
        holder.tvInterviewed.setOnClickListener(new AddInterviewClickListener());
    }

    /**
     * Translates a row to a list index: with the header row present, row 3 reads mList.get(2);
     * without it, row 3 reads mList.get(3). Row 0 while the header shows would ask for index -1,
     * so within this class it is only called for person rows.
     */
    public CompanyInterviewUserBean.Info getItem(int position) {
        return hasInterviewed ? mList.get(position) : mList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header or none row while hasInterviewed is false: 3 people give 4
        // rows, and 0 people give 1.
        return hasInterviewed ? mList.size() : mList.size() + 1;
    }


    /**
     * Appends in order, skipping items already present by Info's equals; it does not notify the
     * adapter, so the caller has to refresh after adding.
     */
    public void addBeans(List<CompanyInterviewUserBean.Info> info) {
        for (CompanyInterviewUserBean.Info info1 : info) {
            if (!mList.contains(info1)) {
                mList.add(info1);
            }
        }
    }

    /**
     * Puts a new item at the front unless an equal one is present, so after an add request
     * succeeds the user's own row becomes row 0; like addBeans it does not notify.
     */
    public void addBean(CompanyInterviewUserBean.Info info, int index) {

        if (!mList.contains(info)) {
            mList.add(0, info);
        }
    }

    /**
     * Holder for the add-interview header; only its tv_interviewed text is bound.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView tvInterviewed;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvInterviewed = (TextView) itemView.findViewById(R.id.tv_interviewed);


        }
    }

    class NoneHolder extends RecyclerView.ViewHolder {
        private final TextView tvInterviewed;

        public NoneHolder(View itemView) {
            super(itemView);
            tvInterviewed = (TextView) itemView.findViewById(R.id.tv_interviewed);
        }
    }


    /**
     * Holds the views of one person row, looked up once when the row is inflated so binding does
     * no findViewById calls.
     */
    class InterviewPeopleHolder extends RecyclerView.ViewHolder {
        private CircularImageView mCivIcon;
        private TextView mTvUserName;
        private TextView mTvInvite;
        private TextView mTvWorkExp;
        private TextView mTvTitleLeft;
        private TextView mTvFeelCount;
        private TextView mTvLookFeel;
        private LinearLayout llBottom;

        public InterviewPeopleHolder(View itemView) {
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
     * 点击去人的个人信息页
     */
    public class PeoplePageClickListener implements View.OnClickListener {
        private String uid;

        public PeoplePageClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            // A click on the current user's own avatar or name is ignored; any other uid opens
            // that person's page.
            if (!myUid.equals(uid)) {
                GotoNewPeoplePager.openOtherPeoplePager(mContext, uid);
            }
        }
    }

    /**
     * 查看 某个人 感受列表 公用
     */
    public class CompanyFeelListOnePersonClickListener implements View.OnClickListener {
        private UserBean userBean;
        private String companyID, companyName;
        private String companyFeedType;
        private int position;

        /**
         * Captures company, user and feed type at bind time and passes them with the row position
         * to CompanyFeelListOnePerson when clicked.
         */
        public CompanyFeelListOnePersonClickListener(String id, String name, UserBean item, String companyFeedType, int position) {
            this.companyID = id;
            this.userBean = item;
            this.companyName = name;
            this.companyFeedType = companyFeedType;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CompanyFeelListOnePerson.toActivity(mContext, companyID, companyName, userBean, companyFeedType, position);
        }
    }

    /**
     * Sends the request that records this company as one the user interviewed at, with the job
     * saved in preferences as interview_job. isProcess belongs to this listener instance and turns
     * a second tap into a busy toast until the reply or failure arrives.
     */
    private class AddInterviewClickListener implements View.OnClickListener {
        private boolean isProcess;

        @Override
        public void onClick(View v) {
            final   String myJob = SPUtil.getMyJob();
            if (isProcess) {
                Util.showToast(UIUtils.getString(R.string.is_process));
            } else {
                // Set before the request goes out; both onSuccess and onFailure clear it, so a
                // reply of any kind re-enables the button.
                isProcess = true;
                final String url = "https://api.example/api/setup/userInterviewCompany";
                final RequestParams params = new RequestParams();
                params.add("company_id", companyID);
                params.add("interview_job", myJob);


                NetUtil.asyncHttpClientPostUtil(url, params, new MyAsyncHttpResponseHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        isProcess = false;
                        String response = new String(responseBody);
                        Logger.e(TAG, url);
                        Logger.e(TAG, params.toString());
                        Logger.e(TAG, response);

                        BaseDataBean baseDataBean = null;
                        // A body that does not parse into the base bean shows a server error and
                        // stops here; isProcess was already cleared above.
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(response);
                        } catch (JsonToBeanException e) {
                            e.printStackTrace();
                            Util.showToast(UIUtils.getString(R.string.server_error));
                            return;
                        }
                        // Only two codes act: -998 reports an invalid login, 200 adds the user's
                        // own row; any other code is silently ignored.
                        switch (baseDataBean.getCode()) {
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                            case 200:
                                Util.showToast("已添加" + companyName + "为面试公司");
                                // Flipping the flag before adding drops the header row: with 3
                                // people the list had 4 rows (header plus 3); after the add it has
                                // 4 person rows with the user first.
                                hasInterviewed = true;
    // The own row is built from values saved in preferences rather than from the response; ct_nums
    // 0 makes bindInterview show the write-feelings prompt on it.
    CompanyInterviewUserBean.Info info = new CompanyInterviewUserBean.Info();
                                info.setCompany_id(companyID);
                                info.setCt_nums(0);
                                // is_invite 1 first gives the row grey invited styling, but the
                                // own-row branch in bindInterview then replaces its text and
                                // colour.
                                info.setIs_invite(1);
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

                                addBean(info, 0);
                                // A full refresh, since the row count, the type of row 0 and every
                                // row's item index all shift at once.
                                notifyDataSetChanged();

                                break;
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Clears the busy flag so the user can retry after a network error.
                        isProcess = false;
                        Util.showToast(UIUtils.getString(R.string.net_error));
                    }
                });
            }
        }
    }

    /**
     * 邀请某人 分享面试公司体验
     */
    private class InviteClickListener implements View.OnClickListener {
        private final CompanyInterviewUserBean.Info info;
        private final int position;

        /**
         * Checks before opening the invite screen: an item without a uid shows the network-error
         * toast, an already invited item shows a no-repeat toast, and only otherwise does
         * InviteShareFeelActivity open with the company, the uid and the row position.
         */
        public InviteClickListener(CompanyInterviewUserBean.Info info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(info.getUid())) {
                Util.showToast(UIUtils.getString(R.string.net_error));
                return;
            }
            if (info.getIs_invite() == 1) {
                Util.showToast("无需重复邀请");
            } else {
                InviteShareFeelActivity.toActivity(mContext,companyName,info.getUid(),companyID,2,true,position);
            }
        }
    }

    /**
     * 写工作感受
     */
    private class WriteFellClickListener implements View.OnClickListener {

        private final CompanyInterviewUserBean.Info info;
        private final int position;

        /**
         * Opens the publish screen with the company and fixed flags packed into one Bundle under
         * the "stepData" extra; onJob carries the text "null", not a null value.
         */
        public WriteFellClickListener(CompanyInterviewUserBean.Info item, int position) {
            this.info = item;
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("companyID", companyID);
            bundle.putString("companyName", companyName);
            bundle.putInt("which", 2);
            bundle.putString("onJob", "null");
            bundle.putBoolean("putToUserWorkBG", false);

            Intent intent = new Intent(mContext, PublishEditContent.class);
            intent.putExtra("stepData", bundle);
            mContext.startActivity(intent);
        }
    }
}
