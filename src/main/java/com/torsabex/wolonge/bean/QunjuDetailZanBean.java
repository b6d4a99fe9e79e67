/*
 * Parses a reply made of an int code plus an info array whose items reuse
 * QunjuDetailCommentBean.InfoEntity, so any change to that class changes how this reply is read as
 * well.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class QunjuDetailZanBean {

    private int code;
    private List<QunjuDetailCommentBean.InfoEntity> info;

    public static QunjuDetailZanBean objectFromData(String str) {

        return new Gson().fromJson(str, QunjuDetailZanBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<QunjuDetailCommentBean.InfoEntity> info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public List<QunjuDetailCommentBean.InfoEntity> getInfo() {
        return info;
    }

}
