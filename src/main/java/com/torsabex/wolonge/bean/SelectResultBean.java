/*
 * Mutable holder for picker selections: year and month, province and city, industry, profession,
 * experience, relationship and sex. Most of these are kept as an int ID paired with a display
 * string, and scale, work type, a no-month-year choice and selectConditions are kept as text only.
 * Every accessor reads or writes one field directly, and no method keeps an ID and its matching
 * string in step, so a caller that changes one must set the other itself.
 */
package com.torsabex.wolonge.bean;

public class SelectResultBean {
    /**
     * Year and month are stored exactly as given; no setter checks a range, so a month of 13 or a
     * year of 0 is kept unchanged.
     */
    private int selectYear;
    private int selectMonth;
    /**
     * Paired with selectCity below; setting this ID leaves the city name untouched, and an unset
     * ID reads as 0, which cannot be told apart from a chosen ID of 0.
     */
    private int selectCityID;
    /**
     * Paired with selectProvince; nothing here clears the city ID or name when the province
     * changes, so a stale city survives a province switch unless the caller resets it.
     */
    private int selectProvinceID;
    /**
     * Industry and profession each pair an ID with selectIndustry and selectProfession, under the
     * same rule that the two halves are set separately.
     */
    private int selectIndustryID;
    private int selectProfessionID;
    /**
     * The experience, relationship and sex IDs pair with chooseExperience, chooseRelationship and
     * chooseSex; unset strings read as null while unset IDs read as 0.
     */
    private int chooseExperienceID;
    private int chooseRelationshipID;
    private int chooseSexID;
    private String selectProvince;
    private String selectCity;
    private String selectIndustry;
    private String selectProfession;
    private String chooseRelationship;
    private String chooseExperience;
    /**
     * Scale has no ID field; only its text is kept.
     */
    private String chooseScale;
    
    
    /**
     * Text-only choices, like chooseWorkType and selectConditions below; none of them has an int
     * counterpart.
     */
    private String chooseNoMonthYear;
    private String chooseWorkType;
    private String selectConditions;
    private String chooseSex;//性别
    public String getChooseSex() {
		return chooseSex;
	}
	public void setChooseSex(String chooseSex) {
		this.chooseSex = chooseSex;
	}
	public int getChooseSexID() {
		return chooseSexID;
	}
	public void setChooseSexID(int chooseSexID) {
		this.chooseSexID = chooseSexID;
	}
	public String getSelectConditions() {
		return selectConditions;
	}
	public void setSelectConditions(String selectConditions) {
		this.selectConditions = selectConditions;
	}
	public String getChooseNoMonthYear() {
		return chooseNoMonthYear;
	}
	public void setChooseNoMonthYear(String chooseNoMonthYear) {
		this.chooseNoMonthYear = chooseNoMonthYear;
	}
	public int getChooseRelationshipID() {
		return chooseRelationshipID;
	}
	public void setChooseRelationshipID(int chooseRelationshipID) {
		this.chooseRelationshipID = chooseRelationshipID;
	}
	public String getChooseWorkType() {
		return chooseWorkType;
	}
	public void setChooseWorkType(String chooseWorkType) {
		this.chooseWorkType = chooseWorkType;
	}
	public String getChooseRelationship() {
		return chooseRelationship;
	}
	public void setChooseRelationship(String chooseRelationship) {
		this.chooseRelationship = chooseRelationship;
	}
	public int getChooseExperienceID() {
		return chooseExperienceID;
	}
	public void setChooseExperienceID(int chooseExperienceID) {
		this.chooseExperienceID = chooseExperienceID;
	}
	public String getChooseExperience() {
		return chooseExperience;
	}
	public void setChooseExperience(String chooseExperience) {
		this.chooseExperience = chooseExperience;
	}
	public String getChooseScale() {
		return chooseScale;
	}
	public void setChooseScale(String chooseScale) {
		this.chooseScale = chooseScale;
	}
	public int getSelectYear() {
		return selectYear;
	}
	public void setSelectYear(int selectYear) {
		this.selectYear = selectYear;
	}
	public int getSelectMonth() {
		return selectMonth;
	}
	public void setSelectMonth(int selectMonth) {
		this.selectMonth = selectMonth;
	}
	public int getSelectCityID() {
		return selectCityID;
	}
	public void setSelectCityID(int selectCityID) {
		this.selectCityID = selectCityID;
	}
	public int getSelectProvinceID() {
		return selectProvinceID;
	}
	public void setSelectProvinceID(int selectProvinceID) {
		this.selectProvinceID = selectProvinceID;
	}
	public String getSelectCity() {
		return selectCity;
	}
	public void setSelectCity(String selectCity) {
		this.selectCity = selectCity;
	}
	public String getSelectProvince() {
		return selectProvince;
	}
	public void setSelectProvince(String selectProvince) {
		this.selectProvince = selectProvince;
	}
	public int getSelectIndustryID() {
		return selectIndustryID;
	}
	public void setSelectIndustryID(int selectIndustryID) {
		this.selectIndustryID = selectIndustryID;
	}
	public String getSelectIndustry() {
		return selectIndustry;
	}
	public void setSelectIndustry(String selectIndustry) {
		this.selectIndustry = selectIndustry;
	}
	public int getSelectProfessionID() {
		return selectProfessionID;
	}
	public void setSelectProfessionID(int selectProfessionID) {
		this.selectProfessionID = selectProfessionID;
	}
	public String getSelectProfession() {
		return selectProfession;
	}
	public void setSelectProfession(String selectProfession) {
		this.selectProfession = selectProfession;
	}
    
    
}
