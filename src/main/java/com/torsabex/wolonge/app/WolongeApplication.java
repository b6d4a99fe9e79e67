package com.torsabex.wolonge.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.storage.UploadManager;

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
		uploadManager = new UploadManager();
	}

	public UploadManager getUploadManager() {
		return uploadManager;
	}
}
