/*
 * Holds a single company name string; setCompanyName returns this so calls can chain.
 */
package com.torsabex.wolonge.event;

public class AddOnWorkCompanyEvent {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public AddOnWorkCompanyEvent setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }
}
