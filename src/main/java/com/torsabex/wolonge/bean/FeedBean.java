/*
 * Models one feed item as 19 private fields, each marked with Gson's @Expose and reached through
 * getter/setter pairs. Most values are Strings, including counts such as buy_count and
 * recommendCount. add_time is a boxed Long and data nests a FeedDataBean. No method here parses,
 * validates or derives anything, so all interpretation is left to callers.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public class FeedBean {
    @Expose
    private String agree;
    @Expose
    private String is_del;
    /**
     * add_time is a boxed Long, so a missing value stays null. Unboxing the result of
     * getAdd_time() into a long in that case throws NullPointerException.
     */
    @Expose
    private Long add_time;
    /**
     * When this object is read by Gson, the data key is matched by field name and read into a
     * FeedDataBean. The field stays null when the key is absent.
     */
    @Expose
    private FeedDataBean data;
    @Expose
    private String uid;
    @Expose
    private String company_id;
    @Expose
    private String cid;
    @Expose
    private String transpond_id;
    @Expose
    private String extra_object_id;
    @Expose
    private String feed_length;
    @Expose
    private String transpond;
    @Expose
    private String id;
    /**
     * Counts are stored as Strings. Gson's String adapter also accepts a JSON number here and
     * keeps its text, so 3 becomes "3" and any arithmetic needs an explicit parse.
     */
    @Expose
    private String buy_count;
    @Expose
    private String recommendCount;
    @Expose
    private String last_cid;
    @Expose
    private String company_option;
    @Expose
    private String option_type;
    @Expose
    private String forward_type;
    @Expose
    private String last_feed_type;

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTranspond_id() {
        return transpond_id;
    }

    public void setTranspond_id(String transpond_id) {
        this.transpond_id = transpond_id;
    }

    public String getExtra_object_id() {
        return extra_object_id;
    }

    public void setExtra_object_id(String extra_object_id) {
        this.extra_object_id = extra_object_id;
    }

    public String getFeed_length() {
        return feed_length;
    }

    public void setFeed_length(String feed_length) {
        this.feed_length = feed_length;
    }

    public String getTranspond() {
        return transpond;
    }

    public void setTranspond(String transpond) {
        this.transpond = transpond;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public Long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

    public String getLast_cid() {
        return last_cid;
    }

    public void setLast_cid(String last_cid) {
        this.last_cid = last_cid;
    }

    public FeedDataBean getData() {
        return data;
    }

    public void setData(FeedDataBean data) {
        this.data = data;
    }

    public String getCompany_option() {
        return company_option;
    }

    public void setCompany_option(String company_option) {
        this.company_option = company_option;
    }

    public String getOption_type() {
        return option_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    public String getForward_type() {
        return forward_type;
    }

    public void setForward_type(String forward_type) {
        this.forward_type = forward_type;
    }

    public String getLast_feed_type() {
        return last_feed_type;
    }

    public void setLast_feed_type(String last_feed_type) {
        this.last_feed_type = last_feed_type;
    }
}
