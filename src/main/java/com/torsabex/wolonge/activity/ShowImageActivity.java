package com.torsabex.wolonge.activity;

import android.os.Bundle;

/**
 * 查看一张大图：ImageJustShowderActivity 的单图用法，extra "url" 是图片地址。
 * MyAdapter 传 flag 100 表示 url 是选图界面里的本地文件路径，要加 file:// 才能给 ImageLoader 用。
 */
public class ShowImageActivity extends ImageJustShowderActivity {

    public static final int FLAG_LOCAL_FILE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        if (getIntent().getIntExtra("flag", 0) == FLAG_LOCAL_FILE) {
            url = "file://" + url;
        }
        getIntent().putExtra("list", new String[]{url});
        super.onCreate(savedInstanceState);
    }
}
