/*
 * Parses a JSON response into an int code and a list of id/tag_value pairs, each pair held in an
 * InfoEntity. Both levels map JSON keys to same-named fields.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class JobWithIdBean {

    private int code;
    private List<InfoEntity> info;

    /**
     * Makes a new Gson on each call and catches nothing, so malformed JSON throws
     * JsonSyntaxException to the caller. Null input returns null, and a missing info key leaves
     * getInfo() returning null.
     */
    public static JobWithIdBean objectFromData(String str) {

        return new Gson().fromJson(str, JobWithIdBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {

        private String id;
        private String tag_value;

        public static InfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, InfoEntity.class);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTag_value(String tag_value) {
            this.tag_value = tag_value;
        }

        public String getId() {
            return id;
        }

        public String getTag_value() {
            return tag_value;
        }
    }
}
