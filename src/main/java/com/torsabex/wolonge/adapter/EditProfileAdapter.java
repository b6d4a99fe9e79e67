/*
 * Drives a fixed 14-row RecyclerView that shows and edits one user's profile, held in a single
 * EditProfileBean, as header and content rows for basic info, occupation, work background,
 * education, skills and signature. getItemViewType maps each position to a fixed view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder sends each type
 * to its own bind method. Bind methods read the bean, fill views and wire clicks that start
 * editing activities with extras; bindBasic and bindOccu rebuild the shared baseDataList and
 * occDatalist that header clicks also send. bindBasicHeader sets isStudent, which later rows read.
 * The delete helpers call the server, change the bean's lists, post EventBus events and refresh
 * every row.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AddEduBackground;
import com.torsabex.wolonge.activity.AddWorkBackGround;
import com.torsabex.wolonge.activity.EditBasicProfileActivity;
import com.torsabex.wolonge.activity.SetOccuActivity;
import com.torsabex.wolonge.activity.SetProSkillsActivity;
import com.torsabex.wolonge.activity.SetSignActivity_;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoAddInterviewBg;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.AddEduSchoolEvent;
import com.torsabex.wolonge.event.EduBGChangeEvent;
import com.torsabex.wolonge.event.EduBgAllBeansEvent;
import com.torsabex.wolonge.event.QunjuCompanyRefreshEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.FlowLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑信息的适配器
 */
public class EditProfileAdapter extends RecyclerView.Adapter {


    /**
     * Log tag, used by the interview-company add click and by delInterviewCompany.
     */
    public static final String TAG = "EditProfileAdapter";
    /**
     * 显示基本信息
     */
    public static final int TYPE_VIEW_BASIC = 0x00;
    /**
     * Each header type is the odd value right after its content type; the values only key the
     * switches, and getItemViewType alone decides where a row appears.
     */
    public static final int TYPE_VIEW_BASIC_HEADER = 0x01;
    /**
     * 显示职业信息
     */
    public static final int TYPE_VIEW_OCCU = 0x02;
    public static final int TYPE_VIEW_OCCU_HEADER = 0x03;
    /**
     * 显示工作背景
     */
    public static final int TYPE_VIEW_WORK_BACKGROUND = 0x04;
    public static final int TYPE_VIEW_WORK_BACKGROUND_HEADER = 0x05;
    /**
     * 显示添加工作背景
     */
    public static final int TYPE_VIEW_ADD_WORK_BACKGROUND = 0x06;
    /**
     * 教育背景
     */
    public static final int TYPE_VIEW_EDU_BACKGROUND = 0x07;
    public static final int TYPE_VIEW_EDU_BACKGROUND_HEADER = 0x08;
    /**
     * The add-education row sits at position 9, right after the education list row.
     */
    public static final int TYPE_VIEW_ADD_EDU_BACKGROUND = 0x09;
    /**
     * 专业技能
     */
    public static final int TYPE_VIEW_PRO_SKILL = 0x0a;
    public static final int TYPE_VIEW_PRO_SKILL_HEADER = 0x0b;
    /**
     * 签名
     */
    public static final int TYPE_VIEW_SIGNATURE = 0x0c;
    public static final int TYPE_VIEW_SIGNATURE_HEADER = 0x0d;

    /**
     * Every click in this adapter starts its screen through this context, and each inflated row
     * uses it.
     */
    private final Context context;
    /**
     * Built once from the context; every view holder and every dynamically added child row is
     * inflated through it.
     */
    private final LayoutInflater inflater;

    /**
     * 职业信息数据
     */
    private ArrayList occDatalist;
    /**
     * 基本信息数据
     */
    private ArrayList baseDataList;
    /**
     * Read directly by every bind method and click handler. Only the two-argument constructor sets
     * it, so an adapter built with the one-argument constructor needs setEditProfileBean before
     * any row is bound.
     */
    private EditProfileBean editProfileBean;
    /**
     * True when bindBasicHeader sees user_status "3". bindBasic uses it to pick the discipline
     * fields over the job fields, and the add-work clicks skip the defaultOnJob extra while it is
     * true.
     */
    private boolean isStudent = false;
    /**
     * Makes Collections.reverse run once on the bean's leave_job list. The reverse works in place,
     * so without this flag every rebind would flip the order back; for example [A, B, C] becomes
     * [C, B, A] on the first bind and then stays. setEditProfileBean does not reset it, so a bean
     * set later is shown in the order it was given.
     */
    private boolean firstIn = true;
    /**
     * 教育背景信息
     */
    private List<EditProfileBean.Educationbg> educationBg;
    /**
     * Shared image options for every company logo loaded into the work-background rows.
     */
    private final DisplayImageOptions options = ImageLoaderOptionsUtil.getImageLoaderOption();
    /**
     * Set true when delInterviewCompany sends its request, and set false again in both the success
     * and the failure callback.
     */
    private boolean isDelInterview;
    /**
     * Reloaded from the bean each time the work rows are bound. delInterviewCompany removes
     * entries from it by index, and the edit click casts it to ArrayList, so the bean must hand
     * back an ArrayList here.
     */
    private List<CompanyBean> interview_companys;


    /**
     * Starts with empty occupation and basic lists; bindOccu and bindBasic fill them on each bind.
     */
    public EditProfileAdapter(Context context, EditProfileBean editProfileBean) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.editProfileBean = editProfileBean;
        occDatalist = new ArrayList();
        baseDataList = new ArrayList();
    }

    /**
     * Sets only the inflater and context; the bean and both data lists stay unset.
     */
    public EditProfileAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the switch, and getItemViewType never returns
        // one.
        RecyclerView.ViewHolder holder = null;
        View v;
        // Each type pairs one layout with one holder. The work and education content layouts are
        // empty containers that bindWorkBackground and bindEduBackground fill with child rows on
        // every bind.
        switch (viewType) {
            case TYPE_VIEW_BASIC:
                v = inflater.inflate(R.layout.item_edit_profile_basic, parent, false);
                holder = new BasicInfoHolder(v);
                break;
            case TYPE_VIEW_BASIC_HEADER:
                v = inflater.inflate(R.layout.item_edit_profile_basic_header, parent, false);
                holder = new BasicInfoHeadHolder(v);
                break;
            case TYPE_VIEW_OCCU:
                v = inflater.inflate(R.layout.item_edit_profile_occu, parent, false);
                holder = new OccuHolder(v);
                break;
            case TYPE_VIEW_OCCU_HEADER:
                v = inflater.inflate(R.layout.item_edit_profile_occu_header, parent, false);
                holder = new OccuHeadHolder(v);
                break;
            case TYPE_VIEW_WORK_BACKGROUND:
                v = inflater.inflate(R.layout.item_edit_profile_work_background_none, parent, false);
                holder = new WorkBackgroundHolder(v);
                break;
            case TYPE_VIEW_WORK_BACKGROUND_HEADER:
                v = inflater.inflate(R.layout.item_edit_profile_work_background_header, parent, false);
                holder = new WorkBackgroundHeadHolder(v);
                break;
            case TYPE_VIEW_ADD_WORK_BACKGROUND:
                v = inflater.inflate(R.layout.item_edit_profile_add_work_background, parent, false);
                holder = new AddWorkBackgroundHolder(v);
                break;
            case TYPE_VIEW_EDU_BACKGROUND:
                v = inflater.inflate(R.layout.item_edit_profile_edu_background_none, parent, false);
                holder = new EduBackgroundHolder(v);
                break;
            case TYPE_VIEW_EDU_BACKGROUND_HEADER:
                v = inflater.inflate(R.layout.item_edit_profile_edu_background_header, parent, false);
                holder = new EduBackgroundHeadHolder(v);
                break;
            case TYPE_VIEW_ADD_EDU_BACKGROUND:
                v = inflater.inflate(R.layout.item_edit_profile_add_edu_background, parent, false);
                holder = new AddEduBackgroundHolder(v);
                break;
            case TYPE_VIEW_PRO_SKILL:
                v = inflater.inflate(R.layout.item_edit_profile_pro_skill, parent, false);
                holder = new ProSkillHolder(v);
                break;
            case TYPE_VIEW_PRO_SKILL_HEADER:
                v = inflater.inflate(R.layout.item_edit_profile_pro_skill_header, parent, false);
                holder = new ProSkillHeadHolder(v);
                break;
            case TYPE_VIEW_SIGNATURE:
                v = inflater.inflate(R.layout.item_edit_profile_signature, parent, false);
                holder = new SignatureHolder(v);
                break;
            case TYPE_VIEW_SIGNATURE_HEADER:
                v = inflater.inflate(R.layout.item_edit_profile_signature_header, parent, false);
                holder = new SignatureHeadHolder(v);
                break;
            default:
                break;
        }
        return holder;
    }

    /*
       先头部，再子项
       0    1
       1    0
       2    3
       3    2
       4    5
       5    4
      */
    @Override
    public int getItemViewType(int position) {
        // The default only applies past position 13, and getItemCount keeps positions in 0 to 13.
        int typeView = TYPE_VIEW_BASIC;
        // Fixed layout: 0-1 basic, 2-3 occupation, 4-6 work (header, list, add row), 7-9 education
        // (header, list, add row), 10-11 skills, 12-13 signature.
        switch (position) {
            case 0:
                typeView = TYPE_VIEW_BASIC_HEADER;
                break;
            case 1:
                typeView = TYPE_VIEW_BASIC;
                break;
            case 2:
                typeView = TYPE_VIEW_OCCU_HEADER;
                break;
            case 3:
                typeView = TYPE_VIEW_OCCU;
                break;
            case 4:
                typeView = TYPE_VIEW_WORK_BACKGROUND_HEADER;
                break;
            //工作背景
            case 5:
                typeView = TYPE_VIEW_WORK_BACKGROUND;
                break;
            case 6:
                typeView = TYPE_VIEW_ADD_WORK_BACKGROUND;
                break;
            case 7:
                typeView = TYPE_VIEW_EDU_BACKGROUND_HEADER;
                break;
            case 8:
                typeView = TYPE_VIEW_EDU_BACKGROUND;
                break;
            case 9:
                typeView = TYPE_VIEW_ADD_EDU_BACKGROUND;
                break;
            case 10:
                typeView = TYPE_VIEW_PRO_SKILL_HEADER;
                break;
            case 11:
                typeView = TYPE_VIEW_PRO_SKILL;
                break;
            case 12:
                typeView = TYPE_VIEW_SIGNATURE_HEADER;
                break;
            case 13:
                typeView = TYPE_VIEW_SIGNATURE;
                break;
            default:
                break;
        }
        return typeView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position rather than asking the holder. The mapping depends
        // only on the position, so both give the same answer and the casts in the bind methods
        // match the holders that onCreateViewHolder built.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_VIEW_BASIC:
                bindBasic(holder, position);
                break;
            case TYPE_VIEW_BASIC_HEADER:
                bindBasicHeader(holder, position);
                break;
            case TYPE_VIEW_OCCU:
                bindOccu(holder, position);
                break;
            case TYPE_VIEW_OCCU_HEADER:
                bindOccuHeader(holder, position);
                break;
            case TYPE_VIEW_WORK_BACKGROUND:
                bindWorkBackground(holder, position);
                break;
            case TYPE_VIEW_WORK_BACKGROUND_HEADER:
                bindWorkBackgroundHeader(holder, position);
                break;
            case TYPE_VIEW_ADD_WORK_BACKGROUND:
                bindAddWorkBackground(holder, position);
                break;
            case TYPE_VIEW_EDU_BACKGROUND:
                bindEduBackground(holder, position);
                break;
            case TYPE_VIEW_EDU_BACKGROUND_HEADER:
                bindEduBackgroundHeader(holder, position);
                break;
            case TYPE_VIEW_ADD_EDU_BACKGROUND:
                bindAddEduBackground(holder, position);
                break;
            case TYPE_VIEW_PRO_SKILL:
                bindProSkill(holder, position);
                break;
            case TYPE_VIEW_PRO_SKILL_HEADER:
                bindProSkillHeader(holder, position);
                break;
            case TYPE_VIEW_SIGNATURE:
                bindSignature(holder, position);
                break;
            case TYPE_VIEW_SIGNATURE_HEADER:
                bindSignatureHeader(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases in getItemViewType. Adding a row means changing both,
        // plus onCreateViewHolder and onBindViewHolder.
        return 14;
    }


    /**
     * Only swaps the reference and does not notify, so the caller has to refresh the list
     * afterwards for the new data to appear.
     */
    public void setEditProfileBean(EditProfileBean editProfileBean) {
        this.editProfileBean = editProfileBean;
    }

    /**
     * bindOccu also clears this list before refilling it, so this only matters between binds.
     */
    public void clearOccDataList() {
        occDatalist.clear();
    }

    /**
     * bindBasic also clears this list before refilling it on each bind.
     */
    public void clearBaseDataList() {
        baseDataList.clear();
    }


    private void bindSignature(RecyclerView.ViewHolder holder, int position) {
        SignatureHolder signatureHolder = (SignatureHolder) holder;
        // Shows the comment in quotes when there is one; otherwise hides the text and shows the
        // add-signature row instead.
        if (editProfileBean.getUname() != null && !TextUtils.isEmpty(editProfileBean.getUname().getUser_comment())) {
            signatureHolder.tvSignature.setVisibility(View.VISIBLE);
            signatureHolder.ll_add_sign.setVisibility(View.GONE);
            signatureHolder.tvSignature.setText("“" + editProfileBean.getUname().getUser_comment() + "”");
            // Same grey as the rest of the profile text, set on each bind because the holder can
            // be reused.
            signatureHolder.tvSignature.setTextColor(Color.rgb(0x4d, 0x4d, 0x4d));
        } else {
            signatureHolder.tvSignature.setVisibility(View.GONE);
            signatureHolder.ll_add_sign.setVisibility(View.VISIBLE);
            signatureHolder.ll_add_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBean uname = editProfileBean.getUname();
                    // Sends the current comment, or null when there is no user, as the "proSign"
                    // extra.
                    SetSignActivity_.intent(context).extra("proSign", uname != null ? uname.getUser_comment() : null).start();
                }
            });
        }
    }

    private void bindProSkill(RecyclerView.ViewHolder holder, int position) {
        ProSkillHolder proSkillHolder = (ProSkillHolder) holder;
        // The click reads the skill tags when it fires, not when the row is bound, so it sends the
        // tags the bean holds at that moment. They are copied into a new ArrayList because
        // putStringArrayListExtra takes only that type.
        proSkillHolder.ll_add_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent skillIntent = new Intent(context, SetProSkillsActivity.class);
                if (editProfileBean.getSkillTags() != null) {
                    ArrayList<String> skills = new ArrayList<>();
                    for (int i = 0; i < editProfileBean.getSkillTags().size(); i++) {
                        skills.add(editProfileBean.getSkillTags().get(i));
                    }
                    skillIntent.putStringArrayListExtra("skills", skills);
                }
                context.startActivity(skillIntent);
            }
        });
        // Rebuilds the chips from scratch: one inflated TextView per tag, with 14dp right and 16dp
        // bottom margins so the FlowLayout wraps them with even gaps.
        if (editProfileBean.getSkillTags() != null && editProfileBean.getSkillTags().size() > 0) {
            proSkillHolder.flProSkills.removeAllViews();
            for (int i = 0; i < editProfileBean.getSkillTags().size(); i++) {
                TextView tv = (TextView) View.inflate(context, R.layout.item_skill_tv, null);
                tv.setText(editProfileBean.getSkillTags().get(i));
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, UIUtils.dpToPx(14), UIUtils.dpToPx(16));
                proSkillHolder.flProSkills.addView(tv, params);
            }
        }
    }

    private void bindEduBackground(RecyclerView.ViewHolder holder, int position) {
        EduBackgroundHolder eduHolder = (EduBackgroundHolder) holder;
        // Clears the container first so a rebind or a recycled holder does not add the schools
        // twice.
        eduHolder.llEduBg.removeAllViews();
        // Kept in a field because deleteEduBg later removes from this list by index, and the
        // add-education click reads its size.
        educationBg = editProfileBean.getEducation_background();
        if (educationBg != null && educationBg.size() > 0) {
            for (int i = 0; i < educationBg.size(); i++) {
                // Inflated without a parent, so the row gets its layout params when addView
                // attaches it to the container.
                View itemView = inflater.inflate(R.layout.item_edit_profile_edu_background, null);
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll_edu_bg);
                TextView tvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
                TextView tvModify = (TextView) itemView.findViewById(R.id.tv_modify);
                LinearLayout layout1 = (LinearLayout) itemView.findViewById(R.id.ll_pro);
                TextView tvPro = (TextView) itemView.findViewById(R.id.tv_pro);
                LinearLayout layout2 = (LinearLayout) itemView.findViewById(R.id.ll_desc);
                TextView tvEduDesc = (TextView) itemView.findViewById(R.id.tv_edu_desc);
                View divider = itemView.findViewById(R.id.divider);
                LinearLayout layout3 = (LinearLayout) itemView.findViewById(R.id.ll_in_time);
                TextView tv_in_time = (TextView) itemView.findViewById(R.id.tv_in_time);

                // Final copies so the click listeners below can capture the entry and its index.
                final EditProfileBean.Educationbg educationbg = educationBg.get(i);
                tvSchoolName.setText(Util.getString(educationbg.getSchool_name()));
                tvPro.setText(Util.getString(educationbg.getDiscipline()));
                tvEduDesc.setText(Util.getString(educationbg.getComment(), "描述: 未填写"));
                String start_year = educationbg.getStart_year();
                if (!TextUtils.isEmpty(start_year)) {
                    // start_year is split on a literal dot; split takes a regex, hence the escape.
                    // Example: "2012.9" gives ["2012", "9"] and is shown as "2012年9月". The value
                    // therefore needs a dot in it.
                    String[] split = start_year.split("\\.");
                    tv_in_time.setText(split[0] + "年" + split[1] + "月");
                } else {
                    tv_in_time.setText("");
                }
                // The captured index is what deleteEduBg removes from educationBg once the server
                // confirms.
                final int finalI = i;
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only tv_modify opens the delete dialog. The same listener is set on the
                        // row itself, and a click on any other view id matches no case and does
                        // nothing.
                        switch (v.getId()) {
                            case R.id.tv_modify:
                                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                                // Confirm dialog: the negative button does nothing, and the
                                // positive button deletes by the entry's server id and its list
                                // index.
                                builder.setIcon(R.drawable.my_dialog_sigh).setTitle("提示").setTitleBackgroundColor(Color.rgb(0xeb, 0xed, 0xec)).setMessage("确定删除此教育背景吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteEduBg(educationbg.getId(), finalI);
                                    }
                                }).create().showDialog(0, 0, true);
                                break;
                        }
                    }
                };
                tvModify.setOnClickListener(clickListener);
                itemView.setOnClickListener(clickListener);
                if (i == 0) {
                    eduHolder.llEduBg.removeAllViews();
                }
                // The last school hides its divider so no line sits above the add row appended
                // below.
                if (i == educationBg.size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                eduHolder.llEduBg.addView(itemView);
            }
        }

        // The add-education row is appended after the schools every time, including when the list
        // is empty or null, so adding is always offered.
        View view = inflater.inflate(R.layout.item_edit_profile_edu_bg_none_show, null);
        LinearLayout ll_add_edu = (LinearLayout) view.findViewById(R.id.ll_add_edu);
        ll_add_edu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddEduBackground.class);
                // Both extras are set only when the user object exists; eduBgSize is 0 when there
                // is no education list.
                UserBean uname = editProfileBean.getUname();
                if (uname != null) {
                    intent.putExtra("defaultPro", Util.getString(uname.getDiscipline()));
                    intent.putExtra("eduBgSize", educationBg != null ? educationBg.size() : 0);
                }
                context.startActivity(intent);
            }
        });
        eduHolder.llEduBg.addView(view);
    }

    private void bindWorkBackground(RecyclerView.ViewHolder holder, int position) {
        WorkBackgroundHolder workHolder = (WorkBackgroundHolder) holder;
        // The container is cleared, then filled in this order: the on-job row, the leave-job rows
        // and their add row, then one row per interview company.
        workHolder.llWorkBg.removeAllViews();
        final EditProfileBean.Professionbg professionBg = editProfileBean.getProfessionBg();
        /*在职公司*/
        List<EditProfileBean.OnJob> on_job;
        // Without a profession background no on-job or leave-job rows are added; only interview
        // rows can appear.
        if (professionBg != null) {
            on_job = professionBg.getOn_job();

            View itemView = inflater.inflate(R.layout.item_edit_profile_work_background, null);
            ImageView ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            TextView tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            TextView tvModify = (TextView) itemView.findViewById(R.id.tv_modify);
            TextView tvModify2 = (TextView) itemView.findViewById(R.id.tv_modify2);
            TextView tvFunctions = (TextView) itemView.findViewById(R.id.tv_functions);
            TextView tvFunctionsDesc = (TextView) itemView.findViewById(R.id.tv_functions_desc);
            TextView tvOnLeaveJob = (TextView) itemView.findViewById(R.id.tv_on_leave_job);
            View divider = itemView.findViewById(R.id.divider);
            LinearLayout ll_add_on_job_bg = (LinearLayout) itemView.findViewById(R.id.ll_add_on_job_bg);
            LinearLayout work_bg = (LinearLayout) itemView.findViewById(R.id.work_bg);

            // The on-job row uses the second modify control and hides the first one that leave
            // rows use.
            tvModify.setVisibility(View.GONE);
            tvModify2.setVisibility(View.VISIBLE);

            // Only the first on-job entry is shown. hasOnJob records on the holder whether one
            // exists.
            if (on_job != null && on_job.size() > 0) {
                workHolder.hasOnJob = true;
                work_bg.setVisibility(View.VISIBLE);
                ll_add_on_job_bg.setVisibility(View.GONE);
                final EditProfileBean.OnJob onJob = on_job.get(0);
                final EditProfileBean.CompanyInfo company_info = onJob.getCompany_info();
                if (company_info != null) {
                    // The logo is loaded asynchronously into the recycled ImageView using the
                    // shared options.
                    ImageLoader.getInstance().displayImage(company_info.getCompany_logo(), ivCompanyLogo, options);
                    // Passes the short name and the full company name to Util.getString.
                    tvCompanyName.setText(Util.getString(company_info.getShort_name(), company_info.getCompany_name()));
                } else {
                    tvCompanyName.setText(Util.getString(onJob.getCompany_name()));
                }

                tvFunctions.setText(Util.getString(onJob.getJob()));

                // An empty job description shows the "not filled in" placeholder after the label.
                if (TextUtils.isEmpty(onJob.getAbout_job())) {
                    tvFunctionsDesc.setText("职位描述:未填写");
                } else {
                    tvFunctionsDesc.setText("职位描述:" + onJob.getAbout_job());
                }
                tvOnLeaveJob.setText("在职公司");
                workHolder.llWorkBg.addView(itemView);

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen gets the entry, the whole background and
                        // isModifyOnJob=true. putExtra only accepts Serializable or Parcelable
                        // objects, so these bean classes must be one of them.
                        context.startActivity(new Intent(context, AddWorkBackGround.class).putExtra("isOnJob", true).putExtra("onJob", onJob).putExtra("workBg", professionBg).putExtra("isModifyOnJob", true));
                    }
                };
                tvModify2.setOnClickListener(clickListener);
                itemView.setOnClickListener(clickListener);
            } else {
                // No on-job entry: the details are hidden and the add row is shown, still under
                // the on-job label.
                workHolder.hasOnJob = false;
                work_bg.setVisibility(View.GONE);
                ll_add_on_job_bg.setVisibility(View.VISIBLE);
                ll_add_on_job_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adds a new on-job entry (isOnJob true, isModify false). Non-students
                        // also get their current job functions as a default.
                        Intent intent = new Intent(context, AddWorkBackGround.class).putExtra("workBg", editProfileBean.getProfessionBg()).putExtra("isModify", false).putExtra("isOnJob", true);
                        UserBean uname = editProfileBean.getUname();
                        if (uname != null && !isStudent) {
                            intent.putExtra("defaultOnJob", Util.getString(uname.getFunctions()));
                        }
                        context.startActivity(intent);
                    }
                });
                tvOnLeaveJob.setText("在职公司");
                workHolder.llWorkBg.addView(itemView);
            }
        }

        List<EditProfileBean.LeaveJob> leave_job;

        if (professionBg != null) {
            leave_job = professionBg.getLeave_job();
            if (leave_job != null && leave_job.size() > 0) {
                // The first bind reverses the list in place; see firstIn.
                if (firstIn) {
                    Collections.reverse(leave_job);
                    firstIn = false;
                }
                // one extra pass appends the "add leave job" item at the end
                for (int i = 0; i < leave_job.size() + 1; i++) {
                    View itemView = inflater.inflate(R.layout.item_edit_profile_work_background, null);
                    ImageView ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
                    TextView tv_add_work_background = (TextView) itemView.findViewById(R.id.tv_add_work_background);
                    TextView tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
                    TextView tvModify = (TextView) itemView.findViewById(R.id.tv_modify);
                    TextView tvFunctions = (TextView) itemView.findViewById(R.id.tv_functions);
                    TextView tvFunctionsDesc = (TextView) itemView.findViewById(R.id.tv_functions_desc);
                    TextView tvOnLeaveJob = (TextView) itemView.findViewById(R.id.tv_on_leave_job);
                    View divider = itemView.findViewById(R.id.divider);
                    LinearLayout ll_add_on_job_bg = (LinearLayout) itemView.findViewById(R.id.ll_add_on_job_bg);
                    LinearLayout work_bg = (LinearLayout) itemView.findViewById(R.id.work_bg);

                    // The pass at i == size builds the add row and leaves the loop. Example: two
                    // leave jobs give rows for i=0 and i=1, then the add row at i=2, so three
                    // child views.
                    if (i == leave_job.size()) {
                        ll_add_on_job_bg.setVisibility(View.VISIBLE);
                        work_bg.setVisibility(View.GONE);
                        tvOnLeaveJob.setVisibility(View.GONE);
                        tv_add_work_background.setText("添加离职公司");
                        tv_add_work_background.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, AddWorkBackGround.class).putExtra("workBg", editProfileBean.getProfessionBg()).putExtra("isModify", false).putExtra("isOnJob", false);
                                UserBean uname = editProfileBean.getUname();
                                if (uname != null && !isStudent) {
                                    intent.putExtra("defaultOnJob", Util.getString(uname.getFunctions()));
                                }
                                context.startActivity(intent);
                            }
                        });
                        workHolder.llWorkBg.addView(itemView);
                        break;
                    }
                    // Only reached when i is below the list size, so get(i) stays in range.
                    final EditProfileBean.LeaveJob leaveJob = leave_job.get(i);
                    ll_add_on_job_bg.setVisibility(View.GONE);
                    work_bg.setVisibility(View.VISIBLE);
                    EditProfileBean.CompanyInfo company_info = leaveJob.getCompany_info();
                    if (company_info != null) {
                        ImageLoader.getInstance().displayImage(company_info.getCompany_logo(), ivCompanyLogo, options);
                        tvCompanyName.setText(Util.getString(company_info.getShort_name(), company_info.getCompany_name()));
                    } else {
                        tvCompanyName.setText(Util.getString(leaveJob.getCompany_name()));
                    }
                    tvFunctions.setText(Util.getString(leaveJob.getJob()));


                    if (TextUtils.isEmpty(leaveJob.getAbout_job())) {
                        tvFunctionsDesc.setText("职位描述:未填写");
                    } else {
                        tvFunctionsDesc.setText("职位描述:" + leaveJob.getAbout_job());
                    }
                    // Only the first leave row carries the section label, so the list reads as one
                    // group.
                    if (i == 0) {
                        tvOnLeaveJob.setVisibility(View.VISIBLE);
                        tvOnLeaveJob.setText("离职公司");
                    } else {
                        tvOnLeaveJob.setVisibility(View.GONE);
                    }
                    if (i == leave_job.size() - 1) {
                        if (leave_job.size() < 99) {
                            divider.setVisibility(View.GONE);
                        } else {
                            divider.setVisibility(View.GONE);
                        }
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                    workHolder.llWorkBg.addView(itemView);
                    // Opens the work editor with isOnJob=false and this leave entry, so the row
                    // and its modify control both lead to editing it.
                    View.OnClickListener delClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AddWorkBackGround.class).putExtra("isOnJob", false).putExtra("leaveJob", leaveJob).putExtra("workBg", editProfileBean.getProfessionBg()));
                        }
                    };
                    tvModify.setOnClickListener(delClickListener);
                    itemView.setOnClickListener(delClickListener);
                }
            } else {
                // Empty leave list: one add row is shown, with the section label kept visible so
                // the group still has its heading.
                View addItemView = inflater.inflate(R.layout.item_edit_profile_work_background, null);
                ImageView ivCompanyLogo = (ImageView) addItemView.findViewById(R.id.iv_company_logo);
                TextView tv_add_work_background = (TextView) addItemView.findViewById(R.id.tv_add_work_background);
                TextView tvCompanyName = (TextView) addItemView.findViewById(R.id.tv_company_name);
                TextView tvModify = (TextView) addItemView.findViewById(R.id.tv_modify);
                TextView tvFunctions = (TextView) addItemView.findViewById(R.id.tv_functions);
                TextView tvFunctionsDesc = (TextView) addItemView.findViewById(R.id.tv_functions_desc);
                TextView tvOnLeaveJob = (TextView) addItemView.findViewById(R.id.tv_on_leave_job);
                View divider = addItemView.findViewById(R.id.divider);
                LinearLayout ll_add_on_job_bg = (LinearLayout) addItemView.findViewById(R.id.ll_add_on_job_bg);
                LinearLayout work_bg = (LinearLayout) addItemView.findViewById(R.id.work_bg);

                ll_add_on_job_bg.setVisibility(View.VISIBLE);
                work_bg.setVisibility(View.GONE);
                tvOnLeaveJob.setVisibility(View.VISIBLE);
                tv_add_work_background.setText("添加离职公司");
                tvOnLeaveJob.setText("离职公司");
                tv_add_work_background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddWorkBackGround.class).putExtra("workBg", editProfileBean.getProfessionBg()).putExtra("isModify", false).putExtra("isOnJob", false);
                        UserBean uname = editProfileBean.getUname();
                        if (uname != null && !isStudent) {
                            intent.putExtra("defaultOnJob", Util.getString(uname.getFunctions()));
                        }
                        context.startActivity(intent);
                    }
                });
                workHolder.llWorkBg.addView(addItemView);
            }
        }

        // Interview companies come after the work rows. Each row shows a logo, a name and the
        // interview job, and hides the description line.
        interview_companys = editProfileBean.getInterview_company();
        if (interview_companys != null && interview_companys.size() > 0) {
            for (int i = 0; i < interview_companys.size(); i++) {
                final CompanyBean companyBean = interview_companys.get(i);
                View itemView = inflater.inflate(R.layout.item_edit_profile_work_background, null);
                ImageView ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
                TextView tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
                TextView tvModify = (TextView) itemView.findViewById(R.id.tv_modify);
                TextView tvFunctions = (TextView) itemView.findViewById(R.id.tv_functions);
                TextView tvFunctionsDesc = (TextView) itemView.findViewById(R.id.tv_functions_desc);
                TextView tvOnLeaveJob = (TextView) itemView.findViewById(R.id.tv_on_leave_job);
                View divider = itemView.findViewById(R.id.divider);
                LinearLayout ll_add_on_job_bg = (LinearLayout) itemView.findViewById(R.id.ll_add_on_job_bg);
                LinearLayout work_bg = (LinearLayout) itemView.findViewById(R.id.work_bg);
                TextView jobTitleView = (TextView) itemView.findViewById(R.id.tv_job_title);

                ll_add_on_job_bg.setVisibility(View.GONE);
                work_bg.setVisibility(View.VISIBLE);
                if (companyBean != null) {
                    ImageLoader.getInstance().displayImage(companyBean.getCompany_logo(), ivCompanyLogo, options);
                    tvCompanyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
                } else {
                    tvCompanyName.setText(Util.getString(companyBean.getCompany_name()));
                }
                tvFunctionsDesc.setVisibility(View.GONE);
                tvFunctions.setText(Util.getString(companyBean.getInterview_job()));

                // Only the first interview row carries its section label.
                if (i == 0) {
                    tvOnLeaveJob.setVisibility(View.VISIBLE);
                    tvOnLeaveJob.setText("面试公司");
                } else {
                    tvOnLeaveJob.setVisibility(View.GONE);
                }
                if (i == interview_companys.size() - 1) {
                    if (interview_companys.size() < 99) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    divider.setVisibility(View.GONE);
                }
                workHolder.llWorkBg.addView(itemView);
                View.OnClickListener delInterviewClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the interview editor in edit mode, with the whole list and the
                        // chosen company.
                        GotoAddInterviewBg.OpenAddInterviewBg(context, true, (ArrayList) interview_companys, companyBean);
                    }
                };
                tvModify.setOnClickListener(delInterviewClickListener);
                itemView.setOnClickListener(delInterviewClickListener);
            }

        }
    }

    private void bindOccu(RecyclerView.ViewHolder holder, int position) {
        OccuHolder occuHolder = (OccuHolder) holder;
        // Rebuilt on each bind. When the user has a uid it holds 8 strings: city display text,
        // second place text, province_id, city_id, industry name, industry_id, profession,
        // profession_id. Otherwise it stays empty.
        occDatalist.clear();
        if (editProfileBean.getUname() != null && editProfileBean.getUname().getUid() != null) {
            // No province: both place texts are "" and both ids are "-1".
            if (TextUtils.isEmpty(editProfileBean.getUname().getProvince())) {
                occuHolder.tvCity.setText("");
                occDatalist.add("");
                occDatalist.add("");
                occDatalist.add("-1");
                occDatalist.add("-1");
            } else {
                // For the six province names listed, the display text comes from
                // Util.getProvinceAndCity and goes into both place slots. For any other province
                // it is user_position followed by the province.
                if ("北京".equals(editProfileBean.getUname().getProvince()) || "香港".equals(editProfileBean.getUname().getProvince()) || "澳门".equals(editProfileBean.getUname().getProvince()) || "重庆".equals(editProfileBean.getUname().getProvince()) || "上海".equals(editProfileBean.getUname().getProvince()) || "天津".equals(editProfileBean.getUname().getProvince())) {
                    String pc = Util.getProvinceAndCity(editProfileBean.getUname().getProvince(), "");
                    occuHolder.tvCity.setText(pc);
                    occDatalist.add(pc);
                    occDatalist.add(pc);
                } else {
                    occuHolder.tvCity.setText(editProfileBean.getUname().getUser_position());
                    occDatalist.add(editProfileBean.getUname().getUser_position());
                    occDatalist.add(editProfileBean.getUname().getProvince());
                }
                occDatalist.add(editProfileBean.getUname().getProvince_id());
                occDatalist.add(editProfileBean.getUname().getCity_id());
            }

            // The helper is initialised with the application context before each lookup, which
            // turns industry_id into a name; an empty name stores "" and "-1".
            DBHelper helper = DBHelper.getInstance();
            helper.init(context.getApplicationContext());
            String industryById = helper.getIndustryById(editProfileBean.getUname().getIndustry_id());
            if (TextUtils.isEmpty(industryById)) {
                occuHolder.tvIndustry.setText("");
                occDatalist.add("");
                occDatalist.add("-1");
            } else {
                occuHolder.tvIndustry.setText(industryById);
                occDatalist.add(industryById);
                occDatalist.add(editProfileBean.getUname().getIndustry_id());
            }

            // An empty profession likewise stores "" and "-1", so the list always has 8 entries
            // once a uid is present.
            if (TextUtils.isEmpty(editProfileBean.getUname().getProfession())) {
                occuHolder.tvFunctions.setText("");
                occDatalist.add("");
                occDatalist.add("-1");
            } else {
                occuHolder.tvFunctions.setText(editProfileBean.getUname().getProfession());
                occDatalist.add(editProfileBean.getUname().getProfession());
                occDatalist.add(editProfileBean.getUname().getProfession_id());
            }
        }
        // The click sends the list as it was at the last bind of this row. bindOccuHeader sends
        // the same shared list.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent occuIntent = new Intent(context, SetOccuActivity.class);
                occuIntent.putStringArrayListExtra("occDataList", occDatalist);
                for (int i = 0; i < occDatalist.size(); i++) {
                    Logger.e("occDatalist：" + occDatalist.get(i));
                }
                context.startActivity(occuIntent);
            }
        };
        occuHolder.llEditOccuRoot.setOnClickListener(clickListener);
    }

    private void bindBasic(RecyclerView.ViewHolder holder, int position) {
        BasicInfoHolder basicHolder = (BasicInfoHolder) holder;
        // Rebuilt on each bind. With a uid it holds 5 strings: avatar url, sex, "student" or
        // "occ", discipline or job functions, then "学生" or working_years.
        baseDataList.clear();
        if (editProfileBean.getUname() != null && editProfileBean.getUname().getUid() != null) {
            // Turns URL-encoded backslashes (%5C) and literal backslashes into slashes, so
            // "a%5Cb\c.jpg" becomes "a/b/c.jpg" before loading and storing it.
            String str = editProfileBean.getUname().getUser_avatar().replace("%5C", "/").replace("\\", "/");
            Logger.e("str:" + str);
            // The avatar placeholder options are chosen by the user's sex.
            ImageLoader.getInstance().displayImage(str, basicHolder.civIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(editProfileBean.getUname().getUser_sex()), new SimpleImageLoadingListener());
            baseDataList.add(str);
            baseDataList.add(editProfileBean.getUname().getUser_sex());
            // Depends on isStudent, which bindBasicHeader sets when position 0 binds.
            if (isStudent) {
                baseDataList.add("student");
                basicHolder.tvJobTitle.setText("专业");
                if (TextUtils.isEmpty(editProfileBean.getUname().getDiscipline())) {
                    basicHolder.tvJob.setText("");
                    baseDataList.add("");
                } else {
                    basicHolder.tvJob.setText(editProfileBean.getUname().getDiscipline());
                    baseDataList.add(editProfileBean.getUname().getDiscipline());
                }
                baseDataList.add("学生");
                basicHolder.tvYears.setText("学生");
            } else {
                baseDataList.add("occ");
                basicHolder.tvJobTitle.setText("职位");
                if (TextUtils.isEmpty(editProfileBean.getUname().getFunctions())) {
                    basicHolder.tvJob.setText("");
                    baseDataList.add("");
                } else {
                    basicHolder.tvJob.setText(editProfileBean.getUname().getFunctions());
                    baseDataList.add(editProfileBean.getUname().getFunctions());
                }
                // The row shows the text from Util.getYears, while the list keeps the raw
                // working_years value.
                String yf = Util.getYears(editProfileBean.getUname().getWorking_years());
                basicHolder.tvYears.setText(yf);
                baseDataList.add(editProfileBean.getUname().getWorking_years());
            }
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditBasicProfileActivity.class);
                intent.putStringArrayListExtra("baseDataList", baseDataList);
                context.startActivity(intent);
            }
        };
        basicHolder.llEditBasicRoot.setOnClickListener(clickListener);
    }

    private void bindSignatureHeader(RecyclerView.ViewHolder holder, int position) {
        SignatureHeadHolder signatureHeadHolder = (SignatureHeadHolder) holder;
        // The edit controls show only when a comment exists; bindSignature's add row covers the
        // empty case.
        if (editProfileBean.getUname() != null && !TextUtils.isEmpty(editProfileBean.getUname().getUser_comment())) {
            signatureHeadHolder.ivEdit.setVisibility(View.VISIBLE);
            signatureHeadHolder.tvEdit.setVisibility(View.VISIBLE);

        } else {
            signatureHeadHolder.ivEdit.setVisibility(View.GONE);
            signatureHeadHolder.tvEdit.setVisibility(View.GONE);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetSignActivity_.intent(context).extra("proSign", editProfileBean.getUname().getUser_comment()).start();
            }
        };
        signatureHeadHolder.ivEdit.setOnClickListener(clickListener);
        signatureHeadHolder.tvEdit.setOnClickListener(clickListener);
    }

    private void bindProSkillHeader(RecyclerView.ViewHolder holder, int position) {
        ProSkillHeadHolder proSkillHeadHolder = (ProSkillHeadHolder) holder;
        // The edit controls show only when tags exist, and the click copies the tags into an
        // ArrayList extra just as bindProSkill's add row does.
        if (editProfileBean.getSkillTags() != null && editProfileBean.getSkillTags().size() > 0) {
            proSkillHeadHolder.tvEdit.setVisibility(View.VISIBLE);
            proSkillHeadHolder.ivEdit.setVisibility(View.VISIBLE);
        } else {
            proSkillHeadHolder.tvEdit.setVisibility(View.GONE);
            proSkillHeadHolder.ivEdit.setVisibility(View.GONE);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent skillIntent = new Intent(context, SetProSkillsActivity.class);
                ArrayList<String> skills = new ArrayList<>();
                for (int i = 0; i < editProfileBean.getSkillTags().size(); i++) {
                    skills.add(editProfileBean.getSkillTags().get(i));
                }
                skillIntent.putStringArrayListExtra("skills", skills);
                context.startActivity(skillIntent);
            }
        };
        proSkillHeadHolder.ivEdit.setOnClickListener(clickListener);
        proSkillHeadHolder.tvEdit.setOnClickListener(clickListener);
    }

    /**
     * This header has no dynamic content to bind.
     */
    private void bindEduBackgroundHeader(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * This header has no dynamic content to bind.
     */
    private void bindWorkBackgroundHeader(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Sends occDatalist as bindOccu last built it at position 3, so what it carries depends on
     * that row having been bound.
     */
    private void bindOccuHeader(RecyclerView.ViewHolder holder, int position) {
        OccuHeadHolder occuHeadHolder = (OccuHeadHolder) holder;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent occuIntent = new Intent(context, SetOccuActivity.class);
                occuIntent.putStringArrayListExtra("occDataList", occDatalist);
                for (int i = 0; i < occDatalist.size(); i++) {
                    Logger.e("occDatalist：" + occDatalist.get(i));
                }
                context.startActivity(occuIntent);
            }
        };
        occuHeadHolder.ivEdit.setOnClickListener(clickListener);
        occuHeadHolder.tvEdit.setOnClickListener(clickListener);
    }

    private void bindBasicHeader(RecyclerView.ViewHolder holder, int position) {
        BasicInfoHeadHolder basicHeadHolder = (BasicInfoHeadHolder) holder;
        // isStudent changes only when a user and a status are present; otherwise it keeps its
        // earlier value.
        if (editProfileBean.getUname() != null && editProfileBean.getUname().getUser_status() != null) {
            if ("3".equals(editProfileBean.getUname().getUser_status())) {
                isStudent = true;
            } else {
                isStudent = false;
            }
        }
        // Sends baseDataList as bindBasic last built it at position 1.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditBasicProfileActivity.class);
                intent.putStringArrayListExtra("baseDataList", baseDataList);
                context.startActivity(intent);
            }
        };
        basicHeadHolder.ivEdit.setOnClickListener(clickListener);
        basicHeadHolder.tvEdit.setOnClickListener(clickListener);
    }

    /**
     * Its click opens the education editor with the default discipline, but without the eduBgSize
     * extra that the add row in bindEduBackground sends.
     */
    private void bindAddEduBackground(RecyclerView.ViewHolder holder, int position) {
        AddEduBackgroundHolder addEduHolder = (AddEduBackgroundHolder) holder;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddEduBackground.class);
                UserBean uname = editProfileBean.getUname();
                if (uname != null) {
                    intent.putExtra("defaultPro", Util.getString(uname.getDiscipline()));
                }
                context.startActivity(intent);
            }
        };
        addEduHolder.ivAddWordkBackground.setOnClickListener(clickListener);
        addEduHolder.tvAddEduBackground.setOnClickListener(clickListener);
        if (editProfileBean.getEducation_background() != null && editProfileBean.getEducation_background().size() > 0) {
            addEduHolder.llAddEdu.setVisibility(View.GONE);
        } else {
            addEduHolder.llAddEdu.setVisibility(View.GONE);
        }
    }

    /**
     * surplusCount starts at 100 and goes down by one for an on-job entry and by one for each
     * leave entry. Example: one on-job and three leave jobs give 100 - 1 - 3 = 96. Interview
     * companies are not counted.
     */
    private void bindAddWorkBackground(RecyclerView.ViewHolder holder, int position) {
        AddWorkBackgroundHolder addWorkHolder = (AddWorkBackgroundHolder) holder;
        addWorkHolder.surplusCount = 100;
        EditProfileBean.Professionbg professionBg = editProfileBean.getProfessionBg();
        if (professionBg != null) {
            if (professionBg.getOn_job() != null && professionBg.getOn_job().size() > 0) {
                addWorkHolder.surplusCount--;
            }
            if (professionBg.getLeave_job() != null && professionBg.getLeave_job().size() > 0) {
                addWorkHolder.surplusCount -= professionBg.getLeave_job().size();
            }
        }
        if (editProfileBean != null && editProfileBean.getInterview_company() != null && editProfileBean.getInterview_company().size() > 0) {
            addWorkHolder.lest_diving.setVisibility(View.GONE);
        } else {
            addWorkHolder.lest_diving.setVisibility(View.VISIBLE);
        }
        // The add block is hidden once the count reaches exactly 0, and the remaining count is
        // shown as text.
        if (addWorkHolder.surplusCount == 0) {
            addWorkHolder.llAddWorkbg.setVisibility(View.GONE);
        } else {
            addWorkHolder.llAddWorkbg.setVisibility(View.VISIBLE);
        }
        addWorkHolder.tvSurplusWorkBackgroundCount.setText("" + addWorkHolder.surplusCount);
        // The leave-job label and the lest_diving view are shown only when there are no interview
        // companies.
        if (editProfileBean.getInterview_company() != null && editProfileBean.getInterview_company().size() > 0) {
            addWorkHolder.tv_leave_job.setVisibility(View.GONE);
        } else {
            addWorkHolder.tv_leave_job.setVisibility(View.VISIBLE);
        }
        // Label and clicks here all add an interview company; the editor opens in add mode with no
        // list and no company.
        addWorkHolder.tvAddWorkBackground.setText("添加面试公司");
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG, "add interview company");
                GotoAddInterviewBg.OpenAddInterviewBg(context, false, null, null);
            }
        };
        addWorkHolder.add_leave_job.setOnClickListener(clickListener);
        addWorkHolder.tvAddWorkBackground.setOnClickListener(clickListener);
        addWorkHolder.ivAddWordkBackground.setOnClickListener(clickListener);
    }

    /**
     * Caches the basic-info views, looked up once per inflated row; bindBasic sets the icon, job
     * title, job and years.
     */
    public class BasicInfoHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlHead;
        private final TextView tvHead;
        private final CircularImageView civIcon;
        private final RelativeLayout rlJob;
        private final TextView tvJobTitle;
        private final TextView tvJob;
        private final RelativeLayout rlYears;
        private final TextView tvYearsTitle;
        private final TextView tvYears;
        private final LinearLayout llEditBasicRoot;

        public BasicInfoHolder(View itemView) {
            super(itemView);
            rlHead = (RelativeLayout) itemView.findViewById(R.id.rl_head);
            tvHead = (TextView) itemView.findViewById(R.id.tv_head);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            rlJob = (RelativeLayout) itemView.findViewById(R.id.rl_job);
            tvJobTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
            tvJob = (TextView) itemView.findViewById(R.id.tv_job);
            rlYears = (RelativeLayout) itemView.findViewById(R.id.rl_years);
            tvYearsTitle = (TextView) itemView.findViewById(R.id.tv_years_title);
            tvYears = (TextView) itemView.findViewById(R.id.tv_years);
            llEditBasicRoot = (LinearLayout) itemView.findViewById(R.id.ll_edit_basic_root);
        }
    }

    /**
     * Holds the edit text and icon that open the basic-profile editor.
     */
    public class BasicInfoHeadHolder extends RecyclerView.ViewHolder {

        private TextView tvEdit;
        private final ImageView ivEdit;

        public BasicInfoHeadHolder(View itemView) {
            super(itemView);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Caches the city, industry and function views that bindOccu fills, plus the root that opens
     * the occupation editor.
     */
    public class OccuHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlCity;
        private TextView tvCityTitle;
        private TextView tvCity;
        private RelativeLayout rlIndustry;
        private TextView tvIndustryTitle;
        private TextView tvIndustry;
        private RelativeLayout rlFunctions;
        private TextView tvFunctionsTitle;
        private TextView tvFunctions;
        private final LinearLayout llEditOccuRoot;

        public OccuHolder(View itemView) {
            super(itemView);
            rlCity = (RelativeLayout) itemView.findViewById(R.id.rl_city);
            tvCityTitle = (TextView) itemView.findViewById(R.id.tv_city_title);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
            rlIndustry = (RelativeLayout) itemView.findViewById(R.id.rl_industry);
            tvIndustryTitle = (TextView) itemView.findViewById(R.id.tv_industry_title);
            tvIndustry = (TextView) itemView.findViewById(R.id.tv_industry);
            rlFunctions = (RelativeLayout) itemView.findViewById(R.id.rl_functions);
            tvFunctionsTitle = (TextView) itemView.findViewById(R.id.tv_functions_title);
            tvFunctions = (TextView) itemView.findViewById(R.id.tv_functions);
            llEditOccuRoot = (LinearLayout) itemView.findViewById(R.id.ll_edit_occu_root);
        }
    }

    public class OccuHeadHolder extends RecyclerView.ViewHolder {
        private TextView tvEdit;
        private final ImageView ivEdit;

        public OccuHeadHolder(View itemView) {
            super(itemView);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Wraps the container that bindWorkBackground clears and refills on every bind.
     */
    public class WorkBackgroundHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llWorkBg;

        /**
         * Written on each bind to tell whether an on-job entry is shown.
         */
        public boolean hasOnJob;

        public WorkBackgroundHolder(View itemView) {
            super(itemView);
            llWorkBg = (LinearLayout) itemView.findViewById(R.id.ll_work_bg);
        }
    }

    public class WorkBackgroundHeadHolder extends RecyclerView.ViewHolder {

        public WorkBackgroundHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the add-interview controls and the remaining-count text for position 6.
     */
    public class AddWorkBackgroundHolder extends RecyclerView.ViewHolder {

        private ImageView ivAddWordkBackground;
        private TextView tvAddWorkBackground;
        private LinearLayout llAddWorkbg;
        /**
         * Recomputed from 100 on each bind by bindAddWorkBackground.
         */
        public int surplusCount;
        private TextView tvSurplusWorkBackgroundCount;
        private final LinearLayout add_leave_job;
        private final View lest_diving;
        private TextView tv_leave_job;

        public AddWorkBackgroundHolder(View itemView) {
            super(itemView);
            ivAddWordkBackground = (ImageView) itemView.findViewById(R.id.iv_add_wordk_background);
            tvAddWorkBackground = (TextView) itemView.findViewById(R.id.tv_add_work_background);
            tvSurplusWorkBackgroundCount = (TextView) itemView.findViewById(R.id.tv_surplus_work_background_count);
            llAddWorkbg = (LinearLayout) itemView.findViewById(R.id.ll_add_workbg);

            tv_leave_job = (TextView) itemView.findViewById(R.id.tv_leave_job);
            add_leave_job = (LinearLayout) itemView.findViewById(R.id.add_leave_job);
            lest_diving = itemView.findViewById(R.id.lest_diving);
        }

    }


    /**
     * Wraps the container that bindEduBackground clears and refills on every bind.
     */
    public class EduBackgroundHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llEduBg;

        public EduBackgroundHolder(View itemView) {
            super(itemView);
            llEduBg = (LinearLayout) itemView.findViewById(R.id.ll_edu_bg);
        }
    }

    public class EduBackgroundHeadHolder extends RecyclerView.ViewHolder {

        public EduBackgroundHeadHolder(View itemView) {
            super(itemView);
        }
    }

    public class AddEduBackgroundHolder extends RecyclerView.ViewHolder {

        private ImageView ivAddWordkBackground;
        private TextView tvAddEduBackground;
        public int surplusCount;
        private final LinearLayout llAddEdu;

        public AddEduBackgroundHolder(View itemView) {
            super(itemView);
            ivAddWordkBackground = (ImageView) itemView.findViewById(R.id.iv_add_wordk_background);
            tvAddEduBackground = (TextView) itemView.findViewById(R.id.tv_add_edu_background);
            llAddEdu = (LinearLayout) itemView.findViewById(R.id.ll_add_edu);
        }
    }

    /**
     * The FlowLayout receives one chip per skill, and the add area opens the skills editor.
     */
    public class ProSkillHolder extends RecyclerView.ViewHolder {

        private FlowLayout flProSkills;
        private final LinearLayout ll_add_skill;

        public ProSkillHolder(View itemView) {
            super(itemView);
            flProSkills = (FlowLayout) itemView.findViewById(R.id.fl_pro_skills);
            ll_add_skill = (LinearLayout) itemView.findViewById(R.id.ll_add_skill);
        }
    }

    public class ProSkillHeadHolder extends RecyclerView.ViewHolder {

        private TextView tvEdit;
        private final ImageView ivEdit;

        public ProSkillHeadHolder(View itemView) {
            super(itemView);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Either the signature text or the add row is visible, depending on whether a comment exists.
     */
    public class SignatureHolder extends RecyclerView.ViewHolder {

        private TextView tvSignature;
        private final LinearLayout ll_add_sign;

        public SignatureHolder(View itemView) {
            super(itemView);
            tvSignature = (TextView) itemView.findViewById(R.id.tv_signature);
            ll_add_sign = (LinearLayout) itemView.findViewById(R.id.ll_add_sign);
        }
    }

    public class SignatureHeadHolder extends RecyclerView.ViewHolder {
        private TextView tvEdit;
        private final ImageView ivEdit;

        public SignatureHeadHolder(View itemView) {
            super(itemView);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }


    /**
     * Sends a GET with the education id. On code 200 it removes the given index from educationBg,
     * and if that empties the list it stores "0" through SPUtil and posts EduBGChangeEvent and an
     * AddEduSchoolEvent with an empty school name. In both cases it then posts the remaining list
     * and refreshes all rows. A parse error shows the server-error toast and leaves ccdb null, so
     * nothing else happens; any other code shows the failure toast.
     */
    private void deleteEduBg(int id, final int position) {
        final RequestParams params = new RequestParams();
        params.add("id", "" + id);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/setup/deleteEducation", params, new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response bytes are decoded with the platform default charset before parsing.
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: " + params.toString());
                Util.writeLog(s, "addProfessionInfo.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb != null) {
                    switch (ccdb.getCode()) {
                        case 200:
                            Util.showToast("删除成功");
                            // Removes by int index, the position captured when the row was bound,
                            // so the entry at that slot is dropped.
                            educationBg.remove(position);
                            if (educationBg.size() == 0) {
                                //教育背景没有了
                                SPUtil.setIhaveEduBg("0");
                                EventBus.getDefault().post(new EduBGChangeEvent());
                                EventBus.getDefault().post(new AddEduSchoolEvent().setSchoolName(""));
                            }
                            EventBus.getDefault().post(new EduBgAllBeansEvent().setBeans(educationBg));
                            notifyDataSetChanged();
                            break;
                        default:
                            Util.showToast("删除失败");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
            }
        });
    }

    /**
     * Deletes an interview company by company_id. On 200 it removes the index from
     * interview_companys and refreshes; -998 shows the login-invalid message. Any other code shows
     * nothing, and a parse failure shows the server error and returns early.
     */
    private void delInterviewCompany(final String company_id, final int position) {
        isDelInterview = true;
        final RequestParams params = new RequestParams();
        params.add("company_id", company_id);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/setup/delInterviewCompany", params, new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isDelInterview = false;
                String responseString = new String(responseBody);
                Logger.e(TAG, "https://html5.jobsite.example/api/setup/delInterviewCompany");
                Logger.e(TAG, params.toString());
                Logger.e(TAG, responseString);
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(responseString);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    Util.showToast(UIUtils.getString(R.string.server_error));
                    return;
                }
                switch (baseDataBean.getCode()) {
                    case 200:
                        Util.showToast("删除成功");
                        interview_companys.remove(position);
                        notifyDataSetChanged();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isDelInterview = false;
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }


    /**
     * Deletes a work entry by id. On 200 it removes the index from the bean's leave_job list,
     * updates the stored flags through updateSp, then refreshes. Any other code shows the failure
     * toast, and a parse error only shows the server-error toast.
     */
    private void deleteWorkbg(String workBgId, final int position) {
        final RequestParams params = new RequestParams();
        params.add("id", workBgId);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/setup/deleteWorkProfile", params, new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: " + params.toString());
                Util.writeLog(s, "addProfessionInfo.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb != null) {
                    switch (ccdb.getCode()) {
                        case 200:
                            Util.showToast("删除成功");
                            editProfileBean.getProfessionBg().getLeave_job().remove(position);
                            updateSp();
                            notifyDataSetChanged();
                            break;
                        default:
                            Util.showToast("删除失败");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
            }
        });
    }

    /**
     * Counts work entries the way bindAddWorkBackground does: one for an on-job entry plus the
     * number of leave entries. Example: no on-job and one leave job give count 1.
     */
    private void updateSp() {
        int count = 0;
        EditProfileBean.Professionbg professionBg = editProfileBean.getProfessionBg();
        List<EditProfileBean.OnJob> on_job = professionBg.getOn_job();
        List<EditProfileBean.LeaveJob> leave_job = professionBg.getLeave_job();
        if (on_job != null && on_job.size() > 0) {
            count++;
        }
        if (leave_job != null && leave_job.size() > 0) {
            count += leave_job.size();
        }
        Logger.e("current group: count: " + count);
        // With zero entries it stores iHaveWorkbg "0" and hasSetQunjuCompany false, then posts
        // both refresh events. With exactly one it stores "1" and true and posts only
        // WorkBGChangeEvent. Two or more change nothing.
        if (count == 0) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit();
            edit.putString("iHaveWorkbg", "0");
            // commit() writes synchronously, so the flag is saved before the events below are
            // posted.
            edit.commit();
            this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("hasSetQunjuCompany", false).commit();
            EventBus.getDefault().post(new QunjuCompanyRefreshEvent());
            EventBus.getDefault().post(new WorkBGChangeEvent());
        } else if (count == 1) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit();
            edit.putString("iHaveWorkbg", "1");
            edit.commit();
            this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("hasSetQunjuCompany", true).commit();
            EventBus.getDefault().post(new WorkBGChangeEvent());
        }
        // Reads the flag back only to log it; the value is not used further.
        boolean aBoolean = this.context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("hasSetQunjuCompany", false);
        Logger.e("current group: aBoolean : " + aBoolean);
    }
}
