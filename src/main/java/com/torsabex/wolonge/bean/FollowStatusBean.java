/*
 * Holds two Gson-exposed String values, friends and my_follows, each with a getter and setter.
 * Nothing converts or checks them, and both start null.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public class FollowStatusBean {

    @Expose
    private String friends;
    @Expose
    private String my_follows;

    public String getMy_follows() {
        return my_follows;
    }

    public void setMy_follows(String my_follows) {
        this.my_follows = my_follows;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }


}
