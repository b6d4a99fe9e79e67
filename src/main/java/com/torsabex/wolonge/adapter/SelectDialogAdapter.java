/*
 * Builds rows for a selection list of SelectItemBean items. Each row shows the item's content; a
 * checked item shows its marker with dark text on a light gray background, and an unchecked one
 * hides the marker and uses light text on near-white.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectItemBean;

import java.util.List;

public class SelectDialogAdapter extends BaseAdapter{
    private List<SelectItemBean> list;
    private Context context;
    public SelectDialogAdapter(List<SelectItemBean> list, Context context){
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row's look is
        // set from scratch.
        View v = View.inflate(context, R.layout.my_select_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        View iv = v.findViewById(R.id.iv);
        tv.setText(list.get(position).getContent());
        if(list.get(position).isChecked()){
            iv.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.rgb(60, 60, 60));
            tv.setBackgroundColor(Color.rgb(234, 236, 235));
        }
        else{
            iv.setVisibility(View.GONE);
            tv.setTextColor(Color.rgb(202, 192, 191));
            tv.setBackgroundColor(Color.rgb(253, 253, 254));
        }
        return v;
    }
    /**
     * The list is swapped without notifying; notifyDataSetChanged is needed for the change to
     * show.
     */
    public void setList(List<SelectItemBean> list){
        this.list = list;
    }
}
