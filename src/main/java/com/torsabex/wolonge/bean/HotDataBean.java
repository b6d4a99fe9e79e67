/*
 * Hot-feed response holding an int code, an info message, and the feeds, recommends and uname
 * payloads as raw strings; with setters only, nothing in this class reads them back.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//热点数据
public class HotDataBean {

    @Expose
    private int code;
    @Expose
    private String info;
    @Expose
    private String feeds;
    @Expose
    private String recommends;
    @Expose
    private String uname;

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setFeeds(String feeds) {
        this.feeds = feeds;
    }

    public void setRecommends(String recommends) {
        this.recommends = recommends;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
