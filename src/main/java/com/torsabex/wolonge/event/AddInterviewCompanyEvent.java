/*
 * Holds a single CompanyBean reference; setCompanyBean returns this so an instance can be created
 * and filled in one expression.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.CompanyBean;

public class AddInterviewCompanyEvent {
    private CompanyBean companyBean;

    public CompanyBean getCompanyBean() {
        return companyBean;
    }

    public AddInterviewCompanyEvent setCompanyBean(CompanyBean companyBean) {
        this.companyBean = companyBean;
        return this;
    }
}
