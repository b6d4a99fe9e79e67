/*
 * Holds a type string; setType returns this for chained construction.
 */
package com.torsabex.wolonge.event;

public class PushEvent {
    private String type;

    public String getType() {
        return type;
    }

    public PushEvent setType(String type) {
        this.type = type;
        return this;
    }
}
