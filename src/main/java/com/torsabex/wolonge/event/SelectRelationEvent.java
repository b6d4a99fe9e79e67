/*
 * Pairs a position with the relation text, and both can be read only through getters.
 */
package com.torsabex.wolonge.event;

//选择了与公司的关系
public class SelectRelationEvent {
    private int pos;
    private String relation;

    public int getPos() {
        return pos;
    }

    public String getRelation() {
        return relation;
    }
}
