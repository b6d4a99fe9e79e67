/*
 * Describes a push message payload: a title, a jump target, an offline flag and two link strings,
 * on top of the fields inherited from EventBean. All are strings with getters and setters.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

/**
 * 个推透传消息。uid、feed_id、feed_type、company_id、company_name沿用EventBean的字段，
 * gototo对应消息中的goto。
 */
public class GeTuiBean extends EventBean {

    @Expose
    private String title;
    /**
     * goto is a reserved word in Java, so no field can carry that exact name.
     */
    @Expose
    private String gototo;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    @Expose
    private String need_offline;
    @Expose
    private String subject_url;
    @Expose
    private String wealthy_company_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGototo() {
        return gototo;
    }

    public void setGototo(String gototo) {
        this.gototo = gototo;
    }

    public String getNeed_offline() {
        return need_offline;
    }

    public void setNeed_offline(String need_offline) {
        this.need_offline = need_offline;
    }

    public String getSubject_url() {
        return subject_url;
    }

    public void setSubject_url(String subject_url) {
        this.subject_url = subject_url;
    }

    public String getWealthy_company_url() {
        return wealthy_company_url;
    }

    public void setWealthy_company_url(String wealthy_company_url) {
        this.wealthy_company_url = wealthy_company_url;
    }
}
