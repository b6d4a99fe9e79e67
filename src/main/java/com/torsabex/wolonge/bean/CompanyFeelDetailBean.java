/*
 * Parses a detail response into an envelope of an int code and an info object, reading all nested
 * parts in one Gson pass. InfoEntity groups the content object (CtContentEntity), a UserBean, a
 * CompanyBean, a FeedHotRecommendBean, a share url and several int flags. Every class in this file
 * implements Serializable, so a parsed instance can go into an Intent or Bundle as long as its
 * member types are serializable too. The static objectFromData factories parse the envelope, the
 * info object or the content object alone, depending on which JSON level the caller holds.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class CompanyFeelDetailBean implements Serializable {

    /**
     * 0 when the key is missing, since Gson leaves primitive fields at their defaults.
     */
    private int code;
    private InfoEntity info;

    public static CompanyFeelDetailBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyFeelDetailBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Static, so Gson can create it without an outer instance; the same holds for CtContentEntity.
     */
    public static class InfoEntity implements Serializable {

        private CtContentEntity ct_content;
        /**
         * An int here, unlike the string counts elsewhere. Gson also accepts a quoted number such
         * as "3" for it, while a non-numeric string makes parsing throw JsonSyntaxException.
         */
        private int ct_count;
        /**
         * Named uname but holds a whole UserBean, so the JSON value under "uname" must be an
         * object.
         */
        private UserBean uname;
        private CompanyBean company_info;
        private String share_url;
        /**
         * The has_ and is_ flags are ints; keys missing from the JSON leave them at 0.
         */
        private int has_education;
        private int has_interviewed_company;
        private int has_work_profile;
        private FeedHotRecommendBean recommend;
        private int is_recommended;

        public int getHas_education() {
            return has_education;
        }

        public void setHas_education(int has_education) {
            this.has_education = has_education;
        }

        public int getHas_interviewed_company() {
            return has_interviewed_company;
        }

        public void setHas_interviewed_company(int has_interviewed_company) {
            this.has_interviewed_company = has_interviewed_company;
        }

        public int getHas_work_profile() {
            return has_work_profile;
        }

        public void setHas_work_profile(int has_work_profile) {
            this.has_work_profile = has_work_profile;
        }

        public FeedHotRecommendBean getRecommend() {
            return recommend;
        }

        public void setRecommend(FeedHotRecommendBean recommend) {
            this.recommend = recommend;
        }

        public int getIs_recommended() {
            return is_recommended;
        }

        public void setIs_recommended(int is_recommended) {
            this.is_recommended = is_recommended;
        }

        /**
         * Parses JSON that holds only the info object, not the code-and-info envelope.
         */
        public static InfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, InfoEntity.class);
        }

        public void setCt_content(CtContentEntity ct_content) {
            this.ct_content = ct_content;
        }

        public void setCt_count(int ct_count) {
            this.ct_count = ct_count;
        }

        public void setUname(UserBean uname) {
            this.uname = uname;
        }

        public CtContentEntity getCt_content() {
            return ct_content;
        }

        public int getCt_count() {
            return ct_count;
        }

        public UserBean getUname() {
            return uname;
        }

        public CompanyBean getCompany_info() {
            return company_info;
        }

        public void setCompany_info(CompanyBean company_info) {
            this.company_info = company_info;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Has the fields of CompanyFeelBean minus company_id and feed_id, all strings; keys
         * missing from the JSON leave them null.
         */
        public static class CtContentEntity implements Serializable {
            private String add_time;
            private String comment_count;
            private String content;
            private String forward_count;
            private String option_type;
            private String recommend_count;
            private String title;
            private String cover_url;
            private String appraise;
            private String job;

            /**
             * For JSON that holds only the content object.
             */
            public static CtContentEntity objectFromData(String str) {

                return new Gson().fromJson(str, CtContentEntity.class);
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setForward_count(String forward_count) {
                this.forward_count = forward_count;
            }

            public void setOption_type(String option_type) {
                this.option_type = option_type;
            }

            public void setRecommend_count(String recommend_count) {
                this.recommend_count = recommend_count;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getContent() {
                return content;
            }

            public String getForward_count() {
                return forward_count;
            }

            public String getOption_type() {
                return option_type;
            }

            public String getRecommend_count() {
                return recommend_count;
            }

            public String getTitle() {
                return title;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getAppraise() {
                return appraise;
            }

            public void setAppraise(String appraise) {
                this.appraise = appraise;
            }

            public String getJob() {
                return job;
            }

            public void setJob(String job) {
                this.job = job;
            }
        }
    }


}
