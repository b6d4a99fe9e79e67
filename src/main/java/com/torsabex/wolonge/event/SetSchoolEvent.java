/*
 * Wraps one school string; setSchool returns this, so it chains after new.
 */
package com.torsabex.wolonge.event;

public class SetSchoolEvent {
    private String school;

    public String getSchool() {
        return school;
    }

    public SetSchoolEvent setSchool(String school) {
        this.school = school;
        return this;
    }
}
