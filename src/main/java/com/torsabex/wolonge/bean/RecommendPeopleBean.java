/*
 * Response listing recommended users, each with profile strings, a reason and a client-side check
 * state that starts as null.
 */
package com.torsabex.wolonge.bean;

import java.util.ArrayList;

//推荐关注的人
public class RecommendPeopleBean {

    /**
     * A concrete ArrayList returned as is, so changes made by callers show up in this bean.
     */
    private ArrayList<RecommendUsers> recommend_users;

    public ArrayList<RecommendUsers> getRecommend_users() {
        return recommend_users;
    }

    public static class RecommendUsers {
        private String uid;
        private String username;
        private String user_avatar;
        private String user_sex;
        private String working_years;
        private String functions;
        private String recommend_reason;
        /**
         * Boxed, so three states exist: null, true and false.
         */
        private Boolean isChecked;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public String getWorking_years() {
            return working_years;
        }

        public String getFunctions() {
            return functions;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        //未勾选过时为null
        public Boolean getIsChecked() {
            return isChecked;
        }

        /**
         * Takes a primitive that is autoboxed, so once this is called the field cannot go back to
         * null; unboxing getIsChecked before that throws NullPointerException.
         */
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
