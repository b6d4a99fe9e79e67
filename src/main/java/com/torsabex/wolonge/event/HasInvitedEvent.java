/*
 * Holds a company id, an int invite type and an int position, each with a getter and a setter that
 * returns this. The ints are 0 and the id null until set.
 */
package com.torsabex.wolonge.event;

public class HasInvitedEvent {
    private String companyID;
    private int inviteType;
    private int position;

    public String getCompanyID() {
        return companyID;
    }

    public HasInvitedEvent setCompanyID(String companyID) {
        this.companyID = companyID;
        return this;
    }

    public int getInviteType() {
        return inviteType;
    }

    public HasInvitedEvent setInviteType(int inviteType) {
        this.inviteType = inviteType;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public HasInvitedEvent setPosition(int position) {
        this.position = position;
        return this;
    }
}
