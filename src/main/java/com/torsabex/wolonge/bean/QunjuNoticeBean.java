/*
 * Holds the parsed form of a JSON reply with an int code, a plain string info and a noticeFeeds
 * array. Each feed entry nests a content object and a user profile. Every level has an
 * objectFromData factory that gives the string to a new Gson, which maps JSON keys to field names
 * exactly and writes the fields directly. The accessors only read and write those fields after
 * parsing. The profile class here duplicates the field set of QunjuDetailCommentBean's profile but
 * is a distinct type, so data must be copied field by field to move between them.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Top-level notice reply. For example, {"code":1,"info":"x","noticeFeeds":[{...}]} gives getCode()
 * 1, getInfo() "x" and a one-element feed list.
 */
public class QunjuNoticeBean {

    /**
     * A missing or null key leaves 0, which looks the same as an explicit 0.
     */
    private int code;
    /**
     * Here info is a single String, unlike the sibling beans where the same key holds an array or
     * object. A reply that sends an array or object under info makes Gson throw instead of filling
     * this field.
     */
    private String info;
    /**
     * The list is read from the camelCase key noticeFeeds. It stays null when that key is absent
     * and becomes an empty list for an empty array, so both cases need handling before iterating.
     */
    private List<NoticeFeedsEntity> noticeFeeds;

    /**
     * Returns null for a null argument and throws JsonSyntaxException for malformed JSON or
     * mismatched value types. Unknown keys are ignored. No Gson instance is shared between calls.
     */
    public static QunjuNoticeBean objectFromData(String str) {

        return new Gson().fromJson(str, QunjuNoticeBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Keeps the given list reference without copying it, so later changes to that list are visible
     * through getNoticeFeeds.
     */
    public void setNoticeFeeds(List<NoticeFeedsEntity> noticeFeeds) {
        this.noticeFeeds = noticeFeeds;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<NoticeFeedsEntity> getNoticeFeeds() {
        return noticeFeeds;
    }

    /**
     * One element of noticeFeeds. All scalar fields are Strings, so ids and flags are compared as
     * text unless the caller parses them; JSON numbers under these keys are stored as their text.
     */
    public static class NoticeFeedsEntity {

        /**
         * Stored as sent, with no date handling in this class.
         */
        private String add_time;
        private String feed_id;
        private String id;
        private String is_del;
        /**
         * A String rather than a boolean, so a check such as "is read" must compare against the
         * text the reply uses.
         */
        private String is_read;
        /**
         * Nested object from the key notify_content. It is null when the key is absent, and a JSON
         * string in its place makes Gson throw, because the field expects an object.
         */
        private NotifyContentEntity notify_content;
        /**
         * Kept as raw text. This class does not branch on it, so any meaning attached to its
         * values is up to callers.
         */
        private String notify_type;
        private String uid;
        /**
         * Profile nested under the camelCase key userInfo. It is parsed into this class's own
         * UserInfoEntity, not the one in QunjuDetailCommentBean.
         */
        private UserInfoEntity userInfo;
        /**
         * Second user id on the entry, stored as text next to uid. Its accessors sit after the
         * others but work the same way.
         */
        private String write_uid;

        /**
         * Parses one feed entry on its own, with the same null and error behaviour as the outer
         * factory.
         */
        public static NoticeFeedsEntity objectFromData(String str) {

            return new Gson().fromJson(str, NoticeFeedsEntity.class);
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public void setNotify_content(NotifyContentEntity notify_content) {
            this.notify_content = notify_content;
        }

        public void setNotify_type(String notify_type) {
            this.notify_type = notify_type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserInfo(UserInfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getId() {
            return id;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getIs_read() {
            return is_read;
        }

        public NotifyContentEntity getNotify_content() {
            return notify_content;
        }

        public String getNotify_type() {
            return notify_type;
        }

        public String getUid() {
            return uid;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        /**
         * Replaces the stored value without any checking.
         */
        public void setWrite_uid(String write_uid) {
            this.write_uid = write_uid;
        }

        public String getWrite_uid() {
            return write_uid;
        }

        /**
         * Content payload of a feed entry. Its five fields are all Strings read from snake_case
         * keys of the same names, and each is null when its key is missing.
         */
        public static class NotifyContentEntity {

            /**
             * be_comment_id and this_comment_id are both plain text ids. No link between them or
             * to other records is checked here.
             */
            private String be_comment_id;
            private String content;
            private String ori_content;
            /**
             * Kept as the raw string from the reply. No URL parsing or validation happens in this
             * class.
             */
            private String ori_image_url;
            private String this_comment_id;

            /**
             * Parses a standalone content object. Content nested in a feed entry is filled by the
             * outer parse instead.
             */
            public static NotifyContentEntity objectFromData(String str) {

                return new Gson().fromJson(str, NotifyContentEntity.class);
            }

            public void setBe_comment_id(String be_comment_id) {
                this.be_comment_id = be_comment_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setOri_content(String ori_content) {
                this.ori_content = ori_content;
            }

            public void setOri_image_url(String ori_image_url) {
                this.ori_image_url = ori_image_url;
            }

            public void setThis_comment_id(String this_comment_id) {
                this.this_comment_id = this_comment_id;
            }

            public String getBe_comment_id() {
                return be_comment_id;
            }

            public String getContent() {
                return content;
            }

            public String getOri_content() {
                return ori_content;
            }

            public String getOri_image_url() {
                return ori_image_url;
            }

            public String getThis_comment_id() {
                return this_comment_id;
            }
        }

        /**
         * Profile attached to a feed entry. Its fields match
         * QunjuDetailCommentBean.InfoEntity.UserInfoEntity, but it is a separate type, so a change
         * to one class does not carry over to the other.
         */
        public static class UserInfoEntity {

            private String account_activate;
            private String activate_token;
            private String active;
            private String add_time;
            private String client_id;
            private String company;
            private String company_dynamic_read_time;
            private String company_id;
            private String degree;
            private String device;
            private String discipline;
            private String discipline_parent;
            private String end_year;
            private String functions;
            private String id;
            private String ip;
            private String is_del;
            /**
             * The only int among the profile fields. A missing key or JSON null leaves 0.
             */
            private int is_followed;
            private String last_login_time;
            private String mobile;
            private String nice_count;
            private String office;
            private String profession;
            private String professional;
            private String province;
            private String read_sys_notice_time;
            private String reset_code;
            private String salary;
            private String school;
            private String start_year;
            private String trade;
            private String uid;
            private String user_avatar;
            private String user_birthday;
            private String user_comment;
            private String user_full_name;
            private String user_login_name;
            private String user_nick_name;
            private String user_position;
            private String user_sex;
            private String user_status;
            private String username;
            private String working_years;

            /**
             * Parses a standalone profile object with a new Gson. It returns null for null input
             * and throws on malformed JSON.
             */
            public static UserInfoEntity objectFromData(String str) {

                return new Gson().fromJson(str, UserInfoEntity.class);
            }

            public void setAccount_activate(String account_activate) {
                this.account_activate = account_activate;
            }

            public void setActivate_token(String activate_token) {
                this.activate_token = activate_token;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setClient_id(String client_id) {
                this.client_id = client_id;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setCompany_dynamic_read_time(String company_dynamic_read_time) {
                this.company_dynamic_read_time = company_dynamic_read_time;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setDiscipline(String discipline) {
                this.discipline = discipline;
            }

            public void setDiscipline_parent(String discipline_parent) {
                this.discipline_parent = discipline_parent;
            }

            public void setEnd_year(String end_year) {
                this.end_year = end_year;
            }

            public void setFunctions(String functions) {
                this.functions = functions;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setLast_login_time(String last_login_time) {
                this.last_login_time = last_login_time;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNice_count(String nice_count) {
                this.nice_count = nice_count;
            }

            public void setOffice(String office) {
                this.office = office;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setRead_sys_notice_time(String read_sys_notice_time) {
                this.read_sys_notice_time = read_sys_notice_time;
            }

            public void setReset_code(String reset_code) {
                this.reset_code = reset_code;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setStart_year(String start_year) {
                this.start_year = start_year;
            }

            public void setTrade(String trade) {
                this.trade = trade;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public void setUser_birthday(String user_birthday) {
                this.user_birthday = user_birthday;
            }

            public void setUser_comment(String user_comment) {
                this.user_comment = user_comment;
            }

            public void setUser_full_name(String user_full_name) {
                this.user_full_name = user_full_name;
            }

            public void setUser_login_name(String user_login_name) {
                this.user_login_name = user_login_name;
            }

            public void setUser_nick_name(String user_nick_name) {
                this.user_nick_name = user_nick_name;
            }

            public void setUser_position(String user_position) {
                this.user_position = user_position;
            }

            public void setUser_sex(String user_sex) {
                this.user_sex = user_sex;
            }

            public void setUser_status(String user_status) {
                this.user_status = user_status;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setWorking_years(String working_years) {
                this.working_years = working_years;
            }

            public String getAccount_activate() {
                return account_activate;
            }

            public String getActivate_token() {
                return activate_token;
            }

            public String getActive() {
                return active;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getClient_id() {
                return client_id;
            }

            public String getCompany() {
                return company;
            }

            public String getCompany_dynamic_read_time() {
                return company_dynamic_read_time;
            }

            public String getCompany_id() {
                return company_id;
            }

            public String getDegree() {
                return degree;
            }

            public String getDevice() {
                return device;
            }

            public String getDiscipline() {
                return discipline;
            }

            public String getDiscipline_parent() {
                return discipline_parent;
            }

            public String getEnd_year() {
                return end_year;
            }

            public String getFunctions() {
                return functions;
            }

            public String getId() {
                return id;
            }

            public String getIp() {
                return ip;
            }

            public String getIs_del() {
                return is_del;
            }

            /**
             * Returns 0 both when the reply carried 0 and when it omitted the key.
             */
            public int getIs_followed() {
                return is_followed;
            }

            public String getLast_login_time() {
                return last_login_time;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNice_count() {
                return nice_count;
            }

            public String getOffice() {
                return office;
            }

            public String getProfession() {
                return profession;
            }

            public String getProfessional() {
                return professional;
            }

            public String getProvince() {
                return province;
            }

            public String getRead_sys_notice_time() {
                return read_sys_notice_time;
            }

            public String getReset_code() {
                return reset_code;
            }

            public String getSalary() {
                return salary;
            }

            public String getSchool() {
                return school;
            }

            public String getStart_year() {
                return start_year;
            }

            public String getTrade() {
                return trade;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_birthday() {
                return user_birthday;
            }

            public String getUser_comment() {
                return user_comment;
            }

            public String getUser_full_name() {
                return user_full_name;
            }

            public String getUser_login_name() {
                return user_login_name;
            }

            public String getUser_nick_name() {
                return user_nick_name;
            }

            public String getUser_position() {
                return user_position;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public String getUser_status() {
                return user_status;
            }

            public String getUsername() {
                return username;
            }

            public String getWorking_years() {
                return working_years;
            }
        }
    }
}
