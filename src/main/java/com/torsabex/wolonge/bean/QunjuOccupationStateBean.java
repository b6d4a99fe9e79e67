/*
 * Holds the parsed form of a JSON reply with an int code, an int count and a single info object
 * describing one record of company, city and profession data. The static objectFromData factories
 * give the string to a new Gson, which fills the fields by exact key-to-name matching. The
 * accessors only read and write those fields. Unlike the other beans, info here is one object, not
 * a list.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

public class QunjuOccupationStateBean {

    private int code;
    /**
     * Filled from the key count. A missing key or JSON null leaves 0, so 0 is ambiguous. Nothing
     * in this class ties it to the contents of info.
     */
    private int count;
    /**
     * Single nested object from the key info. It is null when absent, and a JSON array in its
     * place makes Gson throw, because the field expects an object.
     */
    private InfoEntity info;

    /**
     * Returns null for a null argument and throws JsonSyntaxException for malformed JSON. Keys
     * with no matching field are skipped.
     */
    public static QunjuOccupationStateBean objectFromData(String str) {

        return new Gson().fromJson(str, QunjuOccupationStateBean.class);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Record under info. All twelve fields are Strings, so the three update times and the ids stay
     * as text, and ordering them needs parsing by the caller.
     */
    public static class InfoEntity {

        private String add_time;
        private String city;
        private String company_id;
        private String company_name;
        private String company_update_time;
        private String id;
        private String industry;
        private String is_del;
        private String last_update_time;
        private String profession;
        private String profession_update_time;
        private String uid;

        public static InfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, InfoEntity.class);
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setCompany_update_time(String company_update_time) {
            this.company_update_time = company_update_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setProfession_update_time(String profession_update_time) {
            this.profession_update_time = profession_update_time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCity() {
            return city;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_update_time() {
            return company_update_time;
        }

        public String getId() {
            return id;
        }

        public String getIndustry() {
            return industry;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getProfession() {
            return profession;
        }

        public String getProfession_update_time() {
            return profession_update_time;
        }

        public String getUid() {
            return uid;
        }
    }
}
