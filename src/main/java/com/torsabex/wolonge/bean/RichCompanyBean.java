/*
 * Topic bean extended with one exposed company-name field, read through getCompany_name.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//财富公司专题，专题字段沿用TopicBean
public class RichCompanyBean extends TopicBean {

    @Expose
    private String company_name;

    public String getCompany_name() {
        return company_name;
    }
}
