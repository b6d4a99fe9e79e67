/*
 * Holds an ArrayList of CompanyBean; setCompanyBeans keeps the caller's list reference rather than
 * a copy and returns this for chaining.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.CompanyBean;

import java.util.ArrayList;

public class ModifyInterviewCompanyEvent {
    private ArrayList<CompanyBean> companyBeans;

    public ModifyInterviewCompanyEvent setCompanyBeans(ArrayList<CompanyBean> companyBeans) {
        this.companyBeans = companyBeans;
        return this;
    }

    public ArrayList<CompanyBean> getCompanyBeans() {
        return companyBeans;
    }
}
