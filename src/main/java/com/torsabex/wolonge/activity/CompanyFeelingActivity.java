package com.torsabex.wolonge.activity;

import org.androidannotations.annotations.EActivity;

/**
 * 我的工作感受和面试体验：extra uid 的全部公司感受，就是不带公司的 CompanyFeelListOnePerson。
 */
@EActivity
public class CompanyFeelingActivity extends CompanyFeelListOnePerson {
}
