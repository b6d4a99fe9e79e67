/*
 * Gives the app an Alipay share callback screen by inheriting AlipayHandlerActivity unchanged.
 */
package com.torsabex.wolonge.apshare;

import cn.sharesdk.alipay.share.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {
}
