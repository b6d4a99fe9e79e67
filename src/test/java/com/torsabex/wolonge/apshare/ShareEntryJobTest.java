package com.torsabex.wolonge.apshare;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torsabex.wolonge.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J96: the Alipay share callback closes at once, leaving the app where the share began. */
public class ShareEntryJobTest extends JobTestBase {

    @Test
    public void alipayCallbackClosesItself() {
        Intent callback = new Intent(Intent.ACTION_VIEW).setClassName(app, ShareEntryActivity.class.getName());
        ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class, callback).create().get();
        assertTrue(entry.isFinishing());
    }
}
