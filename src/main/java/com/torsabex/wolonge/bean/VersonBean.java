/*
 * Version-check response holding a numeric code, the info string and a version description, each
 * with a getter, a setter and @Expose.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//版本检查返回的数据，info为最新版本号
public class VersonBean {

    /**
     * The code is an int, so a missing value reads as 0 rather than null.
     */
    @Expose
    private int code;
    @Expose
    private String info;
    @Expose
    private String version_desc;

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

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }
}
