package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

/**
 * 搜索用户解构
 */
public class SearchUserResultBean {
	
	@Expose
	private String job;
	@Expose
	private String uid;
	@Expose
	private String user_nick_name;
	@Expose
	private String functions;
	@Expose
	private String city;
	@Expose
	private String real_city;
	@Expose
	private String province;
	@Expose
	private String user_sex;
	@Expose
	private String working_years;
	@Expose
	private String company_id;
	@Expose
	private String company;
	@Expose
	private String info;
	
	/**
	 * This stays "3" when the response omits follow, because Gson keeps the value set during
	 * construction. An explicit null in the JSON still overwrites it.
	 */
	@Expose
	private String follow = "3";



	/**
	 * @return The job
	 */
	public String getJob() {
		return job;
	}

	/**
	 * @param job The job
	 */
	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * @return The uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            The uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return The user_nick_name
	 */
	public String getUser_nick_name() {
		return user_nick_name;
	}

	/**
	 * @param user_nick_name
	 *            The user_nick_name
	 */
	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	/**
	 * @return The functions
	 */
	public String getFunctions() {
		return functions;
	}

	/**
	 * @param functions
	 *            The functions
	 */
	public void setFunctions(String functions) {
		this.functions = functions;
	}

	/**
	 * @return The city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city The city
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @return The real_city
	 */
	public String getReal_city() {
		return real_city;
	}

	/**
	 * @param real_city The real_city
	 */
	public void setReal_city(String real_city) {
		this.real_city = real_city;
	}

	/**
	 * @return The province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @param province The province
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * @return The user_sex
	 */
	public String getUser_sex() {
		return user_sex;
	}

	/**
	 * @param user_sex The user_sex
	 */
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	/**
	 * @return The working_years
	 */
	public String getWorking_years() {
		return working_years;
	}

	/**
	 * @param working_years The working_years
	 */
	public void setWorking_years(String working_years) {
		this.working_years = working_years;
	}

	/**
	 * @return The company_id
	 */
	public String getCompany_id() {
		return company_id;
	}

	/**
	 * @param company_id The company_id
	 */
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * getInfonfo and setInfonfo read and write the info field. The setter's parameter named
	 * company is stored in info.
	 */
	public String getInfonfo() {
		return info;
	}

	public void setInfonfo(String company) {
		this.info = company;
	}
	
	/**
	 * Two beans are equal when their uid strings match. If this uid is null or o is null, it falls
	 * back to identity. o is cast without a type check, so it must be a SearchUserResultBean. A
	 * null uid on o gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(this.uid == null || o == null)
			return super.equals(o);
		else {
			return this.uid.equals(((SearchUserResultBean)o).getUid());
		}
	}

	@Override
	public int hashCode() {
		return this.uid == null ? super.hashCode() : this.uid.hashCode();
	}
	
	

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	
}
