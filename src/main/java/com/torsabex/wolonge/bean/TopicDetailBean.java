/*
 * Parses a topic-detail reply from JSON with a default Gson instance and exposes it as a tree of
 * plain holders. The top level carries a code, a comment list, the current user, an info string, a
 * recommended flag and a share link. feed_info nests a FeedInfo, whose data field nests a Data
 * holding content, image and topic values. handleThis is the only method that does any work; the
 * rest are direct getters and setters.
 */
package com.torsabex.wolonge.bean;

import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 话题 解构 详情
 */
public class TopicDetailBean {

	/**
	 * A reply without a code key leaves this at 0, since Gson only sets fields whose keys are
	 * present.
	 */
	private int code;
	/**
	 * Filled as an ArrayList because that is the declared type; a missing key leaves it null, so
	 * callers must check before iterating.
	 */
	private ArrayList<Comment> commentList;
	private UserBean cur;
	private FeedInfo feed_info;
	private String info;
	/**
	 * Kept as a string, so a numeric or text flag from the server is stored as text and left to
	 * callers to interpret.
	 */
	private String is_recommended;
	private String share_url;

	/**
	 * Turns a raw response body into a TopicDetailBean by matching JSON keys to the field names as
	 * written. It returns null both when parsing throws and when the input is null or empty, so
	 * every caller must handle a null result.
	 */
	public static TopicDetailBean handleThis(String res_string) {
		Gson gson = new Gson();
		TopicDetailBean parseObj = null;
		try {
			parseObj = gson.fromJson(res_string, TopicDetailBean.class);
		} catch (Exception e) {
			// Any exception, such as malformed JSON or a value of the wrong shape, is swallowed
			// here after a fixed message is passed to Util.showToast; nothing is rethrown.
			Util.showToast("服务器错误");
		}
		return parseObj;
	}

	public String getIs_recommended() {
		return is_recommended;
	}

	public void setIs_recommended(String is_recommended) {
		this.is_recommended = is_recommended;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public UserBean getCur() {
		return cur;
	}

	public void setCur(UserBean cur) {
		this.cur = cur;
	}

	public FeedInfo getFeed_info() {
		return feed_info;
	}

	public void setFeed_info(FeedInfo feed_info) {
		this.feed_info = feed_info;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Non-static inner class for the feed_info object. Every value, counts included, is a string,
	 * so a reply of "ans_count":"12" arrives as the text 12 and callers must convert it
	 * themselves.
	 */
	public class FeedInfo {
		private String add_time;
		private String agree;
		private String ans_count;
		private String buy_count;
		private String cid;
		private String company_id;
		private String company_option;
		private Data data;
		private String extra_object_id;
		private String feed_length;
		private String forward_type;
		private String id;
		private String is_del;
		private String last_cid;
		private String last_feed_type;
		private String nice_count;
		private String option_type;
		/**
		 * Unlike its neighbours this name is camelCase; the default Gson maps names as written, so
		 * the JSON key must be recommendCount for this field to fill.
		 */
		private String recommendCount;
		private String same_que_count;
		private String transpond;
		private String transpond_id;
		private String uid;
		private String view_count;

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getAgree() {
			return agree;
		}

		public void setAgree(String agree) {
			this.agree = agree;
		}

		public String getAns_count() {
			return ans_count;
		}

		public void setAns_count(String ans_count) {
			this.ans_count = ans_count;
		}

		public String getBuy_count() {
			return buy_count;
		}

		public void setBuy_count(String buy_count) {
			this.buy_count = buy_count;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getCompany_id() {
			return company_id;
		}

		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}

		public String getCompany_option() {
			return company_option;
		}

		public void setCompany_option(String company_option) {
			this.company_option = company_option;
		}

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public String getExtra_object_id() {
			return extra_object_id;
		}

		public void setExtra_object_id(String extra_object_id) {
			this.extra_object_id = extra_object_id;
		}

		public String getFeed_length() {
			return feed_length;
		}

		public void setFeed_length(String feed_length) {
			this.feed_length = feed_length;
		}

		public String getForward_type() {
			return forward_type;
		}

		public void setForward_type(String forward_type) {
			this.forward_type = forward_type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIs_del() {
			return is_del;
		}

		public void setIs_del(String is_del) {
			this.is_del = is_del;
		}

		public String getLast_cid() {
			return last_cid;
		}

		public void setLast_cid(String last_cid) {
			this.last_cid = last_cid;
		}

		public String getLast_feed_type() {
			return last_feed_type;
		}

		public void setLast_feed_type(String last_feed_type) {
			this.last_feed_type = last_feed_type;
		}

		public String getNice_count() {
			return nice_count;
		}

		public void setNice_count(String nice_count) {
			this.nice_count = nice_count;
		}

		public String getOption_type() {
			return option_type;
		}

		public void setOption_type(String option_type) {
			this.option_type = option_type;
		}

		public String getRecommendCount() {
			return recommendCount;
		}

		public void setRecommendCount(String recommendCount) {
			this.recommendCount = recommendCount;
		}

		public String getSame_que_count() {
			return same_que_count;
		}

		public void setSame_que_count(String same_que_count) {
			this.same_que_count = same_que_count;
		}

		public String getTranspond() {
			return transpond;
		}

		public void setTranspond(String transpond) {
			this.transpond = transpond;
		}

		public String getTranspond_id() {
			return transpond_id;
		}

		public void setTranspond_id(String transpond_id) {
			this.transpond_id = transpond_id;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getView_count() {
			return view_count;
		}

		public void setView_count(String view_count) {
			this.view_count = view_count;
		}
	}

	/**
	 * Non-static inner class for the data object inside feed_info. All five values stay strings,
	 * show_time included, so any date or time parsing is up to the caller.
	 */
	public class Data {
		private String content;
		private String image_url;
		private String show_time;
		private String topic_id;
		private String topic_name;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getShow_time() {
			return show_time;
		}

		public void setShow_time(String show_time) {
			this.show_time = show_time;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

		public String getTopic_name() {
			return topic_name;
		}

		public void setTopic_name(String topic_name) {
			this.topic_name = topic_name;
		}
	}

}
