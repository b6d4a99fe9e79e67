/*
 * Maps one JSON response onto a tree of plain objects with Gson: a top-level holder with an int
 * code, an int topCount, one InfoEntity record and a list of CommentListEntity records. InfoEntity
 * carries its own FeedContentEntity and UserInfoEntity, and each comment carries a separate
 * UserInfoEntity type with the same fields. Gson fills every field by reflection, matching JSON
 * keys to field names exactly, so the getters and setters play no part in parsing and only serve
 * callers afterwards. Each type has its own objectFromData, so a whole response or a single nested
 * JSON object can be parsed alone. No static state is shared between instances or calls.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Field names double as JSON keys because no naming policy or annotation is set, so renaming a
 * field silently stops it from being filled. A key absent from the response leaves its field at
 * the Java default: null for objects and lists, 0 for the two ints.
 */
public class QunjuDetailBean {

    /**
     * Filled from the top-level code key. Gson also accepts a quoted number such as "1" for this
     * int, while a non-numeric string makes the whole parse fail with a JsonSyntaxException.
     */
    private int code;
    /**
     * A single nested object, not a list; if the response holds an array under info, Gson rejects
     * it with a JsonSyntaxException rather than taking the first element.
     */
    private InfoEntity info;
    /**
     * Stays 0 when the key is missing or its JSON value is null, because Gson skips nulls for
     * primitive fields, so a 0 here cannot tell an absent count from a real zero.
     */
    private int topCount;
    /**
     * Declared as the List interface, so Gson builds an ArrayList in JSON array order. An empty
     * JSON array gives an empty list but a missing key gives null, so callers must handle both
     * before iterating.
     */
    private List<CommentListEntity> commentList;

    /**
     * Creates a fresh Gson on every call and returns null for a null or empty string instead of
     * throwing; malformed or mistyped JSON throws JsonSyntaxException. Example:
     * {"code":1,"topCount":3} yields code 1, topCount 3, and info and commentList both null.
     */
    public static QunjuDetailBean objectFromData(String str) {

        return new Gson().fromJson(str, QunjuDetailBean.class);
    }

    /**
     * Setters are only for callers that build or edit a bean in code. Parsing writes the fields
     * directly and never runs them, so logic added here would not apply to parsed data.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public void setCommentList(List<CommentListEntity> commentList) {
        this.commentList = commentList;
    }

    /**
     * Returns the parsed value unchanged; nothing in this class validates or normalizes any field.
     */
    public int getCode() {
        return code;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public int getTopCount() {
        return topCount;
    }

    /**
     * Returns the list object held by this bean, not a copy, so adding or removing through it
     * changes this bean's contents.
     */
    public List<CommentListEntity> getCommentList() {
        return commentList;
    }

    /**
     * Holds the single record under the info key. Almost every scalar, counts and coordinates
     * included, is a String, while is_commented and is_liked are ints, so callers must parse the
     * strings themselves.
     */
    public static class InfoEntity {

        private String id;
        private String uid;
        private String cid;
        private String feed_type;
        /**
         * Filled from a nested feed_content object; a JSON string or array in that place fails the
         * whole parse, not just this field.
         */
        private FeedContentEntity feed_content;
        /**
         * Kept as text, unlike the int flags below, so tests on it need String.equals rather than
         * == or numeric comparison.
         */
        private String is_del;
        /**
         * Stored exactly as received; no date parsing happens here, so any format or time zone
         * handling is left to callers.
         */
        private String add_time;
        private String last_update_time;
        /**
         * A JSON number id arrives as its digits, for example 42 becomes "42", so comparing it
         * with other ids has to be a string comparison.
         */
        private String forward_feed_id;
        private String industry_id;
        private String profession_id;
        private String city_id;
        /**
         * lng and lat are Strings, so a JSON number such as 12.5 arrives as the text "12.5";
         * Double.parseDouble on a missing value, which is null, throws NullPointerException.
         */
        private String lng;
        private String lat;
        /**
         * Received as-is; nothing here computes it or checks it against lng and lat.
         */
        private String geo_hash;
        /**
         * ct_count, zan_count and forward_count are text too: a JSON 5 becomes "5". Arithmetic
         * needs Integer.parseInt, which throws NumberFormatException on null or on non-digit text.
         */
        private String ct_count;
        private String zan_count;
        private String forward_count;
        /**
         * Resolves to InfoEntity.UserInfoEntity, the nested class below, not the like-named class
         * inside CommentListEntity; the two are distinct types and cannot be assigned to each
         * other.
         */
        private UserInfoEntity userInfo;
        /**
         * is_commented and is_liked are ints that stay 0 when absent or null in the JSON; the
         * accessors for is_commented sit after the nested classes.
         */
        private int is_commented;
        private int is_liked;

        /**
         * Parses a JSON object shaped like the info value on its own, returning null for a null or
         * empty string and throwing JsonSyntaxException on malformed input.
         */
        public static InfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, InfoEntity.class);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setFeed_type(String feed_type) {
            this.feed_type = feed_type;
        }

        public void setFeed_content(FeedContentEntity feed_content) {
            this.feed_content = feed_content;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setForward_feed_id(String forward_feed_id) {
            this.forward_feed_id = forward_feed_id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public void setProfession_id(String profession_id) {
            this.profession_id = profession_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setGeo_hash(String geo_hash) {
            this.geo_hash = geo_hash;
        }

        public void setCt_count(String ct_count) {
            this.ct_count = ct_count;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public void setForward_count(String forward_count) {
            this.forward_count = forward_count;
        }

        public void setUserInfo(UserInfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getCid() {
            return cid;
        }

        public String getFeed_type() {
            return feed_type;
        }

        public FeedContentEntity getFeed_content() {
            return feed_content;
        }

        public String getIs_del() {
            return is_del;
        }

        /**
         * Returns 0 both for an explicit 0 in the JSON and for a missing key, since the field is a
         * primitive int.
         */
        public int getIs_liked() {
            return is_liked;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getForward_feed_id() {
            return forward_feed_id;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public String getProfession_id() {
            return profession_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getGeo_hash() {
            return geo_hash;
        }

        public String getCt_count() {
            return ct_count;
        }

        public String getZan_count() {
            return zan_count;
        }

        public String getForward_count() {
            return forward_count;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        /**
         * Two text fields read from the feed_content object; either can be null independently when
         * its key is absent, so an instance with both null is possible.
         */
        public static class FeedContentEntity {

            private String content;
            /**
             * A single String, not a list; if the response sends an array under image_url, Gson
             * fails the parse because a String field cannot take an array.
             */
            private String image_url;

            /**
             * Parses just a feed_content-shaped object; unknown keys in the input are ignored
             * rather than rejected.
             */
            public static FeedContentEntity objectFromData(String str) {

                return new Gson().fromJson(str, FeedContentEntity.class);
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getContent() {
                return content;
            }

            public String getImage_url() {
                return image_url;
            }
        }

        /**
         * Flat user record attached to the info record; every field is text except is_followed.
         * The same field list is repeated in CommentListEntity.UserInfoEntity, so a key added here
         * is not picked up for comments unless it is added there as well.
         */
        public static class UserInfoEntity {

            private String id;
            private String uid;
            private String user_login_name;
            private String username;
            private String user_nick_name;
            private String user_avatar;
            private String user_birthday;
            private String user_sex;
            private String mobile;
            private String company;
            private String office;
            private String province;
            private String professional;
            private String trade;
            private String device;
            private String ip;
            private String active;
            private String account_activate;
            private String user_status;
            private String reset_code;
            private String activate_token;
            private String functions;
            private String degree;
            private String salary;
            private String user_full_name;
            private String school;
            private String discipline;
            private String profession;
            private String discipline_parent;
            /**
             * start_year and end_year are text; a JSON number such as 2010 arrives as "2010" and
             * needs parsing before any range check.
             */
            private String start_year;
            private String end_year;
            private String last_login_time;
            private String add_time;
            private String is_del;
            /**
             * Text like the count fields in InfoEntity; a numeric JSON value arrives as its digit
             * string.
             */
            private String nice_count;
            private String working_years;
            private String company_id;
            private String client_id;
            private String company_dynamic_read_time;
            /**
             * The only int in this type; a missing key or JSON null leaves 0, and a quoted number
             * such as "1" is converted to 1 by Gson.
             */
            private int is_followed;
            private String read_sys_notice_time;
            private String user_comment;
            private String user_position;

            /**
             * Parses one user object on its own into this InfoEntity variant; its result cannot be
             * stored in a comment's userInfo field.
             */
            public static UserInfoEntity objectFromData(String str) {

                return new Gson().fromJson(str, UserInfoEntity.class);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_login_name(String user_login_name) {
                this.user_login_name = user_login_name;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUser_nick_name(String user_nick_name) {
                this.user_nick_name = user_nick_name;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public void setUser_birthday(String user_birthday) {
                this.user_birthday = user_birthday;
            }

            public void setUser_sex(String user_sex) {
                this.user_sex = user_sex;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setOffice(String office) {
                this.office = office;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }

            public void setTrade(String trade) {
                this.trade = trade;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public void setAccount_activate(String account_activate) {
                this.account_activate = account_activate;
            }

            public void setUser_status(String user_status) {
                this.user_status = user_status;
            }

            public void setReset_code(String reset_code) {
                this.reset_code = reset_code;
            }

            public void setActivate_token(String activate_token) {
                this.activate_token = activate_token;
            }

            public void setFunctions(String functions) {
                this.functions = functions;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public void setUser_full_name(String user_full_name) {
                this.user_full_name = user_full_name;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setDiscipline(String discipline) {
                this.discipline = discipline;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public void setDiscipline_parent(String discipline_parent) {
                this.discipline_parent = discipline_parent;
            }

            public void setStart_year(String start_year) {
                this.start_year = start_year;
            }

            public void setEnd_year(String end_year) {
                this.end_year = end_year;
            }

            public void setLast_login_time(String last_login_time) {
                this.last_login_time = last_login_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }

            public void setNice_count(String nice_count) {
                this.nice_count = nice_count;
            }

            public void setWorking_years(String working_years) {
                this.working_years = working_years;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public void setClient_id(String client_id) {
                this.client_id = client_id;
            }

            public void setCompany_dynamic_read_time(String company_dynamic_read_time) {
                this.company_dynamic_read_time = company_dynamic_read_time;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setRead_sys_notice_time(String read_sys_notice_time) {
                this.read_sys_notice_time = read_sys_notice_time;
            }

            public void setUser_comment(String user_comment) {
                this.user_comment = user_comment;
            }

            public void setUser_position(String user_position) {
                this.user_position = user_position;
            }

            /**
             * Each getter returns the stored reference, which is null, not an empty string, when
             * its key was missing from the JSON.
             */
            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_login_name() {
                return user_login_name;
            }

            public String getUsername() {
                return username;
            }

            public String getUser_nick_name() {
                return user_nick_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_birthday() {
                return user_birthday;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCompany() {
                return company;
            }

            public String getOffice() {
                return office;
            }

            public String getProvince() {
                return province;
            }

            public String getProfessional() {
                return professional;
            }

            public String getTrade() {
                return trade;
            }

            public String getDevice() {
                return device;
            }

            public String getIp() {
                return ip;
            }

            public String getActive() {
                return active;
            }

            public String getAccount_activate() {
                return account_activate;
            }

            public String getUser_status() {
                return user_status;
            }

            public String getReset_code() {
                return reset_code;
            }

            public String getActivate_token() {
                return activate_token;
            }

            public String getFunctions() {
                return functions;
            }

            public String getDegree() {
                return degree;
            }

            public String getSalary() {
                return salary;
            }

            public String getUser_full_name() {
                return user_full_name;
            }

            public String getSchool() {
                return school;
            }

            public String getDiscipline() {
                return discipline;
            }

            public String getProfession() {
                return profession;
            }

            public String getDiscipline_parent() {
                return discipline_parent;
            }

            public String getStart_year() {
                return start_year;
            }

            public String getEnd_year() {
                return end_year;
            }

            public String getLast_login_time() {
                return last_login_time;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getIs_del() {
                return is_del;
            }

            public String getNice_count() {
                return nice_count;
            }

            public String getWorking_years() {
                return working_years;
            }

            public String getCompany_id() {
                return company_id;
            }

            public String getClient_id() {
                return client_id;
            }

            public String getCompany_dynamic_read_time() {
                return company_dynamic_read_time;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public String getRead_sys_notice_time() {
                return read_sys_notice_time;
            }

            public String getUser_comment() {
                return user_comment;
            }

            public String getUser_position() {
                return user_position;
            }
        }

        /**
         * Declared after the nested classes but belongs to InfoEntity; it reads the outer
         * is_commented field, not anything inside UserInfoEntity.
         */
        public int getIs_commented() {
            return is_commented;
        }

        public void setIs_commented(int is_commented) {
            this.is_commented = is_commented;
        }
    }

    /**
     * One element of commentList; Gson builds one instance per array element, in array order, each
     * with its own UserInfoEntity object.
     */
    public static class CommentListEntity {

        private String id;
        private String feed_id;
        private String uid;
        private String to_id;
        private String to_uid;
        /**
         * Stored as Gson decodes it, with JSON escapes such as \n already turned into characters;
         * no trimming or length check is applied.
         */
        private String comment_content;
        private String is_del;
        private String add_time;
        private String last_update_time;
        /**
         * Refers to CommentListEntity.UserInfoEntity declared below, since name lookup inside this
         * class finds its own member class. Moving user data between a comment and the info record
         * means copying fields across.
         */
        private UserInfoEntity userInfo;

        /**
         * Parses one comment object alone; a null or empty string yields null, and malformed JSON
         * throws JsonSyntaxException.
         */
        public static CommentListEntity objectFromData(String str) {

            return new Gson().fromJson(str, CommentListEntity.class);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public void setTo_uid(String to_uid) {
            this.to_uid = to_uid;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        /**
         * Accepts only this class's own user type; passing an InfoEntity.UserInfoEntity does not
         * compile.
         */
        public void setUserInfo(UserInfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public String getId() {
            return id;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getUid() {
            return uid;
        }

        public String getTo_id() {
            return to_id;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        /**
         * Returns null when the comment's JSON has no userInfo key, so callers reading user fields
         * from a comment must check it first.
         */
        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        /**
         * Field-for-field copy of InfoEntity.UserInfoEntity, with the same JSON keys and types,
         * yet a separate class; a change to either field list does not carry over to the other.
         */
        public static class UserInfoEntity {

            private String id;
            private String uid;
            private String user_login_name;
            private String username;
            private String user_nick_name;
            private String user_avatar;
            private String user_birthday;
            private String user_sex;
            private String mobile;
            private String company;
            private String office;
            private String province;
            private String professional;
            private String trade;
            private String device;
            private String ip;
            private String active;
            private String account_activate;
            private String user_status;
            private String reset_code;
            private String activate_token;
            private String functions;
            private String degree;
            private String salary;
            private String user_full_name;
            private String school;
            private String discipline;
            private String profession;
            private String discipline_parent;
            private String start_year;
            private String end_year;
            private String last_login_time;
            private String add_time;
            private String is_del;
            private String nice_count;
            private String working_years;
            private String company_id;
            private String client_id;
            private String company_dynamic_read_time;
            /**
             * An int, unlike the rest of this class, and left at 0 when the key is absent or null,
             * so 0 does not prove the key was sent.
             */
            private int is_followed;
            private String read_sys_notice_time;
            private String user_comment;
            private String user_position;

            /**
             * Same parsing rules as the other objectFromData methods, but the result type is the
             * comment's user class.
             */
            public static UserInfoEntity objectFromData(String str) {

                return new Gson().fromJson(str, UserInfoEntity.class);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_login_name(String user_login_name) {
                this.user_login_name = user_login_name;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUser_nick_name(String user_nick_name) {
                this.user_nick_name = user_nick_name;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public void setUser_birthday(String user_birthday) {
                this.user_birthday = user_birthday;
            }

            public void setUser_sex(String user_sex) {
                this.user_sex = user_sex;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setOffice(String office) {
                this.office = office;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }

            public void setTrade(String trade) {
                this.trade = trade;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public void setAccount_activate(String account_activate) {
                this.account_activate = account_activate;
            }

            public void setUser_status(String user_status) {
                this.user_status = user_status;
            }

            public void setReset_code(String reset_code) {
                this.reset_code = reset_code;
            }

            public void setActivate_token(String activate_token) {
                this.activate_token = activate_token;
            }

            public void setFunctions(String functions) {
                this.functions = functions;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public void setUser_full_name(String user_full_name) {
                this.user_full_name = user_full_name;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setDiscipline(String discipline) {
                this.discipline = discipline;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public void setDiscipline_parent(String discipline_parent) {
                this.discipline_parent = discipline_parent;
            }

            public void setStart_year(String start_year) {
                this.start_year = start_year;
            }

            public void setEnd_year(String end_year) {
                this.end_year = end_year;
            }

            public void setLast_login_time(String last_login_time) {
                this.last_login_time = last_login_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }

            public void setNice_count(String nice_count) {
                this.nice_count = nice_count;
            }

            public void setWorking_years(String working_years) {
                this.working_years = working_years;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public void setClient_id(String client_id) {
                this.client_id = client_id;
            }

            public void setCompany_dynamic_read_time(String company_dynamic_read_time) {
                this.company_dynamic_read_time = company_dynamic_read_time;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setRead_sys_notice_time(String read_sys_notice_time) {
                this.read_sys_notice_time = read_sys_notice_time;
            }

            public void setUser_comment(String user_comment) {
                this.user_comment = user_comment;
            }

            public void setUser_position(String user_position) {
                this.user_position = user_position;
            }

            /**
             * As in the other user class, each getter hands back the stored String reference, null
             * when the key was missing.
             */
            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_login_name() {
                return user_login_name;
            }

            public String getUsername() {
                return username;
            }

            public String getUser_nick_name() {
                return user_nick_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_birthday() {
                return user_birthday;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCompany() {
                return company;
            }

            public String getOffice() {
                return office;
            }

            public String getProvince() {
                return province;
            }

            public String getProfessional() {
                return professional;
            }

            public String getTrade() {
                return trade;
            }

            public String getDevice() {
                return device;
            }

            public String getIp() {
                return ip;
            }

            public String getActive() {
                return active;
            }

            public String getAccount_activate() {
                return account_activate;
            }

            public String getUser_status() {
                return user_status;
            }

            public String getReset_code() {
                return reset_code;
            }

            public String getActivate_token() {
                return activate_token;
            }

            public String getFunctions() {
                return functions;
            }

            public String getDegree() {
                return degree;
            }

            public String getSalary() {
                return salary;
            }

            public String getUser_full_name() {
                return user_full_name;
            }

            public String getSchool() {
                return school;
            }

            public String getDiscipline() {
                return discipline;
            }

            public String getProfession() {
                return profession;
            }

            public String getDiscipline_parent() {
                return discipline_parent;
            }

            public String getStart_year() {
                return start_year;
            }

            public String getEnd_year() {
                return end_year;
            }

            public String getLast_login_time() {
                return last_login_time;
            }

            public String getAdd_time() {
                return add_time;
            }

            /**
             * Returns the text form; a JSON boolean true here would arrive as "true", because
             * Gson's String reader converts booleans to text.
             */
            public String getIs_del() {
                return is_del;
            }

            public String getNice_count() {
                return nice_count;
            }

            public String getWorking_years() {
                return working_years;
            }

            public String getCompany_id() {
                return company_id;
            }

            public String getClient_id() {
                return client_id;
            }

            public String getCompany_dynamic_read_time() {
                return company_dynamic_read_time;
            }

            /**
             * Returns 0 for both an explicit 0 and a missing key, because the field is a primitive
             * int.
             */
            public int getIs_followed() {
                return is_followed;
            }

            public String getRead_sys_notice_time() {
                return read_sys_notice_time;
            }

            public String getUser_comment() {
                return user_comment;
            }

            /**
             * Like every getter here, returns null when the user_position key was absent from the
             * JSON.
             */
            public String getUser_position() {
                return user_position;
            }
        }
    }
}
