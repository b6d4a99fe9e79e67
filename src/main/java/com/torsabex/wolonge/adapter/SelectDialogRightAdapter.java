/*
 * Renders SelectItemBean rows with a check marker and, optionally, an icon left of the text chosen
 * by row position. Icon mode is set together with the list: the one-argument setList turns it off,
 * and the two-argument one sets it from its flag. Neither setter notifies, so a data-set-changed
 * call must follow.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectItemBean;
import com.torsabex.wolonge.util.UIUtils;

import java.util.List;

public class SelectDialogRightAdapter extends BaseAdapter{
    private List<SelectItemBean> list;
    private Context context;
    /**
     * 表示文字左侧是否需要显示心形图片
     */
    private boolean hasP = false;
    /**
     * Five icons, read in reverse order of row position in getView.
     */
    private int [] ints = new int[]{R.drawable.one,R.drawable.two,R.drawable.heart_three,R.drawable.heart_four,R.drawable.heart_five};
    public SelectDialogRightAdapter(List<SelectItemBean> list, Context context){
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
        // Inflated fresh on each call with convertView ignored, so both the icon and the marker
        // state are set on every row.
        View v = View.inflate(context, R.layout.my_select_item_right, null);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(list.get(position).getContent());
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        if(hasP){
            // The index is 4-position, so row 0 gets heart_five and row 4 gets one. A list with
            // more than five items would index below zero, so icon mode needs at most five rows.
            tv.setCompoundDrawablesWithIntrinsicBounds(ints[4-position], 0, 0, 0);
            tv.setCompoundDrawablePadding(UIUtils.dpToPx(5));
        }else{
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if(list.get(position).isChecked()){
            iv.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.rgb(60, 60, 60));
        }
        else{
            // INVISIBLE keeps the marker's space, so text stays aligned between checked and
            // unchecked rows.
            iv.setVisibility(View.INVISIBLE);
            tv.setTextColor(Color.rgb(202, 192, 191));
        }
        return v;
    }
    public void setList(List<SelectItemBean> list){
        this.list = list;
        // Resets icon mode so a list given without a flag never shows icons left over from an
        // earlier list.
        hasP = false;
    }
    /**
     * 设置集合，并指定是否绘制心形图片
     * @param list 需要改变的集合
     * @param haspicture 是否需要绘制心形图片
     */
    public void setList(List<SelectItemBean> list, boolean haspicture) {
        this.list = list;
        hasP = haspicture;
    }
}
