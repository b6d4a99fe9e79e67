/*
 * Carries the new signature text through a plain getter and setter.
 */
package com.torsabex.wolonge.event;

//修改了个性签名
public class SetSignEvent {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
