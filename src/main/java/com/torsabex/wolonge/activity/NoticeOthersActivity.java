/*
 * Screen offering five ways to tell others about one feed post: company colleagues or
 * interviewees, in-app friends, phone contacts, WeChat and QQ. initViews reads the intent extras,
 * picks a feeling label from the option type, wires the five click targets and then requests a
 * short link for the feed. While that request is in flight, isGetShortUrl blocks the WeChat and QQ
 * buttons. Once it answers, shortUrl and shareUrl both go through Util.getString to form the link
 * used in the share text and handed to the contact screen. Each WeChat or QQ share also posts the
 * feed id and platform name to a share-report endpoint.
 */
package com.torsabex.wolonge.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.clickevent.GotoContactActivity;
import com.torsabex.wolonge.clickevent.GotoNoticeWLGFriends;
import com.torsabex.wolonge.clickevent.GotoNoticeWorkInterviewPeople;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * Implements PlatformActionListener so the WeChat share, which registers this activity as its
 * listener, reports back through onComplete, onError and onCancel.
 */
public class NoticeOthersActivity extends BaseWLGActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * Request code that onActivityResult matches before reading a picked contact.
     */
    private static final int REQ_CONTACT = 1;
    /**
     * TYPE_WE_CHAT and TYPE_QQ are the values showShare switches on to choose the platform.
     */
    public static final int TYPE_WE_CHAT = 0;
    public static final int TYPE_QQ = 1;

    private TextView tvTitle;
    private Toolbar toolbar;
    /**
     * Only the value "ctInterviewInOne" selects the interview label; any other value, including
     * null, selects the work label.
     */
    private String optionType;
    private String companyName;
    private String companyId;
    private String feedId;
    private String imgUrl;
    private String shareUrl;
    /**
     * Label inserted into the WeChat and QQ share text after the company name.
     */
    private String feelType;
    /**
     * Bundle keys callers must use so getExtras can find the values.
     */
    public static final String OPTION_TYPE = "option_type";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ID = "company_id";
    public static final String FEED_ID = "feed_id";
    public static final String IMG_URL = "img_url";
    public static final String SHARE_URL = "share_url";
    /**
     * Stays null until the short-link request answers with code 200.
     */
    private String shortUrl;
    /**
     * True from the start of getShortUrl until its success or failure callback runs.
     */
    private boolean isGetShortUrl;
    private TextView tvNoticeCompanyPeople;
    private TextView tvNoticeWlgFriends;
    private TextView tvNoticeContactFriends;
    private TextView tvNoticeWechatFriends;
    private TextView tvNoticeQqFriends;
    private LinearLayout llTop;
    private LinearLayout llCenter;

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        tvNoticeCompanyPeople = (TextView) findViewById(R.id.tv_notice_company_people);
        tvNoticeWlgFriends = (TextView) findViewById(R.id.tv_notice_wlg_friends);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        tvNoticeContactFriends = (TextView) findViewById(R.id.tv_notice_contact_friends);
        tvNoticeWechatFriends = (TextView) findViewById(R.id.tv_notice_wechat_friends);
        tvNoticeQqFriends = (TextView) findViewById(R.id.tv_notice_qq_friends);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notice_others);
        assignViews();
        Util.initToolBar(this, toolbar);
        getExtras();
        // The label must be chosen after getExtras, because optionType is still null before it
        // runs.
        if ("ctInterviewInOne".equals(optionType)) {
            feelType = "面试体验";
        } else {
            feelType = "工作感受";
        }
        setListener();
        // Runs after setListener, so a WeChat or QQ tap that comes before the answer shows the
        // in-progress toast instead of sharing.
        getShortUrl();
    }

    /**
     * When the intent carries no extras, all six fields stay null.
     */
    private void getExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyName = bundle.getString(COMPANY_NAME);
            companyId = bundle.getString(COMPANY_ID);
            feedId = bundle.getString(FEED_ID);
            optionType = bundle.getString(OPTION_TYPE);
            imgUrl = bundle.getString(IMG_URL);
            shareUrl = bundle.getString(SHARE_URL);
        }
    }

    private void setListener() {
        tvNoticeCompanyPeople.setOnClickListener(this);
        tvNoticeWlgFriends.setOnClickListener(this);
        tvNoticeContactFriends.setOnClickListener(this);
        tvNoticeWechatFriends.setOnClickListener(this);
        tvNoticeQqFriends.setOnClickListener(this);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // The contact-friends case is not gated by isGetShortUrl, so it can pass along a link
        // built while shortUrl is still null.
        switch (v.getId()) {
            case R.id.tv_notice_company_people:
                GotoNoticeWorkInterviewPeople.openNoticeWorkInterviewPeople(this, companyName, companyId, feedId);
                break;
            case R.id.tv_notice_wlg_friends:
                GotoNoticeWLGFriends.openNoticeWLGFriends(this, feedId);
                break;
            case R.id.tv_notice_contact_friends:
                GotoContactActivity.openContactActivity(this, optionType, feedId, companyName, Util.getString(shortUrl, shareUrl));
                break;
            case R.id.tv_notice_wechat_friends:
                // Returning here skips showShare, so no share and no share report happen until the
                // short link has been fetched.
                if (isGetShortUrl) {
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    return;
                }
                showShare(TYPE_WE_CHAT);
                break;
            case R.id.tv_notice_qq_friends:
                if (isGetShortUrl) {
                    Util.showToast(UIUtils.getString(R.string.is_process));
                    return;
                }
                showShare(TYPE_QQ);
                break;
        }
    }

    @Override
    @Deprecated
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the contact request with RESULT_OK is handled; other results leave the screen
        // unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_CONTACT:
                    ContentResolver cr = getContentResolver();
                    Uri contactData = data.getData();

                    // Reads the picked contact's display name and _ID from its first row, then
                    // looks up every phone row whose CONTACT_ID equals that id.
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    try {
                        String username = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        Cursor phone = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = " + contactId, null, null);
                        // One toast per phone number, so a contact with three numbers shows three
                        // toasts.
                        while (phone.moveToNext()) {
                            String usernumber = phone
                                    .getString(phone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Util.showToast("名字：" + username + " 号码：" + usernumber);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * The share UI starts first, and the report request is sent right after it without waiting for
     * the share result. strPlatform becomes "wechat" or "qq" to match the type.
     */
    private void showShare(int platformType) {
        String strPlatform = "";
        switch (platformType) {
            case TYPE_WE_CHAT:
                strPlatform = "wechat";
                weChat();
                break;
            case TYPE_QQ:
                strPlatform = "qq";
                qq();
                break;
        }
        final RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        params.add("platform", strPlatform);
        NetUtil.asyncHttpClientPostUtil("https://h5.share.example/api/share/shareThisFeed", params, new MyAsyncHttpResponseHandler(context, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String content = new String(responseBytes);
                Logger.e(TAG, params.toString());
                Logger.e(TAG, content);
                BaseDataBean bean = null;
                try {
                    bean = ParseUtil.getBaseDataBean(content);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 leads to an action, a log line. Other codes are ignored, and a
                // parse failure leaves bean null after showing the server-error toast.
                if (bean != null) {
                    switch (bean.getCode()) {
                        case 200:
                            Logger.e(TAG, "分享回调成功");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    /**
     * Shares a web page card straight to WeChat with no picker. The text is the company name, the
     * feeling label and the link. For example, company Acme with option type "ctInterviewInOne"
     * gives a sentence about Acme's internal interview experience followed by the link.
     */
    private void weChat() {
        final Wechat.ShareParams params = new Wechat.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle("");
        params.setText("我在示例社区发现了一篇 " + companyName + " 的内部" + feelType + "。发给你看看 " + Util.getString(shortUrl, shareUrl));
        params.setImageData(null);
        params.setUrl(Util.getString(shortUrl, shareUrl));
        params.setImageUrl(imgUrl);
        params.setSite("示例社区");
        Platform mPlatform = ShareSDK.getPlatform(context, Wechat.NAME);
        // Registering this activity is what lets onComplete show the success toast for WeChat
        // shares.
        mPlatform.setPlatformActionListener(this);
        // 执行图文分享
        mPlatform.share(params);
    }

    /**
     * Opens the OnekeyShare UI fixed to QQ, with the same text and link as the WeChat share. No
     * PlatformActionListener is set on this path here.
     */
    private void qq() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("");
        oks.setTitleUrl(Util.getString(shortUrl, shareUrl));
        oks.setText("我在示例社区发现了一篇 " + companyName + " 的内部" + feelType + "。发给你看看 " + Util.getString(shortUrl, shareUrl));
        oks.setSite("示例社区");
        oks.setSiteUrl(Util.getString(shortUrl, shareUrl));
        oks.setImageUrl(imgUrl);
        oks.setPlatform(QQ.NAME);
        oks.show(context);
    }

    //分享结果处理
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Util.showToast("分享成功");
    }

    /**
     * onError and onCancel are empty, so a failed or cancelled WeChat share shows nothing.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * The flag is set before the request and cleared first thing in both callbacks, so the share
     * buttons unlock even when the response cannot be parsed.
     */
    private void getShortUrl() {
        isGetShortUrl = true;
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        Logger.e(TAG, "https://h5.share.example/api/remind/remindMyContactFriend");
        Logger.e(TAG, params.toString());
        NetUtil.asyncHttpClientPostUtil("https://h5.share.example/api/remind/remindMyContactFriend", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                isGetShortUrl = false;
                String content = new String(responseBytes);
                Logger.e(TAG, content);
                BaseDataBean bean = null;
                try {
                    bean = ParseUtil.getBaseDataBean(content);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    Util.showToast(UIUtils.getString(R.string.server_error));
                    return;
                }
                // Code 200 stores the info field as shortUrl, and -998 reports an invalid login.
                // Any other code leaves shortUrl as it was.
                switch (bean.getCode()) {
                    case 200:
                        shortUrl = bean.getInfo();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                isGetShortUrl = false;
                Util.showToast(UIUtils.getString(R.string.server_error));
            }
        });
    }

}
