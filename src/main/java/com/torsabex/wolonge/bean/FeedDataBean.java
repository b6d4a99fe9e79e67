package com.torsabex.wolonge.bean;

//FeedBean.data的类型，目前不读取其中的字段
public class FeedDataBean {
}
