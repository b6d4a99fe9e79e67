/*
 * Full-screen preview of locally picked photos, with deletion, working on the static lists of
 * either TopicPublishActivity or QunJuPublishActivity as chosen by the "isTopic" extra. onCreate
 * wraps each bitmap of the chosen finalBitmapList in a PhotoView, shows the views in a pager at
 * the "position" extra, and keeps an "n/total" counter. The delete control opens an action sheet
 * whose delete button removes the current photo from the chosen activity's finalBitmapList,
 * finalList and finalContractBitmapList. Every exit, whether by the back button, the back key or a
 * deletion, posts a RefreshQunJuGridViewEvent carrying the chosen bitmap list before finishing.
 */
package com.torsabex.wolonge.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.ShowImageAdapter;
import com.torsabex.wolonge.customview.HackyViewPager;
import com.torsabex.wolonge.event.RefreshQunJuGridViewEvent;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageShowderActivity extends AppCompatActivity implements ActionSheet.ActionSheetListener {

    /**
     * Views built once in onCreate; they are not rebuilt after a deletion because the screen
     * finishes right away.
     */
    private List<View> list;
    private HackyViewPager vPager;
    private TextView publish_image_back;
    private TextView publish_image_num;
    private RelativeLayout rl_publish_image_delete;
    /**
     * Zero-based index of the current page; it is also the index removed on delete.
     */
    private int position;
    private ShowImageAdapter showImageAdapter;
    /**
     * Chooses which publishing activity's static lists every later step reads and changes.
     */
    private boolean isTopic;
    private boolean deletChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE); // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_showder);
        position = this.getIntent().getIntExtra("position", 0);
        isTopic = this.getIntent().getBooleanExtra("isTopic", false);

        Logger.e("istopic: " + isTopic);
        if (isTopic) {
            list = new ArrayList<View>();
            for (int i = 0; i < TopicPublishActivity.finalBitmapList.size(); i++) {

                PhotoView iv = new PhotoView(this);

                iv.setImageBitmap(TopicPublishActivity.finalBitmapList.get(i));
                list.add(iv);
                Logger.e("list" + i + ":" + String.valueOf(list.get(i)));
            }
        } else {

            list = new ArrayList<View>();
            for (int i = 0; i < QunJuPublishActivity.finalBitmapList.size(); i++) {

                PhotoView iv = new PhotoView(this);

                iv.setImageBitmap(QunJuPublishActivity.finalBitmapList.get(i));
                list.add(iv);
                Logger.e("list" + i + ":" + String.valueOf(list.get(i)));
            }
        }

        vPager = (HackyViewPager) findViewById(R.id.v_pager);
        showImageAdapter = new ShowImageAdapter(list);
        vPager.setAdapter(showImageAdapter);
        vPager.setCurrentItem(position);
        publish_image_back = (TextView) findViewById(R.id.publish_image_back);
        publish_image_num = (TextView) findViewById(R.id.publish_image_num);
        rl_publish_image_delete = (RelativeLayout) findViewById(R.id.rl_publish_image_delete);
        if (isTopic) {
            // The counter is 1-based against the chosen list's current size: position 0 with 4
            // bitmaps shows 1/4.
            publish_image_num.setText((position + 1) + "/" + TopicPublishActivity.finalBitmapList.size());
        } else {
            publish_image_num.setText((position + 1) + "/" + QunJuPublishActivity.finalBitmapList.size());
        }
        publish_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the chosen bitmap list to subscribers before finishing; onKeyDown does the
                // same for the back key.
                RefreshQunJuGridViewEvent msg = new RefreshQunJuGridViewEvent();
                if (isTopic) {
                    msg.setList(TopicPublishActivity.finalBitmapList);
                } else {
                    msg.setList(QunJuPublishActivity.finalBitmapList);
                }

                EventBus.getDefault().post(msg);
                finish();

            }
        });

        rl_publish_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showActionSheet();


            }
        });

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                position = i;

                Logger.e("onPageSelected" + i);

                if (isTopic) {
                    publish_image_num.setText((i + 1) + "/" + TopicPublishActivity.finalBitmapList.size());
                } else {
                    publish_image_num.setText((i + 1) + "/" + QunJuPublishActivity.finalBitmapList.size());
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showActionSheet() {
        setTheme(R.style.ActionSheetStyleIOS7);
        // The sheet lists the question as button 0 and the delete choice as button 1, with a
        // cancel button and dismissal on an outside touch; the results come back to this
        // activity's ActionSheetListener methods.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("要刪除照片吗？", "删除")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    /**
     * Dismissal needs no handling; nothing changes unless delete is chosen.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        // Index 0 is the question entry and does nothing; index 1 (delete), and any other index
        // through the default label that falls into case 1, deletes the current photo.
        switch (index) {

            case 0:
                break;
            default:
            case 1:
                //删除逻辑
                Logger.e("onOtherButtonClick" + position);
                deletChecked = true;
                // The same position is removed from all three lists of the chosen activity, which
                // keeps their entries index-aligned; deleting on page 2, for example, removes the
                // third element of each list.
                if (isTopic) {
                    TopicPublishActivity.finalBitmapList.remove(TopicPublishActivity.finalBitmapList.get(position));
                    TopicPublishActivity.finalList.remove(TopicPublishActivity.finalList.get(position));
                    TopicPublishActivity.finalContractBitmapList.remove(TopicPublishActivity.finalContractBitmapList.get(position));
                } else {
                    QunJuPublishActivity.finalBitmapList.remove(QunJuPublishActivity.finalBitmapList.get(position));
                    QunJuPublishActivity.finalList.remove(QunJuPublishActivity.finalList.get(position));
                    QunJuPublishActivity.finalContractBitmapList.remove(QunJuPublishActivity.finalContractBitmapList.get(position));
                }
                // After deleting, the shortened list is posted and the screen closes, so the pager
                // never shows a view for a removed bitmap.
                RefreshQunJuGridViewEvent msg = new RefreshQunJuGridViewEvent();
                if (isTopic) {
                    msg.setList(TopicPublishActivity.finalBitmapList);
                } else {
                    msg.setList(QunJuPublishActivity.finalBitmapList);
                }
                EventBus.getDefault().post(msg);
                Util.showToast(this, "删除成功");
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press posts the chosen list and closes the screen; repeats from a held
        // key go to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            RefreshQunJuGridViewEvent msg = new RefreshQunJuGridViewEvent();
            if (isTopic) {
                msg.setList(TopicPublishActivity.finalBitmapList);
            } else {
                msg.setList(QunJuPublishActivity.finalBitmapList);
            }

            EventBus.getDefault().post(msg);

            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
