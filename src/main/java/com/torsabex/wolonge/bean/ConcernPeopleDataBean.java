/*
 * Adds an exposed, set-only uname string to the fields inherited from KnowCompanyPeopleDataBean.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//关注的人，其余字段同KnowCompanyPeopleDataBean
public class ConcernPeopleDataBean extends KnowCompanyPeopleDataBean {

    @Expose
    private String uname;

    public void setUname(String uname) {
        this.uname = uname;
    }
}
