/*
 * Holds a response envelope for a user's detail page: a numeric code, an info message and a set of
 * counters and identifiers, all filled by Gson through @Expose fields. Unlike UserDetailBean it
 * does not implement Serializable. It has only plain accessors, so all interpretation of the
 * values is left to callers.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public  class UserDetailDataBean  {
	@Expose
	private String list_id;
	@Expose
	private String iHaveKnowingCompany;
	/**
	 * code is a primitive int, so Gson leaves it at 0 when the key is absent. A success check on
	 * such a response therefore sees 0, not the success value.
	 */
	@Expose
	private int code;//200
	@Expose
	private String info;//成功
	@Expose
	private String uname;
	/**
	 * The counters from ctAndIaCount to allFeedCount are strings, for example "12". A caller
	 * turning them into numbers must handle null and empty text.
	 */
	@Expose
	private String ctAndIaCount;
	@Expose
	private String followCount;
	@Expose
	private String fansCount;
	@Expose
	private String understandCompanyCount;
	/**
	 * cpInfos is declared as a String, so Gson accepts only a JSON string or null under this key.
	 * A nested object there makes parsing fail with a syntax error.
	 */
	@Expose
	private String cpInfos;  //公司信息 
	@Expose
	private String zanCount;// 感受被赞的总数
	@Expose
	private String queCount;
	@Expose
	private String ansCount;
	@Expose
	private String allFeedCount;//发表的总数
	@Expose
	private String followRelationShip;
	
	
	public String getList_id() {
		return list_id;
	}
	public void setList_id(String list_id) {
		this.list_id = list_id;
	}
	public String getiHaveKnowingCompany() {
		return iHaveKnowingCompany;
	}
	public void setiHaveKnowingCompany(String iHaveKnowingCompany) {
		this.iHaveKnowingCompany = iHaveKnowingCompany;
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
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getCtAndIaCount() {
		return ctAndIaCount;
	}
	public void setCtAndIaCount(String ctAndIaCount) {
		this.ctAndIaCount = ctAndIaCount;
	}
	public String getFollowCount() {
		return followCount;
	}
	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}
	public String getFansCount() {
		return fansCount;
	}
	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	public String getUnderstandCompanyCount() {
		return understandCompanyCount;
	}
	public void setUnderstandCompanyCount(String understandCompanyCount) {
		this.understandCompanyCount = understandCompanyCount;
	}
	public String getCpInfos() {
		return cpInfos;
	}
	public void setCpInfos(String cpInfos) {
		this.cpInfos = cpInfos;
	}
	public String getZanCount() {
		return zanCount;
	}
	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	public String getQueCount() {
		return queCount;
	}
	public void setQueCount(String queCount) {
		this.queCount = queCount;
	}
	public String getAnsCount() {
		return ansCount;
	}
	public void setAnsCount(String ansCount) {
		this.ansCount = ansCount;
	}
	public String getAllFeedCount() {
		return allFeedCount;
	}
	public void setAllFeedCount(String allFeedCount) {
		this.allFeedCount = allFeedCount;
	}
	public String getFollowRelationShip() {
		return followRelationShip;
	}
	public void setFollowRelationShip(String followRelationShip) {
		this.followRelationShip = followRelationShip;
	}

	
	
}
