/*
 * Collects benefit tags for a salary share and posts them with the job details passed in by the
 * launching screen. initViews builds a fixed row of popular tags, and tapping one copies it into
 * the chosen-tag layout. addClick adds typed tags, checking their length and duplicates and
 * capping them at three. Both paths keep the list field and the chips in flWelfare in step, and
 * each chip's delete control removes the tag from both. The publish menu item joins the list into
 * a comma string, maps the job property label to a numeric code, and sends only one post at a
 * time, guarded by flag.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.WelfareActivityEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_welfare)
public class WelfareActivity extends AppCompatActivity
{
	@Extra
	Bundle bundle;
	@Extra
	String companyId;
	/**
	 * Selected tags in the order they were added; it mirrors the chips in flWelfare and is the
	 * only source for the benefits parameter.
	 */
	private List<String> list;
	private List<String> hotList;
	/**
	 * True while no publish request is in flight; cleared when a post starts and set back on every
	 * response path and on the empty-list early return.
	 */
	private boolean flag = true;
	/**
	 * Number of typed (custom) tags currently shown, capped at 3 in addClick; tags picked from the
	 * hot row do not count toward it.
	 */
	private int count = 0;

	@Override
	protected void onStart()
	{
		super.onStart();
		// With no chips on screen the list is emptied, so it never holds tags that have no chip to
		// delete them.
		if(flWelfare.getChildCount() == 0)
		{
			list.clear();
		}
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

	@ViewById
	Toolbar toolbar;
	@AfterViews
	void initViews()
	{
		Util.changeStatusColor(getWindow());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SmileyPickerUtility.hideSoftInput(etWelfare);
				finish();
			}
		});
		// Both lists are created here, before any click handler or onStart can use them.
		hotList = new ArrayList<>();
		list = new ArrayList<>();
		flWelfare.setLayoutAnimation(getAnimationController());
		
		flHotWelfare.removeAllViews();
        hotList.add("带薪年假");
        hotList.add("期权股票");
        hotList.add("补充医疗");
        hotList.add("年终奖");
        hotList.add("公积金");
        hotList.add("体检");
        hotList.add("旅游");
	        
        // Each hot tag is inserted at index 0, so the row shows them in reverse order and the last
        // one added appears first.
        for(final String text : hotList)
        {
        	View view = LayoutInflater.from(this).inflate(R.layout.item_added_welfare, null);
    		android.widget.TextView tvContent = (android.widget.TextView) view.findViewById(R.id.tv_welfare_content);
    		android.widget.TextView tvDelete = (android.widget.TextView) view.findViewById(R.id.tv_delete_welfare);
    		tvContent.setText(text);
    		// Hot-row chips hide their delete control; only chips in flWelfare get one.
    		tvDelete.setVisibility(View.GONE);
    		view.setTag(text);
    		flHotWelfare.addView(view, 0);
    		
    		view.setOnClickListener(new View.OnClickListener() 
    		{
    			@Override
    			public void onClick(View v) 
    			{
    				// Any tag already in the list, whether typed or picked, is refused with a
    				// toast, so the list never holds two equal strings.
    				if(list.contains(text))
    				{
    					Util.showToast(WelfareActivity.this, "请勿重复添加");
    				}
    				else
    				{
    					list.add(text);
    			        final View view = LayoutInflater.from(WelfareActivity.this).inflate(R.layout.item_added_welfare, null);
    					android.widget.TextView tvContent = (android.widget.TextView) view.findViewById(R.id.tv_welfare_content);
    					android.widget.TextView tvDelete = (android.widget.TextView) view.findViewById(R.id.tv_delete_welfare);
    					tvContent.setText(text);
    					view.setTag(text);
    					flWelfare.addView(view, 0);
    					tvDelete.setOnClickListener(new View.OnClickListener() 
    					{
    						@Override
    						public void onClick(View v) 
    						{
    							// The chip and its tag leave together; List.remove(Object) drops
    							// the first equal string, which is the only one because duplicates
    							// are refused.
    							flWelfare.removeView(view);
    							list.remove(text);
    						}
    					});
    				}
    			}
    		});
        }

		// Returning false lets the touch go on to child views; the listener only hides the
		// keyboard when a press starts.
		llRoot.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					SmileyPickerUtility.hideSoftInput(etWelfare);
				}
				return false;
			}
		});
	}
	@ViewById
	LinearLayout llRoot;
    @ViewById
    FlowLayout flHotWelfare;
    @ViewById
    FlowLayout flWelfare;
    @ViewById
    EditText etWelfare;
    @ViewById
    TextView tvAdd;
    /**
     * Builds the animation flWelfare plays on its children: each child fades from 0 to 1 while
     * sliding down from one own height above (-1.0 relative Y) over 300 ms, and the 0.5 delay
     * starts each next child 150 ms after the previous one.
     */
    protected LayoutAnimationController getAnimationController() 
	{
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Click(R.id.add)
	void addClick() {
		final String welfare = etWelfare.getText().toString();
        // Length is counted in chars, so a 7-character entry is rejected: the field is cleared and
        // the limit is shown as the hint. Empty input passes neither branch and does nothing.
        if(welfare.length() > 6){
			etWelfare.setText("");
			etWelfare.setHint(Util.getSpannableString("每个福利标签不能超过六个字", this));
		}else if(!TextUtils.isEmpty(welfare)){
			if(list.contains(welfare)){
				etWelfare.setText("");
				etWelfare.setHint(Util.getSpannableString("请勿重复添加", this));
			}else
			if(count < 3){
				list.add(welfare);
				count++;
				final View view = LayoutInflater.from(this).inflate(R.layout.item_added_welfare, null);
				android.widget.TextView tvContent = (android.widget.TextView) view.findViewById(R.id.tv_welfare_content);
				android.widget.TextView tvDelete = (android.widget.TextView) view.findViewById(R.id.tv_delete_welfare);
				tvContent.setText(welfare);
				view.setTag(welfare);
				flWelfare.addView(view, 0);
				etWelfare.setText("");
				// Clears the hint so an earlier error message does not linger.
				etWelfare.setHint(Util.getSpannableString("", this));
				tvDelete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						flWelfare.removeView(view);
						list.remove(welfare);
						// Lowering count on delete frees a slot for another typed tag.
						count--;
					}
				});
			}else {
				etWelfare.setText("");
				etWelfare.setHint(Util.getSpannableString("自定义标签不能超过3个。",this));
			}
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.menu_welfare, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        if(item.getItemId() == R.id.action_publish)
        {
        	// When flag is false a post is already running, so control skips to the wait dialog
        	// below instead of posting again.
        	if(flag){
                flag = false;
                if(list.size() <= 0)
                {
                    etWelfare.setHint(Util.getSpannableString("至少要添加一种福利", this));
                    // flag is restored because no request was sent.
                    flag = true;
                    return true;
                }

                int count = flWelfare.getChildCount();
                StringBuilder builder = new StringBuilder();
                // Joins the tags with commas and no trailing comma; for example, two tags A and B
                // give "A,B".
                for(int i = 0; i < list.size(); i++){
                    if(i != list.size() - 1){
                        builder.append(list.get(i)+",");
                    }else {
                        builder.append(list.get(i));
                    }
                }

                String welfare = builder.toString();
                // The job details are read from the "bundle" extra of the launching intent.
                Bundle bundle = getIntent().getBundleExtra("bundle");
                String position = bundle.getString("position");
                String salary = bundle.getString("salary");
                String welfareYear = bundle.getString("welfareYear");
                String workPlace = bundle.getString("workPlace");
                String profile = bundle.getString("profile");
                String property = bundle.getString("property");

                // Maps the three known property labels to "1", "2" and "3"; any other value is
                // sent unchanged.
                if("全职".equals(property)){
                    property = "1";
                }else
                if("兼职".equals(property)){
                    property = "2";
                }else
                if("实习".equals(property))
                {
                	property = "3";
                }
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("feed_type","share_salary");
                params.add("company_id",companyId);
                params.add("job_name",position);
                params.add("city",workPlace);
                params.add("status",property);
                params.add("profession",profile);
                params.add("that_salary_year",welfareYear);
                params.add("monthly_salary",salary);
                params.add("benefits",welfare);

                Logger.e(params.toString());

                // Posts the form with the app's common headers; AsyncHttpResponseHandler delivers
                // the callbacks on the thread that created it, here the UI thread, so views can be
                // touched in them.
                client.post(this, "https://html5.feed-site.example/submit/feed", Util.getCommenHeader(this), params,
                        null, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Logger.e("https://html5.feed-site.example/submit/feed");
                                String result = new String(responseBody);
                                Logger.e(result);
                                BaseDataBean data = null;
                                try {
                                    // A parse failure leaves data null, so the else branch below
                                    // runs as well.
                                    data = ParseUtil.getBaseDataBean(result);
                                } catch (JsonToBeanException e) {
                                    flag = true;
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                // Only a body code of 200 counts as success; then the keyboard is
                                // hidden, a WelfareActivityEvent goes out to subscribers, and the
                                // screen closes.
                                if(data != null && data.getCode() == 200){
                                    Util.showToast(WelfareActivity.this, "发布成功");
                                    SmileyPickerUtility.hideSoftInput(etWelfare);
                                    EventBus.getDefault().post(new WelfareActivityEvent());
                                    flag = true;
                                    WelfareActivity.this.finish();
                                }else {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    flag = true;
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Util.showToast(WelfareActivity.this, "发送失败");
                                flag = true;
                            }
                        });
        		return true;
        	}
        	// Reached only while a post is in flight; the dialog just asks the user to wait.
        	new AlertDialog.Builder(this)
    		.setTitle("")
    		.setMessage("消息正在上传，请稍后！")
    		.setPositiveButton("确定", null)
    		.show();
        }
        // Other items fall through to the default handling, and so does publish after the wait
        // dialog.
        return super.onOptionsItemSelected(item);
    }
}
