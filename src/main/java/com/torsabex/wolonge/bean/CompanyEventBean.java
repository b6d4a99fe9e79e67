/*
 * Plain holder of eight string fields with a getter and setter each and no logic. Five fields
 * carry @Expose. uid, salary_id and feed_id don't, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation ignores those three, while a plain Gson maps all eight by
 * their exact names.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public class CompanyEventBean {

    @Expose private String type;
    @Expose private String event;
    @Expose private String company_id;
    @Expose private String feed_type;
    @Expose private String jsCallBack;
    private String uid;
    private String salary_id;
    private String feed_id;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getSalary_id() {
        return salary_id;
    }

    public void setSalary_id(String salary_id) {
        this.salary_id = salary_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(String jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
