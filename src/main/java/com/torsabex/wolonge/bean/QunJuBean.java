/*
 * Group feed page: a status code, the posts, a top count and three string lists, of which zanList
 * holds the liked feed_ids. Posts sort newest first by numeric id.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

//群聚动态列表
public class QunJuBean {

    private int code;
    private List<Info> info;
    private int topCount;
    private List<String> zanList;//已赞的feed_id
    private List<String> readList;
    private List<String> commentList;

    public int getCode() {
        return code;
    }

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public int getTopCount() {
        return topCount;
    }

    public List<String> getZanList() {
        return zanList;
    }

    public List<String> getReadList() {
        return readList;
    }

    public List<String> getCommentList() {
        return commentList;
    }

    /**
     * 一条动态。按id从大到小排序，最新的在前，列表末尾的id用于加载更多（type=down）。
     */
    public static class Info implements Comparable<Info> {
        private String id;
        private String uid;
        private String add_time;
        /**
         * Counts are strings, so changing one in place means parsing it, adjusting it and setting
         * the text back.
         */
        private String ct_count;
        private String zan_count;
        private QunjuDetailBean.InfoEntity.FeedContentEntity feed_content;
        private UserBean userInfo;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCt_count() {
            return ct_count;
        }

        public void setCt_count(String ct_count) {
            this.ct_count = ct_count;
        }

        public String getZan_count() {
            return zan_count;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public QunjuDetailBean.InfoEntity.FeedContentEntity getFeed_content() {
            return feed_content;
        }

        public UserBean getUserInfo() {
            return userInfo;
        }

        @Override
        public int compareTo(Info another) {
            // Parses both ids as long, so "120" sorts before "98", which a string comparison would
            // reverse; a null or non-numeric id throws NumberFormatException.
            return Long.valueOf(another.id).compareTo(Long.valueOf(id));
        }
    }
}
