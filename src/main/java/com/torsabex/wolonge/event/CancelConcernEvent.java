/*
 * Holds a company id string and an int isFollow value; both setters return this for chaining, and
 * isFollow is 0 until set.
 */
package com.torsabex.wolonge.event;

public class CancelConcernEvent {
    private String companyId;

    private int isFollow;

    public CancelConcernEvent setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public CancelConcernEvent setIsFollow(int isFollow) {
        this.isFollow = isFollow;
        return this;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getCompanyId() {
        return companyId;
    }
}
