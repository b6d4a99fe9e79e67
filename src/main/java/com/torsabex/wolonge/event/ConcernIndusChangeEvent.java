/*
 * Holds an ArrayList of ConcernIndusJobs.IndustryEntity items; the setter stores the caller's list
 * reference without copying, so later changes to that list show through getConcernIndustries.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.ConcernIndusJobs;

import java.util.ArrayList;

public class ConcernIndusChangeEvent {
    private ArrayList<ConcernIndusJobs.IndustryEntity> concernIndustries;

    public ConcernIndusChangeEvent setConcernIndustries(ArrayList<ConcernIndusJobs.IndustryEntity> concernIndustries) {
        this.concernIndustries = concernIndustries;
        return this;
    }

    public ArrayList<ConcernIndusJobs.IndustryEntity> getConcernIndustries() {
        return concernIndustries;
    }
}
