/*
 * Gathers the data for one event as 20 public String fields: counts, fields whose names end in
 * JsCallback, sharing details and a few status values. The fields are public and also have
 * getter/setter pairs, and both routes write the same field. Nothing is computed from the counts,
 * which stay text. toString is the only method with logic, and it prints a subset of the fields.
 */
package com.torsabex.wolonge.bean;

public class GetBtnDataEventBean {
    /**
     * Because the field is public, obj.event = x and obj.setEvent(x) have exactly the same effect.
     */
    public String event;
    /**
     * Counts such as ans_count, and canAns, are Strings with no numeric or format check. A caller
     * must parse them, and null means the value was never set.
     */
    public String ans_count, same_que_count, canAns,feed_id;
    public String sameQueJsCallback, ctJsCallback, forwardJsCallback, ansJsCallback;
    public String ctCount, forwardCount;
    /**
     * These two combined callback fields are separate from ctJsCallback and forwardJsCallback, and
     * nothing copies values between any of them.
     */
    public String ctAndForwardJsCallback, forwardAndCtJsCallback;


    /**
     * share_logo, share_url and share_title are plain text, and no URL format is checked.
     */
    public String share_logo, share_url, share_title;
    public String reliable_count, not_reliable_count;
    /**
     * hadSameQue and is_me_post hold text, not booleans, so a null-safe check compares a constant
     * against the field.
     */
    public String hadSameQue;
    public String is_me_post;

    public String getIs_me_post() {
        return is_me_post;
    }

    public void setIs_me_post(String is_me_post) {
        this.is_me_post = is_me_post;
    }


    public String getAnsJsCallback() {
        return ansJsCallback;
    }

    public void setAnsJsCallback(String ansJsCallback) {
        this.ansJsCallback = ansJsCallback;
    }

    public String getForwardAndCtJsCallback() {
        return forwardAndCtJsCallback;
    }

    public void setForwardAndCtJsCallback(String forwardAndCtJsCallback) {
        this.forwardAndCtJsCallback = forwardAndCtJsCallback;
    }

    public String getCtAndForwardJsCallback() {
        return ctAndForwardJsCallback;
    }

    public void setCtAndForwardJsCallback(String ctAndForwardJsCallback) {
        this.ctAndForwardJsCallback = ctAndForwardJsCallback;
    }

    public String getHadSameQue() {
        return hadSameQue;
    }

    public void setHadSameQue(String hadSameQue) {
        this.hadSameQue = hadSameQue;
    }

    /**
     * Prints 14 of the 20 fields. event, ansJsCallback, ctAndForwardJsCallback,
     * forwardAndCtJsCallback, hadSameQue and is_me_post are left out, so their values never appear
     * in this text. Each printed value is single-quoted and null prints as 'null'. For example,
     * ans_count "5" with the rest unset gives GetBtnDataEventBean{ans_count='5',
     * same_que_count='null', ...}.
     */
    @Override
    public String toString() {
        return "GetBtnDataEventBean{" +
                "ans_count='" + ans_count + '\'' +
                ", same_que_count='" + same_que_count + '\'' +
                ", canAns='" + canAns + '\'' +
                ", feed_id='" + feed_id + '\'' +
                ", sameQueJsCallback='" + sameQueJsCallback + '\'' +
                ", ctJsCallback='" + ctJsCallback + '\'' +
                ", forwardJsCallback='" + forwardJsCallback + '\'' +
                ", ctCount='" + ctCount + '\'' +
                ", forwardCount='" + forwardCount + '\'' +
                ", share_logo='" + share_logo + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", reliable_count='" + reliable_count + '\'' +
                ", not_reliable_count='" + not_reliable_count + '\'' +
                '}';
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAns_count() {
        return ans_count;
    }

    public void setAns_count(String ans_count) {
        this.ans_count = ans_count;
    }

    public String getSame_que_count() {
        return same_que_count;
    }

    public void setSame_que_count(String same_que_count) {
        this.same_que_count = same_que_count;
    }

    public String getCanAns() {
        return canAns;
    }

    public void setCanAns(String canAns) {
        this.canAns = canAns;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getSameQueJsCallback() {
        return sameQueJsCallback;
    }

    public void setSameQueJsCallback(String sameQueJsCallback) {
        this.sameQueJsCallback = sameQueJsCallback;
    }

    public String getCtJsCallback() {
        return ctJsCallback;
    }

    public void setCtJsCallback(String ctJsCallback) {
        this.ctJsCallback = ctJsCallback;
    }

    public String getForwardJsCallback() {
        return forwardJsCallback;
    }

    public void setForwardJsCallback(String forwardJsCallback) {
        this.forwardJsCallback = forwardJsCallback;
    }

    public String getCtCount() {
        return ctCount;
    }

    public void setCtCount(String ctCount) {
        this.ctCount = ctCount;
    }

    public String getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getReliable_count() {
        return reliable_count;
    }

    public void setReliable_count(String reliable_count) {
        this.reliable_count = reliable_count;
    }

    public String getNot_reliable_count() {
        return not_reliable_count;
    }

    public void setNot_reliable_count(String not_reliable_count) {
        this.not_reliable_count = not_reliable_count;
    }
}
