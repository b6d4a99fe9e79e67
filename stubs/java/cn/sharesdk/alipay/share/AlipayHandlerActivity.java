package cn.sharesdk.alipay.share;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's Alipay share callback activity (not served by any registry). No share
 * reaches Alipay, so there is no callback to handle.
 */
public class AlipayHandlerActivity extends Activity {
}
