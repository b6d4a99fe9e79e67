/*
 * Holds an int item and a string label through plain accessors; item defaults to 0 and the label
 * to null.
 */
package com.torsabex.wolonge.event;

public class SelectWorkExperience {


    private int item;
    private String strItem;

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getStrItem() {
        return strItem;
    }

    public void setStrItem(String strItem) {
        this.strItem = strItem;
    }


}
