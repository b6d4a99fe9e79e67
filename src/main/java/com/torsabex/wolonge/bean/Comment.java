/*
 * Carries one comment as read from the server, together with drawing flags the client fills in
 * later. Ordering depends on aod_id alone, so two comments with equal ids compare as 0 whatever
 * their text. Equals is not overridden, so equality stays by identity.
 */
package com.torsabex.wolonge.bean;

/**
 * 详情页的一条评论，level为层级（1为直接评论），parent_id为所回复评论的aod_id。
 * 默认按aod_id从小到大（即发表先后）排序，HandleCommentData据此建立回复树。
 * hasChilder、isLast、line2~line6只在客户端用于画连线。
 */
public class Comment implements Comparable<Comment> {

    private int aod_id;
    private int parent_id;
    private int level;
    private String content;
    private String add_time;
    /**
     * Like count; setZan changes it in place on this object.
     */
    private int zan;
    /**
     * Write-only here: a setter exists but no getter.
     */
    private int is_zan;
    private UserBean userInfo;
    /**
     * Set by the client, not the server, so a freshly parsed comment starts with this and every
     * line flag false.
     */
    private boolean hasChilder;
    private boolean isLast;
    private boolean line2;
    private boolean line3;
    private boolean line4;
    private boolean line5;
    private boolean line6;

    public int getAod_id() {
        return aod_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public boolean isHasChilder() {
        return hasChilder;
    }

    public void setHasChilder(boolean hasChilder) {
        this.hasChilder = hasChilder;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isLine2() {
        return line2;
    }

    public void setLine2(boolean line2) {
        this.line2 = line2;
    }

    public boolean isLine3() {
        return line3;
    }

    public void setLine3(boolean line3) {
        this.line3 = line3;
    }

    public boolean isLine4() {
        return line4;
    }

    public void setLine4(boolean line4) {
        this.line4 = line4;
    }

    public boolean isLine5() {
        return line5;
    }

    public void setLine5(boolean line5) {
        this.line5 = line5;
    }

    public boolean isLine6() {
        return line6;
    }

    public void setLine6(boolean line6) {
        this.line6 = line6;
    }

    @Override
    public int compareTo(Comment another) {
        // Compares the ids directly instead of subtracting them, so ids far apart cannot overflow
        // int; e.g. aod_id 5 against 9 gives -1, so 5 sorts first.
        return aod_id < another.aod_id ? -1 : (aod_id == another.aod_id ? 0 : 1);
    }
}
