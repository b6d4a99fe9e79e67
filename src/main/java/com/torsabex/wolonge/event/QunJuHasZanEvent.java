/*
 * Has the same shape as the read event: a row position and an isOccQunju flag, which default to 0
 * and false.
 */
package com.torsabex.wolonge.event;

//群聚动态已赞
public class QunJuHasZanEvent {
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
