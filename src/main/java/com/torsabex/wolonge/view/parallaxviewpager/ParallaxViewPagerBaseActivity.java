package com.torsabex.wolonge.view.parallaxviewpager;

import com.torsabex.wolonge.parallaxviewpager.PersonParallaxViewPagerBaseActivity;

/**
 * 公司的工作感受/面试体验视差页的宿主，和个人页用同一个实现
 */
public abstract class ParallaxViewPagerBaseActivity extends PersonParallaxViewPagerBaseActivity {
}
