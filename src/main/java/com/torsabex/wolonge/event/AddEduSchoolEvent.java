/*
 * Holds a single school name; setSchoolName returns this so the value can be set while
 * constructing.
 */
package com.torsabex.wolonge.event;

public class AddEduSchoolEvent {
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }

    public AddEduSchoolEvent setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        return this;
    }
}
