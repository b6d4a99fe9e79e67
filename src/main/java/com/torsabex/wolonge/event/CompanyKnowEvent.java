/*
 * Holds one company id string; setCompanyId returns this so it can be chained.
 */
package com.torsabex.wolonge.event;

public class CompanyKnowEvent {
    private String companyId;

    public CompanyKnowEvent setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getCompanyId() {
        return companyId;
    }
}
