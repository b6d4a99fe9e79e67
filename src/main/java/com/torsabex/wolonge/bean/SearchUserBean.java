/*
 * Plain holder for a user-search reply: a numeric code, a list of UserBean results and a nested
 * FollowStatus with two string lists, friends and my_follows. Each setter stores the reference it
 * is given, so caller and bean share the same list objects.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

/**
 * 搜索用户最外层
 * 
 */
public class SearchUserBean {
	
	private int code;
	private List<UserBean> info;
	private FollowStatus follow_status;
	
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public FollowStatus getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(FollowStatus follow_status) {
		this.follow_status = follow_status;
	}

	public List<UserBean> getInfo() {
		return info;
	}

	public void setInfo(List<UserBean> info) {
		this.info = info;
	}



	/**
	 * Non-static inner class, so each FollowStatus instance belongs to an enclosing SearchUserBean
	 * instance.
	 */
	public class FollowStatus{
		
		private List<String> friends;
		private List<String> my_follows;
		
		public List<String> getFriends() {
			return friends;
		}
		public void setFriends(List<String> friends) {
			this.friends = friends;
		}
		public List<String> getMy_follows() {
			return my_follows;
		}
		public void setMy_follows(List<String> my_follows) {
			this.my_follows = my_follows;
		}



		
		
		
	}
	
}
