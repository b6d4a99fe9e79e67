package com.torsabex.wolonge.bean;

import java.io.Serializable;

/**
 * 感受详情里的热点推荐，字段同HotBean.RecommendsEntity。随CompanyFeelDetailBean序列化时
 * 父类的字段不会写出。
 */
public class FeedHotRecommendBean extends HotBean.RecommendsEntity implements Serializable {
}
