package com.torsabex.wolonge.app;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.torsabex.wolonge.util.Util;

public class WolongeApplication extends Application {

	private static WolongeApplication instance;

	private UploadManager uploadManager;

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// SPUtil reads the instance when it first loads
		instance = this;
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// the upload hosts are resolved by name (no built-in IPs or DNS servers)
		uploadManager = new UploadManager(new Configuration.Builder()
				.zone(new Zone(new ServiceAddress("https://upload.qiniu.com"), new ServiceAddress("https://up.qiniu.com")))
				.dns(null).build());
		// a crash is kept in <SD card or cache>/wolonge/log/log.log; MainActivity.uploadError sends it on the next start
		final Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Util.writeLog(Log.getStackTraceString(e), "log.log");
				if (crash != null) {
					crash.uncaughtException(thread, e);
				}
			}
		});
	}

	public UploadManager getUploadManager() {
		return uploadManager;
	}
}
