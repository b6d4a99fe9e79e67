/*
 * Carries one user's profile record as a Serializable set of string fields that Gson fills from,
 * and writes to, JSON whose keys match the field names. Every field is marked @Expose and is
 * reached only through a plain getter and setter pair. The object holds no logic, performs no
 * conversion and keeps no relations between fields, so callers read back whatever text the server
 * sent, or null where a key was missing.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

//用户资料实体类
public class UserDetailBean implements Serializable {

	@Expose
	private String user_birthday;//生日
	@Expose
	private String username;//名称
	@Expose
	private String trade;//行业
	@Expose
	private String user_comment;//签名
	@Expose
	private String user_avatar;//头像URL
	/**
	 * uid and id are filled from separate keys and nothing here ties them together, so getUid and
	 * getId can return different values.
	 */
	@Expose
	private String uid;//用户ID
	/**
	 * Salary, like the counts and years below, is kept as text and never parsed here. A caller
	 * converting it to a number has to cope with null, an empty string or non-digit text itself.
	 */
	@Expose
	private String salary;//薪酬
	/**
	 * The time fields (this one, read_sys_notice_time, add_time and last_login_time) are stored
	 * exactly as received. Their format is not checked, so comparing or ordering them needs
	 * parsing by the caller.
	 */
	@Expose
	private String company_dynamic_read_time;
	@Expose
	private String id;
	@Expose
	private String is_del;
	@Expose
	private String office;//职务
	@Expose
	private String company_id;
	@Expose
	private String school;//学校
	@Expose
	private String user_login_name;
	@Expose
	private String client_id;
	/**
	 * discipline and discipline_parent are set independently, and nothing keeps the pair
	 * consistent.
	 */
	@Expose
	private String discipline;//专业
	@Expose
	private String province;
	@Expose
	private String functions;
	@Expose
	private String professional;
	@Expose
	private String start_year;
	@Expose
	private String company;
	@Expose
	private String profession_id;//职业ID
	@Expose
	private String reset_code;
	@Expose
	private String active;
	/**
	 * Stored as received; nothing checks it against start_year or end_year.
	 */
	@Expose
	private String start_mouth;
	@Expose
	private String discipline_parent;//学科ID
	@Expose
	private String user_position;//职业
	@Expose
	private String user_status;
	@Expose
	private String working_years;
	@Expose
	private String user_nick_name;
	@Expose
	private String degree;//学位
	@Expose
	private String read_sys_notice_time;
	@Expose
	private String end_year;
	@Expose
	private String mobile;
	@Expose
	private String ip;
	@Expose
	private String add_time;
	@Expose
	private String profession;//行业
	@Expose
	private String last_login_time;
	@Expose
	private String user_full_name;
	/**
	 * Kept as raw text; no mapping to a display label happens here.
	 */
	@Expose
	private String user_sex;//性别
	/**
	 * A count held as a string, so an absent key leaves it null rather than zero.
	 */
	@Expose
	private String nice_count;
	/**
	 * Each getter returns the stored reference unchanged, giving null for any key the JSON lacked
	 * or the setter never set.
	 */
	public String getUser_birthday() {
		return user_birthday;
	}
	/**
	 * Each setter stores its argument as is, with no trimming or validation, so passing null
	 * clears the field.
	 */
	public void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTrade() {
		return trade;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public String getUser_comment() {
		return user_comment;
	}
	public void setUser_comment(String user_comment) {
		this.user_comment = user_comment;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getCompany_dynamic_read_time() {
		return company_dynamic_read_time;
	}
	public void setCompany_dynamic_read_time(String company_dynamic_read_time) {
		this.company_dynamic_read_time = company_dynamic_read_time;
	}
	public String getIs_del() {
		return is_del;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getUser_login_name() {
		return user_login_name;
	}
	public void setUser_login_name(String user_login_name) {
		this.user_login_name = user_login_name;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getFunctions() {
		return functions;
	}
	public void setFunctions(String functions) {
		this.functions = functions;
	}
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	public String getStart_year() {
		return start_year;
	}
	public void setStart_year(String start_year) {
		this.start_year = start_year;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getReset_code() {
		return reset_code;
	}
	public void setReset_code(String reset_code) {
		this.reset_code = reset_code;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getDiscipline_parent() {
		return discipline_parent;
	}
	public void setDiscipline_parent(String discipline_parent) {
		this.discipline_parent = discipline_parent;
	}
	public String getStart_mouth() {
		return start_mouth;
	}
	public void setStart_mouth(String start_mouth) {
		this.start_mouth = start_mouth;
	}
	public String getUser_position() {
		return user_position;
	}
	public void setUser_position(String user_position) {
		this.user_position = user_position;
	}
	public String getUser_status() {
		return user_status;
	}
	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}
	public String getUser_nick_name() {
		return user_nick_name;
	}
	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}
	public String getEnd_year() {
		return end_year;
	}
	public void setEnd_year(String end_year) {
		this.end_year = end_year;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getUser_full_name() {
		return user_full_name;
	}
	public void setUser_full_name(String user_full_name) {
		this.user_full_name = user_full_name;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getNice_count() {
		return nice_count;
	}
	public void setNice_count(String nice_count) {
		this.nice_count = nice_count;
	}
	public String getWorking_years() {
		return working_years;
	}
	public void setWorking_years(String working_years) {
		this.working_years = working_years;
	}
	public String getLast_login_time() {
		return last_login_time;
	}
	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getRead_sys_notice_time() {
		return read_sys_notice_time;
	}
	public void setRead_sys_notice_time(String read_sys_notice_time) {
		this.read_sys_notice_time = read_sys_notice_time;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getDiscipline() {
		return discipline;
	}
	public void setDiscipline(String discipline) {
		this.discipline = discipline;
	}
	/**
	 * profession_id and profession are independent fields; changing one through its setter does
	 * not update the other.
	 */
	public String getProfession_id() {
		return profession_id;
	}
	public void setProfession_id(String profession_id) {
		this.profession_id = profession_id;
	}
	
	
	
	
	
}
