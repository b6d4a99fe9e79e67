/*
 * Shows a clickable list of job tags, one text view per entry with its tag value, and reports
 * clicks by adapter position to an OnItemClickListener. The list is filled through clear and add,
 * and getmList hands out the same list object, so a clicked position can be used to read the
 * entry. None of these calls notify the RecyclerView, so callers must refresh it.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.JobWithIdBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JobWithIdAdapter extends RecyclerView.Adapter {

    private final List<JobWithIdBean.InfoEntity> mList;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Returns the live backing list, not a copy; changes made through it show up after the next
     * refresh.
     */
    public List<JobWithIdBean.InfoEntity> getmList() {
        return mList;
    }

    public JobWithIdAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mList = new ArrayList<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_job_with_id, parent, false);
        RecyclerView.ViewHolder holder = new JobHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JobHolder jobHolder = (JobHolder) holder;
        String tag = mList.get(position).getTag_value();
        jobHolder.tvJob.setText(tag);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder {
        private final TextView tvJob;

        public JobHolder(View itemView) {
            super(itemView);
            tvJob = (TextView) itemView.findViewById(R.id.tv_job);
            // Attached once per holder, the listener reads itemClickListener at click time, so a
            // listener set after the rows exist still gets clicks; with none set, clicks are
            // dropped.
            tvJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemclick(getAdapterPosition());
                }
            });

        }
    }

    public void clear() {
        mList.clear();
    }

    public void add(List<JobWithIdBean.InfoEntity> list) {
        mList.addAll(list);
    }
}
