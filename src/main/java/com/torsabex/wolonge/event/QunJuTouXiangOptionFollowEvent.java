/*
 * Holds an item position, a dialog flag, a user uid and an isfollowed value kept as a String
 * rather than a boolean. The fields are public and also have accessors, so they can be read or
 * written directly as well as through the setters, each of which returns this for chaining.
 */
package com.torsabex.wolonge.event;

public class QunJuTouXiangOptionFollowEvent {
    /**每一个Item中的位置*/
    public int position;
    public boolean showdialog;
    /**用户的UID*/
    public String uid;
    public String isfollowed;

    public int getPosition() {
        return position;
    }

    public QunJuTouXiangOptionFollowEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isShowdialog() {
        return showdialog;
    }

    public QunJuTouXiangOptionFollowEvent setShowdialog(boolean showdialog) {
        this.showdialog = showdialog;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public QunJuTouXiangOptionFollowEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public QunJuTouXiangOptionFollowEvent setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
        return this;
    }
}
