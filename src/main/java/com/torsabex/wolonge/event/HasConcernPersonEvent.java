/*
 * Holds an int position and a concern string, each set through a setter that returns this for
 * chaining; the class is marked @Deprecated.
 */
package com.torsabex.wolonge.event;

@Deprecated
public class HasConcernPersonEvent {

    private int positon;

    private String concern;

    public HasConcernPersonEvent setPositon(int positon) {
        this.positon = positon;
        return this;
    }

    public HasConcernPersonEvent setConcern(String concern) {
        this.concern = concern;
        return this;
    }

    public int getPositon() {
        return positon;
    }

    public String getConcern() {
        return concern;
    }
}
