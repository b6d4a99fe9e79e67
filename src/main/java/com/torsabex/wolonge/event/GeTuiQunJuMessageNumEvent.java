/*
 * Carries the new-message count as a string, so parse it before doing arithmetic.
 */
package com.torsabex.wolonge.event;

//群聚新消息数
public class GeTuiQunJuMessageNumEvent {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
