package cn.sharesdk.alipay.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's Alipay share callback activity (not served by any registry). Alipay opens
 * it with the share result, which it hands on and closes; no share reaches Alipay here, so there
 * is no result to hand on and it only closes.
 */
public class AlipayHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
