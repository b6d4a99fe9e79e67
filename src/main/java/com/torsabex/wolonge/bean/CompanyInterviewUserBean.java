/*
 * Models a JSON reply that lists users tied to a company through interviews, with a status code
 * and an is_interviewed flag kept as a string. objectFromData parses the full reply with Gson, and
 * Info.objectFromData parses one list entry alone. Each Info carries the user's uid and a nested
 * UserBean, plus counts and an invite flag as ints. Info's equals treats entries with the same uid
 * as the same user.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class CompanyInterviewUserBean {

    private int code;
    private List<Info> info;
    private String is_interviewed;

    public String getIs_interviewed() {
        return is_interviewed;
    }

    public void setIs_interviewed(String is_interviewed) {
        this.is_interviewed = is_interviewed;
    }

    public static CompanyInterviewUserBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyInterviewUserBean.class);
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


    public static class Info {

        private String company_id;
        /**
         * ct_nums and is_invite are ints, so an absent key reads as 0.
         */
        private int ct_nums;
        private int is_invite;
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
         * Returns false for null or for any object that is not an Info. Otherwise only uid is
         * compared, so two entries for the same user at different companies are equal.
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
