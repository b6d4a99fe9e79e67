/*
 * Describes one followed or known company as sent by the server, plus two client-side flags.
 * Equality is by company_id when both it and the argument are non-null, so list lookups such as
 * contains or remove match beans for the same company even when other fields differ.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 关注、了解的公司。字段与CompanyBean同名，但setCompany_id/setCompany_name返回this以便链式调用，
 * 所以不能继承CompanyBean。isKnow、isOnJob只在客户端使用。
 */
public class ConcernCompanyBean implements Serializable {

    /**
     * Compared as text in equals, so "12" and "012" count as different companies.
     */
    @Expose
    private String company_id;
    @Expose
    private String company_name;
    @Expose
    private String short_name;
    @Expose
    private String company_logo;
    @Expose
    private String link;
    @Expose
    private String city;
    @Expose
    private String industry;
    @Expose
    private String scale;
    @Expose
    private String qunjuCount;
    @Expose
    private String understandCompanyid;
    @Expose
    private String need_complete;
    private boolean isKnow;
    private boolean isOnJob;

    public String getCompany_id() {
        return company_id;
    }

    public ConcernCompanyBean setCompany_id(String company_id) {
        this.company_id = company_id;
        return this;
    }

    public String getCompany_name() {
        return company_name;
    }

    public ConcernCompanyBean setCompany_name(String company_name) {
        this.company_name = company_name;
        return this;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getLink() {
        return link;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getQunjuCount() {
        return qunjuCount;
    }

    public void setQunjuCount(String qunjuCount) {
        this.qunjuCount = qunjuCount;
    }

    public String getUnderstandCompanyid() {
        return understandCompanyid;
    }

    public String getNeed_complete() {
        return need_complete;
    }

    public boolean isKnow() {
        return isKnow;
    }

    public void setIsKnow(boolean isKnow) {
        this.isKnow = isKnow;
    }

    public boolean getIsOnJob() {
        return isOnJob;
    }

    public void setIsOnJob(boolean isOnJob) {
        this.isOnJob = isOnJob;
    }

    //同一公司（company_id相同）视为相等，与CompanyBean一致
    @Override
    public boolean equals(Object o) {
        // A null argument falls back to Object.equals and gives false; a null company_id falls
        // back to identity, so two id-less beans are equal only if they are the same object.
        if (o == null || company_id == null)
            return super.equals(o);
        // Any non-null argument is cast without a type check, so another type throws
        // ClassCastException; e.g. two beans with company_id "12" but different names are equal.
        return company_id.equals(((ConcernCompanyBean) o).getCompany_id());
    }
}
