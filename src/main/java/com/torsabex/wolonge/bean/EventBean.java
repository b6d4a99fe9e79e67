/*
 * Carries one event record as 28 String fields, each with a plain getter and setter pair and also
 * reachable directly from classes in the same package. Nothing is validated or converted. Every
 * field starts as null and holds whatever text a caller or a deserializer stores, so
 * numeric-looking values such as uid or salary_id stay Strings. toString is the only method with
 * logic, and it prints 27 of the fields in declaration order.
 */
package com.torsabex.wolonge.bean;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field starts null.
 * State is then filled in one setter call or direct field write at a time.
 */
public class EventBean {
    /**
     * Fields are package-private, so other classes in com.torsabex.wolonge.bean can read or write them
     * directly without going through the setters below.
     */
    String feed_id, feed_type;
    /**
     * Like every field here, event is a String with no check on allowed values. Callers must do
     * any comparison themselves, and null is always a possible value.
     */
    String event;
    String jsCallBack;
    String uid;
    /**
     * company_id and company_name are independent fields, so setting one neither changes nor
     * checks the other.
     */
    String company_id, company_name;
    String aod_id, to_uid, write_uid;
    String notice_id, salary_id, type;
    String review_level;
    String ori_feed;
    String concat_content;
    String replyUid;
    String replyUsername;
    String reply_content;
    /**
     * is_reply and trans_at_the_same_time hold yes/no-looking values as text, not booleans. A
     * check has to compare strings, and writing it as constant.equals(field) also copes with null.
     */
    String is_reply;
    String trans_at_the_same_time;
    String ct_to_ori_uid;
    String username;
    String list_id;
    String inside_content;
    String orderby;
    String img;
    /**
     * invite_type is the one field that toString does not print, so its value never shows in that
     * output even when set.
     */
    String invite_type;

    public String getInvite_type() {
        return invite_type;
    }

    /**
     * Every setter stores the given reference unchanged, with no null check, trimming or format
     * check, so an empty or malformed value is kept as it is.
     */
    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public void setReplyUsername(String replyUsername) {
        this.replyUsername = replyUsername;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getTrans_at_the_same_time() {
        return trans_at_the_same_time;
    }

    public void setTrans_at_the_same_time(String trans_at_the_same_time) {
        this.trans_at_the_same_time = trans_at_the_same_time;
    }

    public String getCt_to_ori_uid() {
        return ct_to_ori_uid;
    }

    public void setCt_to_ori_uid(String ct_to_ori_uid) {
        this.ct_to_ori_uid = ct_to_ori_uid;
    }

    public String getReview_level() {
        return review_level;
    }

    public void setReview_level(String review_level) {
        this.review_level = review_level;
    }

    public String getOri_feed() {
        return ori_feed;
    }

    public void setOri_feed(String ori_feed) {
        this.ori_feed = ori_feed;
    }

    public String getConcat_content() {
        return concat_content;
    }

    public void setConcat_content(String concat_content) {
        this.concat_content = concat_content;
    }

    public String getInside_content() {
        return inside_content;
    }

    public void setInside_content(String inside_content) {
        this.inside_content = inside_content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSalary_id() {
        return salary_id;
    }

    public void setSalary_id(String salary_id) {
        this.salary_id = salary_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getWrite_uid() {
        return write_uid;
    }

    public void setWrite_uid(String write_uid) {
        this.write_uid = write_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getAod_id() {
        return aod_id;
    }

    public void setAod_id(String aod_id) {
        this.aod_id = aod_id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(String jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Builds the text by plain concatenation in declaration order and wraps each value in single
     * quotes. A null field prints as 'null', which looks the same as a stored literal text null.
     * For example, with feed_id "42" and everything else unset, the result starts
     * EventBean{feed_id='42', feed_type='null', event='null' and ends with img='null'}. Quotes
     * inside values are not escaped.
     */
    @Override
    public String toString() {
        return "EventBean{" +
                "feed_id='" + feed_id + '\'' +
                ", feed_type='" + feed_type + '\'' +
                ", event='" + event + '\'' +
                ", jsCallBack='" + jsCallBack + '\'' +
                ", uid='" + uid + '\'' +
                ", company_id='" + company_id + '\'' +
                ", company_name='" + company_name + '\'' +
                ", aod_id='" + aod_id + '\'' +
                ", to_uid='" + to_uid + '\'' +
                ", write_uid='" + write_uid + '\'' +
                ", notice_id='" + notice_id + '\'' +
                ", salary_id='" + salary_id + '\'' +
                ", type='" + type + '\'' +
                ", review_level='" + review_level + '\'' +
                ", ori_feed='" + ori_feed + '\'' +
                ", concat_content='" + concat_content + '\'' +
                ", replyUid='" + replyUid + '\'' +
                ", replyUsername='" + replyUsername + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", is_reply='" + is_reply + '\'' +
                ", trans_at_the_same_time='" + trans_at_the_same_time + '\'' +
                ", ct_to_ori_uid='" + ct_to_ori_uid + '\'' +
                ", username='" + username + '\'' +
                ", list_id='" + list_id + '\'' +
                ", inside_content='" + inside_content + '\'' +
                ", orderby='" + orderby + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
