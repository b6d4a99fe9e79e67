/*
 * Models a JSON reply that lists followed industries and jobs, with a status code and an info
 * message. objectFromData parses it with Gson into ArrayList fields, and the whole object
 * implements Serializable so the parsed result can be passed on as one object. IndustryEntity
 * holds an id pair and a display name, and JobEntity holds an id and a tag value.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ConcernIndusJobs implements Serializable {

    private int code;
    private String info;
    /**
     * Declared as ArrayList rather than List, so Gson builds ArrayList instances and the field
     * types are themselves Serializable.
     */
    private ArrayList<IndustryEntity> industry;
    private ArrayList<JobEntity> job;

    public static ConcernIndusJobs objectFromData(String str) {

        return new Gson().fromJson(str, ConcernIndusJobs.class);
    }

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

    public ArrayList<IndustryEntity> getIndustry() {
        return industry;
    }

    public void setIndustry(ArrayList<IndustryEntity> industry) {
        this.industry = industry;
    }

    public ArrayList<JobEntity> getJob() {
        return job;
    }

    public void setJob(ArrayList<JobEntity> job) {
        this.job = job;
    }

    /**
     * A non-static inner class keeps a hidden reference to its enclosing ConcernIndusJobs, so
     * serializing one entity also writes out whatever enclosing instance it references.
     */
    public class IndustryEntity implements Serializable {

        private String id;
        private String industry_id;
        private String indus_name;

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public String getId() {
            return id;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public String getIndus_name() {
            return indus_name;
        }

        public void setIndus_name(String indus_name) {
            this.indus_name = indus_name;
        }

        /**
         * Prints all three fields, for logs and debugging.
         */
        @Override
        public String toString() {
            return "IndustryEntity{" +
                    "id='" + id + '\'' +
                    ", industry_id='" + industry_id + '\'' +
                    ", indus_name='" + indus_name + '\'' +
                    '}';
        }
    }

    public class JobEntity implements Serializable {

        private String id;
        private String tag_value;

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
