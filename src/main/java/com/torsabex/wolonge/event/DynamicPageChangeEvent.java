/*
 * Holds a page number given at construction; setPage can change it afterwards.
 */
package com.torsabex.wolonge.event;

public class DynamicPageChangeEvent {
    private int page;

    public DynamicPageChangeEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
