/*
 * The tab index is fixed at construction and can be read only through getTab.
 */
package com.torsabex.wolonge.event;

//切换群聚页的标签（0职业群聚，1公司群聚）
public class QunjuTabChangeEvent {
    private int tab;

    public QunjuTabChangeEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
