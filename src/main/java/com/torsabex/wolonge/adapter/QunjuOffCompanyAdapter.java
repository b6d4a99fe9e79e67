/*
 * Shows a list of followed companies as RecyclerView rows, each with a logo and a name, using the
 * short name when it has text and the full company name otherwise. The adapter keeps the caller's
 * list itself, not a copy, so add, clear and remove change that same list. None of these methods
 * calls a notify method, so the caller must notify the RecyclerView after changing the data. A row
 * tap reaches the listener given to setOnItemClickListener, with the row's current adapter
 * position.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class QunjuOffCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<ConcernCompanyBean> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private ImageView ivOffJobCompanyLogo;
    private TextView tvOffJobCompanyShortName;
    private ImageView ivOffJobSetting;
    private RelativeLayout rlOffJobCompany;
    private OnItemClickListener listener;

    /**
     * Returns the same list the adapter draws from, so changes made through it appear on the next
     * rebind.
     */
    public List<ConcernCompanyBean> getList() {
        return mList;
    }

    /**
     * The inflater and image options are built once here and reused for every row bind.
     */
    public QunjuOffCompanyAdapter(Context context, List<ConcernCompanyBean> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        return new CompanyViewHolder(inflater.inflate(R.layout.item_qunju_off_company,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns CompanyViewHolder, so this branch runs for every
        // row.
        if (holder instanceof CompanyViewHolder){
            CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            ConcernCompanyBean ccb = getItem(position);
            ImageLoader.getInstance().displayImage(ccb.getCompany_logo(), companyViewHolder.ivOffJobCompanyLogo, options, new SimpleImageLoadingListener());
            // TextUtils.isEmpty is true for both null and "", so a null or empty short name falls
            // back to the full company name.
            if (!TextUtils.isEmpty(ccb.getShort_name())) {
                companyViewHolder.tvOffJobCompanyShortName.setText(ccb.getShort_name());
            }else {
                companyViewHolder.tvOffJobCompanyShortName.setText(ccb.getCompany_name());
            }
        }

    }
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public ConcernCompanyBean getItem(int position) {
        return mList.get(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null list is ignored, and entries the list already contains by equals are skipped. For
     * example, adding [A, B] to [B] gives [B, A].
     */
    public void add(List<ConcernCompanyBean> list) {
        if (list!=null) {
            for(ConcernCompanyBean ccb : list){
                if (!mList.contains(ccb)){
                    mList.add(ccb);
                }
            }
        }
    }
    /**
     * Skips the bean if an equal one is already in the list.
     */
    public void add(ConcernCompanyBean concernCompanyBean) {
        if (!mList.contains(concernCompanyBean)){
            mList.add(concernCompanyBean);
        }
    }
    public void clear(){
        mList.clear();
    }
    /**
     * Throws for an out-of-range index and shifts every later row up by one.
     */
    public void  remove(int positon){
        mList.remove(positon);
    }
    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlOffJobCompany;
        private final ImageView ivOffJobCompanyLogo;
        private final TextView tvOffJobCompanyShortName;
        private final ImageView ivOffJobSetting;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            rlOffJobCompany = (RelativeLayout) itemView.findViewById(R.id.rl_off_job_company);
            ivOffJobCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_off_job_company_logo);
            tvOffJobCompanyShortName = (TextView) itemView.findViewById(R.id.tv_off_job_company_short_name);
            ivOffJobSetting = (ImageView) itemView.findViewById(R.id.iv_off_job_setting);
            // The listener is attached once per holder, and getAdapterPosition is read when the
            // tap happens, so the reported position follows the holder across rebinds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * Can be set before or after rows are created, because the holders read this field only when
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
