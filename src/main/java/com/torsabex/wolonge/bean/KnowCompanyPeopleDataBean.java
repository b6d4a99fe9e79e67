/*
 * Holds a server reply with a code, an info text and four string fields about followed users,
 * follow status, friends and names. Each field carries Gson's @Expose, so it is read and written
 * both by a default Gson and by one built with excludeFieldsWithoutExposeAnnotation.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

public class KnowCompanyPeopleDataBean {

	
	@Expose
	private int code;
	@Expose
	private String info;
	@Expose
	private String followUsers;
	@Expose
	private String follow_status;
	@Expose
	private String friends;
	@Expose
	private String unames;
	public String getUnames() {
		return unames;
	}
	/**
	 * The parameter is named uname, but it sets the unames field.
	 */
	public void setUnames(String uname) {
		this.unames = uname;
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
	public String getFollowUsers() {
		return followUsers;
	}
	public void setFollowUsers(String followUsers) {
		this.followUsers = followUsers;
	}
	public String getFollow_status() {
		return follow_status;
	}
	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}
	public String getFriends() {
		return friends;
	}
	public void setFriends(String friends) {
		this.friends = friends;
	}
	
	
}
