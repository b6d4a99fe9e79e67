/*
 * Holds a response made of an int code, an info string and a list of UnderstandInfo entries. Each
 * entry carries ids, a company name, an int need_complete and a ConcernCompanyBean in cpInfo.
 * There is no parse method here; fields are filled through setters or reflection, and each getter
 * returns the stored value unchanged.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

public class KnowCompanyBean {


    private int code;
    private String info;
    /**
     * understand_infos is null until set. getUnderstand_infos returns this same list, so callers
     * should null-check it before iterating.
     */
    private List<UnderstandInfo> understand_infos;

    public void setUnderstand_infos(List<UnderstandInfo> understand_infos) {
        this.understand_infos = understand_infos;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<UnderstandInfo> getUnderstand_infos() {
        return understand_infos;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * UnderstandInfo is a non-static inner class, so each instance is tied to an enclosing
     * KnowCompanyBean. Java code must create it as outer.new UnderstandInfo(), and it cannot be
     * created from a static context without an outer instance.
     */
    public class UnderstandInfo {
        private String id;
        private String company_id;
        /**
         * need_complete is an int, so it reads 0 when never set rather than null.
         */
        private int need_complete;
        private String company_name;
        private String understand_companyid;
        private ConcernCompanyBean cpInfo;

        public void setId(String id) {
            this.id = id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setNeed_complete(int need_complete) {
            this.need_complete = need_complete;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setUnderstand_companyid(String understand_companyid) {
            this.understand_companyid = understand_companyid;
        }

        public String getId() {
            return id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public int getNeed_complete() {
            return need_complete;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getUnderstand_companyid() {
            return understand_companyid;
        }

        public ConcernCompanyBean getCpInfo() {
            return cpInfo;
        }

        public void setCpInfo(ConcernCompanyBean cpInfo) {
            this.cpInfo = cpInfo;
        }
    }
}
