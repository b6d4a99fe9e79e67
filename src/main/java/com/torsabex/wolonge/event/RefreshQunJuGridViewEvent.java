/*
 * Carries the selected images as Bitmaps; the list is stored and returned exactly as given.
 */
package com.torsabex.wolonge.event;

import android.graphics.Bitmap;

import java.util.List;

//发布页刷新已选图片
public class RefreshQunJuGridViewEvent {
    private List<Bitmap> list;

    public List<Bitmap> getList() {
        return list;
    }

    public void setList(List<Bitmap> list) {
        this.list = list;
    }
}
