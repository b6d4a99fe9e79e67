/*
 * Holds the selected item as a string that can be read only through getItem.
 */
package com.torsabex.wolonge.event;

//选择了工作性质
public class SelectPropertyEvent {
    private String item;

    public String getItem() {
        return item;
    }
}
