/*
 * Carries a row position plus isOccQunju, which tells the receiver which of the two lists the
 * position belongs to.
 */
package com.torsabex.wolonge.event;

//群聚动态已读
public class QunJuHasReadEvent {
    private int position;
    private boolean isOccQunju;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOccQunju() {
        return isOccQunju;
    }

    public void setIsOccQunju(boolean isOccQunju) {
        this.isOccQunju = isOccQunju;
    }
}
