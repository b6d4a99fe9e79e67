/*
 * Holds one province record of four string fields, each marked with Gson's @Expose, plus constants
 * that spell out the same keys.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public class ProvinceBean {

    /**
     * Each constant's text matches a field name exactly, so code that refers to these keys can use
     * the constant. Renaming a field without changing its constant breaks that match.
     */
    public static final String ID = "id";
    public static final String IS_DEL = "is_del";
    public static final String PROVINCE = "province";
    public static final String SHORT_KEY = "short_key";

    @Expose
    private String id;
    @Expose
    private String province;
    @Expose
    private String is_del;
    @Expose
    private String short_key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getShort_key() {
        return short_key;
    }

    public void setShort_key(String short_key) {
        this.short_key = short_key;
    }
}
