/*
 * Lists title-page images from local drawable resources, one item_title_page cell per
 * TitlePageBean, with a check mark on cells whose bean reports isChecked. Cells are recycled
 * through a ViewHolder kept as the view's tag, so every visible field is set again on each bind.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.TitlePageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TitlePageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled through add. getImgBeans returns this same list, and outside changes show once
     * notifyDataSetChanged is called.
     */
    private final List<TitlePageBean> imgBeans;
    private final ImageLoader imageLoader;
    private int checkedPosition = -1;

    public List<TitlePageBean> getImgBeans() {
        return imgBeans;
    }

    public TitlePageAdapter(Context c) {
        this.context = c;
        imgBeans = new ArrayList<TitlePageBean>();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return imgBeans.size();
    }

    @Override
    public TitlePageBean getItem(int position) {
        return imgBeans.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A cell is inflated only when convertView is null, so cells that scroll out are reused.
        // The tag holds the child views so findViewById runs once per cell.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_title_page, null);
            holder.ivTitlePage = (ImageView) convertView.findViewById(R.id.iv_title_page);
            holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_checked);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked cells share
        // the same layout.
        holder.ivChecked.setVisibility(imgBeans.get(position).isChecked() ? View.VISIBLE : View.INVISIBLE);    //设置是否显示选中图标
        TitlePageBean imgBean = imgBeans.get(position);
        holder.ivTitlePage.setImageResource(imgBean.getResId());

        return convertView;
    }


    public void add(ArrayList<TitlePageBean> imgResList) {
        imgBeans.addAll(imgResList);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    class ViewHolder {
        private ImageView ivTitlePage;
        private ImageView ivChecked;
    }

    /**
     * Resolves the drawable at run time by name through Resources.getIdentifier in this app's
     * package, instead of through the generated R class.
     */
    public int getResource(String imageName) {
        //如果没有在"drawable"下找到imageName,将会返回0
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

}
