/*
 * Checks that the explicit intent for the Alipay callback resolves through the manifest to
 * ShareEntryActivity, and that this class extends the SDK's AlipayHandlerActivity. The intent
 * names the package followed by .apshare.ShareEntryActivity.
 */
package com.torsabex.wolonge.apshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.torsabex.wolonge.JobTestBase;

import org.junit.Test;

import cn.sharesdk.alipay.share.AlipayHandlerActivity;

/** J96: Alipay calls the share result back into the package's apshare.ShareEntryActivity. */
public class ShareEntryJobTest extends JobTestBase {

    @Test
    public void alipayCallbackReachesTheManifestsShareEntryActivity() throws Exception {
        String pkg = app.getPackageName();
        Intent callback = new Intent(Intent.ACTION_VIEW).setClassName(pkg, pkg + ".apshare.ShareEntryActivity");
        // Resolving through the package manager checks the manifest entry, not just that the class
        // exists; with no entry, to is null and the next line fails.
        ResolveInfo to = app.getPackageManager().resolveActivity(callback, 0);
        assertEquals(ShareEntryActivity.class.getName(), to.activityInfo.name);
        assertTrue(AlipayHandlerActivity.class.isAssignableFrom(Class.forName(to.activityInfo.name)));
    }
}
