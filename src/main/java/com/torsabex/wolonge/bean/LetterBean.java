/*
 * Private-letter response whose code, info and uname are all strings, code included, with setters
 * only.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//私信数据
public class LetterBean {

    @Expose
    private String code;
    @Expose
    private String info;
    @Expose
    private String uname;

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
