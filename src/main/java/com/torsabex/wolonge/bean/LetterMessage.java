/*
 * One private message with its ids, sender, receiver, text, time and deletion and read flags, all
 * strings; only to_uid, content and mtime can be read back.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//一条私信，mtime为秒
public class LetterMessage {

    @Expose
    private String msg_id;
    @Expose
    private String list_id;
    @Expose
    private String from_uid;
    @Expose
    private String to_uid;
    @Expose
    private String content;
    /**
     * Seconds as a string; building a java.util.Date needs the parsed long multiplied by 1000,
     * e.g. "1500000000" gives 1500000000000 ms.
     */
    @Expose
    private String mtime;
    /**
     * These flags are strings too, with setters only.
     */
    @Expose
    private String is_del;
    @Expose
    private String is_read;

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
