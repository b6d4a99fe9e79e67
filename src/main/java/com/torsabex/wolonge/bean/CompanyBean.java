/*
 * Serializable company record filled from JSON by Gson, with a getter and setter per field and
 * identity defined by company_id. Most values, including counts and star ratings, are kept as
 * strings. equals and hashCode both key on company_id when it is set and fall back to object
 * identity when it is null, so sets and maps treat beans with the same id as one entry. Being
 * Serializable, a bean can be put in an Intent or Bundle.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanyBean implements Serializable{


    @Expose
    private String company_id;
    @Expose
    private String company_name;
    @Expose
    private String industry;
    @Expose
    private String scale;
    @Expose
    private String company_logo;
    @Expose
    private String link;
    @Expose
    private String addr;
    @Expose
    private String follow;
    @Expose
    private String city;
    @Expose
    private String short_name;
    @Expose
    private String self_star;
    @Expose
    private String interview_star;
    @Expose
    private String ct_count;
    @Expose
    private String des;
    /**
     * Kept as a string beside the separate boolean onJob; the two aren't linked, so setting one
     * leaves the other unchanged.
     */
    @Expose
    private String is_on_job;
    /**
     * The int flags stay 0 when the JSON omits them.
     */
    private int is_invited_work;
    private int is_invited_interview;
    private String id;

    @Expose
    private boolean onJob;
    private String interview_job;

    public int getIs_invited_work() {
        return is_invited_work;
    }

    public void setIs_invited_work(int is_invited_work) {
        this.is_invited_work = is_invited_work;
    }

    public int getIs_invited_interview() {
        return is_invited_interview;
    }

    public void setIs_invited_interview(int is_invited_interview) {
        this.is_invited_interview = is_invited_interview;
    }

    public String getIs_on_job() {
        return is_on_job;
    }

    public void setIs_on_job(String is_on_job) {
        this.is_on_job = is_on_job;
    }

    public boolean isOnJob() {
        return onJob;
    }

    public void setOnJob(boolean onJob) {
        this.onJob = onJob;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getSelf_star() {
        return self_star;
    }

    public void setSelf_star(String self_star) {
        this.self_star = self_star;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getInterview_star() {
        return interview_star;
    }

    public void setInterview_star(String interview_star) {
        this.interview_star = interview_star;
    }

    public String getCt_count() {
        return ct_count;
    }

    public void setCt_count(String ct_count) {
        this.ct_count = ct_count;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument goes to Object.equals, which returns false.
        if (o == null)
            return super.equals(o);
        // With no id, equality falls back to identity, so two beans without ids are equal only if
        // they are the same object.
        if (company_id == null)
            return super.equals(o);

        // Example: beans with company_id "12" are equal even if their names or logos differ. If
        // the argument's own id is null, String.equals returns false.
        CompanyBean compare = (CompanyBean) o;
        return company_id.equals(compare.getCompany_id());
    }

    @Override
    public int hashCode() {
        // Matches equals: the same company_id gives the same hash, and a null id uses the identity
        // hash.
        if (company_id == null)
            return super.hashCode();
        return company_id.hashCode();
    }

    @Override
    public String toString() {
        // Lists only some fields; short_name, is_on_job, onJob, the invitation flags, id and
        // interview_job are left out.
        return "CompanyBean{" +
                "company_id='" + company_id + '\'' +
                ", company_name='" + company_name + '\'' +
                ", industry='" + industry + '\'' +
                ", city='" + city + '\'' +
                ", company_logo='" + company_logo + '\'' +
                ", scale='" + scale + '\'' +
                ", self_star='" + self_star + '\'' +
                ", link='" + link + '\'' +
                ", interview_star='" + interview_star + '\'' +
                ", ct_count='" + ct_count + '\'' +
                ", des='" + des + '\'' +
                ", addr='" + addr + '\'' +
                ", follow='" + follow + '\'' +
                '}';
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getInterview_job() {
        return interview_job;
    }

    public void setInterview_job(String interview_job) {
        this.interview_job = interview_job;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
