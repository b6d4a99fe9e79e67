/*
 * Shows a list of skill strings in a RecyclerView using the item_set_pro_skill row layout, and
 * forwards row taps to an optional listener as adapter positions. The backing list is changed only
 * through clear, add or the list returned by getmList. The caller must notify the adapter after
 * any change.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SetProSkillAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * This list is created here and returned as-is by getmList. Outside code therefore shares it
     * with the rows on screen.
     */
    private final List<String> mList;

    public List<String> getmList() {
        return mList;
    }

    public SetProSkillAdapter(Context c){
        this.context = c;
        inflater = LayoutInflater.from(context);
        mList = new ArrayList<String>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_set_pro_skill,parent,false);
        return new JobHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JobHolder jobHolder = (JobHolder) holder;
        String s = mList.get(position);
        // The holder is always a JobHolder, because onCreateViewHolder is the only place holders
        // are made.
        jobHolder.tv_pro_skill.setText(s);
    }

    /**
     * Read when a tap happens, not when the holder is built. Setting the listener after rows exist
     * still works, and a null value makes taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder{

        private final TextView tv_pro_skill;

        public JobHolder(View itemView) {
            super(itemView);

            tv_pro_skill = (TextView)itemView.findViewById(R.id.tv_pro_skill);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null){
                        // If the holder is not currently bound, the reported position is
                        // RecyclerView.NO_POSITION (-1).
                        itemClickListener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Empties the list in place. getItemCount becomes 0, but the RecyclerView does not learn of it
     * until notified.
     */
    public void clear(){
        mList.clear();
    }

    public void add(List<String> list){
        mList.addAll(list);
    }

}
