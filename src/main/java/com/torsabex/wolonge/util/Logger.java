/*
 * Logging helpers that write everything to Android's error log under the tag loginfo unless a tag
 * is given, splitting long messages into 1000-character pieces. Every d and e overload ends in the
 * three-argument e, except d(tag, logs, throwable), which discards its message.
 */
package com.torsabex.wolonge.util;

import android.util.Log;

public class Logger {

	static private int _log_buf_len = 1000;

	static public void d(String logs) {
		e("loginfo", logs);
	}
	  
	  static public void e(String logs) {
		  e("loginfo", logs);
	}
		  
	  static public void d(String tag, String logs) {
		  e(tag, logs, null);
	}

	  static public void e(String tag, String logs) {
		  e(tag, logs, null);
	  }

	  // 不输出
	  static public void d(String tag, String logs, Throwable throwable) {
	}  

	public static void d(String logs, Throwable throwable) {
		e("loginfo", logs, throwable);
	}

	// 按固定长度分段输出，避免单条日志过长被截断
	public static void e(String tag, String logs, Throwable throwable) {
		// logs must not be null. A 2500-character message gives count 3 and the pieces 0–1000,
		// 1000–2000 and 2000–2500; an empty message logs nothing. Each piece carries the
		// throwable.
		int length = logs.length();
		int count = (int) Math.ceil(1.0 * length / _log_buf_len);
		for (int i = 0; i < count; i++) {
			int start = i * _log_buf_len;
			int end = (i + 1) * _log_buf_len < length ? (i + 1)
					* _log_buf_len : length;
			Log.e(tag, logs.substring(start, end), throwable);
		}
	}

	public static void e(String logs, Throwable throwable) {
		e("loginfo", logs, throwable);
	}  
}
