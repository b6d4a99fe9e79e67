/*
 * Shows one row per ConcernCompanyBean with the company name, an on-job or left label and a member
 * count, and reports row taps to an optional OnItemClickListener. The adapter keeps the list
 * passed to its constructor and changes it in place through add and clear, so the caller and the
 * adapter share one list. These mutators do not notify the RecyclerView, so the caller must
 * trigger a refresh after changing the data.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class QunjuCompanyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<ConcernCompanyBean> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private OnItemClickListener listener;
    public QunjuCompanyStateAdapter(Context c, List<ConcernCompanyBean> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder is a CompanyViewHolder and the instanceof
        // check in onBindViewHolder always passes.
        return new CompanyViewHolder(inflater.inflate(R.layout.item_qunju_company_state,parent,false));
    }

    @Override
    public  void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CompanyViewHolder) {
            CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            ConcernCompanyBean ccb = getItem(position);
            // When this yields an empty string the row is treated as having no current company.
            String  shortCompanyName = Util.getString(ccb.getShort_name(), ccb.getCompany_name());
            if (TextUtils.isEmpty(shortCompanyName)) {
                // The placeholder means "not currently employed". It uses the hint colour, and the
                // count is hidden with INVISIBLE rather than GONE, so the row keeps its layout
                // width.
                companyViewHolder.companyShortName.setText("目前不在职");
                companyViewHolder.companyShortName.setTextColor(UIUtils.getColor(R.color.hint_color));
                companyViewHolder.sameCompanyCount.setVisibility(View.INVISIBLE);
            } else {
                companyViewHolder.companyShortName.setText(shortCompanyName);
                // Colour and visibility are reset in this branch as well, because a recycled
                // holder may still hold the placeholder style.
                companyViewHolder.companyShortName.setTextColor(UIUtils.getColor(R.color.black_4));
                companyViewHolder.sameCompanyCount.setVisibility(View.VISIBLE);
            }
            if (ccb.getIsOnJob()) {
                companyViewHolder.isOnJob.setText("在职");
            } else {
                companyViewHolder.isOnJob.setText("离职");
            }
             // The count text is set in both branches, even when hidden, followed by the "人"
             // (people) suffix.
             companyViewHolder.sameCompanyCount.setText(Util.getString(ccb.getQunjuCount())+"人");
        }
    }
    public ConcernCompanyBean getItem(int position){
        // Position maps straight to the list index, since this adapter has no header or footer
        // rows.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {

       private final TextView isOnJob;
        private final TextView line;
        private final TextView companyShortName;
        private final TextView sameCompanyCount;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            isOnJob = (TextView) itemView.findViewById(R.id.tv_is_on_job);
            line = (TextView) itemView.findViewById(R.id.line);
            companyShortName = (TextView) itemView.findViewById(R.id.company_short_name);
            sameCompanyCount = (TextView) itemView.findViewById(R.id.same_company_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // getAdapterPosition gives the row's current position, matching
                        // getItem(position) while the list is not being changed.
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * Appends every element, including duplicates, in list order; a null list is ignored.
     */
    public void add(List<ConcernCompanyBean> list) {
        if (list!=null) {
            for (ConcernCompanyBean bean : list) {
                mList.add(bean);
            }
        }
    }
    /**
     * Skips a bean already in the list, judged by the bean's equals, so a repeated bean is added
     * once.
     */
    public void add(ConcernCompanyBean ConcernCompanyBean) {
        if (!mList.contains(ConcernCompanyBean)) {
            mList.add(ConcernCompanyBean);
        }
    }
    /**
     * Empties the shared list, which the caller's reference also sees.
     */
    public void clear(){
        mList.clear();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
