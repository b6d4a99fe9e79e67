/*
 * Holds one phone number string; setPhoneNum returns this for chaining.
 */
package com.torsabex.wolonge.event;

public class BindPhoneSuccessEvent {
    private String phoneNum;

    public BindPhoneSuccessEvent setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
