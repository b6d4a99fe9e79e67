/*
 * Holds a single pro string; setPro returns the instance for chaining.
 */
package com.torsabex.wolonge.event;

public class SetProEvent {
    private String pro;

    public String getPro() {
        return pro;
    }

    public SetProEvent setPro(String pro) {
        this.pro = pro;
        return this;
    }
}
