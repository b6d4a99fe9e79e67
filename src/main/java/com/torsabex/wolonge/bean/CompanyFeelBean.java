/*
 * String-only record parsed from JSON with a plain Gson, which matches each field to the JSON key
 * of the same name. There are no annotations or custom adapters, so keys missing from the JSON
 * leave fields null, and numeric JSON values are read into the String fields as their text. Its
 * fields are those of CtContentEntity in CompanyFeelDetailBean plus company_id and feed_id, but
 * unlike that class it isn't Serializable.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

public class CompanyFeelBean {

    private String add_time;
    private String appraise;
    /**
     * Counts such as comment_count are strings, so callers must parse them before doing
     * arithmetic.
     */
    private String comment_count;
    private String company_id;
    private String content;
    private String cover_url;
    
    private String forward_count;
    private String job;
    private String option_type;
    private String recommend_count;

    private String title;
    private String feed_id;

    /**
     * Builds a new Gson on each call. Null input yields null, and malformed JSON throws
     * JsonSyntaxException, which this method doesn't catch.
     */
    public static CompanyFeelBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyFeelBean.class);
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setForward_count(String forward_count) {
        this.forward_count = forward_count;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    public void setRecommend_count(String recommend_count) {
        this.recommend_count = recommend_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAppraise() {
        return appraise;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getForward_count() {
        return forward_count;
    }

    public String getJob() {
        return job;
    }

    public String getOption_type() {
        return option_type;
    }

    public String getRecommend_count() {
        return recommend_count;
    }

    public String getTitle() {
        return title;
    }
}
