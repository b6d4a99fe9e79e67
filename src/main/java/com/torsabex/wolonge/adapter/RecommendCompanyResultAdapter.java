/*
 * Shows recommended companies as RecyclerView rows, each with a logo, name, city, a type line and
 * a follow button whose look comes from the bean's follow flag, "0" or "1". Tapping the button on
 * an unfollowed company sends an asynchronous GET with the company id and the common headers. The
 * parsed reply then sets the flag on the captured bean and on the matching list entry, and
 * restyles the button if the holder still shows that company. UpdateList copies follow state from
 * a CancelConcernEvent into entries with the same company id. Callers must notify the RecyclerView
 * after add or UpdateList, because neither method does so.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.event.CancelConcernEvent;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecommendCompanyResultAdapter extends RecyclerView.Adapter<RecommendCompanyResultAdapter.ViewHolder> {
    private final Context mContext;
    private final List<CompanyBean> mList;
    private final DisplayImageOptions options;
    private final SimpleDateFormat format;
    private final LayoutInflater inflater;
    private com.torsabex.wolonge.myinterface.OnItemClickListener item;
    private OnItemClickListener listener;

    /**
     * The list is kept by reference, so add and UpdateList change the caller's list.
     */
    public RecommendCompanyResultAdapter(Context context,List<CompanyBean> list) {
        mContext = context;
        mList  = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption();
        format = new SimpleDateFormat("HH:mm MM-dd yyyy");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the parent's layout params and
        // leaves attaching to RecyclerView.
        View v = inflater.inflate(R.layout.item_recommed_company_result, parent, false);
        ViewHolder holder = new RecommendCompanyResultAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean sits in a final one-element array so the anonymous click and response handlers
        // can capture it and read bean[0] when they run later.
        final CompanyBean[] bean = {getItem(position)};
        ImageLoader.getInstance().displayImage(bean[0].getCompany_logo(),holder.ivCompanyLogo,options,new SimpleImageLoadingListener());
        // Defaults to an empty string so a recycled row does not keep the previous company's city
        // when this one has none.
        String companyLocation = "";
        if (!TextUtils.isEmpty(bean[0].getCity())) {
            companyLocation = bean[0].getCity();
        }
        holder.tvCompanyLocation.setText(companyLocation);
        String companyName = "";
        if (!TextUtils.isEmpty(bean[0].getCompany_name())) {
            companyName = bean[0].getCompany_name();
        }
        holder.tvCompanyName.setText(companyName);

        // The type line needs both city and industry. If either is missing it is cleared rather
        // than left from a recycled row.
        if (!TextUtils.isEmpty(bean[0].getCity()) && !TextUtils.isEmpty(bean[0].getIndustry()))
            holder.tvCompanyType.setText(Util.getCompanyCity2(bean[0].getCity(),bean[0].getIndustry()));
        else
            holder.tvCompanyType.setText("");

        // getFollow must be non-null here. Only "0" and "1" restyle the button, so any other value
        // leaves the look from the row's previous bind.
        if (bean[0].getFollow().equals("0")) {
            holder.tvConcern.setText(" +关注");
            holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_light_green_color));
            holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people_);
        } else if (bean[0].getFollow().equals("1")) {
            holder.tvConcern.setText("已关注");
            holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
            holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people);
        }
        // A new listener replaces the old one on every bind. It only sends a request while the
        // flag is "0", so tapping an already-followed button does nothing.
        holder.tvConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AsyncHttpClient client;
                final RequestParams params;
                // 关注公司
                if ("0".equals(bean[0].getFollow())) {
                    // A new client and a new set of params are made for each tap.
                    client = new AsyncHttpClient();
                    params = new RequestParams();
                    params.add("company_id", bean[0].getCompany_id());
                    Logger.e(bean[0].getCompany_id());
                    // The callback arrives later, when this holder may already show a different
                    // company.
                    client.get(mContext, "https://html5.jobs.example/api/follow/followCompany/", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Decodes the reply with the platform default charset before parsing
                            // it into a CompanyBean.
                            String json = new String(responseBody);
                            Logger.e("follow" + json);
                            Logger.e("https://html5.jobs.example/api/follow/followCompany/");
                            CompanyBean b = new CompanyBean();
                            b = ParseUtil.getCompanyBean(json);
                            // indexOf matches by equals and gives -1 if the bean has since left
                            // the list, for example after a clear.
                            int index = mList.indexOf(bean[0]);
                            // The holder is restyled only while it still shows this bean. If the
                            // bean is at index 3 but the holder was recycled to position 7, only
                            // the data changes and the next bind of index 3 shows it.
                            boolean bound = index >= 0 && holder.getAdapterPosition() == index;
                            // A null parse result falls through both branches, leaving the button
                            // and data unchanged with no toast.
                            if (b != null && b.getFollow().equals("1")) {
                                Util.showToast(mContext, "关注成功");
                                if (bound) {
                                    holder.tvConcern.setText("已关注");
                                    holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                    holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people);
                                }
                                bean[0].setFollow("1");
                                // Updates both the captured bean and the list entry for the
                                // same company, if still present, so a rebind shows the same
                                // state.
                                if (index >= 0) mList.get(index).setFollow("1");
                            } else if (b != null && b.getFollow().equals("0")) {
                                // A reply of "0" restores the unfollowed text and colour on a
                                // holder that still shows this company and resets the flag to "0".
                                if (bound) {
                                    holder.tvConcern.setText(" +关注");
                                    holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_light_green_color));
                                }
                                bean[0].setFollow("0");
                                if (index >= 0) mList.get(index).setFollow("0");
                            }
                        }

                        // A failed request changes nothing and shows no message, so the button
                        // stays in its unfollowed state.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
                }
            }
        });
    }

    private CompanyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The list must be non-null. Companies already present by equals are skipped and order is
     * kept.
     */
    public void add(List<CompanyBean> list){
        for (CompanyBean b : list){
           if (!mList.contains(b)){
               mList.add(b);
           }
        }
    }
    /**
     * Matches by company id rather than by equals, and updates every entry with that id. String
     * concatenation turns the event's value into text, for example 0 into "0", which
     * onBindViewHolder recognises. Each entry's company id must be non-null.
     */
    public void UpdateList(CancelConcernEvent cancelConcernEvent){
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCompany_id().equals(cancelConcernEvent.getCompanyId())) {
                mList.get(i).setFollow("" + cancelConcernEvent.getIsFollow());
            }
        }
    }

    public void setOnClickListener(OnItemClickListener item) {
        this.item = item;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCompanyLogo;
        private final TextView tvCompanyName;
        private final TextView tvCompanyType;
        private final TextView tvCompanyLocation;
        private final TextView tvConcern;
        public ViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyType = (TextView) itemView.findViewById(R.id.tv_company_type);
            tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
            // The tv_concern view in the layout must be a com.rey.material.widget.TextView, or
            // this cast throws ClassCastException.
            tvConcern = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_concern);
            // Reads getAdapterPosition at tap time so the reported position stays current after
            // items move.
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
     * Is read only when a row is tapped, so it may be set after rows exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener =listener;
    }
}
