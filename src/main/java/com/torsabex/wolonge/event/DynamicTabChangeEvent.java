/*
 * Immutable event whose tab index is fixed in the constructor.
 */
package com.torsabex.wolonge.event;

//切换动态页的标签
public class DynamicTabChangeEvent {
    private int tab;

    public DynamicTabChangeEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
