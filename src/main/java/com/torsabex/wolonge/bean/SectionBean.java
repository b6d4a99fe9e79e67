package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

/**
 * 选择 ，如选择行业
 * 
 */
public class SectionBean {
	@Expose
	private String industry_id;
	@Expose
	private String industry_name;
	@Expose
	private String is_del;
	@Expose
	private String des;
	@Expose
	private String sort_key;

	private boolean isChecked ;
	
	/**
	 * Each constant spells the name of its matching field, so keys built from them line up with
	 * the serialized names. Rename a constant and its field together.
	 */
	public static final String INDUSTRY_ID = "industry_id";
	public static final String INDUSTRY_NAME = "industry_name";
	public static final String IS_DEL = "is_del";
	public static final String DES = "des";
	public static final String SORT_KEY = "sort_key";
	/**
	 * @return The isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * @param isChecked The isChecked
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * @return The industryId
	 */
	public String getIndustry_id() {
		return industry_id;
	}

	/**
	 * @param industryId The industry_id
	 */
	public void setIndustry_id(String industryId) {
		this.industry_id = industryId;
	}

	/**
	 * @return The industryName
	 */
	public String getIndustry_name() {
		return industry_name;
	}

	/**
	 * @param industryName The industry_name
	 */
	public void setIndustry_name(String industryName) {
		this.industry_name = industryName;
	}

	/**
	 * @return The isDel
	 */
	public String getIs_del() {
		return is_del;
	}

	/**
	 * @param isDel The is_del
	 */
	public void setIs_del(String isDel) {
		this.is_del = isDel;
	}

	/**
	 * @return The des
	 */
	public String getDes() {
		return des;
	}

	/**
	 * @param des The des
	 */
	public void setDes(String des) {
		this.des = des;
	}

	/**
	 * @return The sortKey
	 */
	public String getSort_key() {
		return sort_key;
	}

	/**
	 * @param sortKey The sort_key
	 */
	public void setSort_key(String sortKey) {
		this.sort_key = sortKey;
	}

}
