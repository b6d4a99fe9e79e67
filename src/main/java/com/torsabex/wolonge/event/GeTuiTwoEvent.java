/*
 * read can only be set and total can only be read; neither field has both accessors.
 */
package com.torsabex.wolonge.event;

//消息页打开后，通知主页更新消息红点
public class GeTuiTwoEvent {
    private String read;
    private String total;

    public void setRead(String read) {
        this.read = read;
    }

    public String getTotal() {
        return total;
    }
}
