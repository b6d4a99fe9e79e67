package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

/**
 * 话题
 */
public class TopicBean {

	@Expose
	private String subject_img;

	@Expose
	private String subject_desc;

	@Expose
	private String subject_title;

	@Expose
	private String subject_url;

	@Expose
	private int view_count;

	/**
	 * @return The subject_img
	 */
	public String getSubject_img() {
		return subject_img;
	}

	/**
	 * @param subject_img
	 *            The subject_img
	 */
	public void setSubject_img(String subject_img) {
		this.subject_img = subject_img;
	}

	/**
	 * @return The subject_desc
	 */
	public String getSubject_desc() {
		return subject_desc;
	}

	/**
	 * @param subject_desc
	 *            The subject_desc
	 */
	public void setSubject_desc(String subject_desc) {
		this.subject_desc = subject_desc;
	}

	/**
	 * @return The subject_url
	 */
	public String getSubject_url() {
		return subject_url;
	}

	/**
	 * @param subject_url
	 *            The subject_url
	 */
	public void setSubject_url(String subject_url) {
		this.subject_url = subject_url;
	}

	/**
	 * @return The view_count
	 */
	public int getView_count() {
		return view_count;
	}

	/**
	 * @param view_count
	 *            The view_count
	 */
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	/**
	 * @return The subject_title
	 */
	public String getSubject_title() {
		return subject_title;
	}

	/**
	 * @param subject_title
	 *            The subject_title
	 */
	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}

	/**
	 * Two topics are equal when their subject_url strings match. If the object is null or this
	 * subject_url is null, it falls back to identity. The argument is cast without a type check,
	 * so it must be a TopicBean. A null subject_url on it gives false.
	 */
	@Override
	public boolean equals(Object object) {
		if(object != null && this.subject_url != null){
			TopicBean bean = (TopicBean) object;
			return this.subject_url.equals(bean.getSubject_url());
		}else{
			return super.equals(object);
		}
	}

	@Override
	public int hashCode() {
		return this.subject_url != null ? this.subject_url.hashCode() : super.hashCode();
	}

}
