/*
 * Models the JSON reply that carries a company's news list, a status code and an info string.
 * handleThis is the entry point: it parses the raw string with Gson, and if parsing throws it
 * shows a toast through Util and returns null instead of passing the error on. Each Companynews
 * item keeps ids, counts, the title, source site, image and time as strings, filled by Gson
 * matching field names to JSON keys.
 */
package com.torsabex.wolonge.bean;

import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;

import java.util.List;

public class CompanyNewsBean {
    private int code;
    private List<Companynews> companyNews;
    private String info;

    /**
     * Callers must check for null, which comes back both when parsing fails and when Gson is given
     * a null input.
     */
    public static CompanyNewsBean handleThis(String str) {
        CompanyNewsBean bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(str, CompanyNewsBean.class);
        } catch (Exception e) {
            Util.showToast("服务器错误");
        }
        return bean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Companynews> getCompanyNews() {
        return companyNews;
    }

    public void setCompanyNews(List<Companynews> companyNews) {
        this.companyNews = companyNews;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Non-static inner class, so Java code that creates one directly needs an enclosing
     * CompanyNewsBean.
     */
    public class Companynews {
        private String recommend_img;
        private String id;
        private String comment_count;
        private String recommend_count;
        private String forward_count;
        private String feed_id;
        private String add_time;
        private String source_web;
        private String post_title;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getForward_count() {
            return forward_count;
        }

        public void setForward_count(String forward_count) {
            this.forward_count = forward_count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getRecommend_count() {
            return recommend_count;
        }

        public void setRecommend_count(String recommend_count) {
            this.recommend_count = recommend_count;
        }

        public String getRecommend_img() {
            return recommend_img;
        }

        public void setRecommend_img(String recommend_img) {
            this.recommend_img = recommend_img;
        }

        public String getSource_web() {
            return source_web;
        }

        public void setSource_web(String source_web) {
            this.source_web = source_web;
        }
    }


}
