/*
 * Holds a set of notice counters, one int per kind, with a result code and info text. It provides
 * getters, setters and a toString that prints every field.
 */
package com.torsabex.wolonge.bean;

public class NewNoticeCountBean {
	/**
	 * Prints all eleven fields on one line, with info in single quotes. For code 0, info ok and
	 * every counter 0 it gives NewNoticeCountBean{code=0, info='ok', all=0, sys=0,invite = 0,
	 * recommend=0, ...}. A null info prints as 'null'.
	 */
	@Override
	public String toString() {
		return "NewNoticeCountBean{" +
				"code=" + code +
				", info='" + info + '\'' +
				", all=" + all +
				", sys=" + sys +
				",invite = " + invite +
				", recommend=" + recommend +
				", at=" + at +
				", ct=" + ct +
				", msg=" + msg +
				", newFan=" + newFan +
				", qa=" + qa +
				'}';
	}

	private int code;
	private String info;
	/**
	 * Nothing here ties all to the sum of the other counters; each one is set on its own.
	 */
	private int all;
	private int sys;
	private int invite;
	private int recommend;
	private int at;
	private int ct;
	private int msg;
	private int newFan;
	private int qa;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}


	public int getInvite() {
		return invite;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getAt() {
		return at;
	}

	public void setAt(int at) {
		this.at = at;
	}

	public int getCt() {
		return ct;
	}

	public void setCt(int ct) {
		this.ct = ct;
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public int getNewFan() {
		return newFan;
	}

	public void setNewFan(int newFan) {
		this.newFan = newFan;
	}

	public int getQa() {
		return qa;
	}

	public void setQa(int qa) {
		this.qa = qa;
	}

}
