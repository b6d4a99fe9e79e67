package com.torsabex.wolonge.util;

import android.util.Base64;

import com.torsabex.wolonge.bean.GetBtnDataEventBean;
import com.google.gson.Gson;

public class GetBtnDataEvent {

	/**
	 * 解析wlgapp链接中Base64编码的按钮数据
	 * @param url
	 */
	public static GetBtnDataEventBean handleUrl(String url) {
		Logger.e("原始BtnDataUrl"+url);
		String btnDataStr = url.replace("wlgapp://?", "");
		String getBtnDataUrl = new String(Base64.decode(btnDataStr.getBytes(),
				Base64.DEFAULT));
		Logger.e("getBtnDataUrl"+getBtnDataUrl);
		Gson gson = new Gson();
        GetBtnDataEventBean getBtnDataEventBean=gson.fromJson(getBtnDataUrl, GetBtnDataEventBean.class);
        Logger.e(getBtnDataEventBean.toString());
        return getBtnDataEventBean;
	}

}
