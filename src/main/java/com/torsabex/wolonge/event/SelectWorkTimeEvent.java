/*
 * Holds the chosen year and month as ints, which can be read only through getters.
 */
package com.torsabex.wolonge.event;

//选择了工作时间
public class SelectWorkTimeEvent {
    private int year;
    private int month;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
