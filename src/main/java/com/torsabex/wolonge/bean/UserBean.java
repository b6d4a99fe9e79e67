/*
 * Extends UserDetailBean with follow state, job title, an on-job flag, the interview job, and
 * region and industry ids, each field marked @Expose.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//用户实体类，在用户资料之外加上关注、在职和地区信息
public class UserBean extends UserDetailBean {

    @Expose
    private String is_followed;//是否已关注
    @Expose
    private String job;//职位
    /**
     * An int flag, while is_followed is a string, so compare each one with its own type.
     */
    @Expose
    private int is_on_job;
    @Expose
    private String interview_job;
    /**
     * Province, city and industry ids are strings here but ints in SetUserOccInfoEvent, so convert
     * them when copying between the two.
     */
    @Expose
    private String province_id;
    @Expose
    private String city_id;
    @Expose
    private String industry_id;

    public String getIs_followed() {
        return is_followed;
    }

    /**
     * Only the follow flag and the region and industry ids have setters; the other fields have
     * getters only.
     */
    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public String getJob() {
        return job;
    }

    public int getIs_on_job() {
        return is_on_job;
    }

    public String getInterview_job() {
        return interview_job;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }
}
