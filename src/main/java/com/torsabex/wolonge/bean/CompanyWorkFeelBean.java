/*
 * Models a JSON reply with a status code, an info message and a list of work-experience feed
 * posts. objectFromData parses the whole reply with Gson, while Feeds.objectFromData parses one
 * post alone. Each Feeds entry keeps its text, counts, appraisal and ids as strings and embeds the
 * author as a nested UserBean under uname. Feeds.equals identifies a post by feed_id, so lists of
 * posts can be searched or de-duplicated by that id.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class CompanyWorkFeelBean {

    private int code;
    private String info;
    private List<Feeds> feeds;

    public static CompanyWorkFeelBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyWorkFeelBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }


    public void setFeeds(List<Feeds> feeds) {
        this.feeds = feeds;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }


    public List<Feeds> getFeeds() {
        return feeds;
    }


    /**
     * Static nested class, so Gson and other code can create it without an enclosing
     * CompanyWorkFeelBean.
     */
    public static class Feeds {

        private String action;
        private String add_time;
        private String agree;
        private String appraise;
        private String content;
        private String feed_id;
        private String id;
        /**
         * nice_count and the other counters are strings, so parse them before comparing, because
         * string order puts "10" before "9".
         */
        private String nice_count;
        private String title;
        private String transpond;
        private String uid;
        /**
         * Holds a full UserBean object rather than a plain name, so the JSON must carry an object
         * under this key.
         */
        private UserBean uname;
        private String job;

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public static Feeds objectFromData(String str) {

            return new Gson().fromJson(str, Feeds.class);
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNice_count(String nice_count) {
            this.nice_count = nice_count;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTranspond(String transpond) {
            this.transpond = transpond;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(UserBean uname) {
            this.uname = uname;
        }

        public String getAction() {
            return action;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAgree() {
            return agree;
        }

        public String getAppraise() {
            return appraise;
        }

        public String getContent() {
            return content;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getId() {
            return id;
        }

        public String getNice_count() {
            return nice_count;
        }

        public String getTitle() {
            return title;
        }

        public String getTranspond() {
            return transpond;
        }

        public String getUid() {
            return uid;
        }

        public UserBean getUname() {
            return uname;
        }

        /**
         * Any argument that is not a Feeds, null included, leaves feeds null and makes the result
         * false. Otherwise only feed_id is compared, so a post still equals its earlier copy after
         * its content or counts change.
         */
        @Override
        public boolean equals(Object o) {
            Feeds feeds = null;
            if (o instanceof Feeds) {
                feeds = (Feeds) o;
            }

            return feeds != null && feed_id.equals(feeds.feed_id);
        }
    }
}
