/*
 * Plain holder for a profile summary: two int flags, several int counters, a code and info pair, a
 * nested UserBean and a list of Accessuname entries. Each field has one getter and one setter, and
 * there is no other logic. Fields stay 0 or null until set, so a reader cannot tell an unset
 * counter from a real zero.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

public class MineFramentDataBean {

	/**
	 * Both profile flags are ints rather than booleans, so callers compare them against numbers;
	 * the values that mean yes or no are not fixed in this class.
	 */
	private int hasEduProfile;
	private int hasWorkProfile;
	private int allFeedCount;
	private int followCompanyCount;
	/**
	 * Stays null until set, so callers that loop over it need a null check first.
	 */
	private List<Accessuname> accessUname;
	private int code;
	private int companyFeelingCount;
	private int fansCount;
	private int followCount;
	private String info;
	private int qaCount;
	private UserBean uname;
	
	public int getHasEduProfile() {
		return hasEduProfile;
	}
	public void setHasEduProfile(int hasEduProfile) {
		this.hasEduProfile = hasEduProfile;
	}
	public int getHasWorkProfile() {
		return hasWorkProfile;
	}
	public void setHasWorkProfile(int hasWorkProfile) {
		this.hasWorkProfile = hasWorkProfile;
	}
	public int getAllFeedCount() {
		return allFeedCount;
	}
	public void setAllFeedCount(int allFeedCount) {
		this.allFeedCount = allFeedCount;
	}
	public int getFollowCompanyCount() {
		return followCompanyCount;
	}
	public void setFollowCompanyCount(int followCompanyCount) {
		this.followCompanyCount = followCompanyCount;
	}
	public List<Accessuname> getAccessUname() {
		return accessUname;
	}
	public void setAccessUname(List<Accessuname> accessUname) {
		this.accessUname = accessUname;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getCompanyFeelingCount() {
		return companyFeelingCount;
	}
	public void setCompanyFeelingCount(int companyFeelingCount) {
		this.companyFeelingCount = companyFeelingCount;
	}
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public int getFollowCount() {
		return followCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getQaCount() {
		return qaCount;
	}
	public void setQaCount(int qaCount) {
		this.qaCount = qaCount;
	}
	public UserBean getUname() {
		return uname;
	}
	public void setUname(UserBean uname) {
		this.uname = uname;
	}

	/**
	 * Non-static inner class, so code that builds one by hand needs an enclosing bean, as in
	 * bean.new Accessuname(). Each entry keeps a uid, a sex value and an avatar value, all as
	 * strings.
	 */
	public class Accessuname {
		
		private String user_sex;
		private String uid;
		private String user_avatar;
		public String getUser_sex() {
			return user_sex;
		}
		public void setUser_sex(String user_sex) {
			this.user_sex = user_sex;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getUser_avatar() {
			return user_avatar;
		}
		public void setUser_avatar(String user_avatar) {
			this.user_avatar = user_avatar;
		}
	}
}
