package com.torsabex.wolonge.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.torsabex.wolonge.bean.GetBtnDataEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetBtnDataEventTest {

    @Test
    public void wlgappLinkIsDecodedFromBase64IntoTheButtonData() {
        String json = "{\"event\":\"comQue\",\"feed_id\":\"42\",\"ans_count\":\"3\"}";
        // NO_WRAP keeps the encoded text on one line, with no newline inside the URL.
        String url = "wlgapp://?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);

        GetBtnDataEventBean bean = GetBtnDataEvent.handleUrl(url);

        assertEquals("comQue", bean.event);
        assertEquals("42", bean.feed_id);
        assertEquals("3", bean.ans_count);
    }
}
