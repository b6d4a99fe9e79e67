/*
 * Shows up to four recommended users, picking each row's user at random instead of by the row
 * position the list asks for. Each getView call draws an index that is not among recent picks,
 * builds a fresh row view for that user, and tags the view with a Temp holding the picked index
 * and the name and marker views. The flag, the picked position and the recent-pick list are shared
 * across calls, so rows depend on the order in which the list view requests them.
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
import com.torsabex.wolonge.bean.RecommendPeopleBean;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendPeopleAdapter extends BaseAdapter {

    private ArrayList<RecommendPeopleBean.RecommendUsers> list;
    private Context context;
    /**
     * Guards the pick loop. It is cleared when a free index is found and set again at the end of
     * getView.
     */
    private boolean flag = true;
    private Random random;
    /**
     * Index of the user drawn by the latest getView call, which is stored in that row's Temp.
     */
    private int position;
    private boolean isRandom;
    /**
     * Indices already picked, so the same user is not drawn twice in a row of picks.
     */
    private List<Integer> intList;
    private CircularImageView recommend_icon;
    private TextView recommend_tv_uname;
    private TextView recommend_tv_experience;
    private TextView recommend_tv_desc;
    private ImageView recommend_icon_bg;

    public RecommendPeopleAdapter(Context context, ArrayList<RecommendPeopleBean.RecommendUsers> list) {
        this.list = list;
        this.context = context;
        intList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // At most four rows, fewer when the list holds fewer users.
        return Math.min(4, list.size());
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only the last 20 picks are remembered. Because fewer than the possible indices are
        // ever blocked, the loop below always has a free index to find.
        if (intList.size() >= Math.min(20, list.size())) {
            // With 5 users, five picks fill the list and the sixth call empties it, so picking
            // starts over.
            intList.clear();
        }
        // pick a random user index that was not shown recently
        while (flag) {
            // A new Random is created on each try, and it is also what proInt later uses.
            random = new Random();
            // The index is 0–25, or lower when the list holds fewer than 26 users. An empty list
            // makes nextInt throw, because its bound must be positive.
            i = random.nextInt(list.size() * 100);
            // With 30 users, nextInt(3000) might return 1234, and 1234 % 26 gives index 12, so
            // users after index 25 are never picked.
            i = i % Math.min(26, list.size());
            if (!intList.contains(i)) {
                intList.add(i);
                flag = false;
                position = i;
            }
        }
        // The row index passed in is replaced by the random pick, so the shown user does not
        // follow the row position.
        position = i;
        // The convertView is ignored and a new row is inflated on every call, so layout defaults
        // apply each time.
        view = View.inflate(context, R.layout.item_recommend_people, null);
        recommend_icon = (CircularImageView) view.findViewById(R.id.recommend_icon);
        recommend_icon_bg = (ImageView) view.findViewById(R.id.recommend_icon_bg);
        recommend_tv_uname = (TextView) view.findViewById(R.id.recommend_tv_uname);
        recommend_tv_experience = (TextView) view.findViewById(R.id.recommend_tv_experience);
        recommend_tv_desc = (TextView) view.findViewById(R.id.recommend_tv_desc);

        // A null checked flag counts as unchecked. Because the view is new, unchecked users simply
        // keep the layout's defaults.
        if (list.get(i).getIsChecked() != null && list.get(i).getIsChecked()) {
            recommend_icon_bg.setVisibility(View.VISIBLE);
            int green = Color.rgb(67, 191, 98);
            recommend_tv_uname.setTextColor(green);
        }

        // The loading options depend on the user's sex.
        DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(list.get(i).getUser_sex());
        ImageLoader.getInstance().displayImage(list.get(i).getUser_avatar(), recommend_icon, options, new SimpleImageLoadingListener());
        recommend_tv_uname.setText(list.get(i).getUsername());
        // Joins working years and functions with " - ".
        recommend_tv_experience.setText(list.get(i).getWorking_years() + " - " + list.get(i).getFunctions());
        recommend_tv_desc.setText(list.get(i).getRecommend_reason());
        // The tag lets a click handler read which user index the row shows and reach its name and
        // marker views.
        final Temp selecte = new Temp(position, recommend_tv_uname, recommend_icon_bg);
        view.setTag(selecte);
        flag = true;
        return view;
    }

    /**
     * Takes a list index, such as a Temp's position. The highlight shows the next time that user
     * is drawn.
     */
    public void setCheckedItem(int position){
        list.get(position).setIsChecked(true);
    }

    public void setRandom(boolean random) {
    }


    /**
     * random is only created in getView, so getView must have run at least once before this is
     * called. The index is reduced by 26 alone, not by the list size, and is added to the recent
     * picks.
     */
    public int proInt() {
        int i = random.nextInt(list.size() * 100);
        i = i % 26;
        intList.add(i);
        return i;
    }


    /**
     * Holds what a row shows, the picked user index plus its name and marker views, for retrieval
     * from the row's tag.
     */
    public class Temp {
        int position;
        TextView tv_name;
        ImageView imageView;

        public Temp(int position, TextView tv_name, ImageView imageView) {
            this.position = position;
            this.tv_name = tv_name;
            this.imageView = imageView;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public TextView getTv_name() {
            return tv_name;
        }

        public void setTv_name(TextView tv_name) {
            this.tv_name = tv_name;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
