/*
 * Holds an int position and a uid string; both setters return this, and only setPosition is marked
 * @Deprecated, so position stays 0 unless it is called.
 */
package com.torsabex.wolonge.event;

public class HasRemindEvent {
    private int position;
    private String uid;

    @Deprecated
    public HasRemindEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public String getUid() {
        return uid;
    }

    public HasRemindEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
