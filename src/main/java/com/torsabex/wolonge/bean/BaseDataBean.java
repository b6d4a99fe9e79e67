/*
 * Gson target for the common response wrapper. The screens here read only code and treat 200 as
 * success. Every field is marked @Expose, so a Gson set to honour that annotation fills all of
 * them. uname, understand_infos and count have setters but no getters.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//接口返回的通用数据，code为状态码，info及其余字段为json字符串
public class BaseDataBean {

    @Expose
    private int code;
    @Expose
    private String info;
    @Expose
    private String isSetCareerInfo;
    @Expose
    private String isSetCompanyInfo;
    @Expose
    private String uname;
    @Expose
    private String cpInfos;
    @Expose
    private String cpInfo;
    @Expose
    private String understand_infos;
    @Expose
    private String myUc;
    @Expose
    private String count;
    @Expose
    private String city_id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIsSetCareerInfo() {
        return isSetCareerInfo;
    }

    public void setIsSetCareerInfo(String isSetCareerInfo) {
        this.isSetCareerInfo = isSetCareerInfo;
    }

    public String getIsSetCompanyInfo() {
        return isSetCompanyInfo;
    }

    public void setIsSetCompanyInfo(String isSetCompanyInfo) {
        this.isSetCompanyInfo = isSetCompanyInfo;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getCpInfos() {
        return cpInfos;
    }

    public void setCpInfos(String cpInfos) {
        this.cpInfos = cpInfos;
    }

    public String getCpInfo() {
        return cpInfo;
    }

    public void setCpInfo(String cpInfo) {
        this.cpInfo = cpInfo;
    }

    /**
     * The setter is camel case, but the field keeps the JSON key spelling understand_infos, which
     * is the name Gson matches.
     */
    public void setUnderstandInfos(String understand_infos) {
        this.understand_infos = understand_infos;
    }

    public String getMyUc() {
        return myUc;
    }

    public void setMyUc(String myUc) {
        this.myUc = myUc;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
