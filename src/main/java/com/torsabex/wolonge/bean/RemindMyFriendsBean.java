/*
 * Holds a remindable-friends response: users in uname, the uids already reminded, and a count that
 * arrives as a string.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

//可提醒的好友，beenRemindedUids为已提醒过的用户
public class RemindMyFriendsBean {

    private List<UserBean> uname;
    private List<String> beenRemindedUids;
    /**
     * The count is kept as a String, so parse it before doing any arithmetic with it.
     */
    private String count;

    public List<UserBean> getUname() {
        return uname;
    }

    public List<String> getBeenRemindedUids() {
        return beenRemindedUids;
    }

    public String getCount() {
        return count;
    }
}
