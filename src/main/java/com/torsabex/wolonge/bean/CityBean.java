/*
 * Holds one city entry as parsed from JSON (its id, name, owning province id and a deletion flag),
 * all kept as strings with plain getters and setters.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public class CityBean {

    @Expose
    private String id;
    @Expose
    private String city;
    @Expose
    private String province_id;
    @Expose
    private String is_del;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
}
