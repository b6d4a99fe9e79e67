/*
 * Holds a page number given at construction; setPage can change it later.
 */
package com.torsabex.wolonge.event;

public class QunjuPageChangeEvent {
    private int page;

    public QunjuPageChangeEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
