/*
 * Turns one user's work-background bean into a flat RecyclerView list. The list holds a block for
 * the current employer and one block per former employer, and either kind may be absent. Each
 * block is a company row, its feedback rows and a button row, and section title rows sit before
 * the blocks. The constructor fixes the item count once. getItemViewType, onBindViewHolder and
 * getCompanyId each rebuild the same running offsets to map a flat position back to a company and
 * a feedback index, so the four must agree on the block layout. Follow state lives in
 * follow_company, which changeConcerns edits and the button row reads.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.UserBackgroundInfoBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserBgInfoAdapter extends RecyclerView.Adapter<UserBgInfoAdapter.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. They are
     * final instance ints with constant initializers, so Java accepts them as switch case labels.
     */
    public final int INWORKCOMPANY = 0;
    public final int INWORKFEED = 1;
    public final int SHAREFEELING = 2;
    public final int INWORKTITLE = 3;
    private Context context;
    private UserBackgroundInfoBean userBackgroundInfoBean;
    /**
     * Id of the profile being shown. When binding a button row it is compared with the "uid" saved
     * in the "pre_user_info" preferences to tell the user's own profile from someone else's.
     */
    private String uid;
    /**
     * Only its first character is used, as the subject of the "的公司感受" label on feedback rows, so
     * it must be at least one character long.
     */
    private String title;
    private OnItemClickListener listener;
    /**
     * Set only when the bean has an on-job company that carries company info; otherwise it stays
     * null. Whether it is null is one of the two tests that pick the list layout.
     */
    private UserBackgroundInfoBean.Onjobcompany onWorkCompany;
    /**
     * Former employers in display order. Each block's feedback count comes from
     * getLeaveJobCt().size().
     */
    private List<UserBackgroundInfoBean.Leavejobcompany> outWorkCompanyList;
    /**
     * Feedback of the current employer, read through getOnJobCt() at construction. Its size fixes
     * where the current-employer block ends and the former-employer offsets begin.
     */
    private List<UserBackgroundInfoBean.Onjobct> onWrokFeedList;

    /**
     * Both fields are given the same list reference in the constructor. changeConcerns edits it
     * through follow_company, and the button-row loop reads its size through follow_companyInfo.
     */
    private List<String> follow_companyInfo;
    private List<String> follow_company;
    /**
     * Written only while binding a button row, and read right after in the same bind call.
     */
    private boolean flag;
    /**
     * Computed once in the constructor and never recomputed. Later edits to the bean are not
     * reflected unless a new adapter is built.
     */
    private int itemCount;

    /**
     * Reads the bean's nested info and counts rows for one of three layouts: current employer
     * only, former employers only, or both. When getInfo() is null, every list field stays null
     * and the count stays 0.
     */
    public UserBgInfoAdapter(Context context, UserBackgroundInfoBean userBackgroundInfoBean, String uid, String title) {
        this.context = context;
        this.userBackgroundInfoBean = userBackgroundInfoBean;
        this.uid = uid;
        this.title = title;
        // With no info, follow_company stays null as well, so changeConcerns would have no list to
        // work on.
        if (userBackgroundInfoBean.getInfo() != null) {
            follow_companyInfo = userBackgroundInfoBean.getFollow_company();
            follow_company = follow_companyInfo;
            // Both the company and its company info must be present. Otherwise the current
            // employer is treated as absent, even if it has feedback.
            if (userBackgroundInfoBean.getInfo().getOnJobCompany() != null && userBackgroundInfoBean.getInfo().getOnJobCompany().getCompanyInfo() != null) {
                onWorkCompany = userBackgroundInfoBean.getInfo().getOnJobCompany();
                Logger.e("onWorkCompany" + onWorkCompany);
                onWrokFeedList = userBackgroundInfoBean.getInfo().getOnJobCompany().getOnJobCt();
                Logger.e("onWrokFeedList" + onWrokFeedList.size());

            }
            if (userBackgroundInfoBean.getInfo().getLeaveJobCompany() != null) {
                outWorkCompanyList = userBackgroundInfoBean.getInfo().getLeaveJobCompany();
            }
            // No branch matches when outWorkCompanyList is null, so the count stays 0 in that case
            // even if a current employer exists.
            if (onWorkCompany == null && outWorkCompanyList != null && outWorkCompanyList.size() == 0) {
                itemCount = 0;
            } else if (onWorkCompany != null && outWorkCompanyList != null && outWorkCompanyList.size() == 0) {
                // Current employer only: one title row, one company row, n feedback rows and one
                // button row. For example, 2 feedback items give 1+1+1+2 = 5 rows, at positions 0
                // to 4.
                itemCount = 1 + 1 + 1 + onWrokFeedList.size();
            } else if (outWorkCompanyList != null && outWorkCompanyList.size() > 0 && onWorkCompany == null) {

                // Each former employer adds its feedback rows to the count.
                for (int i = 0; i < outWorkCompanyList.size(); i++) {
                    itemCount += outWorkCompanyList.get(i).getLeaveJobCt().size();
                }
                // Former employers only. The count is one shared title row, plus a company row and
                // a button row for each employer, plus the feedback rows. For example, employers
                // with 2 and 1 feedback items give 3 + 1 + 2 + 2 = 8 rows.
                itemCount += 1 + 1 * outWorkCompanyList.size() + 1 * outWorkCompanyList.size();


            } else if (outWorkCompanyList != null && outWorkCompanyList.size() > 0 && onWorkCompany != null) {
                for (int i = 0; i < outWorkCompanyList.size(); i++) {
                    itemCount += outWorkCompanyList.get(i).getLeaveJobCt().size();
                }
                // Both kinds present. This is the former-only count plus the current block of 3 +
                // n rows. In that block the trailing "1 +" items cover the current company row,
                // its button row and its title row, while the leading 1 is the former-employers
                // title row.
                itemCount += 1 + 1 * outWorkCompanyList.size() + 1 * outWorkCompanyList.size() + 1 + 1 + 1 + onWrokFeedList.size();
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View viewCompany = null;
        View viewFeed = null;
        View viewShareFeeling = null;
        View viewInworkTitle = null;
        switch (viewType) {
            case INWORKCOMPANY:

                viewCompany = LayoutInflater.from(context).inflate(R.layout.user_gbinfo_inwork_company, parent, false);
                holder = new CompanyViewHolder(viewCompany);
                break;

            case INWORKFEED:
                viewFeed = LayoutInflater.from(context).inflate(R.layout.user_gbinfo_inwork_feed, parent, false);
                holder = new FeedViewHolder(viewFeed);
                break;
            case SHAREFEELING:
                viewShareFeeling = LayoutInflater.from(context).inflate(R.layout.user_gbinfo_inwork_company_sharefeeling, parent, false);
                holder = new ViewShareFeeling(viewShareFeeling);
                break;
            case INWORKTITLE:
                viewInworkTitle = LayoutInflater.from(context).inflate(R.layout.user_gbinfo_inwork, parent, false);
                holder = new ViewInWorkTitle(viewInworkTitle);
                break;
            default:
                break;


        }
        // Returns null for any type outside the four constants. getItemViewType never produces
        // such a type.
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new formatter is built on each bind call, and it shows only year and month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

        switch (getItemViewType(position)) {
            case INWORKCOMPANY:
                CompanyViewHolder companyViewholder = (CompanyViewHolder) holder;
                // The work-time view is made visible again first, because a recycled holder may
                // have been set to GONE by an earlier bind.
                companyViewholder.item_user_bginfo_company_worktime.setVisibility(View.VISIBLE);

                DisplayImageOptions options = ImageLoaderOptionsUtil.getImageLoaderOption();

                // Current employer only: the sole company row always belongs to onWorkCompany.
                if (onWorkCompany != null && outWorkCompanyList.size() == 0) {
                    ImageLoader.getInstance().displayImage(onWorkCompany.getCompanyInfo().getCompany_logo(), companyViewholder.item_user_bginfo_company_logo, options, new SimpleImageLoadingListener());
                    companyViewholder.item_user_bginfo_company_name.setText(onWorkCompany.getCompanyInfo().getCompany_name());

                    // The start time is a seconds string. Empty, null and "0" mean unknown, and
                    // the row is hidden for them.
                    if (!"".equals(onWorkCompany.on_work_time) && !(onWorkCompany.on_work_time == null) && !"0".equals(onWorkCompany.on_work_time)) {
                        // Appending three zeros turns seconds into milliseconds for the formatter.
                        // For example, "1" becomes 1000 ms.
                        long time = Long.parseLong(onWorkCompany.on_work_time + "000");
                        companyViewholder.item_user_bginfo_company_worktime.setText("入职时间：" + format.format(time));
                    } else {
                        companyViewholder.item_user_bginfo_company_worktime.setVisibility(View.GONE);
                    }


                } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {
                    // setList holds, for each former employer, the running row total before its
                    // block: 0, then each earlier total plus feedback count + 2. Employers with 2
                    // and 1 feedback items give [0, 4, 7].
                    int nowWho = -1;
                    List<Integer> setList = new ArrayList<>();
                    int preCount = 0;

                    setList.add(preCount);

                    for (int i = 0; i < outWorkCompanyList.size(); i++) {
                        int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                        preCount = preCount + outfeedsize + 1 + 1;

                        setList.add(preCount);
                        Logger.e("setListCompany" + String.valueOf(setList.get(i)));
                    }

                    // The row lies strictly between two totals. With [0, 4, 7], position 1 maps to
                    // employer 0 and position 5 to employer 1. If nothing matches, nowWho stays -1
                    // and the row is left unfilled.
                    for (int i = 1; i < setList.size(); i++) {
                        if (position > setList.get(i - 1) && position < setList.get(i)) {
                            nowWho = i - 1;
                            Logger.e("加载的第" + nowWho + "个离职公司的公司信息" + position);
                        }
                    }
                    Logger.e("setList" + setList.size());

                    if (nowWho != -1) {

                        Logger.e("给第" + nowWho + "几个公司设置数据" + position);
                        ImageLoader.getInstance().displayImage(outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_logo(), companyViewholder.item_user_bginfo_company_logo, options, new SimpleImageLoadingListener());
                        companyViewholder.item_user_bginfo_company_name.setText(outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_name());
                        // A former employer's work time is a "|"-separated string read as start
                        // year, start month, end year and end month. The code reads four fields.
                        String[] timeStr = outWorkCompanyList.get(nowWho).getOn_work_time().trim().split("\\|");
                        String timeStr1 = timeStr[0];
                        String timeStr2 = timeStr[1];
                        for (int i = 0; i < timeStr.length; i++) {
                            Logger.e("timeStr[" + i + "]" + timeStr[i]);
                        }
                        Logger.e("timeStr1" + timeStr1);
                        Logger.e("timeStr2" + timeStr2);
                        // When both start fields are "0", the period is unknown and the line is
                        // hidden. The end fields are not checked.
                        if ("0".equals(timeStr1) && "0".equals(timeStr2)) {
                            companyViewholder.item_user_bginfo_company_worktime.setVisibility(View.GONE);
                        } else {
                            companyViewholder.item_user_bginfo_company_worktime.setText("在职时间：" + timeStr[0] + "年" + timeStr[1] + "月 - " + timeStr[2] + "年" + timeStr[3] + "月");
                        }

                    }
                } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {
                    int nowWho = -1;

                    List<Integer> setList = new ArrayList<>();
                    // Former blocks start after the current block. With n current feedback items,
                    // the former title row sits at n + 3, and that is the first total. For
                    // example, n = 2 gives a first total of 5.
                    int preCount = onWrokFeedList.size() + 2 + 1;
                    setList.add(preCount);

                    for (int i = 0; i < outWorkCompanyList.size(); i++) {
                        int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                        preCount = preCount + outfeedsize + 1 + 1;
                        setList.add(preCount);

                    }

                    for (int i = 1; i < setList.size(); i++) {
                        if (position > setList.get(i - 1) && position < setList.get(i)) {
                            nowWho = i - 1;
                        }
                    }
                    // Any position up to the former title row belongs to the current employer. Its
                    // company row is always at position 1.
                    if (position <= setList.get(0)) {
                        ImageLoader.getInstance().displayImage(onWorkCompany.getCompanyInfo().getCompany_logo(), companyViewholder.item_user_bginfo_company_logo, options, new SimpleImageLoadingListener());
                        companyViewholder.item_user_bginfo_company_name.setText(onWorkCompany.getCompanyInfo().getCompany_name());

                        if (!"".equals(onWorkCompany.on_work_time) && !(onWorkCompany.on_work_time == null) && !"0".equals(onWorkCompany.on_work_time)) {
                            long time = Long.parseLong(onWorkCompany.on_work_time + "000");
                            companyViewholder.item_user_bginfo_company_worktime.setText("入职时间：" + format.format(time));
                        } else {
                            companyViewholder.item_user_bginfo_company_worktime.setVisibility(View.GONE);
                        }
                    } else {
                        // Past the first total, nowWho comes from the strict range search above,
                        // as in the former-only branch.
                        ImageLoader.getInstance().displayImage(outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_logo(), companyViewholder.item_user_bginfo_company_logo, options, new SimpleImageLoadingListener());
                        companyViewholder.item_user_bginfo_company_name.setText(outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_name());
                        String[] timeStr = outWorkCompanyList.get(nowWho).getOn_work_time().trim().split("\\|");
                        String timeStr1 = timeStr[0];
                        String timeStr2 = timeStr[1];
                        for (int i = 0; i < timeStr.length; i++) {
                            Logger.e("timeStr[" + i + "]" + timeStr[i]);
                        }
                        if ("0".equals(timeStr1) && "0".equals(timeStr2)) {
                            companyViewholder.item_user_bginfo_company_worktime.setVisibility(View.GONE);
                        } else {
                            companyViewholder.item_user_bginfo_company_worktime.setText("在职时间：" + timeStr[0] + "年" + timeStr[1] + "月 - " + timeStr[2] + "年" + timeStr[3] + "月");
                        }

                    }
                }

                break;
            case INWORKFEED:
                FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
                // Takes the first character of the title, used in the "的公司感受" subject label.
                String str = title.substring(0, 1);
                Logger.e("str" + str);
                if (onWorkCompany != null && outWorkCompanyList.size() == 0) {
                    // Current-employer feedback starts at position 2, after the title and company
                    // rows. Position p therefore shows item p - 2.
                    feedViewHolder.item_user_bginfo_feed_title.setText(onWorkCompany.getOnJobCt().get(position - 2).getData().getSummaryStr());
                    feedViewHolder.item_user_bginfo_feed.setText(str + "的公司感受");
                    int appraise = Integer.parseInt(onWorkCompany.getOnJobCt().get(position - 2).getData().getAppraise());
                    // Appraise values 5 down to 1 map to five text grades. Any other value leaves
                    // the grade label as it was.
                    switch (appraise) {
                        case 5:
                            feedViewHolder.item_user_bginfo_feed_type.setText("很好");
                            break;
                        case 4:
                            feedViewHolder.item_user_bginfo_feed_type.setText("好");
                            break;
                        case 3:
                            feedViewHolder.item_user_bginfo_feed_type.setText("一般");
                            break;
                        case 2:
                            feedViewHolder.item_user_bginfo_feed_type.setText("差");
                            break;
                        case 1:
                            feedViewHolder.item_user_bginfo_feed_type.setText("很差");
                            break;

                    }
                    // The add time is seconds, made into milliseconds by appending "000". The same
                    // appraise string also sets the star rating.
                    feedViewHolder.item_user_bginfo_feed_time.setText(format.format(Long.parseLong(onWorkCompany.getOnJobCt().get(position - 2).getAdd_time() + "000")));
                    feedViewHolder.item_user_bginfo_feed_appri.setRating(Float.parseFloat(onWorkCompany.getOnJobCt().get(position - 2).getData().getAppraise()));

                } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {
                    int nowWho = -1;
                    List<Integer> setList = new ArrayList<>();
                    int preCount = 0;

                    setList.add(preCount);

                    for (int i = 0; i < outWorkCompanyList.size(); i++) {
                        int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                        preCount = preCount + outfeedsize + 1 + 1;

                        setList.add(preCount);
                        Logger.e("setListCompany" + String.valueOf(setList.get(i)));
                    }
                    Logger.e("setList" + setList.size());
                    //找到position在那个公司里面
                    int needCut = -1;
                    for (int i = 1; i < setList.size(); i++) {
                        if (position > setList.get(i - 1) && position < setList.get(i)) {
                            nowWho = i - 1;
                            needCut = setList.get(i - 1);
                        }
                    }
                    // 跳过公司标题行和公司信息行
                    needCut++;
                    needCut++;

                    Logger.e("加载的第" + nowWho + "个公司");
                    Logger.e("加载的第" + (position - needCut) + "个feed" + ":::" + "needcut" + needCut + "position" + position);
                    feedViewHolder.item_user_bginfo_feed_title.setText(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getData().getSummaryStr());
                    feedViewHolder.item_user_bginfo_feed.setText(str + "的公司感受");
                    int appraise = Integer.parseInt(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getData().getAppraise());
                    switch (appraise) {
                        case 5:
                            feedViewHolder.item_user_bginfo_feed_type.setText("很好");
                            break;
                        case 4:
                            feedViewHolder.item_user_bginfo_feed_type.setText("好");
                            break;
                        case 3:
                            feedViewHolder.item_user_bginfo_feed_type.setText("一般");
                            break;
                        case 2:
                            feedViewHolder.item_user_bginfo_feed_type.setText("差");
                            break;
                        case 1:
                            feedViewHolder.item_user_bginfo_feed_type.setText("很差");
                            break;

                    }

                    feedViewHolder.item_user_bginfo_feed_time.setText(format.format(Long.parseLong(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getAdd_time() + "000")));
                    feedViewHolder.item_user_bginfo_feed_appri.setRating(Float.parseFloat(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getData().getAppraise()));
                } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {
                    int nowWho = -1;
                    List<Integer> setList = new ArrayList<>();
                    // Same first total of n + 3 as the company case, so feedback rows after the
                    // former title map to former employers.
                    int preCount = onWrokFeedList.size() + 2 + 1;
                    setList.add(preCount);

                    for (int i = 0; i < outWorkCompanyList.size(); i++) {
                        int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                        preCount = preCount + outfeedsize + 1 + 1;
                        setList.add(preCount);
                    }
                    //找到position在那个公司里面
                    int needCut = -1;
                    for (int i = 1; i < setList.size(); i++) {
                        if (position > setList.get(i - 1) && position < setList.get(i)) {
                            nowWho = i - 1;
                            needCut = setList.get(i - 1);
                        }
                    }
                    // 跳过公司标题行和公司信息行
                    needCut++;
                    needCut++;
                    // Positions up to the former title row are current-employer feedback, indexed
                    // from position 2.
                    if (position <= setList.get(0)) {
                        feedViewHolder.item_user_bginfo_feed_title.setText(onWorkCompany.getOnJobCt().get(position - 2).getData().getSummaryStr());
                        feedViewHolder.item_user_bginfo_feed.setText(str + "的公司感受");
                        int appraise = Integer.parseInt(onWorkCompany.getOnJobCt().get(position - 2).getData().getAppraise());
                        switch (appraise) {
                            case 5:
                                feedViewHolder.item_user_bginfo_feed_type.setText("很好");
                                break;
                            case 4:
                                feedViewHolder.item_user_bginfo_feed_type.setText("好");
                                break;
                            case 3:
                                feedViewHolder.item_user_bginfo_feed_type.setText("一般");
                                break;
                            case 2:
                                feedViewHolder.item_user_bginfo_feed_type.setText("差");
                                break;
                            case 1:
                                feedViewHolder.item_user_bginfo_feed_type.setText("很差");
                                break;

                        }
                        feedViewHolder.item_user_bginfo_feed_time.setText(format.format(Long.parseLong(onWorkCompany.getOnJobCt().get(position - 2).getAdd_time() + "000")));
                        feedViewHolder.item_user_bginfo_feed_appri.setRating(Float.parseFloat(onWorkCompany.getOnJobCt().get(position - 2).getData().getAppraise()));

                    } else {


                        // Later positions use the nowWho and needCut found above. needCut is the
                        // employer's running total plus 2.
                        feedViewHolder.item_user_bginfo_feed_title.setText(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getData().getSummaryStr());
                        feedViewHolder.item_user_bginfo_feed.setText(str + "的公司感受");
                        int appraise = Integer.parseInt(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getData().getAppraise());
                        switch (appraise) {
                            case 5:
                                feedViewHolder.item_user_bginfo_feed_type.setText("很好");
                                break;
                            case 4:
                                feedViewHolder.item_user_bginfo_feed_type.setText("好");
                                break;
                            case 3:
                                feedViewHolder.item_user_bginfo_feed_type.setText("一般");
                                break;
                            case 2:
                                feedViewHolder.item_user_bginfo_feed_type.setText("差");
                                break;
                            case 1:
                                feedViewHolder.item_user_bginfo_feed_type.setText("很差");
                                break;

                        }
                        feedViewHolder.item_user_bginfo_feed_time.setText(format.format(Long.parseLong(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getAdd_time() + "000")));
                        feedViewHolder.item_user_bginfo_feed_appri.setRating(Float.parseFloat(outWorkCompanyList.get(nowWho).getLeaveJobCt().get(position - needCut).getData().getAppraise()));

                    }
                }

                break;
            case SHAREFEELING:
                ViewShareFeeling viewShareFeeling = (ViewShareFeeling) holder;
                // Reads the logged-in user id. If none is saved, the empty default never equals a
                // real profile uid.
                SharedPreferences pre_login = context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
                String userId = pre_login.getString("uid", "");
                // The user's own profile always shows the "分享感受" action instead of a follow
                // toggle.
                if (userId.equals(uid)) {

                    viewShareFeeling.user_background_sharefeeeling_btn.setBackgroundResource(R.drawable.shape_concern_people_);
                    viewShareFeeling.user_background_sharefeeeling_btn.setText("分享感受");
                } else {
                    // Looks up the company whose block this button row ends. That lookup uses an
                    // inclusive upper bound, so it covers button rows.
                    String companyId = getCompanyId(position);
                    flag = false;
                    // Every pass makes the same contains() check, so flag ends up as that single
                    // result. If follow_companyInfo is empty the loop never runs and flag stays
                    // false.
                    for (int i = 0; i < follow_companyInfo.size(); i++) {

                        Logger.e("companyId" + companyId);

                        if (follow_company.contains(companyId)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }

                    // Not followed: green "+ 关注" text. Followed: light "已关注" text on the other
                    // drawable. Both branches clear compound drawables so a recycled button holds
                    // no icon.
                    if (!flag) {
                        viewShareFeeling.user_background_sharefeeeling_btn.setBackgroundResource(R.drawable.shape_concern_people_);
                        viewShareFeeling.user_background_sharefeeeling_btn.setCompoundDrawables(null, null, null, null);
                        viewShareFeeling.user_background_sharefeeeling_btn.setTextColor(Color.rgb(68, 191, 99));
                        viewShareFeeling.user_background_sharefeeeling_btn.setText("+ 关注");
                    } else {
                        viewShareFeeling.user_background_sharefeeeling_btn.setBackgroundResource(R.drawable.shape_concern_people);
                        viewShareFeeling.user_background_sharefeeeling_btn.setCompoundDrawables(null, null, null, null);
                        viewShareFeeling.user_background_sharefeeeling_btn.setTextColor(Color.rgb(235, 237, 236));
                        viewShareFeeling.user_background_sharefeeeling_btn.setText("已关注");
                    }
                }
                break;
            case INWORKTITLE:
                ViewInWorkTitle viewInWorkTitle = (ViewInWorkTitle) holder;
                // Current employer only: the single title row reads "在职公司". The former-only branch
                // below always uses "离职公司", because position 0 is the only title row there.
                if (onWorkCompany != null && outWorkCompanyList.size() == 0) {
                    viewInWorkTitle.user_gbinfo_work.setText("在职公司");
                } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {

                    int nowWho = -1;
                    List<Integer> setList = new ArrayList<>();
                    int preCount = 0;

                    setList.add(preCount);

                    for (int i = 0; i < outWorkCompanyList.size(); i++) {
                        int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                        preCount = preCount + outfeedsize + 1 + 1;

                        setList.add(preCount);

                    }

                    for (int i = 1; i < setList.size(); i++) {
                        if (position > setList.get(i - 1) && position < setList.get(i)) {
                            nowWho = i - 1;

                        }
                    }

                    viewInWorkTitle.user_gbinfo_work.setText("离职公司");
                } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {
                    int nowWho = 0;
                    List<Integer> setList = new ArrayList<>();
                    int preCount = onWrokFeedList.size() + 2 + 1;
                    setList.add(preCount);

                    for (int i = 0; i < outWorkCompanyList.size(); i++) {
                        int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                        preCount = preCount + outfeedsize + 1 + 1;
                        setList.add(preCount);

                    }

                    for (int i = 1; i < setList.size(); i++) {
                        if (position > setList.get(i - 1) && position < setList.get(i)) {
                            nowWho = i - 1;

                        }
                    }
                    // Strictly before the first total means position 0, the current-employer
                    // title. The title row at n + 3 itself gets the former-employers label.
                    if (position < setList.get(0)) {
                        viewInWorkTitle.user_gbinfo_work.setText("在职公司");
                    } else {
                        viewInWorkTitle.user_gbinfo_work.setText("离职公司");
                    }
                }


            // The title case has no break, so it runs into default, which only breaks.
            default:
                break;
        }

    }

    /**
     * "1" adds a company id to the followed list, "0" removes one occurrence, and other codes
     * change nothing. No change notification is sent, so visible button rows keep their old state
     * until something asks the adapter to rebind them.
     */
    public void changeConcerns(String s, String company_id) {
        if ("1".equals(s)) {
            follow_company.add(company_id);
        } else if ("0".equals(s)) {
            follow_company.remove(company_id);
        }

    }

    /**
     * Returns the count fixed in the constructor, so it stays in step with the layout only while
     * the bean's lists keep the sizes they had then.
     */
    @Override
    public int getItemCount() {

        return itemCount;
    }

    /**
     * Maps a position to the company id of the block holding it, or "" when none matches.
     * Button-row binding uses it to test follow state.
     */
    private String getCompanyId(int position) {

        String Company_id = "";
        if (onWorkCompany != null && outWorkCompanyList.size() == 0) {
            Company_id = onWorkCompany.getCompanyInfo().getCompany_id();
        } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {
            int nowWho = -1;
            List<Integer> setList = new ArrayList<>();
            int preCount = 0;

            setList.add(preCount);

            for (int i = 0; i < outWorkCompanyList.size(); i++) {
                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                preCount = preCount + outfeedsize + 1 + 1;

                setList.add(preCount);
                Logger.e("setListCompany" + String.valueOf(setList.get(i)));
            }

            for (int i = 1; i < setList.size(); i++) {
                // The inclusive upper bound puts each button row, which sits exactly at a running
                // total, in the block it closes. With [0, 4, 7], position 4 gives employer 0 and
                // position 7 gives employer 1.
                if (position > setList.get(i - 1) && position <= setList.get(i)) {
                    nowWho = i - 1;
                    Logger.e("加载的第" + nowWho + "个离职公司的公司信息" + position);
                }
            }
            Logger.e("setList" + setList.size());

            if (nowWho != -1) {
                Logger.e("给第" + nowWho + "几个公司设置数据" + position);
                Company_id = outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_id();
            }
        } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {
            // nowWho starts at 0, so an unmatched position falls back to the first former employer
            // rather than -1.
            int nowWho = 0;

            List<Integer> setList = new ArrayList<>();
            int preCount = onWrokFeedList.size() + 2 + 1;
            setList.add(preCount);

            for (int i = 0; i < outWorkCompanyList.size(); i++) {
                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                preCount = preCount + outfeedsize + 1 + 1;
                setList.add(preCount);

            }

            for (int i = 1; i < setList.size(); i++) {

                if (position > setList.get(i - 1) && position <= setList.get(i)) {
                    nowWho = i - 1;
                }
            }
            // Positions up to the former title row, including the current block's button row at n
            // + 2, use the current employer's id.
            if (position <= setList.get(0)) {
                Company_id = onWorkCompany.getCompanyInfo().getCompany_id();
            } else {
                Company_id = outWorkCompanyList.get(nowWho).getCompanyInfo().getCompany_id();
            }

        }

        return Company_id;
    }

    @Override
    public int getItemViewType(int position) {
        if (onWorkCompany != null && outWorkCompanyList.size() == 0) {
            //第position个是在职，还是离职，还是分享感受
            if (position == 0) {
                // Current employer only: 0 is the title, 1 the company, 2 to n + 1 the feedback
                // and n + 2 the button row.
                return INWORKTITLE;
            } else if (position == 1) {
                return INWORKCOMPANY;
            } else if (position > 1 && position <= onWrokFeedList.size() + 1) {
                return INWORKFEED;
            } else if (position == onWrokFeedList.size() + 2) {
                return SHAREFEELING;
            }
        } else if (outWorkCompanyList.size() > 0 && onWorkCompany == null) {
            int preCount = 0;
            if (position == 0) {
                return INWORKTITLE;
            } else {
                // preCount walks former blocks. Each block has its company at preCount + 1, its
                // feedback after that and its button row at preCount + feedback + 2, and then the
                // next block starts.
                for (int i = 0; i < outWorkCompanyList.size(); i++) {
                    int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();
                    if (position == preCount + 1) {
                        return INWORKCOMPANY;
                    } else if (position > preCount + 1 && position <= preCount + 1 + outfeedsize) {
                        return INWORKFEED;
                    } else if (position == (preCount + 1 + outfeedsize + 1)) {
                        return SHAREFEELING;
                    }
                    preCount = preCount + outfeedsize + 1 + 1;
                }
            }

            // Reached only when no block claims the position, so such rows are treated as company
            // rows.
            return INWORKCOMPANY;
        } else if (outWorkCompanyList.size() > 0 && onWorkCompany != null) {
            if (position == 0) {
                return INWORKTITLE;
            } else if (position == 1) {
                return INWORKCOMPANY;
            } else if (position > 1 && position <= onWrokFeedList.size() + 1) {
                return INWORKFEED;
            } else if (position == onWrokFeedList.size() + 2) {
                // Both kinds present: the current block fills positions 0 to n + 2, and the
                // former-employers title follows at n + 3.
                return SHAREFEELING;
            } else if (position == onWrokFeedList.size() + 2 + 1) {
                return INWORKTITLE;
            }

            // Former blocks then repeat the per-block pattern, starting from that title row's
            // position.
            int preCount = onWrokFeedList.size() + 2 + 1;
            for (int i = 0; i < outWorkCompanyList.size(); i++) {
                int outfeedsize = outWorkCompanyList.get(i).getLeaveJobCt().size();

                if (position == preCount + 1) {
                    return INWORKCOMPANY;
                } else if (position > preCount + 1 && position <= preCount + 1 + outfeedsize) {
                    return INWORKFEED;
                } else if (position == (preCount + 1 + outfeedsize + 1)) {
                    return SHAREFEELING;
                }
                preCount = preCount + outfeedsize + 1 + 1;

            }
        }


        return INWORKCOMPANY;
    }


    /**
     * Company row. A click reports the holder's current adapter position to the listener.
     */
    public class CompanyViewHolder extends ViewHolder {
        public ImageView item_user_bginfo_company_logo;
        public TextView item_user_bginfo_company_name;
        public TextView item_user_bginfo_company_worktime;

        public CompanyViewHolder(final View itemView) {
            super(itemView);
            item_user_bginfo_company_logo = (ImageView) itemView.findViewById(R.id.item_user_bginfo_company_logo);
            item_user_bginfo_company_name = (TextView) itemView.findViewById(R.id.item_user_bginfo_company_name);
            item_user_bginfo_company_worktime = (TextView) itemView.findViewById(R.id.item_user_bginfo_company_worktime);


            // The listener field is read when the click happens, so a listener set after the
            // holders are created is still used.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }


    /**
     * Feedback row with summary, grade text, date, star rating and subject label.
     * user_bginfo_diving is looked up but not set while binding.
     */
    public class FeedViewHolder extends ViewHolder {
        public TextView item_user_bginfo_feed_title;
        public TextView item_user_bginfo_feed_type;
        public TextView item_user_bginfo_feed_time;
        public RatingBar item_user_bginfo_feed_appri;
        public TextView item_user_bginfo_feed;
        public View user_bginfo_diving;

        public FeedViewHolder(View itemView) {
            super(itemView);
            item_user_bginfo_feed_title = (TextView) itemView.findViewById(R.id.item_user_bginfo_feed_title);
            item_user_bginfo_feed_type = (TextView) itemView.findViewById(R.id.item_user_bginfo_feed_type);
            item_user_bginfo_feed_time = (TextView) itemView.findViewById(R.id.item_user_bginfo_feed_time);
            item_user_bginfo_feed_appri = (RatingBar) itemView.findViewById(R.id.item_user_bginfo_feed_appri);
            item_user_bginfo_feed = (TextView) itemView.findViewById(R.id.item_user_bginfo_feed);
            user_bginfo_diving = itemView.findViewById(R.id.user_bginfo_diving);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });

        }
    }


    /**
     * Button row. Clicks on the button and clicks anywhere on the row both send the same position
     * to the listener, so the listener cannot tell them apart.
     */
    public class ViewShareFeeling extends ViewHolder {
        private Button user_background_sharefeeeling_btn;

        public ViewShareFeeling(View itemView) {
            super(itemView);

            user_background_sharefeeeling_btn = (Button) itemView.findViewById(R.id.user_background_sharefeeeling_btn);
            user_background_sharefeeeling_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Section title row whose text onBindViewHolder sets to the current or former label.
     */
    public class ViewInWorkTitle extends ViewHolder {
        private TextView user_gbinfo_work;

        public ViewInWorkTitle(View itemView) {
            super(itemView);
            user_gbinfo_work = (TextView) itemView.findViewById(R.id.user_gbinfo_work);

            itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Common base type, so onCreateViewHolder can return any of the four row holders under one
     * adapter type parameter. It adds nothing to RecyclerView.ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the one listener used by all row types. Passing null turns click reporting off,
     * because every handler checks for null first.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
