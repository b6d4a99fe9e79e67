/*
 * Shows a first-run swipeable guide with one page per entry in the guide_titles and guide_texts
 * string arrays. The start button appears only on the last page. enter() sends the user to login
 * when no login token is stored, to phone binding when no phone number is stored, and to the main
 * screen otherwise, then closes the guide.
 */
package com.torsabex.wolonge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.view.PageTransformerAlpha;
import com.umeng.analytics.MobclickAgent;

/**
 * 第一次打开时的引导页，最后一页的按钮和启动页一样分流：未登录去登录，没绑手机先去绑定，否则进主页。
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The two arrays are paired by index; the page count comes from titles, so texts must have
        // at least as many entries.
        final String[] titles = getResources().getStringArray(R.array.guide_titles);
        final String[] texts = getResources().getStringArray(R.array.guide_texts);
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setPageTransformer(false, new PageTransformerAlpha());
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated fresh and added to the container here. destroyItem removes
                // it, and isViewFromObject can compare by identity because the page view itself is
                // the key object.
                View page = View.inflate(GuideActivity.this, R.layout.item_guide_page, null);
                ((TextView) page.findViewById(R.id.tv_guide_title)).setText(titles[position]);
                ((TextView) page.findViewById(R.id.tv_guide_text)).setText(texts[position]);
                View start = page.findViewById(R.id.tv_guide_start);
                // Only the final page, at index titles.length - 1, shows and wires the start
                // button; on other pages it keeps its layout visibility.
                if (position == titles.length - 1) {
                    start.setVisibility(View.VISIBLE);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enter();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void enter() {
        // The login token is read from the "pre_user_info" preferences; a null or empty token
        // counts as logged out.
        String token = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("logintoken", null);
        if (TextUtils.isEmpty(token)) {
            LoginActivity_.intent(this).start();
        } else if (TextUtils.isEmpty(SPUtil.getMyPhoneNum())) {
            startActivity(new Intent(this, PersonBindPhoneBeforeMain.class));
        } else {
            MainActivity_.intent(this).start();
        }
        // The guide finishes after each branch, so Back from the next screen does not return to
        // it.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
