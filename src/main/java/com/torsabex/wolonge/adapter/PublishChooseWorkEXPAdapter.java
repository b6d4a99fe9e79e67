/*
 * Lays out a company picker as a RecyclerView list: a title row at position 0, one row per
 * CompanyBean, and a footer row last. The `which` mode, fixed at construction, sets the title
 * text, the footer text and which screen a company tap opens. Binding puts each row's CompanyBean
 * on its root view as a tag, and the row's click handler reads it back, so a click always acts on
 * the company bound to that row most recently. Footer taps go to the listener registered through
 * setOnItemClickListener, if any.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.PublishEditContent;
import com.torsabex.wolonge.activity.ShowSalaryActivity_;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rey.material.widget.TextView;

import java.util.List;

public class PublishChooseWorkEXPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  List<CompanyBean> companyList;
    private  Context context;
    /**
     * Set only in the constructor, so every row of one adapter uses the same mode; any value other
     * than 1 to 3 leaves the title empty and makes company taps do nothing but log.
     */
    private  int which ;//which =1 代表 添加工作经验,which =2 代表添加面试感受;which=3 添加工资福利
    private OnItemClickListener listener;

    public PublishChooseWorkEXPAdapter(List<CompanyBean> companyList, int which, Context context) {
        this.companyList = companyList;
        this.which = which;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0, 1 or 2, so the null start value is never returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View titleView = View.inflate(context, R.layout.user_back_ground_title,null);
                holder = new TitleViewHolder(titleView);
                break;
            case 1:
                View companyView = View.inflate(context, R.layout.user_back_ground_company,null);
                holder = new CompanyViewHolder(companyView);
                break;
            case 2:
                View fooderView = View.inflate(context, R.layout.user_back_ground_fooder,null);
                holder = new FooderViewHolder(fooderView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 is the title, type 1 a company row, type 2 the footer; row types come from
        // getItemViewType, not from holder.getItemViewType().
        switch (getItemViewType(position)) {
            case 0:
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                // Starts empty so an unknown `which` shows a blank title rather than text left
                // over from an earlier binding.
                String title = "";
                switch (which) {
                    case 1:
                        title = "你要记录哪家公司的工作感受？";
                        break;
                    case 2:
                        title = "你要记录哪家公司的面试体验？";
                        break;
                    case 3:
                        // The salary subtitle is made visible only in mode 3; since `which` never
                        // changes, no binding hides it again.
                        titleHolder.user_back_ground_salary_title.setVisibility(View.VISIBLE);
                        title = "你要记录哪家公司的工资福利？";
                        break;
                }
                titleHolder.user_back_ground_title.setText(title);
                break;
            case 1:
                CompanyViewHolder companyHolder = (CompanyViewHolder) holder;
                // Company rows sit one slot below their list index because the title takes
                // position 0: position 1 maps to companyList.get(0). The tag is set on every bind
                // so a recycled row's click handler reads the current company.
                companyHolder.getRootView().setTag(companyList.get(position-1));
                companyHolder.company_name.setText(Util.getString(companyList.get(position-1).getShort_name(), companyList.get(position-1).getCompany_name()));
                // Universal Image Loader loads the logo asynchronously into the row's ImageView,
                // using the shared options from ImageLoaderOptionsUtil.
                ImageLoader.getInstance().displayImage(companyList.get(position-1).getCompany_logo(), companyHolder.company_logo, ImageLoaderOptionsUtil.getImageLoaderOption(), new SimpleImageLoadingListener());
                break;
            case 2:
                FooderViewHolder fooderHolder = (FooderViewHolder) holder;
                // Only modes 1 and 2 set footer text and icons; in mode 3 the footer keeps
                // whatever its layout defines.
                switch (which) {
                    case 1:
                        fooderHolder.look_my_company.setText("查找其他我工作过的公司");
                        fooderHolder.look_my_company.setCompoundDrawablesWithIntrinsicBounds(R.drawable.find_my_company, 0, R.mipmap.next,0);
                        // Padding goes between the text and its left and right icons, converted
                        // from 5 dp to pixels for the screen density.
                        fooderHolder.look_my_company.setCompoundDrawablePadding(UIUtils.dpToPx(5));
                        break;
                    case 2:
                        fooderHolder.look_my_company.setText("查找其他我面试过的公司");
                        fooderHolder.look_my_company.setCompoundDrawablesWithIntrinsicBounds(R.drawable.find_my_company, 0, R.mipmap.next,0);
                        fooderHolder.look_my_company.setCompoundDrawablePadding(UIUtils.dpToPx(5));
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two slots are always added for title and footer, so a null or empty list still shows
        // both: 3 companies give 5 items, none gives 2.
        return companyList==null?2:(companyList.size()+2);
    }
    /**
     * The last position is the footer. With 3 companies the count is 5, so position 0 is the
     * title, 1 to 3 are companies and 4 (3+2-1) is the footer. With an empty list, position 1
     * (0+2-1) is the footer, the same layout as a null list.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (companyList!=null) {
            if (position==0) {
                type = 0;
            } else if (position == companyList.size()+2-1) {
                type = 2;
            } else {
                type = 1;
            }
        } else {
            // With no list only two positions exist, so anything past the title is the footer.
            if (position==0) {
                type = 0;
            } else {
                type = 2;
            }
        }
        return type;
    }
    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView company_logo;
        private final android.widget.TextView company_name;
        private final View itemView;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            company_logo = (ImageView) itemView.findViewById(R.id.company_logo);
            company_name = (android.widget.TextView) itemView.findViewById(R.id.company_name);
            this.itemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the CompanyBean set in onBindViewHolder, so a tap only works
                    // after the row has been bound at least once.
                    CompanyBean bean =   (CompanyBean) itemView.getTag();
                    Logger.e("name"+Util.getString(bean.getShort_name(),bean.getCompany_name())+"which:"+which);
                    switch (which) {
                        case 1:
                        // Work-experience and interview modes share one editor screen. The mode
                        // travels in the bundle as "which", and the whole bundle goes under the
                        // single "stepData" extra.
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putString("companyID",bean.getCompany_id());
                            bundle.putString("companyName",Util.getString(bean.getShort_name(), bean.getCompany_name()));
                            bundle.putInt("which", which);
                            // The on-job flag is sent as the string "true" or "false", not as a
                            // boolean extra.
                            bundle.putString("onJob",bean.isOnJob()+"");
                            // Both flags are false because the user is picking an existing company
                            // from this list rather than creating one.
                            bundle.putBoolean("putToUserWorkBG",false);
                            bundle.putBoolean("createThisCompany",false);
                            Intent intent = new Intent(context, PublishEditContent.class);
                            intent.putExtra("stepData", bundle);
                            context.startActivity(intent);
                            break;
                        case 3:
                            // Salary mode opens the salary screen through its fluent intent
                            // builder and passes only the company id and the createThisCompany
                            // flag.
                            ShowSalaryActivity_.intent(context).extra("companyId", bean.getCompany_id()).extra("createThisCompany", false).start();
                            break;
                    }

                }
            });
        }
        /**
         * Returns the root view that holds the CompanyBean tag read by the click handler.
         */
        public View getRootView() {
            return itemView;
        }
    }
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private final android.widget.TextView user_back_ground_title;
        private final android.widget.TextView user_back_ground_salary_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            user_back_ground_title = (android.widget.TextView) itemView.findViewById(R.id.user_back_ground_title);
            user_back_ground_salary_title = (android.widget.TextView) itemView.findViewById(R.id.user_back_ground_salary_title);
        }
    }
    public class FooderViewHolder extends RecyclerView.ViewHolder {

        private final TextView look_my_company;

        public FooderViewHolder(View itemView) {
            super(itemView);
            look_my_company = (TextView) itemView.findViewById(R.id.look_my_company);
            // The click is attached to the footer's text view only, not the whole row, and reports
            // the footer's adapter position, which is the last one.
            look_my_company.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener registered, footer taps are ignored.
                    if (listener!=null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * Can be called at any time, since the footer handler reads the field at click time, not when
     * the holder is created.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
