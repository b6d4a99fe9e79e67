/*
 * Gallery picker: it queries every external image path newest first and groups the file names by
 * parent folder. A grid shows one folder at a time, and a dialog switches between folders.
 * Checking a picture is done by MyAdapter against the publish page's static finalList, which this
 * screen only reads for the count. Leaving through Done or Back posts a refresh event so the
 * publish page rebuilds its grid.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.MyAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.event.ChoosePictureEvent;
import com.torsabex.wolonge.event.RefreshQunJuGridViewEvent;
import com.torsabex.wolonge.util.Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册选图（最多 9 张）：按文件夹显示图片，勾选的路径由 MyAdapter 直接加入发布页的 finalList，
 * 返回时让发布页刷新图片列表。
 */
public class ChoosePictureActivity extends BaseWLGActivity implements View.OnClickListener {
    /**
     * Read from the "isTopic" extra. It selects which static finalList is counted (topic page or
     * QunJu page) and is passed on to MyAdapter.
     */
    private boolean isTopic;
    private GridView gvPictures;
    private TextView tvChooseDir;
    private TextView tvToolbarSave;
    /**
     * 文件夹路径 -> 其中的图片文件名，按修改时间从新到旧
     */
    private Map<String, List<String>> dirs = new LinkedHashMap<>();

    /**
     * Registration lets ChoosePictureEvent posts reach onEventMainThread, which keeps the
     * "完成(n/9)" label current as pictures are checked.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_choose_picture);
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        gvPictures = (GridView) findViewById(R.id.gv_pictures);
        tvChooseDir = (TextView) findViewById(R.id.tv_choose_dir);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        tvChooseDir.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);
        isTopic = getIntent().getBooleanExtra("isTopic", false);

        // Because rows arrive sorted by DATE_MODIFIED descending, each folder's name list is
        // newest first. The LinkedHashMap also orders folders by their newest picture.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // getParent is the folder key. Two images in /a/b give one entry "/a/b" holding
                // both file names.
                List<String> names = dirs.get(file.getParent());
                if (names == null) {
                    names = new ArrayList<>();
                    dirs.put(file.getParent(), names);
                }
                names.add(file.getName());
            }
            cursor.close();
        }
        if (dirs.isEmpty()) {
            tvChooseDir.setText("没有找到图片");
        } else {
            // The first key is the folder holding the most recently modified image, so that folder
            // opens by default.
            showDir(dirs.keySet().iterator().next());
        }
        // Called directly once so that the count label shows the current finalList size before any
        // event arrives.
        onEventMainThread(new ChoosePictureEvent());
    }

    private void showDir(String dir) {
        gvPictures.setAdapter(new MyAdapter(this, dirs.get(dir), R.layout.item_choose_picture, dir, isTopic));
        // The label is the folder's last path part plus its picture count, for example
        // "Camera(12)".
        tvChooseDir.setText(new File(dir).getName() + "(" + dirs.get(dir).size() + ")");
    }

    public void onEventMainThread(ChoosePictureEvent event) {
        // Only the size is read here; the list is filled by MyAdapter.
        int count = isTopic ? TopicPublishActivity.finalList.size() : QunJuPublishActivity.finalList.size();
        tvToolbarSave.setText("完成(" + count + "/9)");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_dir:
                if (dirs.isEmpty()) {
                    return;
                }
                // paths and names are built in the same key order, so the dialog index which picks
                // the matching folder path.
                final String[] paths = dirs.keySet().toArray(new String[dirs.size()]);
                String[] names = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    names[i] = new File(paths[i]).getName() + "(" + dirs.get(paths[i]).size() + ")";
                }
                new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDir(paths[which]);
                    }
                }).show();
                break;
            case R.id.tv_toolbar_save:
                // Done goes through onBackPressed so that the refresh event is posted on both ways
                // out.
                onBackPressed();
                break;
        }
    }

    /**
     * 勾选已经改了 finalList，返回时发布页按新的 finalList 重建图片
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new RefreshQunJuGridViewEvent());
        super.onBackPressed();
    }
}
