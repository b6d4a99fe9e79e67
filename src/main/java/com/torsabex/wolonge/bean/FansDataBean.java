/*
 * Fans response: an int code, an info message, and fans, uname and follow_status kept as strings,
 * all @Expose and each with a setter.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//粉丝数据，fans、uname为json字符串
public class FansDataBean {

    @Expose
    private int code;
    /**
     * Set-only; no getter reads it back.
     */
    @Expose
    private String info;
    /**
     * Only the raw text is stored; turning it into objects is left to whoever calls getFans.
     */
    @Expose
    private String fans;
    @Expose
    private String uname;
    /**
     * Kept as a string, not parsed into a number or flag.
     */
    @Expose
    private String follow_status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }
}
