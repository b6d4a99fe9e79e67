/*
 * Shows a company's question-and-answer page in a WebView and appends further pages as the user
 * scrolls to the bottom. The page's own links switch between two lists: the same-question list,
 * which loads first, and the answer-count list. Switching resets that list's offset and sets
 * isQuestion, which picks the list to page. Each paging request sets loading until it finishes, so
 * bottom scroll events cannot stack requests. A response other than the literal "empty" is
 * Base64-encoded and handed to a JavaScript function of the page, and the offset advances by 10.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_look_all_people_question)
public class LookAllPeopleQuestion extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    MyWebView wvLookAllPeopleQuestion;
    /**
     * Injected from the launching intent and concatenated into every URL; a null value would put
     * the text "null" into the path.
     */
    @Extra
    String companyId;
    /**
     * Next offset to request for each list: reset to 10 whenever that list is loaded, then raised
     * by 10 per non-empty page (10, 20, 30…).
     */
    private int questionOffset;
    private int answerOffset;
    /**
     * True from the start of a paging request until its success or failure callback; the scroll
     * listener skips new requests while set.
     */
    private boolean loading = false;
    /**
     * Chooses which list the bottom-scroll handler pages: true for the same-question list, false
     * for the answer-count list.
     */
    private boolean isQuestion;

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session; onPause ends it, so the two calls stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Util.setCooike();

        // JavaScript must be enabled because paging injects javascript: URLs that call
        // COMPANY_PAGE.insert_after_last_qa.
        wvLookAllPeopleQuestion.getSettings().setJavaScriptEnabled(true);
        wvLookAllPeopleQuestion.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvLookAllPeopleQuestion.loadUrl("https://html5.portal.example/api/company/qa/" + companyId + "/sameQuesDesc", Util.getExtraHeader());
        Logger.e("lookallpeoplequestion loadurl:https://html5.portal.example/api/company/qa/" + companyId + "/sameQuesDesc");
        // The initial load shows the first page of the question list, so the first scroll request
        // asks for offset 10.
        questionOffset = 10;
        isQuestion = true;
        // Every navigation is intercepted and true is returned, so the WebView never follows a
        // link itself. The two company links reload their list with the extra headers and reset
        // its offset, and all other URLs go to Event.handleUrl.
        wvLookAllPeopleQuestion.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("url" + url);
                if (("http://test.portal.example/api/company/qa/"+companyId).equals(url)) {
                    wvLookAllPeopleQuestion.loadUrl("https://html5.portal.example/api/company/qa/"+companyId+"/sameQuesDesc", Util.getExtraHeader());
                    questionOffset = 10;
                    isQuestion = true;
                } else if (("http://test.portal.example/api/company/qa/"+companyId+"/ansCountDesc").equals(url)) {
                    wvLookAllPeopleQuestion.loadUrl("https://html5.portal.example/api/company/qa/"+companyId+"/ansCountDesc", Util.getExtraHeader());
                    isQuestion = false;
                    // Only answerOffset is reset here; questionOffset is reset again when the
                    // question link is followed.
                    answerOffset = 10;
                } else {
                    Event.handleUrl(url, LookAllPeopleQuestion.this, wvLookAllPeopleQuestion);
                }

                return true;
            }
        });

        wvLookAllPeopleQuestion.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {

                // Content height times scale gives the page height in view pixels. For example,
                // content 2000 at scale 1.5 is 3000; with height 800 and scrollY 2175, 3000 − 2975
                // = 25 ≤ 30, so the page counts as at the bottom.
                if (wvLookAllPeopleQuestion.getContentHeight() * wvLookAllPeopleQuestion.getScale() - (wvLookAllPeopleQuestion.getHeight() + wvLookAllPeopleQuestion.getScrollY()) <= 30) {
                    //已经处于底端
                    if (!loading) {
                        if (isQuestion)
                            loadNewQuestion(questionOffset);
                        else
                            loadNewAnswer(answerOffset);
                    }
                    // Logs on every scroll event inside the bottom band, including those skipped
                    // because a request is in flight.
                    Logger.e("bottom");
                }
            }
        });
    }


    /**
     * Requests the next page of the question list with the given offset and the common headers.
     * NO_WRAP Base64 output holds only letters, digits, '+', '/' and '=', so the body fits inside
     * the double-quoted JavaScript literal without quotes or newlines breaking the call.
     */
    private void loadNewQuestion(int offset) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        client.get(this, "https://html5.portal.example/api/company/qa/" + companyId + "/sameQuesDesc", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e("questionoffset" + params.toString());
                Logger.e("s  " + s);
                // A body of exactly "empty" appends nothing and leaves the offset unchanged, so
                // the next bottom scroll asks for the same offset again.
                if (!"empty".equals(s)) {
                    byte[] bytes = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                    String es = new String(bytes);
                    wvLookAllPeopleQuestion.loadUrl("javascript:COMPANY_PAGE.insert_after_last_qa(\"" + es + "\")");
                    questionOffset += 10;
                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the offset is unchanged and loading is cleared, so a later bottom
                // scroll retries the same page.
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                loading = false;
            }
        });
    }


    /**
     * Same flow as loadNewQuestion, but for the answer-count list, advancing answerOffset.
     */
    private void loadNewAnswer(int offset) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        Logger.e("answerOffset" + params.toString());

        client.get(this, "https://html5.portal.example/api/company/qa/" + companyId + "/ansCountDesc", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("https://html5.portal.example/api/company/qa/" + companyId + "/ansCountDesc");
                String s = new String(responseBody);
                Logger.e("s  " + s);
                if (!"empty".equals(s)) {
                    byte[] bytes = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                    String es = new String(bytes);
                    wvLookAllPeopleQuestion.loadUrl("javascript:COMPANY_PAGE.insert_after_last_qa(\"" + es + "\")");
                    answerOffset += 10;
                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                loading = false;
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_look_all_people_question, menu);
        return true;
    }

    /**
     * The ask action opens AskActivity; any other item is passed to the superclass, and its result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_ask) {
            AskActivity_.intent(LookAllPeopleQuestion.this).start();
        } else
            handled = super.onOptionsItemSelected(item);

        return handled;
    }
}
