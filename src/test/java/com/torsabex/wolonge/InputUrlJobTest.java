/*
 * Types a URL into InputUrlActivity_ and confirms it, then checks that the URL was saved to
 * preferences. It opens LoadJsActivity_ with the started intent and checks that the WebView loaded
 * that URL with JavaScript on. It hands the WebView client a showImg app link and checks that the
 * image viewer it starts counts one image. Finally it checks that a new input screen is prefilled
 * with the saved URL.
 */
package com.torsabex.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torsabex.wolonge.activity.ShowImageActivity;

import org.junit.Test;

import stubserver.Html;
import stubserver.J;

/** J95: load a typed URL in the JS web view. */
public class InputUrlJobTest extends JobTestBase {

    @Test
    public void typedUrlLoadsWithJsIsKeptAndItsAppLinksWork() throws Exception {
        loginAs("10001");
        String url = "http://html5.app.example/api/about/protocol";
        InputUrlActivity_ input = launch(InputUrlActivity_.class);
        type(input.getWindow().getDecorView(), R.id.et_input_url, url);
        input.findViewById(R.id.bt_sure).performClick();
        // The click only records the intent; launch below runs the next screen from it.
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(url, app.getSharedPreferences("urls", 0).getString("url", ""));

        LoadJsActivity_ page = launch(LoadJsActivity_.class, next);
        WebView web = (WebView) page.findViewById(R.id.wv_server_item);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The page is read directly, because the shadowed WebView records the URL without loading
        // it.
        assertTrue(fetch(url).contains("用户服务协议"));
        // a tapped app link goes to the app: here an image shown full screen
        String img = "http://img.example/uploadfiles/a.png";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Html.wlgapp(J.o("event", "showImg", "img", img)));
        Intent show = shadowOf(page).getNextStartedActivity();
        ShowImageActivity viewer = launch(ShowImageActivity.class, show);
        // 1/1 is the counter for the first of one image.
        assertEquals("1/1", text(viewer.getWindow().getDecorView(), R.id.publish_image_num));

        // A fresh input screen reads the URL saved under url back into its field.
        assertEquals(url, text(launch(InputUrlActivity_.class).getWindow().getDecorView(), R.id.et_input_url));
    }
}
