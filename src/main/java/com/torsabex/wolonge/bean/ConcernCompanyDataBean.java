/*
 * Holds a response code, an info message and the followed companies as one raw string in cpInfos,
 * with setters only, so nothing here reads them back.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//关注的公司
public class ConcernCompanyDataBean {

    @Expose
    private int code;
    @Expose
    private String info;
    @Expose
    private String cpInfos;

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCpInfos(String cpInfos) {
        this.cpInfos = cpInfos;
    }
}
