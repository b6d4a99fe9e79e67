/*
 * Parses a JSON response into a code, an info string and a list of recommendation entries, with
 * nested types for each entry's user and companies. HotBean.objectFromData is the entry point.
 * Gson maps JSON keys to the same-named fields and descends into RecommendsEntity, UnameEntity and
 * BelongCompanyEntity for nested objects and arrays. Only that top-level method catches parse
 * failures; the nested objectFromData methods let Gson's exceptions reach the caller.
 * RecommendsEntity defines equality by feed_id, so List methods such as contains match entries by
 * that key.
 */
package com.torsabex.wolonge.bean;

import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;

import java.util.List;

public class HotBean {

    /**
     * code stays 0 when the JSON has no code key, because Gson only sets fields whose keys appear.
     */
    private int code;
    private String info;
    /**
     * recommends stays null when the key is absent, so iterate only after a null check.
     * getRecommends returns this same list, not a copy, so changes made through it affect this
     * object.
     */
    private List<RecommendsEntity> recommends;

    /**
     * Creates a new Gson on every call and returns the parsed object. Any exception while parsing,
     * such as JsonSyntaxException for malformed text, is swallowed after Util.showToastSysError()
     * runs, and the method then returns null. Gson also returns null for null input. Callers must
     * therefore null-check the result before calling getRecommends().
     */
    public static HotBean objectFromData(String str) {
        HotBean obj=null;
        try{
            obj= new Gson().fromJson(str, HotBean.class);
        }catch (Exception e){
            Util.showToastSysError();
        }
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRecommends(List<RecommendsEntity> recommends) {
        this.recommends = recommends;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<RecommendsEntity> getRecommends() {
        return recommends;
    }

    /**
     * This is a static nested class, so Gson can create it without a HotBean instance. All its
     * fields are Strings except belong_company, which is a list, and uname, which is an object.
     */
    public static class RecommendsEntity {
        /**
         * Times, counts and ids in this entity are all Strings, so view_count or commentCount
         * needs parsing before any arithmetic.
         */
        private String add_time;
        private String be_recommend_uid;
        private List<BelongCompanyEntity> belong_company;
        private String commentCount;
        private String comment_type;
        private String companys;
        private String feed_id;
        private String id;
        private String img_url;
        private String is_del;
        private String last_update_time;
        private String recommendCount;
        private String recommend_color;
        private String recommend_content;
        private String recommend_text;
        private String recommend_title;
        private String recommend_type;
        private String recommend_uid;
        private UnameEntity uname;
        private String view_count;

        /**
         * Unlike HotBean.objectFromData, this method catches no exception. Malformed JSON reaches
         * the caller as a JsonSyntaxException, and null input gives null.
         */
        public static RecommendsEntity objectFromData(String str) {
            return new Gson().fromJson(str, RecommendsEntity.class);
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setBe_recommend_uid(String be_recommend_uid) {
            this.be_recommend_uid = be_recommend_uid;
        }

        public void setBelong_company(List<BelongCompanyEntity> belong_company) {
            this.belong_company = belong_company;
        }

        public String getView_count() {
            return view_count;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setComment_type(String comment_type) {
            this.comment_type = comment_type;
        }

        public void setCompanys(String companys) {
            this.companys = companys;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setRecommendCount(String recommendCount) {
            this.recommendCount = recommendCount;
        }

        public void setRecommend_color(String recommend_color) {
            this.recommend_color = recommend_color;
        }

        public void setRecommend_content(String recommend_content) {
            this.recommend_content = recommend_content;
        }

        public void setRecommend_text(String recommend_text) {
            this.recommend_text = recommend_text;
        }

        public void setRecommend_title(String recommend_title) {
            this.recommend_title = recommend_title;
        }

        public void setRecommend_type(String recommend_type) {
            this.recommend_type = recommend_type;
        }

        public void setRecommend_uid(String recommend_uid) {
            this.recommend_uid = recommend_uid;
        }

        public void setUname(UnameEntity uname) {
            this.uname = uname;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getBe_recommend_uid() {
            return be_recommend_uid;
        }

        public List<BelongCompanyEntity> getBelong_company() {
            return belong_company;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getComment_type() {
            return comment_type;
        }

        public String getCompanys() {
            return companys;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getRecommendCount() {
            return recommendCount;
        }

        public String getRecommend_color() {
            return recommend_color;
        }

        public String getRecommend_content() {
            return recommend_content;
        }

        public String getRecommend_text() {
            return recommend_text;
        }

        public String getRecommend_title() {
            return recommend_title;
        }

        public String getRecommend_type() {
            return recommend_type;
        }

        public String getRecommend_uid() {
            return recommend_uid;
        }

        public UnameEntity getUname() {
            return uname;
        }

        /**
         * Two entries are equal when this entry's feed_id is non-null and matches the other's;
         * every other field is ignored. The this == o check makes an instance equal to itself even
         * with a null feed_id. Traces: feed_id "9" against another entry with "9" gives true. "9"
         * against null gives false. null against "9" gives false. Any object that is not a
         * RecommendsEntity gives false.
         */
        @Override
        public boolean equals(Object o) {
            super.equals(o);
            if (this == o) return true;
            if (!(o instanceof RecommendsEntity)) return false;
            RecommendsEntity obj=(RecommendsEntity)o;
            return feed_id != null && feed_id.equals(obj.getFeed_id());
        }

        /**
         * Holds the user fields of an entry's uname object. Like its sibling classes, its
         * objectFromData parses without catching errors, and each field stays null if its key is
         * missing.
         */
        public static class UnameEntity {
            private String uid;
            private String user_avatar;
            private String user_sex;
            private String username;

            public static UnameEntity objectFromData(String str) {
                return new Gson().fromJson(str,UnameEntity.class);
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUsername() {
                return username;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public void setUser_sex(String user_sex) {
                this.user_sex = user_sex;
            }
        }

        /**
         * Represents one element of an entry's belong_company array, pairing a company_id with a
         * company_name. The two values are not cross-checked, and either may be null.
         */
        public static class BelongCompanyEntity {
            private String company_id;
            private String company_name;

            public static BelongCompanyEntity objectFromData(String str) {
                return new Gson().fromJson(str, BelongCompanyEntity.class);
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getCompany_id() {
                return company_id;
            }

            public String getCompany_name() {
                return company_name;
            }
        }
    }
}
