/*
 * Models a JSON reply that holds a status code and a list of feed entries. Gson builds it by
 * reflection from the string passed to objectFromData, filling each private field whose name
 * matches a JSON key exactly, underscores included. InfoEntity holds one entry and keeps every
 * value as a string, the counts too. Its equals compares entries by feed_id alone, so list lookups
 * such as contains or indexOf find an entry by that id.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class CompanyFeelListBean {

    private int code;
    private List<InfoEntity> info;

    /**
     * Each call builds a new Gson instance. Malformed JSON surfaces as a Gson exception thrown to
     * the caller, and keys missing from the string leave their fields at the default.
     */
    public static CompanyFeelListBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyFeelListBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {

        private String title;
        private String add_time;
        /**
         * Counts arrive as strings, so callers must parse them before doing arithmetic or numeric
         * comparison.
         */
        private String comment_count;
        private String feed_id;
        private String forward_count;
        private String recommend_count;
        private String option_type;
        private String appraise;
        private String cover_url;

        /**
         * Parses a single entry on its own, for JSON that holds one object rather than the whole
         * reply.
         */
        public static InfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, InfoEntity.class);
        }

        public String getOption_type() {
            return option_type;
        }

        public void setOption_type(String option_type) {
            this.option_type = option_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public void setForward_count(String forward_count) {
            this.forward_count = forward_count;
        }

        public void setRecommend_count(String recommend_count) {
            this.recommend_count = recommend_count;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getForward_count() {
            return forward_count;
        }

        public String getRecommend_count() {
            return recommend_count;
        }

        /**
         * Only feed_id takes part, so two entries with different titles or counts but the same
         * feed_id compare equal.
         */
        @Override
        public boolean equals(Object o) {
            InfoEntity infoEntity = (InfoEntity) o;
            return feed_id.equals(infoEntity.feed_id);
        }

        public String getAppraise() {
            return appraise;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }
    }
}
