/*
 * Carries only an int list position, which is 0 unless setPosition is called.
 */
package com.torsabex.wolonge.event;

public class MyQunJuDynamicHasZanEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
