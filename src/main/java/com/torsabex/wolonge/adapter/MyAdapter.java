/*
 * Fills a grid with the images of one directory, each cell showing the file at dirPath/item and a
 * selection toggle. Selected full paths are kept both in the static mSelectedImage and in the
 * static finalList of the publishing screen picked by isTopic. Because these lists are static,
 * selections survive across adapter instances and directory switches. Each toggle keeps finalList
 * at no more than 9 entries and posts a ChoosePictureEvent; tapping the image opens
 * ShowImageActivity with its path.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.QunJuPublishActivity;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.activity.TopicPublishActivity;
import com.torsabex.wolonge.event.ChoosePictureEvent;
import com.torsabex.wolonge.util.CommonAdapter;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
    private String mDirPath;
    /**
     * Static and shared by every instance, holding full paths such as dirPath + "/" + name rather
     * than bare file names.
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    private boolean isTopic = false;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
                     String dirPath, boolean isTopic) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.isTopic = isTopic;
    }

    /**
     * Cells are reused, so each call first resets the image, the unselected icon and the color
     * filter, then restores the selected look from finalList at the end.
     */
    @Override
    public void convert(final ViewHolder helper, final String item) {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    if (isTopic) {
                        TopicPublishActivity.finalList.remove(mDirPath + "/" + item);
                    } else {
                        QunJuPublishActivity.finalList.remove(mDirPath + "/" + item);
                    }
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                }
                // 未选择该图片
                else {
                    mSelectedImage.add(mDirPath + "/" + item);
                    if (isTopic) {
                        TopicPublishActivity.finalList.add(mDirPath + "/" + item);
                    } else {
                        QunJuPublishActivity.finalList.add(mDirPath + "/" + item);
                    }
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
                // The limit is checked after adding. With 9 paths already selected, a tenth tap
                // adds the path, sees a size of 10, then removes it, restores the unselected look
                // and shows the toast. A deselect never exceeds the limit.
                if (isTopic) {
                    if (TopicPublishActivity.finalList.size() > 9) {
                        MyAdapter.mSelectedImage.remove(mDirPath + "/" + item);
                        TopicPublishActivity.finalList.remove(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                        Util.showToast(mContext, "最多只能上传9张照片");
                    }
                } else {
                    if (QunJuPublishActivity.finalList.size() > 9) {
                        MyAdapter.mSelectedImage.remove(mDirPath + "/" + item);
                        QunJuPublishActivity.finalList.remove(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                        Util.showToast(mContext, "最多只能上传9张照片");
                    }

                }
                // Posted after every tap, including one rejected by the limit.
                ChoosePictureEvent cp = new ChoosePictureEvent();
                EventBus.getDefault().post(cp);
            }


        });
        // 点击图片查看大图
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a Context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("url", mDirPath + "/" + item);
                intent.putExtra("flag", 100);
                mContext.startActivity(intent);
            }
        });
        // 已经选择过的图片，显示出选择过的效果
        if (isTopic) {
            if (TopicPublishActivity.finalList.contains(mDirPath + "/" + item)) {
                mSelect.setImageResource(R.drawable.pictures_selected);
                mImageView.setColorFilter(Color.parseColor("#77000000"));
            }
        } else {
            if (QunJuPublishActivity.finalList
                    .contains(mDirPath + "/" + item)) {
                mSelect.setImageResource(R.drawable.pictures_selected);
                mImageView.setColorFilter(Color.parseColor("#77000000"));
            }
        }

    }

}
