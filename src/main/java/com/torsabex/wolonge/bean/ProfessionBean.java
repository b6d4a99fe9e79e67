/*
 * Holds one industry entry (id, name and a deletion flag, all strings) with getters and setters;
 * every field is @Expose, so a Gson that excludes unexposed fields still reads them.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//行业
public class ProfessionBean {

    @Expose
    private String id;
    @Expose
    private String pro_name;
    @Expose
    private String is_del;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
}
