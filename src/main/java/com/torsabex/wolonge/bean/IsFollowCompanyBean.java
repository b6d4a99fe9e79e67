/*
 * Holds one package-private int, follow, which is 0 until set.
 */
package com.torsabex.wolonge.bean;

public class IsFollowCompanyBean {

    int follow;

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
