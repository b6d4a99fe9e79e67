/*
 * Carries the chosen province, city, industry and profession twice over: as display names and as
 * int ids. Industry has a name setter but no getter, so receivers can read its id but not its
 * name.
 */
package com.torsabex.wolonge.event;

//设置了所在地区、行业和职业
public class SetUserOccInfoEvent {
    private String province;
    private String city;
    private String industry;
    private String profession;
    /**
     * The int ids default to 0 when unset. UserBean holds province, city and industry ids as
     * strings, so use String.valueOf when copying them there.
     */
    private int provinceID;
    private int cityID;
    private int industryID;
    private int professionID;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public int getIndustryID() {
        return industryID;
    }

    public void setIndustryID(int industryID) {
        this.industryID = industryID;
    }

    public int getProfessionID() {
        return professionID;
    }

    public void setProfessionID(int professionID) {
        this.professionID = professionID;
    }
}
