/*
 * Models a JSON reply that lists users who work at a company, plus a status code, an is_on_job
 * flag as a string and a has_on_job_company int. objectFromData parses the full reply with Gson,
 * and Info.objectFromData parses one entry alone. Each Info holds the user's uid, a nested
 * UserBean, counts and flags, and its equals matches entries by uid only. Info implements
 * Serializable, which marks a single entry for Java serialization.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class CompanyWorkUserBean {

    private int code;
    private List<Info> info;
    /**
     * This is a string, while Info's is_on_job is an int. Gson reads each by its own declared
     * type, so the JSON must match both.
     */
    private String is_on_job;
    private int has_on_job_company;

    public String getIs_on_job() {
        return is_on_job;
    }

    public void setIs_on_job(String is_on_job) {
        this.is_on_job = is_on_job;
    }

    public static CompanyWorkUserBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyWorkUserBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }


    public List<Info> getInfo() {
        return info;
    }

    public int getHas_on_job_company() {
        return has_on_job_company;
    }

    public void setHas_on_job_company(int has_on_job_company) {
        this.has_on_job_company = has_on_job_company;
    }
    public static class Info implements Serializable{

        private String company_id;
        private int ct_nums;
        private int is_invite;
        private int is_on_job;
        private String uid;
        private String feed_id;
        private UserBean userInfo;

        public static Info objectFromData(String str) {

            return new Gson().fromJson(str, Info.class);
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setCt_nums(int ct_nums) {
            this.ct_nums = ct_nums;
        }


        public void setIs_invite(int is_invite) {
            this.is_invite = is_invite;
        }

        public void setIs_on_job(int is_on_job) {
            this.is_on_job = is_on_job;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserInfo(UserBean userInfo) {
            this.userInfo = userInfo;
        }

        public String getCompany_id() {
            return company_id;
        }

        public int getCt_nums() {
            return ct_nums;
        }


        public int getIs_invite() {
            return is_invite;
        }

        public int getIs_on_job() {
            return is_on_job;
        }

        public String getUid() {
            return uid;
        }

        public UserBean getUserInfo() {
            return userInfo;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        /**
         * Returns false for null or for any argument that is not an Info. Otherwise two entries
         * are equal when their uid strings match, whatever their company_id.
         */
        @Override
        public boolean equals(Object o) {
            if (Info.class.isInstance(o)) {
                Info info = (Info) o;
                return uid.equals(info.uid);
            }
            return false;
        }
    }
}
