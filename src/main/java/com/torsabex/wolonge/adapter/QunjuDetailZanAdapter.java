package com.torsabex.wolonge.adapter;

import android.content.Context;

import com.torsabex.wolonge.bean.QunjuDetailCommentBean;

import java.util.List;

/**
 * Rows of the users who liked a qunju feed; they have the shape of the comment rows.
 */
public class QunjuDetailZanAdapter extends QunjuDetailRecommendAdapter {

    public QunjuDetailZanAdapter(Context c, List<QunjuDetailCommentBean.InfoEntity> list) {
        super(c, list);
    }
}
