/*
 * Lets the user write an answer to a question and post it, with an emotion popup that alternates
 * with the soft keyboard. The popup is created once when the window first gains focus, and clicks
 * on the emotion button and the text field switch between popup and keyboard through isShowPop.
 * submit rejects blank text before UpLoad posts it, sending que_id only for a first answer and
 * using flag to block a second post until a response arrives. onItemClick turns a chosen emotion
 * into an image span at the cursor, finding its drawable by name with reflection.
 */
package com.torsabex.wolonge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.EmotionAdapter;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.OfficeAnsEvent;
import com.torsabex.wolonge.event.WriteAnsEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.PopupUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_write_answer)
public class WriteAnswerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageView ivEmotions;
	private boolean isShowFace;
	private static final int NUMBER_OF_PAGER = 21;
	private List<List<String>>emotionStrLists;
	private List<List<String>>emotionNameLists;
	private List<String> general2_name;// 通用表情
	private List<String> general2_str;// 通用表情
	private ViewPager vpContains;
	private LinearLayout llPointGroup;
	private ArrayList<EmotionAdapter> emotionAdapters;
	private RecyclerView rvEmotions;
	private GridView gvEmotions;
	private LinearLayout llFace;
	/**
	 * True while the emotion popup is showing; it decides whether the emotion button opens the
	 * popup or brings back the keyboard.
	 */
	private boolean isShowPop;
	private PopupWindow popupWindow;
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@ViewById
	EditText etAnswer;
	@Extra
	String que_id;//问题id
	@Extra
	String feed_id; //用户的feed_id,没有发过答案的话，feed_id = -1
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView submit;
	@AfterViews
	void initViews() 
	{
		Util.changeStatusColor(getWindow());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.back_gray);
		toolbar.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new AlertDialog.Builder(WriteAnswerActivity.this)
				.setTitle("确认返回")
				.setMessage("返回将不会保存已编辑的信息")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						finish();
					}
				}).show();
			}
		});
		ivEmotions = (ImageView) findViewById(R.id.iv_emotions);
		setListener();
	}
	private void setListener()
	{
		ivEmotions.setOnClickListener(this);
		etAnswer.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && popupWindow == null)
		{
			// The popup is built once, when the window first gains focus, so popupWindow stays null
			// until the first focus.
			popupWindow = PopupUtil.getInstance().getPopupWindow(etAnswer, this);
		}
	}
	@Override
	protected void onDestroy()
	{
		// The popup is dismissed before super.onDestroy so it does not stay attached to a window
		// that is going away.
		if(popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_emotions:
			// The first tap hides the keyboard, swaps the icon to a keyboard image and shows the
			// popup at the bottom of ll_write_answer; the next tap reverses all three.
			if(!isShowPop)
			{
				isShowPop = true;
				SmileyPickerUtility.hideSoftInput(etAnswer);
				ivEmotions.setImageResource(R.drawable.keyboard);
				popupWindow.showAtLocation(findViewById(R.id.ll_write_answer), Gravity.BOTTOM, 0, 0);
			}
			else if(isShowPop)
			{
				isShowPop = false;
				SmileyPickerUtility.showKeyBoard(etAnswer);
				ivEmotions.setImageResource(R.drawable.face_button);
				popupWindow.dismiss();
			}
			break;
		case R.id.submit:
			submit();
			break;
		case R.id.et_answer:
			// Tapping the text field while the popup is open switches back to the keyboard,
			// keeping isShowPop and the icon in step.
			if(isShowPop)
			{
				isShowPop = false;
				SmileyPickerUtility.showKeyBoard(etAnswer);
				ivEmotions.setImageResource(R.drawable.face_button);
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
		
	}

	 private void submit()
	 {
		 // The text is trimmed before the check, so whitespace-only input counts as empty: the
		 // field is cleared and the hint asks for text.
		 String answer = etAnswer.getText().toString().trim();
		 if(TextUtils.isEmpty(answer))
		 {
			 etAnswer.setText("");
			 etAnswer.setHint(Util.getSpannableString("还是写点什么吧。",this));return;
		 }
		 else
		 {
			   UpLoad();
		 }
	 }
	@Override
	public void onBackPressed()
	{
		// Back asks for confirmation, like the navigation icon; cancelling keeps the draft, and
		// confirming finishes without saving.
		new AlertDialog.Builder(WriteAnswerActivity.this)
		.setTitle("确认返回")
		.setMessage("返回将不会保存已编辑的信息")
		.setNegativeButton("取消", null)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				finish();
			}
		}).show();
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the bar shows no items and posting goes through the submit view.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_answer) {
        	
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * True while a post is in flight; set before the request and cleared on every response path.
     */
    boolean flag = false;
	private void UpLoad() 
	{
		if(!flag)
		{
			flag = true;
			RequestParams requestParams = new RequestParams();
			requestParams.add("feed_type","comAns");
	        // For a first answer feed_id is "-1" and the question id is added; feed_id is sent in
	        // both cases.
	        if("-1".equals(feed_id))
	        {
		        requestParams.add("que_id",que_id);
	        }
	        requestParams.add("feed_id",feed_id);
	        // The content is read and trimmed again, so it matches what submit checked.
	        requestParams.add("content",etAnswer.getText().toString().trim());
      		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
      		Header[] header = Util.getCommenHeader(this);
      		asyncHttpClient.post(this, "https://html5.feed-site.example/submit/feed", header, requestParams, null, new AsyncHttpResponseHandler()
      		{
      			@Override
      			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
      			{
      				Logger.e("https://html5.feed-site.example/submit/feed");
      				String str = new String(responseBody);
      				Logger.e(str);
      				BaseDataBean bd = null;
					try {
						bd = ParseUtil.getBaseDataBean(str);
					} catch (JsonToBeanException e) {
						flag = false;
						Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
					}
      				if(bd != null)
      				{
      					Logger.e(bd.getInfo());
      				}
      				// Success needs both HTTP 200 and a body code of 200; a parse failure leaves
      				// bd null and lands in the else branch.
      				if(statusCode == 200 && bd != null&&bd.getCode()==200)
      				{
      					Util.showToast(WriteAnswerActivity.this, "发布成功");
      					// Listeners are told through WriteAnsEvent and OfficeAnsEvent; finish()
      					// does not end this method, so the second event is still posted.
      					EventBus.getDefault().post(new WriteAnsEvent());
      					WriteAnswerActivity.this.finish();
      					EventBus.getDefault().post(new OfficeAnsEvent());
      					flag = false;
      				}
      				else
      				{
      					// A failed post also finishes the activity, so the typed answer is
      					// discarded.
      					Util.showToast(WriteAnswerActivity.this, "发布失败");
      					flag = false;
      					WriteAnswerActivity.this.finish();
      				}
      			}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						Util.showToast(WriteAnswerActivity.this, "发布失败");
						flag = false;
						WriteAnswerActivity.this.finish();
					}
      		});
		}
		else
		{
			Util.showToast(this, "请稍后，您的消息正在上传!");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Starts from the emotion's text code; the image span is laid over that text.
		SpannableString spannableString = new SpannableString(
				general2_str.get(position));

		Field field;
		int start = 0;
		int resourceId = 0;
		int end = 0;
		String fieldName = general2_name.get(position);
		Logger.e(fieldName);

		try
		{
			// look up the drawable id by the emotion's resource name
			field = R.drawable.class.getDeclaredField(fieldName);
			// R.drawable fields are static ints, so the object passed to getInt is ignored.
			resourceId = field.getInt(R.drawable.class);
			Drawable drawable = getResources().getDrawable(
					resourceId);
			if(drawable != null){
				// Bounds are set to the intrinsic size because a drawable with empty bounds draws
				// nothing inside the span.
				drawable.setBounds(0, 0,
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				ImageSpan imageSpan = new ImageSpan(
						drawable, ImageSpan.ALIGN_BASELINE);
				// start and end are 0, so the span covers the whole code string; the exclusive
				// flags keep text typed next to it outside the span.
				spannableString.setSpan(imageSpan, start, general2_str.get(position).length()+end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			// If no drawable has that name, the trace is printed and the plain text code is still
			// inserted below.
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}

		// Both inserts use the same cursor, so the space ends up before the emotion: with the
		// cursor after "abc" the text becomes "abc " followed by the image.
		int cursor = etAnswer.getSelectionStart();
		etAnswer.getText().insert(cursor, spannableString)
				.insert(cursor, " ");
	}
}
