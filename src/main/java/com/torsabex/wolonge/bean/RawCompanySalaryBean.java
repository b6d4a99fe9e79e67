/*
 * Holds the parsed form of a reply with a code, an info string and two lists whose element types
 * come from RawCompanyBean. @SerializedName maps the camelCase keys companyTags and
 * salaryBenefitList onto the lowercase fields. Parsing is done by whichever Gson the caller uses.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RawCompanySalaryBean {

    private int code;
    private String info;
    @Expose
    @SerializedName("companyTags")
    private List<RawCompanyBean.Companytags> companytags;
    @Expose
    @SerializedName("salaryBenefitList")
    private List<RawCompanyBean.Salarybenefitlist> salarybenefitlist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RawCompanyBean.Companytags> getCompanytags() {
        return companytags;
    }

    public void setCompanytags(List<RawCompanyBean.Companytags> companytags) {
        this.companytags = companytags;
    }

    public List<RawCompanyBean.Salarybenefitlist> getSalarybenefitlist() {
        return salarybenefitlist;
    }

    public void setSalarybenefitlist(List<RawCompanyBean.Salarybenefitlist> salarybenefitlist) {
        this.salarybenefitlist = salarybenefitlist;
    }
}
