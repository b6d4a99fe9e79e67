/*
 * Turns plain text into styled text: bracketed tags such as [微笑] become inline images, and @names
 * become colored clickable spans that look up a user over HTTP and open that user's page.
 * getExpressionString and getATAndExpressionString run dealExpression with the bracket pattern,
 * and the latter then runs getClickableSpan over the same text. The tag-to-drawable lookup reads
 * the two parallel lists from the shared SmileyMap and pairs entries by index. The lazily created
 * singleton keeps no per-call state; each call builds its own SpannableString.
 */
package com.torsabex.wolonge.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnATClickListener;
import com.torsabex.wolonge.support.smileypicker.SmileyMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
	/**
	 * 每一页表情的个数
	 */
	private int pageSize = 20;

	private static FaceConversionUtil mFaceConversionUtil;

	private HashMap<String, String> emojiMap = new HashMap<String, String>();
	/**
	 * These are the same list objects the SmileyMap singleton holds, not copies.
	 */
	private final List<String> general2_name = SmileyMap.getInstance()
			.getGeneral2_name();
	private final List<String> general2_str = SmileyMap.getInstance()
			.getGeneral2_str();

	private FaceConversionUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 调用对应的绘制表情的方法
	 * @param context
	 * @param str
	 * @return
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		try{
			// Matches [ followed by one or more characters other than ] and a closing ]; in
			// "hi[微笑]!" it matches [微笑] from index 2 up to 6.
			Pattern sinaPatten = Pattern.compile(  
			"\\[[^\\]]+\\]",
			Pattern.CASE_INSENSITIVE);
			dealExpression(context, spannableString, sinaPatten, 0);
		}catch(Exception e){
			// After any failure the text may be partly styled or not styled at all, and it is
			// still returned.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}
	/**
	 * Works like the two-argument form but also writes the count from dealExpression into num[0],
	 * so num needs at least one element; if an exception comes first, num[0] keeps its old value.
	 */
	public SpannableString getExpressionString(Context context, String str, int[] num) {
		SpannableString spannableString = new SpannableString(str);
		try{
			Pattern sinaPatten = Pattern.compile(  
			"\\[[^\\]]+\\]",
			Pattern.CASE_INSENSITIVE);
			int temp = dealExpression(context, spannableString, sinaPatten, 0);
			num[0] = temp;
		}catch(Exception e){
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}
	
	/**
	 * Returns null for null or empty text; otherwise it loads the image resource, scales it to 35
	 * by 35 pixels and covers the whole text with a single ImageSpan.
	 */
	public SpannableString addFace(Context context, int imageId, String text){
		SpannableString spannableString = null;  
        if(TextUtils.isEmpty(text)){  
            return null;  
        }  
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId);  
        bitmap = Bitmap.createScaledBitmap(bitmap, 35, 35, true);  
        ImageSpan imageSpan = new ImageSpan(context, bitmap);  
        spannableString = new SpannableString(text);  
        spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return spannableString;
	}

	/**
	 * 替换通用表情的方法
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @throws Exception
	 */
	private int dealExpression(Context context, SpannableString spannableString, 
			Pattern patten,	int start) throws Exception {
		// Counts every match this call's loop reaches, including matches before start and tags
		// with no drawable, so the result is not the number of images placed.
		int ll = 0;
		Matcher matcher = patten.matcher(spannableString);
		// Places the first tag at or after start that has a drawable, recurses from its end and
		// then breaks, discarding the count the recursive call returns. For "[微笑][未知]", if face001
		// resolves, the top-level call places one image and returns 1.
		while (matcher.find()) {
			ll++;
			String key = matcher.group();
			// 跳过起始位置之前的匹配
			if (matcher.start() < start) {
				continue;
			}
			String value = "";
			// Scans the whole list without breaking; an unknown tag leaves value empty and the
			// match is skipped.
			for (int i = 0; i < general2_name.size(); i++) {
				if (general2_str.get(i).equals(key)) {
					value = general2_name.get(i);
				}
			}
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			// getIdentifier returns 0 when this package has no drawable of that name; the match is
			// then skipped and the loop goes on.
			int resId = context.getResources().getIdentifier(value, "drawable",
					context.getPackageName());// 通过上面匹配得到的字符串来生成图片资源id
			if (resId != 0) {
				Drawable drawable;
				drawable = context.getResources().getDrawable(resId);
				if (drawable != null) {
					// Each image is drawn as an 18dp square, converted to pixels by UIUtils.
					drawable.setBounds(0, 0, UIUtils.dpToPx(18), UIUtils.dpToPx(18));// 这里设置图片的大小
				}
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BOTTOM);
				// 用一个ImageSpan来包装该图片
				int end = matcher.start() + key.length();
				// 计算该图片名字的长度，也就是要替换的字符串的长度
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// 将该图片替换字符串中规定的位置中
				if (end < spannableString.length()) {
					// 如果整个字符串还未验证完，则继续。。
					dealExpression(context, spannableString, patten, end);
				}
				break;
			}
		}
		return ll;
	}
	/**
	 * 替换@和通用表情的方法
	 * @param context
	 * @param str
	 * @return
	 */
	public SpannableString getATAndExpressionString(Context context,
			String str) {
		SpannableString spannableString = new SpannableString(str);
		try{
				Pattern sinaPatten = Pattern
				.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		// Images are placed first; then @names are wrapped in clickable spans on the same
		// SpannableString.
		dealExpression(context, spannableString, sinaPatten, 0);
		}catch(Exception e)
		{
			Log.e("dealExpression", e.getMessage());
		}
		spannableString=getClickableSpan(spannableString);
		return spannableString;
	}
	
	private SpannableString getClickableSpan(SpannableString spannableString){
		//获取有"@"内容的ClickableSpan
		Pattern sinaPatten = Pattern.compile("@([^\\s,:]+)",Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPatten.matcher(spannableString);
		OnATClickListener listener = new OnATClickListener() {
			
			@Override
			public void onAtClick(String uname) {
				// The matched text includes the leading @, which is dropped before URL-encoding.
				uname = uname.substring(1, uname.length());
				Logger.e("uname"+uname);
				String enuname = URLEncoder.encode(uname);
				Logger.e("enuname"+enuname);
				//网络请求处理跳转过程
				gotoUserPage(enuname);
			}
		};
		while(matcher.find()){
			String key = matcher.group();
			Logger.e("key"+key);
			int start = matcher.start();
			int end = matcher.start()+ key.length();
			// Each match gets its own Clickable, and all of them share one listener;
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
			Clickable myclick = new Clickable(key, listener);
			spannableString.setSpan(myclick,  start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Asks the server for the uid of the given name. If both the HTTP status and the body code are
	 * 200, it opens that user's page; otherwise it shows a no-such-user toast. A failed request
	 * does nothing.
	 */
	private static void gotoUserPage(String uname) {
		// 网络请求过程
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("username", uname);
		Header[] header = Util.getCommenHeader(Util.getAppContext());
		client.get(Util.getAppContext(), "https://html5.service.example/api/user/getUidByUname", header, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("https://html5.service.example/api/user/getUidByUname::" + params.toString());
						String jsonStr = new String(responseBody);
						Logger.e(jsonStr);
						BaseDataBean bd = null;
						try {
							// A parse error shows a server-error toast and leaves bd null, which
							// then also leads to the no-such-user toast.
							bd = ParseUtil.getBaseDataBean(jsonStr);
						} catch (JsonToBeanException e) {
							Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
						}
						if (statusCode == 200 && bd != null
								&& bd.getCode() == 200) {

							String uid=bd.getInfo();
							// Compares the returned uid with the one stored under uid in
							// pre_user_info, so tapping your own name opens nothing.
							if (!(uid.equals(Util.getAppContext().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE)
							.getString("uid", "")))) {
								  // 跳转到用户页面
								  GotoNewPeoplePager.openPeoplePager(Util.getAppContext(),
										  bd.getInfo(), false);
								 }

						} else {
							  Util.showToast("没有此用户");
					}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
					}
				});
	}

	/**
	 * A non-static inner class that keeps the matched text, including the @, and passes it to the
	 * shared listener when tapped.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final OnATClickListener mListener;
		private String text;

		public Clickable(String text, OnATClickListener l) {
			super();
			this.text = text;
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onAtClick(text);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the linked text in a fixed green without the default underline.
			ds.setColor(Color.rgb(105, 185, 140));
			ds.setUnderlineText(false);
		}
	}
	
}
