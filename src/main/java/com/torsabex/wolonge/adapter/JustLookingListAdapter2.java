/*
 * Does the same job as JustLookingListAdapter over UserBean entries: it shows the avatars of at
 * most the first 8 users, each loaded with options chosen by sex, and keeps the given list by
 * reference, so later changes to it show on the next refresh.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 我的个人界面里面的 最近有谁看过我实用该适配器 最多8个。
 */
public class JustLookingListAdapter2 extends BaseAdapter{

    private List<UserBean> justLooklist;
    private Context context;

    public JustLookingListAdapter2(List<UserBean> justLooklist, Context context) {
        this.justLooklist = justLooklist;
        this.context = context;
    }

    @Override
    public int getCount() {
        // 显示8个
        return justLooklist.size()<=8?justLooklist.size(): 8;
    }

    @Override
    public Object getItem(int i) {
        return justLooklist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh item view and ignores the recycled one, then loads the avatar
        // into it asynchronously through the shared ImageLoader.
        View inflate = View.inflate(context, R.layout.just_look_list_item, null);
        CircularImageView mf_user_icon_item = (CircularImageView) inflate.findViewById(R.id.mf_user_icon_item);
        ImageLoader.getInstance().displayImage(justLooklist.get(i).getUser_avatar(), mf_user_icon_item, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(justLooklist.get(i).getUser_sex()), new SimpleImageLoadingListener());
        return inflate;
    }
}
