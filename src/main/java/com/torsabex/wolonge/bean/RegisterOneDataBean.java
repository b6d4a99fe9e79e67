package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

/**
 * 注册完成后返回解构
 */
public class RegisterOneDataBean {

	@Expose
	private String nick_name_exists_err;
	@Expose
	private String email_err;
	@Expose
	private String email_exists_err;
	@Expose
	private String mobile_err;
	@Expose
	private String code_timeout_err;
	@Expose
	private String code_err;
	@Expose
	private String nick_name_err;
	@Expose
	private String password_empty_err;
	/**
	 * This is a primitive int, so a response without a code key parses to 0. A 0 here alone does
	 * not show that code was present.
	 */
	@Expose
	private int code;
	@Expose
	private String info;
	/**
	 * This is null when the response has no logintoken key.
	 */
	@Expose
	private String logintoken;

	/**
	 * @return The nick_name_exists_err
	 */
	public String getNick_name_exists_err() {
		return nick_name_exists_err;
	}

	/**
	 * @param nick_name_exists_err
	 *            The nick_name_exists_err
	 */
	public void setNick_name_exists_err(String nick_name_exists_err) {
		this.nick_name_exists_err = nick_name_exists_err;
	}

	/**
	 * @return The email_err
	 */
	public String getEmail_err() {
		return email_err;
	}

	/**
	 * @param email_err
	 *            The email_err
	 */
	public void setEmail_err(String email_err) {
		this.email_err = email_err;
	}

	/**
	 * @return The email_exists_err
	 */
	public String getEmail_exists_err() {
		return email_exists_err;
	}

	/**
	 * @param email_exists_err
	 *            The email_exists_err
	 */
	public void setEmail_exists_err(String email_exists_err) {
		this.email_exists_err = email_exists_err;
	}

	/**
	 * @return The mobile_err
	 */
	public String getMobile_err() {
		return mobile_err;
	}

	/**
	 * @param mobile_err
	 *            The mobile_err
	 */
	public void setMobile_err(String mobile_err) {
		this.mobile_err = mobile_err;
	}

	/**
	 * @return The code_timeout_err
	 */
	public String getCode_timeout_err() {
		return code_timeout_err;
	}

	/**
	 * @param code_timeout_err
	 *            The code_timeout_err
	 */
	public void setCode_timeout_err(String code_timeout_err) {
		this.code_timeout_err = code_timeout_err;
	}

	/**
	 * @return The nick_name_err
	 */
	public String getNick_name_err() {
		return nick_name_err;
	}

	/**
	 * @param nick_name_err
	 *            The nick_name_err
	 */
	public void setNick_name_err(String nick_name_err) {
		this.nick_name_err = nick_name_err;
	}

	/**
	 * @return The password_empty_err
	 */
	public String getPassword_empty_err() {
		return password_empty_err;
	}

	/**
	 * @param password_empty_err
	 *            The password_empty_err
	 */
	public void setPassword_empty_err(String password_empty_err) {
		this.password_empty_err = password_empty_err;
	}

	/**
	 * @return The code_err
	 */
	public String getCode_err() {
		return code_err;
	}

	/**
	 * @param code_err
	 *            The code_err
	 */
	public void setCode_err(String code_err) {
		this.code_err = code_err;
	}

	/**
	 * @return The code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            The code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return The info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            The info
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * @return The logintoken
	 */
	public String getLogintoken() {
		return logintoken;
	}

	/**
	 * @param logintoken
	 *            The logintoken
	 */
	public void setLogintoken(String logintoken) {
		this.logintoken = logintoken;
	}

}
