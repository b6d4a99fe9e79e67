/*
 * Models a question-and-answers reply: a code and info pair, the string fields official, orderby
 * and isAnswer, the company record, the question in Que, the answers as a list of Ans, and
 * MyAnswerData pairing a feed id with an answer id. Every field is public and also has a getter
 * and setter, so direct field access and accessor calls read and write the same state. The three
 * inner classes are non-static, and Ans nests BeanData one level deeper. Each of them is therefore
 * tied to an instance of the class around it.
 */
package com.torsabex.wolonge.bean;

import java.util.ArrayList;

public class OfficeAdviceBean {

	/**
	 * The result code is a String, so it must be compared with equals against a string literal; ==
	 * would compare references.
	 */
	public String code;
	 /**
	  * Null when no answer list is set; for callers, an empty list and a missing one are different
	  * states.
	  */
	 public ArrayList<Ans> ans;
	 public String info;
	 public String official;
	 public String orderby;
	 /**
	  * Stored as text; the values that mean answered or not are not fixed in this class.
	  */
	 public String isAnswer;
	 /**
	  * Holds a reference to a CompanyBean; the getter and setter pass the same object, not a copy.
	  */
	 public CompanyBean company_info;

	 /**
	  * Pairs a feed id with an answer id, both as text; null until set.
	  */
	 public MyAnswerData myAnswerData;
	 public Que que;
	/**
	 * Inner class holding two string ids. It is non-static, so creating one by hand needs an
	 * OfficeAdviceBean, as in bean.new MyAnswerData().
	 */
	public class MyAnswerData{
		public String feed_id;
		public String ans_id;
		public String getFeed_id() {
			return feed_id;
		}
		public void setFeed_id(String feed_id) {
			this.feed_id = feed_id;
		}
		public String getAns_id() {
			return ans_id;
		}
		public void setAns_id(String ans_id) {
			this.ans_id = ans_id;
		}
		
	}
	/**
	 * One answer entry: ids, counters and forwarding fields as strings, its body in BeanData and
	 * the user record in user_info. Counter fields such as ans_count stay text, so a value like
	 * "3" must be parsed before it is used in arithmetic.
	 */
	public class Ans{
					public String add_time;
					public String agree;
					public String ans_count;
					public String buy_count;
					public String cid;
					/**
					 * Separate from BeanData.company_id; the two can hold different values, and
					 * neither is copied to the other.
					 */
					public String company_id;
					public String company_option;
					/**
					 * Declared with the other fields even though its type is declared further
					 * down; Java resolves inner types anywhere in the class body.
					 */
					public BeanData data;
					public String extra_object_id;
					public String feed_length;
					public String forward_type;//转发
					public String id;
					public String is_del;
					public String last_cid;
					public String last_feed_type;
					public String option_type;
					public String recommendCount;
					public String same_que_count;
					public String transpond;//转发
					public String transpond_id;//转发
					public String uid;
					/**
					 * Nested inside Ans, so building one by hand needs an Ans instance, as in
					 * ans.new BeanData(). It carries the content text, the question id, feed id,
					 * title and content, and two tag fields. tags and tags_value are separate, and
					 * no link is kept between them.
					 */
					public class BeanData{
										public String company_id;
										public String content;
										public String que_content;
										public String que_feed_id;
										public String que_id;
										public String que_title;
										public String tags;
										public String tags_value;
						
										public String getCompany_id() {
											return company_id;
										}
										public void setCompany_id(String company_id) {
											this.company_id = company_id;
										}
										public String getTags_value() {
											return tags_value;
										}
										public void setTags_value(String tags_value) {
											this.tags_value = tags_value;
										}
										
										public String getContent() {
											return content;
										}
										public void setContent(String content) {
											this.content = content;
										}
										public String getQue_content() {
											return que_content;
										}
										public void setQue_content(String que_content) {
											this.que_content = que_content;
										}
										public String getQue_feed_id() {
											return que_feed_id;
										}
										public void setQue_feed_id(String que_feed_id) {
											this.que_feed_id = que_feed_id;
										}
						
										public String getQue_id() {
											return que_id;
										}
										public void setQue_id(String que_id) {
											this.que_id = que_id;
										}
										public String getQue_title() {
											return que_title;
										}
										public void setQue_title(String que_title) {
											this.que_title = que_title;
										}
										public String getTags() {
											return tags;
										}
										public void setTags(String tags) {
											this.tags = tags;
										}
						
					}
					/**
					 * These two fields are declared after BeanData but belong to Ans like the
					 * fields above; declaration order does not affect access or accessors.
					 */
					public String zan_count;
					/**
					 * User record for the answer as a UserBean reference; null when absent.
					 */
					public UserBean user_info;
								
								
								/**
								 * The accessors below only read and write the public fields above,
								 * so assigning a field directly has the same effect as calling its
								 * setter.
								 */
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
								public String getZan_count() {
									return zan_count;
								}
								public void setZan_count(String zan_count) {
									this.zan_count = zan_count;
								}
								/**
								 * Returns the same BeanData object stored in data, so changes made
								 * through it are seen by every holder of this Ans.
								 */
								public BeanData getData() {
									return data;
								}
								public void setData(BeanData data) {
									this.data = data;
								}
								public UserBean getUser_info() {
									return user_info;
								}
								public void setUser_info(UserBean user_info) {
									this.user_info = user_info;
								}
								

	}

	 /**
	  * Holds the question itself, apart from the que_* strings inside each BeanData; nothing here
	  * checks that Que.id matches BeanData.que_id.
	  */
	 public class Que{
		 				public String add_time;
		 				public String ans_count;//答案 数量
		 				public String company_id;
		 				public String content;//问题内容
		 				public String id;
		 				public String que_title;//问题题目
		 				public String same_que_count;
		 				public String tags;//标签
		 				/**
		 				 * Type code of the question as text; the values it can take are not listed
		 				 * here.
		 				 */
		 				public String type;
		 				public String uid;
		 				public String getAdd_time() {
		 					return add_time;
		 				}
		 				public void setAdd_time(String add_time) {
		 					this.add_time = add_time;
		 				}
		 				public String getUid() {
		 					return uid;
		 				}
		 				public void setUid(String uid) {
		 					this.uid = uid;
		 				}
		 				public String getAns_count() {
		 					return ans_count;
		 				}
		 				public void setAns_count(String ans_count) {
		 					this.ans_count = ans_count;
		 				}
		 				public String getCompany_id() {
		 					return company_id;
		 				}
		 				public void setCompany_id(String company_id) {
		 					this.company_id = company_id;
		 				}
		 				public String getContent() {
		 					return content;
		 				}
		 				public void setContent(String content) {
		 					this.content = content;
		 				}
		 				public String getId() {
		 					return id;
		 				}
		 				public void setId(String id) {
		 					this.id = id;
		 				}
		 				public String getQue_title() {
		 					return que_title;
		 				}
		 				public void setQue_title(String que_title) {
		 					this.que_title = que_title;
		 				}
		 				public String getSame_que_count() {
		 					return same_que_count;
		 				}
		 				public void setSame_que_count(String same_que_count) {
		 					this.same_que_count = same_que_count;
		 				}
		 				public String getTags() {
		 					return tags;
		 				}
		 				public void setTags(String tags) {
		 					this.tags = tags;
		 				}
		 				public String getType() {
		 					return type;
		 				}
		 				public void setType(String type) {
		 					this.type = type;
		 				}
		 
		 }
	
	/**
	 * The outer accessors below map one for one to the public fields of OfficeAdviceBean. The
	 * getter and setter for myAnswerData are split around the Que accessors but act on the same
	 * field.
	 */
	public CompanyBean getCompany_info() {
		return company_info;
	}
	public void setCompany_info(CompanyBean company_info) {
		this.company_info = company_info;
	}
	public MyAnswerData getMyAnswerData() {
		return myAnswerData;
	}

	public Que getQue() {
		return que;
	}

	public void setQue(Que que) {
		this.que = que;
	}

	public void setMyAnswerData(MyAnswerData myAnswerData) {
		this.myAnswerData = myAnswerData;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

	/**
	 * Returns the raw string code, or null if the field was never set.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<Ans> getAns() {
		return ans;
	}

	public void setAns(ArrayList<Ans> ans) {
		this.ans = ans;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

}
